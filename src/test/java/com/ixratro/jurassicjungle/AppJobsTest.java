/*
 * Each test launches a fresh Game, drives it with taps, Android's Back key and faked telephony
 * call states, then checks Jungle's and Global's static fields, the saved preferences, the
 * activities started and the dialogs shown. The helpers scale a point on the 320x480 design layout
 * into a tap, read the saved isSoundOn flag, and set Robolectric's call state. The tests read the
 * game's response to that call state with no idling in between. Tests that need the Mixpanel flush
 * count its log lines, so the log level must be raised before the Game is built.
 */
package com.ixratro.jurassicjungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.mixpanel.android.util.MPLog;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Sound, links, sharing, Back, phone calls and the activity's lifecycle, from the start. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Design point (80, 70) scaled to the screen: on a 480x800 display the tap lands at (120,
     * 116.7) in GL pixels, which is the main menu's sound toggle here.
     */
    private static void tapMenuSound(Game game) {
        game.tap(game.sx(80), game.sy(70));
    }

    /**
     * Defaults to true when nothing is stored, so a first launch reads as sound on.
     */
    private static boolean savedSoundFlag(Game game) {
        return game.jungle.getSharedPreferences(Global.PREFS_NAME, 0).getBoolean("isSoundOn", true);
    }

    private static void callState(Game game, int state) {
        shadowOf(game.jungle.getSystemService(TelephonyManager.class)).setCallState(state);
    }

    @Test
    public void menuSoundToggleSavesTheFlagAndIsIgnoredDuringACall() {
        Game game = Game.toMainMenu();
        // Music is already playing after launch, so this first tap turns sound off and saves
        // false.
        tapMenuSound(game);
        assertFalse(Jungle.m_pMusicPlayer.isPlaying());
        assertFalse(savedSoundFlag(game));
        assertEquals("Sound On Off Click", game.lastScreen());
        tapMenuSound(game);
        assertTrue(Jungle.m_pMusicPlayer.isPlaying());
        assertTrue(savedSoundFlag(game));

        // While the phone is off hook the toggle must change neither the live flag nor the saved
        // one.
        callState(game, TelephonyManager.CALL_STATE_OFFHOOK);
        tapMenuSound(game);
        assertTrue(Global.isSoundOn);
        assertTrue(savedSoundFlag(game));
        callState(game, TelephonyManager.CALL_STATE_IDLE);
    }

    @Test
    public void gameSoundToggleShowsOnTheMenuAndAtTheNextStart() {
        Game game = Game.toMainMenu();
        PlayTest.play(game, 0);
        // Inside a level, 20% across and 25 design units below the top is the game's own sound
        // toggle.
        game.tap(game.width * 0.2f, game.height - game.sy(25));
        assertFalse(Jungle.m_pMusicPlayer.isPlaying());
        assertFalse(savedSoundFlag(game));
        // The level's back button (top left), then the picker's back button (bottom centre), lead
        // back to the menu.
        game.tap(game.sx(25), game.height - game.sy(25));
        game.tap(game.width / 2, game.sy(50));
        Jungle.MainMenuLayer menu = game.layer();
        // Index 1 of the menu's sound item is the off state, set from the flag the level saved.
        assertEquals(1, menu.item_sound.getSelectedIndex());
        assertFalse(Jungle.m_pMusicPlayer.isPlaying());

        // A second launch must read the flag saved by the first, so music still starts off.
        Game.toMainMenu();
        assertFalse(Jungle.m_pMusicPlayer.isPlaying());
    }

    @Test
    public void rateMoreAppsAndShareOpenTheirIntents() {
        Game game = Game.toMainMenu();
        // Tap points are in GL pixels, so 93.5% of the height is a button row near the top of the
        // screen: Rate at 10%, More Apps at 36%, More Games at 63% and Share at 90%.
        game.tap(game.width * 0.1f, game.height * 0.935f);
        Intent rate = shadowOf(game.jungle).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(game.jungle.getString(R.string.MARKET_URL), rate.getDataString());
        game.tap(game.width * 0.36f, game.height * 0.935f);
        Intent moreApps = shadowOf(game.jungle).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals(game.jungle.getString(R.string.MORE_APPS), moreApps.getDataString());
        game.tap(game.width * 0.9f, game.height * 0.935f);
        Intent chooser = shadowOf(game.jungle).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share In...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The share intent is wrapped in a chooser; only the end of its text is checked against
        // SHARE_URL.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(game.jungle.getString(R.string.SHARE_URL)));
    }

    @Test
    public void moreGamesShowsTheAppBrainInterstitial() {
        Game game = Game.toMainMenu();
        // The AppBrain stub reports success once init has run for the app, and the test requires
        // that no toast follows.
        game.tap(game.width * 0.63f, game.height * 0.935f);
        assertEquals("More game button Click", game.lastScreen());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void androidBackAsksBeforeQuittingMenuAndGameAndGoesBackElsewhere() {
        Game game = Game.toMainMenu();
        // On the main menu Back asks first; the negative button keeps the app running on the menu.
        game.back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        game.idle(100);
        assertFalse(dialog.isShowing());
        assertEquals("mainMenu", Jungle.sceneName);
        assertFalse(game.jungle.isFinishing());

        // The high-score screen returns to the menu on Back without a dialog.
        game.tap(game.width * 0.5f, game.height * 0.35f);
        game.back();
        assertEquals("mainMenu", Jungle.sceneName);

        PlayTest.play(game, 0);
        game.back();
        // In a level the positive button leaves to the difficulty picker; the 2000 ms idle lets
        // its transition finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        game.idle(2000);
        assertEquals("secondLayer", Jungle.sceneName);

        // Back on the picker returns to the menu without a dialog.
        game.back();
        assertEquals("mainMenu", Jungle.sceneName);
        game.back();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        game.idle(100);
        // Confirming on the menu finishes the activity and leaves the director with no running
        // scene.
        assertTrue(game.jungle.isFinishing());
        assertNull(CCDirector.sharedDirector().getRunningScene());
    }

    @Test
    public void ringingPausesMusicAndIdleResumesItExceptOnGameOver() {
        Game game = Game.toMainMenu();
        // Ringing pauses the music and sets Global.isCallEnable; going idle resumes the music and
        // clears the flag.
        callState(game, TelephonyManager.CALL_STATE_RINGING);
        assertFalse(Jungle.m_pMusicPlayer.isPlaying());
        assertTrue(Global.isCallEnable);
        callState(game, TelephonyManager.CALL_STATE_IDLE);
        assertTrue(Jungle.m_pMusicPlayer.isPlaying());
        assertFalse(Global.isCallEnable);

        Jungle.PlayLayer layer = PlayTest.play(game, 2);
        // A downward swipe, which throws no ring, before the Master clock is run out to game over.
        game.swipe(270);
        PlayTest.runUntilGameOver(layer);
        callState(game, TelephonyManager.CALL_STATE_RINGING);
        callState(game, TelephonyManager.CALL_STATE_IDLE);
        // Once the game is over, a ring and then idle must not restart the music.
        assertFalse(Jungle.m_pMusicPlayer.isPlaying());
    }

    @Test
    public void pauseStopsMusicAndEngineFocusResumesThemDestroyReleasesAndFlushes() throws InterruptedException {
        // Verbose logging is needed for Mixpanel's "Flushing queue" messages to reach ShadowLog,
        // where flushes() counts them.
        MPLog.setLevel(MPLog.VERBOSE);
        Game game = Game.toMainMenu();
        Jungle.PlayLayer layer = PlayTest.play(game, 2);
        game.swipe(270);
        game.idle(1000);
        game.controller.pause();
        float time = layer.m_rTime;
        game.idle(1000);
        // While paused, a second of looper time must leave the clock exactly where it was.
        assertEquals(time, layer.m_rTime, 0f);
        assertFalse(Jungle.m_pMusicPlayer.isPlaying());

        // Resume is followed by window focus; with both, a second later the clock has dropped by
        // more than 0.5 s.
        game.controller.resume().windowFocusChanged(true);
        game.idle(1000);
        assertTrue(layer.m_rTime < time - 0.5f);
        assertTrue(Jungle.m_pMusicPlayer.isPlaying());

        long flushes = flushes();
        game.controller.pause().stop().destroy();
        // Destroy must release the music player, leaving it in Robolectric's END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(Jungle.m_pMusicPlayer).getState());
        // The flush runs on Mixpanel's own worker thread, so the test polls for up to 100 × 50 ms
        // = 5 s of real time.
        for (int wait = 0; wait < 100 && flushes() == flushes; wait++) {
            Thread.sleep(50);
        }
        assertTrue(flushes() > flushes);
    }

    /** Mixpanel's own log of the flushes its worker has begun. */
    private static long flushes() {
        // Counts every matching line logged so far, so only a rise against the earlier count
        // proves a new flush.
        return ShadowLog.getLogsForTag("MixpanelAPI.Messages").stream()
                .filter(log -> log.msg.startsWith("Flushing queue")).count();
    }
}
