/*
 * Hosts the doctor search screen, with a DoctorListFragment as the main content and address,
 * department and hospital picker fragments opened from menu tabs. initData reads the ids from the
 * intent, and initFragment removes any fragments the manager already holds before adding the list.
 * setFragment then replaces areaid with the application's Province and, after 100 ms, pushes the
 * filters to the list. selectMenu toggles a picker open or back to the list, and onArticleSelected
 * stores a picker's chosen id and sends the updated filters to the list. fragment holds the
 * fragment being shown and mContent the one it replaces, and switchContent hides one and adds or
 * shows the other.
 */
package com.nortarex.selvano.search;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.nortarex.model.Province;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.selvano.R;

import java.util.List;

public class DoctorFragmentActivity extends BaseActivity implements BaseSearchFragment.OnSelectedListener {
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private Fragment addressFragment,hospitalFragment,departmentFragment,mainFragment,fragment,mContent;
	private View tempView;
	private int areaid,ksid,hospid;
	private boolean isAddress = false;
	private boolean isHospital = false;
	private boolean isDepartment = false;
	/**
	 * A constant passed as the third argument of HospitalFragment.setUpData.
	 */
	private final int FLAG =0;
	private TextView tvAddress,tvDepartment;
	private String locationCtiy,hospName;
	@Override
	protected void setContentView() {
		setContentView(R.layout.doctorfragment);
	}
	@Override
	protected void initView() {
		tvTitle.setText("\u6dd8\u533b\u2014\u67e5\u627e\u533b\u751f");
		tvDepartment = (TextView)findViewById(R.id.tvDepartment);
		tvAddress = (TextView)findViewById(R.id.tvAddress);
		tempView = findViewById(R.id.rlAddress);
		tempView.setSelected(true);
	}
	@Override
	protected void initData() {
		ksid = getIntent().getIntExtra("ksid", 0);
		areaid = getIntent().getIntExtra("areaid", 0);
		hospid = getIntent().getIntExtra("hospid", 0);
		hospName = getIntent().getStringExtra("hospName");
		
		initFragment();
		setFragment();
		
	}
	private void initFragment() {
		if (mainFragment == null) {
			mainFragment = new DoctorListFragment();
		}
		fragment = mainFragment;
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		// Any fragments the manager already holds are removed in the same transaction, so
		// main_layout ends up containing only mainFragment.
		List<Fragment> addedFragments = manager.getFragments();
        if (addedFragments != null){
            for (Fragment fragment : addedFragments){
                if (fragment != null){
                    transaction.remove(fragment);
                }
            }
        }
	    transaction.add(R.id.main_layout, fragment);
	    transaction.commit();
	}
	public void setFragment() {	
		Province province = MyAppliction.getProvince();
		locationCtiy = province.getProvinceName();
		// The areaid read from the intent is overwritten here by the application's Province id.
		areaid = province.getId();
		if (locationCtiy !=null) {
			tvAddress.setText(locationCtiy); 
		}else {
			tvAddress.setText("\u5b9a\u4f4d\u5931\u8d25");
		}
		// commit() runs the add asynchronously, so setUpData is posted 100 ms later to give the
		// transaction time to run.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				((DoctorListFragment)mainFragment).setUpData(areaid, ksid, hospid,hospName);
			}
			}, 100);
		}
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	/**
	 * Each tab toggles through its is* flag. Tapping Address once shows addressFragment and sets
	 * isAddress; tapping it again returns to mainFragment and clears the flag.
	 */
	public void selectMenu(View v){
		tempView.setSelected(false);
		tempView = v;
		tempView.setSelected(true);
		// The currently shown fragment is saved as mContent before fragment is reassigned, so
		// switchContent knows what to hide.
		if (fragment!=null) {
			mContent = fragment;
		}
		switch (v.getId()) {
		case R.id.rlAddress:
			if (addressFragment == null) {
				addressFragment = new AddressFragment();
				((AddressFragment)addressFragment).setLoctionCity(locationCtiy);
			}
			if (isAddress) { 
				fragment = mainFragment;
				isAddress = false;
			}else {
				// Opening the address picker resets ksid, hospid and the department label, so an
				// earlier department or hospital choice is not kept with a new area.
				tvDepartment.setText("\u9009\u62e9\u79d1\u5ba4");
				ksid =0;
				hospid =0;
				fragment = addressFragment;
				isAddress = true;
				isDepartment = false;
				isHospital = false;
			}
			
			break;
		case R.id.rlDepartment:
			if (departmentFragment == null) {
				departmentFragment = new DepartmentFragment();
			}
			if (isDepartment) { 
				fragment = mainFragment;
				isDepartment = false;
			}else {
				fragment = departmentFragment;
				isDepartment = true;
				isAddress = false;
				isHospital = false;
			}
			break;
		case R.id.rlDoctorlist:
			// Only the hospital tab checks the network; it returns before any flag or fragment
			// changes.
			if(!AbAppUtil.isNetworkAvailable(context)){
				AbToastUtil.showToast(context, "\u65e0\u7f51\u7edc\uff0c\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u914d\u7f6e");
				return;
			}
			if (hospitalFragment == null) {
				hospitalFragment = new HospitalFragment();
			}
			if (isHospital) {
				fragment = mainFragment;
				isHospital = false; 
			}else {
				fragment = hospitalFragment;
				isHospital = true;
				isAddress = false;
				isDepartment = false;
			}
			
			break;
		default:
			break;
		}
		switchContent(mContent, fragment);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The hospital picker is handed the current areaid and ksid after the switch
				// transaction has had time to run.
				if (fragment == hospitalFragment) {
					((HospitalFragment)fragment).setUpData(areaid, ksid, FLAG, "0", "0", "0", "0");
				}
			}
			}, 100);
	}
	/**
	 * 切换Fragment
	 */
    public void switchContent(Fragment from, Fragment to){
        // Nothing happens when the target is already current. Otherwise the target is added on its
        // first use or shown if already added, and the previous fragment is hidden either way.
        if (mContent != to){
            mContent = to;
            FragmentTransaction transaction =manager.beginTransaction();
            if (!to.isAdded()){
                transaction.hide(from).add(R.id.main_layout, to).commit();
            } else{
                transaction.hide(from).show(to).commit();
            }
        }
    }
	@Override
	public void onArticleSelected(int type, int id, String name, String name2) {
		// All three flags are cleared, so the next tap on any tab opens its picker instead of
		// closing it.
		isAddress = false;
		isDepartment = false;
		isHospital =false;
		switch (type) {
		case 1:
			areaid= id;
			tvAddress.setText(name);
			break;
		case 2:
			ksid= id;
			tvDepartment.setText(name);
			break;
		case 3:
			hospid =id;
			hospName = name;
			
		default:
			break;
		}
		
		if (fragment!=null) {
			mContent = fragment;
		}
		// Every selection returns to the list, which is first refreshed with the combined areaid,
		// ksid and hospid.
		fragment = mainFragment;
		Log.e("cai", "areaid>>>"+areaid+"ksid>>>"+ksid+"hospid>>>"+hospid);
		((DoctorListFragment)mainFragment).setUpData(areaid, ksid, hospid,hospName);
		switchContent(mContent, fragment);
		
	}
}
