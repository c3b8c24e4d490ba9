/*
 * Shows the doctor and appointment slot passed in the launching intent, loads the logged-in user's
 * patient list from the server, and posts a booking for the chosen patient. The fields clients,
 * position and uri_id hold the shared selection: the first load picks index 0, and later a tap in
 * the patient dialog or a result from the add or edit screen changes it. Each network call first
 * checks for connectivity and a logged-in user, then passes its parameter string through
 * DesUtil.getParam and sends it as a single field. A successful booking builds an OrderDetail from
 * the doctor, slot, patient and returned number, opens AppointmentInfoActivity and closes this
 * screen.
 */
package com.nortarex.selvano.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortarex.adapter.UrinameAdapter;
import com.nortarex.model.AppointmentDate;
import com.nortarex.model.Client;
import com.nortarex.model.Doctor;
import com.nortarex.model.OrderDetail;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.myview.SetHeightListView;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.IntroduceActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.selvano.center.LoginActivity;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交预约页面
 */
public class SubmitAppointmentDocActivity extends BaseActivity {

    /**
     * 患者姓名
     */
    private Button btnUriname;

    /**
     * Made visible only when a loaded patient list is non-empty; it opens the edit screen for the
     * patient at position.
     */
    private Button btnEditClient;
    /**
     * 图像
     */
    private ImageView ivIcon;
    /**
     * 医生姓名
     */
    private TextView tvDoc_name;
    /**
     * 职称
     */
    private TextView tvPosition;
    /**
     * 科室
     */
    private TextView tvDepartment;

    /**
     * 医院
     */
    private TextView tvHospital;

    /**
     * 预约时间
     */
    private TextView tvTime;
    /**
     * Image loader set up in initData with a placeholder and a failure image, used for the
     * doctor's photo.
     */
    private FinalBitmap fb;
    /**
     * Read from the "doctor" extra; when it is null the header fields stay blank, but a successful
     * booking still reads its fields.
     */
    private Doctor doctor;
    /**
     * Read from the "appointmentDate" extra; its dpw id and time are sent when booking.
     */
    private AppointmentDate appointmentDate;

    /**
     * 患者列表
     */
    private List<Client> clients;
    /**
     * Index into clients of the selected patient; it starts at 0, so the first load selects the
     * first entry.
     */
    private int position;
    /**
     * Id of the selected patient sent as uri_id; it stays 0 until a non-empty list loads or a row
     * is tapped.
     */
    private int uri_id;

    /**
     * 患者列表dialog
     */
    private Dialog reNameDialog;

