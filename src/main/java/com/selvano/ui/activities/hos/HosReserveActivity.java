/*
 * Builds a reservation form: the department, year, month and day are picked from cached option
 * lists shown in a full-screen dialog, and the name, phone and message are typed in. Each picker
 * button shows the chosen text and keeps the chosen value in its tag. btnSelectItem tells the
 * shared dialog adapter which button to write back to. btnSubmit checks the input, then AddReserve
 * saves a ReserveModel on a worker thread and posts SAVE_LOAD, SAVE_END or SAVE_ERROR to handler.
 * Handler shows or closes the progress dialog, shows a toast and clears the typed fields.
 */
package com.selvano.ui.activities.hos;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.cache.data.DataCacheManager;
import com.selvano.core.ReserveService;
import com.selvano.core.model.ReserveModel;
import com.selvano.core.model.SelectModel;
import com.selvano.ui.activities.BaseActivity;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HosReserveActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton btnBack;
	private Button btnOk, btnExit;
	/**
	 * Like the date buttons below, this button holds its display text and its value (in the tag);
	 * submit and day picking read the tags.
	 */
	private Button txtAdmOff;
	private Button txtYear, txtMonth, txtDay;
	private EditText txtName, txtPhone, txtContent;
	private int HOSID;
	private LayoutInflater inflater;
	private Dialog reNameDialog;
	private SelectAdapter selectAdapter;
	/**
	 * The picker button that the open dialog writes to; onClick sets it before getSelectAdapter
	 * builds the dialog.
	 */
	private Button btnSelectItem;
	private ProgressDialog mypDialog;

	/**
	 * Message codes for handler: saving started, save succeeded, and save failed.
	 */
	private final int SAVE_LOAD = 1;
	private final int SAVE_END = 2;
	private final int SAVE_ERROR = 3;

	/**
	 * Replaced with the cached option list for whichever picker was tapped; SelectAdapter reads
	 * it.
	 */
	private List<SelectModel> selectList = new ArrayList<SelectModel>();
	private ReserveService reserveService = new ReserveService();
	/**
	 * Result of reserveService.save; a value above 0 counts as success.
	 */
	private int reslut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.hos_detail_reserve);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		tvNav.setText("预约挂号");
		Intent intent = this.getIntent();
		HOSID = intent.getIntExtra("HOSID", 0);
		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
		btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);
		btnExit = (Button) findViewById(R.id.btnExit);
		btnExit.setOnClickListener(this);

		txtAdmOff = (Button) findViewById(R.id.txtAdmOff);// 科室
		txtAdmOff.setOnClickListener(this);
		// The department starts with a fixed display text and the tag value "3" until the user
		// picks another.
		txtAdmOff.setText("男科");
		txtAdmOff.setTag("3");

		Calendar ca = Calendar.getInstance();

		txtYear = (Button) findViewById(R.id.txtYear);// 年份
		txtYear.setOnClickListener(this);
		txtYear.setText(String.valueOf(ca.get(Calendar.YEAR)));
		txtYear.setTag(String.valueOf(ca.get(Calendar.YEAR)));

		txtMonth = (Button) findViewById(R.id.txtMonth);// 月份
		txtMonth.setOnClickListener(this);
		// Calendar.MONTH is zero-based, so 1 is added: March gives MONTH 2 and is shown as "3".
		txtMonth.setText(String.valueOf((ca.get(Calendar.MONTH) + 1)));
		txtMonth.setTag(String.valueOf((ca.get(Calendar.MONTH) + 1)));

		txtDay = (Button) findViewById(R.id.txtDay);// 日期
		txtDay.setOnClickListener(this);
		txtDay.setText(String.valueOf(ca.get(Calendar.DAY_OF_MONTH)));
		txtDay.setTag(String.valueOf(ca.get(Calendar.DAY_OF_MONTH)));

		txtName = (EditText) findViewById(R.id.txtName);
		txtPhone = (EditText) findViewById(R.id.txtPhone);
		txtContent = (EditText) findViewById(R.id.txtContent);

		mypDialog = new ProgressDialog(HosReserveActivity.this);
		mypDialog.setProgressStyle(R.style.ProgressBar);
		mypDialog.setMessage("正在提交数据，请稍等...");
		mypDialog.setIndeterminate(true);
		mypDialog.setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtAdmOff:
			btnSelectItem = txtAdmOff;
			selectList = DataCacheManager.getCacheAdmOffs();
			getSelectAdapter("选择科室");
			break;
		case R.id.btnOk:
			btnSubmit();
			break;
		case R.id.btnExit:
			onBackPressed();
			break;
		case R.id.txtYear:
			btnSelectItem = txtYear;
			selectList = DataCacheManager.getCacheYears();
			getSelectAdapter("选择年份");
			break;
		case R.id.txtMonth:
			btnSelectItem = txtMonth;
			selectList = DataCacheManager.getCacheMonths();
			getSelectAdapter("选择月份");
			break;
		case R.id.txtDay: {
			btnSelectItem = txtDay;
			// The day list depends on the current year and month tags, so it is rebuilt each time.
			int year = Integer.parseInt("" + txtYear.getTag());
			int month = Integer.parseInt("" + txtMonth.getTag());
			selectList = DataCacheManager.getCahceDays(year, month);
			getSelectAdapter("选择号数");
			break;
		}
		case R.id.btnback: {
			Intent intent = new Intent(HosReserveActivity.this,
					MainTopLeftDialogActivity.class);
			intent.putExtra("hosIndex", 1);
			HosReserveActivity.this.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	public void getSelectAdapter(String title) {
		// A new dialog and a new adapter are built on every call, so each one shows the current
		// selectList.
		reNameDialog = new Dialog(HosReserveActivity.this,
				R.style.FullScreenDialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View reNameView = inflater.inflate(R.layout.select_window, null);
		ListView listview = (ListView) reNameView
				.findViewById(R.id.lvDepartment);
		selectAdapter = new SelectAdapter();
		listview.setAdapter(selectAdapter);

		TextView tvTitle = (TextView) reNameView.findViewById(R.id.tvTitle);
		tvTitle.setText(title);

		ImageButton btnClose = (ImageButton) reNameView
				.findViewById(R.id.btnColse);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reNameDialog.cancel();
			}
		});

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(reNameView, params);
		reNameDialog.show();
	}

	public void btnSubmit() {
		String name = txtName.getText().toString();
		if (name.length() == 0) {
			Utils.showToast("您忘记输入姓名！");
			return;
		}
		String phone = txtPhone.getText().toString();
		if (phone.length() == 0) {
			Utils.showToast("您忘记输入电话！");
			return;
		}
		String content = txtContent.getText().toString();
		if (content.length() == 0) {
			Utils.showToast("您忘记输入留言内容！");
			return;
		}
		Calendar ca = Calendar.getInstance();
		// After clear, the calendar is set to day 1 of the chosen month, so getActualMaximum gives
		// that month's length: February in a leap year gives 29, so day 30 is rejected.
		ca.clear();
		ca.set(Integer.parseInt("" + txtYear.getTag()),
				Integer.parseInt("" + txtMonth.getTag()) - 1, 1);
		// Needed because the day can be picked before the month changes, e.g. day 31 kept after
		// switching to a 30-day month.
		if (Integer.parseInt("" + txtDay.getTag()) > ca
				.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			Utils.showToast("日期无效，请重新选择号数！");
			return;
		}
		AddReserve();
	}

	public void AddReserve() {
		new Thread(new Runnable() {
			public void run() {

				// Shows the progress dialog through handler, since this code runs off the UI
				// thread.
				handler.obtainMessage(SAVE_LOAD).sendToTarget();

				ReserveModel m = new ReserveModel();
				m.setName(txtName.getText().toString());
				// The department is sent by its tag value, while the date below is built from the
				// button texts.
				m.setKs(txtAdmOff.getTag().toString());
				m.setDh(txtPhone.getText().toString());
				// Year, month and day are joined with hyphens exactly as they are shown on the
				// buttons.
				m.setYysj(txtYear.getText() + "-" + txtMonth.getText() + "-"
						+ txtDay.getText());
				m.setBqms(txtContent.getText().toString());
				m.setHosid(HOSID);
				reslut = reserveService.save(m);

				if (reslut > 0) {
					handler.obtainMessage(SAVE_END).sendToTarget();
				} else {
					handler.obtainMessage(SAVE_ERROR).sendToTarget();
				}
			}
		}).start();
	}

	public void clearData() {
		txtName.setText("");
		txtContent.setText("");
		txtPhone.setText("");
	}

	public class SelectAdapter extends BaseAdapter {
		public SelectAdapter() {
			// Sets the activity's inflater field from the application context, so getView can use
			// it.
			inflater = LayoutInflater.from(BMapApiDemoApp.context);// 获取ＬａｙｏｕｔＩｎｆｌａｔｅｒ的实例
		}

		@Override
		public int getCount() {
			return selectList.size();
		}

		@Override
		public Object getItem(int position) {
			return selectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.common_listview_item, null);

			// Declared final so the click listener below can use the model of this row.
			final SelectModel model = selectList.get(position);

			Button btn = (Button) linearLayout
					.findViewById(R.id.list_btn_item);
			btn.setTextColor(Color.BLACK);
			btn.setBackgroundResource(R.drawable.select_item_a);
			btn.setText(model.getSelectText());

			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Writes both the text and the value to the button that opened the dialog,
					// then closes the dialog.
					btnSelectItem.setText(model.getSelectText());
					btnSelectItem.setTag(model.getSelectValue());
					reNameDialog.cancel();
				}
			});
			return linearLayout;
		}
	}

	// 处理页面发送过来的请求
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any exception from the dialog or toast calls is caught and ignored, so it never
			// reaches the message loop.
			try {
				switch (msg.what) {
				case SAVE_LOAD:
					mypDialog.show();
					break;
				case SAVE_END:
					mypDialog.cancel();
					Utils.showToast("恭喜，预约成功！");
					// Only the typed fields are cleared after success; the picker buttons keep
					// their values.
					clearData();
					break;
				case SAVE_ERROR:
					mypDialog.cancel();
					Utils.showToast("抱歉，预约失败！");
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};
}
