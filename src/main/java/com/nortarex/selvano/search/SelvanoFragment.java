/*
 * Builds a home screen with an auto-scrolling ad banner and a rotating promotion title. When the
 * view is created, two encrypted POSTs go to the user API: "advimg" for banner images and
 * "advlist" for promotions. Banner results become ImageViews handed to MyImgScroll, and each one
 * opens WebActivity with its URL. Promotion results start a Timer thread that advances the shared
 * position index and posts message 1 to the handler, which shows that title on the main thread;
 * tapping the promotion row opens the entry at the same index. onDestroyView stops the timer and
 * drops queued messages.
 */
package com.nortarex.selvano.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortarex.model.AdverImage;
import com.nortarex.model.Favorable;
import com.nortarex.myview.MyImgScroll;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.selvano.WebActivity;
import com.nortarex.selvano.center.LoginActivity;
import com.nortarex.util.DesUtil;
import com.nortarex.util.Global;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SelvanoFragment extends Fragment{
	private MyImgScroll myPager;
	private LinearLayout ovalLayout;

	/** 轮换广告条 */
	private List<View> listViews;
	private ArrayList<AdverImage> list = new ArrayList<AdverImage>();// 广告图片集合
	private LinearLayout llYouhui;
	private Animation animation;
	private TextView tvPreCon;
	private List<Favorable> favorables = new ArrayList<Favorable>();
	private int position;
	private Timer timer;
	

	/**
	 * Called to have the fragment instantiate its user interface view. This is
	 * optional, and non-graphical fragments can return null (which is the
	 * default implementation). This will be called between onCreate(Bundle)
	 * and onActivityCreated(Bundle).
	 * 
	 * @param inflater
	 *            The LayoutInflater object that can be used to inflate any
	 *            views in the fragment,
	 * @param container
	 *            If non-null, this is the parent view that the fragment's UI
	 *            should be attached to. The fragment should not add the view
	 *            itself, but this can be used to generate the LayoutParams of
	 *            the view.
	 * @param savedInstanceState
	 *            If non-null, this fragment is being re-constructed from a
	 *            previous saved state as given here.
	 * 
	 * @return Return the View for the fragment's UI, or null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.home_selvano_lay, container, false);
		// initView must run before initData, because the response callbacks use myPager,
		// ovalLayout and tvPreCon.
		initView(view);
		initData();
		return view;
	}

	/**
	 * Stops the title rotation so the timer thread no longer posts ticks to a handler whose text
	 * view is gone.
	 */
	@Override
	public void onDestroyView() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Removes ticks the timer has already queued but the handler has not yet run.
		handler.removeMessages(1);
		super.onDestroyView();
	}

	private void initView(View v) {
		myPager = (MyImgScroll) v.findViewById(R.id.ad);
		ovalLayout = (LinearLayout) v.findViewById(R.id.vb);
		tvPreCon = (TextView) v.findViewById(R.id.tvPreCon);
		llYouhui = (LinearLayout) v.findViewById(R.id.llYouhui);
		
		llYouhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list is empty until the promotion response arrives, or stays empty if the
				// server returned none, so a tap is ignored instead of indexing into it.
				if (favorables==null||favorables.size()==0) {
					return;
				}
				Intent intent = new Intent(getActivity(),WebActivity.class);
				// position is the index the timer last advanced and the handler last displayed, so
				// the tap opens the title currently shown.
				intent.putExtra("title", favorables.get(position).getTitle());
				intent.putExtra("url", favorables.get(position).getUrl());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// 广告条
		getAdverImages();
		getFavorables();
		// The animation is only used by the handler each time a new title is set.
		animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.show_anim);

	}
	/**
	 * 优惠活动
	 */
	private void getFavorables() {
		// With no connection a toast is shown and no request is sent, so favorables stays empty.
		if (!AbAppUtil.isNetworkAvailable(getActivity())) {
			AbToastUtil.showToast(getActivity(), "无网络，请检查网络配置");
			return;
		} else {
			MyAppliction m = (MyAppliction) getActivity().getApplication();
			// Without a stored user param the user is sent to LoginActivity and this activity is
			// finished.
			if (m.getUserParam() == null) {
				AbToastUtil.showToast(getActivity(), "操作失败,请重新登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
				getActivity().finish();
				return;
			}
			AjaxParams params = new AjaxParams();
			params.put("action", "advlist");

			AjaxParams apParam = new AjaxParams();
			// The action is serialized as a query string, passed through DesUtil.getParam, and
			// sent as the single "param" field.
			apParam.put("param", DesUtil.getParam(params.toString()));

			FinalHttp fh = new FinalHttp();
			Log.e("cai", ">>>>" + params.toString());
			Log.e("cai", "param>>>" + apParam.toString());

			fh.post(Global.SELVANO_URL + "/UserApi.aspx", apParam,
					new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();

						}

						@Override
						public void onFailure(Throwable t, String strMsg) {
							AbToastUtil.showToast(getActivity(), "服务器异常" + strMsg);
							super.onFailure(t, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							Log.e("cai", ">>>" + t.toString());
							Gson gson = new Gson();
							// The whole response body is parsed as a JSON array of Favorable,
							// which replaces the list that the click listener and handler read.
							favorables = gson.fromJson(t.toString(),
									new TypeToken<List<Favorable>>() {
									}.getType());
							if (favorables != null && favorables.size() > 0) {
								// Any earlier timer is cancelled first, so only one rotation runs
								// if this callback fires again.
								if (timer != null) {
									timer.cancel();
								}
								timer = new Timer();
								TimerTask task = new TimerTask() {
									
									@Override
									public void run() {
										Message message = new Message();
										message.what = 1;
										// The index is advanced before the message is sent. With 3
										// items it goes 0→1→2→0, so the first title shown is index
										// 1; with 1 item it goes 0→1→0.
										position++;
										if (position==favorables.size()) {
											position = 0;
										}
										handler.sendMessage(message);
									}
								};
								// The first tick comes after 1000 ms, and later ticks every 3000
								// ms.
								timer.schedule(task, 1000, 3000);
							}
							super.onSuccess(t);
						}

					});
		}
	}
		/**
		 * new Handler() binds to the looper of the thread that creates the fragment, so
		 * handleMessage runs there rather than on the timer thread.
		 */
		Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// The title is read with the index the timer thread set just before it sent this
				// message.
				tvPreCon.setText(favorables.get(position).getTitle());
				tvPreCon.startAnimation(animation);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

		/** 获取广告资源的方法 */
		private void getAdverImages() {
			if (!AbAppUtil.isNetworkAvailable(getActivity())) {
				AbToastUtil.showToast(getActivity(), "无网络，请检查网络配置");
				return;
			} else {
				MyAppliction m = (MyAppliction) getActivity().getApplication();
				if (m.getUserParam() == null) {
					AbToastUtil.showToast(getActivity(), "操作失败,请重新登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().finish();
					return;
				}
				AjaxParams params = new AjaxParams();
				params.put("action", "advimg");

				AjaxParams apParam = new AjaxParams();
				apParam.put("param", DesUtil.getParam(params.toString()));

				FinalHttp fh = new FinalHttp();
				Log.e("cai", ">>>>" + params.toString());
				Log.e("cai", "param>>>" + apParam.toString());

				fh.post(Global.SELVANO_URL + "/UserApi.aspx", apParam,
						new AjaxCallBack<Object>() {
							@Override
							public void onStart() {
								// Only the banner request shows the progress dialog, and both
								// onFailure and onSuccess hide it.
								ProgressUtil.showCustomProgrssDialog(getActivity());
								super.onStart();

							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								ProgressUtil.hideCustomProgressDialog();
								AbToastUtil.showToast(getActivity(), "服务器异常" + strMsg);
								super.onFailure(t, strMsg);
							}

							@Override
							public void onSuccess(Object t) {
								Log.e("cai", ">>>" + t.toString());
								ProgressUtil.hideCustomProgressDialog();
								Gson gson = new Gson();
								// The body is parsed as a JSON array of AdverImage and replaces
								// list, which the click listeners read later.
								list = gson.fromJson(t.toString(),
										new TypeToken<List<AdverImage>>() {
										}.getType());
								// getActivity() is checked because the response can arrive after
								// the fragment has been detached.
								if (getActivity() != null && list != null && list.size() > 0) {
									initViewPager();
									// The arguments are the page views, a 4000 ms interval, the
									// dot container, the dot item layout and id, the focused and
									// normal dot drawables, and the ad data.
									myPager.start(
											getActivity(),
											listViews,
											4000,
											ovalLayout,
											R.layout.item_ad_bottom,
											R.id.ad_item_v,
											R.drawable.dot_focused,
											R.drawable.dot_normal,
											list);
								}

								super.onSuccess(t);
							}
						});
			}
		}
		

		/** 初始化ViewPager和其他等。。。 */
		private void initViewPager() {
		
			// One ImageView is built per AdverImage in the same order, so page j matches list
			// entry j; no image is set on the view here.
			listViews = new ArrayList<View>();
			for (int i = 0; i < list.size(); i++) {
				// The loop index is copied to a final local so the anonymous listener can capture
				// it.
				final   int j = i;
				ImageView img = new ImageView(this.getActivity());
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The URL is read from list when the user taps, not when the view is
						// built.
						String url = list.get(j).getUrl();
						// A null or empty URL shows a "no link" toast instead of opening
						// WebActivity.
						if(url!=null&&!"".equals(url)){
							
							Intent intent = new Intent(SelvanoFragment.this.getActivity(), WebActivity.class);
							intent.putExtra("url", url);
							startActivity(intent);
						}else{
							Toast.makeText(getActivity(), "没有链接！", Toast.LENGTH_LONG).show();
						}
					}
				});
				// FIT_XY stretches the content to fill the whole page, ignoring aspect ratio.
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				listViews.add(img);
			}
		}
		
		
	
}
