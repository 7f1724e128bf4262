/*
 * Plays a sound resource through one MediaPlayer created up front; playback errors are logged
 * through TJLog instead of being thrown.
 */
package com.rennedor.framework;

import android.content.Context;
import android.media.MediaPlayer;

public class TJAndroidSoundEffect extends TJSoundEffect {
    
    private final MediaPlayer mediaPlayer;
    
    public TJAndroidSoundEffect(Context applicationContext, int soundResId) {
        // MediaPlayer.create returns null if the resource cannot be prepared; start then throws,
        // and the exception is caught below.
        this.mediaPlayer = MediaPlayer.create(applicationContext, soundResId);
    }

    @Override
    protected void internalPlay() {
        try {
            mediaPlayer.start();
        } catch (Exception ex) {
            TJLog.error(this.getClass(), "internalPlay", ex);
        }
    }

}
