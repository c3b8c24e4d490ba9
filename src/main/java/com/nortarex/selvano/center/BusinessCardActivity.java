/*
 * Shows the user's card as a QR image whose payload is "2@" plus the user id, built by
 * createQRImage together with a bitmap. It first draws with a bundled placeholder picture, then
 * loads the user's photo asynchronously and redraws with it. The bitmap field is shared by
 * showCard, the load callback and onDestroy, which recycles it.
 */
package com.nortarex.selvano.center;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nortarex.model.UserModel;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.CreateQRImage;
import com.selvano.R;

public class BusinessCardActivity extends BaseActivity {
	private ImageView card;
	private CreateQRImage createQRImage;
	private Bitmap bitmap;
	private String id;
	private String photoUri;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.business_card);
		 // The user is read from the application object without a null check, so this screen needs
		 // a logged-in user; a null id becomes "", making the payload just "2@".
		 UserModel user= ((MyAppliction)getApplication()).getUserParam();
		 photoUri = user.getYhtx();
		 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo01);
		id = user.getId()==null?"":user.getId();
	}

	@Override
	protected void initView() {
		tvTitle.setText("个人名片");
		card = (ImageView) findViewById(R.id.card);
	}

	@Override
	protected void initData() {
		createQRImage = new CreateQRImage();
		showCard();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.loadImage(photoUri, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The field is null only after onDestroy has recycled it, so this check stops a
				// late photo load from redrawing a finished screen.
				if(loadedImage!=null&&bitmap!=null){
					bitmap = loadedImage;
					showCard();
				}
			}
		});
	}

	private void showCard() {
		try {
			// On WriterException the trace is printed and the card keeps whatever image it showed
			// before.
			card.setImageBitmap(createQRImage.createQRImage("2@"+id,bitmap));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the pixel memory at once; setting the field to null is what the load
		// callback checks.
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}
}
