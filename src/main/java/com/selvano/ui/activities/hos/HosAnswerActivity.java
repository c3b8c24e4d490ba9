/*
 * Shows one question with its answers and a list of recommended hospitals. onCreate reads WTID
 * from the intent extras, loads the question on the UI thread and builds a list header from it.
 * getLoadData then fills mylist on a worker thread: first the answers, then a "科室介绍" marker row,
 * then one row per hospital. tjyy_postion marks where the answers end, and MyAdapter uses it to
 * choose a row layout. The handler moves results back to the UI thread: LOAD_END attaches the
 * adapter, and LOAD_CNDA_END reports the accept-answer result and relaunches this activity with
 * the same extras.
 */
package com.selvano.ui.activities.hos;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.core.AnswerService;
import com.selvano.core.HosInfoService;
import com.selvano.core.QuestionService;
import com.selvano.core.UserService;
import com.selvano.core.model.AnswerModel;
import com.selvano.core.model.HosInfoModel;
import com.selvano.core.model.QuestionModel;
import com.selvano.core.model.UserModel;
import com.selvano.ui.activities.BaseActivity;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.ui.components.myimageview.WebImageView;
import com.selvano.utils.ImageUtil;
import com.selvano.utils.ImageUtil.ImageCallback;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HosAnswerActivity extends BaseActivity implements android.view.View.OnClickListener {
	private int HOSID;
	private int WTID;
	private ListView listView;
	private String WTBT;
	private String BQMS;	
	private String TWZ;
	private String imgSrc;
	private String TWSJ;
	private int TWZID;
	private Button btnSucess;
	private String SFZJDA;
	private String LBMC;
	private Bundle bundle;
	private String NMTW;
	/**
	 * Written by the confirmation thread and read in the handler; a value above 0 counts as a
	 * successful accept.
	 */
	private int result_cnda;
	/**
	 * ID of the answer whose accept button was tapped last; the confirmation thread reads it when
	 * the dialog's OK is pressed.
	 */
	private int aid;
	private ProgressDialog mypDialog;//进度条
	private Context context;
	private Dialog reNameDialog;
	private ImageButton btnback;
	private LayoutInflater inflater;//服务  转换layout布局
	private LinearLayout load_prompt_layout;//进度条
	/**
	 * Index of the "科室介绍" marker row in mylist; rows before it are answers. Example: 3 answers and
	 * 2 hospitals give a list of 6, and 6-2-1 = 3, which is the marker's index.
	 */
	private int tjyy_postion;
	private Button btnCnda;
	private final int LOAD_END=0x01;//数据加载完成
	private final int LOAD_CNDA_END=0x02;//数据加载完成2
	
	/**
	 * A hospital row's AnswerModel ID is its index in this list, so a row click resolves its
	 * hospital with hosList.get(id).
	 */
	private List<HosInfoModel> hosList = new ArrayList<HosInfoModel>();
	private List<AnswerModel> mylist = new ArrayList<AnswerModel>();
	private AnswerService answerService=new AnswerService();
	private HosInfoService hosInfoService=new HosInfoService();
	private QuestionService questionService = new QuestionService();
	private MyAdapter myAdapter;
	private UserService dao = new UserService();
	
	//初始化Handler
	@SuppressLint("HandlerLeak")
	public Handler handler=new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case LOAD_END:
				load_prompt_layout.setVisibility(View.GONE);
				listView.setAdapter(myAdapter);
				break;
			case LOAD_CNDA_END:
				// Both dialogs already exist at this point, because LOAD_CNDA_END is only sent
				// from the dialog's OK button after mypDialog was shown.
				mypDialog.cancel();
				reNameDialog.cancel();
				if(result_cnda > 0){
					Utils.showToast("恭喜，答案采纳成功!");
				}else{
					Utils.showToast("抱歉，答案采纳失败!");
				}
				// Relaunches with the original extras, so the question and its answers are fetched
				// again from the services after an accept attempt.
				Intent intent = new Intent(HosAnswerActivity.this,HosAnswerActivity.class);
				intent.putExtras(bundle);	
				startActivity(intent);
				HosAnswerActivity.this.finish();
				break;		
			}
		}
	};

	private LinearLayout ll_zjda;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.hos_question_info);  //设置当前布局
		super.onCreate(savedInstanceState);
		//增加标题
		tvNav.setText("提问详情");
				
		//将当前Activity加入管理器中
		AppManager.getAppManager().addActivity(this);
		context = HosAnswerActivity.this;
		//返回上一页
		btnback = findImageButton(R.id.btnback);
		btnback.setOnClickListener(this);
		
		
		inflater = LayoutInflater.from(HosAnswerActivity.this);
		
		//进度条
		load_prompt_layout=(LinearLayout)this.findViewById(R.id.load_prompt_layout);
		
		//没数据
		RelativeLayout rl_error = (RelativeLayout) this.findViewById(R.id.search_error);
		
		load_prompt_layout.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		// Defaults to 0 when absent; it is only forwarded by the back button.
		HOSID = intent.getIntExtra("HOSID", 0);
		// The whole bundle is kept so it can be forwarded to HosMyAnswerActivity and to the
		// relaunched activity.
		bundle = intent.getExtras();
		WTID = bundle.getInt("WTID");
		
		// Synchronous lookup; on null the error panel is shown and listView, myAdapter and
		// mypDialog are left unassigned.
		QuestionModel qmodel = questionService.getQuestion(WTID);
		if(qmodel == null){
			load_prompt_layout.setVisibility(View.GONE);
			rl_error.setVisibility(View.VISIBLE);
		}else{
			WTBT = qmodel.getTWBT();
			BQMS = qmodel.getBQMS();
			TWZ = qmodel.getTWZ();
			TWSJ = qmodel.getTWSJ();
			TWZID = qmodel.getTWZID();
		    SFZJDA = qmodel.getSFZJDA();
		    LBMC = qmodel.getLBMC();
		    NMTW = qmodel.getNMTW();

			listView = (ListView)findViewById(R.id.list_view);
			
			
			//表头
			View header_view = inflater.inflate(R.layout.hos_answer_header,null);
			
			//患者name
			TextView tv_twz = (TextView) header_view.findViewById(R.id.tv_hos_answer_header_twz);
			// NMTW "1" hides the asker's name behind "匿名".
			if(NMTW.equals("1")){
				tv_twz.setText("匿名");
			}else{
				tv_twz.setText(TWZ);
			}
			
			//标题
			Button btn_twbt = (Button) header_view.findViewById(R.id.btn_hos_answer_header_twbt);
			btn_twbt.setText(WTBT);
			
			//内容
			final TextView tv_twnr = (TextView) header_view.findViewById(R.id.tv_hos_answer_header_twnr);
			tv_twnr.setText(Utils.removeHtmlCssImage(BQMS));
			
			//日期时间
			TextView tv_twsj = (TextView) header_view.findViewById(R.id.tv_hos_anser_header_twsj);
			tv_twsj.setText(TWSJ);
			
			//是否展开
			LinearLayout ll_zk = (LinearLayout) header_view.findViewById(R.id.ll_zk);
			// The length test runs on the raw BQMS, but the truncation applies to the text with
			// HTML, CSS and images removed, cut to 100 characters.
			if(BQMS != null && BQMS.length() > 100){
				ll_zk.setVisibility(View.VISIBLE);
				tv_twnr.setText(Utils.subString(Utils.removeHtmlCssImage(BQMS),100,true));
			}
			
			tv_twz.setTextColor(Color.rgb(102, 102, 102));
			
			//展开或是收起图标
			final ImageButton btnzk = (ImageButton)header_view.findViewById(R.id.btnzk);
			// Tag 1 means collapsed and 2 means expanded. Each click switches between the full
			// HTML and the 100-character stripped text, and swaps the icon.
			btnzk.setTag(1);
			btnzk.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					int tag = Integer.parseInt(btnzk.getTag().toString());
					if(tag==1){
						tv_twnr.setText(Html.fromHtml(BQMS));
						btnzk.setTag(2);
						btnzk.setBackgroundResource(R.drawable.hos_answer_sq);
					}else{
						tv_twnr.setText(Utils.subString(Utils.removeHtmlCssImage(BQMS),100,true));
						btnzk.setTag(1);
						btnzk.setBackgroundResource(R.drawable.btn_zk);
					}
				}
			});
						
			//图片地址
			imgSrc = Utils.getImgContent(BQMS);
			
			//展示图片
			WebImageView ivPhoto = (WebImageView) header_view.findViewById(R.id.imgSrc);
			// An address of one character or less counts as no image, so the photo view keeps its
			// layout visibility.
			if(imgSrc != null && imgSrc.length()>1){
				ivPhoto.setImageWithURL(context,imgSrc);	
				ivPhoto.setVisibility(View.VISIBLE);
				ivPhoto.setOnClickListener(this);
			}
			//我来回答
			Button btnMyAnswer = (Button) header_view.findViewById(R.id.btnMyAnswer);

			
			
			// The answer button remains only for a logged-in user (id > 0) who is not the asker,
			// and only while the question has no accepted answer.
			UserModel um = dao.getUserParam();
			if(um!=null && um.getId()>0){
				if(TWZID==Utils.getUserId()){
					btnMyAnswer.setVisibility(View.GONE);
				}
				btnMyAnswer.setOnClickListener(this);
				
				//如果已经采纳一个了，就是收起回答按钮
				if(SFZJDA != null && SFZJDA.equals("1")){
					btnMyAnswer.setVisibility(View.GONE);
				}
			}else{
				btnMyAnswer.setVisibility(View.GONE);
			}
			
			// The header is added now, before any adapter is set on the list.
			listView.addHeaderView(header_view);
				
			//加载数据
			getLoadData();
			myAdapter = new MyAdapter();
			
			//处理完请等待...
			mypDialog=new ProgressDialog(this);
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//转盘样式
			mypDialog.setMessage("正在提交数据...");
			mypDialog.setIndeterminate(true);
			mypDialog.setCancelable(true);
		}

	}
	/**
	 * Without a network nothing is posted, so the loading panel stays visible and no adapter is
	 * set.
	 */
	public synchronized void getLoadData() {	
		new Thread(new Runnable() {
			
			@Override
			public void run() {				
				if(NetWork.IsNetWorkAvailable()){
					
					// Replaces mylist with the service result; the marker and hospital rows are
					// appended after the answers.
					mylist = answerService.getList(WTID);
					
					AnswerModel am1= new AnswerModel();
					am1.setHDNR("科室介绍");
					// The marker is told apart in getView by its HDNR text, not by this ID.
					am1.setID(0);
					mylist.add(am1);
					
					hosList=hosInfoService.getList(WTID);
					
					for(int i=0;i<hosList.size();i++){
						HosInfoModel hosInfoModel = hosList.get(i);
						AnswerModel am = new AnswerModel();
						am.setHDNR(hosInfoModel.getHosName());
						// Stores the hospital's index rather than a real hospital ID.
						am.setID(i);
						mylist.add(am);
					}
					
					
					// Computed after all appends, so it equals the number of answer rows.
					tjyy_postion=mylist.size()-hosList.size()-1;
										
					//更新UI
					handler.obtainMessage(LOAD_END).sendToTarget();
				}
				
			}
		}).start();
		
	}
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mylist.size();
		}

		@Override
		public Object getItem(int position) {			
			return mylist.get(position);
		}

		@Override
		public long getItemId(int position) {			
			return position;
		}

		@Override
		public View getView(final int postion, View convertView, ViewGroup parent) {
			final AnswerModel am = mylist.get(postion);
			View view = null;
			// Positions below tjyy_postion are answers; the marker and hospital rows use the else
			// branch.
			if(postion < tjyy_postion){
				// A fresh view is inflated for every row, and the recycled convertView is
				// discarded.
				convertView = (LinearLayout)inflater.inflate(R.layout.hos_answer_item, null);
				final TextView tv_hdz = (TextView)convertView.findViewById(R.id.tv_hos_answer_item_hdz);
				final TextView tv_hdnr = (TextView)convertView.findViewById(R.id.tv_hos_answer_item_hdnr);
				
				//回复内容和时间,如果回复字数数量超过60字就收起来
				tv_hdnr.setText(Utils.subString(Utils.removeHtmlCssImage(am.getHDNR()),60,true));
			
				TextView tv_hdsj = (TextView)convertView.findViewById(R.id.tv_hos_answer_item_hdsj);
				tv_hdsj.setText(am.getHDSJ());
				
				//头像
				ImageView iv_photo = (ImageView)convertView.findViewById(R.id.iv_photo);
				
				//医院和医生用户才有链接
				if(am.getYHLB().equals("1") || am.getYHLB().equals("2")){
					iv_photo.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(am.getYHLB().equals("1")){
								Utils.setHosParam(Integer.parseInt(am.getHosId()), am.getHosName(), am.getHosvip(), am.getGDDH(), am.getHmUid());
								startActivity(new Intent(context, HosIndexActivity.class));
							}
							
							if(am.getYHLB().equals("2")){
			    				Intent intent = new Intent(context, HosExpertDetailActivity.class);
			    				intent.putExtra("expertId", am.getYSID());
			    				intent.putExtra("HOSID",am.getHosId());
			    				startActivity(intent);
							}
						}
					});
					tv_hdz.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(am.getYHLB().equals("1")){
								Utils.setHosParam(Integer.parseInt(am.getHosId()), am.getHosName(), am.getHosvip(), am.getGDDH(), am.getHmUid());
								startActivity(new Intent(context, HosIndexActivity.class));
							}
							
							if(am.getYHLB().equals("2")){
			    				Intent intent = new Intent(context, HosExpertDetailActivity.class);
			    				intent.putExtra("expertId", am.getYSID());
			    				intent.putExtra("HOSID",am.getHosId());
			    				startActivity(intent);
							}
						}
					});
				}else{
					tv_hdz.setTextColor(Color.rgb(102, 102, 102));
				}
				

				if(am.getHDZ() != null && am.getHDZ().length() > 0){
					tv_hdz.setText(am.getHDZ());
					//展示头像			
					String imgUrl = am.getYHTX();
					// The cache path is derived from the MD5 of the URL. It is stored as the
					// view's tag so the async callback can find this ImageView later.
					String imagePath = ImageUtil.getCacheImgPath().concat(ImageUtil.md5(imgUrl));	
					iv_photo.setTag(imagePath);
					// URLs of six characters or fewer are treated as having no avatar.
					if(imgUrl != null && imgUrl.length() > 6){
						// Returns a cached bitmap or null. On null the placeholder shows until
						// callback delivers the downloaded image to the view with the matching
						// tag.
						Bitmap bitmap = ImageUtil.loadImage(imagePath,imgUrl, callback, postion);
						if (bitmap == null) {
							iv_photo.setImageResource(R.drawable.photo_none);
						}else{
							iv_photo.setImageBitmap(bitmap);	
						}
					}else{
						iv_photo.setImageResource(R.drawable.photo_none);	
					}
				}else{//没有回答者名字则显示为游客
					tv_hdz.setText("游客");
					tv_hdz.setTextColor(Color.rgb(102, 102, 102));
					iv_photo.setBackgroundResource(R.drawable.photo_none);
				}
				
				//装载最佳答案视图
				ll_zjda = (LinearLayout)convertView.findViewById(R.id.ll_zjda);
				
				btnCnda = (Button)convertView.findViewById(R.id.btnCnda);
				
				if(am.getSFZJDA() != null && am.getSFZJDA().equals("1")){
					ll_zjda.setVisibility(View.VISIBLE);
				}
				
				// The accept button appears on answers only for the asker, and only while the
				// question has no accepted answer ("0").
				if(SFZJDA.equals("0")){
					if(TWZID==Utils.getUserId()){
						btnCnda.setVisibility(View.VISIBLE);	
					}
				}
				
				//采纳按钮 
				btnCnda.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// aid is stored before the dialog opens, because the OK handler reads it
						// from a new thread.
						aid = am.getID();
						getSelectAdapter();
					}
				});
				
				//回复内容和时间,如果回复字数数量超过60字就收起来
				final Button btnZk = (Button)convertView.findViewById(R.id.btnZk);
				// Uses the raw HDNR length, markup included, to decide whether the expand button
				// is offered.
				if(am.getHDNR().length()>60){
					btnZk.setVisibility(View.VISIBLE);
				}else{
					btnZk.setVisibility(View.GONE);
				}
				btnZk.setTag(1);
				btnZk.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						int tag = Integer.parseInt(btnZk.getTag().toString());
						if(tag==1){							
							tv_hdnr.setText(Html.fromHtml(am.getHDNR()));
							btnZk.setTag(2);
							btnZk.setBackgroundResource(R.drawable.hos_answer_sq);
						}else{
							tv_hdnr.setText(Utils.subString(Utils.removeHtmlCssImage(am.getHDNR()),60,true));
							btnZk.setTag(1);
							btnZk.setBackgroundResource(R.drawable.btn_zk);
						}
					}
				});
				

				
				view = convertView;
			}else{
				//科室介绍项显示推荐医院标题
				if(am.getHDNR().equals("科室介绍")){
					view = inflater.inflate(R.layout.hos_answer_ks,null);	
					TextView tvXgks = (TextView) view.findViewById(R.id.tvXgks);	
					tvXgks.setText("为您推荐"+LBMC+"相关医院");
				}else{
					view = inflater.inflate(R.layout.common_listview_item,null);	
					Button btn = (Button) view.findViewById(R.id.list_btn_item);
					btn.setText(am.getHDNR());
					btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// ID is the hosList index assigned in getLoadData.
							int index = am.getID();
							HosInfoModel hosInfoModel=hosList.get(index);
							
			    			Utils.setHosParam(hosInfoModel.getHosId(), hosInfoModel.getHosName(), hosInfoModel.getHosvip(), hosInfoModel.getGDDH(), hosInfoModel.getHmUid());
			    			
			    			startActivity(new Intent(HosAnswerActivity.this,HosIndexActivity.class));			    						
						}								
					});
				}	
				
			}
				
			return view;
		}
	}

	//回调接口
	public ImageCallback callback=new ImageCallback(){
		@Override
		public void loadImage(Bitmap bitmap,String imagePath,int postion) {	
			//iv有可能为null
			ImageView iv = (ImageView) listView.findViewWithTag(imagePath);
			if(iv != null){
				iv.setImageBitmap(bitmap);
			}	
		}
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){		
			case R.id.imgSrc:
				//展示图片
				getShowImg();
				break;
			case R.id.btnMyAnswer://参与回答按钮
				getMyAnswer();
				break;	
			case R.id.btnback://返回				
				// Opens the menu activity with hosIndex 1 and the original HOSID; this activity is
				// not finished.
				Intent intent = new Intent(HosAnswerActivity.this,MainTopLeftDialogActivity.class);
				intent.putExtra("hosIndex",1);
				intent.putExtra("HOSID",HOSID);
				startActivity(intent);
				break;
			case R.id.btnNav://提问
				startActivity((new Intent(HosAnswerActivity.this,HosAddQuestionActivity.class)));
				break;
		}
	}	
	/*弹出对话框*/
	public void getSelectAdapter(){
		
		// A new dialog is built on each tap, and reNameDialog points at the latest one for the
		// handler to cancel.
		reNameDialog = new Dialog(this, R.style.FullScreenDialog);

		// 定义装载布局的view对象
		View reNameView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_dialog, null);
		
		ImageButton btnClose = (ImageButton) reNameView.findViewById(R.id.btnColse);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reNameDialog.cancel();
			}
		});

		// 确认采纳按钮
		btnSucess = (Button) reNameView.findViewById(R.id.btnOk);
		// 捕捉button点击事件
		btnSucess.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// 无网络时提示
				if (!NetWork.IsNetWorkAvailable()) {

					Utils.showToast(context.getString(R.string.network_error));
				} else {

					// 显示dialog
					mypDialog.show();

					
					new Thread(new Runnable() {
						public void run() {
							// Runs off the UI thread; the handler reads result_cnda after this
							// message arrives.
							result_cnda = questionService.getQuestionCnda(aid);
							
							handler.obtainMessage(LOAD_CNDA_END).sendToTarget();
						}
					}).start();
				}

			}
		});
		
		Button btnClose1 = (Button) reNameView.findViewById(R.id.btnClose1);
		btnClose1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reNameDialog.cancel();
			}
		});

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(reNameView, params);
		reNameDialog.show();
	}
	/*弹出图片*/
	public void  getShowImg(){
		Intent intent = new Intent(this,HosShowImgActivity.class);
		intent.putExtra("imgsrc",imgSrc);
		startActivity(intent);
	}
	
	/*我来回答*/
	public void getMyAnswer(){
		Intent intent = new Intent(this,HosMyAnswerActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
}
