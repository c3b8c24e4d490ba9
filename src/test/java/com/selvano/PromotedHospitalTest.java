/*
 * Walks promoted member hospital 101 from the welcome screen through its index grid and each
 * section. Covered are the index's update offer and package download, server data in the sections,
 * image categories, the offline home setting, the back menu, and posting comments, experiences,
 * letters, bookings, questions and answers, plus collecting. Most tests begin with index(), which
 * saves the promoted hospital and follows the welcome screen to the index. section() then taps a
 * grid item by name and follows the screen it opens; tests that need a user call signInDemo before
 * index().
 */
package com.selvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import com.selvano.core.VersionService;
import com.selvano.core.model.SpreadHosModel;
import com.selvano.ui.Adapter.Model.GvItem;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.ui.activities.WelcomeActivity;
import com.selvano.ui.activities.hos.HosAddQuestionActivity;
import com.selvano.ui.activities.hos.HosAnswerActivity;
import com.selvano.ui.activities.hos.HosBusRouteActivity;
import com.selvano.ui.activities.hos.HosCommentActivity;
import com.selvano.ui.activities.hos.HosCommentListActivity;
import com.selvano.ui.activities.hos.HosContactActivity;
import com.selvano.ui.activities.hos.HosDoctorGuideActivity;
import com.selvano.ui.activities.hos.HosExperienceActivity;
import com.selvano.ui.activities.hos.HosExpertActivity;
import com.selvano.ui.activities.hos.HosExpertDetailActivity;
import com.selvano.ui.activities.hos.HosImageActivity;
import com.selvano.ui.activities.hos.HosImageDetailActivity;
import com.selvano.ui.activities.hos.HosImageListActivity;
import com.selvano.ui.activities.hos.HosIndexActivity;
import com.selvano.ui.activities.hos.HosIndexSetingActivity;
import com.selvano.ui.activities.hos.HosInfoActivity;
import com.selvano.ui.activities.hos.HosLetterActivity;
import com.selvano.ui.activities.hos.HosMapActivity;
import com.selvano.ui.activities.hos.HosMyAnswerActivity;
import com.selvano.ui.activities.hos.HosQuestionListActivity;
import com.selvano.ui.activities.hos.HosReserveActivity;
import com.selvano.ui.activities.hos.HosReserveReferActivity;
import com.selvano.utils.FileUtils;
import com.selvano.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The old tree's screens of a promoted hospital (101, a member hospital), from the start. */
public class PromotedHospitalTest extends AppTestCase {

	/**
	 * Saves the promoted hospital with FileUtils.setSpfSpreed and calls getIsFirst(3) before
	 * WelcomeActivity starts. The welcome screen must then open HosIndexActivity, which is ready
	 * once its grid adapter holds 11 sections.
	 */
	private HosIndexActivity index() {
		SpreadHosModel spread = new SpreadHosModel();
		spread.setHosId(101);
		spread.setHosName("北京第一人民医院");
		spread.setHmUid(5101);
		spread.setIsVip(1);
		spread.setgDDH("010-80000101");
		FileUtils.setSpfSpreed(spread);
		new VersionService().getIsFirst(3);
		HosIndexActivity index = follow(start(WelcomeActivity.class), HosIndexActivity.class);
		GridView grid = (GridView) index.findViewById(R.id.gridview);
		waitFor("the hospital's sections", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 11);
		return index;
	}

