/*
 * Shows the signed-in user's appointment list with pull-down refresh and pull-up paging, and links
 * to booking by doctor and to an introduction screen. initData starts the first load. The header
 * and footer listeners set the page counters and then call updata with a type code. In each
 * callback that code decides which indicator to stop and whether the page replaces or extends the
 * list. pageindex is the page being requested and pageTemp the page to fall back to when a request
 * fails or comes back empty, while the scroll listener records the position restored after an
 * appended page.
 */
package com.nortarex.selvano.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbListViewFooter;
import com.ab.view.pullview.AbPullToRefreshView;
import com.nortarex.adapter.MakeAppointmentAdapter;
import com.nortarex.model.OrderDetail;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.IntroduceActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.nortarex.util.JsonNetParse;
import com.selvano.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * ClassName: MakeAppointmentActivity 预约挂号
 *
 */
public class MakeAppointmentActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    /**
     * 下拉刷新控件
     */
    private AbPullToRefreshView mAbPullToRefreshView = null;

    private ListView listView;
    private AbListViewFooter footerView;

    /**
     * 预约列表
     */
    private List<OrderDetail> list;
    private MakeAppointmentAdapter adapter;

    private Button btnFaildata;
    private TextView tvNodata;

    /**
     * Page being requested: it starts at 1, a header refresh resets it to 1, and each footer load
     * raises it by one.
     */
    private int pageindex = 1;
    /**
     * Rows per page; a reply with fewer rows than this is treated as the last page.
     */
    private int pagesize = 15;
    /**
     * Holds pageindex from before its last change. It is copied back after a failure, with no
     * network, or when a later page comes back empty, so the next footer load asks for the same
     * page again.
     */
    private int pageTemp = 1;

    /**
     * 保存listview滑动的位置
     */
    private int scrollPos;
    /**
     * 保存listview头部的位置
     */
    private int scrollTop;

    @Override
    protected void setContentView() {
        setContentView(R.layout.make_appointment);
    }

    @Override
    protected void initView() {
        // The right title button is shown because onClick uses it to open the introduction screen.
        btnRight.setVisibility(View.VISIBLE);
        tvTitle.setText("预约挂号");

        btnFaildata = (Button) findViewById(R.id.btnFaildata);
        tvNodata = (TextView) findViewById(R.id.tvNodata);

        listView = (ListView) findViewById(R.id.listView);

        // The adapter starts empty; rows arrive through setData after the first successful reply.
        adapter = new MakeAppointmentAdapter(this);
        listView.setAdapter(adapter);

        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
    }

    @Override
    protected void initListener() {
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);

        listView.setOnItemClickListener(new AppointmentOnItem());
        listView.setOnScrollListener(scrollListener);
    }

    @Override
    protected void initData() {
        // footerView is only read in this class for its height, when scrollTop is computed.
        footerView = new AbListViewFooter(this);
        // list must exist before updata runs, because the callbacks clear and fill it.
        list = new ArrayList<>();

        updata(1);
    }

    /**
     * 查询预约数据
     *
     * @param type 1 首次加载, 2 下拉刷新, 3 上拉加载更多
     *
     */
    private void updata(final int type) {
        // With no network the request is not sent. The page counter is rolled back and both
        // refresh indicators are stopped, since either gesture can reach this path.
        if (!AbAppUtil.isNetworkAvailable(context)) {
            pageindex = pageTemp;
            AbToastUtil.showToast(context, "无网络，请先检查网络配置");
            if (mAbPullToRefreshView != null) {
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
            }
            showFaildata();
            return;
        }

        MyAppliction appliction = (MyAppliction) getApplication();
        // Without a logged-in user there is no id to send, so the call ends with a toast.
        if (appliction.getUserParam() == null) {
            AbToastUtil.showToast(this, "操作失败");
            return;
        }

        AjaxParams params = new AjaxParams();
        params.put("action", "myplanlist");
        params.put("userid", appliction.getUserParam().getId() + "");
        params.put("pagesize", pagesize + "");
        params.put("pageindex", pageindex + "");
        Log.e("debug", ">>>" + params.toString());
        // The plain parameters are serialized, passed through DesUtil.getParam and sent as one
        // "param" field.
        AjaxParams paramsDes = new AjaxParams();
        paramsDes.put("param", DesUtil.getParam(params.toString()));
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.health-portal.example/YuyueApi.aspx", paramsDes, new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                // Disabling the list during the request keeps item clicks from reading list while
                // it may be replaced.
                listView.setEnabled(false);
                // Only the first load shows the progress dialog; refresh and paging use the pull
                // view's own indicators.
                if (type == 1) {
                    ProgressUtil.showCustomProgrssDialog(context);
                }
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Rolls back the page, so a failed footer load from page 2 to page 3 leaves
                // pageindex at 2.
                pageindex = pageTemp;
                listView.setEnabled(true);
                switch (type) {
                    case 1:
                        ProgressUtil.hideCustomProgressDialog();
                        showFaildata();
                        break;
                    case 2:
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        break;
                    case 3:
                        mAbPullToRefreshView.onFooterLoadFinish();
                        break;
                }
                AbToastUtil.showToast(context, "查找预约数据失败");
                super.onFailure(t, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                Log.e("debug", ">>>" + t.toString());

                listView.setEnabled(true);
                switch (type) {
                    case 1:
                        ProgressUtil.hideCustomProgressDialog();
                        break;
                    case 2:
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        break;
                    case 3:
                        mAbPullToRefreshView.onFooterLoadFinish();
                        break;

                }

                List<OrderDetail> newList = JsonNetParse.parseAppointmentList(t.toString());
                if (newList != null && newList.size() > 0) {
                    mAbPullToRefreshView.setVisibility(View.VISIBLE);
                    // With pagesize 15, a reply of 12 rows turns paging off, while a reply of 15
                    // keeps it on.
                    if (newList.size() < pagesize) {
                        mAbPullToRefreshView.setLoadMoreEnable(false);
                    } else {
                        mAbPullToRefreshView.setLoadMoreEnable(true);
                    }

                    // A first load or refresh replaces the rows; a footer load appends them.
                    if (type == 1 || type == 2) {
                        list.clear();
                    }
                    list.addAll(newList);
                    adapter.setData(list);
                    // After a replace the list jumps to the top. After an append it returns to the
                    // position saved by scrollListener, so the visible rows do not move.
                    if (type == 1 || type == 2) {
                        listView.setSelection(0);
                    } else {
                        listView.setSelectionFromTop(scrollPos, scrollTop);
                    }

                    showListView();

                } else {
                    // An empty first page shows the no-data state. An empty later page keeps the
                    // rows shown, stops further paging and rolls the page counter back.
                    if (type == 1 || type == 2) {
                        AbToastUtil.showToast(context, "没有数据");
                        showNodata();
                    } else {
                        AbToastUtil.showToast(context, "已经没有更多预约数据");
                        mAbPullToRefreshView.setLoadMoreEnable(false);
                        pageindex = pageTemp;
                    }
                }
                super.onSuccess(t);
            }

        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Retrying from the failure button repeats a first load, including the progress
            // dialog.
            case R.id.btnFaildata:
                updata(1);
                break;
            case R.id.llAppointmentHosp:
                Toast.makeText(this, "该功能暂未开放，敬请期待！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.llAppointmentDoc:
                Intent intentDoctor = new Intent(this, AppointmentActivity.class);
                intentDoctor.putExtra("type", "doctor");
                startActivity(intentDoctor);
                break;
            case R.id.btnRight:
                Intent intent = new Intent(this, IntroduceActivity.class);
                intent.putExtra("title", "预约挂号");
                intent.putExtra("function", "掌上淘医预约挂号服务");
                intent.putExtra("content", "掌上淘医预约挂号服务是由示例公司健康云平台聚合全国数万知名医院为网民提供在线挂号服务的云平台产品，帮助数千万网民解决挂号难题。");
                intent.putExtra("url", "http://guahao.m.health-portal.example");
                startActivity(intent);
                break;
        }

    }

    /**
     * Saves the current page before moving to the next: pageindex 2 becomes pageTemp 2, and the
     * request asks for page 3.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        pageTemp = pageindex;
        pageindex += 1;
        updata(3);
    }

    /**
     * Always asks for page 1 and keeps the old page in pageTemp for rollback.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        Log.e("debug", ">>>刷新");
        pageTemp = pageindex;
        pageindex = 1;
        updata(2);
    }

    /**
     * Keeps scrollPos and scrollTop current for the setSelectionFromTop call made after an
     * appended page.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // SCROLL_STATE_FLING惯性状态滑动
            // SCROLL_STATE_IDLE停滞状态
            // SCROLL_STATE_TOUCH_SCROLL手动滑动
            if (scrollState == SCROLL_STATE_IDLE) {
                // 保存当前listview滑动时的位置
                scrollPos = listView.getFirstVisiblePosition();
            }
            // 获取当前listvie头部位置
            if (list != null) {
                // scrollTop is the first visible child's top minus the footer height, or 0 when
                // the list has no children.
                View v = listView.getChildAt(0);
                scrollTop = (v == null) ? 0 : (v.getTop() - footerView.getFooterHeight());
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    class AppointmentOnItem implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes list directly, so the adapter's rows must follow the same order as
            // list.
            Intent intent = new Intent(context, AppointmentInfoActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("orderDetail", (Serializable) list.get(position));
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    /**
     * Each of these three methods shows one of the list, the retry button or the no-data text and
     * hides the other two.
     */
    private void showListView() {
        mAbPullToRefreshView.setVisibility(View.VISIBLE);
        btnFaildata.setVisibility(View.GONE);
        tvNodata.setVisibility(View.GONE);
    }

    private void showFaildata() {
        mAbPullToRefreshView.setVisibility(View.GONE);
        btnFaildata.setVisibility(View.VISIBLE);
        tvNodata.setVisibility(View.GONE);
    }

    private void showNodata() {
        mAbPullToRefreshView.setVisibility(View.GONE);
        btnFaildata.setVisibility(View.GONE);
        tvNodata.setVisibility(View.VISIBLE);
    }
}
