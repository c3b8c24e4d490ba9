/*
 * Binds the static exportList to rows showing expertise, name with professional title, a photo,
 * and two buttons that each open an activity for the expert's hospital. Rows are recycled through
 * convertView, with a HolderView kept as the row's tag, so findViewById runs only when a row is
 * first inflated. Photos take a cache-first path: the model's bitmap, else ImageUtil.loadImage
 * behind a default placeholder. The callback fills a row later by matching the cache-path tag.
 */
package com.selvano.ui.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.core.model.ExpertModel;
import com.selvano.ui.activities.hos.HosReferActivity;
import com.selvano.ui.activities.hos.HosReserveActivity;
import com.selvano.utils.ImageUtil;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExpertAdapter extends BaseAdapter {

	public Context context;
	public ListView listView;
	/**
	 * Static and shared across instances; positions given to getView and to the callback index
	 * into it.
	 */
	public static List<ExpertModel> exportList = new ArrayList<ExpertModel>();

	/**
	 * Caches the loaded bitmap on the model only when a view tagged with imagePath is still
	 * present in the list.
	 */
	public ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		public void loadImage(Bitmap bitmapCache, String imagePath, int postion) {
			ImageView tempView = (ImageView) listView.findViewWithTag(imagePath);
			if (tempView != null) {
				tempView.setImageBitmap(bitmapCache);
				ExpertModel export = exportList.get(postion);
				export.setCacheImg(bitmapCache);
			}
		}
	};

	public ExpertAdapter(ListView _listView, Context _context) {
		listView = _listView;
		context = _context;
	}

	@Override
	public int getCount() {
		return exportList.size();
	}

	@Override
	public Object getItem(int postion) {
		return exportList.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {

		final ExpertModel model = exportList.get(postion);
		HolderView holderView;
		// When convertView is null, a row is inflated and its child views are stored in a new
		// HolderView. Otherwise the recycled row's holder is reused, and every view below is
		// overwritten so nothing from the previous position remains.
		if (convertView == null) {
			LayoutInflater li2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li2.inflate(R.layout.hos_detail_expert_item, null);
			holderView = new HolderView();
			holderView.txtPhoto = (ImageView) convertView.findViewById(R.id.txtPhoto);
			holderView.txtSC = (TextView) convertView.findViewById(R.id.txtSC);
			holderView.txtZC = (TextView) convertView.findViewById(R.id.txtZC);
			holderView.btnZXYY = (Button) convertView.findViewById(R.id.btnZXYY);
			holderView.btnZXZX = (Button) convertView.findViewById(R.id.btnZXZX);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		holderView.txtSC.setText("擅长：" + Utils.subString(model.getExpertise(), 20, true));
		// Name and title are joined with a tab character, and the combined string goes through
		// Utils.subString with limit 12.
		holderView.txtZC.setText(Utils.subString(model.getExpertName() + "	" + model.getProfessionalTitle(), 12, false));

		String url = Utils.getPhotoWWW(model.getExpertPhoto());
		Bitmap bitmapCache = model.getCacheImg();
		final String imagePath = ImageUtil.getCacheImgPath().concat(ImageUtil.md5(url));

		// Retagging a recycled row means a load started for its previous position no longer finds
		// this view, so the old image is not drawn here.
		holderView.txtPhoto.setTag(imagePath);
		if (bitmapCache == null) {
			Bitmap bitmap = ImageUtil.loadImage(imagePath, url, callback, postion);
			if (bitmap == null) {
				holderView.txtPhoto.setImageResource(R.drawable.image_default);
			} else {
				holderView.txtPhoto.setImageBitmap(bitmap);
				model.setCacheImg(bitmap);
			}
		} else {
			holderView.txtPhoto.setImageBitmap(bitmapCache);
		}

		// Listeners are replaced on every bind and capture this call's final model, so a recycled
		// row opens the hospital of its current expert.
		holderView.btnZXYY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HosReserveActivity.class);
				// The two buttons use different extra keys, "HOSID" here and "HosId" for the refer
				// screen; a receiver must read the matching spelling.
				intent.putExtra("HOSID", model.getHosId());
				context.startActivity(intent);
			}
		});

		holderView.btnZXZX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HosReferActivity.class);
				intent.putExtra("HosId", model.getHosId());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class HolderView {
		public Button btnZXYY;
		public Button btnZXZX;
		public ImageView txtPhoto;
		public TextView txtSC;
		public TextView txtZC;
	}
}
