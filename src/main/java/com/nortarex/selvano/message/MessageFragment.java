/*
 * Home message tab: a ListView of NewMessage rows read from the local FinalDb, topped by a header
 * with shortcuts to online questions, followed hospitals and appointments. onCreateView builds the
 * views and the header through initView, then wires the shortcuts in initListener. onResume
 * reloads all stored messages into a fresh adapter each time. Tapping a message opens
 * FusDocActivity for its sender.
 */
package com.nortarex.selvano.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nortarex.adapter.MessageAdapter;
import com.nortarex.model.Doctor;
import com.nortarex.model.NewMessage;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.selvano.search.MakeAppointmentActivity;
import com.nortarex.util.Global;
import com.selvano.R;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 
 * 项目名称：selvano 类名称：MessageFragment 类描述：首页消息界面
 * 
 */
@SuppressLint("ValidFragment")
public class MessageFragment extends Fragment implements View.OnClickListener {

	// 新消息列表
	private ListView msgLv;
	// 头部，关注医院，在线咨询，预约
	private LinearLayout llQuestion, llFusHos, llApp;

	List<NewMessage> msgs;

	// 消息列表Adapter
	private MessageAdapter msgAdapter;
	MyAppliction appliction;
	private FinalDb db;
	String userId;

	public MessageFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_msg_lay, container, false);
		initView(view);
		initListener();
		return view;
	}

	public void load() {
		msgs = db.findAll(NewMessage.class);
		msgAdapter = new MessageAdapter(getActivity(), msgs);
		msgLv.setAdapter(msgAdapter);
	}

	public void initView(View view) {
		appliction = (MyAppliction) getActivity().getApplication();
		// Requires a logged-in user parameter on the application, since getId is called on it
		// directly.
		userId = appliction.getUserParam().getId();

		db = FinalDb.create(appliction, Global.dbName);
		msgLv = (ListView) view.findViewById(R.id.msgLv);
		msgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition counts the header row. The header was added with no data, so
				// position 0 yields null and is ignored here.
				NewMessage msg = (NewMessage) parent.getItemAtPosition(position);
				if (msg == null) {
					return;
				}
				Intent intent = new Intent(getActivity(), FusDocActivity.class);
				// Only the sender's id and name are filled in; FusDocActivity fetches the rest of
				// the record with this id.
				Doctor doctor = new Doctor();
				doctor.setDoc_id(msg.getUserId());
				doctor.setDoc_name(msg.getUserName());
				intent.putExtra("doctor", doctor);
				startActivity(intent);
			}
		});
		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_msg_head, null);

		llQuestion = (LinearLayout) headView.findViewById(R.id.llQuestion);
		llFusHos = (LinearLayout) headView.findViewById(R.id.llFusHos);
		llApp = (LinearLayout) headView.findViewById(R.id.llApp);
		// The header is added here, before load in onResume sets the adapter, which is the order
		// ListView requires on older Android versions.
		msgLv.addHeaderView(headView);
	}

	private void initListener() {

		llQuestion.setOnClickListener(this);
		llFusHos.setOnClickListener(this);
		llApp.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Reloading on every resume makes the list match the database each time the tab comes back
		// to the foreground.
		load();
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llQuestion:// 在线咨询
			startActivity(new Intent(getActivity(),
					QuestionAnswerActivity.class));
			break;
		case R.id.llApp:// 预约
			startActivity(new Intent(getActivity(),
					MakeAppointmentActivity.class));
			break;

		case R.id.llFusHos:// 关注医院
			startActivity(new Intent(getActivity(), FusHospitalListActivity.class));
			break;
		default:
			break;
		}

	}
}
