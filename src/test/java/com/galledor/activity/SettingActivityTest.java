/*
 * Walks the settings path end to end: opens SettingActivity from the main screen's button, checks
 * the defaults, picks 6x6 and Animal, and reads the indexes back from preferences. It then resets
 * UserAuthen and relaunches MainActivity, so the next game is built from the stored choice alone.
 */
package com.galledor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Spinner;

import com.galledor.R;
import com.galledor.data.Common;
import com.galledor.data.UserAuthen;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void chosenSizeAndDesignAreKeptAndUsedByTheNextGame() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnSetting).performClick();
		SettingActivity setting = Robolectric
				.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Spinner size = (Spinner) setting.findViewById(R.id.sizeSpinner);
		Spinner design = (Spinner) setting.findViewById(R.id.designSpinner);
		// The defaults show 4x4 and Color.
		assertEquals("4x4", size.getSelectedItem());
		assertEquals("Color", design.getSelectedItem());

		size.setSelection(Arrays.asList(Common.sizeitems).indexOf("6x6"));
		design.setSelection(Arrays.asList(Common.designitems).indexOf("Animal"));
		// Spinner selection callbacks are delivered through the main looper, so idling lets
		// onItemSelected write the preferences.
		ShadowLooper.idleMainLooper();

		SharedPreferences prefs = setting.getSharedPreferences(Common.PREF_STRING, Context.MODE_PRIVATE);
		// Both new choices sit at index 1 of their lists.
		assertEquals(1, prefs.getInt(Common.REMEMBER_SIZE, -1));
		assertEquals(1, prefs.getInt(Common.REMEMBER_DESIGN, -1));

		// a new launch reads the choice back
		UserAuthen.size = 0;
		UserAuthen.design = 0;
		Robolectric.buildActivity(MainActivity.class).setup();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// With no size extra the game still has 36 cells, the 6x6 choice that MainActivity read
		// back.
		assertEquals(36, game.m_Board.m_Square.length);
		// The bat drawable among the pictures shows the Animal design took effect.
		assertTrue(Arrays.stream(game.imgBig).anyMatch(id -> id == R.drawable.bat));
	}
}
