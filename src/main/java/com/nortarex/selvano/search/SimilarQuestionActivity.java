/*
 * Shows one question with its doctor's answer and the follow-ups, fetched from the server by the
 * id passed in the "queid" intent extra. initView builds a header view for the question and answer
 * on top of a list of follow-ups, and a horizontal strip of entries. initData reads the ids and
 * images, then getAnswerContent posts an encrypted request. On success it fills the header from
 * the static QuestionInfo.question and shows the first entry through showChaseView. Tapping an
 * entry in the strip shows that entry in the same way, swapping the doctor panel and the follow-up
 * list.
 */
package com.nortarex.selvano.search;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.nortarex.adapter.HorizontalListViewAdapter;
import com.nortarex.adapter.QuestionInfoAdapter;
import com.nortarex.model.Answer;
import com.nortarex.model.Askchase;
import com.nortarex.model.Question;
import com.nortarex.model.QuestionInfo;
import com.nortarex.myview.HorizontalListView;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.IntroduceActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.nortarex.util.JsonNetParse;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 找相似问题问答详情
 */
public class SimilarQuestionActivity extends BaseActivity {
	private ListView listView = null;
	private View view;
	private TextView tvQueTitle, tvContentUser, tvNameUser, tvTimeUser, tvNameDoc, tvContentDoc, tvTimeDoc;
	private ImageView ivContentimg, ivHeadUser, ivHeadDoc;
	private RelativeLayout toLayout;
	private QuestionInfoAdapter adapter;
	/**
	 * Starts as an empty list so the adapter has data before any response; showChaseView replaces
	 * it with the chosen entry's follow-ups.
	 */
	private List<Askchase> askchases = new ArrayList<Askchase>();
	private String mContentStr = null;
	private String user_img;
	private String doc_name;
	private String user_name;
	private String userid;
	/**追问底部问题列表*/
	HorizontalListView hListView;
	HorizontalListViewAdapter hListViewAdapter;
	private String doc_img;
	FinalBitmap fb;
	/**
	 * Null until a response arrives; the strip's click handler indexes it by position, matching
	 * the list given to hListViewAdapter.
	 */
	private List<QuestionInfo> questionInfos;
	private Answer answer;
	private String doc_id;
	private int queid;
	private Question question;
	private int ans_id;
	private Askchase askchase;

	@Override
	protected void setContentView() {
		setContentView(R.layout.similar_question);
	}

	@Override
	protected void initView() {
		btnRight.setVisibility(View.VISIBLE);
		tvTitle.setText("E 问医答");
		listView = (ListView) findViewById(R.id.mListView);
		// This single view holds both the question and the doctor panel, and it is added as the
		// list header rather than as a row.
		view = LayoutInflater.from(context).inflate(R.layout.question_item,
				null);
		ivContentimg = (ImageView) view.findViewById(R.id.ivContentimg);
		ivHeadUser = (ImageView) view.findViewById(R.id.ivHeadUser);
		tvNameUser = (TextView) view.findViewById(R.id.tvNameUser);
		tvQueTitle = (TextView) view.findViewById(R.id.tvQueTitle);
		tvContentUser = (TextView) view.findViewById(R.id.tvContentUser);
		tvTimeUser = (TextView) view.findViewById(R.id.tvTimeUser);
		toLayout = (RelativeLayout) view.findViewById(R.id.toLayout);
		tvNameDoc = (TextView) view.findViewById(R.id.tvNameDoc);
		tvContentDoc = (TextView) view.findViewById(R.id.tvContentDoc);
		tvTimeDoc = (TextView) view.findViewById(R.id.tvQueTimeDoc);
		ivHeadDoc = (ImageView) view.findViewById(R.id.ivHeadDoc);
		listView.addHeaderView(view);
		adapter = new QuestionInfoAdapter(context);
		// The doctor image is passed alongside the follow-ups, and showChaseView sets both again
		// whenever an entry is shown.
		adapter.setData(askchases, doc_img);
		listView.setAdapter(adapter);
		/**底部问题列表*/
		hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
		hListViewAdapter = new HorizontalListViewAdapter(
				getApplicationContext());
		hListView.setAdapter(hListViewAdapter);
	}

