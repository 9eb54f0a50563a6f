/*
 * Resolves the launcher intent to confirm the splash is the entry point, then moves the main
 * looper on three seconds so the splash's delayed start of MainActivity runs. A second test checks
 * that a tap on the splash image starts MainActivity at once and that the delayed start then does
 * not also fire.
 */
package com.galledor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.galledor.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as its launcher does and lets the splash pass to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void launcherOpensSplashThenMainScreen() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.galledor");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0);
		// The package manager maps the launcher intent to SplashActivity, which confirms the
		// manifest entry.
		assertEquals(SplashActivity.class.getName(), info.activityInfo.name);

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// Three seconds of looper time is enough for the queued start to run.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// After the delayed start, the splash has finished itself.
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// The intent from the splash builds a working main screen, with its 4x4 button shown.
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnLogin4).getVisibility());
	}

	@Test
	public void tapOnSplashImageOpensMainAtOnce() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.splashimage).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// the queued start is skipped after the tap
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		// getNextStartedActivity removes each start it returns, so null here means the delayed
		// start never ran.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
