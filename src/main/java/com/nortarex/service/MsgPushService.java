/*
 * Polls for new chat messages while a user is signed in and broadcasts each one with sender
 * details. A single-thread scheduler ticks every three seconds and posts an empty message to a
 * Handler, so getMsg starts on the thread that built the service. getMsg posts an encoded
 * message-list request. For every returned message, initDocData fetches the sender's doctor record
 * and broadcasts an intent carrying the raw message and a NewMessage built from it, with a
 * placeholder name when that lookup fails.
 */
package com.nortarex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.nortarex.model.Doctor;
import com.nortarex.model.IMMessage;
import com.nortarex.model.NewMessage;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.nortarex.util.Global;
import com.nortarex.util.JsonNetParse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MsgPushService extends Service {
	/**
	 * Created in onCreate and shut down in onDestroy; it only drives the polling ticks, not the
	 * network work.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Replaced by each successful poll's parsed list rather than appended to.
	 */
	List<IMMessage> imMessages = new ArrayList<IMMessage>();
	public MyAppliction appliction;	

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("server", "消息接收服务开启！");
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First tick after one second, then one every three seconds; the task only posts to the
		// Handler, so the scheduler thread never touches the network code.
		scheduledExecutorService.scheduleAtFixedRate(new pushTask(),1,3, TimeUnit.SECONDS);
		// The first tick comes a second later, by which time this field is set for the Handler's
		// null check.
		appliction=(MyAppliction)getApplication();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("server", "消息接收服务关闭！");
		// Stops further ticks; requests already sent still complete and may still broadcast.
		scheduledExecutorService.shutdown();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// No user means no poll, so ticks keep arriving but do nothing until someone signs in.
			if(appliction.getUserParam()!= null)
			getMsg();
			Log.i("server", "心跳请求。。。。。。。。。。。。。。。！");
		}
	};

	private class pushTask implements Runnable {
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}

	public void getMsg() {
			// With no network the tick is skipped and nothing is retried until the next one.
			if (AbAppUtil.isNetworkAvailable(this)) {

				AjaxParams params = new AjaxParams();
				params.put("action", "msglist");
				params.put("userid", appliction.getUserParam().getId());
				AjaxParams paramsDes = new AjaxParams();
				// The whole key/value string is encoded into one "param" field, the shape both
				// request methods send.
				paramsDes.put("param", DesUtil.getParam(params.toString()));

				FinalHttp fh = new FinalHttp();
				fh.post("http://api.example/UserApi.aspx", paramsDes, new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						// The parsed list may be null or empty; either way nothing is looked up or
						// broadcast.
						imMessages = JsonNetParse.parseMsg(t.toString());
						if (imMessages != null) {
							if (imMessages.size() > 0) {
								FinalDb db=FinalDb.create(appliction, Global.dbName);
								
								for (int i = 0; i < imMessages.size(); i++) {
									// Single quotes in the id are doubled so the value stays
									// inside the quoted SQL literal of the where clause.
									List<NewMessage> messages = db
											.findAllByWhere(NewMessage.class,
													"userId='"
															+ String.valueOf(imMessages.get(i).getUserId()).replace("'", "''")
															+ "'");
									// Each message triggers its own doctor request, so a poll
									// returning three messages sends three requests and three
									// broadcasts.
									initDocData(imMessages.get(i));
								}

							}
						}
						super.onSuccess(t);
					}
				});
			}

	}

	/**
	 * The message is final because both callbacks run later and copy its content, time and sender
	 * id into a NewMessage.
	 */
	void initDocData(final IMMessage mIMMessage) {
		                AjaxParams params=new AjaxParams();
		                params.put("action", "docinfo");
		                params.put("docid",mIMMessage.getUserId());
		            	// Reads the signed-in user again; the Handler checked it only when the
		            	// poll began.
		            	params.put("userid",""+((MyAppliction)getApplication()).getUserParam().getId());
		            	AjaxParams paramsDes=new AjaxParams();
		            	paramsDes.put("param",DesUtil.getParam(params.toString()));
		            	FinalHttp fh = new FinalHttp();
		            	fh.post("http://api.example/DoctorApi.aspx", paramsDes,new AjaxCallBack<Object>() {
		                                @Override
		                                public void onFailure(Throwable t,
		                                                String strMsg) {
		                                        super.onFailure(t, strMsg);
		                                        // On failure the broadcast still goes out, with the
		                                        // sender shown by a placeholder name and no picture.
		                                        NewMessage nMessage=new NewMessage();
		                                        nMessage.setContent(mIMMessage.getContent());
		                                        nMessage.setTime(mIMMessage.getTime());
		                                        nMessage.setUserName("匿名医生");
		                                        nMessage.setUserId(mIMMessage.getUserId());
		                                        Intent intent=new Intent();  
		                
		                                        intent.setAction("com.nortarex.action.NEW_MESSAGE");
		                                        intent.setAction("com.nortarex.action.CHAT_MESSAGE");
		                                        intent.putExtra("MESSAGE",mIMMessage);
		                                        intent.putExtra("NMESSAGE",nMessage);
		                                        sendBroadcast(intent);  
		                                }
		                                @Override
		                                public void onSuccess(Object t) {
		                                     Gson gson=new Gson();
		                                     // The response body is parsed straight into a Doctor,
		                                     // whose name, id and picture fill the NewMessage.
		                                     Doctor doctor=gson.fromJson(t.toString(), Doctor.class);
		                                     NewMessage nMessage=new NewMessage();
		                                     nMessage.setContent(mIMMessage.getContent());
		                                     nMessage.setTime(mIMMessage.getTime());
		                                     nMessage.setUserName(doctor.getDoc_name());
		                                     nMessage.setUserId(mIMMessage.getUserId());
		                                     nMessage.setUserId(doctor.getDoc_id());
		                                     nMessage.setUserImg(doctor.getDoc_pic());
		                                     Intent intent=new Intent();  
		                                     intent.setAction("com.nortarex.action.NEW_MESSAGE");
		                                     intent.setAction("com.nortarex.action.CHAT_MESSAGE");
		                                     intent.putExtra("MESSAGE",mIMMessage);
		                                     // Receivers read the raw message under "MESSAGE" and
		                                     // the built NewMessage under "NMESSAGE", the same
		                                     // extras as the failure path.
		                                     intent.putExtra("NMESSAGE",nMessage);
		                                     sendBroadcast(intent);  
		                                     super.onSuccess(t);
		                                }
		        });       
	}
}
