/*
 * Shows two tabs, my questions and consultations, and puts the matching fragment into main_layout
 * when a tab view is passed to select. initData adds the questions fragment. select marks the
 * pressed tab and picks its fragment, creating it on first use. switchContent then hides the
 * current fragment and adds or shows the next one. oldFragment tracks the fragment on screen,
 * newFragment the last one chosen, and tempView the selected tab view.
 */
package com.nortarex.selvano.center;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.nortarex.selvano.BaseActivity;
import com.selvano.R;

import java.util.List;

/**
 * 我的提问
 * 
 */
public class MyQuestionActivity extends BaseActivity {
	private FragmentManager manager;
	private FragmentTransaction transaction;
	
	private Fragment oldFragment;
	private Fragment newFragment;
	private Fragment myQuestionFragment;
	private Fragment consultationFragment;
	//我的提问和答案控件
	private View tempView;
	@Override
	protected void setContentView() {
		setContentView(R.layout.my_question);
	}

	@Override
	protected void initView() {
		tvTitle.setText("我的提问");
		tempView=findViewById(R.id.btnQusTab);
		tempView.setSelected(true);
	}

	@Override
	protected void initListener() {

		
	}
	@Override
	protected void initData() {
		initFragment();
	}
	private void initFragment() {
		if (myQuestionFragment == null) {
			myQuestionFragment = new MyQuestionFragment();
		}
		oldFragment=myQuestionFragment;
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		// Fragments the manager still holds, such as ones restored after the activity is
		// recreated, are removed in the same transaction so the questions fragment is not stacked
		// over them.
		List<Fragment> addedFragments = manager.getFragments();
		if (addedFragments != null){
			for (Fragment addedFragment : addedFragments) {
				if (addedFragment != null)
					transaction.remove(addedFragment);
			}
		}
		
		transaction.add(R.id.main_layout, myQuestionFragment);
		transaction.commit();
	}

	public void select(View v) {
		tempView.setSelected(false);
		tempView=v;
		tempView.setSelected(true);
		// newFragment stays null until the first select, so oldFragment still holds the fragment
		// initFragment added. Example: with questions shown, pressing consultations adds it.
		// Pressing questions then makes oldFragment consultations and shows questions again.
		if(newFragment!=null){
			oldFragment=newFragment;
		}
		switch (v.getId()) {
		case R.id.btnQusTab:
			if (myQuestionFragment == null) {
				myQuestionFragment = new MyQuestionFragment();
			}
			newFragment=myQuestionFragment;
			break;
		case R.id.btnConTab:
			Log.e("cai", "dianjile.....");
			if (consultationFragment == null) {
				consultationFragment = new ConsultationFragment();
			}
			newFragment=consultationFragment;
			break;
		default:
			break;
		}
		switchContent(oldFragment, newFragment);
	}
	 public void switchContent(Fragment from, Fragment to) {  
         // Pressing the tab already shown makes to equal oldFragment, so no transaction is made.
         if (oldFragment != to) {  
                 oldFragment = to;  
                 FragmentTransaction transaction = manager.beginTransaction();
                 // Each fragment is added only once and later only shown, so its view survives
                 // while hidden.
                 if (!to.isAdded()) {    // 先判断是否被add过  
                     transaction.hide(from).add(R.id.main_layout, to).commit(); // 隐藏当前的fragment，add下一个到Activity中  
                 } else {  
                         transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个  
                 }  
         }  
}


}
