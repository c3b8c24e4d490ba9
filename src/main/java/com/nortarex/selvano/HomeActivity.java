/*
 * Runs the app's home screen. It keeps three bottom-tab fragments in one container and switches
 * between them by hiding and showing, so each tab keeps its state. A title-bar button opens a
 * popup menu of shortcuts. A broadcast receiver stores each incoming chat message and refreshes
 * the message tab. The back key must be pressed twice within two seconds to exit.
 */
package com.nortarex.selvano;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.app.zxing.MipcaActivityCapture;
import com.nortarex.adapter.AddClientAdapter;
import com.nortarex.model.IMMessage;
import com.nortarex.model.NewMessage;
import com.nortarex.selvano.center.MyCenterFragment;
import com.nortarex.selvano.message.MessageFragment;
import com.nortarex.selvano.search.DoctorFragmentActivity;
import com.nortarex.selvano.search.HospitalFragmentActivity;
import com.nortarex.selvano.search.HospitalMapActivity;
import com.nortarex.selvano.search.MakeAppointmentActivity;
import com.nortarex.selvano.search.QuestionOnlineAvtivity;
import com.nortarex.selvano.search.SelvanoFragment;
import com.nortarex.service.MsgPushService;
import com.nortarex.util.Global;
import com.nortarex.util.IMMsgDao;
import com.selvano.R;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {
	/**
	 * oldFragment is the fragment currently visible and newFragment is the tab picked last; the
	 * three per-tab fragments are created lazily and cached so that switching back reuses them.
	 */
	private Fragment oldFragment, newFragment, messageFragment, selvanoFragment, myCenterFragment;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	/**
	 * tempView is the selected bottom-tab view and view is the inflated popup content; select()
	 * deselects tempView first, so it must be set before any tab is tapped.
	 */
	private View view, tempView;
	private PopupWindow popuwin;
	private AbTitleBar abTitleBar;
	private Animation animation;
	private Animation animationBack;
	private FinalDb db;
	public AbSqliteStorage mAbSqliteStorage = null;
	private IMMsgDao mIMMsgDao = null;
	// 接受聊天信息广播过滤器
	private BroadcastReceiver mDataReceiver = new BroadcastReceiver() {
		// Only broadcasts that carry an IMMessage under MESSAGE are handled; nMessage is read from
		// NMESSAGE and written to the FinalDb table in the same branch.
		@Override
		public void onReceive(Context context, Intent intent) {

			// 取出聊天对象
			IMMessage mIMMessage = intent.getParcelableExtra("MESSAGE");
			NewMessage nMessage = (NewMessage) intent.getSerializableExtra("NMESSAGE");
			if (mIMMessage != null) {
				// The incoming message is given send state 0 before it is stored.
				mIMMessage.setSendState(0);
				saveMessageData(mIMMessage);
				// 转义单引号，避免拼接的条件被篡改
				db.deleteByWhere(NewMessage.class,
						"userId='" + String.valueOf(nMessage.getUserId()).replace("'", "''") + "'");
				// The earlier rows for this userId are deleted first, so this save leaves one
				// NewMessage row for that user instead of adding another.
				db.save(nMessage);
				// The list reloads only when the message tab was picked last; newFragment stays
				// null until the first tab tap, so no reload happens before then.
				if (newFragment instanceof MessageFragment) {
					((MessageFragment) newFragment).load();
				}
			}
		}
	};

	@Override
	protected void setContentView() {
		setContentView(R.layout.home_layout);
	}

	@Override
	protected void initView() {
		// The right title button opens the popup menu; the back button is hidden on this screen.
		btnRight.setBackgroundResource(R.drawable.home_right);
		btnRight.setVisibility(View.VISIBLE);

		btnBack.setVisibility(View.GONE);

		// The Selvano tab starts selected to match the SelvanoFragment that initFragment adds.
		tempView = findViewById(R.id.btnSelvano);
		tempView.setSelected(true);
		// popuwin must exist before onClick or onKeyDown run, because both use it without a null
		// check.
		initPopuwindow();
	}

	@Override
	protected void initData() {
		initFragment();
		// animation rotates the menu button when the popup opens, and animationBack rotates it
		// back from the popup's dismiss listener.
		animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		animationBack = AnimationUtils.loadAnimation(this, R.anim.rotate_back);
	}

	/** 初始化Fragment */
	private void initFragment() {
		// The receiver is registered here and unregistered in onDestroy, so these two calls must
		// stay paired.
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.nortarex.action.NEW_MESSAGE");
		mIntentFilter.addAction("com.nortarex.action.CHAT_MESSAGE");
		registerReceiver(mDataReceiver, mIntentFilter);
		startService(new Intent(this, MsgPushService.class));
		db = FinalDb.create(this, Global.dbName);
		mAbSqliteStorage = AbSqliteStorage.getInstance(this);
		mIMMsgDao = new IMMsgDao(this);
		// 第一次进入加载Fragment
		selvanoFragment = new SelvanoFragment();
		oldFragment = selvanoFragment;

		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		// Fragments the manager already holds, for example after the activity is recreated, are
		// removed so only the fresh SelvanoFragment sits in main_layout; getFragments can return
		// null when none were added.
		List<Fragment> addedFragments = manager.getFragments();
		if (addedFragments != null) {
			for (Fragment fragment : addedFragments) {
				if (fragment != null) {
					transaction.remove(fragment);
				}
			}
		}
		transaction.add(R.id.main_layout, selvanoFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.llQuestionAnswer:// 在线答疑
			intent = new Intent(this, QuestionOnlineAvtivity.class);
			startActivity(intent);

			break;
		case R.id.llAppointment:// 在线预约
			intent = new Intent(this, MakeAppointmentActivity.class);
			startActivity(intent);

			break;

		// This opens the same map screen as llSearchMapHos; only the "doctor" extra tells the two
		// apart.
		case R.id.llSearchMapDoc:
			intent = new Intent(this, HospitalMapActivity.class);
			intent.putExtra("doctor", "doctor");
			startActivity(intent);

			break;

		case R.id.llSearchDoc:
			intent = new Intent(this, DoctorFragmentActivity.class);
			startActivity(intent);
			break;

		case R.id.llSearchMapHos:
			intent = new Intent(this, HospitalMapActivity.class);
			startActivity(intent);
			break;

		case R.id.llSearchHos:
			intent = new Intent(this, HospitalFragmentActivity.class);
			startActivity(intent);
			break;

		case R.id.btnRight:// 弹出菜单
			// The menu drops below the title bar, and its horizontal offset is the button's x
			// position on screen, so it lines up under the button.
			v.startAnimation(animation);
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			popuwin.showAsDropDown(findViewById(R.id.rlTitle), location[0], 0);
			break;
		default:
			break;
		}
	}

	/***
	 * 切换底部标签对应的Fragment
	 */
	public void select(View v) {
		tempView.setSelected(false);
		tempView = v;
		tempView.setSelected(true);
		// On the first tap newFragment is null, so oldFragment keeps the initial SelvanoFragment.
		// Example: tap btnSelvano first, then from and to are the same fragment and nothing
		// changes.
		if (newFragment != null) {
			oldFragment = newFragment;
		}
		switch (v.getId()) {
		case R.id.home:
			if (messageFragment == null) {
				messageFragment = new MessageFragment();
			}
			newFragment = messageFragment;
			break;
		case R.id.btnSelvano:
			if (selvanoFragment == null) {
				selvanoFragment = new SelvanoFragment();
			}
			newFragment = selvanoFragment;
			break;
		case R.id.myCenter:
			if (myCenterFragment == null) {
				myCenterFragment = new MyCenterFragment();
			}
			newFragment = myCenterFragment;
			break;

		default:
			break;
		}
		switchContent(oldFragment, newFragment);

	}

	/**
	 * This does nothing when to is already shown. Otherwise it hides from and adds or shows to,
	 * and records to in oldFragment so the next switch hides the right fragment.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (oldFragment != to) {

			oldFragment = to;
			FragmentTransaction transaction = manager.beginTransaction();
			// Adding a fragment that is already added throws IllegalStateException, so fragments
			// that were added once are only shown again.
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.main_layout, to).commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * 保存消息
	 */
	public void saveMessageData(final IMMessage chatMsg) {

		// On success the row id is written back into the message, cast to int. On failure the
		// storage error text is shown as a toast.
		this.mAbSqliteStorage.insertData(chatMsg, mIMMsgDao, new AbSqliteStorageListener.AbDataInsertListener() {

			@Override
			public void onSuccess(long insertId) {
				// 表插入成功
				// 更新id
				chatMsg.set_id((int) insertId);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				AbToastUtil.showToast(HomeActivity.this, errorMessage);
			}
		});
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mDataReceiver);
		super.onDestroy();
	}

	/**
	 * This holds the time of the last back press that showed the exit hint. Starting at 0 means
	 * the first press always shows the hint.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A held key's auto-repeats are ignored. Example: press at t=0 and the hint shows; press
		// again at t=1500 and the activity finishes; press at t=2500 instead and the hint shows
		// again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			popuwin.dismiss();
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The label order must match the positions handled in onItemClickListener: 0 scan, 1 add
	 * hospital, 2 add doctor, 3 share.
	 */
	public void initPopuwindow() {
		view = getLayoutInflater().inflate(R.layout.popwin_home, null);
		popuwin = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popuwin.setAnimationStyle(R.style.menuAnimBottom);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		AddClientAdapter adapter = new AddClientAdapter(context);
		String[] relations = { "扫一扫", "添加医院", "添加医生", "分享给朋友" };
		adapter.setData(relations);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		// Setting it focusable and outside-touchable with a background drawable lets a tap outside
		// the popup dismiss it, which triggers the rotate-back animation.
		popuwin.setFocusable(true);
		popuwin.setOutsideTouchable(true);
		popuwin.setBackgroundDrawable(new BitmapDrawable());
		popuwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 点击其他，取消弹窗进行的旋转动画
			@Override
			public void onDismiss() {
				btnRight.startAnimation(animationBack);
			}
		});
	}

	/**
	 * The popup is closed first, then the tapped position picks the screen to open.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (popuwin.isShowing()) {
				popuwin.dismiss();
			}
			Intent intent;
			switch (position) {
			case 0:// 扫一扫
				intent = new Intent();
				intent.setClass(HomeActivity.this, MipcaActivityCapture.class);
				// With CLEAR_TOP, if the capture screen is already in the task, the activities
				// above it are closed instead of a new copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 1:// 添加医院
				startActivity(new Intent(HomeActivity.this, HospitalFragmentActivity.class));
				break;
			case 2:// 添加医生
				startActivity(new Intent(HomeActivity.this, DoctorFragmentActivity.class));
				break;
			case 3:// 分享
				// The share text goes out as plain text through a system chooser, so the user
				// picks the target app.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "掌上淘医下载：http://app.example/");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "选择分享"));
				break;
			default:
				break;
			}
		}
	};
}
