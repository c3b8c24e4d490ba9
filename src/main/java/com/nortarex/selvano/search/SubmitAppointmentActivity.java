/*
 * Shows the appointment submission screen; pressing OK opens the appointment info screen.
 */
package com.nortarex.selvano.search;

import android.content.Intent;
import android.view.View;

import com.nortarex.selvano.BaseActivity;
import com.selvano.R;

public class SubmitAppointmentActivity extends BaseActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.submit_appointment);
	}

	@Override
	protected void initView() {
		tvTitle.setText("提交预约");
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnOK:	//完成
			Intent intentAppointment = new Intent(this, AppointmentInfoActivity.class);
			startActivity(intentAppointment);
			// Closing this screen keeps it out of the back stack after submitting.
			finish();
			break;
		}
		super.onClick(view);
	}
	
}
