/*
 * Drives the disease and symptom screens end to end. Each test starts an activity, acts on its
 * views, and checks one of three things: the screen opened next, the extras of the intent it would
 * start, or text that arrives later. The two position helpers turn a record's id into its index in
 * the cached lists from DataCacheManager. The tests then tap that index as a row, so they rely on
 * each screen listing rows in the cache's order. Some tests set static Global fields before
 * starting a screen, because those screens take their search term or city from there.
 */
package com.selvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.selvano.cache.data.DataCacheManager;
import com.selvano.core.model.DiseaseModel;
import com.selvano.core.model.SymptomModel;
import com.selvano.ui.activities.DiseaseDetailActivity;
import com.selvano.ui.activities.DiseaseItemDetailActivity;
import com.selvano.ui.activities.DiseaseListActivity;
import com.selvano.ui.activities.DiseaseSearchActivity;
import com.selvano.ui.activities.FindHosCityListActivity;
import com.selvano.ui.activities.FindHosListActivity;
import com.selvano.ui.activities.SeachDisArticleActivity;
import com.selvano.ui.activities.SickBodyActivity;
import com.selvano.ui.activities.SymptomActivity;
import com.selvano.ui.activities.SymptomByBodyListActivity;
import com.selvano.ui.activities.SymptomDetailActivity;
import com.selvano.ui.activities.SymptomDetailItemActivity;
import com.selvano.ui.activities.SymptomListActivity;
import com.selvano.ui.activities.SymptomSearchActivity;
import com.selvano.utils.Global;

import org.junit.Test;

import java.util.List;

/** The old tree's diseases and symptoms. */
public class DiseasesTest extends AppTestCase {

	/**
	 * Scans the cached disease list in order, comparing getSickPlaID with the id. It returns the
	 * first match's index, or -1 when nothing matches.
	 */
	private static int positionOfDisease(int id) {
		List<DiseaseModel> all = DataCacheManager.getDisList();
		for (int i = 0; i < all.size(); i++) if (all.get(i).getSickPlaID() == id) return i;
		return -1;
	}

	/**
	 * Does the same scan over a given symptom list, comparing string ids with equals. An entry
	 * whose getID is null throws NullPointerException here.
	 */
	private static int positionOfSymptom(List<SymptomModel> list, String id) {
		for (int i = 0; i < list.size(); i++) if (list.get(i).getID().equals(id)) return i;
		return -1;
	}

	/** A finger on the side bar at that letter's row. */
	private static void touchLetter(View bar, char letter) {
		// Treats the bar as 26 equal rows, A to Z, and lands the touch mid-row. For 'G' that is (6
		// + 0.5) / 26 = 0.25 of the height, so y = 130 on a 520-pixel bar.
		float y = (letter - 'A' + 0.5f) / 26 * bar.getHeight();
		// Both events share this down time, and the up comes 10 ms later, so they form one short
		// tap rather than a drag.
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
	}

	@Test
	public void diseaseListJumpsByLetterAndADiseasesTopicsFollowOneAnother() {
		DiseaseListActivity list = start(DiseaseListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.list_view);
		// After the tap, the list's selected row is expected to be an entry whose name is the
		// letter itself.
		touchLetter(list.findViewById(R.id.myLetterSideBar), 'G');
		assertEquals("G", ((DiseaseModel) rows.getAdapter().getItem(rows.getSelectedItemPosition())).getSickPlaName());
		// Taps the row of disease 67, using its index in the cached list as the row position.
		clickIn(rows, positionOfDisease(67), R.id.list_btn_item);
		DiseaseDetailActivity detail = follow(list, DiseaseDetailActivity.class);
		assertEquals("心脑血管", text(detail, R.id.btn_dis_xgks));
		click(detail, R.id.btn_dis_ks);
		DiseaseItemDetailActivity intro = follow(detail, DiseaseItemDetailActivity.class);
		// The topic text loads later, so the test waits on its opening words instead of reading it
		// at once.
		waitFor("the overview", () -> text(intro, R.id.tvContent).startsWith("高血压是以体循环动脉血压增高"));
		assertEquals("了解病因>>", text(intro, R.id.tvNext));
		click(intro, R.id.tvNext);
		DiseaseItemDetailActivity cause = follow(intro, DiseaseItemDetailActivity.class);
		waitFor("the causes", () -> text(cause, R.id.tvContent).startsWith("遗传"));
		assertEquals("了解症状体征>>", text(cause, R.id.tvNext));
		// Tapping the first topic's next link again must ask for topic index 1, the one after the
		// overview at index 0.
		click(intro, R.id.tvNext);
		assertEquals(1, nextStarted(intro, DiseaseItemDetailActivity.class).getIntExtra("DIS_INDEX", 0));
	}

	@Test
	public void lastTopicLeadsToTheArticlesAndTheLabelStaysInBounds() {
		// Index 6 is the last topic. Its next link leads to the article search for the disease
		// named in DIS_NAV_TEXT instead of to another topic.
		Intent treatment = new Intent().putExtra("DIS_INDEX", 6).putExtra("DIS_ID", 67).putExtra("DIS_NAV_TEXT", "高血压");
		DiseaseItemDetailActivity last = start(DiseaseItemDetailActivity.class, treatment);
		assertEquals("了解相关文章>>", text(last, R.id.tvNext));
		click(last, R.id.tvNext);
		assertEquals("高血压", nextStarted(last, SeachDisArticleActivity.class).getStringExtra("DIS_NAV_TEXT"));
		// An index past the last topic must still give a label, and it falls back to the first
		// topic's label.
		DiseaseItemDetailActivity beyond = start(DiseaseItemDetailActivity.class, new Intent(treatment).putExtra("DIS_INDEX", 7));
		assertEquals("了解概述>>", text(beyond, R.id.tvNext));
	}

