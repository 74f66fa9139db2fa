/*
 * Drives the Beer activity under Robolectric through its visible views, checking slogan rotation,
 * sound playback, sharing, and the ad banner and interstitial. Each test starts from a freshly
 * built activity and the slogan list read from its resources. Small helpers read the displayed
 * slogan, fetch the activity's current media player and tap the slogan text. Sound timing rests on
 * the three-second length that the setup gives every media source.
 */
package de.gartenix.beer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BeerTest {

    private Beer mBeer;

    private List<String> mSlogans;

    @Before
    public void startBeer() {
        // Robolectric's MediaPlayer decodes nothing: each sound is said to last three seconds.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // setup() carries the activity through create, start and resume, so the first slogan and
        // sound exist before any test runs.
        this.mBeer = Robolectric.buildActivity(Beer.class).setup().get();
        this.mSlogans = Arrays.asList(this.mBeer.getResources().getStringArray(R.array.bierslogans));
    }

    private String slogan() {
        return ((TextView) this.mBeer.findViewById(R.id.text)).getText().toString();
    }

    private MediaPlayer player() {
        // Reads the private field by name, so renaming that field in Beer breaks every test using
        // this helper.
        return ReflectionHelpers.getField(this.mBeer, "mMediaPlayer");
    }

    private void tap() {
        this.mBeer.findViewById(R.id.text).performClick();
    }

    @Test
    public void startShowsASloganAndPlaysASound() {
        assertTrue(this.mSlogans.contains(slogan()));
        assertTrue(player().isPlaying());
    }

    @Test
    public void tapsShowEverySloganOnceThenRefill() {
        final Set<String> shown = new HashSet<>();
        // The slogan shown at start counts as drawn, so size minus one taps exhaust the list; add
        // returning false would mean a repeat.
        shown.add(slogan());
        for (int i = 1; i < this.mSlogans.size(); i++) {
            tap();
            assertTrue(shown.add(slogan()));
        }
        assertEquals(new HashSet<>(this.mSlogans), shown);
        // Past the exhausted list, this tap must still produce a valid slogan, showing that the
        // pool refills.
        tap();
        assertTrue(this.mSlogans.contains(slogan()));
    }

    @Test
    public void aSoundIsNotCutOffButFollowedOnceFinished() {
        final MediaPlayer first = player();
        tap();
        assertSame(first, player());
        assertTrue(first.isPlaying());
        // Advancing three seconds reaches the end of the three-second sound from the setup, so the
        // next tap may start a new player.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        tap();
        assertNotSame(first, player());
        assertTrue(player().isPlaying());
    }

    @Test
    public void shareAddsTheLinkOnlyWhenItFitsIn140Characters() {
        for (int i = 0; i < this.mSlogans.size(); i++) {
            this.mBeer.findViewById(R.id.shareBtn).performClick();
            final Intent chooser = shadowOf(this.mBeer).getNextStartedActivity();
            assertEquals("Bierspruch teilen", chooser.getStringExtra(Intent.EXTRA_TITLE));
            final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals("Bierspruch: ", send.getStringExtra(Intent.EXTRA_SUBJECT));
            // The space and link add 26 characters: a 114-character slogan reaches exactly 140
            // with them, while a 115-character one would give 141 and is shared alone.
            final String expected = slogan().length() > 114 ? slogan() : slogan() + " http://share.example/beer";
            assertEquals(expected, send.getStringExtra(Intent.EXTRA_TEXT));
            tap();
        }
    }

    @Test
    public void everyEighthTapShowsAnInterstitial() {
        // The start-up slogan is not a tap, so taps one to seven show no dialog and the eighth
        // does.
        for (int i = 1; i < 8; i++) {
            tap();
            assertNull(ShadowDialog.getLatestDialog());
        }
        tap();
        final Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.dismiss();
        // The dismissed dialog stays the latest one through taps nine to fifteen; only the
        // sixteenth tap creates a new dialog.
        for (int i = 1; i < 8; i++) {
            tap();
            assertSame(first, ShadowDialog.getLatestDialog());
        }
        tap();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerShowsItsLoadedAd() {
        assertEquals("Anzeige", ((TextView) this.mBeer.findViewById(R.id.banner)).getText().toString());
    }
}
