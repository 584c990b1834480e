/*
 * Checks both wallpapers through their engines on a 1080 x 1920 surface. A frame is expected to
 * advance only while the engine is visible, and a drawn frame to show the background GIF with
 * drops over it. Each preference change is expected to rebuild the drops, the speed and the GIF, a
 * rotation to rescale the start points and the GIF, and a tap near the top left to open the
 * settings. Tests that write preferences clear them at the end of each loop pass, so the second
 * wallpaper starts from defaults.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Both wallpapers: drawing and animating, settings changes, surface changes, the tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * The colour of the first and second background GIF, as seen at the frame's bottom-right
     * pixel.
     */
    private static final int GIF_1 = 0xffcfe8ff, GIF_2 = 0xfffff3c4;

    @Before
    public void setUp() {
        Host.media();
    }

    @Test
    public void drawsTheGifAndDropsAndAnimatesThemWhileVisible() {
        for (Class<? extends WallpaperService> wallpaper : Host.WALLPAPERS) {
            WallpaperService.Engine engine = Host.engine(wallpaper);
            Host.show(engine, true);
            // Index 2 is used because index 1 moves at the speed base alone, which is 0 for slow.
            Elements falling = Host.drops(engine).get(2);
            float y = falling.y;
            // 60 ms covers three 20 ms frames.
            shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.MILLISECONDS);
            assertTrue(wallpaper.getSimpleName(), falling.y > y);

            // Once hidden, the engine is expected to stop stepping the drops, so y stays exactly
            // where it was.
            Host.show(engine, false);
            y = falling.y;
            shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.MILLISECONDS);
            assertEquals(y, falling.y, 0);

            Bitmap frame = Host.draw(engine, 1080, 1920);
            // The bottom-right pixel is expected to show only the GIF, with no drop over it.
            assertEquals(GIF_1, frame.getPixel(1079, 1919));
            Elements top = Host.drops(engine).get(Host.drops(engine).size() - 1);
            // 8 and 12 px into the last drop's bitmap, the drop is expected to be painted over the
            // GIF.
            assertNotEquals(GIF_1, frame.getPixel((int) top.x + 8, (int) top.y + 12));
        }
    }

    @Test
    public void aSettingsChangeRebuildsTheGifSpeedAndDrops() {
        for (Class<? extends WallpaperService> wallpaper : Host.WALLPAPERS) {
            WallpaperService.Engine engine = Host.engine(wallpaper);
            Host.prefs().edit().putString("optionBackground", "bg2").putString("optionRainDropsDensity", "high")
                    .putString("optionRainDropsSpeed", "fast").commit();
            // High density gives 54 drops plus one element for the shortcut, which is on by
            // default.
            assertEquals(wallpaper.getSimpleName(), 55, Host.drops(engine).size());
            // fast is expected to give a speed base of 4.
            assertEquals(4f, (float) ReflectionHelpers.getField(engine, "brzinaRainDrops"), 0);
            assertEquals(GIF_2, Host.draw(engine, 1080, 1920).getPixel(1079, 1919));
            // Clearing resets the preferences for the next wallpaper in the loop.
            Host.prefs().edit().clear().commit();
        }
    }

    @Test
    public void densityShortcutAndDropsSwitchSetTheDrops() {
        for (Class<? extends WallpaperService> wallpaper : Host.WALLPAPERS) {
            WallpaperService.Engine engine = Host.engine(wallpaper);
            String[] densities = {"low", "normal", "high"};
            // Counts with the shortcut off; turning it on is expected to add exactly one element.
            int[] counts = {7, 27, 54};
            for (int i = 0; i < densities.length; i++) {
                Host.prefs().edit().putString("optionRainDropsDensity", densities[i]).putBoolean("optionSettings", false).commit();
                assertEquals(wallpaper.getSimpleName() + " " + densities[i], counts[i], Host.drops(engine).size());
                Host.prefs().edit().putBoolean("optionSettings", true).commit();
                assertEquals(counts[i] + 1, Host.drops(engine).size());
            }
            Host.prefs().edit().putBoolean("Raindrops", false).commit();
            // With Raindrops false and the shortcut on, only the shortcut's element is expected to
            // remain.
            assertEquals(1, Host.drops(engine).size());
            Host.prefs().edit().clear().commit();
        }
    }

    @Test
    public void eachSpeedAddsItsBaseToTheDrops() {
        for (Class<? extends WallpaperService> wallpaper : Host.WALLPAPERS) {
            WallpaperService.Engine engine = Host.engine(wallpaper);
            String[] speeds = {"slow", "normal", "fast"};
            for (int i = 0; i < speeds.length; i++) {
                Host.prefs().edit().putString("optionRainDropsSpeed", speeds[i]).commit();
                // the first drop after the icon moves at the speed base alone
                assertEquals(wallpaper.getSimpleName() + " " + speeds[i], 2 * i, Host.drops(engine).get(1).brzina, 0);
            }
            Host.prefs().edit().clear().commit();
        }
    }

    @Test
    public void landscapeDoublesEveryStartXAndPortraitHalvesIt() {
        for (Class<? extends WallpaperService> wallpaper : Host.WALLPAPERS) {
            WallpaperService.Engine engine = Host.engine(wallpaper);
            List<Elements> drops = Host.drops(engine);
            float[] portrait = new float[drops.size()];
            // The start points are copied first, because the engines change the same Elements
            // objects in place.
            for (int i = 0; i < portrait.length; i++) portrait[i] = drops.get(i).startX;

            // Swapping to 1920 x 1080 is expected to double each startX and move each drop back to
            // its start point.
            engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1920, 1080);
            for (int i = 0; i < portrait.length; i++) {
                assertEquals(wallpaper.getSimpleName(), portrait[i] * 2, drops.get(i).startX, 0);
                assertEquals(drops.get(i).startX, drops.get(i).x, 0);
            }
            // the GIF is stretched to the landscape surface, not kept at the portrait height
            assertEquals(1920 / 90f, (float) ReflectionHelpers.getField(engine, "mScaleX"), 1e-4);
            // 1920 / 90 = 21.33 across and 1080 / 160 = 6.75 down, so the two scale factors
            // differ.
            assertEquals(1080 / 160f, (float) ReflectionHelpers.getField(engine, "mScaleY"), 1e-4);

            // Returning to portrait is expected to halve startX, which must give back the copied
            // values exactly.
            engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
            for (int i = 0; i < portrait.length; i++) assertEquals(portrait[i], drops.get(i).startX, 0);
        }
    }

    @Test
    public void aTapReleasedInTheTopLeftCornerOpensTheSettings() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends WallpaperService> wallpaper : Host.WALLPAPERS) {
            // no optionSettings saved yet: the shortcut is on by default
            Host.prefs().edit().clear().commit();
            WallpaperService.Engine engine = Host.engine(wallpaper);
            // The tap is an ACTION_UP at (155, 155), which lies inside the corner.
            Host.tap(engine, 155, 155);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(wallpaper.getSimpleName(), WallpaperSettings.class.getName(), started.getComponent().getClassName());
            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

            // 156 on either axis is outside the corner, so the expected corner spans 0 to 155 in
            // both x and y.
            Host.tap(engine, 156, 10);
            Host.tap(engine, 10, 156);
            assertNull(shadowOf(app).getNextStartedActivity());

            Host.prefs().edit().putBoolean("optionSettings", false).commit();
            // (50, 50) is inside the corner, but with optionSettings false nothing is expected to
            // start.
            Host.tap(engine, 50, 50);
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}
