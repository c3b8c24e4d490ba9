/*
 * Drives two launches through WelcomeActivity in one test. The first goes to the guide pager,
 * whose start button, after paging to index 3, opens HomeActivity. The second, seeing the state
 * the first left, goes straight to HomeActivity. With no one signed in, HomeActivity then starts
 * LoginActivity and finishes itself.
 */
package com.selvano;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.nortarex.selvano.HomeActivity;
import com.nortarex.selvano.center.LoginActivity;
import com.selvano.ui.activities.FunctionUpdateShowActivity;
import com.selvano.ui.activities.WelcomeActivity;

import org.junit.Test;

/** The app's start from the manifest's launcher. */
public class StartTest extends AppTestCase {

	@Test
	public void firstStartShowsTheGuideThenHomeAndTheSecondGoesHomeWhichAsksASignIn() {
		WelcomeActivity welcome = start(WelcomeActivity.class);
		FunctionUpdateShowActivity guide = follow(welcome, FunctionUpdateShowActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		// The test moves to page index 3 and settles before tapping btnStart.
		pages.setCurrentItem(3);
		settle();
		click(guide, R.id.btnStart);
		nextStarted(guide, HomeActivity.class);

		// The second WelcomeActivity runs in the same test, so it sees what the first launch
		// stored and skips the guide.
		HomeActivity home = follow(start(WelcomeActivity.class), HomeActivity.class);
		nextStarted(home, LoginActivity.class);
		assertTrue(home.isFinishing());
	}
}
