/*
 * Shows one symptom's detail menu: the cached list of section rows, followed by a hospital row for
 * each department whose ID appears in the comma-separated "SymKsId" extra. Tapping a section row
 * opens SymptomDetailItemActivity for that section. Tapping a department row opens a hospital list
 * for it, picked by whether a city name is set.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.cache.data.DataCacheManager;
import com.nortarex.model.AdmOffModel;
import com.selvano.ui.Adapter.Model.SymptomItem;
import com.selvano.utils.Global;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SymptomDetailActivity extends BaseActivity implements View.OnClickListener
{
	private ListView myListView;
	private LayoutInflater inflater;
	private ImageButton btnBack;
	private String SymId;
	private String SymKsId;
	private String SymName;
	private List<AdmOffModel> admList= new ArrayList<AdmOffModel>();
	private List<SymptomItem> myList=new ArrayList<SymptomItem>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.symptom_detail);
		super.onCreate(savedInstanceState);
		final Intent intent=this.getIntent();
		SymId=intent.getStringExtra("SymId");
		SymKsId=intent.getStringExtra("SymKsId");
		SymName=intent.getStringExtra("SymName");
	 
        
		tvNav.setText(Utils.subString(SymName, 8, false));
		tvNav.setTextSize(20);

		AppManager.getAppManager().addActivity(SymptomDetailActivity.this);
				
		// myList is then replaced by the cached list, and getAdmOff appends to that list, so
		// getAdmOff must run after this assignment.
		myList.clear();
		myList=DataCacheManager.getCacheSymptom();
		admList=DataCacheManager.getCacheAdmOff();
		getAdmOff();

        myListView = (ListView)findViewById(R.id.list_view);
		myListView.setAdapter(new MyAdapter());
        myListView.setTextFilterEnabled(true);
        
        btnBack=(ImageButton)findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
	}
	
	/**
	 * For each department in admList order and each ID in SymKsId, a match on getOldOffID appends
	 * a type "2" row whose text is the department name plus "医院". Example: SymKsId "7,3" with
	 * admList OldOffIDs 3 then 7 appends the row for 3 first, then 7; a repeated ID adds the row
	 * twice. A null or empty SymKsId adds nothing, and a part that is not an integer makes
	 * parseInt throw.
	 */
	public void getAdmOff(){
		 if(SymKsId!=null && SymKsId.length()>0){
			    String[] ids=SymKsId.split(",");
			    for(int i=0;i<admList.size();i++){
			        AdmOffModel model=(AdmOffModel) admList.get(i);
			        for(int j=0;j<ids.length;j++){
				    	if(Integer.parseInt(ids[j])==model.getOldOffID()){
				    		SymptomItem item = new SymptomItem(String.valueOf(model.getOldOffID()), "2",R.drawable.sym_ksyy_a,model.getAddOffName()+"医院", 0);
				    		myList.add(myList.size(),item);
				    	}
			        }
			    }
			}

	}
	
	@Override
	public void onClick(View v) {
	    Intent intent=null;
		switch(v.getId()){
	    case R.id.btnback:
	    	intent=new Intent(SymptomDetailActivity.this,MainTopLeftDialogActivity.class);
        	startActivity(intent);
	    	break;
	    }
	
	}
	public class MyAdapter extends BaseAdapter {
		public MyAdapter() {
			inflater = LayoutInflater.from(BMapApiDemoApp.context);

		}
		@Override
		public int getCount() {
			return myList.size();
		}
		@Override
		public Object getItem(int position) {
			return myList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.common_listview_item, null);
			final SymptomItem model=myList.get(position);
			Button btn = (Button) linearLayout.findViewById(R.id.list_btn_item);
			btn.setBackgroundResource(model.getImage());		//设置图片
			btn.setGravity(Gravity.CENTER_VERTICAL);
			// These two heading texts are drawn nearly flush left in black; other rows are
			// indented 60 pixels.
			if(model.getText().equals("相关科室医院") || model.getText().equals("症状相关")){
				btn.setPadding(10, 0, 0, 0);
				btn.setText(model.getText());
				btn.setTextColor(Color.BLACK);
			}else{
				btn.setPadding(60, 5, 5, 5);
				btn.setText(model.getText());								//设置文本
			}
			// Rows with an empty ID get no click handler.
			if(model.getId().length()>0){
		        btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Type "2" rows carry a department ID; a non-empty Global.CITY_NAME
						// selects the city-filtered hospital list, otherwise the general one is
						// opened.
						if(model.getType().equals("2")){
							if(Global.CITY_NAME.length()>0){
								Intent intent = new Intent(SymptomDetailActivity.this, FindHosCityListActivity.class);
					    		intent.putExtra("ADMOFFID", Integer.parseInt(model.getId()));
					    		intent.putExtra("ADMOFFNAME", model.getText()+"医院");
					    		startActivity(intent);
							}else {
								Intent intent = new Intent(SymptomDetailActivity.this, FindHosListActivity.class);
					    		intent.putExtra("ADMOFFID", Integer.parseInt(model.getId()));
					    		intent.putExtra("ADMOFFNAME", model.getText()+"医院");
					    		startActivity(intent);
							}
				    	}
						// Type "1" rows pass their section index so SymptomDetailItemActivity can
						// find the same row in the cached list.
						if(model.getType().equals("1")){
				    		Intent intent = new Intent(SymptomDetailActivity.this, SymptomDetailItemActivity.class);
				    		intent.putExtra("SymIndex", model.getIndex());
				    		intent.putExtra("SymId", SymId);
				    		intent.putExtra("SymName", SymName);
				    		startActivity(intent);
				    	}
					}
				});
			}
			
			return linearLayout;
		}
	}
}
