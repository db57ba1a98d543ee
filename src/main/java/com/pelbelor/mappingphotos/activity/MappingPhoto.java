package com.pelbelor.mappingphotos.activity;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbelor.mappingphotos.GlobalState;

/**
 * Base of the app's screens.
 */
public class MappingPhoto extends AppCompatActivity {

	protected GlobalState gs;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up leaves the screen; no parent activity is declared.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
