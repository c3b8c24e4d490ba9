/*
 * Covers the user side of the app. Login refuses bad input and returns to the screen that asked
 * for it. The user centre opens collections, questions and answers, and logs out. The More screen
 * shows its pages, checks the version and sends feedback. The article list and disease-article
 * search recover once the network is back. Tests sign in either through the login screen or as the
 * base class's demo user, and read server-side effects through server.store().
 */
package com.selvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvano.core.CollectService;
import com.selvano.core.model.CollectModel;
import com.selvano.server.StandInServer;
import com.selvano.ui.Adapter.ArticleAdapter;
import com.selvano.ui.activities.ArticleDetailActivity;
import com.selvano.ui.activities.ArticleListActivity;
import com.selvano.ui.activities.CollectActivity;
import com.selvano.ui.activities.ContactActivity;
import com.selvano.ui.activities.DiseaseDetailActivity;
import com.selvano.ui.activities.FeedBackActivity;
import com.selvano.ui.activities.MoreActivity;
import com.selvano.ui.activities.MoreDetailActivity;
import com.selvano.ui.activities.MyAnswerListActivity;
import com.selvano.ui.activities.MyQuestionListActivity;
import com.selvano.ui.activities.SeachDisArticleActivity;
import com.selvano.ui.activities.SeachDisArticleDetailActivity;
import com.selvano.ui.activities.UserCenterActivity;
import com.selvano.ui.activities.UserLoginActivity;
import com.selvano.ui.activities.hos.HosAnswerActivity;
import com.selvano.ui.activities.hos.HosExpertDetailActivity;
import com.selvano.ui.activities.hos.HosIndexActivity;
import com.selvano.utils.Utils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The old tree's user centre, "more" and articles. */
public class OldUserTest extends AppTestCase {


	@Test
	public void loginRefusesEmptyAndWrongInputThenGoesWhereItWasAsked() {
		// Stores hospital 101 as the current hospital so its index starts without extras. With no
		// user signed in, its nav button opens login carrying back = HosIndexActivity.
		Utils.setHosParam(101, "北京第一人民医院", 1, "010-80000101", 5101);
		HosIndexActivity index = start(HosIndexActivity.class);
		click(index, R.id.btnNav);
		UserLoginActivity login = follow(index, UserLoginActivity.class);
		assertEquals("HosIndexActivity", login.getIntent().getStringExtra("back"));
		// Checks run in order, each with its own toast: empty name, empty password, then a wrong
		// password, 654321. Only 123456 gets past them and returns to the hospital index.
		click(login, R.id.btnLogin);
		waitForToast("请输入用户名");
		type(login, R.id.txtUserName, "demo");
		click(login, R.id.btnLogin);
		waitForToast("请输入密码");
		type(login, R.id.txtPassword, "654321");
		click(login, R.id.btnLogin);
		waitForToast("用户名或密码错误");
		type(login, R.id.txtPassword, "123456");
		click(login, R.id.btnLogin);
		nextStarted(login, HosIndexActivity.class);
		// After login the user id is 1 and the saved user is demo, while the user preferences hold
		// no password key.
		assertEquals(1, Utils.getUserId());
		assertEquals("demo", app().getUserParam().getUserName());
		assertFalse(app().getSharedPreferences("user", 0).contains("password"));
	}

	@Test
	public void signingInFromAnExpertsCollectReopensThatExpert() {
		// Login started from an expert's collect button must return to the same expert, so the
		// reopened screen has to load 张明 again.
		HosExpertDetailActivity expert = start(HosExpertDetailActivity.class,
				new Intent().putExtra("expertId", 11718).putExtra("HOSID", 101));
		waitFor("the expert", () -> text(expert, R.id.tvName).contains("张明"));
		click(expert, R.id.btnNav);
		UserLoginActivity login = follow(expert, UserLoginActivity.class);
		type(login, R.id.txtUserName, "demo");
		type(login, R.id.txtPassword, "123456");
		click(login, R.id.btnLogin);
		HosExpertDetailActivity again = follow(login, HosExpertDetailActivity.class);
		waitFor("the same expert", () -> text(again, R.id.tvName).contains("张明"));
	}

