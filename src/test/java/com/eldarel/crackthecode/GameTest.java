package com.eldarel.crackthecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void host() {
        // The host's part: Robolectric plays whatever sound file the app opens.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    void saveLevel(int level) {
        app.getSharedPreferences("com.eldarel.crackthecode", 0).edit().putInt("currentLevel", level).commit();
    }

    int savedLevel() {
        return app.getSharedPreferences("com.eldarel.crackthecode", 0).getInt("currentLevel", -1);
    }

    /** Starts the app as a launcher does: the activity of the manifest's MAIN/LAUNCHER filter. */
    ActivityController<? extends Activity> launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger's tap: a disabled view takes it without a click. */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(0);
    }

    static View cell(Home home, int position) {
        return home.gridView.getChildAt(position - home.gridView.getFirstVisiblePosition());
    }

    /** Taps a level cell on Home and starts what it asked for, as Android would. */
    MainActivity open(int position) throws Exception {
        Home home = (Home) launch().get();
        tap(cell(home, position));
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static void type(MainActivity main, String code) {
        for (char c : code.toCharArray()) {
            for (TextView key : main.keyboardTVs) {
                if (key.getText().toString().equals(String.valueOf(c))) {
                    tap(key);
                }
            }
        }
    }

    static String dialogText(int id) {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        Home home = (Home) launch().get();
        assertEquals(91, home.gridView.getAdapter().getCount());
        ViewGroup background = home.findViewById(R.id.home_back_lin);
        String before = texts(background);
        idle(500);
        assertNotEquals(before, texts(background));
        assertTrue(home.mp.isPlaying());
        assertTrue(home.mp.isLooping());
    }

    static String texts(ViewGroup group) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            all.append(child instanceof ViewGroup ? texts((ViewGroup) child) : ((TextView) child).getText());
        }
        return all.toString();
    }
}
