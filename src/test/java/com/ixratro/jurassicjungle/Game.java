/*
 * Each Game resets the Global statics one launch can leave behind, gives every media source an
 * hour of playing time, builds and focuses the Jungle activity, and records the display size in
 * pixels. Tests advance time only through idle, which runs the main looper's clock, so timers,
 * scene transitions and posted ad callbacks happen there. tap and swipe turn GL points into
 * MotionEvents sent to the last child of jungle.container. sx and sy map points from a 320x480
 * design onto that screen.
 */
package com.ixratro.jurassicjungle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.cocos2d.nodes.CCDirector;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts Jungle as its host does (create, start, resume, window focus) and plays it through real
 * touches on the game view. Points are in GL pixels (origin bottom left), as the game places things.
 */
class Game {
    final ActivityController<Jungle> controller;
    final Jungle jungle;
    /**
     * Display pixels, used both as the GL size for points and to flip y into view coordinates.
     */
    final float width;
    final float height;

    Game() {
        // These Global fields are static, so values left by an earlier Game would otherwise carry
        // into this one.
        Global.isCallEnable = false;
        Global.isShowGameOverScreen = false;
        Global.g_nEasyScore = Global.g_nMediumScore = Global.g_nMasterScore = 0;
        // Robolectric's MediaPlayer needs media info for each data source; this gives every source
        // 3,600,000 ms (one hour) and no prepare delay, so looping music never reaches its end
        // during a test.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        controller = Robolectric.buildActivity(Jungle.class).setup();
        // setup alone does not give window focus; the pause test shows the engine resumes only
        // once focus arrives.
        controller.windowFocusChanged(true);
        jungle = controller.get();
        DisplayMetrics metrics = new DisplayMetrics();
        jungle.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    /** Launches the game and waits out the splash and its transition. */
    static Game toMainMenu() {
        Game game = new Game();
        game.idle(3000);
        return game;
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    float sx(float designX) {
        // Example: on a 480-pixel-wide display, sx(80) = 80 × 480 / 320 = 120.
        return designX * width / 320;
    }

    float sy(float designY) {
        return designY * height / 480;
    }

    /** The running scene's layer. */
    @SuppressWarnings("unchecked")
    <T> T layer() {
        // Assumes the layer is the running scene's first child; with no running scene this throws.
        return (T) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
    }

    View view() {
        // The game view is the container's last child, so it stays the touch target while a banner
        // sits at index 0.
        return jungle.container.getChildAt(jungle.container.getChildCount() - 1);
    }

    /** Android's Back key, pressed and released. */
    void back() {
        jungle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        jungle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Two seconds let any transition started by Back finish before the caller checks the
        // scene.
        idle(2000);
    }

    /** The screen name of the last analytics hit. */
    String lastScreen() {
        List<Map<String, String>> hits = jungle.getTracker(Jungle.TrackerName.APP_TRACKER).getHits();
        // Throws if no hit has been sent; "&cd" holds the screen name the Tracker stub stored with
        // the hit.
        return hits.get(hits.size() - 1).get("&cd");
    }

    /** A down and an up at a GL point, then time for the transition the tap may start. */
    void tap(float x, float y) {
        // View coordinates start at the top left, so the GL y is flipped against the display
        // height.
        touch(MotionEvent.ACTION_DOWN, x, height - y);
        touch(MotionEvent.ACTION_UP, x, height - y);
        idle(2000);
    }

    /** A swipe of 100 pixels at angleDegrees (GL: 90 is straight up) that starts on the front ring. */
    void swipe(double angleDegrees) {
        // Unlike tap, the start point is built straight in view coordinates: sy(23) above the
        // display's bottom, less the banner's height when a banner exists; on an 800-pixel display
        // with no banner, y = 800 − 38.3 = 761.7.
        float bannerHeight = jungle.adView == null ? 0 : jungle.adView.getHeight();
        float x = width / 2;
        float y = height - sy(23) - bannerHeight;
        float dx = (float) (100 * Math.cos(Math.toRadians(angleDegrees)));
        // View y grows downward, so sine is negated: 90° gives (0, −100), upward on screen; 135°
        // gives about (−70.7, −70.7).
        float dy = (float) (-100 * Math.sin(Math.toRadians(angleDegrees)));
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A midpoint move makes the gesture a drag, not just a down and an up.
        touch(MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, so each event stands alone.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
    }
}
