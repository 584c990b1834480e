package com.valdario;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class VolumeDialogPreference extends DialogPreference {

    private MediaPlayer mediaPlayer;
    SharedPreferences prefs = getSharedPreferences();
    SeekBar volumeSeekBar;
    Context context;
    float volume;


    public VolumeDialogPreference(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
    }


    @Override
    protected void onBindDialogView(View view){
        // get the current volume
        prefs = getSharedPreferences();

        // When no volume has been saved, the default is 1, which is full volume. Volume always
        // ranges from 0 to 1.
        volume = prefs.getFloat("volume",1);

        // move our seekbar to reflect the current volume
        volumeSeekBar = (SeekBar) view.findViewById(R.id.volumeSeekBar);

        // Maps volume onto the slider. With a max of 100, a volume of 0.5 gives a progress of 50.
        volumeSeekBar.setProgress((int)(volume * volumeSeekBar.getMax()));

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // The inverse mapping, so the preview player follows the slider as it moves.
                volume = (float) progress / seekBar.getMax();

                // if we have the mediaPlayer
                if (mediaPlayer != null)
                {
                    // change the volume of our mediaPlayer
                    mediaPlayer.setVolume(volume, volume);
                }
            }
        });



        String key = prefs.getString("optionSound", context.getString(R.string.firstSound));

        // The stored sound key must be present in mapOfSounds, or unboxing the missing value
        // throws.
        int resId = UIApplication.mapOfSounds.get(key);


        // Each time the dialog binds, a new looping preview player is created, and it is released
        // in onDialogClosed.
        mediaPlayer = MediaPlayer.create(context, resId);
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();


        super.onBindDialogView(view);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult){
        super.onDialogClosed(positiveResult);

        // our volume value as a fraction of the seekbar maximum
        float tempVolume = (float)volumeSeekBar.getProgress() / volumeSeekBar.getMax();

        // Only a confirmed value that the change listener accepts is saved.
        if (positiveResult && callChangeListener(tempVolume))
        {
            // commit our current volume to settings
            SharedPreferences.Editor editor = prefs.edit();
            editor.putFloat("volume", tempVolume);
            editor.commit();
        }

        // now that we're done choosing a volume, release our mediaPlayer
        if (mediaPlayer != null)
        {
            mediaPlayer.reset();
            mediaPlayer.release();
            // The field is cleared so that later slider callbacks skip the released player.
            mediaPlayer = null;
        }
    }
}
