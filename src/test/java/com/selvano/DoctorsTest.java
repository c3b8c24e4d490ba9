package com.selvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.nortarex.model.AdmOffModel;
import com.nortarex.model.Doctor;
import com.nortarex.model.Province;
import com.nortarex.selvano.search.AppointmentDateActivity;
import com.nortarex.selvano.search.DepartmentFragment;
import com.nortarex.selvano.search.DoctorFragmentActivity;
import com.nortarex.selvano.search.DoctorInfoActivity;
import com.nortarex.selvano.search.DoctorListFragment;
import com.nortarex.selvano.search.HospitalFragment;
import com.nortarex.selvano.search.QuestionOnlineAvtivity;
import com.selvano.server.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Finding doctors, their details and following them. */
public class DoctorsTest extends AppTestCase {

	/**
	 * Returns the view of the first fragment of the given type. Null entries in the fragment list
	 * are skipped, since isInstance(null) is false, and a missing fragment fails the test with its
	 * class name.
	 */
	private static View fragmentView(DoctorFragmentActivity a, Class<? extends Fragment> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return f.getView();
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static ListView doctorList(DoctorFragmentActivity a) {
		return (ListView) fragmentView(a, DoctorListFragment.class).findViewById(R.id.listView);
	}

	private static int rows(DoctorFragmentActivity a) {
		ListView l = doctorList(a);
		// An adapter that is not set yet counts as zero rows, so the waits can poll before the
		// first load finishes.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
	}

	private DoctorFragmentActivity search() {
		seedAreas();
		signInDemo();
		DoctorFragmentActivity a = start(DoctorFragmentActivity.class);
		waitFor("the first page", () -> rows(a) == 15);
		return a;
	}

	@Test
	public void listPagesInAndFiltersByAreaDepartmentAndHospitalAndARetryLoadsTheFirstPage() throws Exception {
		DoctorFragmentActivity a = search();
		AbPullToRefreshView pull = (AbPullToRefreshView) fragmentView(a, DoctorListFragment.class).findViewById(R.id.mPullRefreshView);
		// Row 14 is the last row of the first page. The drag below starts near the bottom and
		// moves up 290 pixels, a pull-up that loads more; here it brings all 21 doctors.
		doctorList(a).setSelection(14);
		settle();
		drag(pull, pull.getHeight() - 10, pull.getHeight() - 300);
		waitFor("all doctors", () -> rows(a) == 21);
		doctorList(a).setSelection(0);
		settle();
		// A downward drag from the top refreshes, and the list goes back to 15 rows rather than
		// keeping all 21.
		drag(pull, 10, 400);
		waitFor("the refreshed first page", () -> rows(a) == 15);

		// With the server stopped, picking the city makes the load fail, and the retry button is
		// expected to appear.
		server.stop();
		click(a, R.id.rlAddress);
		settle();
		ListView cities = (ListView) a.findViewById(R.id.childrenList);
		assertEquals("北京市", ((Province) cities.getAdapter().getItem(2)).getProvinceName());
		cities.performItemClick(null, 2, 2);
		View retry = fragmentView(a, DoctorListFragment.class).findViewById(R.id.btnFaildata);
		waitFor("the retry button", () -> retry.getVisibility() == View.VISIBLE);
		// The new server is stored back in the inherited field so that later store calls reach it.
		server = StandInServer.start();
		retry.performClick();
		waitFor("Beijing's doctors", () -> rows(a) == 11);

		click(a, R.id.rlDepartment);
		settle();
		ListView departments = (ListView) fragmentView(a, DepartmentFragment.class).findViewById(R.id.listView);
		// Every department row with this name is clicked, because the loop does not stop after a
		// match.
		for (int i = 0; i < departments.getAdapter().getCount(); i++) {
			if ("男科".equals(((AdmOffModel) departments.getAdapter().getItem(i)).getAddOffName())) {
				departments.performItemClick(null, i, i);
			}
		}
		waitFor("Beijing's andrologists", () -> rows(a) == 2);

		click(a, R.id.rlDoctorlist);
		settle();
		ListView hospitals = (ListView) fragmentView(a, HospitalFragment.class).findViewById(R.id.listView);
		// The hospital picker loads later, so its adapter may still be null while the wait polls.
		waitFor("Beijing's andrology hospital to pick", () -> hospitals.getAdapter() != null && hospitals.getAdapter().getCount() == 1);
		hospitals.performItemClick(null, 0, 0);
		waitFor("the andrologists of that hospital", () -> rows(a) == 2 && fragmentView(a, DoctorListFragment.class).findViewById(R.id.tvHospital).getVisibility() == View.VISIBLE);
		assertEquals("北京第一人民医院", text(fragmentView(a, DoctorListFragment.class), R.id.tvHospital));
	}

	@Test
	public void aDepartmentWithoutDoctorsShowsTheEmptyState() {
		DoctorFragmentActivity a = search();
		click(a, R.id.rlDepartment);
		settle();
		ListView departments = (ListView) fragmentView(a, DepartmentFragment.class).findViewById(R.id.listView);
		for (int i = 0; i < departments.getAdapter().getCount(); i++) {
			if ("烧伤科".equals(((AdmOffModel) departments.getAdapter().getItem(i)).getAddOffName())) {
				departments.performItemClick(null, i, i);
			}
		}
		View list = fragmentView(a, DoctorListFragment.class);
		waitFor("the empty state", () -> list.findViewById(R.id.tvNodata).getVisibility() == View.VISIBLE);
	}

	private DoctorInfoActivity details() {
		DoctorFragmentActivity a = search();
		doctorList(a).performItemClick(null, 0, 0);
		// Starting an activity under Robolectric only records the intent, so the captured intent
		// is started by hand.
		Intent open = nextStarted(a, DoctorInfoActivity.class);
		assertEquals("11718", open.getStringExtra("docid"));
		DoctorInfoActivity info = start(DoctorInfoActivity.class, open);
		waitFor("the details", () -> info.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		return info;
	}

	@Test
	public void detailsFollowUnfollowAskAndBook() {
		DoctorInfoActivity info = details();
		assertEquals("张明", text(info, R.id.tvDoc_name));
		assertEquals("北京第一人民医院", text(info, R.id.tvHospital));
		assertEquals("男科,内科", text(info, R.id.tvDepartment));
		assertTrue(text(info, R.id.tvExpert_in).contains("男科"));

		click(info, R.id.btnFocuson);
		waitForToast("关注成功");
		// The follow is checked in the server's store for user 1, not only through the toast.
		assertTrue(server.store().follows(1, "11718"));
		// A second tap asks for confirmation, and pressing the positive button of the latest
		// dialog confirms the unfollow.
		click(info, R.id.btnFocuson);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("已取消关注");
		assertTrue(!server.store().follows(1, "11718"));

		click(info, R.id.btnQa);
		assertEquals("11718", nextStarted(info, QuestionOnlineAvtivity.class).getStringExtra("docid"));
		click(info, R.id.btnOrder);
		Intent book = nextStarted(info, AppointmentDateActivity.class);
		// Booking passes department 3 and the whole doctor object as a serializable extra.
		assertEquals(3, book.getIntExtra("deptid", 0));
		assertEquals("11718", ((Doctor) book.getSerializableExtra("doctor")).getDoc_id());
	}

	@Test
	public void aFailedLoadOffersToRetry() {
		signInDemo();
		// The server is down before the screen starts, so its first load fails and shows the error
		// toast and the retry button.
		server.stop();
		DoctorInfoActivity info = start(DoctorInfoActivity.class, new Intent(app(), DoctorInfoActivity.class).putExtra("docid", "11718"));
		waitForToast("访问服务器出错！");
		assertEquals(View.VISIBLE, info.findViewById(R.id.btnFaildata).getVisibility());
	}
}
