/*
 * Shows a map of nearby hospitals, or of nearby doctors when the launching intent carries a
 * "doctor" extra, and lets the user narrow it by area, department, insurance type, hospital level
 * and hospital type. One HospitalMapFragment is the main content. The area and department pickers
 * are swapped in over it by hiding and showing fragments in R.id.main_layout, and their choices
 * come back through onArticleSelected. The three sort buttons fill one shared list that a
 * drop-down popup grid shows, with positionType recording which filter a tapped item belongs to. A
 * choice from a picker or from the grid ends by passing the full current filter set to the map
 * fragment's setUpData.
 */
package com.nortarex.selvano.search;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortarex.model.HospLevel;
import com.nortarex.model.HospType;
import com.nortarex.model.Province;
import com.nortarex.model.YibaoType;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.HospLevelData;
import com.nortarex.util.HospTypeData;
import com.nortarex.util.YibaoTypeData;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

public class HospitalMapActivity extends BaseActivity implements
        BaseSearchFragment.OnSelectedListener {

    private TextView tvAddress, tvDepartment;
    private LinearLayout llSorts;
    private GridView gridView;
    private RelativeLayout rlDoctorlist;
    /**
     * mainFragment is created once in initFragment and the pickers are created lazily; fragment is
     * the one that should be visible next and mContent the one switchContent last showed.
     */
    private Fragment mainFragment, addressFragment, departmentFragment, fragment, mContent;
    private FragmentManager manager;

    private FragmentTransaction transaction;
    /**
     * These flags record which picker is open, so a second tap on the same tab toggles back to the
     * map instead of re-showing the picker.
     */
    private boolean isAddress = false;
    private boolean isDepartment = false;
    private final int FLAG = 1;
    private PopupWindow popuwin;
    private GridViewAdapter adapter;
    private List<String> sorts;
    /**
     * ksid and hospid start at 0 and are reset to 0 when the area picker opens; areaid starts from
     * the province held by MyAppliction.
     */
    private int ksid, hospid, areaid;
    private String yb;//医保类型
    private String level;//等级
    private String hosp_type;//医院类型
    /**
     * 1 means insurance, 2 level and 3 hospital type; onSortClick sets it and onItemClick reads it
     * to know which model list the grid position indexes.
     */
    private int positionType;//选中的点击位置

    private List<HospLevel> hospLevels;//医院等级
    private List<HospType> hospTypes;//医院类型
    private List<YibaoType> yibaoTypes;//医保类型
    private String strType;//为空时显示附近医院，否则显示附近医生
    private String pName;
    private String locationCtiy;

    /**
     * The tab view currently drawn as selected; it starts as the address tab and is swapped by
     * onSortClick and selectMenu.
     */
    private View tempView;

    @Override
    protected void setContentView() {
        setContentView(R.layout.doctorfragment);
    }

    @Override
    protected void initView() {
        tvDepartment = (TextView) findViewById(R.id.tvDepartment);
        rlDoctorlist = (RelativeLayout) findViewById(R.id.rlDoctorlist);
        rlDoctorlist.setVisibility(View.GONE);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tempView = findViewById(R.id.rlAddress);
        tempView.setSelected(true);

        llSorts = (LinearLayout) findViewById(R.id.llSorts);
        yblxTV = (TextView) findViewById(R.id.btnCare1);
        yydjTV = (TextView) findViewById(R.id.btnLevel1);
        yylxTV = (TextView) findViewById(R.id.btnType1);
    }


    @Override
    protected void initData() {
        strType = getIntent().getStringExtra("doctor");
        // A missing extra means hospital mode, which is also the only mode that makes the sort bar
        // visible.
        if (strType == null) {
            tvTitle.setText("淘医—附近医院");
            llSorts.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("淘医—附近医生");
        }

        // All three filter codes start as "0" and are sent that way until the user picks from the
        // popup grid.
        level = "0";
        hosp_type = "0";
        yb = "0";
        sorts = new ArrayList<String>();
        hospTypes = HospTypeData.getHospTypes();
        hospLevels = HospLevelData.getHospLevels();
        yibaoTypes = YibaoTypeData.getYibaoTypes();
        // Order matters: setFragment's delayed task casts mainFragment, which initFragment
        // creates, and initPopupWindow creates the adapter that onSortClick needs.
        initFragment();
        setFragment();
        initPopupWindow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the result code is checked: a code of 0 reloads the map fragment with the current
        // type and filters, and any other code only shows the failure toast.
        switch (resultCode) {
            case 0:
                Toast.makeText(this, "GPS开启" + resultCode, Toast.LENGTH_SHORT).show();
                ((HospitalMapFragment) mainFragment).setType(strType);
                ((HospitalMapFragment) mainFragment).setUpData(areaid, ksid, locationCtiy, pName, level, hosp_type, yb);
                break;
            default:
                Toast.makeText(this, "GPS开启失败", Toast.LENGTH_SHORT).show();
                break;

        }

        super.onActivityResult(requestCode, resultCode, data);

    }


    private void initFragment() {
        if (mainFragment == null) {
            mainFragment = new HospitalMapFragment();
        }
        fragment = mainFragment;

        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // Any fragments the manager already holds are removed in the same transaction, so
        // main_layout ends up holding only the main fragment.
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
        }
        transaction.add(R.id.main_layout, fragment);
        transaction.commit();

    }


    public void setFragment() {
        // The province name is used as the current city, both for the address label and for the
        // map query.
        Province province = MyAppliction.getProvince();
        locationCtiy = province.getProvinceName();
        areaid = province.getId();
        pName = province.getpName();

        if (locationCtiy != null) {
            tvAddress.setText(locationCtiy);
        }
        // setUpData runs 100 ms later instead of at once; the add transaction committed in
        // initFragment runs asynchronously, so the fragment may not yet be attached when this
        // method returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((HospitalMapFragment) mainFragment).setType(strType);

                ((HospitalMapFragment) mainFragment).setUpData(areaid, ksid, locationCtiy, pName, level, hosp_type, yb);
            }
        }, 100);
    }

    private void initPopupWindow() {
        View view = getLayoutInflater().inflate(
                R.layout.hospital_gridview, null);
        // The popup fills the screen and is focusable, so it gets the back key through the key
        // listener below.
        popuwin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popuwin.setOutsideTouchable(true);
        popuwin.setFocusable(true);
        popuwin.setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any finished or cancelled touch closes the popup; returning false lets the same
                // touch still reach the grid, so item clicks still fire.
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    popuwin.dismiss();
                }

                return false;
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    popuwin.dismiss();
                }
                return false;
            }
        });
        gridView = (GridView) view.findViewById(R.id.gvHospital);
        adapter = new GridViewAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(onItemClickListener);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Handler for the three sort buttons; it closes an open picker first, then fills the popup
     * grid with the names for the chosen filter.
     */
    public void onSortClick(View v) {

        // mContent stays null until the first fragment switch, so before that nothing is switched;
        // when the main fragment is already current, switchContent does nothing.
        if (mContent != null) {
            if (fragment != null && fragment.isVisible()) {
                isAddress = false;
                isDepartment = false;
                mContent = fragment;
                fragment = mainFragment;
                switchContent(mContent, fragment);
            }
        }

        tempView.setSelected(false);
        tempView = v;
        tempView.setSelected(true);

        // The shared list is rebuilt in the same order as the model list, so a grid position
        // indexes that model list directly.
        sorts.clear();
        switch (v.getId()) {
            case R.id.btnCare:
                positionType = 1;
                for (int i = 0; i < yibaoTypes.size(); i++) {
                    sorts.add(yibaoTypes.get(i).getYbName());
                }
                break;
            case R.id.btnLevel:
                positionType = 2;
                for (int i = 0; i < hospLevels.size(); i++) {
                    sorts.add(hospLevels.get(i).getLevelName());
                }
                break;
            case R.id.btnType:
                positionType = 3;
                for (int i = 0; i < hospTypes.size(); i++) {
                    sorts.add(hospTypes.get(i).getHosp_type_name());
                }
                break;

            default:
                break;
        }
        adapter.setData(sorts);

        if (!popuwin.isShowing()) {
            // The popup drops below the sort bar with a 10-pixel offset; if it is already showing,
            // only its contents change.
            popuwin.showAsDropDown(llSorts, 0, 10);
        }
    }

    /**
     * Handler for the address and department tabs; tapping a tab opens its picker, and tapping it
     * again while the picker is open returns to the map.
     */
    public void selectMenu(View v) {

        tempView.setSelected(false);
        tempView = v;
        tempView.setSelected(true);
        if (fragment != null) {
            mContent = fragment;
        }
        switch (v.getId()) {
            case R.id.rlAddress:
                if (addressFragment == null) {
                    addressFragment = new AddressFragment();
                    ((AddressFragment) addressFragment)
                            .setLoctionCity(locationCtiy);
                }
                if (isAddress) {
                    fragment = mainFragment;
                    isAddress = false;
                    break;
                }
				// Opening the area picker clears the department label and ids, so a later area
				// choice is sent with ksid 0.
				tvDepartment.setText("选择科室");
                ksid = 0;
                hospid = 0;

                fragment = addressFragment;
                isAddress = true;
                isDepartment = false;
                break;
            case R.id.rlDepartment:
                if (departmentFragment == null) {
                    departmentFragment = new DepartmentFragment();
                }
                if (isDepartment) {
                    fragment = mainFragment;
                    isDepartment = false;
                    break;
                }
                fragment = departmentFragment;
                isDepartment = true;
                isAddress = false;
                break;

            default:
                break;
        }

        // For example, the first address tap hides the map and adds the picker; the next tap sets
        // fragment back to mainFragment and shows the map again.
        switchContent(mContent, fragment);
    }

    /**
     * Hides the given fragment and shows the target, adding the target only on its first use;
     * fragments are never removed, so pickers keep their state between openings.
     */
    public void switchContent(Fragment from, Fragment to) {
        // The check is against mContent, not against from, so switching to the fragment already
        // current is a no-op.
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = manager.beginTransaction();
            if (!to.isAdded()) {
                // 先判断是否被add过
                transaction.hide(from).add(R.id.main_layout, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * Callback from the pickers: type 1 carries an area id with a city name and pName, type 2 a
     * department id; any other type only closes the picker.
     */
    @Override
    public void onArticleSelected(int type, int id, String name, String name2) {
        isAddress = false;
        isDepartment = false;
        switch (type) {
            case 1:
                areaid = id;
                tvAddress.setText(name);
                locationCtiy = name;//前面
                pName = name2;//后面
                break;
            case 2:
                ksid = id;
                tvDepartment.setText(name);
                break;
            default:
                break;

        }
        if (fragment != null) {
            mContent = fragment;
        }
        fragment = mainFragment;
        Log.e("HospitalMap", "areaid>>>" + areaid + "ksid>>>" + ksid + "hospid>>>"
                + hospid);
        ((HospitalMapFragment) mainFragment).setUpData(areaid, ksid, locationCtiy, pName, level, hosp_type, yb);
        // The map is reloaded before the switch, so it already has the new filters when it is
        // shown again.
        switchContent(mContent, fragment);

    }


    /**
     * Keeps a reference to the list it is given, not a copy, so the activity's later changes to
     * that list show up after notifyDataSetChanged.
     */
    class GridViewAdapter extends BaseAdapter {
        private List<String> sorts;

        public void setData(List<String> sorts) {
            this.sorts = sorts;
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            // Before the first setData the grid is empty instead of failing on a null list.
            return sorts == null ? 0 : sorts.size();
        }

        @Override
        public Object getItem(int position) {
            return sorts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated without a parent and reused through convertView; each call
                // only resets the text.
                convertView = LayoutInflater.from(HospitalMapActivity.this).inflate(R.layout.hospital_gridview_item, null);

            }
            TextView tvSort = (TextView) convertView.findViewById(R.id.tvSort);
            tvSort.setText(sorts.get(position));

            return convertView;

        }

    }

    /**
     * Closes the popup, stores the code of the picked item in the filter named by positionType and
     * updates that button's label. The map is reloaded even when positionType matches no case.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popuwin.dismiss();

            switch (positionType) {
                case 1:
                    yb = yibaoTypes.get(position).getYb();
                    yblxTV.setText(yibaoTypes.get(position).getYbName());
                    break;
                case 2:
                    level = hospLevels.get(position).getLevel();
                    yydjTV.setText(hospLevels.get(position).getLevelName());
                    break;
                case 3:
                    hosp_type = hospTypes.get(position).getHosp_type();
                    yylxTV.setText(hospTypes.get(position).getHosp_type_name());
                    break;
            }

            ((HospitalMapFragment) mainFragment).setUpData(areaid, ksid, locationCtiy, pName, level, hosp_type, yb);

        }

    };
    /**
     * Labels of the three sort buttons, bound in initView and updated in onItemClick.
     */
    TextView yblxTV, yydjTV, yylxTV;


}
