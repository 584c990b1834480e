package com.valdario;

import android.app.Application;
import android.service.wallpaper.WallpaperService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds what the wallpapers, the settings screen and Utils share: how many background GIFs there
 * are (raw/s1..sN) and their size, the sounds by their optionSound key, and the live engines of
 * the sound wallpaper.
 */
public class UIApplication extends Application {

    public static int TOTAL_NUM_OF_GIFS = 3;
    public static int gifWidth = 90;
    public static int gifHeight = 160;

    public static HashMap<String, Integer> mapOfSounds = new HashMap<String, Integer>();
    public static ArrayList<WallpaperService.Engine> listOfEngines = new ArrayList<WallpaperService.Engine>();

    @Override
    public void onCreate() {
        super.onCreate();
        mapOfSounds.put("sound1", R.raw.sound1);
        mapOfSounds.put("sound2", R.raw.sound2);
    }
}
