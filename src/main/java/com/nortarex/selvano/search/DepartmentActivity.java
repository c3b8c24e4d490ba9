/*
 * Lists the departments cached by AdmOffUtil and returns the one the user picks to the screen that
 * launched this activity. The double-list layout is used, but only its parent list is shown.
 * Tapping a row adds departmentName and ksid to the launch intent, sets result code 2 and
 * finishes.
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

import com.nortarex.model.AdmOffModel;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.util.AdmOffUtil;
import com.selvano.R;

import java.util.List;

public class DepartmentActivity extends BaseActivity{

	/**
	 * Only appointmentList is filled. appcontentList is hidden in initView.
	 */
	private ListView appointmentList,appcontentList;
	private LinearLayout llTittle;
	private List<AdmOffModel> adms;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.double_list);
	}

	@Override
	protected void initView() {
		llTittle=(LinearLayout) findViewById(R.id.llTittle);
		llTittle.setVisibility(View.VISIBLE);
		tvTitle.setText("选择科室");
		
		appointmentList=(ListView) findViewById(R.id.parentList);
		appcontentList=(ListView) findViewById(R.id.childrenList);
		appcontentList.setVisibility(View.GONE);
		
		appointmentList.setSelector(R.drawable.bg_selector);
		// The adapter reads adms on each call, so it shows whatever initData loaded.
		appointmentList.setAdapter(new AppointmentAdapter());
	}

	@Override
	protected void initListener() {
		appointmentList.setOnItemClickListener(new AppointmentOnitem());
	}
	
	/** 数据初始化 **/
	@Override
	public void initData() {
		adms = AdmOffUtil.getCacheAdmOff();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	
	class AppointmentAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Reports zero rows while adms is still null, so the list can be drawn before the data
			// arrives.
			return adms==null?0:adms.size();
		}
		@Override
		public Object getItem(int position) {
			return adms.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled: a new row stores its ViewHolder as a tag, and reused rows read it
			// back, so findViewById runs once per row view.
			if (null == convertView) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.model_item, null);
				viewHolder.tvModel=(TextView) convertView.findViewById(R.id.tvModel);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvModel.setText(adms.get(position).getAddOffName());
			return convertView;
		}
	}
	
	class AppointmentOnitem implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The activity's own launch intent is reused as the result data, so the caller gets
			// its original extras back alongside the two new ones.
			Intent intent=DepartmentActivity.this.getIntent();
			intent.putExtra("departmentName",adms.get(position).getAddOffName());
			intent.putExtra("ksid",adms.get(position).getOldOffID());
			// Result code 2 is what the caller has to match in its result handling.
			DepartmentActivity.this.setResult(2, intent);
			DepartmentActivity.this.finish();
		}
		
	}
	
	class ViewHolder {
		ImageView ivModel;
		TextView tvModel;
	}
}
