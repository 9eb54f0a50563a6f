/*
 * Clicks the main screen's buttons and checks which activity each one starts and with what extras,
 * then starts that activity from the captured intent. The board buttons map to size indexes 0, 1
 * and 2 and to boards of 16, 36 and 64 cells. The exit prompt on back and the rating prompt on the
 * second launch only are checked through Robolectric's dialog records.
 */
package com.galledor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.galledor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	private Intent click(int id) {
		main.findViewById(id).performClick();
		// Returns the intent the click asked to start; Robolectric records it rather than opening
		// the activity.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void boardButtonsStartGamesOfTheirSize() {
		int[] buttons = { R.id.btnLogin4, R.id.btnLogin6, R.id.btnLogin8 };
		int[] cells = { 16, 36, 64 };
		for (int i = 0; i < buttons.length; i++) {
			Intent intent = click(buttons[i]);
			assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
			// Button order sets the size extra: 0, 1 and 2 for the 4x4, 6x6 and 8x8 buttons.
			assertEquals(i, intent.getIntExtra("size", -1));
			GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
			assertEquals(cells[i], game.m_Board.m_Square.length);
			// The grid adapter's count matches the board, so every square has a cell.
			assertEquals(cells[i], ((GridView) game.findViewById(R.id.gridview)).getCount());
		}
	}

	@Test
	public void otherButtonsOpenHistorySettingsAndHelp() {
		assertEquals(HistoryActivity.class.getName(), click(R.id.hallimg).getComponent().getClassName());
		Intent setting = click(R.id.btnSetting);
		assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
		// Only btnSetting is checked for the screen extra, which it sends as the string "0".
		assertEquals("0", setting.getStringExtra("screen"));
		assertEquals(SettingActivity.class.getName(), click(R.id.imgSetting).getComponent().getClassName());
		assertEquals(HelpActivity.class.getName(), click(R.id.imgHelp).getComponent().getClassName());
		Intent help = click(R.id.btnHelp);
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

		HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		// The help layout's root is a scroll container whose first child holds the heading text.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) helpScreen.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().startsWith("How to play"));
	}

	@Test
	public void backAsksBeforeLeaving() {
		// dispatchKeyEvent sends the back press through the normal key path, which shows the exit
		// prompt instead of finishing.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit this application?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}

	@Test
	public void ratingPromptShowsOnSecondLaunchOnly() {
		// the field initialiser was the first launch
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		Robolectric.buildActivity(MainActivity.class).setup();
		// The second launch shows one dialog, the vote prompt; a third launch adds none, so the
		// count stays at one.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("Vote 5 stars to Match",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
