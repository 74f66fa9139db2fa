/*
 * Shows beer slogans one at a time from a string-array resource in shuffled order, and each tap on
 * the view moves on to the next slogan with a random sound and a fade-in. When every slogan has
 * been shown, the list is refilled and reshuffled. The share button sends the current slogan
 * through a chooser. A banner ad follows the activity lifecycle, and on every eighth tap an
 * interstitial is shown if one has loaded.
 */
package de.gartenix.beer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.shamanland.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Beer extends Activity {

    /**
     * The four values match the results 0 to 3 of nextInt(4) in playSound, so every draw hits
     * exactly one case.
     */
    private final int BEER_SOUND_1 = 0;
    private final int BEER_SOUND_2 = 1;
    private final int BEER_SOUND_3 = 2;
    private final int BEER_SOUND_4 = 3;

    private AdView mAdView;

    private InterstitialAd mInterstitialAd;

    private static final String URL = " http://share.example/beer";

    /**
     * Used as a queue: slogans are removed from the front until it is empty, then initValues fills
     * it again.
     */
    private final List<String> mSlogans = new ArrayList<>();

    private String mCurrentSlogan;

    private MediaPlayer mMediaPlayer;

    private TextView mTextView;

    private FloatingActionButton mFabBtn;

    /**
     * Counts taps on the slogan view for the interstitial schedule; it is never reset.
     */
    private int clickCount = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        getWindow().getAttributes().format = PixelFormat.RGBA_8888;

        // The views must be looked up before initValues and setNewSlogan run, since both use
        // mFabBtn and mTextView.
        this.mTextView = findViewById(R.id.text);
        this.mFabBtn = findViewById(R.id.shareBtn);
        this.mAdView = findViewById(R.id.banner);

        loadBanner();
        loadInterstitial();

        initValues();
        setNewSlogan();
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, and on resume it is resumed after
        // super.onResume.
        if (this.mAdView != null) {
            this.mAdView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mAdView != null) {
            this.mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (this.mAdView != null) {
            this.mAdView.destroy();
        }
        // Releases the last player created by playSound.
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.release();
        }
        super.onDestroy();
    }

    private void initValues() {
        // Runs again on each refill, so the button is styled again each time the slogans run out.
        this.mFabBtn.setColor(Color.parseColor("#2196F3"));
        this.mFabBtn.setSize(FloatingActionButton.SIZE_NORMAL);
        mFabBtn.initBackground();

        for (String slogan : getResources().getStringArray(R.array.bierslogans)) {
            mSlogans.add(slogan);
        }
        // Without the shuffle, slogans would appear in resource order.
        Collections.shuffle(mSlogans);
    }

    public void onClickShare(final View v) {
        // Adding the link only when the total is at most 140 characters keeps the shared text
        // within that limit. For example, a 150-character slogan is shared alone. The leading
        // space in URL separates the slogan from the link.
        int contentLength = this.mCurrentSlogan.length() + URL.length();

        final String shareString;

        // A slogan alone longer than 140 characters is still shared in full.
        if (contentLength <= 140) {
            shareString = this.mCurrentSlogan.concat(URL);
        } else {
            shareString = this.mCurrentSlogan;
        }

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Bierspruch: ");
        intent.putExtra(Intent.EXTRA_TEXT, shareString);

        startActivity(Intent.createChooser(intent, "Bierspruch teilen"));
    }

    public void onClick(final View v) {
        clickCount++;

        // Taps 8, 16, 24 and so on qualify. If the ad has not loaded yet, that turn is skipped and
        // the next chance comes eight taps later.
        if (clickCount % 8 == 0) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // A shown interstitial is used up, so the next one is requested for the next eighth tap.
                loadInterstitial();
            }
        }
        setNewSlogan();
    }

    private void loadBanner() {
        if (this.mAdView != null) {
            this.mAdView.loadAd(new AdRequest.Builder().build());
            this.mAdView.resume();
        }
    }

    private void loadInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adUnitId_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void setNewSlogan() {
        if (mSlogans.size() > 0) {
            if (this.mTextView == null) {
                this.mTextView = findViewById(R.id.text);
            }
            // Taking from index 0 of the shuffled list means no slogan repeats until the list is
            // refilled.
            this.mCurrentSlogan = this.mSlogans.remove(0);
            this.mTextView.setText(this.mCurrentSlogan);
            playSound();
            animateView();
        } else {
            // Refills and reshuffles the empty list, then calls setNewSlogan again to show the
            // first slogan of the new order.
            initValues();
            setNewSlogan();
        }
    }

    /**
     * Plays a random beer sound, unless a sound is still playing.
     */
    private void playSound() {
        // A sound still playing is left alone and no new one starts. A finished player is released
        // before a new one replaces it.
        if (this.mMediaPlayer == null || !this.mMediaPlayer.isPlaying()) {
            if(mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            switch (new Random().nextInt(4)) {
                case BEER_SOUND_1:
                    this.mMediaPlayer = MediaPlayer.create(this, R.raw.beer_2);
                    break;
                case BEER_SOUND_2:
                    this.mMediaPlayer = MediaPlayer.create(this, R.raw.beer_3);
                    break;
                case BEER_SOUND_3:
                    this.mMediaPlayer = MediaPlayer.create(this, R.raw.beer_4);
                    break;
                case BEER_SOUND_4:
                    this.mMediaPlayer = MediaPlayer.create(this, R.raw.beer_1);
                    break;
            }
            this.mMediaPlayer.setVolume(0.9f, 0.9f);
            this.mMediaPlayer.start();
        }
    }

    private void animateView() {
        // The same animation object runs on both views, so the text and the button fade in
        // together. setFillAfter keeps them fully opaque once it ends.
        final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(750);
        animation.setFillAfter(true);
        this.mTextView.startAnimation(animation);
        this.mFabBtn.startAnimation(animation);
    }
}
