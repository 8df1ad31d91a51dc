/*
 * Home screen activity. onCreate loads every level into the static allData, creates the shared
 * static SoundPlay, builds the animated background and reads preferences. It then shows the level
 * grid and starts looping music. The saved current level is read again on each resume, so progress
 * made elsewhere appears when the user returns. Music is released on pause and recreated on
 * resume, and onDestroy stops the background task.
 */
package com.eldarel.crackthecode;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Home extends AppCompatActivity {

    GridView gridView;
    Context context;

    /**
     * Static so other classes can reach them; LevelAdapter plays its click sound through
     * Home.soundPlay.
     */
    static ArrayList<Data> allData;
    static SoundPlay soundPlay;
    static int currentLevel;
    MediaPlayer mp;
    SharedPreferences sf;
    boolean isThemeSound=true;
    Helper helper;


    @Override
    protected void onPause() {
        super.onPause();

        // Released rather than paused; onResume creates a new player.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the adapter is set twice and
        // mp already exists, hence the null check.
        setAdapter();
        if (mp == null)
            setMp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the background task, which would otherwise keep this activity's views alive.
        helper.mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;

        setContentView(R.layout.home);
        gridView = findViewById(R.id.grid_view);

        allData = new ArrayList<>();
        allData.addAll(new ReadData(context).getData("data"));

        soundPlay=new SoundPlay(context,true);
        helper=new Helper();
        helper.makeBackGround(context);

        // Must be assigned before setAdapter, which reads the level from it.
        sf=getSharedPreferences("com.eldarel.crackthecode", MODE_PRIVATE);
        setAdapter();
        setMp();
    }

    public void setAdapter() {

        // Defaults to 0 when nothing is saved, so only the first level is open.
        currentLevel=sf.getInt(Utility.CURRENT_LEVEL,0);
        System.out.println("cuurent level "+currentLevel);

        LevelAdapter levelAdapter=new LevelAdapter(context,allData,currentLevel,isThemeSound);
        gridView.setAdapter(levelAdapter);
        // Scrolls the grid to the current level.
        gridView.setSelection(currentLevel);


    }

    private void setMp() {

        mp = MediaPlayer.create(context, R.raw.urban);
        mp.setVolume(0.5F, 0.5F);
        mp.setLooping(true);
        mp.start();


    }
}
