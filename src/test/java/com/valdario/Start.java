package com.valdario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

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
        // the phone's media service knows every sound the app plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Application app = RuntimeEnvironment.getApplication();

        SharedPreferences.Editor settings = app.getSharedPreferences(GifDropsWallpaperActivity.SHARED_PREFS_NAME, 0).edit();
        for (String key : new String[] {"optionBackground", "optionRainDropsDensity", "optionRainDropsSpeed", "optionSound"}) {
            if (System.getProperty(key) != null) settings.putString(key, System.getProperty(key));
        }
        for (String key : new String[] {"Raindrops", "optionSettings", "soundEnabled"}) {
            if (System.getProperty(key) != null) settings.putBoolean(key, Boolean.parseBoolean(System.getProperty(key)));
        }
        if (System.getProperty("volume") != null) settings.putFloat("volume", Float.parseFloat(System.getProperty("volume")));
        settings.commit();

        boolean withSound = "sound".equals(System.getProperty("wallpaper"));
        WallpaperService service = withSound
                ? Robolectric.setupService(GifDropsSoundWallpaperActivity.class)
                : Robolectric.setupService(GifDropsWallpaperActivity.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);

        ArrayList<Elements> drops = withSound
                ? ((GifDropsSoundWallpaperActivity.CubeEngine) engine).elements
                : ((GifDropsWallpaperActivity.CubeEngine) engine).elements;
        System.out.println(service.getClass().getSimpleName() + ": " + drops.size() + " drops");
        for (int i = 0; i < Math.min(5, drops.size()); i++) {
            Elements e = drops.get(i);
            System.out.printf("  drop %d at (%.1f, %.1f) alpha %d scale %.2f%n", i, e.x, e.y, e.alfa, e.scale);
        }
        if (withSound) {
            MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
            System.out.println("sound playing: " + (player != null && player.isPlaying()));
        }

        // the compositor draws one frame of the engine
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        if (withSound) {
            ((GifDropsSoundWallpaperActivity.CubeEngine) engine).drawAll(new Canvas(frame));
        } else {
            ((GifDropsWallpaperActivity.CubeEngine) engine).drawAll(new Canvas(frame));
        }
        save(frame, "target/wallpaper.png");

        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println("tap at (50, 50) started: " + (started == null ? "nothing" : started.getComponent().getClassName()));

        WallpaperSettings activity = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        save(screen, "target/settings.png");
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
