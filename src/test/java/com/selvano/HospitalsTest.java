package com.selvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.mapapi.map.MapView;
import com.nortarex.model.Hospital;
import com.nortarex.selvano.WebActivity;
import com.nortarex.selvano.message.FusHospitalListActivity;
import com.nortarex.selvano.search.DoctorFragmentActivity;
import com.nortarex.selvano.search.HospitalFragmentActivity;
import com.nortarex.selvano.search.HospitalInfoActivity;
import com.nortarex.selvano.search.HospitalMapActivity;
import com.selvano.server.StandInServer;

import org.junit.Test;

/** Finding hospitals, their details, following them, and the nearby map. */
public class HospitalsTest extends AppTestCase {

	private static ListView list(HospitalFragmentActivity a) {
		return (ListView) a.findViewById(R.id.listView);
	}

	private static int rows(HospitalFragmentActivity a) {
		// A missing adapter counts as zero rows, so the waits can start before the first load.
		return list(a).getAdapter() == null ? 0 : list(a).getAdapter().getCount();
	}

	private HospitalFragmentActivity search() {
		seedAreas();
		signInDemo();
		HospitalFragmentActivity a = start(HospitalFragmentActivity.class);
		waitFor("the first page", () -> rows(a) == 15);
		return a;
	}

	private static void pickFromPopup(HospitalFragmentActivity a, int sortButton, String label) {
		click(a, sortButton);
		// This is the latest popup the application shadow recorded, which is the one the click
		// just above opened.
		PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.gvHospital);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Grid items are compared to the label with equals, so the adapter must hold the label
			// strings themselves.
			if (label.equals(grid.getAdapter().getItem(i))) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
		// Reached only when no grid entry matches the label.
		throw new AssertionError("no " + label);
	}

	@Test
	public void listPagesInAndRefreshesAndARetryLoadsTheFirstPage() throws Exception {
		HospitalFragmentActivity a = search();
		AbPullToRefreshView pull = (AbPullToRefreshView) a.findViewById(R.id.mPullRefreshView);
		list(a).setSelection(14);
		settle();
		// Pages hold 15 rows. Pulling up at row 14 brings the count to 30, and at row 29 to 34, so
		// the last page has 4.
		drag(pull, pull.getHeight() - 10, pull.getHeight() - 300);
		waitFor("the second page", () -> rows(a) == 30);
		list(a).setSelection(29);
		settle();
		drag(pull, pull.getHeight() - 10, pull.getHeight() - 300);
		waitFor("the last page", () -> rows(a) == 34);
		list(a).setSelection(0);
		settle();
		// Refreshing from the top drops the extra pages and shows the first 15 again.
		drag(pull, 10, 400);
		waitFor("the refreshed first page", () -> rows(a) == 15);

		// The server is stopped before order option 1 is picked, so that reload fails and shows
		// the retry button. The restarted server is stored back in the field so the retry reaches
		// it.
		server.stop();
		click(a, R.id.rlDoctorlist);
		((GridView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gvHospital))
				.performItemClick(null, 1, 1);
		waitFor("the retry button", () -> a.findViewById(R.id.btnFaildata).getVisibility() == View.VISIBLE);
		server = StandInServer.start();
		click(a, R.id.btnFaildata);
		waitForLoad();
		assertEquals(15, rows(a));
	}

	@Test
	public void areaThenDepartmentThenLevelNarrowTheList() {
		HospitalFragmentActivity a = search();
		click(a, R.id.rlAddress);
		settle();
		ListView provinces = (ListView) a.findViewById(R.id.parentList);
		int guangdong = -1;
		for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
			// Keeps the index of the last province row with this name, because the loop does not
			// stop at the first match.
			if ("广东".equals(((com.nortarex.model.Province) provinces.getAdapter().getItem(i)).getProvinceName())) guangdong = i;
		}
		provinces.performItemClick(null, guangdong, guangdong);
		ListView cities = (ListView) a.findViewById(R.id.childrenList);
		// Picking the province fills the city list, and picking city 0 narrows the hospital list
		// to 8.
		assertEquals("广州市", ((com.nortarex.model.Province) cities.getAdapter().getItem(0)).getProvinceName());
		cities.performItemClick(null, 0, 0);
		waitFor("Guangzhou's hospitals", () -> rows(a) == 8);
		assertEquals("广州市", text(a, R.id.tvAddress));

		click(a, R.id.rlDepartment);
		settle();
		ListView departments = null;
		// The department list lives in a fragment, which is found by type among the activity's
		// fragments.
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.nortarex.selvano.search.DepartmentFragment) departments = (ListView) f.getView().findViewById(R.id.listView);
		}
		for (int i = 0; i < departments.getAdapter().getCount(); i++) {
			if ("儿科".equals(((com.nortarex.model.AdmOffModel) departments.getAdapter().getItem(i)).getAddOffName())) {
				departments.performItemClick(null, i, i);
			}
		}
		// Area and department combine: of the 8 hospitals in the city, 3 have this department.
		waitFor("Guangzhou's hospitals with children's departments", () -> rows(a) == 3);

		pickFromPopup(a, R.id.btnLevel, "三级甲等");
		// This level label must match getHosp_level 1 in both rows kept, which are read through
		// hospitalsShown.
		waitFor("first-grade ones", () -> rows(a) == 2);
		for (int i = 0; i < 2; i++) {
			assertEquals(1, ((Hospital) hospitalsShown(a).get(i)).getHosp_level());
		}
		pickFromPopup(a, R.id.btnType, "综合医院");
		// The type filter narrows those 2 rows to 1.
		waitFor("general ones", () -> rows(a) == 1);
	}

	private static java.util.List<Object> hospitalsShown(HospitalFragmentActivity a) {
		java.util.List<Object> out = new java.util.ArrayList<Object>();
		// The cast fails if the list uses any other adapter class.
		com.nortarex.adapter.HospitalAdapter adapter = (com.nortarex.adapter.HospitalAdapter) list(a).getAdapter();
		try {
			// getDeclaredField looks only in the runtime class itself, not in its superclasses,
			// and setAccessible lets the test read the private field.
			java.lang.reflect.Field f = adapter.getClass().getDeclaredField("hosplist");
			f.setAccessible(true);
			// The elements are copied into a new list, so the result does not follow later changes
			// to the adapter's list.
			out.addAll((java.util.List<?>) f.get(adapter));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return out;
	}

	@Test
	public void insuranceAndOrderFiltersAndAnEmptyResult() {
		HospitalFragmentActivity a = search();
		pickFromPopup(a, R.id.btnCare, "铁路医保");
		waitFor("hospitals with railway insurance", () -> rows(a) == 3);
		click(a, R.id.rlDoctorlist);
		GridView grid = (GridView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gvHospital);
		// Order option 1 keeps the same 3 rows and must show its label on tvDoctor.
		grid.performItemClick(null, 1, 1);
		waitForLoad();
		assertEquals(3, rows(a));
		assertEquals("评分最多", text(a, R.id.tvDoctor));
		pickFromPopup(a, R.id.btnLevel, "一级丙等");
		// A level with no hospitals must show the no-data view and hide the pull view entirely.
		waitFor("the empty state", () -> a.findViewById(R.id.tvNodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.mPullRefreshView).getVisibility());
	}

	@Test
	public void detailsFollowAndUnfollow() {
		HospitalFragmentActivity a = search();
		list(a).performItemClick(null, 0, 0);
		Intent open = nextStarted(a, HospitalInfoActivity.class);
		// Hospital 101 is the first row. The captured intent is started by hand because the click
		// only records it.
		assertEquals(101, open.getIntExtra("hospid", 0));
		HospitalInfoActivity info = start(HospitalInfoActivity.class, open);
		waitFor("the details", () -> info.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		assertTrue(text(info, R.id.tvIntro).contains("北京第一人民医院"));
		assertEquals("三级甲等", text(info, R.id.tvLevel));
		assertEquals("职工医保 居民医保", text(info, R.id.tvYiBao).trim());
		click(info, R.id.btnConsultation);
		// The consultation page url is built from the hospital id.
		assertEquals("http://consult.example/yiyuan/101.html", nextStarted(info, WebActivity.class).getStringExtra("url"));

		click(info, R.id.btnFocuson);
		waitForToast("关注成功");
		// Following is checked by counting the rows of the followed-hospitals list, not only
		// through the toast.
		assertEquals(1, followed());
		click(info, R.id.btnFocuson);
		waitForToast("已取消关注");
		assertEquals(0, followed());
	}

	private int followed() {
		// Each call starts a fresh followed-list screen and counts its rows once it has loaded.
		FusHospitalListActivity list = start(FusHospitalListActivity.class);
		waitForLoad();
		return ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount();
	}

	@Test
	public void nearbyHospitalsAndDoctorsAreMarkersThatOpen() {
		seedAreas();
		signInDemo();
		HospitalMapActivity map = start(HospitalMapActivity.class);
		settle();
		click(map, R.id.rlAddress);
		settle();
		ListView cities = (ListView) map.findViewById(R.id.childrenList);
		cities.performItemClick(null, 2, 2);
		MapView view = (MapView) map.findViewById(R.id.map);
		// The map is expected to hold 16 children once the city's hospitals load. Tapping child 0
		// then adds the info window as child 16.
		waitFor("Beijing's hospitals on the map", () -> view.getChildCount() == 16);
		view.getChildAt(0).performClick();
		waitFor("the info window", () -> view.getChildCount() == 17);
		View window = view.getChildAt(16);
		window.performClick();
		// Tapping the window opens that hospital's details, id 101.
		assertEquals(101, nextStarted(map, HospitalInfoActivity.class).getIntExtra("hospid", 0));

		// The doctor extra switches the map to its doctor variant. There the window opens the
		// doctor search for that hospital instead of the hospital details.
		Intent doctors = new Intent(app(), HospitalMapActivity.class).putExtra("doctor", "doctor");
		HospitalMapActivity docMap = start(HospitalMapActivity.class, doctors);
		settle();
		click(docMap, R.id.rlAddress);
		settle();
		((ListView) docMap.findViewById(R.id.childrenList)).performItemClick(null, 2, 2);
		MapView docView = (MapView) docMap.findViewById(R.id.map);
		waitFor("Beijing's hospitals on the doctor map", () -> docView.getChildCount() == 16);
		docView.getChildAt(0).performClick();
		waitFor("the info window", () -> docView.getChildCount() == 17);
		// In the doctor variant, the window title must contain a fixed piece of text that the
		// hospital variant is not checked for.
		assertTrue(text(docView.getChildAt(16), R.id.tvMapTitle).contains("人）"));
		docView.getChildAt(16).performClick();
		assertEquals(101, nextStarted(docMap, DoctorFragmentActivity.class).getIntExtra("hospid", 0));
	}
}
