/*
 * Two spinners share one listener. onCreate fills each spinner from a list in Common, preselects
 * the index held in UserAuthen, and only then registers this activity. Each selection writes the
 * new index to UserAuthen and to the private preferences file straight away, so the two always
 * agree.
 */
package com.galledor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galledor.R;
import com.galledor.data.Common;
import com.galledor.data.UserAuthen;

/**
 * Chooses the board size and the picture design. A choice sets the UserAuthen field and stores its
 * index under the preference keys that MainActivity reads at start.
 */
public class SettingActivity extends Activity implements AdapterView.OnItemSelectedListener {

	private Spinner sizeSpinner;
	private Spinner designSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);

		sizeSpinner = (Spinner) findViewById(R.id.sizeSpinner);
		sizeSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, Common.sizeitems));
		// The stored value is used as a position in Common.sizeitems, which is the same position
		// that onItemSelected stores back.
		sizeSpinner.setSelection(UserAuthen.size);
		sizeSpinner.setOnItemSelectedListener(this);

		designSpinner = (Spinner) findViewById(R.id.designSpinner);
		designSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, Common.designitems));
		designSpinner.setSelection(UserAuthen.design);
		designSpinner.setOnItemSelectedListener(this);
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		SharedPreferences.Editor editor = getSharedPreferences(Common.PREF_STRING, MODE_PRIVATE).edit();
		// Only the two spinners register this listener, so any parent that is not sizeSpinner is
		// taken to be the design spinner.
		if (parent == sizeSpinner) {
			UserAuthen.size = position;
			editor.putInt(Common.REMEMBER_SIZE, position);
		} else {
			UserAuthen.design = position;
			editor.putInt(Common.REMEMBER_DESIGN, position);
		}
		// commit writes to storage before it returns, so a launch right after this reads the new
		// index.
		editor.commit();
	}

	/**
	 * With no selection, the last stored index stays in force.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
