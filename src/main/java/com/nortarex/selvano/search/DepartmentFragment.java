/*
 * Department tab of a search screen. It lists the departments cached by AdmOffUtil through a
 * DepartmentAdapter and reports each tap to the host through mCallback.
 */
package com.nortarex.selvano.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nortarex.adapter.DepartmentAdapter;
import com.nortarex.model.AdmOffModel;
import com.nortarex.util.AdmOffUtil;
import com.selvano.R;

import java.util.List;

public class DepartmentFragment extends BaseSearchFragment{

	private View view;
	private ListView departmentList,departcontentList;
	private List<AdmOffModel> adms;
	private DepartmentAdapter adapter;
	
	@Override
	public View setContentView() {
		// The inflated view is kept in a field because initView looks up the list inside it, so
		// this method has to run first.
		view = LayoutInflater.from(context).inflate(
				R.layout.single_list, null);
		return view;
	}

	@Override
	public void initView() {
		departmentList = (ListView) view.findViewById(R.id.listView);
	}

	@Override
	public void initListener() {
		departmentList.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void initData() {
		adms = AdmOffUtil.getCacheAdmOff();
		adapter = new DepartmentAdapter(context);
		adapter.setData(adms);
		departmentList.setAdapter(adapter);
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// Passes 2, then the tapped entry's old office id and name (the same fields
			// DepartmentActivity returns as ksid and departmentName), then null.
			mCallback.onArticleSelected(2,adms.get(position).getOldOffID(),adms.get(position).getAddOffName(),null );
		}
	};
	
}
