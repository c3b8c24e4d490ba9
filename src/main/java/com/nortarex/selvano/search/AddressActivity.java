/*
 * Two-list region picker: the left list holds provinces and the right list holds the cities of the
 * chosen one. Index 0 on the left is a "热门地区" entry whose right-hand list comes from initKeycity.
 * A province click records its position in SELECTED, swaps clist and refreshes both adapters. A
 * city click writes areaName and areaid into the launching intent and finishes with result code 1.
 */
package com.nortarex.selvano.search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortarex.model.Province;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.City;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择
 */
public class AddressActivity extends BaseActivity{
	
	private ListView provinceList,cityList;
	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	/**
	 * Index 0 is the hot entry, so the entries from City.getListProve start at position 1.
	 */
	private List<Province> plist=new ArrayList<Province>();
	/**
	 * Reassigned on each province click, which is why CityAdapter reads the field on every call
	 * instead of keeping its own copy.
	 */
	private List<Province> clist=new ArrayList<Province>();
	/**
	 * Position of the highlighted province row; 0 means the hot list is showing.
	 */
	private int SELECTED=0;
	private String locationCtiy;
	private LinearLayout llTittle;

	@Override
	protected void setContentView() {
		setContentView(R.layout.double_list);
	}

	@Override
	protected void initView() {
		llTittle = (LinearLayout) this.findViewById(R.id.llTittle);
		llTittle.setVisibility(View.VISIBLE);
		tvTitle.setText("地区选择");
		provinceList=(ListView) findViewById(R.id.parentList);
		cityList=(ListView) findViewById(R.id.childrenList);
		provinceAdapter=new ProvinceAdapter();
		cityAdapter=new CityAdapter();
		provinceList.setAdapter(provinceAdapter);
		cityList.setAdapter(cityAdapter);
	}

	@Override
	protected void initListener() {
		provinceList.setOnItemClickListener(new ProvinceOnitem());
		cityList.setOnItemClickListener(new CityOnitem());
	}

	@Override
	protected void initData() {
		plist.add(new Province(0, 0, "热门地区", "", 0));
		plist.addAll(City.getListProve());
		initKeycity();
	}
	
	private void initKeycity(){
		if(!clist.isEmpty())
			clist.clear();
		// The application's province name is the lookup key. If City has no entry for it, the
		// application's own Province object is shown as is.
		Province c= MyAppliction.getProvince();
		locationCtiy=c.getProvinceName();
		if(City.getCityByProveName(locationCtiy)!=null)
			c=City.getCityByProveName(locationCtiy);
		// A fixed order: "全国" at index 0, the located place at index 1, then four fixed cities.
		// CityAdapter relies on index 1 being the located entry.
		clist.add(new Province(0, 0, "全国", "", 0));
		clist.add(c);
		clist.add(new Province(110000, 110000, "北京市", "北京", 99999));
		clist.add(new Province(310000, 310000, "上海市", "上海", 99999));
		clist.add(new Province(440100, 440000, "广州市", "广东", 1));
		clist.add(new Province(440300, 440000, "深圳市", "广东", 2));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	class ProvinceOnitem implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SELECTED=position;
			if(position==0)
				initKeycity();
			else
				clist=City.getListCityByProveId(plist.get(position).getId());
			// Both adapters must refresh: the left one to move the highlight, the right one to
			// show the new clist.
			provinceAdapter.notifyDataSetChanged();
			cityAdapter.notifyDataSetChanged();
			// Scrolls the city list back to the top so a new list doesn't open part-way down.
			cityList.setSelection(0);//设置要显示列 0 
		}
	}
	
	class CityOnitem implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent it=getIntent();
			
			// Picking "全国" returns id 0 with that name.
			it.putExtra("areaName", clist.get(position).getProvinceName());
			it.putExtra("areaid", clist.get(position).getId());
			// Result code 1 carries the chosen area back through the launching intent.
			setResult(1, it);
			finish();
		}
	}
	
	class ProvinceAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Row ids are simply positions; the model ids travel only through the result intent.
			return plist == null ? 0 : plist.size();
		}

		@Override
		public Object getItem(int position) {
			return plist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in the row's tag, so findViewById runs only when a row is
			// first inflated.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.model_item, null);
				viewHolder.tvModel = (TextView) convertView.findViewById(R.id.tvModel);
				viewHolder.ivModel = (ImageView) convertView.findViewById(R.id.ivModel);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvModel.setText(plist.get(position).getProvinceName());
			// Recycled rows must reset both background and icon, otherwise an old highlight would
			// stay on a reused row.
			if(SELECTED==position){
				convertView.setBackgroundResource(R.color.gray_shalow);
				viewHolder.ivModel.setVisibility(View.VISIBLE);
			}else{
				convertView.setBackgroundResource(R.color.white);
				viewHolder.ivModel.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	class CityAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return clist == null ? 0 : clist.size();
		}

		@Override
		public Object getItem(int position) {
			return clist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.model_item, null);
				// This background is set only when a row is inflated; recycled rows keep it.
				convertView.setBackgroundResource(R.color.gray_shalow);
				viewHolder.tvModel = (TextView) convertView.findViewById(R.id.tvModel);
				viewHolder.ivModel = (ImageView) convertView.findViewById(R.id.ivModel);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String cityname=clist.get(position).getProvinceName();
			// The suffix is added only to row 1 while the hot list shows. For example, a located
			// name "X" reads "X(自动定位)", and a null name reads "定位失败(自动定位)".
			if(position==1 && SELECTED==0)
				if(cityname==null)
					cityname="定位失败(自动定位)";
				else
					cityname+="(自动定位)";
			viewHolder.tvModel.setText(cityname);
			return convertView;
		}
	}
	
	//存放控件
	class ViewHolder {
		TextView tvModel;
		ImageView ivModel;
	}
}
