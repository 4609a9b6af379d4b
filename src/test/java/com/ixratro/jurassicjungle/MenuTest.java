/*
 * Tests tap from the main menu into each sub-screen, check Jungle.sceneName and the running layer,
 * and read the last analytics screen name from the Tracker stub, then return with a tap or
 * Android's Back.
 */
package com.ixratro.jurassicjungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu screens, reached by touches on the game view from the start. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void playOpensDifficultyPickerAndItsBackReturns() {
        Game game = Game.toMainMenu();
        // The screen centre is the menu's Play button.
        game.tap(game.width * 0.5f, game.height * 0.5f);
        assertEquals("secondLayer", Jungle.sceneName);
        assertTrue(game.layer() instanceof Jungle.SecondLayer);
        assertEquals("Difficulty Selection Screen", game.lastScreen());
        // The picker's back button is at the bottom centre, 50 design units up.
        game.tap(game.width / 2, game.sy(50));
        assertEquals("mainMenu", Jungle.sceneName);
        assertEquals("Back To main Menu", game.lastScreen());
    }

    @Test
    public void highScoresShowEachLevelsSavedScoreAndBackReturns() {
        Game game = Game.toMainMenu();
        // Set after launch because Game's constructor zeroes them; the score screen reads them
        // when it opens, and −5 must show as is.
        Global.g_nEasyScore = 35;
        Global.g_nMediumScore = 120;
        Global.g_nMasterScore = -5;
        game.tap(game.width * 0.5f, game.height * 0.35f);
        assertEquals("scoreLayer", Jungle.sceneName);
        // Labels come back in child order, as name then score for each level.
        assertEquals(Arrays.asList("Easy", "35", "Medium", "120", "Master", "-5"), PlayTest.labels(game.layer()));
        assertEquals("HighScore Click", game.lastScreen());
        // The score screen's back button is 25 design units in from the top-left corner.
        game.tap(game.sx(25), game.height - game.sy(25));
        assertEquals("mainMenu", Jungle.sceneName);
    }

    @Test
    public void helpOpensHelpScreenAndAndroidBackReturns() {
        Game game = Game.toMainMenu();
        game.tap(game.sx(240), game.sy(70));
        assertEquals("helpLayer", Jungle.sceneName);
        assertTrue(game.layer() instanceof Jungle.HelpLayer);
        assertEquals("Help Click", game.lastScreen());
        game.back();
        assertEquals("mainMenu", Jungle.sceneName);
        assertTrue(game.layer() instanceof Jungle.MainMenuLayer);
    }
}
