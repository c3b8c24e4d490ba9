/*
 * Personal-center tab. It inflates its layout, binds the views, sets itself as the listener for
 * each row and fills the avatar and nickname from the stored user model. Clicks open other
 * activities: the avatar and the profile row open the login screen instead of the profile when no
 * user is stored. A broadcast receiver, registered in onCreateView and unregistered in onDestroy,
 * keeps the header current. It reloads the avatar on "com.nortarex.action.YHTX" and sets the
 * nickname on "com.nortarex.action.NAME", which the nickname screen sends after a successful
 * change.
 */
package com.nortarex.selvano.center;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nortarex.model.UserModel;
import com.nortarex.myview.CircleImageView;
import com.nortarex.selvano.MyAppliction;
import com.selvano.R;

/**
 * 个人中心
 */
@SuppressLint("ValidFragment")
public class MyCenterFragment extends Fragment implements View.OnClickListener {

	private RelativeLayout person_messge, check_updata, set,business_card;
	private CircleImageView photo;
	private View view;
	private TextView user_name;
	private RelativeLayout rlMyquestion;

	private MyAppliction myAAppliction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The receiver is registered on the host activity before inflation; its handlers use photo
		// and user_name, which initView sets right after.
		registerBoradcastReceiver();
		view = inflater.inflate(R.layout.home_mycenter_lay, container, false);
		// initView must run first because initListener and initData both use the view fields it
		// fills.
		initView();
		initListener();
		initData();
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// This field is also read by onClick, so initData must have run before any click arrives.
		myAAppliction = (MyAppliction) getActivity().getApplication();
		UserModel model = myAAppliction.getUserParam();
		// With no stored user, the avatar and name keep their layout defaults.
		if (model != null) {
			showImg(model.getYhtx());
			user_name.setText(model.getYhnc());
		}
		

	}

	/**
	 * 监听器
	 */
	private void initListener() {
		person_messge.setOnClickListener(this);
		check_updata.setOnClickListener(this);
		set.setOnClickListener(this);
		photo.setOnClickListener(this);
		rlMyquestion.setOnClickListener(this);
		business_card.setOnClickListener(this);
	}

	/**
	 * With RGB_565 each pixel takes 2 bytes instead of 4 for ARGB_8888, and IN_SAMPLE_POWER_OF_2
	 * downsamples by factors such as 2 or 4. photo01 is shown while loading, for an empty URI and
	 * on failure. The method is public and static, so other screens can use the same settings.
	 */
	public static DisplayImageOptions getOption() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.resetViewBeforeLoading(true).showImageOnLoading(R.drawable.photo01)
				.showImageForEmptyUri(R.drawable.photo01)
				.showImageOnFail(R.drawable.photo01).build();
		return options;
	}
	private void showImg(String imgUri) {
		// displayImage loads in the background, so the avatar updates after this method returns; a
		// null or empty URI shows the photo01 placeholder.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(imgUri, photo, getOption());
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		photo = (CircleImageView) view.findViewById(R.id.user_photo);
		person_messge = (RelativeLayout) view
				.findViewById(R.id.person_messge);
		check_updata = (RelativeLayout) view
				.findViewById(R.id.check_updata);
		set = (RelativeLayout) view.findViewById(R.id.set);
		user_name = (TextView) view.findViewById(R.id.user_name);
		rlMyquestion = (RelativeLayout) view.findViewById(R.id.rlMyquestion);
		business_card = (RelativeLayout) view.findViewById(R.id.business_card);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_photo:

			// The avatar and the profile row make the same choice, login or profile, based on
			// whether a user model is stored; they only write the test the opposite way round.
			if (myAAppliction.getUserParam() == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), PersonMessgeActivity.class));
			}

			break;

		case R.id.person_messge: // 跳转个人信息页面
			if (myAAppliction.getUserParam() != null) {
				startActivity(new Intent(getActivity(), PersonMessgeActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.business_card:
			// This row and those below open their screens without checking whether a user is
			// signed in.
			startActivity(new Intent(getActivity(), BusinessCardActivity.class));
			break;
		case R.id.rlMyquestion: // 跳转我的问题页面
			startActivity(new Intent(getActivity(), MyQuestionActivity.class));
			break;
		case R.id.check_updata: // 跳转我的预约页面
			startActivity(new Intent(getActivity(), MyOrderedActivity.class));
			break;
		case R.id.set: // 跳转设置页面
			startActivity(new Intent(getActivity(), SetActivity.class));
			break;

		default:
			break;
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter registers only these two actions, so one of the two branches handles each
			// delivered broadcast.
			if (action.equals("com.nortarex.action.YHTX")) {
				// If the extra is missing, url is null and showImg falls back to the placeholder.
				String url = intent.getStringExtra("yhtx");
				showImg(url);
			} else if (action.equals("com.nortarex.action.NAME")) {
				String name = intent.getStringExtra("name");
				user_name.setText(name);
			}
		}

	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.nortarex.action.YHTX");
		myIntentFilter.addAction("com.nortarex.action.NAME");
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);

	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered through the activity it was registered on, before the
		// fragment's own teardown.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
