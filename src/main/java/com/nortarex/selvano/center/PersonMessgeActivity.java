package com.nortarex.selvano.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.nortarex.model.UserModel;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.Global;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvano.R;
import com.selvano.app.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 个人信息：头像、用户名、昵称与邮箱；可修改昵称、密码与头像，退出登录
 */
public class PersonMessgeActivity extends BaseActivity {
	/**
	 * Request codes that onActivityResult matches against the startActivityForResult calls in
	 * onClick.
	 */
	private static final int CHANGE_NAME = 1, TAKE_PHOTO = 2, PICK_PHOTO = 3;
	private ImageView myPhoto;
	private TextView tvUserName, tvYhnc, mail;
	private Dialog photoDialog;
	private MyAppliction appliction;

	@Override
	protected void setContentView() {
		setContentView(R.layout.person_message);
	}

	@Override
	protected void initView() {
		tvTitle.setText("个人信息");
		myPhoto = (ImageView) findViewById(R.id.my_photo);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvYhnc = (TextView) findViewById(R.id.tvYhnc);
		mail = (TextView) findViewById(R.id.mail);
	}

	@Override
	protected void initData() {
		appliction = (MyAppliction) getApplication();
		UserModel user = appliction.getUserParam();
		tvUserName.setText(user.getUserName());
		tvYhnc.setText(user.getYhnc());
		mail.setText(user.getEmail());
		ImageLoader.getInstance().displayImage(user.getYhtx(), myPhoto, MyCenterFragment.getOption());
	}

	@Override
	protected void initListener() {
		myPhoto.setOnClickListener(this);
		findViewById(R.id.change_name).setOnClickListener(this);
		findViewById(R.id.change_pw).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_photo:
			showPhotoDialog();
			break;
		case R.id.change_name:
			startActivityForResult(new Intent(this, ModificationNameActivity.class), CHANGE_NAME);
			break;
		case R.id.change_pw:
			startActivity(new Intent(this, ModificationPassword.class));
			break;
		case R.id.exit:
			// Logout clears the stored user, finishes every registered screen including this one,
			// then opens login.
			appliction.clearUserParam();
			AppManager.getAppManager().finishAllActivity();
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.btn_take_photo:
			photoDialog.dismiss();
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			photoDialog.dismiss();
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					PICK_PHOTO);
			break;
		case R.id.btn_cancel:
			photoDialog.dismiss();
			break;
		}
		// super.onClick still closes the screen when btnBack is pressed.
		super.onClick(v);
	}

	/** 选择头像来源：拍照或相册 */
	private void showPhotoDialog() {
		// A new dialog is built each time. photoDialog holds the latest one, so the button cases
		// can dismiss it.
		photoDialog = new Dialog(this, R.style.ChoiceDialogs);
		photoDialog.setContentView(R.layout.alert_dialog);
		photoDialog.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		photoDialog.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		photoDialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
		photoDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A nickname change is recognised by result code 4, not RESULT_OK. The new name comes in
		// the "name" extra.
		if (requestCode == CHANGE_NAME && resultCode == 4) {
			tvYhnc.setText(data.getStringExtra("name"));
		} else if (resultCode == Activity.RESULT_OK && data != null) {
			Bitmap photo = null;
			try {
				if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
					// A camera intent with no output URI returns a small thumbnail in the "data"
					// extra.
					photo = (Bitmap) data.getExtras().get("data");
				} else if (requestCode == PICK_PHOTO && data.getData() != null) {
					InputStream in = getContentResolver().openInputStream(data.getData());
					photo = BitmapFactory.decodeStream(in);
					in.close();
				}
				if (photo != null) {
					savePhoto(photo);
				}
			} catch (Exception e) {
				AbToastUtil.showToast(this, "头像保存失败");
			}
		}
	}

	/** 保存新头像，并通知个人中心更新 */
	private void savePhoto(Bitmap photo) throws java.io.IOException {
		UserModel user = appliction.getUserParam();
		File dir = new File(MyAppliction.USER_HEAD_PICTURE_PATH);
		dir.mkdirs();
		// The file is named by user id, so each new avatar overwrites the previous file at the
		// same path.
		File file = new File(dir, user.getId() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		String yhtx = "file://" + file.getPath();
		user.setYhtx(yhtx);
		appliction.saveUserParam(user);
		ImageLoader.getInstance().displayImage(yhtx, myPhoto, MyCenterFragment.getOption());
		Intent intent = new Intent(Global.ACTION_YHTX);
		intent.putExtra("yhtx", yhtx);
		// Receivers of ACTION_YHTX get the new URI in the "yhtx" extra.
		sendBroadcast(intent);
	}
}
