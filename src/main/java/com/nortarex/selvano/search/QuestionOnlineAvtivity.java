/*
 * Collects a question's title, description, optional department, disease and photo, and posts them
 * to the ask API. The department list is the cached list minus its first entry. Choosing a
 * department rebuilds the disease list from cached disease data, so a disease can be picked only
 * after a department. One dialog field serves both the selection lists and the photo-source
 * choice, and their buttons share onClick. submit checks the input, packs the parameters with an
 * optional Base64 JPEG, encrypts them into one field, and opens the finish screen when the reply
 * reports success.
 */
package com.nortarex.selvano.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortarex.adapter.AddClientAdapter;
import com.nortarex.adapter.DepartmentAdapter;
import com.nortarex.model.AdmOffModel;
import com.nortarex.model.Admoff;
import com.nortarex.model.ReturnMessage;
import com.nortarex.model.Sickpla;
import com.nortarex.model.UserModel;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.AdmOffUtil;
import com.nortarex.util.DesUtil;
import com.selvano.R;
import com.selvano.cache.data.DataCacheManager;
import com.selvano.core.model.DiseaseModel;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线提问：标题、描述、科室与疾病，可附一张照片；提交后进入提问完成页。由医生页打开时（docid）向该医生提问
 */
public class QuestionOnlineAvtivity extends BaseActivity {
	/**
	 * Request codes that onActivityResult tells apart for the camera and the gallery.
	 */
	private static final int TAKE_PHOTO = 1, PICK_PHOTO = 2;
	private EditText etTitle, etDesc;
	private Button btnAdmOff, btnSickpla;
	private View rlShowPhoto;
	private ImageView ivPhoto;
	/**
	 * The most recently shown dialog. Each list or photo dialog replaces it, and the item and
	 * button handlers dismiss this one.
	 */
	private Dialog dialog;
	/**
	 * The attached photo, or null. The close button clears it, and so does a failed read of a
	 * result.
	 */
	private Bitmap photo;
	/**
	 * Doctor id from the intent. It is null when the screen is not opened from a doctor page, and
	 * it is sent as is.
	 */
	private String docid;
	private Admoff admoff;
	private Sickpla sickpla;
	private List<AdmOffModel> admOffs;
	private List<Sickpla> sickplas;

	@Override
	protected void setContentView() {
		setContentView(R.layout.question_online);
	}

	@Override
	protected void initView() {
		tvTitle.setText("在线提问");
		etTitle = (EditText) findViewById(R.id.etTitle);
		etDesc = (EditText) findViewById(R.id.etDesc);
		btnAdmOff = (Button) findViewById(R.id.btnAdmOff);
		btnSickpla = (Button) findViewById(R.id.btnSickpla);
		rlShowPhoto = findViewById(R.id.rl_show_photo);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
	}

	@Override
	protected void initData() {
		docid = getIntent().getStringExtra("docid");
		admOffs = AdmOffUtil.getCacheAdmOff();
		// The first cached entry is removed before the list is offered in the department dialog.
		admOffs.remove(0);
	}

