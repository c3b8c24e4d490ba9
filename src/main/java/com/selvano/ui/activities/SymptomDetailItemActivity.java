/*
 * Shows one section of a symptom's text, chosen by the "SymIndex" extra, and links to the next
 * section. onCreate looks up the section row in the cached list. loadData then fetches the symptom
 * on a worker thread, trying local storage first and the network second, and reports through
 * uiHandler. uiHandler picks which field of the symptom to show from the section title kept in
 * action.
 */
package com.selvano.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.cache.data.DataCacheManager;
import com.selvano.core.SymptomService;
import com.selvano.core.model.SymptomModel;
import com.selvano.ui.Adapter.Model.SymptomItem;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SymptomDetailItemActivity extends Activity implements View.OnClickListener{
	private ImageButton btnBack;
	private RelativeLayout search_error;
	private LinearLayout load_prompt_layout;
	private TextView tvErrorMsg;
	private TextView txtnav;
	private TextView tvContent,tvNext;
	private int SymIndex;
	private String SymId;
	private String action;
	/**
	 * Message codes sent from the loader thread to uiHandler.
	 */
	private final int LOAD_MSG = 0;
	private final int LOAD_ERROR = 1;
	private final int LOADING = 2;
	private List<SymptomItem> symItemList=new ArrayList<SymptomItem>();
	private SymptomItem symptomItem=new SymptomItem();
	private SymptomModel model=new SymptomModel();
	private SymptomService dao=new SymptomService();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symptom_detail_item);
		AppManager.getAppManager().addActivity(SymptomDetailItemActivity.this);
		Intent intent = this.getIntent();
		SymIndex = intent.getIntExtra("SymIndex", 0);
		SymId = intent.getStringExtra("SymId");
		symItemList=DataCacheManager.getCacheSymptom();
		symptomItem=getSymptomItem(SymIndex);
		
		txtnav=(TextView)findViewById(R.id.txtnav);
		txtnav.setText(symptomItem.getText());
		
		tvNext=(TextView)findViewById(R.id.tvNext);
		// Index 4 is treated as the last section and gets no next link; for any other index, the
		// row at SymIndex+1 must exist in the cached list.
		if(SymIndex==4){
			tvNext.setVisibility(View.GONE);
		}else{
			SymptomItem item=getSymptomItem(SymIndex+1);
			tvNext.setText("了解"+item.getText()+">>");
		}
		tvNext.setOnClickListener(this);
		
		tvContent=(TextView)findViewById(R.id.tvContent);
		action=symptomItem.getText();
		
		search_error=(RelativeLayout)findViewById(R.id.search_error);
		load_prompt_layout=(LinearLayout)findViewById(R.id.load_prompt_layout);
		
		tvErrorMsg=(TextView)findViewById(R.id.tvErrorMsg);
		tvErrorMsg.setOnClickListener(this);
		
		btnBack=(ImageButton)findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
		
		loadData();
	}
	
	/**
	 * Linear search by getIndex. It returns null when no row matches, and onCreate reads getText
	 * from the result without a check.
	 */
	public SymptomItem getSymptomItem(int i){
		for(int j=0;j<symItemList.size();j++){
			SymptomItem item=(SymptomItem) symItemList.get(j);
			if(item.getIndex()==i){
				return item;
			}
		}
		return null;
	}
	
	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_MSG:
				if (model != null) {
					// Only these five section titles fill tvContent; any other title leaves it
					// unchanged.
					if(action.equals("概述")){
						tvContent.setText(Utils.getTextToHtml(model.getIntro()));
					}
					if(action.equals("病因")){
						tvContent.setText(Utils.getTextToHtml(model.getBingyin()));
					}
					if(action.equals("诊断")){
						tvContent.setText(Utils.getTextToHtml(model.getZhenduan()));
					}
					if(action.equals("鉴别")){
						tvContent.setText(Utils.getTextToHtml(model.getJianbie()));
					}
					if(action.equals("预防")){
						tvContent.setText(Utils.getTextToHtml(model.getYufang()));
					}
				}
				load_prompt_layout.setVisibility(View.GONE);
				break;
			case LOAD_ERROR:
				search_error.setVisibility(View.VISIBLE);
				load_prompt_layout.setVisibility(View.GONE);
				break;
			case LOADING:
				load_prompt_layout.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	public void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				uiHandler.obtainMessage(LOADING).sendToTarget();			//显示读取中提示
				model=dao.getModelLocal(SymId);
				// With no local copy and no network, LOAD_ERROR is sent and LOAD_MSG still
				// follows. The error view stays up, the loading prompt is hidden and the content
				// is left as it was.
				if(model==null){
					if (NetWork.IsNetWorkAvailable()){
						// If the network fetch returns null, no error is shown; LOAD_MSG just
						// hides the prompt.
						model = dao.getModel(SymId);
					}else{
						uiHandler.obtainMessage(LOAD_ERROR).sendToTarget();
					}
				}
				uiHandler.obtainMessage(LOAD_MSG).sendToTarget();
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvNext:
			Intent intent=new Intent(SymptomDetailItemActivity.this,SymptomDetailItemActivity.class);
			// Starts a new instance of this screen for the next section rather than reloading this
			// one.
			intent.putExtra("SymIndex", SymIndex+1);
			intent.putExtra("SymId", SymId);
			startActivity(intent);
			break;
		case R.id.btnback:
			Intent secondIntent=new Intent(SymptomDetailItemActivity.this,MainTopLeftDialogActivity.class);
        	startActivity(secondIntent);
			break;
		case R.id.tvErrorMsg:
			// Tapping the error text hides the error view and reruns the whole load.
			search_error.setVisibility(View.GONE);
			load_prompt_layout.setVisibility(View.VISIBLE);
			loadData();
			break;
		}
	}
	
	
}
