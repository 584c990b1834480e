package com.valdario;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen of both wallpapers. It writes the preferences file that the services read,
 * and saves the background thumbnails in the background.
 */
public class WallpaperSettings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(GifDropsWallpaperActivity.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.settings);
        new Utils.LoadBitmapsTask(this).execute();
    }
}
