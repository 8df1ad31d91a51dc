/*
 * Fills the home_back_lin layout with a grid of faint random characters and keeps part of the grid
 * changing. makeBackGround builds rows of 30 square cells and collects every TextView in
 * backgroundTVs. It shuffles that list once, then shuffleAndAnimate brightens and blinks the first
 * 30% of it. Finally doItAgain schedules a repeating task that rewrites the text of those same
 * cells every 500 ms. Because the list is shuffled only once, the animated cells form a scattered
 * subset that stays fixed. backgroundTVs must be built before doItAgain runs, since the task reads
 * it.
 */
package com.eldarel.crackthecode;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class Helper {

    /**
     * Only read, in the repeat check of doItAgain.
     */
    int index;
    ArrayList<TextView> backgroundTVs;
    /**
     * Home.onDestroy cancels the repeating task through this handler.
     */
    Handler mHandler;

    public void makeBackGround(Context context) {
        backgroundTVs = new ArrayList<>();
        Activity activity = (Activity) context;
        LinearLayout linearLayout = activity.findViewById(R.id.home_back_lin);

        int rows, cellSize;
        int screenHeight, screenWidth;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        int columns = 30;

        // Square cell size from the screen width, then as many rows as fit the height
        cellSize = screenWidth / columns;
        // E.g. 1080x1920 px gives 36 px cells and 53 rows. A screen under 30 px wide makes cellSize
        // 0 and this division throws.
        rows = screenHeight / cellSize;

        for (int i = 0; i < rows; i++) {

            // Each row is one cell tall and spans the parent's width.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellSize);


            LinearLayout linearHor = new LinearLayout(context);
            linearHor.setOrientation(LinearLayout.HORIZONTAL);
            linearHor.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            linearHor.setLayoutParams(rowParams);


            for (int j = 0; j < columns; j++) {

                RelativeLayout relativeLayout = new RelativeLayout(context);
                TextView textView = new TextView(context);

                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(cellSize, cellSize);
                cellParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                relativeLayout.setLayoutParams(cellParams);

                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(textParams);
                // Cells start at 0.3 alpha; shuffleAndAnimate raises its subset to full alpha so
                // those cells stand out.
                textView.setTextColor(context.getResources().getColor(R.color.level_done_text));
                textView.setAlpha(0.3f);
                textView.setText(getRandom());

                relativeLayout.addView(textView);
                backgroundTVs.add(textView);

                linearHor.addView(relativeLayout);
            }

            linearLayout.addView(linearHor);

        }

        // Shuffling first makes the leading 30% picked below a random spread of cells instead of
        // the top rows.
        Collections.shuffle(backgroundTVs);
        shuffleAndAnimate(context);
        doItAgain();

        linearLayout.setGravity(Gravity.CENTER);

    }

    public void doItAgain() {
        // The no-argument Handler binds to the calling thread's looper, so this must run on the UI
        // thread. Each call replaces mHandler, and tasks posted on an earlier handler are not
        // cancelled by it.
        mHandler = new Handler();

        // Create runnable task
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Integer arithmetic: 1590 cells (30 by 53) gives 477. These are the same leading
                // cells that shuffleAndAnimate animated, because the list order no longer changes.
                for (int i = 0; i < backgroundTVs.size() * 3 / 10; i++) {
                    backgroundTVs.get(i).setText(getRandom());
                }
                // index is never changed here, so this stays true and the task reposts every 500
                // ms until Home.onDestroy removes it.
                if (index < index + 1)
                    mHandler.postDelayed(this, 500L);
            }
        }, 500L);       // Autochange happens every 500 millis
    }

    private void shuffleAndAnimate(Context context) {

        for (int i = 0; i < backgroundTVs.size() * 3 / 10; i++) {

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.home_hack_blink);
            backgroundTVs.get(i).setAlpha(1f);

            // The random duration lies from 600 ms up to, but not including, 1000 ms, so the cells
            // blink out of step.
            animation.setDuration((int) (600 + Math.random() * 400));

            backgroundTVs.get(i).startAnimation(animation);
            backgroundTVs.get(i).setText(getRandom());
        }

    }

    /**
     * Builds a fresh list from Utility on each call and picks a uniform index in [0, size). An
     * empty list would make get throw.
     */
    public String getRandom() {

        ArrayList<String> allLetters = new Utility().getAllAlphaNum();

        int num = (int) (Math.random() * allLetters.size());

        return allLetters.get(num);

    }

}
