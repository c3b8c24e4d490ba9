/*
 * Shows the bus route text passed in the extras under "route", together with a back button. HOSID
 * comes from the same extras and is forwarded back to the menu activity.
 */
package com.selvano.ui.activities.hos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.ui.activities.MyBaseActivity;

public class HosBusRouteActivity extends MyBaseActivity implements OnClickListener{

	private int HOSID;
	private TextView tv_hos_bus_route;
	private ImageButton btnback;
	
/*************************************    UI 组件     *********************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.hos_bus_route);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		
		tv_hos_bus_route = findTextView(R.id.tv_hos_bus_route);
		
		Bundle bundle = getIntent().getExtras();
		String busRoute = bundle.getString("route");
		// Read only so it can be returned to MainTopLeftDialogActivity on back.
		HOSID = bundle.getInt("HOSID");
		tv_hos_bus_route.setText(busRoute);
		
		tvNav.setText("乘车路线");
		
		setLoadGoneView();
		
		//返回按钮
		btnback = findImageButton(R.id.btnback);
		btnback.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.btnback:
				// Opens the menu with hosIndex 1 and does not finish this activity.
				Intent intent = new Intent(HosBusRouteActivity.this,MainTopLeftDialogActivity.class);
				intent.putExtra("HOSID",HOSID);
				intent.putExtra("hosIndex",1);
				startActivity(intent);
				break;		
		}	
	}
	
}
