/*
 * Preloads the game's short sound effects into one SoundPool and plays them on demand; each play
 * method does nothing when the sound flag is false.
 */
package com.eldarel.crackthecode;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundPlay {
    SoundPool soundPool;
    int type;
    int codeCracked;
    int wrongCode;
    int backSpace;
    int detailTyping;
    boolean sound;



    public SoundPlay(Context context, boolean sound)
    {
        this.sound = sound;
        // From Lollipop on, the builder is used with media usage attributes; older versions fall
        // back to the constructor on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(5)
                    .setAudioAttributes(audioAttrib)
                    .build();
        }
        else
        {
            soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
        }
        // Each load returns the ID that the play methods pass to play. Loading finishes in the
        // background, so a play call made before then may be silent.
        type = soundPool.load(context,R.raw.key_type,1);
        codeCracked = soundPool.load(context,R.raw.right,1);
        wrongCode = soundPool.load(context,R.raw.wrong,1);
        backSpace = soundPool.load(context,R.raw.back_space,1);
        detailTyping = soundPool.load(context,R.raw.details_type,1);
    }

    public void releaseSoundPool()
    {
        // Skips when no pool exists; after release the pool plays nothing.
        if(soundPool != null) {
            soundPool.release();
        }
    }

    public void playTypeSound()
    {
        // Arguments: full left and right volume, priority 1, no loop, normal rate.
        if(sound)
        soundPool.play(type,1,1,1,0,1);
    }

    public void playCodeCracked()
    {
        if(sound)
            soundPool.play(codeCracked,1,1,1,0,1);
    }

    public void playWrongCode()
    {
        if(sound)
            soundPool.play(wrongCode,1,1,1,0,1);
    }

    public void playBackSpace()
    {
        if(sound)
            soundPool.play(backSpace,1,1,1,0,1);
    }
}
