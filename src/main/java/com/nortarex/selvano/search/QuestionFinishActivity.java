/*
 * Shows the confirmation screen after a question is submitted, along with up to two similar
 * questions fetched from the server. The fetch uses the department and illness names passed in the
 * Intent. initData reads those extras and starts the request. The success callback fills the two
 * slots and hides any that have no data, and onClick later uses the stored list to open the chosen
 * question. Other buttons return to the home screen or open an introduction page.
 */
package com.nortarex.selvano.search;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortarex.model.Similarquestion;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.HomeActivity;
import com.nortarex.selvano.IntroduceActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.selvano.center.LoginActivity;
import com.selvano.app.AppManager;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * ClassName: QuestionFinishActivity 提交问题结果(提交成功)
 *
 */
public class QuestionFinishActivity extends BaseActivity {

    /**
     * 科室, 疾病名称
     */
    private String deptname, sickplaname;

    /**
     * 相似问题标题
     */
    private TextView tvTitle1, tvTitle2;
    /**
     * 相似问题内容
     */
    private TextView tvContent1, tvContent2;

    /**
     * 相似问题
     */
    private List<Similarquestion> similarquestions;

    /**
     * Rows that wrap the first and second similar question; each is hidden when the reply has no
     * entry for it.
     */
    private LinearLayout llSim1, llSim2;

    @Override
    protected void setContentView() {
        setContentView(R.layout.submit_quesion_finish);
    }

    @Override
    protected void initView() {
        tvTitle.setText("E 问医答");
        btnRight.setVisibility(View.VISIBLE);

        tvTitle1 = (TextView) findViewById(R.id.tvTitle1);
        tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
        tvContent1 = (TextView) findViewById(R.id.tvContent1);
        tvContent2 = (TextView) findViewById(R.id.tvContent2);

        llSim1 = (LinearLayout) findViewById(R.id.llSim1);
        llSim2 = (LinearLayout) findViewById(R.id.llSim2);
    }

    @Override
    protected void initData() {
        // Either extra is null if the starting Intent did not set it.
        deptname = getIntent().getStringExtra("deptname");
        sickplaname = getIntent().getStringExtra("sickplaname");

        getSimilarquestion();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llSim1:
                // 相似问题1
                if (similarquestions == null || similarquestions.size() < 1) {
                    // The size check stops a click made before the reply arrives, or with an empty
                    // reply, from indexing past the list.
                    break;
                }
                Intent intentSim1 = new Intent(this, SimilarQuestionActivity.class);
                intentSim1.putExtra("queid", similarquestions.get(0).getQue_id());
                startActivity(intentSim1);
                break;
            case R.id.llSim2:
                // 相似问题2
                if (similarquestions == null || similarquestions.size() < 2) {
                    // A second entry is needed, so this row does nothing after a one-item reply.
                    break;
                }
                Intent intentSim2 = new Intent(this, SimilarQuestionActivity.class);
                intentSim2.putExtra("queid", similarquestions.get(1).getQue_id());
                startActivity(intentSim2);
                break;
            case R.id.btnZy: // 首页
            case R.id.btnBackTy: // 首页
                // The activities tracked by AppManager are ended before the home screen opens.
                AppManager.getAppManager().finishAllActivity();
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.btnRight:
                Intent intent = new Intent(this, IntroduceActivity.class);
                intent.putExtra("title", "E 问医答");
                intent.putExtra("function", "健康云平台在线问答服务");
                intent.putExtra("content", "健康云平台在线问答服务是由示例公司聚合全国数十万知名专家医生为网民提供在线问答服务的云平台产品，帮助数千万网民解决健康问题。");
                intent.putExtra("url", "http://ask.m.health-portal.example/");
                startActivity(intent);
                break;
            default:
                break;
        }
        // The base handler runs after this switch for every id, including the ones handled above.
        super.onClick(view);
    }

    /**
     * 相似问题
     */
    private void getSimilarquestion() {

        // Without a network no request is made, so the slots keep their layout text and
        // similarquestions stays null.
        if (!AbAppUtil.isNetworkAvailable(context)) {
            AbToastUtil.showToast(this, "无网络，请检查网络配置");
            return;
        }

        final MyAppliction appliction = (MyAppliction) getApplication();
        // A missing user is sent to the login screen, and this screen is closed.
        if (appliction.getUserParam() == null) {
            AbToastUtil.showToast(this, "操作失败,请重新登录");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        AjaxParams params = new AjaxParams();
        params.put("action", "similarquestion");
        params.put("deptname", deptname);
        params.put("sickplaname", sickplaname);
        // topnum is 2, matching the two slots on screen; the code below reads only indexes 0 and
        // 1.
        params.put("topnum", "2");

        AjaxParams paramsDes = new AjaxParams();
        paramsDes.put("param", DesUtil.getParam(params.toString()));
        FinalHttp fh = new FinalHttp();
        Log.e("debug", "param>>>" + paramsDes.toString());
        fh.post("http://api.health-portal.example/AskApi.aspx", paramsDes, new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                ProgressUtil.showCustomProgrssDialog(context);
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // On failure only the dialog is closed; the slots keep their layout text.
                ProgressUtil.hideCustomProgressDialog();
                Log.e("debug", ">>>" + strMsg);

                super.onFailure(t, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                Log.e("debug", ">>>" + t.toString());
                ProgressUtil.hideCustomProgressDialog();
                String jsonStr = t.toString();
                // An empty body returns before parsing, which leaves similarquestions null and the
                // click handlers inert.
                if (jsonStr == null || "".equals(jsonStr)) {
                    return;
                }

                Gson gson = new Gson();
                // The body is parsed as a JSON array of Similarquestion.
                similarquestions = gson.fromJson(t.toString(), new TypeToken<List<Similarquestion>>() {
                }.getType());
                if (similarquestions != null && similarquestions.size() > 0) {
                    // 设置相似问题
                    tvTitle1.setText(similarquestions.get(0).getTitle());
                    tvContent1.setText(similarquestions.get(0).getContents());
                    // One result fills slot 1 and hides slot 2, two results fill both slots, and
                    // none hides both rows.
                    if (similarquestions.size() == 1) {
                        llSim2.setVisibility(View.GONE);
                        tvTitle2.setVisibility(View.GONE);
                        tvContent2.setVisibility(View.GONE);
                    } else {
                        tvTitle2.setText(similarquestions.get(1).getTitle());
                        tvContent2.setText(similarquestions.get(1).getContents());
                    }
                } else {
                    llSim1.setVisibility(View.GONE);
                    llSim2.setVisibility(View.GONE);
                }
                super.onSuccess(t);
            }
        });
    }
}
