/*
 * Checks what the older screens rely on. The back button's menu offers the hospital index only
 * when opened from a hospital screen, and its Previous and Home buttons finish the screen that
 * opened it. The static helpers of DataCacheManager and Utils are checked for department lookup,
 * month lengths, the symptom and disease lists, and date and image-source parsing.
 */
package com.selvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.nortarex.selvano.HomeActivity;
import com.selvano.cache.data.DataCacheManager;
import com.selvano.ui.activities.ArticleListActivity;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.ui.activities.hos.HosIndexActivity;
import com.selvano.ui.activities.hos.HosInfoActivity;
import com.selvano.utils.Utils;

import org.junit.Test;

/** What the old tree's screens stand on: the back menu and the local data rules. */
public class OldTreeTest extends AppTestCase {

	@Test
	public void backMenuOffersTheHospitalsIndexHomeAndBack() {
		HosInfoActivity info = start(HosInfoActivity.class, new Intent().putExtra("HOSID", 101));
		waitFor("the hospital's intro", () -> text(info, R.id.txtIntro).length() > 0);
		click(info, R.id.btnback);
		Intent menu = nextStarted(info, MainTopLeftDialogActivity.class);
		// The same menu intent is started twice, so each button is tried on a fresh menu.
		MainTopLeftDialogActivity hospitalMenu = start(MainTopLeftDialogActivity.class, menu);
		assertEquals(View.VISIBLE, hospitalMenu.findViewById(R.id.btnHosIndex).getVisibility());
		click(hospitalMenu, R.id.btnHosIndex);
		nextStarted(hospitalMenu, HosIndexActivity.class);

		MainTopLeftDialogActivity back = start(MainTopLeftDialogActivity.class, menu);
		click(back, R.id.btnPrevious);
		// Previous finishes the hospital info screen that opened the menu.
		assertTrue(info.isFinishing());

		ArticleListActivity articles = start(ArticleListActivity.class);
		click(articles, R.id.btnback);
		MainTopLeftDialogActivity plainMenu = follow(articles, MainTopLeftDialogActivity.class);
		assertEquals(View.GONE, plainMenu.findViewById(R.id.btnHosIndex).getVisibility());
		click(plainMenu, R.id.btnHome);
		nextStarted(plainMenu, HomeActivity.class);
		assertTrue(articles.isFinishing());
	}

	@Test
	public void localTablesFollowTheirCallersRules() {
		assertEquals("男科", DataCacheManager.getAdmOffModel(3).getAddOffName());
		// Ids with no department, 999 and 0, give null.
		assertNull(DataCacheManager.getAdmOffModel(999));
		assertNull(DataCacheManager.getAdmOffModel(0));
		// Day lists follow leap years: February 2024 has 29 days and February 2023 has 28.
		assertEquals(29, DataCacheManager.getCahceDays(2024, 2).size());
		assertEquals(28, DataCacheManager.getCahceDays(2023, 2).size());
		assertEquals(31, DataCacheManager.getCahceDays(2023, 12).size());
		// Each call hands out a new list, so adding a null to one leaves the next at 7 entries.
		assertNotSame(DataCacheManager.getCacheSymptom(), DataCacheManager.getCacheSymptom());
		DataCacheManager.getCacheSymptom().add(null);
		assertEquals(7, DataCacheManager.getCacheSymptom().size());
		assertEquals(7, DataCacheManager.getCacheDiseaseItem().get(7).getId());
		// The date keeps only the part before the space, and the image source is the src attribute
		// of the img tag.
		assertEquals("2014-05-06", Utils.GetDateFormat("2014-05-06 10:20:30"));
		assertEquals("http://x/a.jpg", Utils.getImgContent("<p><img alt=\"a\" src=\"http://x/a.jpg\" width=\"90\"/></p>"));
	}
}
