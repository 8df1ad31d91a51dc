/*
 * Holds the key labels for the on-screen keyboard and the typed-code helpers, and shows a puzzle's
 * detail text typewriter-style with a looping typing sound. The static row getters define key
 * order: three letter rows, then the digit rows, which puts the back key < at BACK_KEY_INDEX.
 * setDetail owns mediaPlayer; the typing callback and stopTypingMediaPlayer both release it and
 * set it to null, so whichever runs first leaves nothing for the other.
 */
package com.eldarel.crackthecode;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;

public class Utility {

    public final static String CURRENT_LEVEL = "currentLevel";
    public final static int BACK_KEY_INDEX = 30;
    boolean typingDone;
    MediaPlayer mediaPlayer;
    /**
     * Number of detail characters shown on the next tick; shared with the typing Runnable.
     */
    int charIndex;

    /**
     * Setting null after release lets the typing callback's null check skip a player that is
     * already released.
     */
    public void stopTypingMediaPlayer()
    {
        if(mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static String[] getAlphaLine1()
    {
        String alphaLine1[] = {"q","w","e","r","t","y","u","i","o","p"};
        return alphaLine1;
    }

    public static String[] getAlphaLine2()
    {
        String alphaLine2[] = {"a","s","d","f","g","h","j","k","l"};
        return alphaLine2;
    }

    public static String[] getAlphaLine3()
    {
        String alphaLine3[] = {"z","x","c","v","b","n","m"};
        return alphaLine3;
    }

    /**
     * Collects the 26 letters and 10 digits. The digit rows go in as 1 2 3, 4 5 6, 7 8 9 0 <, so
     * removing the last element drops the back key and leaves 36 strings.
     */
    public ArrayList<String> getAllAlphaNum()
    {
        ArrayList<String> alphaNum = new ArrayList<>();
        addToArr(getAlphaLine1(),alphaNum);
        addToArr(getAlphaLine2(),alphaNum);
        addToArr(getAlphaLine3(),alphaNum);
        addToArr(getNumbersLine3Dig1(),alphaNum);
        addToArr(getNumbersLine3Dig2(),alphaNum);
        addToArr(getNumbersLine3Dig3(),alphaNum);
        alphaNum.remove(alphaNum.size() - 1);
        return alphaNum;
    }

    public void addToArr(String arr[], ArrayList<String> array)
    {
        for(int i = 0; i < arr.length; i++)
        {
            array.add(arr[i]);
        }
    }

    public static String[] getNumbersLine3Dig3()
    {
        String numbersLine3Dig3[] = {"7","8","9","0","<"};
        return numbersLine3Dig3;
    }

    public static String[] getNumbersLine3Dig2()
    {
        String numbersLine3Dig2[] = {"4","5","6"};
        return numbersLine3Dig2;
    }

    public static String[] getNumbersLine3Dig1()
    {
        String numbersLine3Dig1[] = {"1","2","3"};
        return numbersLine3Dig1;
    }

    /**
     * Removes the final character, so AB becomes A, and plays the backspace sound; an empty string
     * comes back unchanged and silent.
     */
    public String getStrBeforeLastLetter(String str, SoundPlay soundPlay)
    {
        if(!str.equals(""))
        {
            str = str.substring(0, str.length() - 1);
            soundPlay.playBackSpace();
        }
        return str;
    }

    public void setDetail(Data data, TextView tv, Context context)
    {
        // More than four lines use 20sp, otherwise 25sp; a single line shorter than 25 characters
        // then overrides this with 35sp centered. lines must not be empty, because the first line
        // is read.
        if (data.lines.size() > 4) {
            tv.setTextSize(20);
            tv.setGravity(Gravity.LEFT);
        }
        else
        {
            tv.setTextSize(25);
            tv.setGravity(Gravity.LEFT);
        }
        if (data.lines.get(0).length() < 25 && data.lines.size() == 1) {
            tv.setTextSize(35);
            tv.setGravity(Gravity.CENTER);
        }

        // Looping typing sound at 30% volume, stopped when typing ends or by
        // stopTypingMediaPlayer.
        mediaPlayer = MediaPlayer.create(context, R.raw.details_type);
        mediaPlayer.setVolume(0.3f, 0.3f);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        charIndex = data.detail.length();
        Handler mHandler = new Handler();
        // types the detail text one character at a time
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick shows the first charIndex characters and then advances. For a
                // three-character detail, ticks 75 ms apart show none, one, two and then three
                // characters; the sound stops on the tick showing two, when charIndex reaches 3,
                // and the tick showing all three is the last one posted.
                tv.setText(data.detail.subSequence(0, charIndex++));
                if (charIndex <= data.detail.length()) {
                    mHandler.postDelayed(this, 75);
                }
                if (charIndex == data.detail.length()) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            }
        };
        // Typing restarts from the empty string, with the first tick 75 ms after this call.
        charIndex = 0;
        tv.setText("");
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 75);
    }
}
