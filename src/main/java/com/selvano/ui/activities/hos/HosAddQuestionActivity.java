/*
 * Collects a question from the form and checks title, content and network on the UI thread. It
 * then saves the question through QuestionService on a worker thread and reports the outcome
 * through a Handler message. Department choices come from DataCacheManager.getCacheAdmOffs, and
 * the spinner holds their texts in the same order, so a selected position indexes admOffs
 * directly.
 */
package com.selvano.ui.activities.hos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.cache.data.DataCacheManager;
import com.selvano.core.QuestionService;
import com.selvano.core.model.QuestionModel;
import com.selvano.core.model.SelectModel;
import com.selvano.ui.activities.BaseActivity;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.List;

/**
 * 向医院提问：标题、病情描述与科室，可匿名；提交后回到问题列表
 */
public class HosAddQuestionActivity extends BaseActivity implements View.OnClickListener {
	private static final int SAVE_END = 1, SAVE_ERROR = 2;
	private EditText txtTitle, txtContent;
	private Spinner spAdmOff;
	private CheckBox cbNmtw;
	private int HmUid;
	private List<SelectModel> admOffs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_add_question);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		tvNav.setText("我要提问");
		// 0 when the extra is absent; it is copied into the saved question unchanged.
		HmUid = getIntent().getIntExtra("HmUid", 0);
		txtTitle = findEditText(R.id.txtTitle);
		txtContent = findEditText(R.id.txtContent);
		cbNmtw = (CheckBox) findViewById(R.id.cbNmtw);
		spAdmOff = (Spinner) findViewById(R.id.spAdmOff);
		admOffs = DataCacheManager.getCacheAdmOffs();
		// Items are added in admOffs order, which keeps spinner positions and list indexes
		// aligned.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		for (SelectModel m : admOffs) {
			adapter.add(m.getSelectText());
		}
		spAdmOff.setAdapter(adapter);
		findImageButton(R.id.btnback).setOnClickListener(this);
		findButton(R.id.btnOk).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			submit();
			break;
		case R.id.btnback:
			Intent intent = new Intent(this, MainTopLeftDialogActivity.class);
			// hosIndex 1 makes the back menu show its return-to-hospital button.
			intent.putExtra("hosIndex", 1);
			startActivity(intent);
			break;
		}
	}

	private void submit() {
		// Input is trimmed so that whitespace alone counts as empty. The checks run in order and
		// stop at the first failure, so the network is checked only once both fields are filled.
		if (txtTitle.getText().toString().trim().length() == 0) {
			Utils.showToast("请输入问题标题！");
			return;
		}
		if (txtContent.getText().toString().trim().length() == 0) {
			Utils.showToast("请输入病情描述！");
			return;
		}
		if (!NetWork.IsNetWorkAvailable()) {
			Utils.showToast(getString(R.string.network_error));
			return;
		}
		final QuestionModel model = new QuestionModel();
		model.setTWBT(txtTitle.getText().toString().trim());
		model.setBQMS(txtContent.getText().toString().trim());
		model.setHmUid(HmUid);
		// Parses the selected old department ID. An empty department list leaves the position at
		// -1, which get rejects with an exception.
		model.setLBID(Integer.parseInt(admOffs.get(spAdmOff.getSelectedItemPosition()).getSelectValue()));
		model.setTWZID(Utils.getUserId());
		// Only a user with an ID above 0 gets a name; otherwise TWZ stays unset, while TWZID still
		// receives the ID.
		if (Utils.getUserId() > 0) {
			model.setTWZ(Utils.getUserName());
		}
		model.setCSMC(Global.CITY_NAME);
		// The anonymity box is sent as "1" when checked and "0" otherwise.
		model.setNMTW(cbNmtw.isChecked() ? "1" : "0");
		new Thread(new Runnable() {
			public void run() {
				int id;
				try {
					id = new QuestionService().save(model);
				} catch (Exception e) {
					id = 0;
				}
				// The Handler is created on the UI thread along with this activity, so the toast
				// and finish in handleMessage run there.
				handler.obtainMessage(id > 0 ? SAVE_END : SAVE_ERROR).sendToTarget();
			}
		}).start();
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SAVE_END) {
				Utils.showToast("提问成功！");
				// Finishing closes the form and returns to the screen that opened it.
				finish();
			} else {
				Utils.showToast("提问失败，请稍后再试！");
			}
		}
	};
}