	/** Opens the index's section of that name. */
	private static <T extends Activity> T section(HosIndexActivity index, String name, Class<T> type) {
		// Taps every grid item whose GvItem name matches; follow then takes the next screen
		// started after that tap.
		GridView grid = (GridView) index.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((GvItem) grid.getAdapter().getItem(i)).getName().equals(name)) grid.performItemClick(null, i, i);
		}
		return follow(index, type);
	}


	@Test
	public void startReachesThePromotedHospitalsIndexWithItsUpdateOffer() {
		HosIndexActivity index = index();
		// The header shows the saved name, and the phone with its 咨询热线 prefix.
		assertEquals("北京第一人民医院", text(index, R.id.txtHosName));
		assertEquals("咨询热线：010-80000101", text(index, R.id.txt_phone));
		waitFor("the update offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting the offer downloads the package to DownFile/taoyi.apk on external storage,
		// which the base class sets as mounted. The wait ends once the file is 8192 bytes long.
		java.io.File apk = new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/DownFile/taoyi.apk");
		waitFor("the package downloaded", () -> apk.length() == 8192);
	}

	@Test
	public void sectionsShowTheServersData() {
		HosIndexActivity index = index();
		// Images arrive after the screen is drawn, so the logo is waited for before any section
		// opens.
		waitFor("the logo", () -> ((ImageView) index.findViewById(R.id.txtPhoto)).getDrawable() != null);
		HosInfoActivity info = section(index, "医院介绍", HosInfoActivity.class);
		// The introduction waits for opening hours from the server, then checks the grade 三级甲等.
		waitFor("the introduction", () -> text(info, R.id.tv_hos_detail_info_yysj).equals("周一至周日 8:00-17:30"));
		assertEquals("三级甲等", text(info, R.id.txtHosDJ));

		HosContactActivity contact = section(index, "联系方式", HosContactActivity.class);
		waitFor("the contact", () -> text(contact, R.id.txtPhone).equals("联系电话：010-80000101"));

		HosExpertActivity experts = section(index, "医院专家", HosExpertActivity.class);
		ListView expertList = (ListView) experts.findViewById(R.id.list_view);
		// Three experts are listed; the first, 张明, has a booking button that opens
		// HosReserveActivity for hospital 101.
		waitFor("the experts", () -> rows(expertList) == 3);
		HosExpertDetailActivity expert = openRow(experts, R.id.list_view, 0, HosExpertDetailActivity.class);
		waitFor("the expert", () -> text(expert, R.id.tvName).contains("张明"));
		waitFor("the expert's photo", () -> ((ImageView) expert.findViewById(R.id.txtPhoto)).getDrawable() != null);
		click(expert, R.id.btnZXYY);
		assertEquals(101, nextStarted(expert, HosReserveActivity.class).getIntExtra("HOSID", 0));

		HosImageListActivity images = section(index, "医院环境", HosImageListActivity.class);
		GridView pictures = (GridView) images.findViewById(R.id.gridview);
		// Three pictures are shown; tapping position 1 opens the detail flipper, whose current
		// image is waited for.
		waitFor("the pictures", () -> rows(pictures) == 3);
		pictures.performItemClick(null, 1, 1);
		HosImageDetailActivity picture = follow(images, HosImageDetailActivity.class);
		assertEquals("医院环境", text(picture, R.id.txtnav));
		waitFor("the picture", () -> ((ImageView) ((ViewFlipper) picture.findViewById(R.id.vfImg)).getCurrentView()).getDrawable() != null);

		HosDoctorGuideActivity guide = section(index, "就医指南", HosDoctorGuideActivity.class);
		// The guide shows the address. One button opens the bus route screen, and the other opens
		// the map with jwd 116.4000,39.9000, longitude first.
		assertEquals("北京市健康路10号", text(guide, R.id.tv_hos_with_the_gride_address));
		click(guide, R.id.btn_hos_with_the_gride_cclx);
		assertTrue(follow(guide, HosBusRouteActivity.class) != null);
		click(guide, R.id.btn_hos_with_the_gride_czlx);
		assertEquals("116.4000,39.9000", nextStarted(guide, HosMapActivity.class).getStringExtra("jwd"));

		HosCommentActivity comments = section(index, "用户评价", HosCommentActivity.class);
		ListView kinds = (ListView) comments.findViewById(R.id.list_view);
		// The comment kinds are checked without waiting, so the list must hold its 3 rows as soon
		// as the screen starts.
		assertEquals(3, rows(kinds));
		// The remaining sections are only checked to open the right screen.
		section(index, "感谢信", HosLetterActivity.class);
		section(index, "就医经验", HosExperienceActivity.class);
		section(index, "健康问答", HosQuestionListActivity.class);
		section(index, "挂号咨询", HosReserveReferActivity.class);
	}

	@Test
	public void imageCategoriesOpenTheirPicturesAndTheHomeSettingNeedsTheHospital() {
		// setHosParam stores hospital 101 directly, since these screens start without the index.
		Utils.setHosParam(101, "北京第一人民医院", 1, "010-80000101", 5101);
		HosImageActivity categories = start(HosImageActivity.class);
		ListView kinds = (ListView) categories.findViewById(R.id.list_view);
		// Tapping the 医院环境 category's button opens a three-picture grid titled with that name.
		clickIn(kinds, rowWith(kinds, R.id.list_btn_item, "医院环境"), R.id.list_btn_item);
		HosImageListActivity images = follow(categories, HosImageListActivity.class);
		assertEquals("医院环境", text(images, R.id.txtnav));
		GridView pictures = (GridView) images.findViewById(R.id.gridview);
		waitFor("the pictures", () -> rows(pictures) == 3);

		// Offline, the hospital-name option is checked and the looper runs for 20 × 50 ms, one
		// second of clock time, before OK. OK must then give the network-error toast and leave the
		// setting open.
		offline();
		HosIndexSetingActivity setting = start(HosIndexSetingActivity.class);
		((RadioButton) setting.findViewById(R.id.rbHosName)).setChecked(true);
		settle();
		click(setting, R.id.btnOk);
		waitForToast(app().getString(R.string.network_error));
		assertFalse(setting.isFinishing());
	}

	@Test
	public void backMenusPreviousClosesTheGuideNotTheIndex() {
		HosIndexActivity index = index();
		HosDoctorGuideActivity guide = section(index, "就医指南", HosDoctorGuideActivity.class);
		// Previous in the guide's back menu finishes only the guide; the index under it stays.
		click(guide, R.id.btnback);
		click(follow(guide, MainTopLeftDialogActivity.class), R.id.btnPrevious);
		assertTrue(guide.isFinishing());
		assertFalse(index.isFinishing());
	}

	@Test
	public void commentIsSavedAndListed() {
		signInDemo();
		HosIndexActivity index = index();
		HosCommentActivity kinds = section(index, "用户评价", HosCommentActivity.class);
		ListView list = (ListView) kinds.findViewById(R.id.list_view);
		// The first kind's button opens 2 comments. An empty submit is refused, and a filled one
		// makes a third row, drawn at the top with the 评论： prefix.
		list.getAdapter().getView(0, null, list).findViewById(R.id.list_btn_item).performClick();
		HosCommentListActivity comments = follow(kinds, HosCommentListActivity.class);
		ListView rows = (ListView) comments.findViewById(R.id.list_view);
		waitFor("the comments", () -> rows(rows) == 2);
		click(comments, R.id.btnOK);
		waitForToast("您忘记填写评论内容！");
		type(comments, R.id.etContent, "门诊流程清楚，护士很热情。");
		click(comments, R.id.btnOK);
		waitFor("the new comment", () -> rows(rows) == 3);
		waitFor("the new comment drawn", () -> text(rows.getChildAt(0), R.id.tvContent).equals("评论：门诊流程清楚，护士很热情。"));
	}

	@Test
	public void experienceIsSavedAndListed() {
		HosExperienceActivity page = section(index(), "就医经验", HosExperienceActivity.class);
		ListView rows = (ListView) page.findViewById(R.id.list_view);
		// After a post, the new row is drawn first. The older row's star text is then rebuilt ten
		// times from fresh views and must read the same every time.
		waitFor("the experiences", () -> rows(rows) == 1);
		type(page, R.id.etContent, "周末去的，人不多。");
		click(page, R.id.btnOK);
		waitForToast("恭喜，提交成功！");
		waitFor("the new experience", () -> rows(rows) == 2);
		waitFor("the new experience drawn", () -> text(rows.getChildAt(0), R.id.tvContent).contains("周末去的"));
		String stars = text(rows.getAdapter().getView(1, null, rows), R.id.tvHZPF);
		for (int i = 0; i < 9; i++) assertEquals(stars, text(rows.getAdapter().getView(1, null, rows), R.id.tvHZPF));
	}

	@Test
	public void letterIsSavedAndListed() {
		HosLetterActivity page = section(index(), "感谢信", HosLetterActivity.class);
		ListView rows = (ListView) page.findViewById(R.id.list_view);
		waitFor("the letters", () -> rows(rows) == 1);
		type(page, R.id.etContent, "感谢张明医生！");
		click(page, R.id.btnOK);
		waitForToast("恭喜，提交成功！");
		waitFor("the new letter", () -> rows(rows) == 2);
		waitFor("the new letter drawn", () -> text(rows.getChildAt(0), R.id.tvContent).contains("感谢张明医生"));
		// The same post-and-star check as for experiences, on the letter list.
		String stars = text(rows.getAdapter().getView(1, null, rows), R.id.tvHZPF);
		for (int i = 0; i < 9; i++) assertEquals(stars, text(rows.getAdapter().getView(1, null, rows), R.id.tvHZPF));
	}

	@Test
	public void bookingIsSaved() {
		HosReserveReferActivity refer = section(index(), "挂号咨询", HosReserveReferActivity.class);
		ListView list = (ListView) refer.findViewById(R.id.list_view);
		// The first department's button opens the booking form, and a missing phone is refused by
		// toast.
		list.getAdapter().getView(0, null, list).findViewById(R.id.list_btn_item).performClick();
		HosReserveActivity booking = follow(refer, HosReserveActivity.class);
		type(booking, R.id.txtName, "王五");
		click(booking, R.id.btnOk);
		waitForToast("您忘记输入电话！");
		type(booking, R.id.txtPhone, "13800000009");
		type(booking, R.id.txtContent, "复诊");
		// Month and day come from a dialog list: position 1 of the month list gives month 2, then
		// position 13 of the day list is picked.
		for (int[] pick : new int[][] { { R.id.txtMonth, 1 }, { R.id.txtDay, 13 } }) {
			click(booking, pick[0]);
			clickIn((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvDepartment), pick[1], R.id.list_btn_item);
		}
		assertEquals("2", text(booking, R.id.txtMonth));
		click(booking, R.id.btnOk);
		waitForToast("恭喜，预约成功！");
		// After the booking succeeds, the server must hold one booking for hospital 101.
		assertEquals(1, server.store().bookings(101));
	}

	@Test
	public void questionIsAskedAndListed() {
		// Signed in, the list has 2 questions. A missing description is refused, a full one is
		// accepted and closes the ask screen, and reopening the section lists 3.
		signInDemo();
		HosIndexActivity index = index();
		HosQuestionListActivity questions = section(index, "健康问答", HosQuestionListActivity.class);
		ListView rows = (ListView) questions.findViewById(R.id.list_view);
		waitFor("the questions", () -> rows(rows) == 2);
		click(questions, R.id.btnNav);
		HosAddQuestionActivity ask = follow(questions, HosAddQuestionActivity.class);
		type(ask, R.id.txtTitle, "孩子咳嗽一周");
		click(ask, R.id.btnOk);
		waitForToast("请输入病情描述！");
		type(ask, R.id.txtContent, "夜里咳得厉害，没有发热。");
		click(ask, R.id.btnOk);
		waitForToast("提问成功！");
		assertTrue(ask.isFinishing());
		HosQuestionListActivity again = section(index, "健康问答", HosQuestionListActivity.class);
		ListView more = (ListView) again.findViewById(R.id.list_view);
		waitFor("the new question", () -> rows(more) == 3);
	}

	@Test
	public void answerIsSavedAndListed() {
		signInDemo();
		HosQuestionListActivity questions = section(index(), "健康问答", HosQuestionListActivity.class);
		// Opens the second question and, from its first answer row, the answer form. 好 is refused
		// as under 5 characters. A longer answer is saved, and the form reopens the question with
		// one more answer row than before.
		HosAnswerActivity question = openRow(questions, R.id.list_view, 1, HosAnswerActivity.class);
		ListView answers = (ListView) question.findViewById(R.id.list_view);
		waitFor("the answers", () -> rows(answers) > 1);
		int before = rows(answers);
		answers.getAdapter().getView(0, null, answers).findViewById(R.id.btnMyAnswer).performClick();
		HosMyAnswerActivity answer = follow(question, HosMyAnswerActivity.class);
		type(answer, R.id.etContent, "好");
		click(answer, R.id.btnSubmit);
		waitForToast("回答内容不能少于5个字！");
		type(answer, R.id.etContent, "多喝水，注意休息，按时复查。");
		click(answer, R.id.btnSubmit);
		waitForToast("问题回答成功！");
		HosAnswerActivity after = follow(answer, HosAnswerActivity.class);
		ListView list = (ListView) after.findViewById(R.id.list_view);
		waitFor("the new answer", () -> rows(list) == before + 1);
	}

	@Test
	public void collectThenUncollect() {
		// The nav button's tag tracks the state: "1" after collecting, "0" after uncollecting,
		// each with its toast.
		signInDemo();
		HosIndexActivity index = index();
		click(index, R.id.btnNav);
		waitForToast("收藏成功！");
		assertEquals("1", index.findViewById(R.id.btnNav).getTag());
		click(index, R.id.btnNav);
		waitForToast("取消收藏成功！");
		assertEquals("0", index.findViewById(R.id.btnNav).getTag());
	}
}
