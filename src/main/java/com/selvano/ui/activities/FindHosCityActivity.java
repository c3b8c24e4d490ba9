/*
 * Lists provinces, lets the user expand one to show its cities, and opens the hospital list for a
 * picked city, passing on the department received as ADMOFFID and ADMOFFNAME. loadData fetches the
 * province list on a worker thread and hands it to the handler, which replaces pList on the main
 * thread and refreshes the adapter. Each row is a button whose click looks its model up again from
 * the button's tag, then collapses, expands or opens FindHosCityListActivity. selectProvid, shared
 * by getView and the click code, marks the expanded province.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.core.ProvinceService;
import com.selvano.core.model.ProvinceModel;
import com.selvano.utils.Global;

import java.util.ArrayList;
import java.util.List;

/**
 * 全国城市
 */
public class FindHosCityActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Message code for a finished province load; msg.obj carries the new list.
     */
    private final int LOAD_START_WHAT = 0;
    private FindHosCityAdapter findHosCityAdapter;
    private ListView listView;
    private LayoutInflater inflater;
    private LinearLayout linearLayout;
    private String ADMOFFNAME;
    private int ADMOFFID;
    /**
     * Id of the expanded province. It starts at 0 and is set to -1 on collapse. getView highlights
     * the row whose id matches it unless that row's sort is 99999.
     */
    private int selectProvid;
    private Button btnAllHos;
    private Button btnAtCity;
    private Button btnQHCS;
    private ImageButton btnBack;
    /**
     * Starts empty so no rows show until the handler delivers the first load. Each reload assigns
     * a new list to this field.
     */
    private List<ProvinceModel> pList = new ArrayList<ProvinceModel>();

    private ProvinceService provinceService = new ProvinceService();

    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.find_hos_city);
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        Intent intent = getIntent();
        ADMOFFNAME = intent.getStringExtra("ADMOFFNAME");
        ADMOFFID = intent.getIntExtra("ADMOFFID", 0);
        tvNav.setText(ADMOFFNAME);

        btnAllHos = (Button) findViewById(R.id.btnAllHos);
        btnAllHos.setOnClickListener(this);

        btnQHCS = (Button) findViewById(R.id.btnQHCS);
        btnQHCS.setOnClickListener(this);
        // Marks the change-city tab as the current one.
        btnQHCS.setBackgroundResource(R.drawable.find_hos_nav_btn_foucs);
        btnQHCS.setTextSize(13);
        btnQHCS.setTextColor(Color.WHITE);

        btnAtCity = (Button) findViewById(R.id.btnAtCity);
        btnAtCity.setOnClickListener(this);
        btnAtCity.setText(Global.CITY_NAME);

        btnBack = (ImageButton) findViewById(R.id.btnback);
        btnBack.setOnClickListener(this);

        findHosCityAdapter = new FindHosCityAdapter();
        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(findHosCityAdapter);
        listView.setOnItemClickListener(this);

        this.loadData();
    }

    /**
     * Runs getListProve off the main thread; the handler applies the result.
     */
    public  void loadData(){
        new Thread(new Runnable() {
            public void run() {
                // Hands the loaded list to the main thread, where the adapter's list is replaced.
                handler.obtainMessage(LOAD_START_WHAT, provinceService.getListProve()).sendToTarget();
            }
        }).start();
    }

    /**
     * Clicks are taken by each row's button listener set in getView, so this does nothing.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    public class FindHosCityAdapter extends BaseAdapter {

        public FindHosCityAdapter() {
            // Inflates from the context held in BMapApiDemoApp, not from this activity.
            inflater = LayoutInflater.from(BMapApiDemoApp.context);
        }

        public int getCount() {
            return pList.size();
        }

        public Object getItem(int i) {
            return pList.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int position, View convertView, ViewGroup viewGroup) {

            // A fresh row is inflated on every call and convertView is not reused, so each row
            // starts with the layout's default styling.
            linearLayout = (LinearLayout) inflater.inflate(R.layout.common_listview_item, null);
            ProvinceModel provinceModel = pList.get(position);

            Button btn = (Button) linearLayout.findViewById(R.id.list_btn_item);


            // There are three styles. The expanded province is highlighted. Rows with provinceID
            // above 0 are indented city rows, with sort 99999 rows drawn in blue. All other rows
            // are headers.
            if (provinceModel.getId() == selectProvid && provinceModel.getSort() != 99999) {
                btn.setBackgroundResource(R.drawable.find_city_btn_focus);
                btn.setTextColor(Color.BLACK);
                btn.setPadding(15,0,0,0);
            } else {
                if (provinceModel.getProvinceID() > 0) {
                    btn.setBackgroundResource(R.drawable.find_city_item_a);
                    btn.setPadding(35,0,0,0);
                    if (provinceModel.getSort() == 99999) {
                        btn.setTextColor(Color.rgb(0, 123, 175));
                    }

                } else {
                    //title
                    btn.setBackgroundResource(R.drawable.find_city_btn);
                    btn.setTextColor(Color.BLACK);
                    btn.setPadding(15,0,0,0);

                }
            }
            btn.setTextSize(16);
            btn.setText(provinceModel.getProvinceName());
            // The tag encodes id and sort as text. The click handler passes it to
            // provinceService.getModel to find the row's model.
            btn.setTag("ID=" + provinceModel.getId() + " and Sort=" + provinceModel.getSort());

            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Button btnP = (Button) view.findViewById(R.id.list_btn_item);
                    ProvinceModel pModel = provinceService.getModel(btnP.getTag().toString());
                    if (selectProvid == pModel.getId() && pModel.getSort() != 99999) {

                        // 再次点击已展开的省份时收起
                        selectProvid = -1;

                        // Collapsing reloads the plain province list on the main thread, which
                        // drops the inserted city rows.
                        pList.clear();
                        pList = provinceService.getListProve();
                        findHosCityAdapter.notifyDataSetChanged();
                    } else {
                        selectProvid = pModel.getId();


                        // A provinceID of 0 or less marks a province row, which expands; a city
                        // row opens the hospital list instead.
                        if (pModel.getProvinceID() <= 0) {
                            pList.clear();
                            pList = provinceService.getListProve();

                            List<ProvinceModel> cityList = provinceService.getListCityByProveId(selectProvid);

                            // Cities go right after the matching province. With the province at
                            // index 2 and three cities, they land at 3, 4 and 5, and later
                            // provinces shift down.
                            for (int i = 0; i < pList.size(); i++) {
                                ProvinceModel pModel1 = pList.get(i);
                                if (pModel1.getId() == selectProvid  && pModel1.getSort() != 99999) {
                                    //下面插入数据
                                    for(int j=0;j
                                            <cityList.size();j++){
                                        pList.add(i + j + 1, cityList.get(j));
                                    }
                                }
                            }
                            findHosCityAdapter.notifyDataSetChanged();
                        } else {
                            // A city row sets the global city and province names before
                            // FindHosCityListActivity opens, with the department handed on.
                            Intent intent = new Intent(FindHosCityActivity.this, FindHosCityListActivity.class);
                            intent.putExtra("ADMOFFID", ADMOFFID);
                            intent.putExtra("ADMOFFNAME", ADMOFFNAME);
                            Global.CITY_NAME = pModel.getProvinceName();
                            Global.PROVE_NAME = pModel.getpName();
                            // This screen is not finished here, unlike after the tab buttons.
                            startActivity(intent);
                        }
                    }
                }
            });
            return linearLayout;
        }
    }

    /**
     * Back opens MainTopLeftDialogActivity and keeps this screen; the two tabs pass the department
     * extras on and finish it. btnQHCS is registered but has no case, so tapping the current tab
     * does nothing.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btnback:
                startActivity(new Intent(this, MainTopLeftDialogActivity.class));
                break;
            case R.id.btnAllHos:
                intent = new Intent(this, FindHosAllActivity.class);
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
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case LOAD_START_WHAT:
                    // Unchecked cast of msg.obj, which loadData fills with the result of
                    // getListProve.
                    pList = (List<ProvinceModel>) msg.obj;
                    findHosCityAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

}
