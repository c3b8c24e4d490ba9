/*
 * Shows the detail page of one hospital, whose id arrives as the HOSID intent extra. onCreate
 * binds the text views and calls getInitData, which starts a worker thread that posts
 * WHAT_LOAD_INFO, fetches the model through HosInfoService and then posts WHAT_LOAD. The handler
 * runs those messages on the main thread: it first shows the loading layout, then copies each
 * field of hosInfoModel into its view and hides the layout again.
 */
package com.selvano.ui.activities.hos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.core.HosInfoService;
import com.selvano.core.model.HosInfoModel;
import com.selvano.ui.activities.BaseActivity;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.utils.Utils;

public class HosInfoActivity extends BaseActivity implements View.OnClickListener{
	private TextView tvIntro;
	private TextView tvHosDJ;
	private TextView tv_hos_yblx;
	private TextView tv_jyxz;
	private TextView tv_fwfs;
	private TextView tv_fwdx;
	private TextView tv_kynf;
	private TextView tv_syzxs;
	private TextView tv_fzjg;
	private TextView tv_cws;
	private TextView tv_ykzys;
	private TextView tv_yysj;
	private TextView tv_hostype;
	private int HOSID;
	private ImageButton btnBack;
	private HosInfoModel hosInfoModel;
	private LinearLayout load_prompt_layout;
	private final int WHAT_LOAD = 1;
	private final int WHAT_LOAD_INFO = 2;
	private HosInfoService hosInfoService = new HosInfoService();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_detail_info);
		super.onCreate(savedInstanceState);
		tvNav.setText("医院介绍"); 
		// 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        tvIntro=(TextView)findViewById(R.id.txtIntro);
        btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
        // Defaults to 0 when the extra is absent, and that 0 is passed on to
        // HosInfoService.getModel.
        HOSID = getIntent().getIntExtra("HOSID",0);
        tvHosDJ=(TextView)findViewById(R.id.txtHosDJ);
        tv_hos_yblx=(TextView)findViewById(R.id.txt_hos_detail_info_yblx);
        tv_jyxz = findTextView(R.id.tv_hos_detail_info_jyxz);
        tv_fwfs = findTextView(R.id.tv_hos_detail_info_fwfs);
        tv_fwdx = findTextView(R.id.tv_hos_detail_info_fwdx);
        tv_kynf = findTextView(R.id.tv_hos_detail_info_kynf);
        tv_syzxs = findTextView(R.id.tv_hos_detail_info_syzxs);
        tv_fzjg = findTextView(R.id.tv_hos_detail_info_fzjg);
        tv_cws = findTextView(R.id.tv_hos_detail_info_cws);
        tv_ykzys = findTextView(R.id.tv_hos_detail_info_ykzys);
        tv_yysj = findTextView(R.id.tv_hos_detail_info_yysj);
        tv_hostype = findTextView(R.id.tv_hos_detail_info_hostype);
        load_prompt_layout = (LinearLayout) findViewById(R.id.load_prompt_layout);
        getInitData();
	}

	public void getInitData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sent before the fetch so the loading layout is visible while getModel blocks
				// this worker thread; the layout itself is changed only by the handler.
				handler.obtainMessage(WHAT_LOAD_INFO).sendToTarget();
				hosInfoModel = hosInfoService.getModel(HOSID);
				// hosInfoModel is assigned before this message is queued, so the handler reads the
				// model that was just fetched.
				handler.obtainMessage(WHAT_LOAD).sendToTarget();
			}
		}).start();
	}
	
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * it is bound to the main looper and may update views.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case WHAT_LOAD_INFO:
				load_prompt_layout.setVisibility(View.VISIBLE);
				break;
			case WHAT_LOAD:
				// The intro goes through Utils.removeImage and then Utils.getTextToHtml before it
				// is shown.
				tvIntro.setText(Utils.getTextToHtml(Utils.removeImage(hosInfoModel.getHosIntro())));
				tvHosDJ.setText(hosInfoModel.getHosLvlName());
				tv_hos_yblx.setText(hosInfoModel.getYblx());
				tv_jyxz.setText(hosInfoModel.getJyxz());
				tv_fwfs.setText(hosInfoModel.getFwfs());
				tv_fwdx.setText(hosInfoModel.getFwdx());
				tv_kynf.setText(hosInfoModel.getKynf());
				tv_syzxs.setText(hosInfoModel.getSyzxs());
				tv_fzjg.setText(hosInfoModel.getFzjg());
				tv_cws.setText(hosInfoModel.getCws());
				tv_ykzys.setText(hosInfoModel.getYkzys());
				tv_yysj.setText(hosInfoModel.getYysj());
				tv_hostype.setText(hosInfoModel.getHosType());
				load_prompt_layout.setVisibility(View.GONE);
				break;
			}
		};
	};
	
	
	@Override
    public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btnback:
			intent = new Intent(this,MainTopLeftDialogActivity.class);
			// hosIndex 1 is passed to the dialog activity; HosLetterActivity sends the same value
			// from its back button.
			intent.putExtra("hosIndex", 1);
			startActivity(intent);
			break;
		}
    }
}
