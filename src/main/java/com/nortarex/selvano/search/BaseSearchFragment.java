/*
 * Base for search fragments. It keeps the host activity as both context and result callback, then
 * builds the view through subclass hooks in onCreateView.
 */
package com.nortarex.selvano.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 检索页面的基类：依次调用 setContentView、initView、initListener、initData；
 * 选中的结果通过宿主界面实现的 OnSelectedListener 返回
 */
public abstract class BaseSearchFragment extends Fragment {
	/** 选中结果：type 1 地区（id、城市名、省名），2 科室（oldOffID、名称），3 医院（hosp_id、名称） */
	public interface OnSelectedListener {
		void onArticleSelected(int type, int id, String name, String name2);
	}

	protected Context context;
	protected View view;
	protected OnSelectedListener mCallback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// The cast throws ClassCastException if the host does not implement OnSelectedListener, so
		// every host activity must implement it.
		mCallback = (OnSelectedListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The subclass inflates and returns its root first, so the later hooks can use view.
		view = setContentView();
		initView();
		initListener();
		initData();
		return view;
	}

	public abstract View setContentView();

	protected abstract void initView();

	protected abstract void initListener();

	protected abstract void initData();
}