    /**
     * Rebuilt with the current clients list each time the dialog opens.
     */
    private UrinameAdapter adapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.submit_appointment_doc);

    }

    @Override
    protected void initView() {
        // The right title button opens the service introduction page in onClick.
        btnRight.setVisibility(View.VISIBLE);
        tvTitle.setText("提交预约");

        btnUriname = (Button) findViewById(R.id.btnUriname);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        tvDoc_name = (TextView) findViewById(R.id.tvDoc_name);
        tvPosition = (TextView) findViewById(R.id.tvPosition);
        tvDepartment = (TextView) findViewById(R.id.tvDepartment);
        tvHospital = (TextView) findViewById(R.id.tvHospital);
        tvTime = (TextView) findViewById(R.id.tvTime);
        btnEditClient = (Button) findViewById(R.id.btnEditClient);

    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void initData() {
        fb = FinalBitmap.create(this);
        fb.configLoadingImage(R.drawable.image_bg00);
        fb.configLoadfailImage(R.drawable.image_fail);
        doctor = (Doctor) getIntent().getSerializableExtra("doctor");
        if (doctor != null) {
            tvHospital.setText(doctor.getHosp_dept_name());
            tvDoc_name.setText(doctor.getDoc_name());
            tvPosition.setText(doctor.getPosition_name());
            tvDepartment.setText(doctor.getDept_name_many());
            fb.display(ivIcon, doctor.getDoc_pic());
        }
        appointmentDate = (AppointmentDate) getIntent().getSerializableExtra("appointmentDate");
        if (appointmentDate != null) {
            tvTime.setText(appointmentDate.getDate() + " " + appointmentDate.getTime());
        }
        // On first load position is still 0.
        getClientInfo(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code, not the request code. Code 2 moves the selection to the old
        // list size and reloads: with 3 patients, position becomes 3, so the reloaded list's
        // fourth entry is selected. Code 3 reloads and keeps the current selection.
        switch (resultCode) {
            case 2:
                if (clients != null) {
                    position = clients.size();
                }
                getClientInfo(position);
                break;
            case 3:
                getClientInfo(position);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                submitAppintment();
                break;
            case R.id.btnUriname:
                showDialog();
                break;
            case R.id.btnEditClient:
                Intent intentEdit = new Intent(SubmitAppointmentDocActivity.this, EditClientActivity.class);
                Bundle mBundle = new Bundle();
                // Hands the edit screen the currently selected patient; this needs clients to be
                // loaded and position to be within it.
                mBundle.putSerializable("client", clients.get(position));
                intentEdit.putExtras(mBundle);
                // Request code 3 matches the result code 3 that onActivityResult treats as an
                // edit.
                startActivityForResult(intentEdit, 3);

                break;
            case R.id.btnAddClient:
                Intent intentAdd = new Intent(SubmitAppointmentDocActivity.this, AddClientActivity.class);
                // Request code 2 matches the result code 2 that onActivityResult treats as an
                // added patient.
                startActivityForResult(intentAdd, 2);
                break;
            case R.id.btnRight:
                Intent intent = new Intent(this, IntroduceActivity.class);
                intent.putExtra("title", "预约挂号");
                intent.putExtra("function", "掌上淘医预约挂号服务");
                intent.putExtra("content", "掌上淘医预约挂号服务是由示例健康站健康云平台聚合全国数万知名医院为网民提供在线挂号服务的云平台产品，帮助数千万网民解决挂号难题。");
                intent.putExtra("url", "http://registration-mobile.example");
                startActivity(intent);
                break;
            default:
                break;
        }
        // Every click, handled here or not, is passed on to the base class.
        super.onClick(v);
    }

    /**
     * 选择就诊者
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The parameter shadows the field, so the qualified name is needed to store the tapped
            // index.
            SubmitAppointmentDocActivity.this.position = position;
            btnUriname.setText(clients.get(position).getUri_name());
            uri_id = clients.get(position).getUri_id();
            // reNameDialog is always set by showDialog before this listener can be attached, so it
            // is non-null here.
            reNameDialog.dismiss();

        }
    };


    /**
     * 获取就诊者信息
     *
     * @param position 默认选中的就诊者下标
     */
    private void getClientInfo(final int position) {

        // 判断是否有网络
        if (!AbAppUtil.isNetworkAvailable(context)) {
            // Without a network only a toast is shown; the list is not fetched and the selection
            // is unchanged.
            AbToastUtil.showToast(this, "无网络，请检查网络配置");

        } else {
            MyAppliction appliction = ((MyAppliction) getApplication());
            // No stored user means the session is gone, so the login screen is opened and this
            // screen closes.
            if (appliction.getUserParam() == null) {
                AbToastUtil.showToast(SubmitAppointmentDocActivity.this, "操作失败,请重新登录");
                startActivity(new Intent(SubmitAppointmentDocActivity.this, LoginActivity.class));
                SubmitAppointmentDocActivity.this.finish();
            } else {
                AjaxParams params = new AjaxParams();

                params.put("action", "useritem");
                params.put("userid", appliction.getUserParam().getId());
                AjaxParams paramsDes = new AjaxParams();
                // The whole plain parameter string is handed to DesUtil.getParam and sent as the
                // single "param" field.
                paramsDes.put("param", DesUtil.getParam(params.toString()));

                FinalHttp fh = new FinalHttp();
                Log.e("cai", ">>>>" + params.toString());
                Log.e("cai", "param>>>" + paramsDes.toString());
                // The request is asynchronous; the callbacks below run later and update the views
                // and the shared fields.
                fh.post("http://appointments-api.example/YuyueApi.aspx", paramsDes, new AjaxCallBack<Object>() {

                    @Override
                    public void onStart() {
                        ProgressUtil.showCustomProgrssDialog(context);
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        ProgressUtil.hideCustomProgressDialog();
                        AbToastUtil.showToast(context, "服务器异常" + strMsg);
                        super.onFailure(t, strMsg);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        Log.e("cai", ">>>" + t.toString());
                        ProgressUtil.hideCustomProgressDialog();
                        Gson gson = new Gson();
                        // The body is parsed as a JSON array of Client and replaces the whole
                        // list.
                        clients = gson.fromJson(t.toString(), new TypeToken<List<Client>>() {
                        }.getType());
                        if (clients != null && clients.size() > 0) {

                            // Uses the position captured when the call was made, which must be a
                            // valid index in the new list.
                            btnUriname.setText(clients.get(position).getUri_name());
                            uri_id = clients.get(position).getUri_id();
                            btnEditClient.setVisibility(View.VISIBLE);
                        } else {
                            // An empty or null list hides the edit button and asks the user to add
                            // a patient first.
                            btnEditClient.setVisibility(View.GONE);
                            AbToastUtil.showToast(context, "暂无就诊者，请先添加就诊者");
                        }
                        super.onSuccess(t);
                    }
                });

            }
        }

    }

    /**
     * 显示患者列表dialog
     *
     */
    private void showDialog() {
        // A new dialog is built on every tap, so earlier instances are not reused.
        reNameDialog = new Dialog(this, R.style.ChoiceDialogs);
        reNameDialog.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View reNameView = inflater.inflate(R.layout.select_window, null);
        SetHeightListView listview = (SetHeightListView) reNameView.findViewById(R.id.lvDepartment);

        listview.setOnItemClickListener(onItemClickListener);

        // More than nine patients fix the list at height 550; nine or fewer keep the list view's
        // default sizing.
        if (clients != null && clients.size() > 9) {
            listview.setListViewHeight(550);
        }
        adapter = new UrinameAdapter(context);
        // clients may still be null here if no list has loaded yet.
        adapter.setData(clients);
        listview.setAdapter(adapter);

        TextView tvTitle = (TextView) reNameView.findViewById(R.id.tvTitle);
        tvTitle.setText("选择就诊者");
        ImageButton btnClose = (ImageButton) reNameView.findViewById(R.id.btnColse);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reNameDialog.dismiss();
            }
        });
        // The content view wraps its content in both directions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        reNameDialog.addContentView(reNameView, params);
        reNameDialog.show();
    }

    /**
     * 提交预约
     */
    private void submitAppintment() {

        // 判断是否有网络
        if (!AbAppUtil.isNetworkAvailable(context)) {
            AbToastUtil.showToast(this, "无网络，请检查网络配置");

        } else {
            MyAppliction appliction = ((MyAppliction) getApplication());
            if (appliction.getUserParam() == null) {
                AbToastUtil.showToast(SubmitAppointmentDocActivity.this, "操作失败,请重新登录");
                startActivity(new Intent(SubmitAppointmentDocActivity.this, LoginActivity.class));
                SubmitAppointmentDocActivity.this.finish();
            } else {
                AjaxParams params = new AjaxParams();
                // Booking parameters: the user's id and name, the slot's dpw id, the selected
                // patient id and part of the slot time.
                params.put("action", "addyuyue");
                params.put("userid", appliction.getUserParam().getId());
                params.put("username", appliction.getUserParam().getUserName());
                params.put("work_id", appointmentDate.getDpw_id());
                params.put("uri_id", uri_id + "");
                // Sends only the characters at indexes 3 and 4 of the time string, so that string
                // must be at least five characters long.
                params.put("time", appointmentDate.getTime().substring(3, 5));
                AjaxParams paramsDes = new AjaxParams();
                paramsDes.put("param", DesUtil.getParam(params.toString()));

                FinalHttp fh = new FinalHttp();
                Log.e("cai", ">>>>" + params.toString());
                Log.e("cai", "param>>>" + paramsDes.toString());
                fh.post("http://appointments-api.example/YuyueApi.aspx", paramsDes, new AjaxCallBack<Object>() {

                    @Override
                    public void onStart() {
                        ProgressUtil.showCustomProgrssDialog(context);
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        ProgressUtil.hideCustomProgressDialog();
                        AbToastUtil.showToast(context, "服务器异常" + strMsg);
                        super.onFailure(t, strMsg);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        Log.e("cai", ">>>" + t.toString());
                        ProgressUtil.hideCustomProgressDialog();
                        String jsonStr = t.toString();
                        // An empty body is reported as a failed booking and nothing else is done.
                        if (jsonStr != null && !"".equals(jsonStr)) {

                            try {
                                // Only the first object of the returned array is read; its "state"
                                // decides the outcome.
                                JSONArray jsonArray = new JSONArray(jsonStr);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                String state = jsonObject.getString("state");
                                // State -1 shows the server message and returns early, so
                                // super.onSuccess is skipped.
                                if (state.equals("-1")) {
                                    AbToastUtil.showToast(context, jsonObject.getString("msg"));
                                    return;
                                } else if (state.equals("1")) {
                                    AbToastUtil.showToast(context, jsonObject.getString("msg"));
                                    Intent intentAppointment = new Intent(SubmitAppointmentDocActivity.this, AppointmentInfoActivity.class);
                                    OrderDetail orderDetail = new OrderDetail();
                                    // The doctor id is held as a string and parsed into the int
                                    // field of OrderDetail.
                                    orderDetail.setDoc_id(Integer.parseInt(doctor.getDoc_id()));
                                    orderDetail.setHosp_dept_name(doctor.getHosp_dept_name());
                                    orderDetail.setDoc_name(doctor.getDoc_name());
                                    // Patient details come from the entry at position, the same
                                    // one whose uri_id was sent.
                                    orderDetail.setLegal_person_num(clients.get(position).getLegal_person_num());
                                    orderDetail.setContacts_phone(clients.get(position).getContacts_phone());
                                    orderDetail.setDept_name_many(doctor.getDept_name_many());
                                    orderDetail.setTime_bucket(appointmentDate.getTime());
                                    orderDetail.setDpw_date(appointmentDate.getDate());
                                    orderDetail.setDpr_name(clients.get(position).getUri_name());
                                    // The registration number comes from the server response
                                    // rather than from local data.
                                    orderDetail.setDpr_num(jsonObject.getString("regnum"));

                                    Bundle mBundle = new Bundle();
                                    mBundle.putSerializable("orderDetail", orderDetail);
                                    intentAppointment.putExtras(mBundle);
                                    startActivity(intentAppointment);
                                    // Closing this screen means Back from the confirmation page
                                    // does not return to the filled form.
                                    SubmitAppointmentDocActivity.this.finish();
                                }
                            } catch (JSONException e) {
                                // A malformed response is only printed; the progress dialog has
                                // already been hidden, so the user sees no change.
                                e.printStackTrace();
                            }

                            super.onSuccess(t);
                        } else {
                            AbToastUtil.showToast(context, "预约失败！");
                        }
                    }
                });

            }
        }

    }

}
