/*
 * Shows the appointment registration layout and sets the title to 预约挂号.
 */
package com.nortarex.selvano.center;

import com.nortarex.selvano.BaseActivity;
import com.selvano.R;

public class OrderedHospitalActivity extends BaseActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.ordered_hospital);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		tvTitle.setText("预约挂号");
	}

	

}
