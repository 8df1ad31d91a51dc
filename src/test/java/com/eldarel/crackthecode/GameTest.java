/*
 * Robolectric tests that drive the puzzle app as a user would. They launch the launcher activity,
 * tap level cells and keyboard keys with real touch events, and advance the paused main looper by
 * set amounts of time so that delayed work can run. The ads classes used here post every load and
 * show result to the main looper, so ads appear only after idling. Tests share the app's
 * preferences file, where "currentLevel" marks the highest unlocked level, and the static
 * MainActivity.index, which holds the open puzzle.
 */
package com.eldarel.crackthecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The application context, reached through the preferences file and key that the app itself
     * reads.
     */
    Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so each media player the app creates finds media info for any data
     * source.
     */
    @Before
    public void host() {
        // The host's part: Robolectric plays whatever sound file the app opens.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    void saveLevel(int level) {
        // commit() writes synchronously, so the level is stored before the next activity reads it.
        app.getSharedPreferences("com.eldarel.crackthecode", 0).edit().putInt("currentLevel", level).commit();
    }

    int savedLevel() {
        // Returns -1 when nothing was saved, which tells an empty store apart from level 0.
        return app.getSharedPreferences("com.eldarel.crackthecode", 0).getInt("currentLevel", -1);
    }

    /** Starts the app as a launcher does: the activity of the manifest's MAIN/LAUNCHER filter. */
    ActivityController<? extends Activity> launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The activity is resolved through the manifest rather than named in code, so the test
        // follows whichever activity the manifest marks as MAIN/LAUNCHER.
        String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        // setup() takes the activity through create, start, resume and visible, so the grid and
        // its adapter exist on return.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup();
    }

    static void idle(long millis) {
        // The main looper is paused, so posted or delayed runnables run only when a test idles it
        // for at least their delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger's tap: a disabled view takes it without a click. */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling for zero time runs click handlers the view posted instead of running directly.
        idle(0);
    }

    /** Scrolls the level grid to a cell, as a finger would, and gives that cell. */
    static View cell(Home home, int position) {
        home.gridView.setSelection(position);
        idle(0);
        // Children are indexed from the first visible row. For example, position 50 with first
        // visible position 45 gives child 5.
        return home.gridView.getChildAt(position - home.gridView.getFirstVisiblePosition());
    }

    /** Taps a level cell on Home and gives the activity it asks Android to start. */
    ActivityController<MainActivity> tapLevel(int position) throws Exception {
        Home home = (Home) launch().get();
        tap(cell(home, position));
        // The returned controller has no lifecycle steps run yet, so callers choose how far to
        // drive it, as the hint test does with create() alone.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity());
    }

    MainActivity open(int position) throws Exception {
        return tapLevel(position).setup().get();
    }

    static void type(MainActivity main, String code) {
        for (char c : code.toCharArray()) {
            // Each character taps every key whose label equals it. A character with no matching
            // label is skipped without failing.
            for (TextView key : main.keyboardTVs) {
                if (key.getText().toString().equals(String.valueOf(c))) {
                    tap(key);
                }
            }
        }
    }

    static String dialogText(int id) {
        // Reads a view inside the newest alert dialog. If no dialog is shown or the id is absent,
        // this throws.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        Home home = (Home) controller.get();
        // The grid holds 91 levels, matching the 91 puzzles that ReadData returns.
        assertEquals(91, home.gridView.getAdapter().getCount());
        ViewGroup background = home.findViewById(R.id.home_back_lin);
        String before = texts(background);
        // The background's texts must change within 500 ms while the activity runs, and stay still
        // once it is destroyed.
        idle(500);
        assertNotEquals(before, texts(background));
        assertTrue(home.mp.isPlaying());
        assertTrue(home.mp.isLooping());
        controller.pause().stop().destroy();
        before = texts(background);
        idle(500);
        assertEquals(before, texts(background));
    }

    @Test
    public void levelStatesFollowSavedLevelAndRefreshOnResume() throws Exception {
        saveLevel(2);
        ActivityController<? extends Activity> controller = launch();
        Home home = (Home) controller.get();
        // With level 2 saved, level 1 shows as solved, level 2 as current and enabled, and level 3
        // as locked.
        assertEquals(View.VISIBLE, cell(home, 1).findViewById(R.id.list_sys_act_iv).getVisibility());
        assertEquals(View.INVISIBLE, cell(home, 1).findViewById(R.id.lock_iv).getVisibility());
        assertEquals(app.getColor(R.color.level_current_text),
                ((TextView) cell(home, 2).findViewById(R.id.level_number_tv)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, cell(home, 2).findViewById(R.id.list_sys_act_iv).getVisibility());
        assertTrue(cell(home, 2).isEnabled());
        assertFalse(cell(home, 3).isEnabled());
        saveLevel(3);
        // Pausing and resuming re-reads the saved level, so a saved 3 marks level 2 solved and
        // enables level 3.
        controller.pause().resume();
        idle(0);
        assertEquals(View.VISIBLE, cell(home, 2).findViewById(R.id.list_sys_act_iv).getVisibility());
        assertTrue(cell(home, 3).isEnabled());
    }

    @Test
    public void unlockedCellOpensItsPuzzleAndLockedCellNothing() throws Exception {
        saveLevel(1);
        Home home = (Home) launch().get();
        tap(cell(home, 2));
        // A locked cell takes the tap but starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        tap(cell(home, 1));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, MainActivity.index);
    }

    @Test
    public void puzzleIsTypedOutWithCodeSizeAndKeyboard() throws Exception {
        MainActivity main = open(0);
        Data puzzle = main.allData.get(0);
        // Waits 75 ms for each character of the puzzle text plus two more steps. For example, a
        // 20-character text gives 75 * 22 = 1650 ms.
        idle(75L * (puzzle.detail.length() + 2));
        assertEquals(puzzle.detail, main.detailTv.getText().toString());
        assertEquals("Code size : " + puzzle.password.length(), main.codeSizeTv.getText().toString());
        assertEquals(37, main.keyboardTVs.size());
        // The keyboard has 37 keys, and the one at Utility.BACK_KEY_INDEX is labelled "<".
        assertEquals("<", main.keyboardTVs.get(Utility.BACK_KEY_INDEX).getText().toString());
    }

    @Test
    public void keysAppendAndBackKeyDeletes() throws Exception {
        MainActivity main = open(0);
        type(main, "1");
        assertEquals("1", main.codeTypedTv.getText().toString());
        type(main, "<");
        assertEquals("", main.codeTypedTv.getText().toString());
        // A second backspace on an empty code leaves it empty instead of failing.
        type(main, "<");
        assertEquals("", main.codeTyped);
    }

    @Test
    public void wrongCodeFlashesRedAndClears() throws Exception {
        MainActivity main = open(0);
        type(main, "1");
        assertEquals(Color.WHITE, main.codeTypedTv.getCurrentTextColor());
        // Puzzle 0's code is "10", so the second key press reaches the code size. "11" is then
        // checked, turns red and locks the keyboard until the one-second reset.
        type(main, "1");
        assertEquals("Wrong Code ! Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, main.codeTypedTv.getCurrentTextColor());
        assertFalse(main.keyboardTVs.get(0).isEnabled());
        idle(1000);
        assertEquals("", main.codeTypedTv.getText().toString());
        assertEquals(Color.WHITE, main.codeTypedTv.getCurrentTextColor());
        assertTrue(main.keyboardTVs.get(0).isEnabled());
    }

    @Test
    public void rightCodeInAnyCaseSavesNextLevelAndMovesOn() throws Exception {
        saveLevel(4);
        MainActivity main = open(4);
        // The stored password is lowercase while the keys type uppercase, so a match shows that
        // the comparison ignores case.
        main.allData.get(4).password = "door";
        type(main, "DOOR");
        assertEquals(Color.GREEN, main.codeTypedTv.getCurrentTextColor());
        assertEquals(View.VISIBLE, main.sysActIv.getVisibility());
        // Solving the saved level saves the next one before the 2.5 s move to puzzle 5.
        assertEquals(5, savedLevel());
        idle(2500);
        assertEquals(5, MainActivity.index);
        assertEquals(View.INVISIBLE, main.sysActIv.getVisibility());
        assertTrue(main.keyboardTVs.get(0).isEnabled());
    }

    @Test
    public void solvingAnEarlierLevelSavesNothingNew() throws Exception {
        saveLevel(3);
        type(open(0), "10");
        // Solving level 0 while level 3 is saved leaves the saved value at 3, so progress never
        // moves backwards.
        assertEquals(3, savedLevel());
    }

    @Test
    public void lastPuzzleActivatesAllSystems() throws Exception {
        saveLevel(90);
        MainActivity main = open(90);
        type(main, "555");
        idle(2500);
        // Level 90 is the last, so solving it keeps 90 saved and disables the keyboard and hint
        // instead of opening another puzzle.
        assertEquals(90, savedLevel());
        assertEquals("Wow ! All systems are activated", main.detailTv.getText().toString());
        assertFalse(main.keyboardTVs.get(0).isEnabled());
        assertFalse(main.hintIv.isEnabled());
    }

    @Test
    public void hintOpensAfterTheRewardedAdOncePerPuzzle() throws Exception {
        ActivityController<MainActivity> controller = tapLevel(0).create();
        MainActivity main = controller.get();
        main.hintIv.performClick();
        // Before start and resume, the activity holds no loaded rewarded ad, so the dialog offers
        // none.
        assertEquals("Ad Not Loaded !", dialogText(R.id.ok_view_ad_tv));
        controller.start().resume().visible();
        tap(main.hintIv);
        assertEquals("View Ad", dialogText(R.id.ok_view_ad_tv));
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_view_ad_tv));
        // Taking the ad's reward opens the hint dialog and reveals the answer button.
        assertEquals(main.allData.get(0).hint, dialogText(R.id.expert_op_tv));
        assertEquals(View.VISIBLE, main.answerIv.getVisibility());
        ShadowAlertDialog.reset();
        // A second hint request for the same puzzle shows the hint without asking for another ad.
        tap(main.hintIv);
        assertEquals(main.allData.get(0).hint, dialogText(R.id.expert_op_tv));
        type(main, "10");
        idle(2500);
        tap(main.hintIv);
        // After the move to puzzle 1, the ad must be watched again and the answer button is
        // hidden.
        assertEquals("View Ad", dialogText(R.id.ok_view_ad_tv));
        assertEquals(View.INVISIBLE, main.answerIv.getVisibility());
        // The ad service reports that the loaded ad failed to show: a new one must be requested.
        Field loaded = MainActivity.class.getDeclaredField("rewardedInterstitialAd");
        // Reads the private callback the activity registered on its loaded ad, so the failure can
        // be delivered as the ads service would.
        Field callback = RewardedInterstitialAd.class.getDeclaredField("callback");
        loaded.setAccessible(true);
        callback.setAccessible(true);
        ((FullScreenContentCallback) callback.get(loaded.get(main))).onAdFailedToShowFullScreenContent(new AdError());
        // Lets the activity's request for a replacement ad load. The hint shown afterwards must be
        // puzzle 1's.
        idle(0);
        tap(main.hintIv);
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_view_ad_tv));
        assertEquals(main.allData.get(1).hint, dialogText(R.id.expert_op_tv));
    }

    @Test
    public void answerShowsThePasswordInUpperCase() throws Exception {
        saveLevel(4);
        MainActivity main = open(4);
        main.allData.get(4).password = "door";
        tap(main.hintIv);
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_view_ad_tv));
        tap(main.answerIv);
        // The answer dialog shows the password in uppercase, "door" as "DOOR".
        assertEquals("DOOR", dialogText(R.id.expert_op_tv));
    }

    @Test
    public void backShowsTheInterstitialAndDestroyReleasesIt() throws Exception {
        MainActivity main = open(0);
        assertNotNull(main.adDisplay.mInterstitialAd);
        // Back shows the loaded interstitial. After idling, its dismissal has cleared the
        // reference.
        main.onBackPressed();
        idle(0);
        assertNull(main.adDisplay.mInterstitialAd);
        ActivityController<MainActivity> controller = tapLevel(0).setup();
        assertNotNull(controller.get().adDisplay.mInterstitialAd);
        controller.destroy();
        // Destroying the activity also drops its interstitial.
        assertNull(controller.get().adDisplay.mInterstitialAd);
    }

    @Test
    public void everySeventhPuzzleShowsTheInterstitialAndLoadsTheNext() throws Exception {
        MainActivity main = open(0);
        InterstitialAd shown = main.adDisplay.mInterstitialAd;
        type(main, "10");
        // After solving puzzle 0, the shown interstitial is replaced by a newly loaded, different
        // one within 2.4 s.
        idle(2400);
        assertNotNull(main.adDisplay.mInterstitialAd);
        assertNotEquals(shown, main.adDisplay.mInterstitialAd);
    }

    @Test
    public void soundsPlayAndTypingLoopsUntilTypedOutOrPaused() throws Exception {
        saveLevel(4);
        ActivityController<MainActivity> controller = tapLevel(4).setup();
        MainActivity main = controller.get();
        assertTrue(main.utility.mediaPlayer.isPlaying());
        assertTrue(main.utility.mediaPlayer.isLooping());
        idle(75L * (main.allData.get(4).detail.length() + 2));
        // The typing sound loops while the text types out and is released once it is done.
        assertNull(main.utility.mediaPlayer);
        ShadowSoundPool sounds = shadowOf(MainActivity.soundPlay.soundPool);
        type(main, "<");
        // A backspace with nothing typed plays no sound.
        assertFalse(sounds.wasResourcePlayed(R.raw.back_space));
        type(main, "D<");
        assertTrue(sounds.wasResourcePlayed(R.raw.key_type));
        assertTrue(sounds.wasResourcePlayed(R.raw.back_space));
        type(main, "DOOD");
        assertTrue(sounds.wasResourcePlayed(R.raw.wrong));
        // Waits out the wrong-code reset before typing the real code, "DOOR", which ReadData gives
        // for puzzle 4.
        idle(1000);
        type(main, "DOOR");
        assertTrue(sounds.wasResourcePlayed(R.raw.right));
        idle(2500);
        assertTrue(main.utility.mediaPlayer.isPlaying());
        controller.pause();
        // Pausing releases the typing sound started for the next puzzle.
        assertNull(main.utility.mediaPlayer);
    }

    @Test
    public void readDataSplitsTabsAndInsertsItsPuzzleAt90() {
        // Reads the bundled "data" file, whose tab-separated fields give each puzzle's text,
        // password and hint.
        ArrayList<Data> puzzles = new ReadData(app).getData("data");
        assertEquals(91, puzzles.size());
        assertEquals("Every letter has moved forward.\nEPPS", puzzles.get(4).detail);
        assertEquals("DOOR", puzzles.get(4).password);
        assertEquals("Move each letter 1 place back in the alphabet.", puzzles.get(4).hint);
        assertEquals("555", puzzles.get(90).password);
    }

    static String texts(ViewGroup group) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Walks nested groups depth first. Any leaf that is not a TextView fails the cast.
            all.append(child instanceof ViewGroup ? texts((ViewGroup) child) : ((TextView) child).getText());
        }
        return all.toString();
    }
}
