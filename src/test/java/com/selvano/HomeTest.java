/*
 * Covers the main screen after a demo sign-in. home() starts it and waits until the advert
 * carousel holds its 3 adverts, and every test starts from there. Each test then does one of three
 * things: taps an entry and checks the activity that would start, switches tabs and checks which
 * fragment is visible, or works a popup menu. shown() returns the first visible fragment, or null
 * when none is visible.
 */
package com.selvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nortarex.myview.MyImgScroll;
import com.nortarex.selvano.HomeActivity;
import com.nortarex.selvano.WebActivity;
import com.nortarex.selvano.center.MyCenterFragment;
import com.nortarex.selvano.message.MessageFragment;
import com.nortarex.selvano.search.DoctorFragmentActivity;
import com.nortarex.selvano.search.HospitalFragmentActivity;
import com.nortarex.selvano.search.HospitalMapActivity;
import com.nortarex.selvano.search.MakeAppointmentActivity;
import com.nortarex.selvano.search.QuestionOnlineAvtivity;
import com.nortarex.selvano.search.SelvanoFragment;

import org.junit.Test;

/** The current app's main screen. */
public class HomeTest extends AppTestCase {

	private HomeActivity home() {
		signInDemo();
		HomeActivity home = start(HomeActivity.class);
		MyImgScroll ads = (MyImgScroll) home.findViewById(R.id.ad);
		// Adverts come from the server, so the adapter stays null until they load.
		waitFor("adverts", () -> ads.getAdapter() != null && ads.getAdapter().getCount() == 3);
		return home;
	}

	private static Fragment shown(HomeActivity home) {
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) return f;
		}
		return null;
	}

	@Test
	public void homeTabShowsAdvertsNoticesAndEntries() {
		HomeActivity home = home();
		waitFor("a notice", () -> text(home, R.id.tvPreCon).length() > 0);
		MyImgScroll ads = (MyImgScroll) home.findViewById(R.id.ad);
		settle();
		// The carousel is expected to advance by itself, so the test waits for the current item to
		// leave 0.
		waitFor("the adverts to scroll", () -> ads.getCurrentItem() > 0);
		click(home, R.id.llSearchHos);
		nextStarted(home, HospitalFragmentActivity.class);
		click(home, R.id.llSearchDoc);
		nextStarted(home, DoctorFragmentActivity.class);
		click(home, R.id.llSearchMapHos);
		nextStarted(home, HospitalMapActivity.class);
		click(home, R.id.llSearchMapDoc);
		// The doctor map entry opens the same map activity as the hospital entry, and the doctor
		// extra tells the two apart.
		assertEquals("doctor", nextStarted(home, HospitalMapActivity.class).getStringExtra("doctor"));
		click(home, R.id.llQuestionAnswer);
		nextStarted(home, QuestionOnlineAvtivity.class);
		click(home, R.id.llAppointment);
		nextStarted(home, MakeAppointmentActivity.class);
	}

	@Test
	public void bottomBarSwitchesTabs() {
		HomeActivity home = home();
		// The first tab is shown at start. When no fragment is visible, shown() returns null and
		// the instanceof check fails too.
		assertTrue(shown(home) instanceof SelvanoFragment);
		click(home, R.id.myCenter);
		settle();
		assertTrue(shown(home) instanceof MyCenterFragment);
		// The center tab shows the signed-in user's name.
		assertEquals("demo", text(home, R.id.user_name));
		click(home, R.id.home);
		settle();
		assertTrue(shown(home) instanceof MessageFragment);
		click(home, R.id.btnSelvano);
		settle();
		assertTrue(shown(home) instanceof SelvanoFragment);
	}

	@Test
	public void titleButtonPopupOpensItsEntries() {
		HomeActivity home = home();
		click(home, R.id.btnRight);
		// The popup is read from the application shadow as the most recently shown one.
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView menu = (ListView) popup.getContentView().findViewById(R.id.listView);
		assertEquals(4, menu.getAdapter().getCount());
		// Item 0 is never clicked. Items 1 to 3 open hospitals, doctors and a share chooser, and
		// the menu view from the first popup is reused after each reopen.
		menu.performItemClick(null, 1, 1);
		nextStarted(home, HospitalFragmentActivity.class);
		click(home, R.id.btnRight);
		menu.performItemClick(null, 2, 2);
		nextStarted(home, DoctorFragmentActivity.class);
		click(home, R.id.btnRight);
		menu.performItemClick(null, 3, 3);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent is wrapped inside the chooser as its EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://app.example/"));
	}

	@Test
	public void secondBackWithinTwoSecondsLeaves() {
		HomeActivity home = home();
		// The first back press must leave the activity running. The second, with no clock advance
		// between the two, must finish it.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void advertAndNoticeLinksOpenTheWebScreen() {
		HomeActivity home = home();
		MyImgScroll ads = (MyImgScroll) home.findViewById(R.id.ad);
		ads.setCurrentItem(0);
		settle();
		// After item 0 is set, the first child is tapped as the first advert, and its url must
		// arrive under the url extra.
		ads.getChildAt(0).performClick();
		Intent web = nextStarted(home, WebActivity.class);
		assertEquals("http://promo.example/1.html", web.getStringExtra("url"));
		waitFor("a notice", () -> text(home, R.id.tvPreCon).length() > 0);
		// The offer entry opens the web screen too, with a url on the same promo host as the
		// adverts.
		click(home, R.id.llYouhui);
		assertTrue(nextStarted(home, WebActivity.class).getStringExtra("url").startsWith("http://promo.example/"));
	}
}
