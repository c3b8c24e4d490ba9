/*
 * Robolectric tests that walk a signed-in user through asking a doctor a question, reading answers
 * and sending follow-ups, checking what the screens show and, for follow-ups, what the test
 * server's store recorded. Every test signs in the demo user first, then starts a screen, taps
 * views, and waits for list counts, texts or toasts. Starting another screen is checked either by
 * following it or by reading the next started intent. The private helpers pick an entry from the
 * latest dialog, find the list inside a fragment of MyQuestionActivity, and type and send a chat
 * message.
 */
package com.selvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nortarex.model.AdmOffModel;
import com.nortarex.selvano.HomeActivity;
import com.nortarex.selvano.center.ConsultationFragment;
import com.nortarex.selvano.center.ConsultationInfoActivity;
import com.nortarex.selvano.center.MyQuestionActivity;
import com.nortarex.selvano.center.MyQuestionFragment;
import com.nortarex.selvano.center.QuestionInfoActivity;
import com.nortarex.selvano.message.QuestionAnswerActivity;
import com.nortarex.selvano.search.QuestionFinishActivity;
import com.nortarex.selvano.search.QuestionOnlineAvtivity;
import com.nortarex.selvano.search.SimilarQuestionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Asking doctors, reading their answers, and following up. */
public class QuestionsTest extends AppTestCase {

	/**
	 * The cast of the found view to AdapterView of ListAdapter cannot be checked at run time,
	 * hence the suppression.
	 */
	@SuppressWarnings("unchecked")
	private static void pick(String item) {
		// Only the most recently shown dialog is searched, so pick must come straight after the
		// click that opens the chooser; an older dialog left open would be ignored.
		Dialog dialog = ShadowDialog.getLatestDialog();
		AdapterView<ListAdapter> list = (AdapterView<ListAdapter>) dialog.findViewById(R.id.lvDepartment);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// Department rows are AdmOffModel objects matched by getAddOffName; any other row is
			// matched by String.valueOf, so plain string adapters work too.
			String name = o instanceof AdmOffModel ? ((AdmOffModel) o).getAddOffName() : String.valueOf(o);
			if (item.equals(name)) {
				// The first exact match is clicked with no row view, with position and id both set
				// to i, which fires the list's item click listener as a real tap would.
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Reached only when no row's text equals item, so the failure message names the missing
		// entry.
		throw new AssertionError("no " + item);
	}

	/**
	 * Returns the R.id.listView of the first attached fragment of the given type; the fragment
	 * must already have its view, so callers settle before calling, otherwise getView() is null.
	 */
	private static ListView fragmentList(MyQuestionActivity a, Class<? extends Fragment> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return (ListView) f.getView().findViewById(R.id.listView);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * The send button is asserted visible only after text is typed, so a screen that hides it for
	 * empty input still passes; any activity with R.id.content and R.id.sendBtn can be used.
	 */
	private static void send(android.app.Activity chat, String text) {
		type(chat, R.id.content, text);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.sendBtn).getVisibility());
		click(chat, R.id.sendBtn);
	}

	/**
	 * Checks the ask form's checks in order: missing title, then missing description. It then
	 * checks the department and illness choices passed on as extras, the similar questions on the
	 * finish screen, and that the new question tops the user's list.
	 */
	@Test
	public void askFromHomeThenFindTheQuestionAmongMine() {
		signInDemo();
		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.llQuestionAnswer);
		QuestionOnlineAvtivity ask = follow(home, QuestionOnlineAvtivity.class);
		// Tapping OK with an empty title must give the title toast and nothing else; the
		// description check only shows once a title is present.
		click(ask, R.id.llOk);
		waitForToast("请输入问题标题");
		type(ask, R.id.etTitle, "血压高头痛");
		click(ask, R.id.llOk);
		waitForToast("请输入问题描述");
		type(ask, R.id.etDesc, "最近血压160/100，头痛。");
		click(ask, R.id.btnAdmOff);
		pick("心脑血管");
		click(ask, R.id.btnSickpla);
		pick("高血压");
		click(ask, R.id.llOk);
		// nextStarted hands back the intent without running the activity, which is why the finish
		// screen is started by hand from that same intent.
		Intent finished = nextStarted(ask, QuestionFinishActivity.class);
		assertEquals("心脑血管", finished.getStringExtra("deptname"));
		assertEquals("高血压", finished.getStringExtra("sickplaname"));

