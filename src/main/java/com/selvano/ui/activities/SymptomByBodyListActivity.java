/*
 * Shows the symptoms tied to one body part, picked by the "SickBody" int extra, as a list grouped
 * under letter headings with a side bar for jumping between letters. setData filters the cached
 * symptom list into myList, inserts a heading row before each run of equal first letters and
 * records heading positions in zmIndex. MyAdapter renders myList. onTouchingLetterChanged uses
 * zmIndex to scroll the list and shows the touched letter in an overlay, which OverlayThread hides
 * again.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.cache.data.DataCacheManager;
import com.selvano.core.model.SymptomModel;
import com.selvano.ui.components.mysidebar.LetterSideBar;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SymptomByBodyListActivity extends BaseActivity implements
		View.OnClickListener,LetterSideBar.OnTouchingLetterChangedListener {
	private ListView myListView;
	private MyAdapter myAdapter;
	private LayoutInflater inflater;
	
	private ImageButton btnBack;
	private int SickBody; 	//身体ID
    private String Name;	//身体对应症状名称
    private List<SymptomModel> myList=new ArrayList<SymptomModel>();
    
	private TextView txtOverlay;
	private LetterSideBar mySideBar;
	private List<String> listZM=new ArrayList<String>();
	private int position=0;
	
	private final static int LOAD_START = 0;
	private final static int LOAD_END = 1;
	private LinearLayout load_prompt_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.symptom_body_list);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(SymptomByBodyListActivity.this);
	
		Intent intent=this.getIntent();
		SickBody=intent.getIntExtra("SickBody", 0);
		Name=intent.getStringExtra("Name");
		tvNav.setText(Name);
		// listZM must be loaded before setData, which checks row names against it to build
		// zmIndex.
		listZM=DataCacheManager.getLetter();
		setData();
		btnBack=(ImageButton)findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);

        txtOverlay = (TextView)findViewById(R.id.txtOverlay);
        mySideBar=(LetterSideBar)findViewById(R.id.myLetterSideBar);
        mySideBar.setOnTouchingLetterChangedListener(this);
		
        load_prompt_layout=(LinearLayout)findViewById(R.id.load_prompt_layout);
		myListView = (ListView)findViewById(R.id.list_view);
		myAdapter=new MyAdapter();
		myListView.setAdapter(myAdapter);
        myListView.setTextFilterEnabled(true);
	}
	
	public void setData() {
		List<SymptomModel> list=DataCacheManager.getSymList();
		for(Iterator<SymptomModel> iter = list.iterator(); iter.hasNext();){
			SymptomModel item=iter.next();
			// The body ID is stored on each model as a string, so the int extra is compared as
			// text; models with no body are skipped.
			if(item.getBody()!=null && item.getBody().equals(String.valueOf(SickBody))){
				myList.add(item);
			}
		}
		
		String letter="";
		// Inserting a heading at index i moves the current model to i+1, where it is visited again
		// on the next pass and its letter now matches. Example: [a(A), b(A), c(B)] becomes [HA, a,
		// b, c] at i=0 and [HA, a, b, HB, c] at i=3, and the loop ends at size 5.
		for(int i=0;i<myList.size();i++){
			SymptomModel model=myList.get(i);
			if(i==0){
				SymptomModel model1=new SymptomModel("0",model.getFirstLetter(),model.getFirstLetter());
				myList.add(0, model1);
				letter=model.getFirstLetter();
			}
			if(!model.getFirstLetter().equals(letter)){
				SymptomModel model1=new SymptomModel("0",model.getFirstLetter(),model.getFirstLetter());//第一个字母
				myList.add(i, model1);
			}
			letter=model.getFirstLetter();
		}
		
		for(int i=0;i<myList.size();i++){
			SymptomModel model=myList.get(i);
			// Each row whose name is one of the listZM letters maps that letter to its position; a
			// later row with the same name overwrites an earlier one.
			if(listZM.contains(model.getName())){
				zmIndex.put(model.getName(), i);
			}
		}
		// The message is queued, so handleMessage runs after onCreate returns, by which time
		// load_prompt_layout has been found.
		handler.obtainMessage(LOAD_END).sendToTarget();
	}

	/**
	 * 显示正在加载提示信息
	 */
	public void setLoad() {
		// Sends LOAD_START from a worker thread; the handler runs it on the thread that created
		// the activity.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.obtainMessage(LOAD_START).sendToTarget();
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
	    Intent intent=null;
		switch(v.getId()){
	    case R.id.btnback:
	    	intent=new Intent(SymptomByBodyListActivity.this,MainTopLeftDialogActivity.class);
        	startActivity(intent);
	    	break;
	    }
	
	}
	
	private Map<String, Integer> zmIndex = new HashMap<String, Integer>();
	private OverlayThread overlayThread = new OverlayThread(); // 隐藏首字母提示
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case LOAD_START:		//显示读取中提示信息
				load_prompt_layout.setVisibility(View.VISIBLE);
				break;
			case LOAD_END:		//取消读取中提示信息
				load_prompt_layout.setVisibility(View.GONE);
				break;
			}
	    }
	};

	/**
	 * 通过侧边栏隐藏与显示首字母
	 */
	@Override
	public void onTouchingLetterChanged(String s) {
		 txtOverlay.setText(s);
         txtOverlay.setVisibility(View.VISIBLE);
         // Removing the pending hide restarts the one-second timer, so the overlay disappears one
         // second after the last letter change.
         handler.removeCallbacks(overlayThread);
         handler.postDelayed(overlayThread, 1000);
		 // A letter with no entry leaves position at its previous value, so the list stays at the
		 // last matched heading, or at the top before any match.
		 if (zmIndex.containsKey(s)) {
			 position = zmIndex.get(s);// 某个首字母首次出现的位置
		 }
			 myListView.setSelection(position);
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
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.common_listview_item, null);
			final SymptomModel model=myList.get(position);
			Button btn = (Button) linearLayout.findViewById(R.id.list_btn_item);
			// Heading rows, whose first letter is in listZM and whose ID parses to 0, get the
			// dis_letter background and no click handler; parseInt only runs when the first test
			// passes.
			if(listZM.contains(model.getFirstLetter()) && Integer.parseInt(model.getID())==0){
				btn.setBackgroundResource(R.color.dis_letter);
			}else {
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Passes the symptom's ID, its admoff value and its name on to the detail
						// screen.
						Intent intent = new Intent(SymptomByBodyListActivity.this, SymptomDetailActivity.class);
			    		intent.putExtra("SymId", model.getID());
			    		intent.putExtra("SymKsId", model.getAdmoff());
			    		intent.putExtra("SymName", model.getName());
			    		startActivity(intent);
					}
				});
			}
			btn.setText(Utils.subString(model.getName(),16,false));
			return linearLayout;
		}
	}
	
	private class OverlayThread implements Runnable {
		@Override
        public void run() {
			txtOverlay.setVisibility(View.GONE);
        }
    }
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
