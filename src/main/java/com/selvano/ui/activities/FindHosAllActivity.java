/*
 * Shows the hospitals of one department, passed in as the ADMOFFID and ADMOFFNAME extras, in a
 * pull-to-refresh list that loads more rows on demand. onCreate wires the views and starts
 * LoadDataTask, which fetches page 1 off the main thread into hosList. HosAdapter renders that
 * shared list, and MoreDataTask appends later pages to it. If there is no network on the first
 * load, the handler shows the search_error panel, and tapping its message restarts the activity
 * with the same extras. The two city tabs pass the department on to their screens and finish this
 * one.
 */
package com.selvano.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.core.HosInfoService;
import com.selvano.core.model.HosInfoModel;
import com.selvano.ui.activities.hos.HosIndexActivity;
import com.selvano.ui.components.mylistview.RefreshableMoreListView;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有的医院列表
 */
public class FindHosAllActivity extends MyBaseActivity implements RefreshableMoreListView.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Message code the handler maps to showing the search_error panel; only LoadDataTask sends it.
     */
    private final int WHAT_DID_ERROR = 3;
    private Context context;
    public Button btnAllHos;
    public Button btnQHCS;
    public Button btnAtCity;
    public ImageButton btnBack;
    /**
     * Department name and id from the launching intent. The id defaults to 0 when absent, is sent
     * with every hospital request and is passed on to the sibling screens.
     */
    private String ADMOFFNAME;
    private int ADMOFFID;
    private HosAdapter hosAdapter;
    private LayoutInflater inflater;
    private RefreshableMoreListView mListView;
    /**
     * Rows the adapter shows. LoadDataTask replaces the whole list and MoreDataTask grows it, so
     * getCount and getView always read the current list through this field.
     */
    private List<HosInfoModel> hosList = null;
    /**
     * Page fetched by the latest MoreDataTask, kept in a field so onPostExecute can append it and
     * size the footer.
     */
    private List<HosInfoModel> hlist;
    private HosInfoService hosInfoService = new HosInfoService();

    public RelativeLayout search_error;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DID_ERROR:
                    search_error.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * The layout is set before the base onCreate runs. hosList starts empty so the adapter reports
     * zero rows until LoadDataTask finishes.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.find_hos_all);
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        context = this;
        Intent intent = getIntent();
        ADMOFFNAME = intent.getStringExtra("ADMOFFNAME");
        ADMOFFID = intent.getIntExtra("ADMOFFID", 0);
        tvNav.setText(ADMOFFNAME);

        hosList = new ArrayList<HosInfoModel>();

        hosAdapter = new HosAdapter();
        mListView = (RefreshableMoreListView) findViewById(R.id.list_view);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(hosAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);

        btnAllHos = (Button) findViewById(R.id.btnAllHos);
        btnAllHos.setOnClickListener(this);
        // Marks the all-hospitals tab as the current one; the other two tabs keep their layout
        // style.
        btnAllHos.setBackgroundResource(R.drawable.find_hos_nav_btn_foucs);
        btnAllHos.setTextSize(13);
        btnAllHos.setTextColor(Color.WHITE);

        search_error= (RelativeLayout) findViewById(R.id.search_error);
        TextView tvErrorMsg = (TextView)findViewById(R.id.tvErrorMsg);
        tvErrorMsg.setText(getResources().getString(R.string.network_error));
        // The error text also works as a retry control, handled in onClick.
        tvErrorMsg.setOnClickListener(this);

        btnQHCS = (Button) findViewById(R.id.btnQHCS);
        btnQHCS.setOnClickListener(this);

        btnAtCity = (Button) findViewById(R.id.btnAtCity);
        btnAtCity.setOnClickListener(this);
        // Shows the city stored in Global.CITY_NAME, which FindHosCityActivity sets when a city is
        // picked.
        btnAtCity.setText(Global.CITY_NAME);

        btnBack = (ImageButton) findViewById(R.id.btnback);
        btnBack.setOnClickListener(this);

        // Starts the first-page load; ll_loading stays visible until that load succeeds.
        new LoadDataTask().execute();

    }

    /**
     * Uses the tapped position to index hosList and stores that hospital's fields through
     * Utils.setHosParam. It then opens HosIndexActivity with no extras on the intent.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this, HosIndexActivity.class);
        HosInfoModel hosInfoModel = hosList.get(position);
        Utils.setHosParam(hosInfoModel.getHosId(), hosInfoModel.getHosName(), hosInfoModel.getHosvip(), hosInfoModel.getGDDH(), hosInfoModel.getHmUid());
        startActivity(intent);
    }

    /**
     * Pull-to-refresh only runs RefreshDataTask, which closes the refresh header without reloading
     * hosList.
     */
    public void onRefresh() {
        new RefreshDataTask().execute();
    }

    public void onMore() {
        new MoreDataTask().execute();
    }

    /**
     * 异步加载数据
     */
    public class LoadDataTask extends AsyncTask<Void, Void, String> {
        /**
         * Returns "error" when there is no network and leaves hosList as it is. Otherwise it
         * replaces hosList with page 1 for the department and returns null.
         */
        protected String doInBackground(Void... params) {
            String data = null;
            if (!NetWork.IsNetWorkAvailable()) {
                data = "error";
            } else {
                hosList = hosInfoService.getList(1,ADMOFFID);
            }
            return data;
        }

        protected void onPostExecute(String result) {
            // The null check comes first because a successful load returns null.
            if (result != null && result.equals("error")) {
                handler.obtainMessage(WHAT_DID_ERROR).sendToTarget();
            } else {
                mListView.invalidateViews();
                mListView.showFooterView(hosList.size());
                // Hidden only on success; on error it is left as is and search_error is shown
                // above it.
                ll_loading.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }
    }

    public class RefreshDataTask extends AsyncTask<Void, Void, String> {
        protected String doInBackground(Void... params) {
            try {
                // The half-second pause is all this task does; no data is fetched before
                // completeRefreshing.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            mListView.completeRefreshing();
            super.onPostExecute(result);
        }
    }

    public class MoreDataTask extends AsyncTask<Void, Void, String> {
        protected String doInBackground(Void... params) {
            String data = null;
            if (!NetWork.IsNetWorkAvailable()) {
                data = "error";
            } else {
                // Reset first so that a skipped request appends nothing rather than the previous
                // page.
                hlist = new ArrayList<HosInfoModel>();
                int pageindex;
                int dcount;
                if(hosList!=null && hosList.size()>0) {
                    dcount = hosList.size();
                    // 每页20条，按已加载条数计算下一页
                    pageindex = dcount / 20;
                    // With fewer than 20 rows pageindex is 0, so nothing is requested and hlist
                    // stays empty. With 20 rows page 2 is requested, and with 40 rows page 3.
                    if (pageindex > 0) {
                        hlist = hosInfoService.getList(pageindex + 1,ADMOFFID);
                    }
                }
            }
            return data;
        }

        protected void onPostExecute(String result) {
            if (result != null && result.equals("error")) {
                Utils.showToast(context.getString(R.string.network_error));
            } else {
                // Appends on the main thread, where the adapter reads hosList.
                hosList.addAll(hlist);
                hosAdapter.notifyDataSetChanged();
            }

            // Sized from the page just fetched, so an empty page passes 0. On a network error
            // hlist still holds the earlier page, or is null before any page has been fetched, in
            // which case the footer is not touched.
            if(hlist!=null)mListView.showFooterView(hlist.size());

            // Ends the load-more state whether or not rows were added.
            mListView.completeMore();
            super.onPostExecute(result);
        }
    }

    /**
     * Reads the activity's hosList directly, so the activity must notify or invalidate the list
     * after changing it. The constructor sets the activity's inflater from context, so the adapter
     * must be built after onCreate assigns context.
     */
    public class HosAdapter extends BaseAdapter {

        public HosAdapter() {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return hosList.size();
        }

        public Object getItem(int i) {
            return hosList.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int position, View convertView, ViewGroup viewGroup) {

            HosInfoModel hosInfoModel = hosList.get(position);
            HolderView holder;
            // Only new rows are inflated; recycled rows get their views back from the HolderView
            // tag.
            if (convertView == null) {
                holder = new HolderView();
                convertView = inflater.inflate(R.layout.find_hos_list_all_item, null);
                holder.tvHosName = (TextView) convertView.findViewById(R.id.txtHosName);
                holder.tvHosLvlName = (TextView) convertView.findViewById(R.id.txtHosLvlName);

                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }

            //商家选项样式
            if (hosInfoModel.getHosvip() > 0 || hosInfoModel.getIsAreaDoc() == 1) {
                // Hospitals with hosvip above 0 or IsAreaDoc equal to 1 get the highlighted
                // background. The else branch resets it because a recycled row keeps its old
                // background.
                convertView.setBackgroundResource(R.drawable.search_hos_vip_a);
            } else {
                convertView.setBackgroundResource(R.drawable.search_hos_item_a);
            }

            //填补内容
            holder.tvHosName.setText(hosInfoModel.getHosName());
            holder.tvHosLvlName.setText(hosInfoModel.getHosLvlName());
            return convertView;
        }

        class HolderView {
            public TextView tvHosName;
            public TextView tvHosLvlName;
        }
    }

    /**
     * Back opens MainTopLeftDialogActivity and keeps this screen. The other cases start a screen
     * with the department extras and finish this one.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnback:
                startActivity(new Intent(this, MainTopLeftDialogActivity.class));
                break;
            case R.id.tvErrorMsg:
                // Relaunches this activity with the same extras so onCreate loads again, and
                // finishes the failed instance.
                Intent intent = new Intent(this, FindHosAllActivity.class);
                intent.putExtra("ADMOFFID", ADMOFFID);
                intent.putExtra("ADMOFFNAME", ADMOFFNAME);
                startActivity(intent);
                finish();
                break;
            case R.id.btnAtCity:
                intent = new Intent(this, FindHosCityListActivity.class);
                intent.putExtra("ADMOFFID", ADMOFFID);
                intent.putExtra("ADMOFFNAME", ADMOFFNAME);
                startActivity(intent);
                finish();
                break;
            case R.id.btnQHCS:
                intent = new Intent(this, FindHosCityActivity.class);
                intent.putExtra("ADMOFFID", ADMOFFID);
                intent.putExtra("ADMOFFNAME", ADMOFFNAME);
                startActivity(intent);
                finish();
                break;
        }
    }
}