	@Test
	public void userCentreOpensCollectionsQuestionsAnswersAndLogsOut() throws Exception {
		signInDemo();
		// Each row holds a title, a type, an object id and a hospital id. Types 1, 2 and 3 are
		// what the hospital, expert and disease collection buttons list, as the three openRow
		// checks below show.
		String[][] collected = { { "北京第一人民医院", "1", "101", "101" }, { "张明", "2", "11718", "101" }, { "高血压", "3", "67", "0" } };
		for (String[] c : collected) {
			CollectModel model = new CollectModel();
			model.setTitle(c[0]);
			model.setType(Integer.parseInt(c[1]));
			model.setObjectId(Integer.parseInt(c[2]));
			model.setUserId(1);
			model.setHosId(Integer.parseInt(c[3]));
			new CollectService().save(model);
		}
		UserCenterActivity centre = start(UserCenterActivity.class);
		assertEquals("demo", text(centre, R.id.txtUserName));
		click(centre, R.id.scj_yy);
		// The first row of each collection opens its object: hospital 101's index, expert 11718
		// and disease 67.
		openRow(follow(centre, CollectActivity.class), R.id.list_view, 0, HosIndexActivity.class);
		click(centre, R.id.scj_ys);
		HosExpertDetailActivity expert = openRow(follow(centre, CollectActivity.class), R.id.list_view, 0, HosExpertDetailActivity.class);
		assertEquals(11718, expert.getIntent().getIntExtra("expertId", 0));
		click(centre, R.id.scj_jb);
		DiseaseDetailActivity disease = openRow(follow(centre, CollectActivity.class), R.id.list_view, 0, DiseaseDetailActivity.class);
		assertEquals(67, disease.getIntent().getIntExtra("DIS_ID", 0));
		// With the server stopped, the hospital collection still lists its one saved row, so
		// collections are read locally. A new server is then started for the rest of the test and
		// for stopServer after it.
		server.stop();
		click(centre, R.id.scj_yy);
		ListView kept = (ListView) follow(centre, CollectActivity.class).findViewById(R.id.list_view);
		waitFor("the collection kept while the server is down", () -> rows(kept) == 1);
		server = StandInServer.start();

		// Both lists come from the server: the demo user's first question has id 2, and the first
		// question they answered has id 1.
		click(centre, R.id.btn_my_question);
		HosAnswerActivity mine = openRow(follow(centre, MyQuestionListActivity.class), R.id.list_view, 0, HosAnswerActivity.class);
		assertEquals(2, mine.getIntent().getIntExtra("WTID", 0));
		click(centre, R.id.btn_my_answer);
		HosAnswerActivity answered = openRow(follow(centre, MyAnswerListActivity.class), R.id.list_view, 0, HosAnswerActivity.class);
		assertEquals(1, answered.getIntent().getIntExtra("WTID", 0));

		// Exit opens login and clears the signed-in user, read back as id 0.
		click(centre, R.id.btnExit);
		nextStarted(centre, UserLoginActivity.class);
		assertEquals(0, Utils.getUserId());
	}

