/*
 * Tests enter a level through play, then throw rings with throwRing, which sets the next ring's
 * colour, swipes from the front ring and idles until it lands. They read the layer's pillar lists,
 * score, clock and game-over flag. stack puts rings on a pillar without throwing them,
 * runUntilGameOver steps the looper one task at a time, and labels and showing report what the
 * layer currently has as children.
 */
package com.ixratro.jurassicjungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Playing a level from the start: throws, clears, game over, ads and the banner. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /** From the main menu through Play and the picker into a level (0 Easy, 1 Medium, 2 Master). */
    static Jungle.PlayLayer play(Game game, int level) {
        game.tap(game.width * 0.5f, game.height * 0.5f);
        // Picker buttons sit 70 design units apart from 50 above the centre; on a 480-pixel
        // display level 0 is at y 290, 1 at 220 and 2 at 150.
        game.tap(game.width / 2, game.height / 2 + game.sy(50) - level * game.sy(70));
        assertEquals("playLayer", Jungle.sceneName);
        return game.layer();
    }

    /** Throws a ring of the chosen colour and waits for it to land. */
    static void throwRing(Game game, Jungle.PlayLayer layer, int colour, double angle) {
        // Overwriting the next ring's colour before the swipe decides the colour that swipe
        // throws.
        layer.m_nFirstRingType = colour;
        game.swipe(angle);
        // 1500 ms covers the flight, so pillar lists and score are final when this returns.
        game.idle(1500);
    }

    /** Runs the engine task by task until the game is over, so what game over does is seen before anything after it. */
    static void runUntilGameOver(Jungle.PlayLayer layer) {
        while (!layer.m_bGameOver) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    static List<String> labels(CCNode layer) {
        List<String> texts = new ArrayList<String>();
        for (CCNode child : layer.getChildren()) {
            if (child instanceof CCLabel) {
                // Only direct label children count, in child order.
                texts.add(((CCLabel) child).getString());
            }
        }
        return texts;
    }

    private static void stack(Jungle.PlayLayer layer, List<LandRing> pillar, int colour) {
        LandRing ring = new LandRing(colour);
        pillar.add(ring);
        // The ring goes straight onto the pillar list and the sprite is added at z-order 2 without
        // being thrown, so nothing is scored for it.
        layer.addChild(ring.m_pSprite, 2);
    }

    private static boolean showing(Jungle.PlayLayer layer, List<CCSprite> effect) {
        for (CCSprite frame : effect) {
            // True when any frame of that effect's sprite array is a child of the layer at this
            // moment.
            if (layer.getChildren().contains(frame)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void easySwipesPickPillarOrBinAndRefuseDownward() {
        Game game = Game.toMainMenu();
        Jungle.PlayLayer layer = play(game, 0);
        layer.m_nFirstRingType = 0;
        game.swipe(90);
        game.idle(100);
        // The second swipe comes 100 ms after the first, while the first ring is still flying, and
        // only one ring lands: the middle one.
        game.swipe(135);
        game.idle(1500);
        assertEquals(0, layer.m_pLeftLandRings.size());
        assertEquals(1, layer.m_pMiddleLandRings.size());
        // Each ring that lands on a pillar is worth 5 points.
        assertEquals(5, layer.m_nScore);
        throwRing(game, layer, 1, 135);
        assertEquals(1, layer.m_pLeftLandRings.size());
        throwRing(game, layer, 2, 50);
        assertEquals(1, layer.m_pRightLandRings.size());
        assertEquals(15, layer.m_nScore);
        // At 15° the ring goes to the bin, taking the score from 15 down to 10 and counting one
        // trashed ring.
        throwRing(game, layer, 3, 15);
        assertEquals(10, layer.m_nScore);
        assertEquals(1, layer.m_nTrashCount);
        // A downward swipe throws nothing: score, bin count and the three pillars stay unchanged.
        throwRing(game, layer, 4, 270);
        assertEquals(10, layer.m_nScore);
        assertEquals(1, layer.m_nTrashCount);
        assertEquals(3, layer.m_pLeftLandRings.size() + layer.m_pMiddleLandRings.size() + layer.m_pRightLandRings.size());
        // The second hit sent is the Easy choice on the picker.
        assertEquals("Easy Selection", game.jungle.getTracker(Jungle.TrackerName.APP_TRACKER).getHits().get(1).get("&cd"));
    }

    @Test
    public void clearsScoreWithEffectsAndAddTimeOnMedium() {
        Game game = Game.toMainMenu();
        Jungle.PlayLayer layer = play(game, 1);
        throwRing(game, layer, 0, 135);
        throwRing(game, layer, 0, 135);
        float before = layer.m_rTime;
        throwRing(game, layer, 0, 135);
        // Three of one colour on the left pillar clear it, and the score reaches 40.
        assertEquals(40, layer.m_nScore);
        assertTrue(layer.m_pLeftLandRings.isEmpty());
        // The clock gains ADD_TIME_V but keeps counting down during the 1.5 s throwRing waits,
        // hence the −1.5 s.
        assertEquals(before + Global.ADD_TIME_V - 1.5f, layer.m_rTime, 0.1f);

        throwRing(game, layer, 1, 135);
        throwRing(game, layer, 1, 90);
        before = layer.m_rTime;
        throwRing(game, layer, 1, 50);
        // One ring of colour 1 on each pillar clears that level across: 15 for the three landings
        // plus 30.
        assertEquals(40 + 15 + 30, layer.m_nScore);
        assertTrue(layer.m_pMiddleLandRings.isEmpty());
        assertEquals(before + Global.ADD_TIME_R - 1.5f, layer.m_rTime, 0.1f);

        // Two of one colour on the left with that colour's level beside them: the third is both clears at once.
        stack(layer, layer.m_pLeftLandRings, 2);
        stack(layer, layer.m_pLeftLandRings, 2);
        stack(layer, layer.m_pMiddleLandRings, 2);
        stack(layer, layer.m_pRightLandRings, 2);
        before = layer.m_rTime;
        layer.m_nFirstRingType = 2;
        game.swipe(135);
        boolean effect60 = false;
        // The effect frames are children only briefly, so the layer is checked every 15 ms over
        // the 1.5 s flight.
        for (int step = 0; step < 100; step++) {
            game.idle(15);
            effect60 |= showing(layer, layer.m_pMaxScoreArray);
        }
        // 85 carried over, 5 for the landing and 60 for the double clear.
        assertEquals(85 + 5 + 60, layer.m_nScore);
        assertTrue(layer.m_pLeftLandRings.isEmpty() && layer.m_pMiddleLandRings.isEmpty() && layer.m_pRightLandRings.isEmpty());
        assertEquals(before + Global.ADD_TIME_ALL - 1.5f, layer.m_rTime, 0.1f);
        assertTrue(effect60);
    }

    @Test
    public void fullPillarEndsGameThenPlayAgainAndBackSaveTheScore() {
        Game game = Game.toMainMenu();
        Jungle.PlayLayer layer = play(game, 0);
        // Alternating colour sets mean no pillar or level ever clears; 15 rings × 5 = 75 points.
        int[][] colours = {{0, 2, 4}, {1, 3, 5}};
        for (int level = 0; level < 5; level++) {
            throwRing(game, layer, colours[level % 2][0], 135);
            throwRing(game, layer, colours[level % 2][1], 90);
            throwRing(game, layer, colours[level % 2][2], 50);
        }
        assertFalse(layer.m_bGameOver);
        // A sixth ring on the full middle pillar ends the game.
        throwRing(game, layer, 1, 90);
        assertTrue(layer.m_bGameOver);
        assertTrue(labels(layer).contains("75"));
        assertFalse(Jungle.m_pMusicPlayer.isPlaying());
        // After game over a throw changes neither the pillar nor the score.
        throwRing(game, layer, 1, 135);
        assertEquals(5, layer.m_pLeftLandRings.size());
        assertEquals(75, layer.m_nScore);

        // Play Again starts a new layer at Easy (LEVEL_FLAG 0) with music back on.
        game.tap(game.width / 2, game.sy(180));
        Jungle.PlayLayer again = game.layer();
        assertTrue(again != layer && !again.m_bGameOver && again.m_nScore == 0);
        assertEquals(0, Global.LEVEL_FLAG);
        assertTrue(Jungle.m_pMusicPlayer.isPlaying());

        throwRing(game, again, 0, 90);
        game.tap(game.sx(25), game.height - game.sy(25));
        assertEquals("secondLayer", Jungle.sceneName);
        game.tap(game.width / 2, game.sy(50));
        game.tap(game.width * 0.5f, game.height * 0.35f);
        assertEquals("scoreLayer", Jungle.sceneName);
        // Leaving the level by its back button saved the single landing's 5 as Easy's high score,
        // shown second among the labels.
        assertEquals("5", labels(game.layer()).get(1));
    }

    @Test
    public void masterClockTurnsRedEndsAtZeroAndBackSavesScore() {
        Game game = Game.toMainMenu();
        Jungle.PlayLayer layer = play(game, 2);
        throwRing(game, layer, 0, 90);
        // Idle until about four seconds are left, when the clock label must have turned red (r
        // 255, g 0).
        game.idle((long) ((layer.m_rTime - 4) * 1000));
        assertEquals(255, layer.m_pTimeLabel.getColor().r);
        assertEquals(0, layer.m_pTimeLabel.getColor().g);
        runUntilGameOver(layer);
        assertEquals("0.00", layer.m_pTimeLabel.getString());
        assertFalse(Jungle.m_pMusicPlayer.isPlaying());

        game.idle(500);
        // On the game-over screen, 100 design units up leads to the picker and saves the Master
        // score of 5.
        game.tap(game.width / 2, game.sy(100));
        assertEquals("secondLayer", Jungle.sceneName);
        assertEquals(5, Global.g_nMasterScore);
        assertTrue(Jungle.m_pMusicPlayer.isPlaying());
    }

    @Test
    public void interstitialEveryThirdGameAndRateShareDialogOnTheFifth() {
        Game game = Game.toMainMenu();
        Jungle.PlayLayer layer = play(game, 2);
        for (int played = 1; played <= 5; played++) {
            game.swipe(270);
            runUntilGameOver(layer);
            // runUntilGameOver stops before later looper tasks run, so right after the third game
            // the stub's interstitial still reads as shown and unloaded.
            assertEquals(played != 3, game.jungle.interstitial.isLoaded());
            // The ad counter wraps every 3 games and the share counter every 5: after game 5 they
            // hold 2 and 0.
            assertEquals(played % 3, Global.getIntValue(Global.REPEAT_GAME_COUNT, -1));
            assertEquals(played % 5, Global.getIntValue(Global.REPEAT_GAME_COUNT_FOR_SHARE, -1));
            if (played < 5) {
                assertNull(ShadowAlertDialog.getLatestAlertDialog());
                game.idle(500);
                game.tap(game.width / 2, game.sy(180));
                layer = game.layer();
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's positive button opens the share chooser and its negative button opens the
        // market page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        game.idle(100);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(game.jungle).getNextStartedActivity().getAction());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        game.idle(100);
        assertEquals(game.jungle.getString(R.string.MARKET_URL), shadowOf(game.jungle).getNextStartedActivity().getDataString());
    }

    @Test
    public void gameShowsBannerAboveTheGameViewAndBackRemovesIt() {
        Game game = Game.toMainMenu();
        play(game, 0);
        // During play the banner is the container's first child, with the game view after it.
        View banner = game.jungle.container.getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertSame(game.jungle.adView, banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, game.jungle.container.getChildCount());
        game.tap(game.sx(25), game.height - game.sy(25));
        // The level's back button removes the banner from the container and clears jungle.adView.
        assertEquals(1, game.jungle.container.getChildCount());
        assertNull(game.jungle.adView);
    }
}
