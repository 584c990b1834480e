/*
 * Opens the settings screen with a saved volume of 0.4, then checks that its preferences reach the
 * wallpapers and that the volume dialog previews and saves. The first test ties the screen to a
 * live engine: turning the shortcut checkbox off through the shared preferences file is expected
 * to take the engine from 28 drops to 27. The dialog tests open the volume preference, read its
 * seek bar and close it with OK or Cancel, then check the saved float and that the preview player
 * was released.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.service.wallpaper.WallpaperService;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The settings screen and its volume dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private WallpaperSettings settings;

    @Before
    public void setUp() {
        Host.media();
        // The volume is saved before the screen is built, so the dialog is expected to open at
        // progress 40.
        Host.prefs().edit().putFloat("volume", 0.4f).commit();
        settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
    }

    @Test
    public void theSettingsScreenWritesWhatTheWallpapersRead() {
        for (String key : new String[] {"optionBackground", "optionRainDropsDensity", "optionRainDropsSpeed",
                "Raindrops", "optionSettings", "soundEnabled", "optionSound", "volume"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        // Building the screen alone is expected to store bg1 for optionBackground.
        assertEquals("bg1", Host.prefs().getString("optionBackground", null));

        WallpaperService.Engine engine = Host.engine(GifDropsWallpaperActivity.class);
        // With default settings, 28 elements are expected; the checkbox starts on.
        assertEquals(28, Host.drops(engine).size());
        CheckBoxPreference shortcut = (CheckBoxPreference) settings.findPreference("optionSettings");
        // Clicking a checkbox preference toggles it and writes the value to the file the engine
        // listens to.
        shortcut.performClick(settings.getPreferenceScreen());
        assertFalse(Host.prefs().getBoolean("optionSettings", true));
        assertEquals(27, Host.drops(engine).size());
    }

    private SeekBar openVolume() {
        VolumeDialogPreference volume = (VolumeDialogPreference) settings.findPreference("volume");
        volume.performClick(settings.getPreferenceScreen());
        // getDialog returns the dialog that performClick just showed.
        return ((AlertDialog) volume.getDialog()).findViewById(R.id.volumeSeekBar);
    }

    private void close(int button) {
        VolumeDialogPreference volume = (VolumeDialogPreference) settings.findPreference("volume");
        ((AlertDialog) volume.getDialog()).getButton(button).performClick();
        // The looper is idled so that work posted by the button click, such as releasing the
        // player, has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theVolumeDialogPreviewsTheSoundAndOkSavesTheVolume() {
        SeekBar seekBar = openVolume();
        // The saved float maps to progress as volume * 100, so 0.4 shows as 40.
        assertEquals(40, seekBar.getProgress());
        MediaPlayer preview = Host.lastPlayer();
        ShadowMediaPlayer shadow = Shadow.extract(preview);
        assertTrue(preview.isPlaying());
        assertTrue(preview.isLooping());
        // No optionSound is saved, so sound1 is expected.
        assertEquals(R.raw.sound1, shadow.getSourceResId());
        assertEquals(0.4f, shadow.getLeftVolume(), 1e-6);

        // Moving the bar is expected to change the preview's volume at once, 70 to 0.7, before
        // anything is saved.
        seekBar.setProgress(70);
        assertEquals(0.7f, shadow.getLeftVolume(), 1e-6);
        close(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0.7f, Host.prefs().getFloat("volume", 0), 1e-6);
        // END is the state of a released player.
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
    }

    @Test
    public void cancelLeavesTheSavedVolumeAndReleasesThePreview() {
        openVolume().setProgress(70);
        close(DialogInterface.BUTTON_NEGATIVE);
        // Cancel is expected to keep the 0.4 saved in setUp, even though the bar was moved to 70.
        assertEquals(0.4f, Host.prefs().getFloat("volume", 0), 0);
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(Host.lastPlayer())).getState());
    }
}
