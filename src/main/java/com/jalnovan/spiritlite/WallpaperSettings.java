/*
 * The wallpaper's settings screen, opened from the wallpaper picker. Its list writes the rotation
 * speed into the preference file that Wallpaper's engine reads, which applies it at once. The view
 * below the list is where an ad banner stands; none is loaded.
 */
package com.jalnovan.spiritlite;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class WallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getPreferenceManager().setSharedPreferencesName(Wallpaper.SHARED_PREFS_NAME);
		setContentView(R.layout.config);
		addPreferencesFromResource(R.xml.cube2_settings);
	}
}