	@Override
	protected void initListener() {

		/**底部问题列表*/
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the tapped entry as selected and redraws the strip so it shows as
				// highlighted.
				hListViewAdapter.setSelectIndex(position);
				hListViewAdapter.notifyDataSetChanged();

				QuestionInfo questionInfo = questionInfos.get(position);

				showChaseView(questionInfo);
			}
		});
		super.initListener();
	}

	@Override
	protected void initData() {
		// Defaults to 0 when the extra is absent, and that value is still sent to the server.
		queid = getIntent().getIntExtra("queid", 0);
		userid = ((MyAppliction) MyAppliction.getApplication()).getUserParam()
				.getId();
		user_img = ((MyAppliction) MyAppliction.getApplication())
				.getUserParam().getYhtx();
		// A first value for the doctor image; showChaseView overwrites it when the shown entry has
		// an answer.
		doc_img = getIntent().getStringExtra("user_img");
		fb = FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.user_photo_null);
		fb.configLoadfailImage(R.drawable.user_photo_null);
		getAnswerContent();
	}

	private void getAnswerContent() {
		// Without a network no request is made, so the header and lists stay empty.
		if (!AbAppUtil.isNetworkAvailable(MyAppliction.context)) {
			AbToastUtil.showToast(MyAppliction.context, "无网络，请先检查网络配置");
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("action", "askpar");
		params.put("queid", queid + "");
		Log.e("cai", ">>>" + params.toString());

		// The text form of the plain parameters is encrypted by DesUtil and sent as a single
		// "param" field.
		AjaxParams paramsDes = new AjaxParams();
		paramsDes.put("param", DesUtil.getParam(params.toString()));

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/AskApi.aspx", paramsDes,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						ProgressUtil
								.showCustomProgrssDialog(SimilarQuestionActivity.this);
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						ProgressUtil.hideCustomProgressDialog();
						AbToastUtil.showToast(SimilarQuestionActivity.this,
								"获取数据失败");
						super.onFailure(t, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						ProgressUtil.hideCustomProgressDialog();
						Log.e("cai", ">>>" + t.toString());

						// The header is read from the static QuestionInfo.question, not from the
						// returned list.
						questionInfos = JsonNetParse.parseQuestionInfo(t
								.toString());
						if (QuestionInfo.question != null) {

							user_name = QuestionInfo.question
									.getUser_name();
							tvNameUser.setText(QuestionInfo.question
									.getUser_name());
							tvQueTitle.setText("标题："
									+ QuestionInfo.question.getTitle());
							tvContentUser.setText("内容："
									+ QuestionInfo.question
											.getContents());
							tvTimeUser.setText(QuestionInfo.question
									.getCreatedate());
							fb.display(ivHeadUser, "");
						}
						// A null or empty result still goes through showChaseView with a blank
						// entry, so the doctor panel is updated either way.
						if (questionInfos != null && questionInfos.size() > 0) {
							showChaseView(questionInfos.get(0));
						} else {
							showChaseView(new QuestionInfo());
						}
						// The strip is shown only for more than one entry: 3 entries make it
						// visible, while 1 leaves it as the layout sets it.
						if (questionInfos.size() > 1) {
							/**显示底部问题列表*/
							hListView.setVisibility(View.VISIBLE);
						}
						hListViewAdapter.setData(questionInfos);
						super.onSuccess(t);
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// doc_id comes from the last answer that showChaseView displayed.
		case R.id.btnZixun:
			Intent intentQue = new Intent(SimilarQuestionActivity.this,
					QuestionOnlineAvtivity.class);
			intentQue.putExtra("docid", doc_id);
			startActivity(intentQue);
			break;
		case R.id.btnRight:
			Intent intent = new Intent(SimilarQuestionActivity.this,
					IntroduceActivity.class);
			intent.putExtra("title", "E 问医答");
			intent.putExtra("function", "健康云平台在线问答服务");
			intent.putExtra("content", "健康云平台在线问答服务是由示例医疗网聚合全国数十万知名专家医生为网民提供在线问答服务的云平台产品，帮助数千万网民解决健康问题。");
			intent.putExtra("url", "http://ask.example/");
			startActivity(intent);
			break;
		}
		super.onClick(view);
	}

	/**
	 * With an answer, it records the doctor id for the consult button and the doctor image, fills
	 * and shows the doctor panel, then refreshes the follow-ups. Without an answer, it only hides
	 * the panel, so doc_id and the follow-up list keep their previous values.
	 */
	public void showChaseView(QuestionInfo questionInfo) {
		answer = questionInfo.getAnswer();
		if (answer != null) {
			doc_id = answer.getDoc_id();
			doc_img = answer.getDoc_img();
			fb.display(ivHeadDoc, doc_img);
			tvNameDoc.setText(answer.getDoc_name());
			tvContentDoc.setText(answer.getContents());
			tvTimeDoc.setText(answer.getCreatedate());
			toLayout.setVisibility(View.VISIBLE);

			// When this is null, the adapter keeps showing the follow-ups of the entry shown
			// before.
			askchases = questionInfo.getAskchase();
			if (askchases != null) {
				/**刷新追问列表*/
				adapter.setData(askchases, doc_img);
			}
		} else {
			toLayout.setVisibility(View.GONE);
		}
	}

}