		QuestionFinishActivity finish = start(QuestionFinishActivity.class, finished);
		waitFor("similar questions", () -> text(finish, R.id.tvTitle1).length() > 0);
		// Either of two titles is accepted because the test does not fix which similar question
		// comes first.
		assertTrue(text(finish, R.id.tvTitle1).equals("经常头晕是什么原因") || text(finish, R.id.tvTitle1).equals("高血压需要长期吃药吗"));
		click(finish, R.id.llSim1);
		SimilarQuestionActivity similar = follow(finish, SimilarQuestionActivity.class);
		ListView answers = (ListView) similar.findViewById(R.id.mListView);
		waitFor("the similar question's answers", () -> answers.getAdapter() != null && answers.getAdapter().getCount() >= 1);

		MyQuestionActivity mine = start(MyQuestionActivity.class);
		// settle lets MyQuestionActivity attach its fragments so fragmentList can find
		// MyQuestionFragment's view.
		settle();
		ListView questions = fragmentList(mine, MyQuestionFragment.class);
		waitFor("my questions", () -> questions.getAdapter().getCount() == 3);
		// Row 0 is built straight from the adapter, so the check does not depend on layout; the
		// new question is expected first of the three.
		assertEquals("血压高头痛", text(questions.getAdapter().getView(0, null, questions), R.id.tvTitle));
	}

	@Test
	public void aFollowUpOnAnAnsweredQuestionIsSavedAndShown() {
		signInDemo();
		// Question 22 already has a doctor's answer, which is why a follow-up is accepted here.
		QuestionInfoActivity info = start(QuestionInfoActivity.class, new Intent(app(), QuestionInfoActivity.class).putExtra("queid", 22));
		waitFor("the answer", () -> text(info, R.id.tvContentDoc).length() > 0);
		assertTrue(text(info, R.id.tvContentDoc).contains("物理降温"));
		ListView list = (ListView) info.findViewById(R.id.mListView);
		// The row count is taken before sending so the check is relative: one more row than
		// before, whatever the list held.
		int before = list.getAdapter().getCount();
		send(info, "退烧药多久吃一次？");
		waitForToast("发送成功");
		assertEquals(before + 1, list.getAdapter().getCount());
		// The server's store must then hold exactly one follow-up under 34.
		assertEquals(1, server.store().followUps(34));
	}

	@Test
	public void aFollowUpBeforeAnyAnswerWaitsForTheDoctor() {
		signInDemo();
		// Question 23 has no answer yet, so the follow-up is refused with the waiting toast and
		// nothing is sent.
		QuestionInfoActivity info = start(QuestionInfoActivity.class, new Intent(app(), QuestionInfoActivity.class).putExtra("queid", 23));
		waitForLoad();
		send(info, "还要多久能好？");
		waitForToast("请等待医生回复后再进行追问！");
	}

	@Test
	public void aConsultationShowsItsAnswersAndTakesAFollowUp() {
		signInDemo();
		MyQuestionActivity mine = start(MyQuestionActivity.class);
		// Switching to the consultation tab and settling brings up ConsultationFragment before its
		// list is looked up.
		click(mine, R.id.btnConTab);
		settle();
		ListView consultations = fragmentList(mine, ConsultationFragment.class);
		waitFor("my consultations", () -> consultations.getAdapter() != null && consultations.getAdapter().getCount() == 2);
		consultations.performItemClick(null, 0, 0);
		ConsultationInfoActivity info = follow(mine, ConsultationInfoActivity.class);
		ListView answers = (ListView) info.findViewById(R.id.mListView);
		// Two rows are expected before sending and three after, and the store must count two
		// messages for 14.
		waitFor("the doctor's answer", () -> answers.getAdapter().getCount() == 2);
		send(info, "胃镜需要空腹吗？");
		waitForToast("发送成功");
		assertEquals(3, answers.getAdapter().getCount());
		assertEquals(2, server.store().consultationMessages(14));
	}

	@Test
	public void theMessageTabsAnswersEntryListsQuestions() {
		signInDemo();
		QuestionAnswerActivity answers = start(QuestionAnswerActivity.class);
		ListView list = (ListView) answers.findViewById(R.id.listView);
		waitFor("the questions", () -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		// getIntExtra defaults to 0, so a missing queid fails the check instead of passing.
		assertEquals(23, nextStarted(answers, QuestionInfoActivity.class).getIntExtra("queid", 0));
	}
}
