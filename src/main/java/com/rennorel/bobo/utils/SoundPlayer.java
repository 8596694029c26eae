/*
 * Creates a SoundPool suited to the API level, loads the raw pull sound or any raw resource into
 * it, and plays a loaded sound once after a one-second delay. Callers create the pool, keep the
 * sound ID returned by a load call and pass both to playDelayed.
 */
package com.rennorel.bobo.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

import com.rennorel.bobo.R;

/**
 * 播放声音工具类
 */

public class SoundPlayer {

    private static final int PRIORITY = 1;
    private static final float LEFT_VOLUME = 1F;
    private static final float RIGHT_VOLUME = 1F;
    private static final int LOOP_COUNT = 0;
    private static final float PLAY_RATE = 1F;
    private static final int DEFAULT_FLAGS = 0;
    private static final int PULL_SOUND_RES = R.raw.pull;
    private static final long PLAY_DELAY_MS = 1000;

    @SuppressWarnings("deprecation")
    public static SoundPool createSoundPool(int maxStream) {
        SoundPool soundPool;
        // Before Lollipop the old constructor on the system stream is used; from Lollipop on, the
        // builder with accessibility usage attributes takes its place.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool(maxStream, AudioManager.STREAM_SYSTEM, DEFAULT_FLAGS);
        } else {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setMaxStreams(maxStream)
                    .setAudioAttributes(attributes)
                    .build();
        }
        return soundPool;
    }

    public static int loadPullSound(SoundPool soundPool, Context context) {
        return loadSound(soundPool, context, PULL_SOUND_RES);
    }

    public static int loadSound(SoundPool soundPool, Context context, int soundResId) {
        int sound = 0;
        // A null pool returns 0 instead of a sound ID.
        if (soundPool != null) {
            sound = soundPool.load(context, soundResId, PRIORITY);
        }
        return sound;
    }

    /**
     * 延时1s播放声音
     */
    public static void playDelayed(final SoundPool soundPool, final int soundId) {
        if (soundPool != null) {
            // The Handler binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread. The sound then plays once, with no
            // loop, at full volume and normal rate.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(soundId, LEFT_VOLUME, RIGHT_VOLUME, PRIORITY, LOOP_COUNT, PLAY_RATE);
                        }
                    }, PLAY_DELAY_MS);
        }
    }
}
