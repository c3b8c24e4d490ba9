/*
 * Lets the user choose between the default hospital's own home page and the app's general home
 * page, then saves that choice and opens the matching screen. onCreate reads the hospital id and
 * name from CodesService, puts the name on the radio button, and starts LoadDataTask, which fills
 * hosModel in the background from the local copy or the network. Pressing OK runs setRecommendHos,
 * which needs hosModel when the hospital is checked. The back button opens
 * MainTopLeftDialogActivity and the exit button goes back.
 */
package com.selvano.ui.activities.hos;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.core.CodesService;
import com.selvano.core.HosInfoService;
import com.selvano.core.model.HosInfoModel;
import com.selvano.core.model.SpreadHosModel;
import com.selvano.ui.activities.BaseActivity;
import com.nortarex.selvano.HomeActivity;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.utils.FileUtils;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

public class HosIndexSetingActivity extends BaseActivity implements View.OnClickListener {
	
	private Button btnExit;
	private Button btnOk;
	private RadioButton rbHosName;
	private ImageButton btnback;
	private int HOSID;
	private String HOSNAME;
	private HosInfoModel hosModel;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_index_setting);
        super.onCreate(savedInstanceState);
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);

        tvNav.setText("主页设置");
        // 默认医院
        CodesService codesServices = new CodesService();
        HOSNAME = codesServices.getModel("HOSNAME").getCodeValue();

        // The stored HOSID code value must be a decimal integer string; anything else makes
        // Integer.parseInt throw NumberFormatException and onCreate fails.
        HOSID = Integer.parseInt(codesServices.getModel("HOSID").getCodeValue());


    	btnback = (ImageButton) findViewById(R.id.btnback);
    	btnback.setOnClickListener(this);
        btnExit = (Button)findViewById(R.id.btnExit);
        btnExit.setOnClickListener(this);
        btnOk = (Button)findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);        
        rbHosName = (RadioButton)findViewById(R.id.rbHosName);
        rbHosName.setText(HOSNAME);

        // hosModel stays null until this task has finished, so pressing OK earlier with the
        // hospital checked only shows the network error.
        new LoadDataTask().execute();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnOk:
			setRecommendHos();
			break;
		case R.id.btnExit:
			onBackPressed();
			break;
		case R.id.btnback:
			// Opens the dialog activity without finishing this one, so this screen stays on the
			// back stack.
			intent = new Intent(this,MainTopLeftDialogActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	/// <summary>
    /// 设置推荐医院
    /// </summary>
    public void setRecommendHos()
    {
    	// Without the hospital's data (no local copy and no network) the hospital can't be saved.
    	if (rbHosName.isChecked() && hosModel == null) {
    		Utils.showToast(getString(R.string.network_error));
    		return;
    	}
    	SpreadHosModel model = new SpreadHosModel();

    	// Runs only after the null check above passes, so the earlier saved setting is cleared
    	// only when one of the two branches below is about to write a new one.
    	FileUtils.clearSpfSpreed();
    	
    	// The hospital is saved when its radio button is checked; otherwise status 2 is saved and
    	// the app opens HomeActivity.
    	if (rbHosName.isChecked() && hosModel != null) {
    		model.setgDDH(hosModel.getGDDH());
    		model.setHmUid(hosModel.getHmUid());
    		model.setHosId(hosModel.getHosId());
    		model.setHosName(hosModel.getHosName());
    		model.setPicPath(hosModel.getHosmobilelogo());
    		model.setStatus(1);
    		model.setIsVip(hosModel.getHosvip());
    		FileUtils.setSpfSpreed(model);
    		Utils.showToast("恭喜，" + hosModel.getHosName() + "设置成功！");
    		Utils.setHosParam(model.getHosId(),model.getHosName(), model.getIsVip(),model.getgDDH(), model.getHmUid());
    		Intent intent = new Intent(HosIndexSetingActivity.this,HosIndexActivity.class);
        	startActivity(intent);
		}else {
			model.setStatus(2);
    		FileUtils.setSpfSpreed(model);
        	Utils.showToast("恭喜，掌上淘医设置成功！");
        	Intent intent = new Intent(HosIndexSetingActivity.this,HomeActivity.class);
        	startActivity(intent);
		}
    	// Both branches end here, so this screen closes after starting either HosIndexActivity or
    	// HomeActivity.
    	finish();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// 结束Activity&从堆栈中移除
    	AppManager.getAppManager().finishActivity(this);
    }
	
	/**
	 * Fills hosModel off the UI thread; onPostExecute does nothing with the result, so the "error"
	 * value only marks the early return.
	 */
	public class LoadDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... arg0) {
			
			// The local copy is tried first, and the network is asked only when no local model
			// exists for HOSID.
			hosModel = new HosInfoService().getLocalModel(HOSID);
	    	if(hosModel == null){
	    		if (!NetWork.IsNetWorkAvailable()) {
	    			// With no local model and no network, hosModel stays null, which
	    			// setRecommendHos reports as a network error if the hospital is checked.
	    			return "error";
	    		}
	    		hosModel =  new HosInfoService().getModel(HOSID);
			}
	    	return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
		
	}

}
