/*
 * Inflates the help layout as the screen's content when the activity is created and does nothing
 * else.
 */
package com.galledor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galledor.R;

/**
 * Shows how to play.
 */
public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
