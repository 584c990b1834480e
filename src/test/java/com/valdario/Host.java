package com.valdario;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The wallpaper host's part, for the start and the tests: the phone's media service, the
 * preferences file the services read, and starting, showing, tapping and drawing an engine.
 */
final class Host {

    static final List<Class<? extends WallpaperService>> WALLPAPERS =
            List.of(GifDropsWallpaperActivity.class, GifDropsSoundWallpaperActivity.class);

    /** Every player the app creates, in order. */
    static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    /** The media service knows every sound the app asks for. */
    static void media() {
        players.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    static MediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(GifDropsWallpaperActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    static WallpaperService service(Class<? extends WallpaperService> service) {
        return Robolectric.setupService(service);
    }

    /** A new engine of the service, created and given a surface of the given size. */
    static WallpaperService.Engine engine(WallpaperService service, int width, int height) {
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
        return engine;
    }

    static WallpaperService.Engine engine(Class<? extends WallpaperService> service) {
        return engine(service(service), 1080, 1920);
    }

    /** Shows or hides the engine, as the host reports its visibility. */
    static void show(WallpaperService.Engine engine, boolean visible) {
        ReflectionHelpers.setField(engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
    }

    static void tap(WallpaperService.Engine engine, float x, float y) {
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    static List<Elements> drops(WallpaperService.Engine engine) {
        return ReflectionHelpers.getField(engine, "elements");
    }

    /** The compositor's part: one frame of the engine on a bitmap. */
    static Bitmap draw(WallpaperService.Engine engine, int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ReflectionHelpers.callInstanceMethod(engine, "drawAll", ClassParameter.from(Canvas.class, new Canvas(frame)));
        return frame;
    }

    static void update(WallpaperService.Engine engine) {
        ReflectionHelpers.callInstanceMethod(engine, "update", ClassParameter.from(Canvas.class, null));
    }
}
