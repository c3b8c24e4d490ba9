/*
 * Runs a hospital search screen that swaps a main result fragment, an address list and a
 * department list inside one container. It also collects filter codes that are passed to the main
 * fragment's setUpData. initData sets defaults, adds the main fragment, posts a delayed first
 * query and builds the popup. Menu taps toggle the shown fragment through switchContent, which
 * tracks the visible one in mContent, and list choices return through onArticleSelected. Sort and
 * filter buttons fill one shared grid popup, and positionType tells the item click which list the
 * chosen position indexes.
 */
package com.nortarex.selvano.search;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortarex.model.HospLevel;
import com.nortarex.model.HospType;
import com.nortarex.model.OrderType;
import com.nortarex.model.Province;
import com.nortarex.model.YibaoType;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.HospLevelData;
import com.nortarex.util.HospTypeData;
import com.nortarex.util.OrderTypeData;
import com.nortarex.util.YibaoTypeData;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 查找医院的activity
 */
public class HospitalFragmentActivity extends BaseActivity implements
		BaseSearchFragment.OnSelectedListener {

	/**
	 * Together with isDepartment, records which list fragment is open so a second tap on the same
	 * entry returns to the main fragment; at most one of the two is true at a time.
	 */
	private boolean isAddress = false; // 是否点击了地址选择按钮
	private boolean isDepartment = false; // 是否点击了科室选择按钮
	private TextView tvDepartment; // 科室
	private Fragment mainFragment; // 主内容

	private Fragment addressFragment; // 地址列表
	private Fragment departmentFragment; // 科室列表

	/**
	 * Target fragment for the next switchContent; its old value is copied to mContent before it
	 * changes.
	 */
	private Fragment fragment; // 当前选中的Fragment

	/**
	 * Fragment switchContent last showed; a switch to this same fragment is skipped.
	 */
	private Fragment mContent; // 切换即将离开的Fragment

	private FragmentManager manager; // 更换Fragment的manager

	private FragmentTransaction transaction; // 管理Fragment的切换

	private TextView tvDoctor; // 排序
	private TextView tvAddress; // 医院地址选择
	/**
	 * Only one menu or sort view carries the selected state; each tap clears the old view before
	 * marking the new one.
	 */
	private View tempView; // 保存选中的内容View
	private String locationCtiy; // 定位
	private LinearLayout llSorts;
	TextView yblxTV;// 医保类型
	TextView yydjTV;// 医院等级
	TextView yylxTV;// 医院类型
	private PopupWindow popuwin; // 展示筛选选项的弹出窗口
	private GridView gridView;
	private GridViewAdapter adapter;
	private List<String> sorts;
	private List<YibaoType> yibaoTypes;
	private List<HospType> hospTypes;
	private List<HospLevel> hospLevels;
	private List<OrderType> orderTypes;

	/**
	 * Reset to 0 whenever the address list opens, so a new area starts with no department.
	 */
	private int ksid; // 科室
	private int hospid;
	private int areaid; // 城市id

	private final int FLAG = 1;
	/**
	 * 0 sort order, 1 insurance, 2 level, 3 hospital type; set before the popup opens and read by
	 * onItemClickListener.
	 */
	private int positionType;
	/**
	 * Each code is replaced by the chosen option's code in onItemClickListener and sent with every
	 * setUpData call.
	 */
	private String level;// 医院等级
	private String hosp_type;// 医院类型
	private String yb;// 医保类型
	private String order;// 排序

	@Override
	protected void setContentView() {
		setContentView(R.layout.doctorfragment);
	}

	@Override
	protected void initView() {
		tvTitle.setText("淘医—查找医院");
		tvDepartment = (TextView) findViewById(R.id.tvDepartment);
		tvDoctor = (TextView) findViewById(R.id.tvDoctor);
		tvDoctor.setText("排序方式");
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tempView = findViewById(R.id.rlAddress);
		// Starting with a selected view means tempView is never null when selectMenu or
		// onSortClick clears it.
		tempView.setSelected(true);
		llSorts = (LinearLayout) findViewById(R.id.llSorts);
		llSorts.setVisibility(View.VISIBLE);
		yblxTV= (TextView) findViewById(R.id.btnCare1);
		yydjTV = (TextView) findViewById(R.id.btnLevel1);
		yylxTV= (TextView) findViewById(R.id.btnType1);
	}

	@Override
	protected void initData() {
		level="0";
		hosp_type="0";
		yb="0";
		order="0";
		sorts = new ArrayList<String>();
		orderTypes=OrderTypeData.getOrderTypes();
		hospTypes=HospTypeData.getHospTypes();
		hospLevels=HospLevelData.getHospLevels();
		yibaoTypes=YibaoTypeData.getYibaoTypes();
		
		// initFragment must run before setFragment, whose delayed query casts mainFragment;
		// initPopupWindow builds the adapter that selectMenu and onSortClick fill.
		initFragment();
		
		setFragment();
		initPopupWindow();
	}

	/**
	 * Creates the main fragment on first use, makes it the current target and adds it to the
	 * container.
	 */
	private void initFragment() {
		if (mainFragment == null) {
			mainFragment = new HospitalFragment();
		}
		fragment = mainFragment;

		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		
		/**
		 * 当activity重新启动时，清空以前的fragment
		 */
		List<Fragment> fragments = manager.getFragments();
		// Every fragment the manager already holds is removed in the same transaction as the add,
		// so after a recreate only the new main fragment remains; the list and its entries are
		// null-checked first.
		if (fragments != null) {
			for (Fragment fragment2 : fragments) {
				if (fragment2 != null) {
					transaction.remove(fragment2);
				}
			}
		}
		transaction.add(R.id.main_layout, fragment);
		transaction.commit();
	}

	/**
	 * The stored province supplies the starting area id and label; a null province would throw
	 * here.
	 */
	public void setFragment() {
		Province province = MyAppliction.getProvince();
		locationCtiy = province.getProvinceName();
		areaid = province.getId();
		
		if (locationCtiy != null) {
			tvAddress.setText(locationCtiy);
		}
		// Fragment commits run asynchronously, so the first query for page 1 is posted 100 ms
		// later instead of running before the main fragment is attached.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				((HospitalFragment) mainFragment).setUpData(areaid, ksid, 1,level,hosp_type,yb,order);
			}
		}, 100);
	}

	/**
	 * 初始化popupWindow
	 */
	private void initPopupWindow() {
		View contentView = getLayoutInflater().inflate(
				R.layout.hospital_gridview, null);
		// The popup fills the screen; focusable so it gets the back key.
		popuwin = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popuwin.setFocusable(true);
		popuwin.setOutsideTouchable(true);
		// A touch release or cancel anywhere on the content closes the popup; returning false
		// still lets the grid handle the item click.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP) {
					popuwin.dismiss();
				}
				return false;
			}
		});
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					popuwin.dismiss();
				}
				return false;
			}
		});
		// Grid items report clicks to onItemClickListener, which applies the chosen option.
		gridView = (GridView) contentView.findViewById(R.id.gvHospital);
		adapter = new GridViewAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * 点击城市和科室按钮事件
	 */
	public void selectMenu(View v) {
		// Moves the selected mark to the tapped entry and saves the current target in mContent as
		// the fragment to hide.
		tempView.setSelected(false);
		tempView = v;
		tempView.setSelected(true);

		if (fragment != null) {
			mContent = fragment;
		}

		switch (v.getId()) {
		case R.id.rlAddress:
			// The address fragment is created once and gets the located city name only at
			// creation.
			if (addressFragment == null) {
				addressFragment = new AddressFragment();
				((AddressFragment) addressFragment)
						.setLoctionCity(locationCtiy);
			}
			// Opening the address list resets the department label and ids; tapping it again goes
			// back to the main fragment.
			if (isAddress) { // 如果已经显示了则需要隐藏
				fragment = mainFragment;
				isAddress = false;
			} else {
				tvDepartment.setText("选择科室");
				ksid = 0;
				hospid = 0;
				fragment = addressFragment;
				isAddress = true;
				isDepartment = false;
			}
			break;
		case R.id.rlDepartment:
			if (departmentFragment == null) {
				departmentFragment = new DepartmentFragment();
			}
			if (isDepartment) { // 如果显示了科室选择需要关闭
				fragment = mainFragment;
				isDepartment = false;
			} else {
				fragment = departmentFragment;
				isDepartment = true;
				isAddress = false;
			}
			break;
		// If a list fragment is showing, the sort entry first returns to the main fragment, then
		// fills the popup with order names under positionType 0.
		case R.id.rlDoctorlist:
			if (mContent != null && fragment != null && fragment.isVisible()) {
				isAddress = false;
				isDepartment = false;
				mContent = fragment;
				fragment = mainFragment;
				switchContent(mContent, fragment);
			}
			positionType=0;
			sorts.clear();
			for (int i = 0; i < orderTypes.size(); i++) {
				sorts.add(orderTypes.get(i).getOrderName());
			}
			adapter.setData(sorts);
			if (!popuwin.isShowing()) {
				popuwin.showAsDropDown(llSorts, 0, 10);
			}
			break;
		}
		// Runs for every case; when the target already equals mContent, as after the sort entry's
		// own switch, nothing changes.
		switchContent(mContent, fragment);
	}

	/**
	 * 切换fragment
	 */
	public void switchContent(Fragment from, Fragment to) {
		// Example: with the address list showing and mainFragment as target, main is already
		// added, so it is shown and the list hidden, not removed, keeping both for reuse.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = manager.beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.main_layout, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	/**
	 * 地区或科室选择后的响应
	 */
	@Override
	public void onArticleSelected(int type, int id, String name, String name2) {
		// Type 1 sets the area, type 2 the department; any other type changes no id but still
		// requeries and returns to the main fragment.
		isAddress = false;
		isDepartment = false;
		switch (type) {
		case 1:// 地区
			areaid = id;
			tvAddress.setText(name);
			break;
		case 2:// 科室
			ksid = id;
			tvDepartment.setText(name);
			break;
		}
		// Saves the visible list fragment so switchContent hides it.
		if (fragment != null) {
			mContent = fragment;
		}
		fragment = mainFragment;
		Log.e("cai", "areaid>>>" + areaid + "ksid>>>"+ksid+ "hospid>>>" + hospid);
		((HospitalFragment) mainFragment).setUpData(areaid, ksid, 1,level,hosp_type,yb,order);
		switchContent(mContent, fragment);
	}

	/**
	 * Position indexes the list named by positionType, which is the list sorts was built from in
	 * the same order; every click requeries page 1 with all current filters.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			popuwin.dismiss();
			switch (positionType) {
			case 0:
				order=orderTypes.get(position).getOrder();
				tvDoctor.setText(orderTypes.get(position).getOrderName());
				break;
			case 1:
				yb=yibaoTypes.get(position).getYb();
				yblxTV.setText(yibaoTypes.get(position).getYbName());
				break;
			case 2:
				level=hospLevels.get(position).getLevel();
				yydjTV.setText(hospLevels.get(position).getLevelName());
				break;
			case 3:
				hosp_type=hospTypes.get(position).getHosp_type();
				yylxTV.setText(hospTypes.get(position).getHosp_type_name());
				break;
			default:
				break;
			}
			((HospitalFragment) mainFragment).setUpData(areaid, ksid, 1,level,hosp_type,yb,order);
		}
	};

	/**
	 * Returns to the main fragment if a list is showing, then fills the popup with insurance,
	 * level or type names; an unmatched id leaves it empty and positionType unchanged.
	 */
	public void onSortClick(View v) {
		if (mContent != null && fragment != null && fragment.isVisible()) {
			isAddress = false;
			isDepartment = false;
			mContent = fragment;
			fragment = mainFragment;
			switchContent(mContent, fragment);
		}
		
		tempView.setSelected(false);
		tempView = v;
		tempView.setSelected(true);
		sorts.clear();
		switch (v.getId()) {
		case R.id.btnCare:
			positionType=1;
			for (int i = 0; i < yibaoTypes.size(); i++) {
				sorts.add(yibaoTypes.get(i).getYbName());
			}
			break;
		case R.id.btnLevel:
			positionType=2;
			for (int i = 0; i < hospLevels.size(); i++) {
				sorts.add(hospLevels.get(i).getLevelName());
			}
			break;
		case R.id.btnType:
			positionType=3;
			for (int i = 0; i < hospTypes.size(); i++) {
				sorts.add(hospTypes.get(i).getHosp_type_name());
			}
			break;
		}
		adapter.setData(sorts);
		if(!popuwin.isShowing()){
			popuwin.showAsDropDown(llSorts, 0, 10);
		}
	}

	/**
	 * Shows one text cell per string; it holds the activity's own sorts list, which is cleared and
	 * refilled in place before each setData.
	 */
	class GridViewAdapter extends BaseAdapter {

		private List<String> sorts;

		public void setData(List<String> sorts) {
			this.sorts = sorts;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list shows no cells.
			return sorts == null ? 0 : sorts.size();
		}

		@Override
		public Object getItem(int position) {
			return sorts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused; a new one is inflated only when none is given.
			if (convertView == null) {
				convertView = LayoutInflater.from(HospitalFragmentActivity.this)
						.inflate(R.layout.hospital_gridview_item, null);
			}
			TextView tvSort = (TextView) convertView.findViewById(R.id.tvSort);
			tvSort.setText(sorts.get(position));
			return convertView;
		}
	}

}
