/*
 * Runs the app once on a 1080 x 1920 phone and reports what happens instead of asserting. Settings
 * come from system properties with the same key names. The chosen wallpaper is shown for 200 ms of
 * main-looper time. The run prints the drop count, the first five drops, whether sound plays and
 * what a tap starts, then saves a drawn frame and the settings screen as PNGs under target. The
 * qualifiers give 360 x 640 dp at xxhdpi, three pixels per dp, which is 1080 x 1920 px.
 */
package com.valdario;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, on a 1080 x 1920 phone, doing the wallpaper host's
 * part and no more:
 * mvn -B test -Dtest=Start [-Dwallpaper=sound] [-DoptionRainDropsDensity=high ...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Host.media();
        SharedPreferences.Editor settings = Host.prefs().edit();
        // A key is written only when its property is set, so every other key keeps its saved or
        // default value.
        for (String key : new String[] {"optionBackground", "optionRainDropsDensity", "optionRainDropsSpeed", "optionSound"}) {
            if (System.getProperty(key) != null) settings.putString(key, System.getProperty(key));
        }
        for (String key : new String[] {"Raindrops", "optionSettings", "soundEnabled"}) {
            // Boolean.parseBoolean gives false for any text but "true" in any case, so a mistyped
            // value turns the option off.
            if (System.getProperty(key) != null) settings.putBoolean(key, Boolean.parseBoolean(System.getProperty(key)));
        }
        // A volume that is not a number makes Float.parseFloat throw, and the run fails here.
        if (System.getProperty("volume") != null) settings.putFloat("volume", Float.parseFloat(System.getProperty("volume")));
        settings.commit();

        // Any value other than "sound", or none at all, picks the plain wallpaper.
        boolean withSound = "sound".equals(System.getProperty("wallpaper"));
        WallpaperService service = Host.service(withSound ? GifDropsSoundWallpaperActivity.class : GifDropsWallpaperActivity.class);
        WallpaperService.Engine engine = Host.engine(service, 1080, 1920);
        Host.show(engine, true);
        // Runs what the engine posted to the main looper for 200 ms, about ten 20 ms frames.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);

        List<Elements> drops = Host.drops(engine);
        System.out.println(service.getClass().getSimpleName() + ": " + drops.size() + " drops");
        // Math.min keeps the loop in range when there are fewer than five drops, for example when
        // Raindrops is false.
        for (int i = 0; i < Math.min(5, drops.size()); i++) {
            Elements e = drops.get(i);
            System.out.printf("  drop %d at (%.1f, %.1f) alpha %d scale %.2f%n", i, e.x, e.y, e.alfa, e.scale);
        }
        if (withSound) {
            // isEmpty is checked first so that lastPlayer does not index an empty list when no
            // player was made.
            System.out.println("sound playing: " + (!Host.players.isEmpty() && Host.lastPlayer().isPlaying()));
        }
        save(Host.draw(engine, 1080, 1920), "target/wallpaper.png");

        // (50, 50) lies in the top-left corner that WallpaperTest taps, so the settings are
        // expected to open unless optionSettings is false.
        Host.tap(engine, 50, 50);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity returns null when nothing was started.
        System.out.println("tap at (50, 50) started: " + (started == null ? "nothing" : started.getComponent().getClassName()));

        WallpaperSettings activity = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        // Runs work posted to the main looper before the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup has laid it out.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        save(screen, "target/settings.png");
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        // try-with-resources closes the stream even if compress throws; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
