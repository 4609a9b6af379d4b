/*
 * The first test builds Game directly to catch the splash layer before any idling, then waits 3000
 * ms for the main menu and its looping music. The second saves sound off through one launch's
 * preferences before starting a second launch, which must read that flag.
 */
package com.ixratro.jurassicjungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: Robolectric launches Jungle, which shows the splash and then the main menu. */
@RunWith(RobolectricTestRunner.class)
public class JungleLaunchTest {

    @Test
    public void startsWithSplashThenMainMenuAndLoopingMusic() {
        Game game = new Game();
        // Right after setup, before any idling, the splash layer is the running scene's first
        // child.
        assertTrue(CCDirector.sharedDirector().getRunningScene().getChildren().get(0) instanceof Jungle.LogLayer);
        game.idle(3000);
        assertEquals("mainMenu", Jungle.sceneName);
        assertTrue(CCDirector.sharedDirector().getRunningScene().getChildren().get(0) instanceof Jungle.MainMenuLayer);
        assertTrue(Jungle.m_pMusicPlayer.isPlaying());
        assertTrue(Jungle.m_pMusicPlayer.isLooping());
        // Loaded means the interstitial stub's posted load callback ran during the idle.
        assertTrue(game.jungle.interstitial.isLoaded());
    }

    @Test
    public void savedSoundOffKeepsMusicOff() {
        new Game().jungle.getSharedPreferences(Global.PREFS_NAME, 0).edit().putBoolean("isSoundOn", false).commit();
        Game.toMainMenu();
        assertEquals("mainMenu", Jungle.sceneName);
        assertFalse(Jungle.m_pMusicPlayer.isPlaying());
    }
}