	@Test
	public void diseasesDepartmentListsItsHospitalsInTheUsersCity() {
		// The hospital list filters by the city and province held in these statics, so they are
		// set before the detail screen opens.
		Global.CITY_NAME = "北京市";
		Global.PROVE_NAME = "北京";
		DiseaseDetailActivity detail = start(DiseaseDetailActivity.class, new Intent()
				.putExtra("DIS_ID", 67).putExtra("DIS_NAV_TEXT", "高血压").putExtra("ADM_OFF_ID", 11));
		click(detail, R.id.btn_dis_xgks);
		FindHosCityListActivity hospitals = follow(detail, FindHosCityListActivity.class);
		ListView rows = (ListView) hospitals.findViewById(R.id.list_view);
		// The named hospital must be among the rows, and the loop below requires every row's name
		// to begin with the city.
		rowWith(rows, R.id.txtHosName, "北京第一人民医院");
		for (int i = 0; i < rows(rows); i++) {
			assertTrue(text(rows.getAdapter().getView(i, null, rows), R.id.txtHosName).startsWith("北京"));
		}
	}

	@Test
	public void diseaseSearchFindsByKeywordOrSaysNone() {
		// The search screen reads its keyword from Global.keyWord when it starts.
		Global.keyWord = "高血压";
		DiseaseSearchActivity search = start(DiseaseSearchActivity.class);
		ListView rows = (ListView) search.findViewById(R.id.list_view);
		// Four rows are expected for this keyword, counted with the letter grouping the wait's
		// label mentions.
		waitFor("the diseases under their letter", () -> rows(rows) == 4);
		clickIn(rows, rowWith(rows, R.id.list_btn_item, "高血压脑病"), R.id.list_btn_item);
		// The tapped disease must open the detail screen with its own id, 828.
		assertEquals(828, nextStarted(search, DiseaseDetailActivity.class).getIntExtra("DIS_ID", 0));
		// A term with no match must show the error panel and its message. The test waits for them
		// because the search answers later.
		type(search, R.id.txtSearch, "没有这种病");
		click(search, R.id.btnSearch);
		waitFor("the empty state", () -> search.findViewById(R.id.search_error).getVisibility() == View.VISIBLE);
		assertEquals("没有找到满足条件的疾病！", text(search, R.id.tvErrorMsg));
	}

	@Test
	public void symptomOpensItsTopicsAndItsDepartmentsHospitals() {
		SymptomListActivity list = start(SymptomListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.list_view);
		// Symptom ids are strings, so the lookup compares "2720" with equals.
		clickIn(rows, positionOfSymptom(DataCacheManager.getSymList(), "2720"), R.id.list_btn_item);
		SymptomDetailActivity detail = follow(list, SymptomDetailActivity.class);
		assertEquals("2720", detail.getIntent().getStringExtra("SymId"));
		ListView topics = (ListView) detail.findViewById(R.id.list_view);
		// Topics and department hospitals share one list, and rows are found by their label text.
		clickIn(topics, rowWith(topics, R.id.list_btn_item, "概述"), R.id.list_btn_item);
		SymptomDetailItemActivity overview = follow(detail, SymptomDetailItemActivity.class);
		waitFor("the overview", () -> text(overview, R.id.tvContent).equals("头痛是指头颅上半部的疼痛。"));
		clickIn(topics, rowWith(topics, R.id.list_btn_item, "神经内科医院"), R.id.list_btn_item);
		// The department row opens the hospital list with that department's id under ADMOFFID.
		assertEquals(41, nextStarted(detail, FindHosListActivity.class).getIntExtra("ADMOFFID", 0));
	}

	@Test
	public void symptomsAreFoundByKeywordAndByBodyPart() {
		// Symptom search reads its keyword from Global.SymKeyWord.
		Global.SymKeyWord = "头";
		SymptomSearchActivity search = start(SymptomSearchActivity.class);
		ListView found = (ListView) search.findViewById(R.id.list_view);
		clickIn(found, rowWith(found, R.id.list_btn_item, "头痛"), R.id.list_btn_item);
		assertEquals("2720", nextStarted(search, SymptomDetailActivity.class).getStringExtra("SymId"));
		type(search, R.id.txtSearch, "没有这种症状");
		click(search, R.id.btnSearch);
		waitFor("the empty state", () -> text(search, R.id.tvErrorMsg).equals("没有找到满足条件的症状！"));

		// The second half reaches the same symptom by body part. It goes from the body screen to
		// the part list and then to that part's symptoms, following each step into the next
		// screen.
		SymptomActivity body = start(SymptomActivity.class);
		click(body, R.id.btnTb);
		SickBodyActivity head = follow(body, SickBodyActivity.class);
		ListView parts = (ListView) head.findViewById(R.id.list_view);
		clickIn(parts, rowWith(parts, R.id.list_btn_item, "头"), R.id.list_btn_item);
		SymptomByBodyListActivity byBody = follow(head, SymptomByBodyListActivity.class);
		ListView symptoms = (ListView) byBody.findViewById(R.id.list_view);
		clickIn(symptoms, rowWith(symptoms, R.id.list_btn_item, "头痛"), R.id.list_btn_item);
		assertEquals("2720", nextStarted(byBody, SymptomDetailActivity.class).getStringExtra("SymId"));
	}
}
