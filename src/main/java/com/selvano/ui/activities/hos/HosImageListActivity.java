/*
 * Loads one hospital's images of one type into a grid and opens the full-screen viewer when an
 * image is tapped. onCreate reads HOSID, imagename and imagetype from the intent, attaches
 * GvAapter to the grid and calls loadData. loadData fetches the list on a background thread and
 * posts status messages to handler, which runs on the main thread. handler replaces mlist and
 * shows or hides the loading, empty and error views, and the adapter reads mlist on every call. A
 * tap copies mlist and imagetype into Global before starting HosImageDetailActivity, which reads
 * them there.
 */
package com.selvano.ui.activities.hos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.core.ImageService;
import com.selvano.core.model.ImageModel;
import com.selvano.ui.activities.BaseActivity;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.ui.components.myimageview.WebImageView;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;

import java.util.ArrayList;
import java.util.List;

public class HosImageListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	private LinearLayout load_prompt_layout;// 加载提示页面
	private RelativeLayout prompt_empty_layout;// 提示为空视图
	private RelativeLayout search_error;// 搜索错误
	// 消息what
	private final int LOAD_STATR = 0x1;// 显示
	private final int LOAD_EMPTY = 0x2;// 数据为空
	private final int LOAD_ERROR = 0x3;// 错误
	private final int LOAD_SUCESS = 0x4;// 成功
	private ImageButton btnBack;
	private GridView gridView;
	private LayoutInflater inflater = null;
	private Context context;
	private int HOSID;
	private String imagename;//区分标头名称
	private int imagetype;
	/**
	 * The handler replaces this list as a whole rather than editing it, and then tells the adapter
	 * to refresh.
	 */
	private List<ImageModel> mlist = new ArrayList<ImageModel>();	
	private ImageService imageService = new ImageService();
	/**
	 * Created as a field on the main thread, so its messages run on the UI thread, where views may
	 * be changed; the catch drops any failure inside a case.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			try
		    {
				switch(msg.what)
				{
				   case LOAD_STATR:
					   load_prompt_layout.setVisibility(View.VISIBLE);
					   break;
				   case LOAD_EMPTY:
					   // The empty list is still installed, so the grid shows no items left over
					   // from an earlier load.
					   mlist = (List<ImageModel>)msg.obj;
					   ((BaseAdapter)gridView.getAdapter()).notifyDataSetChanged();
					   load_prompt_layout.setVisibility(View.GONE);
					   prompt_empty_layout.setVisibility(View.VISIBLE);
					   break;
				   case LOAD_ERROR:
					   load_prompt_layout.setVisibility(View.GONE);
					   search_error.setVisibility(View.VISIBLE);
					   break;
				   case LOAD_SUCESS:
					   mlist = (List<ImageModel>)msg.obj;
					   ((BaseAdapter)gridView.getAdapter()).notifyDataSetChanged();
					   // A successful load hides all three prompts, including an error or empty
					   // view shown by an earlier message.
					   load_prompt_layout.setVisibility(View.GONE);
					   search_error.setVisibility(View.GONE);
					   prompt_empty_layout.setVisibility(View.GONE);
					   break;
				}
		    }catch(Exception ex)
		    {
		    }

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_detail_image_list);
		super.onCreate(savedInstanceState);
		context = this;
		Intent intent = this.getIntent();
		// HOSID and imagetype default to 0 when the extra is missing.
		HOSID = intent.getIntExtra("HOSID", 0);
		imagename = intent.getStringExtra("imagename");
		imagetype = intent.getIntExtra("imagetype", 0);
		tvNav.setText(imagename);
		
		AppManager.getAppManager().addActivity(this);//加入到堆栈管理
		btnBack = (ImageButton)findViewById(R.id.btnback);//返回操作
		btnBack.setOnClickListener(this);
		
		gridView=(GridView)findViewById(R.id.gridview);
		// The adapter constructor reads context, so context must be assigned before this line, as
		// it is above.
		gridView.setAdapter(new GvAapter());
	    gridView.setOnItemClickListener(this);
		
	    load_prompt_layout = (LinearLayout)findViewById(R.id.load_prompt_layout);
		prompt_empty_layout = (RelativeLayout)findViewById(R.id.prompt_empty_layout);;
		TextView tvEmpMsg = (TextView)findViewById(R.id.tvEmptMsg);
		tvEmpMsg.setText("抱歉，该医院还没有添加" + imagename);
		search_error = (RelativeLayout)findViewById(R.id.search_error);
		TextView tvErrorMsg= (TextView)findViewById(R.id.tvErrorMsg);;
		tvErrorMsg.setText(getResources().getString(R.string.network_error));
		// Called last, after the prompt views are found, because handler uses them as soon as the
		// first message arrives.
		loadData();
	}
	
	public void loadData()
	{
		// The network call runs off the main thread; each run sends LOAD_STATR first and then one
		// of LOAD_EMPTY, LOAD_SUCESS or LOAD_ERROR.
		Thread thread=new Thread(new Runnable(){
			@Override
			public void run() {
				handler.obtainMessage(LOAD_STATR).sendToTarget();
				if(NetWork.IsNetWorkAvailable())
				{
					//获取数据
					List<ImageModel> list = imageService.getList(imagetype, 0,HOSID);
					 // Any size above 0 counts as success, and the list itself travels to the
					 // handler in msg.obj.
					 if(list.size()==0)
						   handler.obtainMessage(LOAD_EMPTY, list).sendToTarget();//标明为空
					 else
						   handler.obtainMessage(LOAD_SUCESS, list).sendToTarget();//成功		   
				}else{
					handler.obtainMessage(LOAD_ERROR).sendToTarget();//标明为网络错误
				}
			}
		});

		thread.start();
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) { 
		case R.id.btnback: 
		Intent intent = new Intent(HosImageListActivity.this,
				MainTopLeftDialogActivity.class);
		intent.putExtra("hosIndex", 1);
		this.startActivity(intent);
		break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(HosImageListActivity.this,HosImageDetailActivity.class);
		// Stores the same list reference for the detail activity, and position becomes its
		// starting index.
		Global.imagelist = mlist; 
		Global.imagetype = imagetype;
		intent.putExtra("index", position);//根据position打开索引
		startActivity(intent);  	
	}
	//gridview
	public class GvAapter extends BaseAdapter
	{
		/**
		 * Fills the outer inflater field that getView uses.
		 */
		public GvAapter()
		{
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout layout=(RelativeLayout)inflater.inflate(R.layout.gridview_item, null);
			try
			{
				WebImageView iv=(WebImageView)layout.findViewById(R.id.ItemImage);
				ViewGroup.LayoutParams p=iv.getLayoutParams();
				iv.setLayoutParams(p);
				p.height=135;
				p.width=135;
				ImageModel m=mlist.get(position);
				// Uses the same "/images" replacement as the detail view, so the grid and the
				// viewer load the same address.
				iv.setImageWithURL(BMapApiDemoApp.context, m.getSPhoto().replace("/images", "http://img.medportal.example")); 
				TextView tv=(TextView)layout.findViewById(R.id.ItemText);
				tv.setText(m.getName());
				tv.setTextSize(10);
			}
			catch(Exception ex)
			{}
			return layout;
		}	
	}
}