	@Test
	public void moreOpensItsPagesAndChecksTheVersion() {
		MoreActivity more = start(MoreActivity.class);
		click(more, R.id.btn_wmss);
		assertEquals("我们是谁", text(follow(more, MoreDetailActivity.class), R.id.txtnav));
		click(more, R.id.btn_sm);
		assertEquals("声明", text(follow(more, MoreDetailActivity.class), R.id.txtnav));
		click(more, R.id.btn_lxwm);
		follow(more, ContactActivity.class);
		// The server's version code decides the reply: with 1 the app reports it is current, and
		// with 2 it offers an update. The wait rules out ProgressDialog, a subclass of
		// AlertDialog, so a loading dialog cannot pass for the offer.
		server.store().setVersionCode(1);
		click(more, R.id.btn_Version);
		waitForToast("当前已是最新版本！");
		server.store().setVersionCode(2);
		click(more, R.id.btn_Version);
		waitFor("the update offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
	}

	@Test
	public void feedbackRefusesEmptyAndIsSent() {
		MoreActivity more = start(MoreActivity.class);
		click(more, R.id.btn_fkyj);
		FeedBackActivity feedback = follow(more, FeedBackActivity.class);
		// An empty submit is refused by toast. After content and email are filled, the server must
		// hold exactly one feedback.
		click(feedback, R.id.btnSubmit);
		waitForToast("请输入您的意见或建议");
		type(feedback, R.id.txtContent, "希望能按医院搜索文章");
		type(feedback, R.id.txtEmail, "reader@example.com");
		click(feedback, R.id.btnSubmit);
		waitForToast("提交成功，感谢您的反馈！");
		assertEquals(1, server.store().feedbackCount());
	}

	@Test
	public void articlesPageInAndOpen() {
		// artlist is static, so it is reset to an empty list and no rows carry over from another
		// test.
		ArticleAdapter.artlist = new ArrayList<>();
		NetworkInfo online = offline();
		ArticleListActivity articles = start(ArticleListActivity.class);
		View error = articles.findViewById(R.id.search_error);
		waitFor("the network error", () -> error.getVisibility() == View.VISIBLE);
		online(online);
		// Restarting the activity once the network is back makes it load: 20 rows, with the error
		// hidden.
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(articles);
		ListView list = (ListView) articles.findViewById(R.id.list_view);
		waitFor("the first page", () -> rows(list) == 20);
		assertEquals(View.GONE, error.getVisibility());
		// The footer loads a second page, bringing the total to 24, and then goes away.
		View more = list.getAdapter().getView(rows(list), null, list);
		waitFor("the footer", () -> more.getVisibility() == View.VISIBLE);
		more.performClick();
		waitFor("the next page", () -> rows(list) == 24);
		waitFor("the footer to go", () -> more.getVisibility() == View.GONE);
		// A second restart must keep the same ListView instance.
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(articles);
		assertSame(list, articles.findViewById(R.id.list_view));
		list.performItemClick(null, 0, 0);
		ArticleDetailActivity detail = follow(articles, ArticleDetailActivity.class);
		assertTrue(text(detail, R.id.txtTitle).length() > 0);
	}

	@Test
	public void diseaseArticlesAreSearchedByKeyword() {
		// Offline, the search shows its error. After going online, tapping the error text retries
		// and the error hides once articles arrive.
		NetworkInfo online = offline();
		SeachDisArticleActivity search = start(SeachDisArticleActivity.class, new Intent().putExtra("DIS_NAV_TEXT", "高血压"));
		View error = search.findViewById(R.id.search_error);
		waitFor("the network error", () -> error.getVisibility() == View.VISIBLE);
		online(online);
		click(search, R.id.tvErrorMsg);
		ListView list = (ListView) search.findViewById(R.id.list_view);
		waitFor("the articles", () -> rows(list) > 0);
		waitFor("the error gone", () -> error.getVisibility() == View.GONE);
		// Each search replaces the rows: 川崎病 gives 2, the first titled (二). A keyword with no
		// match shows the empty layout, and 川崎病 again hides it.
		type(search, R.id.txtSearch, "川崎病");
		click(search, R.id.btnSearch);
		waitFor("the new search", () -> rows(list) == 2);
		SeachDisArticleDetailActivity detail = openRow(search, R.id.list_view, 0, SeachDisArticleDetailActivity.class);
		assertEquals("川崎病的症状与治疗（二）", text(detail, R.id.txtTitle));
		type(search, R.id.txtSearch, "没有这种病");
		click(search, R.id.btnSearch);
		waitFor("the empty state", () -> search.findViewById(R.id.prompt_empty_layout).getVisibility() == View.VISIBLE);
		type(search, R.id.txtSearch, "川崎病");
		click(search, R.id.btnSearch);
		waitFor("the empty state gone", () -> search.findViewById(R.id.prompt_empty_layout).getVisibility() == View.GONE);
	}

}
