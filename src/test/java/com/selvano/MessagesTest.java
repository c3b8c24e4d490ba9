package com.selvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nortarex.model.Hospital;
import com.nortarex.model.IMMessage;
import com.nortarex.selvano.HomeActivity;
import com.nortarex.selvano.message.ChatActivity;
import com.nortarex.selvano.message.FusDocActivity;
import com.nortarex.selvano.message.FusHospitalActivity;
import com.nortarex.selvano.message.FusHospitalListActivity;
import com.nortarex.selvano.message.MessageFragment;
import com.nortarex.selvano.search.AppointmentDateActivity;
import com.nortarex.selvano.search.HospitalInfoActivity;
import com.nortarex.selvano.search.QuestionOnlineAvtivity;
import com.nortarex.service.MsgPushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The message tab, followed hospitals, and chat with a doctor. */
public class MessagesTest extends AppTestCase {

	private static Intent chatWithZhang() {
		return new Intent(app(), ChatActivity.class).putExtra("doc_name", "张明").putExtra("user_id", "2001")
				.putExtra("doc_id", "11718").putExtra("doc_img", "http://images.example/img/doc/11718.png");
	}

	/**
	 * Fails the test when no message fragment is attached.
	 */
	private static ListView messageList(HomeActivity home) {
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof MessageFragment) return (ListView) f.getView().findViewById(R.id.msgLv);
		}
		throw new AssertionError("no message tab");
	}

	@Test
	public void aServerMessageReachesTheTabAndOpensTheDoctor() {
		signInDemo();
		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.home);
		settle();
		ListView messages = messageList(home);
		// Before the push service runs, the tab holds a single row.
		assertEquals(1, messages.getAdapter().getCount());

		Intent push = shadowOf(home).getNextStartedService();
		assertEquals(MsgPushService.class.getName(), push.getComponent().getClassName());
		// Runs create and then one start command with flags 0 and start id 1, the order a started
		// service goes through.
		ServiceController<MsgPushService> service = Robolectric.buildService(MsgPushService.class, push).create().startCommand(0, 1);
		waitFor("the doctor's message in the tab", () -> messageList(home).getAdapter().getCount() == 2);
		// The service is destroyed once the message has arrived, so it is not left running for the
		// steps that follow.
		service.destroy();
		// getView builds row 1 afresh, with no recycled view, so its name and text can be read.
		View row = messageList(home).getAdapter().getView(1, null, messageList(home));
		assertEquals("张明", text(row, R.id.name));
		assertEquals("您好，您的检查结果已经出来了。", text(row, R.id.msg));

		// Row 0 is tapped first, then row 1, and the followed doctor's page is expected to open.
		messageList(home).performItemClick(null, 0, 0);
		messageList(home).performItemClick(null, 1, 1);
		FusDocActivity doctor = follow(home, FusDocActivity.class);
		waitForLoad();
		click(doctor, R.id.btnQue);
		assertEquals("11718", nextStarted(doctor, QuestionOnlineAvtivity.class).getStringExtra("docid"));
		click(doctor, R.id.btnApp);
		assertEquals(3, nextStarted(doctor, AppointmentDateActivity.class).getIntExtra("deptid", 0));
	}

	@Test
	public void followedHospitalsListAndOpen() {
		signInDemo();
		start(FusHospitalListActivity.class);
		// An account with no followed hospitals reports that in a toast.
		waitForToast("没有关注医院");
		HospitalInfoActivity info = start(HospitalInfoActivity.class,
				new Intent(app(), HospitalInfoActivity.class).putExtra("hospid", 109).putExtra("hospName", "上海第一人民医院"));
		waitFor("the details", () -> info.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		click(info, R.id.btnFocuson);
		waitForToast("关注成功");

		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.home);
		settle();
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			// The followed-hospital entry sits on the message fragment's view, so it is clicked
			// through that fragment.
			if (f instanceof MessageFragment) f.getView().findViewById(R.id.llFusHos).performClick();
		}
		FusHospitalListActivity list = follow(home, FusHospitalListActivity.class);
		ListView hospitals = (ListView) list.findViewById(R.id.listView);
		waitFor("the followed hospital", () -> hospitals.getAdapter().getCount() == 1);
		hospitals.performItemClick(null, 0, 0);
		Intent open = nextStarted(list, FusHospitalActivity.class);
		// The list passes the whole hospital as a serializable extra, and its id must be the one
		// just followed.
		assertEquals(109, ((Hospital) open.getSerializableExtra("hospital")).getHosp_id());
		FusHospitalActivity page = start(FusHospitalActivity.class, open);
		assertEquals("上海第一人民医院", text(page, R.id.tvTitle));
	}

	@Test
	public void aChatMessageIsSentStoredAndTheDoctorsReplyShown() {
		signInDemo();
		ChatActivity chat = start(ChatActivity.class, chatWithZhang());
		ListView list = (ListView) chat.findViewById(R.id.mListView);
		type(chat, R.id.content, "请问下周还要复查吗？？");
		((EditText) chat.findViewById(R.id.content)).getText().delete(10, 11);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.sendBtn).getVisibility());
		click(chat, R.id.sendBtn);
		// The message appears in the list at once, before the send completes.
		assertEquals(1, list.getAdapter().getCount());
		// Send state 0 marks the message as sent. The test waits for it because sending completes
		// later.
		waitFor("the message sent", () -> ((IMMessage) list.getAdapter().getItem(0)).getSendState() == 0);
		assertEquals("请问下周还要复查吗？", server.store().lastMessageTo("2001"));
		View mine = list.getAdapter().getView(0, null, list);
		// A plain text message shows an empty attachment field.
		assertEquals("", text(mine, R.id.chatAttach));

		// Reopening the chat must show the message kept from the first session.
		ChatActivity again = start(ChatActivity.class, chatWithZhang());
		ListView stored = (ListView) again.findViewById(R.id.mListView);
		assertEquals(1, stored.getAdapter().getCount());
		assertEquals("请问下周还要复查吗？", ((IMMessage) stored.getAdapter().getItem(0)).getContent());

		// The doctor's reply is put into the server's store and delivered by running the push
		// service, after which the list is expected to reach 3 rows.
		server.store().doctorWrites("2001", "1", "需要，请下周一上午来。");
		ServiceController<MsgPushService> service = Robolectric
				.buildService(MsgPushService.class, shadowOf(again).getNextStartedService()).create().startCommand(0, 1);
		waitFor("the doctor's replies", () -> stored.getAdapter().getCount() == 3);
		service.destroy();
		boolean replied = false;
		// The loop ORs over both new rows, so the check passes whichever of the two holds the
		// reply.
		for (int i = 1; i < 3; i++) replied |= ((IMMessage) stored.getAdapter().getItem(i)).getContent().startsWith("需要");
		assertTrue(replied);
	}
}