	@Override
	protected void initListener() {
		btnAdmOff.setOnClickListener(this);
		btnSickpla.setOnClickListener(this);
		findViewById(R.id.llOk).setOnClickListener(this);
		findViewById(R.id.llPhoto).setOnClickListener(this);
		findViewById(R.id.img_add_question_colse).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAdmOff:
			DepartmentAdapter departments = new DepartmentAdapter(this);
			departments.setData(admOffs);
			showSelectDialog("选择科室", departments, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					selectAdmOff(admOffs.get(position));
					dialog.dismiss();
				}
			});
			break;
		case R.id.btnSickpla:
			// sickplas exists only after a department is chosen, so this check also keeps the loop
			// below from reading null.
			if (admoff == null) {
				AbToastUtil.showToast(this, "请先选择科室");
				break;
			}
			// The names are copied into an array for the adapter. Their positions line up with
			// sickplas, so a clicked position picks the matching Sickpla.
			String[] names = new String[sickplas.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = sickplas.get(i).getSickplaname();
			}
			AddClientAdapter diseases = new AddClientAdapter(this);
			diseases.setData(names);
			showSelectDialog("选择疾病", diseases, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					sickpla = sickplas.get(position);
					btnSickpla.setText(sickpla.getSickplaname());
					dialog.dismiss();
				}
			});
			break;
		case R.id.llPhoto:
			dialog = new Dialog(this, R.style.ChoiceDialogs);
			dialog.setContentView(R.layout.alert_dialog);
			dialog.findViewById(R.id.btn_take_photo).setOnClickListener(this);
			dialog.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
			dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
			dialog.show();
			break;
		case R.id.btn_take_photo:
			dialog.dismiss();
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			dialog.dismiss();
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					PICK_PHOTO);
			break;
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		case R.id.img_add_question_colse:
			// Dropping the photo means submit sends no queimg.
			photo = null;
			rlShowPhoto.setVisibility(View.GONE);
			break;
		case R.id.llOk:
			submit();
			break;
		}
		// super.onClick still closes the screen when btnBack is pressed.
		super.onClick(v);
	}

	/** 选定科室后，疾病从该科室的疾病中选 */
	private void selectAdmOff(AdmOffModel model) {
		admoff = new Admoff();
		// The department's numeric id is stored as a string because the request sends it as text.
		admoff.setAdmoffid(String.valueOf(model.getOldOffID()));
		admoff.setAdmoffname(model.getAddOffName());
		btnAdmOff.setText(model.getAddOffName());
		// The disease is reset because it may belong to the previous department.
		sickpla = null;
		btnSickpla.setText("选择疾病");
		sickplas = new ArrayList<Sickpla>();
		for (DiseaseModel disease : DataCacheManager.getDisList()) {
			// Keeps diseases with a positive id whose department id matches. Example: with
			// diseases marked 5 and 7 in the cache, choosing department 5 keeps only those marked
			// 5.
			if (disease.getSickPlaID() > 0 && disease.getSickPlaAdmOffID() == model.getOldOffID()) {
				Sickpla s = new Sickpla();
				s.setSickplaid(disease.getSickPlaID());
				s.setSickplaname(disease.getSickPlaName());
				s.setSickplaadmoffid(disease.getSickPlaAdmOffID());
				sickplas.add(s);
			}
		}
	}

	private void showSelectDialog(String title, BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
		dialog = new Dialog(this, R.style.ChoiceDialogs);
		dialog.setContentView(R.layout.select_window);
		((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
		// lvDepartment in select_window must be an AdapterView over a ListAdapter for this cast to
		// hold.
		AdapterView<android.widget.ListAdapter> list = (AdapterView<android.widget.ListAdapter>) dialog
				.findViewById(R.id.lvDepartment);
		list.setAdapter(adapter);
		list.setOnItemClickListener(listener);
		// The close button dismisses without a choice, so the earlier selection stays.
		dialog.findViewById(R.id.btnColse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result leaves the current photo as it was.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		try {
			if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
				photo = (Bitmap) data.getExtras().get("data");
			} else if (requestCode == PICK_PHOTO && data.getData() != null) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				photo = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (java.io.IOException e) {
			photo = null;
		}
		// decodeStream returns null for data it cannot decode, so the preview is shown only for a
		// real bitmap.
		if (photo != null) {
			ivPhoto.setImageBitmap(photo);
			rlShowPhoto.setVisibility(View.VISIBLE);
		}
	}

	private void submit() {
		String title = etTitle.getText().toString().trim();
		String desc = etDesc.getText().toString().trim();
		// Checks run in order and stop at the first problem: title, then description, then
		// network, then user.
		if (AbStrUtil.isEmpty(title)) {
			etTitle.requestFocus();
			AbToastUtil.showToast(this, "请输入问题标题");
			return;
		}
		if (AbStrUtil.isEmpty(desc)) {
			etDesc.requestFocus();
			AbToastUtil.showToast(this, "请输入问题描述");
			return;
		}
		if (!AbAppUtil.isNetworkAvailable(this)) {
			AbToastUtil.showToast(this, "无网络，请检查网络配置");
			return;
		}
		UserModel user = ((MyAppliction) getApplication()).getUserParam();
		if (user == null) {
			AbToastUtil.showToast(this, "操作失败,请重新登录");
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("action", "addask");
		params.put("userid", user.getId());
		params.put("username", user.getUserName());
		params.put("title", title);
		params.put("contents", desc);
		params.put("docid", docid);
		// Department and disease are sent only when chosen. The server gets neither key otherwise.
		if (admoff != null) {
			params.put("deptid", admoff.getAdmoffid());
			params.put("deptname", admoff.getAdmoffname());
		}
		if (sickpla != null) {
			params.put("sickplaid", String.valueOf(sickpla.getSickplaid()));
			params.put("sickplaname", sickpla.getSickplaname());
		}
		if (photo != null) {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
			// NO_WRAP keeps the Base64 text free of line breaks inside the parameter.
			params.put("queimg", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
		}
		AjaxParams paramsDes = new AjaxParams();
		// As in the order list, the plain parameters are encrypted and sent as the single "param"
		// field.
		paramsDes.put("param", DesUtil.getParam(params.toString()));
		new FinalHttp().post("http://api.example/AskApi.aspx", paramsDes, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				ProgressUtil.showCustomProgrssDialog("正在提交...", QuestionOnlineAvtivity.this);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ProgressUtil.hideCustomProgressDialog();
				AbToastUtil.showToast(QuestionOnlineAvtivity.this, "提交失败");
			}

			@Override
			public void onSuccess(Object t) {
				ProgressUtil.hideCustomProgressDialog();
				List<ReturnMessage> messages = new Gson().fromJson(t.toString(),
						new TypeToken<List<ReturnMessage>>() {
						}.getType());
				// Success means the first returned message has state 1. Otherwise its msg is
				// shown, or a generic failure when the list is null or empty.
				if (messages != null && messages.size() > 0 && messages.get(0).getState() == 1) {
					Intent intent = new Intent(QuestionOnlineAvtivity.this, QuestionFinishActivity.class);
					// The names go to the finish screen, and each is null when that field was not
					// chosen.
					intent.putExtra("deptname", admoff == null ? null : admoff.getAdmoffname());
					intent.putExtra("sickplaname", sickpla == null ? null : sickpla.getSickplaname());
					startActivity(intent);
					// Finishing means back from the finish screen does not return to the filled-in
					// form.
					finish();
				} else {
					AbToastUtil.showToast(QuestionOnlineAvtivity.this,
							messages == null || messages.isEmpty() ? "提交失败" : messages.get(0).getMsg());
				}
			}
		});
	}
}
