/*
 * Drives the hospital-finding screens against the server the base class starts. The cases are by
 * department near a simulated device position and then in a picked city, an offline city list,
 * paged lists of all hospitals and of a name search, nearby hospitals on a map, and one hospital's
 * own map. Each test starts screens, waits on list row counts, and follows the intents the screens
 * start.
 */
package com.selvano;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.MapView;
import com.selvano.ui.activities.FindAdmOffHosActivity;
import com.selvano.ui.activities.FindHosAllActivity;
import com.selvano.ui.activities.FindHosCityActivity;
import com.selvano.ui.activities.FindHosCityListActivity;
import com.selvano.ui.activities.FindHosListActivity;
import com.selvano.ui.activities.MapHosActivity;
import com.selvano.ui.activities.NearbyHosActivity;
import com.selvano.ui.activities.SearchHosActivity;
import com.selvano.ui.activities.hos.HosIndexActivity;
import com.selvano.ui.activities.hos.HosMapActivity;
import com.selvano.utils.Global;

import org.junit.Test;

/** The old tree's ways to find hospitals, and its maps. */
public class FindHospitalsTest extends AppTestCase {

	/** The device's position, as its location service reports it. */
	private static void deviceAt(double lat, double lng) {
		// Grants both location permissions, then gives the location service a GPS fix at the given
		// coordinates, stamped with the current time.
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lng);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
	}

	/**
	 * Waits for the first page's row count and takes the adapter view at position first, which
	 * with no header is the footer after the rows counted by rows(). It then waits for that footer
	 * to show, clicks it and waits for the total; with 20 and 34, the second page adds 14 rows.
	 */
	private static void pagesIn(ListView list, int first, int all) {
		waitFor("the first page", () -> rows(list) == first);
		View more = list.getAdapter().getView(rows(list), null, list);
		waitFor("the footer", () -> more.getVisibility() == View.VISIBLE);
		more.performClick();
		waitFor("the next page", () -> rows(list) == all);
	}

	@Test
	public void byDepartmentNearTheDeviceThenInAPickedCity() {
		seedAreas();
		// With the device fixed near Beijing, the department's list is expected to hold 18 rows
		// led by 北京第二人民医院.
		deviceAt(39.92, 116.41);
		FindAdmOffHosActivity departments = start(FindAdmOffHosActivity.class);
		ListView kinds = (ListView) departments.findViewById(R.id.list_view);
		kinds.performItemClick(null, rowWith(kinds, R.id.list_btn_item, "内科医院"), 0);
		FindHosListActivity near = follow(departments, FindHosListActivity.class);
		ListView nearest = (ListView) near.findViewById(R.id.list_view);
		waitFor("the department's hospitals", () -> rows(nearest) == 18);
		assertEquals("北京第二人民医院", text(nearest.getAdapter().getView(0, null, nearest), R.id.txtHosName));

		click(near, R.id.btnQHCS);
		FindHosCityActivity cities = follow(near, FindHosCityActivity.class);
		ListView areas = (ListView) cities.findViewById(R.id.list_view);
		// rowWith waits for each name to show before its button is tapped, so 广州市 is looked for
		// only after the 广东 tap.
		clickIn(areas, rowWith(areas, R.id.list_btn_item, "广东"), R.id.list_btn_item);
		clickIn(areas, rowWith(areas, R.id.list_btn_item, "广州市"), R.id.list_btn_item);
		FindHosCityListActivity inCity = follow(cities, FindHosCityListActivity.class);
		// The base class blanks Global.CITY_NAME before each test, so this value can only come
		// from the city tap.
		assertEquals("广州市", Global.CITY_NAME);
		ListView hospitals = (ListView) inCity.findViewById(R.id.list_view);
		waitFor("the city's hospitals", () -> rows(hospitals) == 4);
		hospitals.performItemClick(null, 0, 0);
		nextStarted(inCity, HosIndexActivity.class);
	}

	@Test
	public void cityListOfflineRetriesFromItsErrorText() {
		// With no active network, tapping the error text starts the same screen again, and
		// department id 5 must ride along in the new intent.
		offline();
		FindHosCityListActivity inCity = start(FindHosCityListActivity.class, new Intent().putExtra("ADMOFFID", 5).putExtra("ADMOFFNAME", "内科医院"));
		click(inCity, R.id.tvErrorMsg);
		assertEquals(5, nextStarted(inCity, FindHosCityListActivity.class).getIntExtra("ADMOFFID", 0));
	}

	@Test
	public void allHospitalsPageIn() {
		FindHosAllActivity all = start(FindHosAllActivity.class, new Intent().putExtra("ADMOFFID", 0).putExtra("ADMOFFNAME", "医院"));
		pagesIn((ListView) all.findViewById(R.id.list_view), 20, 34);
	}

	@Test
	public void byNamePageInOrSayNone() {
		// 医院 fills 20 rows, then 29 after the footer, so position 28 is the last row of the second
		// page. A name no hospital has shows the empty layout instead.
		SearchHosActivity search = start(SearchHosActivity.class, new Intent().putExtra("searchKey", "医院"));
		ListView found = (ListView) search.findViewById(R.id.list_view);
		pagesIn(found, 20, 29);
		found.performItemClick(null, 28, 28);
		nextStarted(search, HosIndexActivity.class);
		SearchHosActivity none = start(SearchHosActivity.class, new Intent().putExtra("searchKey", "没有这家医院"));
		waitFor("the empty state", () -> none.findViewById(R.id.prompt_empty_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void nearbyHospitalsShowOnTheMapAndOpen() {
		deviceAt(23.13, 113.27);
		NearbyHosActivity nearby = start(NearbyHosActivity.class);
		ListView list = (ListView) nearby.findViewById(R.id.list_view);
		waitFor("the nearby hospitals", () -> rows(list) == 20);
		assertEquals("广州第一人民医院", text(list.getAdapter().getView(0, null, list), R.id.txtHosName));
		click(nearby, R.id.btnNav);
		MapHosActivity map = follow(nearby, MapHosActivity.class);
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		// Taps each map child whose content description is the hospital's name. Its popup text
		// then shows that name and opens the hospital index when tapped.
		for (int i = 0; i < view.getChildCount(); i++) {
			if ("广州第一人民医院".equals(String.valueOf(view.getChildAt(i).getContentDescription()))) view.getChildAt(i).performClick();
		}
		assertEquals("广州第一人民医院", text(map, R.id.mapText));
		map.findViewById(R.id.mapText).performClick();
		nextStarted(map, HosIndexActivity.class);
	}

	@Test
	public void hospitalMapShowsItsMarkerAndNeedsAPositionForRoutes() {
		HosMapActivity map = start(HosMapActivity.class, new Intent().putExtra("HOSNAME", "北京第一人民医院")
				.putExtra("jwd", "116.4000,39.9000").putExtra("Content", "北京第一人民医院"));
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		// One overlay, the hospital marker, is expected. With no device fix simulated here, asking
		// for a route gives the no-position toast.
		assertEquals(1, view.getOverlays().size());
		click(map, R.id.btn_hos_map_search);
		waitForToast("抱歉没有定位当前位置！");
	}
}
