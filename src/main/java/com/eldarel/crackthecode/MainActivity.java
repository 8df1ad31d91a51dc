/*
 * Runs the code-cracking puzzle screen. Puzzles are read once from the data asset, the current one
 * is typed out by a Utility, and a keyboard of TextViews built at startup appends letters to
 * codeTyped until it reaches the password length. checkCode then either clears the input after a
 * short pause, or marks the level solved, saves progress to SharedPreferences and schedules
 * showNext, which advances the static index. After a rewarded interstitial is watched, hints open
 * without another ad (adShown) and the answer button is shown; both reset on each advance. A
 * rewarded ad is loaded after SDK initialization and again after each shown ad is dismissed or
 * fails to show.
 */
package com.eldarel.crackthecode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements OnUserEarnedRewardListener {
    /**
     * Puzzles in asset order plus the fixed entry that ReadData inserts; index selects the one on
     * screen.
     */
    ArrayList<Data> allData;
    static SoundPlay soundPlay;
    TextView detailTv;
    /**
     * Static, so it keeps its value if the activity is recreated in the same process; only
     * showNext advances it.
     */
    static int index;
    /**
     * Side length in pixels of each square key, one twentieth of the screen width.
     */
    int size;
    /**
     * Display density truncated to an int and used as a dp-to-px factor for key margins and
     * padding; a density of 2.75 gives 2.
     */
    int scale;
    ImageView answerIv,hintIv,sysActIv,backIv;
    ArrayList<TextView> keyboardTVs;
    /**
     * Characters entered for the current puzzle; cleared after a wrong guess and on every advance.
     */
    String codeTyped = "";
    Utility utility;
    Context context;
    TextView codeTypedTv,codeSizeTv;
    ReadData readData;
    AdDisplay adDisplay;
    /**
     * True once the reward for the current level was earned, which lets showHintClick skip the ad;
     * showNext resets it.
     */
    boolean adShown;
    /**
     * Only sets the label of the dialog's ad button; the click itself checks
     * rewardedInterstitialAd.
     */
    boolean adLoaded;
    private RewardedInterstitialAd rewardedInterstitialAd;
    private String TAG = "MainActivity";
    // saved currentLevel
    int currentLevel;
    SharedPreferences sf;

    /**
     * Activity-level reward listener that only opens the hint. The ad shown from showHintClick
     * passes its own listener, which also reveals the answer button.
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Log.i(TAG, "User earned reward.");
        showHint();
    }

    // This loads a new Ad ...
    public void loadAd()
    {
        // Cleared first so the hint dialog reports no ad until onAdLoaded runs; after a failed
        // load it stays false.
        adLoaded = false;
        RewardedInterstitialAd.load(MainActivity.this,
                getResources().getString(R.string.actual_reawrd_inters_ad_unit), new AdRequest.Builder().build(),
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        Log.d(TAG, "Ad was loaded.");
                        rewardedInterstitialAd = ad;
                        adLoaded = true;
                        rewardedInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdClicked() {
                                        // Called when a click is recorded for an ad.
                                        Log.d(TAG, "Ad was clicked.");
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when ad is dismissed.
                                        Log.d(TAG, "Ad dismissed fullscreen content.");
                                        // Requests a replacement and drops the shown ad; while the
                                        // field is null the dialog's View Ad button does nothing.
                                        loadAd();
                                        rewardedInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when ad fails to show.
                                        Log.e(TAG, "Ad failed to show fullscreen content.");
                                        // Same recovery as on dismissal, so a failed show still
                                        // leads to a fresh load.
                                        loadAd();
                                        rewardedInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        // Called when an ad impression is recorded.
                                        Log.d(TAG, "Ad recorded an impression.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad is shown.
                                        Log.d(TAG, "Ad showed fullscreen content.");
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        // Nothing retries here; in this code loadAd runs again only from SDK
                        // initialization or after a loaded ad is dismissed or fails to show.
                        rewardedInterstitialAd = null;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // soundPlay is static, so its pool is released here together with the activity that
        // created it.
        if (soundPlay != null)
            soundPlay.releaseSoundPool();
        if( adDisplay != null )
            adDisplay.destroyAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // utility is the instance from the latest addDataTv, which owns the looping typing sound,
        // so that sound stops when the screen is paused.
        utility.stopTypingMediaPlayer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        adDisplay.displayAd(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Runs before the ads SDK starts, so the views and puzzle data exist however long
        // initialization takes.
        initialize();

        // Initialize admob ...
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // The first ad load waits until the SDK reports initialization complete.
                loadAd();
            }
        });
    }

    private void initialize()
    {
        context = this;
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // For example, a 1080-pixel-wide display gives 54-pixel keys.
        size = point.x / 20;
        readData = new ReadData(context);
        // reading data ...
        allData = new ArrayList<>();
        // Must come before addDataTv, which reads allData at index.
        allData.addAll(readData.getData("data"));
        // setting the sound pool
        soundPlay = new SoundPlay(context, true);
        // setting up the current level
        sf = getSharedPreferences("com.eldarel.crackthecode", MODE_PRIVATE);
        // Defaults to 0 when nothing is saved yet; rightCode raises it.
        currentLevel = sf.getInt(Utility.CURRENT_LEVEL,0);
        // -------------------------------------
        sysActIv = findViewById(R.id.sy_act_iv);
        backIv = findViewById(R.id.back_iv);
        // Created before makeAlphabets, which fills it in key creation order.
        keyboardTVs = new ArrayList<>();
        codeTypedTv = findViewById(R.id.code_typed_tv);
        answerIv = findViewById(R.id.answer_iv);
        hintIv = findViewById(R.id.hint_iv);
        codeSizeTv = findViewById(R.id.code_size_tv);
        // initialize the ad and set the ads ...
        adDisplay = new AdDisplay(context);
        // scale ...
        scale = (int) getResources().getDisplayMetrics().density;
        // make keyboard
        makeAlphabets();
        // adding the tv
        addDataTv();
    }

    public void makeAlphabets()
    {
        // Letters go into alpha_lin and digits into num_lin; the order of the addView calls fixes
        // each key's position in keyboardTVs.
        LinearLayout alp_num_layouts[] = new LinearLayout[2];
        alp_num_layouts[0] = findViewById(R.id.alpha_lin);
        alp_num_layouts[1] = findViewById(R.id.num_lin);
        alp_num_layouts[0].addView(setAlphaNumLin(Utility.getAlphaLine1()));
        alp_num_layouts[0].addView(setAlphaNumLin(Utility.getAlphaLine2()));
        alp_num_layouts[0].addView(setAlphaNumLin(Utility.getAlphaLine3()));
        // Digit rows go in as 7 8 9 0 <, then 4 5 6, then 1 2 3. After the 10+9+7 letter keys at
        // positions 0 to 25, this puts 7 8 9 0 at 26 to 29 and the back key < at 30, matching
        // Utility.BACK_KEY_INDEX.
        alp_num_layouts[1].addView(setAlphaNumLin(Utility.getNumbersLine3Dig3()));
        alp_num_layouts[1].addView(setAlphaNumLin(Utility.getNumbersLine3Dig2()));
        alp_num_layouts[1].addView(setAlphaNumLin(Utility.getNumbersLine3Dig1()));
        // color for back text view
        keyboardTVs.get(Utility.BACK_KEY_INDEX).setTextColor(Color.RED);
        // Listeners are attached only after every key exists, because keyBoardTyped iterates
        // keyboardTVs.
        keyBoardTyped();
    }

    /**
     * Builds one centered horizontal row with a square size-by-size key per value and appends each
     * key to keyboardTVs as it is made. The row gets 2*scale above and below; each key gets
     * trims/2 on its left and top and trims on its right and bottom, for example 4 and 8 px at
     * scale 2.
     */
    public LinearLayout setAlphaNumLin(String values[]) {
        int margin = 2 * scale;
        int trims = 4 * scale;
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams ll_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll_lp.setMargins(0, margin, 0, margin);
        ll.setLayoutParams(ll_lp);
        ll.setGravity(Gravity.CENTER);
        for (String value : values) {
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(size,
                    size);
            ll_params.setMargins(trims/2, trims/2, trims, trims);
            ll_params.gravity = Gravity.CENTER;
            tv.setLayoutParams(ll_params);
            tv.setText(value.toUpperCase());
            tv.setTextSize(20);
            tv.setTypeface(ResourcesCompat.getFont(context ,R.font.uni));
            tv.setPadding(trims, trims, trims, trims);
            tv.setBackgroundResource(R.drawable.alpha_back);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.alpha_color));
            keyboardTVs.add(tv);
            ll.addView(tv);
        }
        return ll;
    }

    /**
     * Sets up the puzzle at index: a fresh Utility types its text, the keyboard and the hint and
     * answer buttons are re-enabled, and the code length is shown.
     */
    public void addDataTv()
    {
        utility = new Utility();
        Data data = allData.get(index);
        detailTv = findViewById(R.id.details_tv);
        utility.setDetail(data,detailTv,context);
        disableEnableKeyBoard(true);
        animateCodeSizeTv();
    }

    private void keyBoardTyped()
    {
        for (int i = 0; i < keyboardTVs.size(); i++) {
            // Copy of i for the lambda, which needs an effectively final variable; it ties each
            // listener to its key's index.
            int finalI = i;
            keyboardTVs.get(i).setOnClickListener(v -> {
                // Every key except the back key appends its shown character and then checks for a
                // complete code.
                if(finalI != Utility.BACK_KEY_INDEX)
                {
                    codeTyped += keyboardTVs.get(finalI).getText();
                    codeTypedTv.setText(codeTyped);
                    soundPlay.playTypeSound();
                    checkCode();
                }
                else
                {
                    // The back key drops the last character, with sound only if there was one; no
                    // check runs after a deletion.
                    codeTyped = new Utility().getStrBeforeLastLetter(codeTyped,soundPlay);
                    codeTypedTv.setText(codeTyped);
                }
                // Every press, the back key included, plays the key-press animation on the tapped
                // key.
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.key_press);
                keyboardTVs.get(finalI).startAnimation(myAnim);
            });
        }
    }

    /**
     * Compares only once codeTyped has exactly as many characters as the password, so shorter
     * input waits for more keys. Both outcomes disable the keyboard, which keeps input from
     * growing past that length. Example: for password 555, typing 55 does nothing and a third 5
     * solves it.
     */
    public void  checkCode()
    {
        if(codeTyped.length() == allData.get(index).password.length())
        {
            // Case is ignored because keys append uppercase letters, while the password is stored
            // in whatever case the data has.
            if(codeTyped.equalsIgnoreCase(allData.get(index).password))
            {
                rightCode();
            }
            else
            {
                wrongCode();
            }
        }
    }

    private void wrongCode()
    {
        Toast.makeText(context,"Wrong Code ! Try Again",Toast.LENGTH_SHORT).show();
        soundPlay.playWrongCode();
        codeTypedTv.setTextColor(Color.RED);
        disableEnableKeyBoard(false);
        // After one second the keyboard unlocks and the wrong input is cleared and turned white
        // again; keys stay disabled until then, so no typing mixes into the reset.
        new Handler().postDelayed(()-> {
            disableEnableKeyBoard(true);
            codeTyped = "";
            codeTypedTv.setText(codeTyped);
            codeTypedTv.setTextColor(Color.WHITE);
        },1000);
    }

    /**
     * Locks input and shows the solved state: green code, the solved sound, a brighter back image,
     * the blinking system image and an empty size label.
     */
    private void rightCode()
    {
        codeTypedTv.setTextColor(Color.GREEN);
        disableEnableKeyBoard(false);
        soundPlay.playCodeCracked();
        backIv.setAlpha(0.8f);

        sysActIv.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.blinking);
        sysActIv.startAnimation(animation);

        codeSizeTv.setText("");

        // -------------- level system -------------
        if(index < allData.size()-1)
        {
            // Progress moves only when the solved puzzle is the furthest reached and not the last
            // one. Example: solving index 3 with currentLevel 3 saves 4, while replaying index 1
            // saves nothing.
            if(currentLevel == index) {
                currentLevel++;
                sf.edit().putInt(Utility.CURRENT_LEVEL, currentLevel).apply();
            }
        }
        // Advances after 2.5 seconds, leaving the solved state on screen until then.
        new Handler().postDelayed(()->{
            showNext(codeTypedTv);
        },2500);

        // Runs 100 ms before showNext, so index still names the solved puzzle: an ad is requested
        // after solving puzzles 0, 7, 14 and so on.
        new Handler().postDelayed(()-> {
            if(index % 7 == 0)
            {
                adDisplay.displayAd(true);
            }
        },2400);
    }

    /**
     * Also toggles the hint and answer buttons, so they cannot be used during the wrong-code
     * pause, after a solve, or once all puzzles are done.
     */
    public void disableEnableKeyBoard(boolean enabled)
    {
        for(int i = 0; i < keyboardTVs.size(); i++) {
            keyboardTVs.get(i).setEnabled(enabled);
        }
        hintIv.setEnabled(enabled);
        answerIv.setEnabled(enabled);
    }

    /**
     * Clears the solved state, hides the answer button and resets adShown, so the next puzzle
     * starts with no reward. On the last puzzle index stays put, the completion message blinks and
     * input stays disabled.
     */
    public void showNext(View v)
    {
        sysActIv.clearAnimation();
        sysActIv.setVisibility(View.INVISIBLE);
        codeTypedTv.setVisibility(View.VISIBLE);
        codeTyped = "";
        codeTypedTv.setText(codeTyped);
        codeTypedTv.setTextColor(Color.WHITE);
        backIv.setAlpha(0.2f);
        answerIv.setVisibility(View.INVISIBLE);
        adShown = false;

        if (index < allData.size() - 1) {
            index++;
            addDataTv();
        } else {
            detailTv.setText("Wow ! All systems are activated");
            detailTv.setTextColor(Color.GREEN);
            Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.blinking);
            detailTv.startAnimation(myAnim);
            disableEnableKeyBoard(false);
        }
    }

    public void animateCodeSizeTv()
    {
        Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bouncing);
        // The label is the code_size string followed by the password length, for example 3 for
        // password 555.
        codeSizeTv.setText(getString(R.string.code_size) + allData.get(index).password.length());
        codeSizeTv.startAnimation(myAnim);
    }

    /**
     * Without an earned reward for this level, asks the player to watch an ad; with one, opens the
     * hint straight away. The button label follows adLoaded, but a tap acts only while an ad
     * object is held; otherwise nothing happens and the dialog stays open.
     */
    public void showHintClick(View v)
    {
        soundPlay.playBackSpace();
        if(!adShown) {

            // Inflate and set the layout for the dialog
            View view = LayoutInflater.from(context).inflate(R.layout.view_ad, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            AlertDialog alert = builder.create();

            ImageView cancelIv = view.findViewById(R.id.view_hint_cancel_but);
            cancelIv.setOnClickListener(v1 -> {
                alert.cancel();
                alert.dismiss();
            });
            alert.show();

            Button viewAdBut = view.findViewById(R.id.ok_view_ad_tv);
            if(adLoaded) {
                viewAdBut.setText("View Ad");
            }
            else {
                viewAdBut.setText("Ad Not Loaded !");
            }
            viewAdBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // show the ad if one is loaded ...
                    if (rewardedInterstitialAd != null) {
                        // The dialog is closed before the ad takes over the screen.
                        alert.dismiss();
                        alert.cancel();
                        // This listener, not the activity's, handles the reward: it opens the
                        // hint, reveals the answer button and marks the level rewarded, so later
                        // taps skip the ad.
                        rewardedInterstitialAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                showHint();
                                answerIv.setVisibility(View.VISIBLE);
                                adShown = true;
                            }
                        });
                    }
                }
            });
        } else {
            showHint();
        }
    }

    /**
     * Shows the current puzzle's hint text in the hint_dialog layout; the cancel icon closes it.
     */
    public void showHint()
    {
        // Inflate and set the layout for the dialog
        View view = LayoutInflater.from(context).inflate(R.layout.hint_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        TextView hintTv = view.findViewById(R.id.expert_op_tv);
        hintTv.setText(allData.get(index).hint);
        AlertDialog dialog = builder.create();
        ImageView cancelBut = view.findViewById(R.id.expert_cancel_iv);
        cancelBut.setOnClickListener(v -> {
            dialog.cancel();
            dialog.dismiss();
        });
        dialog.show();
    }

    public void showAnswerClick(View v)
    {
        soundPlay.playBackSpace();
        showAnswer();
    }

    /**
     * Reuses hint_dialog, but swaps in the answer-key image and shows the password uppercased at
     * 30sp.
     */
    public void showAnswer()
    {


        // Inflate and set the layout for the dialog
        View view = LayoutInflater.from(context).inflate(R.layout.hint_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        TextView answerTv = view.findViewById(R.id.expert_op_tv);
        ImageView iv = view.findViewById(R.id.img_hint_iv);
        iv.setImageResource(R.mipmap.answer_key);
        answerTv.setText(allData.get(index).password.toUpperCase());
        answerTv.setTextSize(30);
        AlertDialog dialog = builder.create();
        ImageView cancelBut = view.findViewById(R.id.expert_cancel_iv);
        cancelBut.setOnClickListener(v -> {
            dialog.cancel();
            dialog.dismiss();
        });
        dialog.show();
    }

}
