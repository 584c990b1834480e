/*
 * Checks the thumbnails the settings screen saves for each background GIF, and two helpers in
 * Utils: finding the Activity behind wrapped contexts, and converting dp to pixels. Native
 * graphics mode lets the tests read real pixel colours.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The GIF thumbnails and the context and size helpers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {

    @Test
    public void theSettingsScreenSavesAThumbnailOfEveryGif() {
        Host.media();
        // AsyncTask work then runs inline on the calling thread, so LoadBitmapsTask has finished
        // by the time setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(WallpaperSettings.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Four are asked for but there are three GIFs, so the last slot is expected to stay null.
        Bitmap[] thumbnails = Utils.loadImagesFromStorage(RuntimeEnvironment.getApplication(), 4);
        int[] colours = {0xffcfe8ff, 0xfffff3c4, 0xffe2f5d8};
        for (int i = 0; i < 3; i++) {
            // a sixth of the 470 px screen, with the GIFs' 90 x 160 aspect
            assertEquals(78, thumbnails[i].getHeight());
            // 470 / 6 = 78.33 gives a height of 78, and 78 * 90 / 160 = 43.875 gives a width of
            // 44.
            assertEquals(44, thumbnails[i].getWidth());
            // (20, 40) falls inside the 44 x 78 thumbnail; the first two colours match GIF_1 and
            // GIF_2 in WallpaperTest.
            assertEquals(colours[i], thumbnails[i].getPixel(20, 40));
        }
        assertNull(thumbnails[3]);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void getActivityUnwrapsContextsAndDipToPixelsScales() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Two wrappers must be peeled to reach the activity.
        assertSame(activity, Utils.getActivity(new ContextWrapper(new ContextWrapper(activity))));
        Application app = RuntimeEnvironment.getApplication();
        // Neither a plain Application nor null leads to an Activity, so both are expected to give
        // null.
        assertNull(Utils.getActivity(app));
        assertNull(Utils.getActivity(null));
        // xhdpi has two pixels per dp, so 10 dp is 20 px.
        assertEquals(20, Utils.dipToPixels(app, 10));
    }
}
