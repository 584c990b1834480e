/*
 * Checks the sound wallpaper's MediaPlayer. The player is expected to play the chosen optionSound
 * at the saved volume while the wallpaper is shown, and to pause only when no engine in
 * UIApplication.listOfEngines is visible. A tap is expected to resume it unless soundEnabled is
 * false, and a settings change to release it and create a new one. Host.media() records every
 * player created, so lastPlayer() is the newest one. listOfEngines is static and outlives each
 * test, so setUp empties it to keep earlier engines from counting as visible.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The sound wallpaper's one looping sound. */
@RunWith(RobolectricTestRunner.class)
public class SoundWallpaperTest {

    @Before
    public void setUp() {
        Host.media();
        UIApplication.listOfEngines.clear();
    }

    private static ShadowMediaPlayer shadow(MediaPlayer player) {
        return Shadow.extract(player);
    }

    @Test
    public void loopsTheChosenSoundAtTheSavedVolumeWhileVisible() {
        // These are saved before the engine exists, so the first player is expected to use them.
        Host.prefs().edit().putString("optionSound", "sound2").putFloat("volume", 0.3f).commit();
        WallpaperService.Engine engine = Host.engine(GifDropsSoundWallpaperActivity.class);
        Host.show(engine, true);
        MediaPlayer player = Host.lastPlayer();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(R.raw.sound2, shadow(player).getSourceResId());
        assertEquals(0.3f, shadow(player).getLeftVolume(), 0);
    }

    @Test
    public void hidingPausesTheSoundUnlessAnotherListedEngineIsVisible() {
        WallpaperService service = Host.service(GifDropsSoundWallpaperActivity.class);
        // Two engines of one service, such as a preview and the home-screen wallpaper, are
        // expected to share one player.
        WallpaperService.Engine preview = Host.engine(service, 1080, 1920);
        WallpaperService.Engine wallpaper = Host.engine(service, 1080, 1920);
        Host.show(preview, true);
        Host.show(wallpaper, true);
        MediaPlayer player = Host.lastPlayer();

        // Hiding one engine is expected to keep the sound, because the other listed engine is
        // still visible.
        Host.show(preview, false);
        assertTrue(player.isPlaying());
        Host.show(wallpaper, false);
        assertFalse(player.isPlaying());
    }

    @Test
    public void aTapResumesTheSoundUnlessSoundIsOff() {
        WallpaperService.Engine engine = Host.engine(GifDropsSoundWallpaperActivity.class);
        Host.show(engine, true);
        Host.show(engine, false);
        MediaPlayer player = Host.lastPlayer();
        // A tap on a hidden engine is expected to start the paused player again.
        Host.tap(engine, 500, 500);
        assertTrue(player.isPlaying());

        // Committing the change alone is expected to stop playback, with no tap or visibility
        // change.
        Host.prefs().edit().putBoolean("soundEnabled", false).commit();
        assertFalse(player.isPlaying());
        Host.tap(engine, 500, 500);
        assertFalse(player.isPlaying());
    }

    @Test
    public void aSettingsChangeReplacesThePlayer() {
        WallpaperService.Engine engine = Host.engine(GifDropsSoundWallpaperActivity.class);
        Host.show(engine, true);
        MediaPlayer old = Host.lastPlayer();
        // The change is expected to release the old player (END) and create a sound2 player that
        // waits, not playing, until the engine is reported visible again.
        Host.prefs().edit().putString("optionSound", "sound2").commit();
        assertEquals(ShadowMediaPlayer.State.END, shadow(old).getState());
        MediaPlayer player = Host.lastPlayer();
        assertEquals(R.raw.sound2, shadow(player).getSourceResId());
        assertFalse(player.isPlaying());
        Host.show(engine, true);
        assertTrue(player.isPlaying());
    }
}
