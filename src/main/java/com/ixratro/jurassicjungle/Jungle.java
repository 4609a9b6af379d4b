/*
 * Runs a portrait cocos2d ring-throwing game in one Android activity. onCreate measures the screen
 * into static scale factors that every layer reads when it is built, loads shared media players
 * and pushes a splash that replaces itself with the main menu; most other screens are pushed and
 * popped. In the play layer a drag on the front ring becomes an angle that picks a pillar or the
 * bin. A per-frame path is then precomputed, a scheduled step moves the ring along it, and matches
 * of three score. Layers reach the activity through the static jungleInstance and post view, ad
 * and analytics work to the UI thread.
 */
package com.ixratro.jurassicjungle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.example.games.basegameutils.GameHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.splunk.mint.Mint;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * The scene classes are static nested layers, so they read the static screen scale and media
 * players without an outer instance. Anything that needs the activity itself goes through
 * jungleInstance.
 */
public class Jungle extends Activity {
    private static final String TAG = Jungle.class.getSimpleName();
    /**
     * Length in seconds of every push or replace transition built by newScene.
     */
    private static final float TRANSITION_DURATION = 1.2f;

	/**
	 * Screen size in pixels, filled once by getScaledCoordinate. Until then all four are 0, so a
	 * layer built before that call would place and scale its sprites at 0.
	 */
	private static float camera_width = 0;
	private static float camera_height = 0;
	/**
	 * Ratio of the screen to a 320 by 480 design grid, so positions written as design units times
	 * these land proportionally. On a 720 by 1280 screen scaled_width is 2.25 and scaled_height
	 * about 2.667, so 25 design units below the top is about 67 pixels.
	 */
	private static float scaled_width = 0;
	private static float scaled_height = 0;
	
	private CCGLSurfaceView mGLSurfaceView;

	/**
	 * Shared by every layer and by the activity's lifecycle and call handlers. They are created in
	 * loadSound and released in onDestroy, which is why most callers test the music player for
	 * null first.
	 */
	public static MediaPlayer m_pMusicPlayer= null;
	public static MediaPlayer m_successSound1 = null;
	public static MediaPlayer m_successSound2 = null;
	
	/**
	 * Name of the visible screen. Layers set it in their constructor and again in onEnter, because
	 * a layer that is popped back to is not rebuilt. onBackPressed and the quit dialog compare it
	 * to choose what back does.
	 */
	public static String sceneName = "";

	private static int GENERAL_TRACKER = 0;

	/**
	 * Banner created by setupBannerAd and set to null by removeBanner. PlayLayer's onEnter and
	 * onExit skip all banner work while it is null.
	 */
	public AdView adView;
	/**
	 * Layout from R.layout.main holding the GL surface and, once a banner loads, the banner at
	 * index 0 above it. A child count above 1 is what the banner code treats as a banner being
	 * present.
	 */
	LinearLayout container;
	MixpanelAPI mMixpanelAPI;
	
    GameHelper mHelper;
    /**
     * Set in onCreate before any layer is built; the static layers use it to call activity methods
     * and trackers.
     */
    public static Jungle jungleInstance;
	/**
	 * Built in setPhoneCallReceiver, registered on focus gain and removed again in onPause.
	 */
	PhoneStateListener phoneStateListener;
	boolean isConnected=false;
	/**
	 * Cache filled lazily by getTracker, so each TrackerName gets a single tracker.
	 */
	HashMap <TrackerName , Tracker> mTrackers = new HashMap<TrackerName , Tracker>();

    /**
     * Full-screen ad loaded in onCreate and requested again after each close.
     */
    public InterstitialAd interstitial;
	/**
	 * Splash screen: shows the logo and, after a fixed number of drawn frames, replaces itself
	 * with the main menu.
	 */
	static class LogLayer extends CCLayer {
        private int	m_nTick = 0; 
		public LogLayer() {
	        CCSprite background = CCSprite.sprite("gfx/logo.png"); //create the background image
	        background.setScaleX(scaled_width);
	        background.setScaleY(scaled_height);
			background.setPosition(camera_width/2.0f, camera_height/2.0f);
	        addChild(background, 0);
	         
		}

		/**
		 * Called once per rendered frame, so the tick counts frames. The test is for equality, so
		 * the switch is requested once even though draw keeps running while the transition plays.
		 */
		public void draw(GL10 gl10){  
			m_nTick ++;
			if(m_nTick == 15) {
				goToMainMenu();
			}
			

	   }
		
		private void goToMainMenu() {
	        CCScene scene = CCScene.node();
	        scene.addChild(new MainMenuLayer(), -1);
	        // replaceScene rather than pushScene drops the splash, so popping from the main menu
	        // does not return to it.
	        CCDirector.sharedDirector().replaceScene(Jungle.newScene(TRANSITION_DURATION, scene));
			
		}
		
		
	}
	
	/**
	 * Main menu: play, high scores, help, a sound toggle and a top bar of rate, more apps, more
	 * games and share buttons. Each button sends an analytics hit before it acts.
	 */
	static class MainMenuLayer extends CCLayer {
	    CCMenu 		m_mainMenu;
	    CCMenuItemToggle item_sound;
		CCMenuItem sound_on;
		CCMenuItem sound_off;
		
		public MainMenuLayer() {
			sceneName = "mainMenu";
			CCSprite m_background = CCSprite.sprite("gfx/background_intro.png");
			m_background.setScaleX(scaled_width);
	        m_background.setScaleY(scaled_height);
	        m_background.setPosition(camera_width/2.0f, camera_height/2.0f);
	        addChild(m_background, 0);
			loadOtherButtons();
		}

		@Override
		public void onEnter(){
			super.onEnter();
			sceneName = "mainMenu";
			// Re-syncs the toggle on each entry, since the sound setting can change in PlayLayer
			// while this layer waits lower in the scene stack. Index 0 is sound_on and 1 is
			// sound_off, in the order they were passed to the toggle.
			if (Global.isSoundOn == true) {
				item_sound.setSelectedIndex(0);
			} else {
				item_sound.setSelectedIndex(1);
			}
		}

		public void loadOtherButtons() {
			// The last argument names the handler method. The menu item finds it by name on this
			// layer and calls it with the item as sender, so renaming a handler without changing
			// the string breaks the button.
			CCMenuItemImage item1   = CCMenuItemImage.item("gfx/entergame_firt_button.png", "gfx/entergame_selButton.png", this, "enterGame");
			// Each item is placed at a fraction of the screen and scaled from the design ratio. On
			// a 320 by 480 screen this item sits at (160, 240) at 0.5 width scale and 0.4 height
			// scale.
			item1.setScaleX(scaled_width * 0.5f);
	        item1.setScaleY(scaled_height * 0.4f);
	        item1.setPosition(camera_width * 0.5f, camera_height * 0.5f);

			CCMenuItemImage item2   = CCMenuItemImage.item("gfx/highscores_1.png", "gfx/highscores_2.png", this, "showScore");
			item2.setScaleX(scaled_width * 0.5f);
	        item2.setScaleY(scaled_height * 0.4f);
	        item2.setPosition(camera_width * 0.5f, camera_height * 0.35f);
			
	        
	        sound_on = CCMenuItemImage.item("gfx/sound_on.png", "gfx/sound_on.png");
			sound_off = CCMenuItemImage.item("gfx/sound_off.png", "gfx/sound_off.png");
	        item_sound = CCMenuItemToggle.item(this, "sound", sound_on, sound_off);
	        
	        CCMenuItemImage item4   = CCMenuItemImage.item("gfx/help.png", "gfx/help.png", this, "showHelp");
			item4.setScaleX(scaled_width * 0.5f);
	        item4.setScaleY(scaled_height * 0.4f);
	        // Help and sound sit at fixed design coordinates rather than screen fractions: 240 and
	        // 80 design units across, 70 up.
	        item4.setPosition(240*scaled_width, 70*scaled_height);
	        
			item_sound.setScaleX(scaled_width*0.5f);
			item_sound.setScaleY(scaled_height*0.4f);
			item_sound.setPosition(80*scaled_width, 70*scaled_height);
			
			CCMenuItemImage rateBtn   = CCMenuItemImage.item("buttons/rate_icon.png", "buttons/rate_icon.png", this, "ratebtnClick");
			// Both axes use scaled_width, so the icon keeps its aspect ratio on tall screens
			// instead of stretching with scaled_height.
			rateBtn.setScaleX(scaled_width);
			rateBtn.setScaleY(scaled_width);
			// The four bar icons share the 0.935 height and sit at 10, 36, 63 and 90 percent of
			// the width.
			rateBtn.setPosition(camera_width*0.1f, camera_height*0.935f);
			
			CCMenuItemImage moreAppBtn   = CCMenuItemImage.item("buttons/more_apps_btn.png", "buttons/more_apps_btn.png", this, "moreAppBtnClick");
			moreAppBtn.setScaleX(scaled_width);
			moreAppBtn.setScaleY(scaled_width);
			moreAppBtn.setPosition(camera_width*0.36f, camera_height*0.935f);
			
			
			CCMenuItemImage moreGamesBtn   = CCMenuItemImage.item("buttons/more_games_btn.png", "buttons/more_games_btn.png", this, "moreGamesBtnClick");
			moreGamesBtn.setScaleX(scaled_width);
			moreGamesBtn.setScaleY(scaled_width);
			moreGamesBtn.setPosition(camera_width*0.63f, camera_height*0.935f);
			
			CCMenuItemImage shareBtn   = CCMenuItemImage.item("buttons/share_icon.png", "buttons/share_icon.png", this, "shareAppBtnClick");
			shareBtn.setScaleX(scaled_width);
			shareBtn.setScaleY(scaled_width);
			shareBtn.setPosition(camera_width*0.9f,camera_height*0.935f);
			
	        	// One menu owns all eight items and handles their touches together. Placing it at
	        	// (0,0) makes the item positions layer coordinates.
	        	CCMenu menu = CCMenu.menu(item1, item2, item_sound, item4, rateBtn, moreAppBtn, moreGamesBtn, shareBtn);
			menu.setPosition(0,0);
			addChild(menu, 1);
	        
		}
		
		/**
		 * Ignored while a call is active, so the toggle cannot restart music over a call. The flag
		 * flips and is saved only when the music player exists, so with no player the stored
		 * setting stays as it was.
		 */
		public void sound(Object sender){
			if(!Global.isCallEnable)
			{
				sendAnalytics("Sound On Off Click");
				if (Global.isSoundOn == true) {
					if (m_pMusicPlayer !=null) {
						m_pMusicPlayer.pause();
						Global.isSoundOn = false;
						Global.putValue("isSoundOn", Global.isSoundOn);
					}
				} else {
					if (m_pMusicPlayer != null) {
						m_pMusicPlayer.start();
						Global.isSoundOn = true;
						Global.putValue("isSoundOn", Global.isSoundOn);
					}
				}
			}
		}

		public void ratebtnClick(Object sender)
		{
			sendAnalytics("Rate App Button Click");
			// rateApp and the other three activity actions post their own work to the UI thread,
			// so these handlers need not run there.
			jungleInstance.rateApp();
		}

		public void moreAppBtnClick(Object sender)
		{
			sendAnalytics("More Apps Button Click");
			jungleInstance.moreApps();
		}

		public void moreGamesBtnClick(Object sender)
		{
			sendAnalytics("More game button Click");
			jungleInstance.moreGame();
		}

		public void shareAppBtnClick(Object sender)
		{
			sendAnalytics("Share App Button Click");
			jungleInstance.shareApp();
		}
		
		public void showHelp(Object sender){
			sendAnalytics("Help Click");
	        CCScene scene = CCScene.node();
	        scene.addChild(new HelpLayer(), -1);
	        // Pushed rather than replaced, so HelpLayer.goBack can pop back to this menu.
	        CCDirector.sharedDirector().pushScene(Jungle.newScene(TRANSITION_DURATION, scene));
		}

		public void showScore(Object sender) {
			sendAnalytics("HighScore Click");
				CCScene scene = CCScene.node();
		        scene.addChild(new ScoreLayer(), -1);
		        CCDirector.sharedDirector().pushScene(Jungle.newScene(TRANSITION_DURATION, scene));
		}
		
		public void enterGame(Object sender) {
			//Difficulty Selection Screen
			sendAnalytics("Difficulty Selection Screen");
	        CCScene scene = CCScene.node();
	        scene.addChild(new SecondLayer(), -1);
	        // Pushed, so SecondLayer.goBackMainMenu and the system back button can pop back to
	        // this menu.
	        CCDirector.sharedDirector().pushScene(Jungle.newScene(TRANSITION_DURATION, scene));
		}

		/**
		 * Posts to the UI thread and records the message as a screen view on the app tracker. The
		 * screen name is set first and the hit sent after, so the hit carries it. SecondLayer and
		 * PlayLayer repeat the same pattern.
		 */
		public void sendAnalytics(String message)
		{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Jungle.jungleInstance.getTracker(TrackerName.APP_TRACKER).setScreenName(message);
					Jungle.jungleInstance.getTracker(TrackerName.APP_TRACKER).send(new HitBuilders.AppViewBuilder().build());
				}
			});
		}

	}
	
	/**
	 * Help screen: a full-screen image and a back button that pops the scene pushed by
	 * MainMenuLayer.showHelp.
	 */
	static class HelpLayer extends CCLayer{
        MenuItem sound_on;
		MenuItem sound_off;
        CCMenuItemToggle item_sound;
        
        public HelpLayer() {
        	sceneName = "helpLayer";
	        CCSprite m_background = CCSprite.sprite("gfx/help_bg.png");
	        m_background.setScaleX(scaled_width);
	        m_background.setScaleY(scaled_height);
	        m_background.setPosition(camera_width/2.0f, camera_height/2.0f);
	        addChild(m_background, 0);
	        
        
	        CCMenuItemImage item_back = CCMenuItemImage.item("gfx/back_button.png", "gfx/back_button.png", this, "goBack");
	        item_back.setScaleX(scaled_width*0.45f);
	        item_back.setScaleY(scaled_height*0.4f);
	        // Back button 25 design units from the left edge and 25 below the top edge. ScoreLayer
	        // and PlayLayer use the same spot.
	        item_back.setPosition(scaled_width*25, camera_height-scaled_height*25);
			CCMenu menu = CCMenu.menu(item_back);
			menu.setPosition(0,0);
			addChild(menu, 1);
		}
        
        public void goBack(Object sender) {
			CCDirector.sharedDirector().popScene();
		}
		
	}
	
	/**
	 * High-score screen that reads the three per-level scores from Global once, when built.
	 * Because showScore pushes a new instance each time, the values shown are those stored at that
	 * moment, last written by PlayLayer.goBack.
	 */
	static class ScoreLayer extends CCLayer{
        CCMenuItem sound_on;
		CCMenuItem sound_off;
        CCMenuItemToggle item_sound;
        
        public ScoreLayer() {
        	sceneName = "scoreLayer";
	        CCSprite m_background = CCSprite.sprite("gfx/level_menu_bg.png");
	        m_background.setScaleX(scaled_width);
	        m_background.setScaleY(scaled_height);
	        m_background.setPosition(camera_width/2.0f, camera_height/2.0f);
	        addChild(m_background, 0);
	        
        	loadButtons();
        	loadScore();
		}
		
        private void loadScore() {
    		String str = "Easy";
    		// Font size scales with scaled_width, so text grows with screen width. Level names sit
    		// at 100 design units across and values at 250, on rows 360, 240 and 120.
    		CCLabel easy = CCLabel.makeLabel(str, "DroidSans", scaled_width*30);
    		easy.setPosition(scaled_width*100, 360*scaled_height);
    		addChild(easy, 1);
    		
    		str = String.format("%d", Global.g_nEasyScore);
    		CCLabel easyScore = CCLabel.makeLabel(str, "DroidSans", scaled_width*30);
    		easyScore.setPosition(scaled_width*250, 360*scaled_height);
    		addChild(easyScore, 1);
    		
    		str = "Medium";
    		CCLabel mid = CCLabel.makeLabel(str, "DroidSans", scaled_width*30);
    		mid.setPosition(scaled_width*100, 240*scaled_height);
    		addChild(mid, 1);
    		
    		str = String.format("%d", Global.g_nMediumScore);
    		CCLabel midScore = CCLabel.makeLabel(str, "DroidSans", scaled_width*30);
    		midScore.setPosition(scaled_width*250, 240*scaled_height);
    		addChild(midScore, 1);
    		
    		str = "Master";
    		CCLabel master = CCLabel.makeLabel(str, "DroidSans", scaled_width*30);
    		master.setPosition(scaled_width*100, 120*scaled_height);
    		addChild(master, 1);
    		
    		str = String.format("%d", Global.g_nMasterScore);
    		CCLabel masterScore = CCLabel.makeLabel(str, "DroidSans", scaled_width*30);
    		masterScore.setPosition(scaled_width*250, 120*scaled_height);
    		addChild(masterScore, 1);
		}

		private void loadButtons() {
	        CCMenuItemImage item_back = CCMenuItemImage.item("gfx/back_button.png", "gfx/back_button.png", this, "goBack");
	        item_back.setScaleX(scaled_width*0.45f);
	        item_back.setScaleY(scaled_height*0.4f);
	        item_back.setPosition(scaled_width*25, camera_height-scaled_height*25);
			CCMenu menu = CCMenu.menu(item_back);
			menu.setPosition(0,0);
			addChild(menu, 1);
        	
		}
        
        public void goBack(Object sender) {
        	// Requests a collection before leaving; popScene returns to the main menu that pushed
        	// this screen.
        	System.gc();
			CCDirector.sharedDirector().popScene();
		}
		
        @Override
		public void onEnter(){
			super.onEnter();
			sceneName = "scoreLayer";
		}
		
	}
	
	/**
	 * Difficulty selection: each button stores the chosen level in Global.LEVEL_FLAG and pushes a
	 * new PlayLayer, which reads that flag while it is built.
	 */
	static class SecondLayer extends CCLayer{
		public void onEnter()
		{
			super.onEnter();
			sceneName = "secondLayer";
		}

		
        public SecondLayer() {
        	sceneName = "secondLayer";
	        CCSprite bgSprite = CCSprite.sprite("gfx/level_menu_bg.png");
	        bgSprite.setScaleX(scaled_width);
	        bgSprite.setScaleY(scaled_height);
	        bgSprite.setPosition(camera_width/2.0f, camera_height/2.0f);
	        addChild(bgSprite, 0);
	        
			loadButtons();
        }
        
		public void loadButtons() {
			CCMenuItemImage item1   = CCMenuItemImage.item("gfx/easy_button.png", "gfx/easy_button.png", this, "playEasy");
			CCMenuItemImage item2   = CCMenuItemImage.item("gfx/medium_button.png", "gfx/medium_button.png", this, "playMedium");
			CCMenuItemImage item3   = CCMenuItemImage.item("gfx/master_button.png", "gfx/master_button.png", this, "playMaster");
			CCMenuItemImage item4   = CCMenuItemImage.item("gfx/btn_tiny_up.png", "gfx/btn_tiny_up.png", this, "goBackMainMenu");
			// Buttons stack down from 50 design units above the centre in steps of 70. On a 320 by
			// 480 screen that gives y = 290, 220 and 150 for easy, medium and master, with the
			// back button at 50. The int casts truncate, so on scaled screens positions round down
			// to whole pixels.
			int nY = (int) (camera_height/2.0f + 50 * scaled_height);

			int nStepY = (int)( 70 * scaled_height);
			item1.setScaleX(scaled_width * 0.5f);
	        item1.setScaleY(scaled_height * 0.4f);
	        item1.setPosition(camera_width/2.0f, nY);

			item2.setScaleX(scaled_width * 0.5f);
	        item2.setScaleY(scaled_height * 0.4f);
	        item2.setPosition(camera_width/2.0f, nY - nStepY);
	        
			item3.setScaleX(scaled_width * 0.5f);
	        item3.setScaleY(scaled_height * 0.4f);
	        item3.setPosition(camera_width/2.0f, nY - nStepY * 2);
	        
			item4.setScaleX(scaled_width * 0.5f);
	        item4.setScaleY(scaled_height * 0.4f);
	        item4.setPosition(camera_width/2.0f, 50*scaled_height);

	        
	        CCMenu menu = CCMenu.menu( item1, item2, item3, item4);
			menu.setPosition(0,0);
			addChild(menu, 1);
			
	        
		}

		public void goBackMainMenu(Object sender) {
			// Pops to the main menu that pushed this screen.
			sendAnalytics("Back To main Menu");
	        CCDirector.sharedDirector().popScene();
		}
		
		public void playEasy(Object sender) {
			sendAnalytics("Easy Selection");
			// The flag must be set before PlayLayer is constructed, because its constructor uses
			// it to pick the level label, the time limit and whether the clock exists.
			Global.LEVEL_FLAG = Global.g_nEasyLevel;
			CCScene scene = CCScene.node();
			scene.addChild(new PlayLayer(), -1);
			CCDirector.sharedDirector().pushScene(Jungle.newScene(TRANSITION_DURATION, scene));
		}
		
		public void playMedium(Object sender) {
			sendAnalytics("Medium Difficulty Selection");
			Global.LEVEL_FLAG = Global.g_nMediumLevel;
			CCScene scene = CCScene.node();
			scene.addChild(new PlayLayer(), -1);
			CCDirector.sharedDirector().pushScene(Jungle.newScene(TRANSITION_DURATION, scene));
		}
		
		public void playMaster(Object sender) {
			sendAnalytics("Master Difficulty Selection");
			Global.LEVEL_FLAG = Global.g_nMasterLevel;
			CCScene scene = CCScene.node();
			scene.addChild(new PlayLayer(), -1);
			CCDirector.sharedDirector().pushScene(Jungle.newScene(TRANSITION_DURATION, scene));
		}

		public void sendAnalytics(String message)
		{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Jungle.jungleInstance.getTracker(TrackerName.APP_TRACKER).setScreenName(message);
					Jungle.jungleInstance.getTracker(TrackerName.APP_TRACKER).send(new HitBuilders.AppViewBuilder().build());
				}
			});
		}

	}

	/**
	 * Game screen. A drag that starts on the front ring ends in ccTouchesEnded, where calAlpha
	 * turns it into a pillar or the bin, calTrack fills m_nTrackArray with one point per frame,
	 * and MoveAction walks that path on a schedule. When the path ends, the ring joins its pillar,
	 * matchColor clears any three in a column or across the pillars, and the three-ring queue
	 * advances. The game ends when a pillar holds more than Global.MAX_LAND_RING_COUNT rings or,
	 * on timed levels, when the clock reaches 0.
	 */
	static class PlayLayer extends CCLayer {
		/**
		 * True until the first accepted drag on a timed level. That drag schedules changeTime, so
		 * the clock starts with play rather than with the screen.
		 */
		boolean			m_bTouchFirst;
		/**
		 * Target of the current throw as a Ring.MOVE_DIRECTION value, or -1 after initGame until
		 * calAlpha picks one.
		 */
		int				m_nDirection;
		CGRect			m_ringTouchRect;
		/**
		 * Queue of the three waiting ring sprites: index 0 is the front ring the player drags, and
		 * 1 and 2 are smaller and further right.
		 */
		ArrayList<CCSprite>		m_pRings=null;
		CGPoint			m_scorePoint;
		float			m_rFirstScaleX;
		float			m_rFirstScaleY;
		float			m_rSecondScaleX;
		float			m_rSecondScaleY;
		float			m_rThirdScaleX;
		float			m_rThirdScaleY;
		float			m_rMoveScaleX;
		float			m_rMoveScaleY;
		
		int				m_nRingInitX;
		int				m_nRingInitY;
		int				m_nScore;
		/**
		 * Frame counters for the row and column score animations run by effectRowScore and
		 * effectVerticalScore. 0 starts an animation, 0 to 7 are frames, and 1000 means idle.
		 */
		int				m_nScoreImgIndex_R;
		int				m_nScoreImgIndex_V;
		/**
		 * Number of points in the current path; MoveAction stops at the last one.
		 */
		int				m_nMoveFrameNum;
		/**
		 * Height in pixels where a ring thrown at each pillar stops, just above the rings already
		 * there.
		 */
		int				m_nMiddlePostBottomY;
		int				m_nLeftPostBottomY;
		int				m_nRightPostBottomY;
		/**
		 * Number of descent frames for each pillar. Each landing takes one away, so the fall onto
		 * a fuller pillar is shorter, and each cleared ring gives one back.
		 */
		int				m_nMiddleDownFrameNum;
		int				m_nLeftDownFrameNum;
		int				m_nRightDownFrameNum;
		int				m_nTrashCount;
		/**
		 * Seconds left on timed levels. It stays 0 on easy, where changeTime is never scheduled.
		 */
		float			m_rTime;
		/**
		 * Index of the path point the moving ring has reached.
		 */
		int				m_nFrameCount;
		/**
		 * Colour types of the three queued rings, kept in step with m_pRings.
		 */
		int				m_nFirstRingType;
		int				m_nSecondRingType;
		int				m_nThirdRingType;
		/**
		 * Set at game over, so ccTouchesBegan refuses new drags.
		 */
		boolean			m_bGameOver;
		/**
		 * True from a touch on the front ring until the touch ends; move points are recorded only
		 * while it is set.
		 */
		boolean			m_bRingTouchSuccess;
		/**
		 * Marks a clear that was both a column and a row, so effectRowScore shows the combined
		 * score frames.
		 */
		boolean			m_bBothSuccessFlag;
		/**
		 * Set by calAlpha for a bin throw. It changes the flight scale and the score change and
		 * skips landing, and it is cleared by upDateRingArray and initGame.
		 */
		boolean			m_bTrashDirection;
        /**
         * Eight animation frames of the flying ring, cut from one strip of the front ring's
         * colour.
         */
        ArrayList<CCSprite>		m_pMoveRing=null;
		/**
		 * Rings on each pillar, bottom first; the last entry is the top ring.
		 */
		ArrayList<LandRing>		m_pMiddleLandRings=null;
		ArrayList<LandRing>		m_pLeftLandRings=null;
		ArrayList<LandRing>		m_pRightLandRings=null;
		
		/**
		 * Drag points in GL coordinates; only the first and last are used to find the angle.
		 */
		ArrayList<CGPoint>		m_pTouchPointArray;
		/**
		 * Precomputed flight path with one point per frame. It is non-empty from a throw until
		 * initGame, which keeps new drags blocked in the meantime.
		 */
		ArrayList<CGPoint>		m_nTrackArray;
		/**
		 * Frame sprites for the column, row and combined score pop-ups, eight in each list.
		 */
		ArrayList<CCSprite>		m_pScoreVerticalArray;
		ArrayList<CCSprite>		m_pScoreRowArray;
		ArrayList<CCSprite>		m_pMaxScoreArray;
		/**
		 * Eight burst frames shown at m_scorePoint during any score animation.
		 */
		ArrayList<CCSprite>		m_pEffectArray=null;
		/**
		 * Eight clock frames shown near the top during score animations on timed levels.
		 */
		ArrayList<CCSprite>		m_pGreenClockArray=null;
		CCSprite				m_pBinSprite;
		CCLabel					m_pScoreLabel;
		CCLabel					m_pTimeLabel;
		
		/**
		 * Base factors multiplied, on top of the screen ratio, into the scale of the in-game
		 * rings, bin, stones, buttons and labels.
		 */
		float					m_iScaleX = 0.41666666f;
		float					m_iScaleY = 0.46875f;
		
		CCMenuItem sound_on;
		CCMenuItem sound_off;
		CCMenuItemToggle item_sound;
		
		CCMenuItemImage item_back;
		
		/**
		 * Order matters here. initValue creates the lists and level time that the later loaders
		 * fill and read, initGame needs those lists, and showScore(true) must create the score
		 * label before any showScore(false).
		 */
		public PlayLayer() {
			sceneName = "playLayer";
	        this.setIsTouchEnabled(true);
	        
	        
	        CCSprite m_background = CCSprite.sprite("gfx/level_menu_bg.png");
	        m_background.setScaleX(scaled_width);
	        m_background.setScaleY(scaled_height);
	        m_background.setPosition(camera_width/2.0f, camera_height/2.0f);
	        addChild(m_background, 0);
	        
			initValue();
			initGame();
			loadButtons();
			loadSteins();
			initMakeRing();
			
			showScore(true);
			loadScoreMark();
			loadTrashBox();
			loadEffect();
			// Easy has no timer, so m_pTimeLabel stays null on easy and changeTime is never
			// scheduled there.
			if(Global.LEVEL_FLAG != Global.g_nEasyLevel) {
				loadTimeLabel();
				loadClock();
			}
			
			// Both score animations tick for the layer's whole life. They stay idle at index 1000
			// until a clear sets them to 0.
			schedule("effectRowScore", Global.SCORE_ACTION_TIME_INTERVAL);
			schedule("effectVerticalScore", Global.SCORE_ACTION_TIME_INTERVAL);
			CCDirector.sharedDirector().getActivity().runOnUiThread(new PlayLayerSetupBannerAd(this));
		}

		@Override
		public void onEnter()
		{
			// When both the banner and the GL surface are in the container, the view at index 0 is
			// taken out and the banner is reinserted at the top and shown. The work is posted
			// because views may only be changed on the UI thread.
			final Activity activity = CCDirector.sharedDirector().getActivity();
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (jungleInstance.adView != null)
					{
						if (jungleInstance.container.getChildCount() > 1)
						{
							jungleInstance.container.removeViewAt(0);
							jungleInstance.container.addView(jungleInstance.adView, 0);
							jungleInstance.adView.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			super.onEnter();
		}

		@Override
		public void onExit()
		{
			// Cleared first, so the focus and call handlers may resume music once the game screen
			// is gone.
			Global.isShowGameOverScreen = false;
			final Activity activity = CCDirector.sharedDirector().getActivity();
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (jungleInstance.adView != null)
					{
						// Removes the top view only if two views are present, then hides the
						// banner whether or not it was removed.
						if (jungleInstance.container.getChildCount() > 1)
						{
							jungleInstance.container.removeViewAt(0);
						}
							jungleInstance.adView.setVisibility(View.GONE);
					}
				}
			});

			super.onExit();
		}

		/**
		 * The toggle shows its first item, so the order of sound_on and sound_off follows the
		 * current setting instead of calling setSelectedIndex.
		 */
		public void loadButtons() {
			item_back = CCMenuItemImage.item("gfx/back_button.png", "gfx/back_button.png", this, "goBack");
			item_back.setScaleX(m_iScaleX*scaled_width);
			item_back.setScaleY(m_iScaleY*scaled_height);
			item_back.setPosition(scaled_width*25, camera_height-scaled_height*25);
	        
			sound_on = CCMenuItemImage.item("gfx/sound_on.png", "gfx/sound_on.png");
			sound_off = CCMenuItemImage.item("gfx/sound_off.png", "gfx/sound_off.png");
			
			if (Global.isSoundOn == true ) {
				item_sound = CCMenuItemToggle.item(this, "sound", sound_on, sound_off);
			} else {
				item_sound = CCMenuItemToggle.item(this, "sound", sound_off, sound_on);
			}
	        
			item_sound.setScaleX(scaled_width*0.5f);
			item_sound.setScaleY(scaled_height*0.4f);
			item_sound.setPosition(camera_width*0.2f, camera_height -scaled_height*25);

			CCMenuItemImage moreAppBtn   = CCMenuItemImage.item("buttons/more_apps_btn.png", "buttons/more_apps_btn.png", this, "moreAppBtnClick");
			moreAppBtn.setScaleX(scaled_width*0.6f);
			// Both axes use scaled_width to keep the icons' aspect ratio.
			moreAppBtn.setScaleY(scaled_width*0.6f);
			moreAppBtn.setPosition(camera_width*0.75f, camera_height - scaled_height*25);
			
			
			CCMenuItemImage moreGamesBtn   = CCMenuItemImage.item("buttons/more_games_btn.png", "buttons/more_games_btn.png", this, "moreGamesBtnClick");
			moreGamesBtn.setScaleX(scaled_width*0.6f);
			moreGamesBtn.setScaleY(scaled_width*0.6f);
			moreGamesBtn.setPosition(camera_width*0.9f, camera_height - scaled_height*25);
			
			
			CCMenu menu = CCMenu.menu(item_back, item_sound, moreGamesBtn, moreAppBtn);
			menu.setPosition(0,0);
			addChild(menu, 1);

			CCSprite level_label;
			// Any level other than easy or medium shows the master label.
			if(Global.LEVEL_FLAG == Global.g_nEasyLevel) {
				level_label = CCSprite.sprite("gfx/easy_label.png");
			} else if(Global.LEVEL_FLAG == Global.g_nMediumLevel) {
				level_label = CCSprite.sprite("gfx/medium_label.png");
			} else {
				level_label = CCSprite.sprite("gfx/master_label.png");
			}
			level_label.setScaleX(m_iScaleX*scaled_width);
			level_label.setScaleY(m_iScaleY*scaled_height);
			level_label.setPosition(camera_width/2.0f, camera_height - scaled_height*25);
			addChild(level_label, 1);
			
			CCSprite markSprite = CCSprite.sprite("gfx/mark.png");
			markSprite.setScaleX(m_iScaleX*scaled_width);
			markSprite.setScaleY(m_iScaleY*scaled_height);
			markSprite.setPosition(scaled_width*40, scaled_height*40);
			addChild(markSprite, 1);
		}

		/**
		 * Three stone bases under the queue slots: one at full size at the centre and two at 0.7
		 * scale, 50 and 70 design units to the right, matching where drawInitRing puts the three
		 * rings. The last stone gets z 1 so it sits behind the second.
		 */
		private void loadSteins() {
			CCSprite stein1 = CCSprite.sprite("gfx/stein.png");
			stein1.setScaleX(m_iScaleX*scaled_width);
			stein1.setScaleY(m_iScaleY*scaled_height);
			stein1.setPosition(camera_width/2.0f, 60*scaled_height);
			addChild(stein1,2);
			
			CCSprite stein2 = CCSprite.sprite("gfx/stein.png");
			stein2.setScaleX(m_iScaleX*scaled_width*0.7f);
			stein2.setScaleY(m_iScaleY*scaled_height*0.7f);
			stein2.setPosition(camera_width/2.0f + scaled_width*50, scaled_height*40);
			addChild(stein2, 2);

			CCSprite stein3 = CCSprite.sprite("gfx/stein.png");
			stein3.setScaleX(m_iScaleX*scaled_width*0.7f);
			stein3.setScaleY(m_iScaleY*scaled_height*0.7f);
			stein3.setPosition(camera_width/2.0f + scaled_width*70, scaled_height*40);
			addChild(stein3, 1);
			
		}
		
		/**
		 * Loads the ring strip for a colour type, scales it to 1024 by 128 and cuts 128 by 128
		 * frames. With bFlag set, the flight frames in m_pMoveRing are replaced by all eight
		 * frames of this colour. With nOrder other than -1, the first frame is appended to the
		 * queue as a new waiting ring. A type without a case leaves str null and changes nothing.
		 */
		private void makeMoveRingArray(int nType, boolean bFlag, int nOrder) {
			String str = null;
			switch(nType) {
				case Ring.RINGTYPE.BLUE_TYPE_RING:
					str = "gfx/ring_blue.png";
					break;
				case Ring.RINGTYPE.RED_TYPE_RING:
					str = "gfx/ring_red.png";
					break;
				case Ring.RINGTYPE.FUCHSIA_TYPE_RING:
					str = "gfx/ring_violett.png";
					break;
				case Ring.RINGTYPE.GREEN_TYPE_RING:
					str = "gfx/ring_green.png";
					break;
				case Ring.RINGTYPE.LIGHTBLUE_TYPE_RING:
					str = "gfx/ring_tuerkis.png";
					break;
				case Ring.RINGTYPE.YELLOW_TYPE_RING:
					str = "gfx/ring_yellow.png";
					break;
			}
			
			if (str != null)
			{
				Bitmap bitmap = null;
				try
				{
					InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(str);
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// Scaling to exactly eight squares wide makes each frame start at nIdx * 128,
				// whatever the asset's own size.
				Bitmap numBitmap = Bitmap.createScaledBitmap(bitmap, 1024, 128, true);

				if (bFlag)
				{
					// removeAll of the list itself empties it.
					m_pMoveRing.removeAll(m_pMoveRing);

					for (int nIdx = 0; nIdx < 8; nIdx++)
					{
						// Frame nIdx is the square starting at x = nIdx * 128, so frame 3 starts
						// at x = 384.
						CCSprite sp = CCSprite.sprite(Bitmap.createBitmap(numBitmap, nIdx * 128, 0, 128, 128));
						sp.setScaleX(m_iScaleX * scaled_width);
						sp.setScaleY(m_iScaleY * scaled_height);
						m_pMoveRing.add(sp);
					}
				}

				if (nOrder != -1)
				{
					CCSprite sp = CCSprite.sprite(Bitmap.createBitmap(numBitmap, 0, 0, 128, 128));
					m_pRings.add(sp);
				}
			}
		}
		
		/**
		 * Picks three random colours and builds the queue. Math.round(Math.random()*1000) gives 0
		 * to 1000, and the modulo brings it to 0 to RING_KINDS_COUNT - 1. Only the first call
		 * passes bFlag, so the flight frames match the front ring. The next two calls only append
		 * queue sprites, which gives m_pRings indexes 0, 1 and 2 in that order.
		 */
		private void initMakeRing() {
			m_nFirstRingType = ((int)Math.round(Math.random()*1000)) % Global.RING_KINDS_COUNT;
			if (m_nFirstRingType == Global.RING_KINDS_COUNT) {
				m_nFirstRingType = 4;
			}
			makeMoveRingArray(m_nFirstRingType, true, 1);
			
			m_nSecondRingType = ((int)Math.round(Math.random()*1000)) % Global.RING_KINDS_COUNT;
			if (m_nSecondRingType == Global.RING_KINDS_COUNT)
				m_nSecondRingType = 2;
			makeMoveRingArray(m_nSecondRingType, false, 2);
			
			m_nThirdRingType = ((int)Math.round(Math.random()*1000)) % Global.RING_KINDS_COUNT;
			if (m_nThirdRingType == Global.RING_KINDS_COUNT) 
				m_nThirdRingType = 5;
			makeMoveRingArray(m_nThirdRingType, false, 3);
			
			// The rear rings step down to 0.85 and 0.8 of the front size, so they read as further
			// back.
			m_pRings.get(0).setScaleX(m_rFirstScaleX);
			m_pRings.get(0).setScaleY(m_rFirstScaleY);
			
			m_pRings.get(1).setScaleX(m_rSecondScaleX);
			m_pRings.get(1).setScaleY(m_rSecondScaleY);
			m_pRings.get(2).setScaleX(m_rThirdScaleX);
			m_pRings.get(2).setScaleY(m_rThirdScaleY);
			
			// Start point of every path built by calTrack, the same centre and 23 design units
			// that drawInitRing uses for the front ring.
			m_nRingInitX = (int) (camera_width/2.0f);
			m_nRingInitY = (int) (23 * scaled_height);
			
			drawInitRing();
		}

		/**
		 * The third ring gets z 3, under the other two at z 4, so the rear ring is partly covered.
		 */
		private void drawInitRing() {
			CCSprite sp1 = m_pRings.get(0);
			m_pRings.get(0).setPosition(camera_width/2.0f, 23*scaled_height);
			addChild(sp1, 4);
	        
			CCSprite sp2 = m_pRings.get(1);
			sp2.setPosition(camera_width/2.0f + 50*scaled_width, 20*scaled_height);
			addChild(sp2, 4);
	        
			CCSprite sp3 = m_pRings.get(2);
			sp3.setPosition(camera_width/2.0f + 70*scaled_width, 18*scaled_height);
			addChild(sp3, 3);
		}
		
		public void ratebtnClick(Object sender)
		{
			sendAnalytics("Rate App Button Click");
			jungleInstance.rateApp();
		}

		public void moreAppBtnClick(Object sender)
		{
			sendAnalytics("More Apps Button Click");
			jungleInstance.moreApps();
		}

		public void moreGamesBtnClick(Object sender)
		{
			sendAnalytics("More game button Click");
			jungleInstance.moreGame();
		}

		public void shareAppBtnClick(Object sender)
		{
			sendAnalytics("Share App Button Click");
			jungleInstance.shareApp();
		}


		/**
		 * Same toggle logic as MainMenuLayer.sound, without an analytics hit.
		 */
		public void sound(Object sender){
			if(!Global.isCallEnable)
			{
				if (Global.isSoundOn == true) {
					if (m_pMusicPlayer !=null) {
						m_pMusicPlayer.pause();
						Global.isSoundOn = false;
						Global.putValue("isSoundOn", Global.isSoundOn);
					}
				} else {
					if (m_pMusicPlayer != null) {
						m_pMusicPlayer.start();
						Global.isSoundOn = true;
						Global.putValue("isSoundOn", Global.isSoundOn);
					}
				}
			}
		}

		/**
		 * Builds the score pop-up frames from three strips, each scaled to 512 by 64 and cut into
		 * eight 64 by 64 squares. score25 fills the column list, score35 the row list and score60
		 * the combined list, each in frame order.
		 */
		private void loadScoreMark() {
			Bitmap bitmap = null;
			try
			{
				InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open("gfx/score25.png");
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			Bitmap numBitmap = Bitmap.createScaledBitmap(bitmap, 512, 64, true);

			for (int i = 0; i < 8; i++) {
				// Frame i is the square starting at x = i * 64.
				bitmap = Bitmap.createBitmap(numBitmap, i * 64, 0, 64, 64);
				CCSprite sp = CCSprite.sprite(bitmap);
				m_pScoreVerticalArray.add(sp);
			}

			try
			{
				InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open("gfx/score35.png");
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			numBitmap = Bitmap.createScaledBitmap(bitmap, 512, 64, true);
			for (int i = 0; i < 8; i++) {
				bitmap = Bitmap.createBitmap(numBitmap, i*64, 0, 64, 64);
				CCSprite sp1 = CCSprite.sprite(bitmap);
				m_pScoreRowArray.add(sp1);
			}
			
			try
			{
				InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open("gfx/score60.png");
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			numBitmap = Bitmap.createScaledBitmap(bitmap, 512, 64, true);
			for (int i = 0; i < 8; i++) {
				CCSprite sp2 = CCSprite.sprite(Bitmap.createBitmap(numBitmap, i*64, 0, 64, 64));
				m_pMaxScoreArray.add(sp2);
			}
		}
		
		/**
		 * The bin sits at 280 and 50 design units. calTrack aims bin throws at this sprite, and
		 * trashBoxUpdate rebuilds it at the same spot.
		 */
		private void loadTrashBox() {
			m_pBinSprite = CCSprite.sprite("gfx/trashbox.png");
			m_pBinSprite.setScaleX(scaled_width*m_iScaleX*0.8f);
			m_pBinSprite.setScaleY(scaled_height*m_iScaleY*0.8f);
			m_pBinSprite.setPosition(280*scaled_width, 50*scaled_height);
			addChild(m_pBinSprite, 2);
		}
		
		/**
		 * Resets the score, pillar heights and descent frames, creates or empties the lists, and
		 * sets the ring scales and, on timed levels, the starting time. 1000 in the score indexes
		 * is the idle value that the effect methods wait out.
		 */
		private void initValue() {
			m_nScore = 0;
			m_nTrashCount = 0;
			m_nScoreImgIndex_R = 1000;
			m_nScoreImgIndex_V = 1000;
			m_nMoveFrameNum = Global.TOTAL_FRAME_NUM;
			// An empty pillar's landing height is its bottom plus 12 design units, the same result
			// upDateLandPositionY gives for a count of 0.
			m_nMiddlePostBottomY = (int)(Global.MIDDLE_BOTTOM * scaled_height + 12 * scaled_height);
			m_nLeftPostBottomY = (int)(Global.LEFT_BOTTOM * scaled_height + 12 * scaled_height);
			m_nRightPostBottomY = (int)(Global.RIGHT_BOTTOM * scaled_height + 12 * scaled_height);
			m_nMiddleDownFrameNum = Global.DOWN_FRAME_NUM;			
			m_nLeftDownFrameNum = Global.DOWN_FRAME_NUM;
			m_nRightDownFrameNum = Global.DOWN_FRAME_NUM;
			m_bTrashDirection = false;
			m_bGameOver = false;
			
			if(m_pRings == null) {
				m_pRings = new ArrayList<CCSprite>();
			}
			m_pRings.removeAll(m_pRings);
			
			if(m_pMoveRing == null) {
				m_pMoveRing = new ArrayList<CCSprite>();
			}
			m_pMoveRing.removeAll(m_pMoveRing);
			
			if(m_pMiddleLandRings == null) {
				m_pMiddleLandRings = new ArrayList<LandRing>();
			}
			m_pMiddleLandRings.removeAll(m_pMiddleLandRings);
			
			if(m_pLeftLandRings == null) {
				m_pLeftLandRings = new ArrayList<LandRing>();
			}
			m_pLeftLandRings.removeAll(m_pLeftLandRings);
			
			if(m_pRightLandRings == null) {
				m_pRightLandRings = new ArrayList<LandRing>();
			}
			m_pRightLandRings.removeAll(m_pRightLandRings);
			
			if(m_pGreenClockArray == null) {
				m_pGreenClockArray = new ArrayList<CCSprite>();
			}
			m_pGreenClockArray.removeAll(m_pGreenClockArray);
			
			if(m_pEffectArray == null) {
				m_pEffectArray = new ArrayList<CCSprite>();
			}
			m_pEffectArray.removeAll(m_pEffectArray);
			
			// These lists are created fresh, so the loaders that run after initValue start from
			// empty lists.
			m_pTouchPointArray = new ArrayList<CGPoint>();
			m_pLeftLandRings = new ArrayList<LandRing>();
			m_pMiddleLandRings = new ArrayList<LandRing>();
			m_pRightLandRings = new ArrayList<LandRing>();
			m_pScoreVerticalArray = new ArrayList<CCSprite>();
			m_pScoreRowArray = new ArrayList<CCSprite>();
			m_pMaxScoreArray = new ArrayList<CCSprite>();
			m_nTrackArray = new ArrayList<CGPoint>();
			
			// Front, middle and rear queue scales: the base scale, then 85 and 80 percent of it.
			// The flight scale starts at the front scale and shrinks during a throw.
			m_rFirstScaleX = m_iScaleX * scaled_width;
			m_rFirstScaleY = m_iScaleY * scaled_height;
			m_rSecondScaleX = m_iScaleX * scaled_width * 0.85f;
			m_rSecondScaleY = m_iScaleY * scaled_height * 0.85f;
			m_rThirdScaleX = m_iScaleX * scaled_width * 0.8f;
			m_rThirdScaleY = m_iScaleY * scaled_height * 0.8f;
			m_rMoveScaleX = m_rFirstScaleX;
			m_rMoveScaleY = m_rFirstScaleY;

			// Only medium and master set a time and arm m_bTouchFirst; easy leaves m_rTime at 0.
			if(Global.LEVEL_FLAG == Global.g_nMediumLevel) {
				m_rTime = Global.MEDIUM_MAX_LEVEL_TIME;
				m_bTouchFirst = true;
			}
			
			if(Global.LEVEL_FLAG == Global.g_nMasterLevel) {
				m_rTime = Global.MASTER_MAX_LEVEL_TIME;
				m_bTouchFirst = true;
			}
		}
		
		/**
		 * Resets the state of a single throw. It runs at start, when a throw is refused and after
		 * each landing. Clearing m_nTrackArray is what lets ccTouchesBegan accept the next drag.
		 */
		private void initGame() {
			m_nScoreImgIndex_V = 1000;
			m_nScoreImgIndex_R = 1000;
			
			m_nMoveFrameNum = Global.TOTAL_FRAME_NUM;
			m_nDirection = -1;
			m_bTrashDirection = false;
			m_nFrameCount = 0;
			m_bRingTouchSuccess = false;
			m_bBothSuccessFlag = false;
			m_rMoveScaleX = m_rFirstScaleX;
			m_rMoveScaleY = m_rFirstScaleY;
			m_pTouchPointArray.removeAll(m_pTouchPointArray);
			m_nTrackArray.removeAll(m_nTrackArray);
		}

		/**
		 * Loads the burst frames gfx/e1.png to gfx/e8.png in order.
		 */
		private void loadEffect() {
			for(int i = 0; i<8; i++) {
				String str = String.format("gfx/e%d.png", (i+1));
				CCSprite sp = CCSprite.sprite(str);
				m_pEffectArray.add(sp);
			}
		}
		
		/**
		 * Cuts the clock strip into eight 128 by 128 frames, the same way as the ring strips.
		 */
		private void loadClock() {
			Bitmap bitmap = null;
			try
			{
				InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open("gfx/green_clock.png");
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			Bitmap numBitmap = Bitmap.createScaledBitmap(bitmap, 1024, 128, true);

			for (int nIdx = 0; nIdx < 8; nIdx++) {
				CCSprite sp = CCSprite.sprite(Bitmap.createBitmap(numBitmap, nIdx * 128, 0, 128, 128));
				m_pGreenClockArray.add(sp);
			}
		}

		/**
		 * A drag starts only when it begins on the front ring, no ring is in flight and the game
		 * is not over. On timed levels the first such touch starts the countdown, once per game
		 * via m_bTouchFirst.
		 */
		@Override
		public boolean ccTouchesBegan(MotionEvent event) {
			if((m_nTrackArray.size() == 0) && (m_bRingTouchSuccess != true) && (m_bGameOver != true)) {
				if(Global.LEVEL_FLAG != Global.g_nEasyLevel) {
					if(m_bTouchFirst) {
						m_bTouchFirst = false;
						schedule("changeTime", 1.0f/60.0f);
					}
				}
				
				float adHeight = 0;
				if (jungleInstance != null && jungleInstance.adView != null && jungleInstance.adView.getHeight() > 0)
					adHeight = jungleInstance.adView.getHeight();

				CGPoint location = CGPoint.ccp(event.getX(), event.getY() + adHeight);
				CGPoint convertedLocation = CCDirector.sharedDirector()
						.convertToGL(CGPoint.ccp(location.x, location.y));

				CCSprite sp = m_pRings.get(0);
				CGPoint point = CGPoint.ccp(sp.getPosition().x, sp.getPosition().y);
				// Sprite positions are GL coordinates with y up. Flipping y puts the ring's box in
				// the same top-down frame as the raw touch location it is tested against.
				point.y = camera_height - point.y;

				// The box size uses the front-ring scale set in initValue.
				int nW = (int) (sp.getContentSize().getWidth() * m_rFirstScaleX);
				int nH = (int) (sp.getContentSize().getHeight() * m_rFirstScaleY);
				CGRect rect = CGRect.make(point.x - nW / 2.0f, point.y - nH / 2.0f, nW, nH);

				if (CGRect.containsPoint(rect, location) == true) {
					m_pTouchPointArray.add(convertedLocation);
					m_bRingTouchSuccess = true;
				}
			}
			return true;
		}

		@Override
		public boolean ccTouchesEnded(MotionEvent event) {
			// A throw needs at least two recorded points to give a direction, so a tap on the ring
			// does nothing.
			int nCount = m_pTouchPointArray.size();
			
			if (m_bRingTouchSuccess == true) {
				if(nCount < 2) {
				} else {
					// calAlpha sets m_nDirection and the frame count. If the target cannot take a
					// ring, the throw is dropped and the front ring stays in place.
					calAlpha();
					if(!checkMovePossible()) {
						initGame();
						m_bRingTouchSuccess = false;
					} else {
						//*********************Move********************//
						calTrack(m_nDirection);
						
						// The queue sprite is removed because the flight frames from m_pMoveRing
						// draw the ring from now on along the path calTrack has just filled.
						CCSprite sp = m_pRings.get(0);
						removeChild(sp, true);
						// MoveAction runs every RING_MOVE_TIME_INTERVAL seconds and unschedules
						// itself at the end of the path.
						schedule("MoveAction", Global.RING_MOVE_TIME_INTERVAL);
						playSound(Ring.SOUNDTYPE.THROW_SOUND);
					}
				}
			}
			// Cleared whatever the outcome; new drags stay blocked until initGame empties the
			// path.
			m_bRingTouchSuccess = false;
			return false;
		}
		
		/**
		 * Points are only collected while a drag that started on the front ring is in progress.
		 * They are shifted by the banner height as in ccTouchesBegan, so the swipe's angle is
		 * measured between points of the same frame.
		 */
		@Override
		public boolean ccTouchesMoved(MotionEvent event) {
			float adHeight = 0;
			if (jungleInstance != null && jungleInstance.adView != null && jungleInstance.adView.getHeight() > 0)
				adHeight = jungleInstance.adView.getHeight();
			CGPoint location = CGPoint.ccp(event.getX(), event.getY() + adHeight);
			CGPoint convertedLocation = CCDirector.sharedDirector()
					.convertToGL(CGPoint.ccp(location.x, location.y));
			
			if (m_bRingTouchSuccess == true) {
				m_pTouchPointArray.add(convertedLocation);
			}
			return false;
		}
		
		/**
		 * The bin always accepts. A pillar accepts while it holds fewer than MAX_LAND_RING_COUNT
		 * rings, and a full pillar accepts only when the other two are full as well; that extra
		 * ring makes checkFullPillar end the game. With the left pillar full and the middle one
		 * not, a left throw is refused. A direction of -1 matches no case and is refused.
		 */
		private boolean checkMovePossible() {
			boolean bFlag = false;
			if(m_nDirection == Ring.MOVE_DIRECTION.TRASH_DIRECTION) {
				bFlag=true;
			} else {
				switch(m_nDirection) {
					case Ring.MOVE_DIRECTION.LEFT_DIRECTION:
						if(m_pLeftLandRings.size() >= Global.MAX_LAND_RING_COUNT) {
							if(m_pMiddleLandRings.size() == Global.MAX_LAND_RING_COUNT && m_pRightLandRings.size() == Global.MAX_LAND_RING_COUNT)
								bFlag = true;
						}else
							bFlag = true;
					break;
	 
					case Ring.MOVE_DIRECTION.MIDDLE_DIRECTION:
						if(m_pMiddleLandRings.size() >= Global.MAX_LAND_RING_COUNT) {
							if(m_pLeftLandRings.size() == Global.MAX_LAND_RING_COUNT && m_pRightLandRings.size() == Global.MAX_LAND_RING_COUNT)
								bFlag = true;
						}else
							bFlag = true;
					break;
					
					case Ring.MOVE_DIRECTION.RIGHT_DIRECTION:
						if(m_pRightLandRings.size() >= Global.MAX_LAND_RING_COUNT) {
							if(m_pLeftLandRings.size() == Global.MAX_LAND_RING_COUNT && m_pMiddleLandRings.size() == Global.MAX_LAND_RING_COUNT)
								bFlag = true;
						}else
							bFlag = true;
					break;
				}
			}
			
			return bFlag;
		}
		
		/**
		 * Creates the label on the first call and only changes its text afterwards.
		 */
		private void showScore(boolean bFirst) {
			String score = String.format("%d", m_nScore);
			if(bFirst) {
				m_pScoreLabel = CCLabel.makeLabel(score, "DroidSans", 20*scaled_width);
				m_pScoreLabel.setPosition(scaled_width*40, scaled_height*38);
				addChild(m_pScoreLabel, 3);
			} else {
				m_pScoreLabel.setString(score);
			}
		}
		
		/**
		 * Each tick first removes the flight frame drawn on the last tick, which is frame
		 * m_nFrameCount % 8. The path ends once m_nFrameCount reaches m_nMoveFrameNum - 1. With a
		 * 20-point path, ticks 1 to 19 draw points 1 to 19 and the 20th tick finishes, so point 0
		 * is never shown.
		 */
		public void MoveAction(float dt) {
			CCSprite sp = m_pMoveRing.get(m_nFrameCount % 8);
			removeChild(sp, true);
			if(m_nFrameCount > m_nMoveFrameNum-2) {
				unschedule("MoveAction");
				
				// A pillar over the limit ends the game and stops the clock. Otherwise the ring
				// has landed, and the order below matters: advance the queue, reset the throw,
				// place the top ring, clear matches, then show the score so the match points
				// appear at once.
				if(checkFullPillar()) {
					unschedule("changeTime");
					loadGameOverButtons();
				} else {
					m_pMoveRing.removeAll(m_pMoveRing);
					upDateRingArray();
					initGame();
					showLandRingState();
					matchColor();
					showScore(false);
					
					trashBoxUpdate(false);
				}
			} else {
                m_nFrameCount++;
                // Past the rising frames of a pillar throw, the flight frames are not drawn. A
                // LandRing created on the first falling frame follows the rest of the path
                // instead. Bin throws draw flight frames to the end.
                if(m_nFrameCount > Global.UP_FRAME_NUM && m_nFrameCount < m_nMoveFrameNum && m_bTrashDirection != true) {
                	if(m_nFrameCount == Global.UP_FRAME_NUM + 1) {
	                	makeLandRing();
                	}
                	moveLandRing();
                } else {
                	CCSprite sp1 = m_pMoveRing.get(m_nFrameCount%8);
                	if(m_bTrashDirection) {
                		// At frame 14 of a bin throw the bin is re-added above the ring, so the
                		// ring appears to fall into it.
                		if(m_nFrameCount == 14) {
                			trashBoxUpdate(true);
                		}
                		sp1.setScaleX(m_rMoveScaleX*0.8f);
            			sp1.setScaleY(m_rMoveScaleY*0.8f);
                	} else {
                		sp1.setScaleX(m_rMoveScaleX);
                		sp1.setScaleY(m_rMoveScaleY);
                	}
        			CGPoint pt = CGPoint.ccp(m_nTrackArray.get(m_nFrameCount).x, m_nTrackArray.get(m_nFrameCount).y);
        			sp1.setPosition(pt.x, pt.y);
        			addChild(sp1, 3);
        			// The flight scale shrinks by 1 percent each frame, to about 0.90 after ten
        			// frames, so the ring seems to move away.
        			m_rMoveScaleX *= 0.99f;
        			m_rMoveScaleY *= 0.99f;
                }
			}
		}
		
		/**
		 * Rebuilds the bin sprite to change its z order: 5 puts it above the flying ring, and 2
		 * restores its normal place.
		 */
		private void trashBoxUpdate(boolean bFlag) {
			removeChild(m_pBinSprite, true);
			m_pBinSprite = CCSprite.sprite("gfx/trashbox.png");
			if(bFlag) {
				addChild(m_pBinSprite, 5);
			} else {
				addChild(m_pBinSprite, 2);
			}
			m_pBinSprite.setPosition(280*scaled_width, 50*scaled_height);
			m_pBinSprite.setScaleX(scaled_width*m_iScaleX*0.8f);
			m_pBinSprite.setScaleY(scaled_height*m_iScaleY*0.8f);
		}

		/**
		 * After a landing, moves only the top ring of each pillar to its resting place and raises
		 * that pillar's landing height to the bottom plus 12 design units for each ring plus one.
		 * The top ring's y is the pillar bottom plus 0.2 of its scaled height per ring, so with
		 * two rings of scaled height 60 it sits 24 pixels above the bottom. m_rMoveScaleY is back
		 * at the front scale here because initGame ran first.
		 */
		private void showLandRingState() {
			int nCount;
			nCount = m_pMiddleLandRings.size();
			if(nCount == 0) {
				m_nMiddlePostBottomY = (int)(Global.MIDDLE_BOTTOM * scaled_height + 12 * scaled_height);
			} else {
				LandRing land = m_pMiddleLandRings.get(nCount-1);
				CGPoint pt = CGPoint.ccp(land.m_pSprite.getContentSize().getWidth()*m_rMoveScaleX,
						land.m_pSprite.getContentSize().getHeight()*m_rMoveScaleY);
				m_nMiddlePostBottomY = (int)(Global.MIDDLE_BOTTOM*scaled_height + scaled_height*12 * (nCount+1));
				land.m_pSprite.setPosition(162*scaled_width, Global.MIDDLE_BOTTOM*scaled_height + pt.y*nCount*0.4f/2);
			}
			
			
			nCount = m_pLeftLandRings.size();
			if(nCount == 0) {
				m_nLeftPostBottomY = (int)(Global.LEFT_BOTTOM * scaled_height + 12 * scaled_height);
			} else {
				LandRing land = m_pLeftLandRings.get(nCount-1);
				CGPoint pt = CGPoint.ccp(land.m_pSprite.getContentSize().getWidth()*m_rMoveScaleX,
						land.m_pSprite.getContentSize().getHeight()*m_rMoveScaleY);
				m_nLeftPostBottomY = (int)(Global.LEFT_BOTTOM*scaled_height + scaled_height*12 * (nCount+1));
				land.m_pSprite.setPosition(95*scaled_width, Global.LEFT_BOTTOM*scaled_height + pt.y*nCount*0.4f/2);
			}
			
			nCount = m_pRightLandRings.size();
			if(nCount == 0) {
				m_nRightPostBottomY = (int)(Global.RIGHT_BOTTOM * scaled_height + 12 * scaled_height);
			} else {
				LandRing land = m_pRightLandRings.get(nCount-1);
				CGPoint pt = CGPoint.ccp(land.m_pSprite.getContentSize().getWidth()*m_rMoveScaleX,
						land.m_pSprite.getContentSize().getHeight()*m_rMoveScaleY);
				m_nRightPostBottomY = (int)(Global.RIGHT_BOTTOM*scaled_height + scaled_height*12 * (nCount+1));
				land.m_pSprite.setPosition(230*scaled_width, Global.RIGHT_BOTTOM*scaled_height + pt.y*nCount*0.4f/2);
			}
		}

		/**
		 * Creates the ring that will land, with the front ring's colour (the queue has not
		 * advanced yet) and the current, shrunk flight scale, and pushes it onto the target
		 * pillar. Bin throws never reach here.
		 */
		private void makeLandRing() {
			LandRing landRing = new LandRing(m_nFirstRingType);
			landRing.setScaleLandRing(m_rMoveScaleX, m_rMoveScaleY);
			switch(m_nDirection) {
				case Ring.MOVE_DIRECTION.LEFT_DIRECTION:
					m_pLeftLandRings.add(landRing);
					
				break;
	 
				case Ring.MOVE_DIRECTION.MIDDLE_DIRECTION:
					m_pMiddleLandRings.add(landRing);
				break;
				
				case Ring.MOVE_DIRECTION.RIGHT_DIRECTION:
					m_pRightLandRings.add(landRing);
				break;
			}
		}

		/**
		 * Moves the top ring of the target pillar to this frame's path point. On the first call
		 * for a ring, its sprite is added to the layer and the pillar loses one descent frame. The
		 * ring's add flag keeps that from repeating on later frames.
		 */
		private void moveLandRing() {
			LandRing ring = null;
			if(m_nDirection == Ring.MOVE_DIRECTION.LEFT_DIRECTION) {
				ring = m_pLeftLandRings.get(m_pLeftLandRings.size()-1);
			}
			if(m_nDirection == Ring.MOVE_DIRECTION.MIDDLE_DIRECTION) {
				ring = m_pMiddleLandRings.get(m_pMiddleLandRings.size()-1);
			}
			if(m_nDirection == Ring.MOVE_DIRECTION.RIGHT_DIRECTION) {
				ring = m_pRightLandRings.get(m_pRightLandRings.size()-1);
			}
			
			if(!ring.checkAdd()) {
				addChild(ring.m_pSprite, 2);
				setDownFrameNum();
				ring.setAddFlag();
			}
			
			CGPoint pt = CGPoint.ccp(m_nTrackArray.get(m_nFrameCount).x, m_nTrackArray.get(m_nFrameCount).y);
			ring.m_pSprite.setPosition(pt.x, pt.y);
		}
		
		/**
		 * Each ring added to a pillar shortens that pillar's descent by one frame; increaseFrame
		 * gives frames back when rings are cleared.
		 */
		private void setDownFrameNum() {
			switch(m_nDirection) {
			case Ring.MOVE_DIRECTION.LEFT_DIRECTION:
				m_nLeftDownFrameNum --;
			break;
 
			case Ring.MOVE_DIRECTION.MIDDLE_DIRECTION:
				m_nMiddleDownFrameNum --;
			break;
			
			case Ring.MOVE_DIRECTION.RIGHT_DIRECTION:
				m_nRightDownFrameNum --;
			break;
		}
			
		}
		
		/**
		 * Counts finished games in preferences. The count is saved while it is below the threshold
		 * from resources; the game that reaches it shows the ad if one is loaded and resets the
		 * count to 0. With a threshold of 3, games 1 and 2 store 1 and 2, game 3 shows the ad, and
		 * game 6 shows the next one.
		 */
		private void showInterStitial()
		{
			int levelCount = Global.getIntValue(Global.REPEAT_GAME_COUNT, 0);
			levelCount++;
			// The threshold is parsed from a string resource on every call.
			if (levelCount >= Integer.parseInt(jungleInstance.getResources().getString(R.string.SHOW_AD_AFTER_GAME_COUNT)))
			{
				Activity activity = CCDirector.sharedDirector().getActivity();
				activity.runOnUiThread(new PlayLayerShowInterstitial(this));
			}
			else
			{
				Global.putValue(Global.REPEAT_GAME_COUNT, levelCount);
			}
		}

		/**
		 * Same counting scheme as showInterStitial, used for the rate and share dialog: it opens
		 * every SHOW_RATE_SHARE_AFTER_GAME_COUNT games.
		 */
		private void showRateSharePopup()
		{
			int levelCount = Global.getIntValue(Global.REPEAT_GAME_COUNT_FOR_SHARE, 0);
			levelCount++;
			if (levelCount >= Integer.parseInt(jungleInstance.getResources().getString(R.string.SHOW_RATE_SHARE_AFTER_GAME_COUNT)))
			{
				Activity activity = CCDirector.sharedDirector().getActivity();
				activity.runOnUiThread(new PlayLayerShowRateShare(this));
			}
			else
			{
				Global.putValue(Global.REPEAT_GAME_COUNT_FOR_SHARE, levelCount);
			}
		}

		/**
		 * Posts an app-view hit named by message to the UI thread, as the menu layers do.
		 */
		public void sendAnalytics(String message)
		{
			Activity activity = CCDirector.sharedDirector().getActivity();
			activity.runOnUiThread(new Runnable()
			{
				@Override

				public void run()
				{
					Jungle.jungleInstance.getTracker(TrackerName.APP_TRACKER).setScreenName(message);
					Jungle.jungleInstance.getTracker(TrackerName.APP_TRACKER).send(new HitBuilders.AppViewBuilder().build());
				}
			});
		}

		/**
		 * Ends the game. It hides the in-game back button, counts the game for the ad and rate
		 * prompts, blocks new drags through m_bGameOver and sets the Global flag that stops music
		 * from resuming elsewhere. The overlay is drawn at z 5, its labels and buttons at 6, and
		 * the score text at 7 on top of the score image at the same height.
		 */
		private void loadGameOverButtons() {
			sendAnalytics("Game Over");
			item_back.setVisible(false);
			showInterStitial();
			showRateSharePopup();
			m_bGameOver = true;
			Global.isShowGameOverScreen = true;
			// Pauses only when music is playing and sound is on; playAgainBtn restarts it under
			// matching conditions.
			if(m_pMusicPlayer.isPlaying()) {
				if (Global.isSoundOn == true) {
					m_pMusicPlayer.pause();
				}
			}
	        
	        CCSprite m_background = CCSprite.sprite("gfx/black_game_over_screen.png");
	        m_background.setScaleX(scaled_width);
	        m_background.setScaleY(scaled_height);
	        m_background.setPosition(camera_width/2.0f, camera_height/2.0f);
	        addChild(m_background, 5);
	        
	        CCSprite gameover = CCSprite.sprite("gfx/gameover_label.png");
	        gameover.setScaleX(scaled_width*m_iScaleX);
	        gameover.setScaleY(scaled_height*m_iScaleY);
	        gameover.setPosition(camera_width/2.0f, 370*scaled_height);
	        addChild(gameover, 6);
	        
	        CCSprite scoreLabel = CCSprite.sprite("gfx/gameover_score.png");
	        scoreLabel.setScaleX(scaled_width*m_iScaleX);
	        scoreLabel.setScaleY(scaled_height*m_iScaleY);
	        scoreLabel.setPosition(camera_width/2.0f, 280*scaled_height);
	        addChild(scoreLabel, 6);
	        
			CCMenuItemImage playAgainButton = CCMenuItemImage.item("buttons/play_again_button.png", "buttons/play_again_button.png", this, "playAgainBtn");
			playAgainButton.setScaleX(scaled_width*m_iScaleX);
			playAgainButton.setScaleY(scaled_height*m_iScaleY);
			playAgainButton.setPosition(camera_width/2.0f, 180*scaled_height);

    		// This button calls the same goBack as the hidden in-game back button.
    		CCMenuItemImage backButton = CCMenuItemImage.item("gfx/back_button2.png", "gfx/back_button2.png", this, "goBack");
    		backButton.setScaleX(scaled_width*m_iScaleX);
    		backButton.setScaleY(scaled_height*m_iScaleY);
    		backButton.setPosition(camera_width/2.0f, 100*scaled_height);


    		CCMenu menu = CCMenu.menu( backButton, playAgainButton);
			menu.setPosition(0,0);
			addChild(menu, 6);
			
			String score = String.format("%d", m_nScore);
			CCLabel label = CCLabel.makeLabel(score, "DroidSans", 25*scaled_width);
			label.setPosition(camera_width/2.0f, 280*scaled_height);
			addChild(label, 7);

			// The same rate, more apps, more games and share bar as on the main menu, placed at 6
			// percent of the height instead of near the top.
			CCMenuItemImage rateBtn   = CCMenuItemImage.item("buttons/rate_icon.png", "buttons/rate_icon.png", this, "ratebtnClick");
			rateBtn.setScaleX(scaled_width);
			rateBtn.setScaleY(scaled_width);
			rateBtn.setPosition(camera_width*0.1f, camera_height*0.06f);

			CCMenuItemImage moreAppBtn   = CCMenuItemImage.item("buttons/more_apps_btn.png", "buttons/more_apps_btn.png", this, "moreAppBtnClick");
			moreAppBtn.setScaleX(scaled_width);
			moreAppBtn.setScaleY(scaled_width);
			moreAppBtn.setPosition(camera_width*0.36f, camera_height*0.06f);


			CCMenuItemImage moreGamesBtn   = CCMenuItemImage.item("buttons/more_games_btn.png", "buttons/more_games_btn.png", this, "moreGamesBtnClick");
			moreGamesBtn.setScaleX(scaled_width);
			moreGamesBtn.setScaleY(scaled_width);
			moreGamesBtn.setPosition(camera_width*0.63f, camera_height*0.06f);

			CCMenuItemImage shareBtn   = CCMenuItemImage.item("buttons/share_icon.png", "buttons/share_icon.png", this, "shareAppBtnClick");
			shareBtn.setScaleX(scaled_width);
			shareBtn.setScaleY(scaled_width);
			shareBtn.setPosition(camera_width*0.9f,camera_height*0.06f);

			CCMenu bottomBarMenu = CCMenu.menu(rateBtn, moreAppBtn, moreGamesBtn, shareBtn);
			bottomBarMenu.setPosition(0,0);
			addChild(bottomBarMenu, 6);

		}
	

		/**
		 * The test is strictly more than the limit, so a pillar may hold exactly
		 * MAX_LAND_RING_COUNT rings. Only the extra ring that checkMovePossible lets through when
		 * all pillars are full goes over.
		 */
		private boolean checkFullPillar() {
			boolean bFlag = false;
			if(m_pLeftLandRings.size() > Global.MAX_LAND_RING_COUNT || m_pMiddleLandRings.size() > Global.MAX_LAND_RING_COUNT || m_pRightLandRings.size() > Global.MAX_LAND_RING_COUNT) {
				bFlag = true;
			}
			
			return bFlag;
		}
		/**
		 * Charges 5 points for a bin throw and awards 5 for a landing, with no floor, so bin
		 * throws from 0 give -5, -10 and so on. Then the front entry is dropped, makeOneRing
		 * appends a new rear ring, and all three are moved into the front, middle and rear slots
		 * with their scales.
		 */
		private void upDateRingArray() {
			if(m_bTrashDirection) {
				m_nScore -= 5;
			} else {
				m_nScore += 5;
			}
			m_pRings.remove(0);
			makeOneRing();
			CCSprite sp1 = m_pRings.get(0);
			sp1.setScaleX(m_rFirstScaleX);
			sp1.setScaleY(m_rFirstScaleY);
			// Rings already on the layer are removed before being re-added at their new slot and z
			// order; the new rear sprite is not yet a child.
			removeChild(sp1, true);
			m_pRings.get(0).setScaleX(m_rFirstScaleX);
			m_pRings.get(0).setScaleY(m_rFirstScaleY);
			m_pRings.get(0).setPosition(camera_width/2.0f, 23*scaled_height);
			addChild(m_pRings.get(0), 4);


			CCSprite  sp2 = m_pRings.get(1);
			removeChild(sp2, true);
			m_pRings.get(1).setScaleX( m_rSecondScaleX);
			m_pRings.get(1).setScaleY(m_rSecondScaleY);
			m_pRings.get(1).setPosition(camera_width/2.0f + 50*scaled_width, scaled_height*20);
			addChild(m_pRings.get(1), 4);

			CCSprite  sp3 = m_pRings.get(2);
			removeChild(sp3, true);
			m_pRings.get(2).setScaleX(m_rThirdScaleX);
			m_pRings.get(2).setScaleY(m_rThirdScaleY);
			m_pRings.get(2).setPosition(camera_width/2.0f + 70*scaled_width, scaled_height*20);
			addChild(m_pRings.get(2), 3);
			m_bTrashDirection  = false;
		}
		
		/**
		 * Scans each pillar from the bottom, checking at each level for three equal colours
		 * stacked from that level and for three equal colours at that level across the pillars.
		 * The first hit clears rings and ends that pillar's scan. The middle and right scans then
		 * see the lists as changed by any earlier clear.
		 */
		private void matchColor() {
			boolean bMatchHeightFlag = false;
			boolean bMatchWidthFlag = false;
			
			int nCount = m_pLeftLandRings.size();
			for(int nIdx = 0; nIdx < nCount; nIdx++) {
				bMatchHeightFlag = false;
				// Keeps nIdx + 2 inside the list: with three rings only level 0 can start a
				// column.
				if((nIdx < nCount - 2) && (nCount >= 3)) {
					if(checkHeight(nIdx, m_pLeftLandRings)) {
						bMatchHeightFlag = true;
					}
				}
				bMatchWidthFlag = checkWidth(nIdx);
				
				if(bMatchHeightFlag || bMatchWidthFlag) {
					deleteMatchedItem(bMatchHeightFlag, m_pLeftLandRings, bMatchWidthFlag, Ring.MOVE_DIRECTION.LEFT_DIRECTION, nIdx);
					break;
				}
			}
			
			nCount = m_pMiddleLandRings.size();
			
			bMatchHeightFlag = false;
			
			for(int nIdx = 0; nIdx < nCount; nIdx++) {
				bMatchHeightFlag = false;
				if((nIdx < nCount - 2) && (nCount >= 3)) {
					if(checkHeight(nIdx, m_pMiddleLandRings)) {
						bMatchHeightFlag = true;
					}
				}
				bMatchWidthFlag = checkWidth(nIdx);
				
				if(bMatchHeightFlag || bMatchWidthFlag) {
					deleteMatchedItem(bMatchHeightFlag, m_pMiddleLandRings, bMatchWidthFlag, Ring.MOVE_DIRECTION.MIDDLE_DIRECTION, nIdx);
					break;
				}
			}
			
			nCount = m_pRightLandRings.size();
			
			bMatchHeightFlag = false;
			
			for(int nIdx = 0; nIdx < nCount; nIdx++) {
				bMatchHeightFlag = false;
				if((nIdx < nCount - 2) && (nCount >= 3)) {
					if(checkHeight(nIdx, m_pRightLandRings)) {
						bMatchHeightFlag = true;
					}
				}
				bMatchWidthFlag = checkWidth(nIdx);
				
				if(bMatchHeightFlag || bMatchWidthFlag) {
					deleteMatchedItem(bMatchHeightFlag, m_pRightLandRings, bMatchWidthFlag, Ring.MOVE_DIRECTION.RIGHT_DIRECTION, nIdx);
					break;
				}
			}
			
		}

		/**
		 * Clears level nIdx on all three pillars for 30 points and 10 s.
		 */
		private void deleteRowMatchedItem(int nIdx) {
			if((m_pLeftLandRings.size() != 0) &&
					(m_pMiddleLandRings.size() != 0) &&
					(m_pRightLandRings.size() != 0)) {
				LandRing ring1 = m_pLeftLandRings.get(nIdx);
				LandRing ring2 = m_pMiddleLandRings.get(nIdx);
				LandRing ring3 = m_pRightLandRings.get(nIdx);
				m_scorePoint = CGPoint.ccp(ring2.m_pSprite.getPosition().x, ring2.m_pSprite.getPosition().y);
				m_pLeftLandRings.remove(nIdx);
				m_pMiddleLandRings.remove(nIdx);
				m_pRightLandRings.remove(nIdx);
				
				increaseFrame(Ring.MOVE_DIRECTION.LEFT_DIRECTION, 1);
				increaseFrame(Ring.MOVE_DIRECTION.MIDDLE_DIRECTION, 1);
				increaseFrame(Ring.MOVE_DIRECTION.RIGHT_DIRECTION, 1);
		        
				removeChild(ring1.m_pSprite, true);
				removeChild(ring2.m_pSprite, true);
				removeChild(ring3.m_pSprite, true);

				m_nScore += 30;
				m_nScoreImgIndex_R = 0;
				m_rTime += Global.ADD_TIME_R;
				showLandRing();
				
				playSound(Ring.SOUNDTYPE.SUCCESS_ROW_SOUND);
			}
		}
		
		/**
		 * Gives a pillar back descent frames when rings are cleared, the reverse of
		 * setDownFrameNum.
		 */
		private void increaseFrame(int dir, int nCount) {
			switch(dir) {
				case Ring.MOVE_DIRECTION.LEFT_DIRECTION:
					m_nLeftDownFrameNum += nCount;
					break;
	 
				case Ring.MOVE_DIRECTION.MIDDLE_DIRECTION:
					m_nMiddleDownFrameNum += nCount;
				break;
				
				case Ring.MOVE_DIRECTION.RIGHT_DIRECTION:
					m_nRightDownFrameNum += nCount;
				break;
			}
		}
		
		/**
		 * bFlagH marks a column match in pArray at nIdx, and bFlagR a row match at level nIdx. A
		 * column alone clears three rings for 25 points and ADD_TIME_V. A row alone goes to
		 * deleteRowMatchedItem. Both together clear the column and the other two pillars' rings at
		 * that level for 60 points and ADD_TIME_ALL, and set m_bBothSuccessFlag so the row
		 * animation shows the combined frames.
		 */
		private void deleteMatchedItem(boolean bFlagH, ArrayList<LandRing> pArray, boolean bFlagR, int nDir, int nIdx) {
			LandRing ring2, ring3, ring1;
			if(bFlagH == true && bFlagR != true) {
				LandRing ring = pArray.get(nIdx+1);
				for(int i = 0; i < 3; i++) {
					increaseFrame(nDir, 1);
					// Removing at nIdx shifts the next ring down, so three removals at the same
					// index clear levels nIdx, nIdx+1 and nIdx+2.
					ring = pArray.get(nIdx);
		        removeChild(ring.m_pSprite, true);
		        pArray.remove(nIdx);
				}
				// The pop-up appears where the last removed ring was.
				m_scorePoint = CGPoint.ccp(ring.m_pSprite.getPosition().x, ring.m_pSprite.getPosition().y);

				m_nScore += 25;
				// Setting the index to 0 starts the column animation on the next
				// effectVerticalScore tick.
				m_nScoreImgIndex_V = 0;
				m_rTime += Global.ADD_TIME_V;
				showLandRing();
				playSound(Ring.SOUNDTYPE.SUCCESS_VERTICAL_SOUND);
			} else if(bFlagH != true && bFlagR == true) {
				deleteRowMatchedItem(nIdx);
			} else if(bFlagH == true && bFlagR == true) {
				// Needs a ring on every pillar; otherwise nothing is cleared.
				if((m_pLeftLandRings.size() != 0) &&
						(m_pMiddleLandRings.size() != 0) &&
						(m_pRightLandRings.size() != 0)) {}
				else
					return;
				
				ring2 = m_pLeftLandRings.get(nIdx);
				ring3 = m_pMiddleLandRings.get(nIdx);
				ring1 = m_pRightLandRings.get(nIdx);
				// The pop-up point is taken from the middle pillar's ring at the matched level,
				// before any removal.
				m_scorePoint = CGPoint.ccp(ring3.m_pSprite.getPosition().x, ring3.m_pSprite.getPosition().y);
				
				for(int i = 0; i < 3; i++) {
					increaseFrame(nDir, 1);
					
					LandRing ring = pArray.get(nIdx);
					pArray.remove(nIdx);
			        removeChild(ring.m_pSprite, true);
				}
				
				// The switch clears the level nIdx ring on the two pillars other than nDir and
				// gives each of them back a descent frame.
				switch(nDir) {
					case Ring.MOVE_DIRECTION.LEFT_DIRECTION:
						increaseFrame(Ring.MOVE_DIRECTION.MIDDLE_DIRECTION, 1);
						increaseFrame(Ring.MOVE_DIRECTION.RIGHT_DIRECTION, 1);
						
						removeSprite(m_pMiddleLandRings.get(nIdx));
						removeSprite(m_pRightLandRings.get(nIdx));
						
						m_pMiddleLandRings.remove(nIdx);
						m_pRightLandRings.remove(nIdx);
					break;
		 
					case Ring.MOVE_DIRECTION.MIDDLE_DIRECTION:
						increaseFrame(Ring.MOVE_DIRECTION.LEFT_DIRECTION, 1);
						increaseFrame(Ring.MOVE_DIRECTION.RIGHT_DIRECTION, 1);
						removeSprite(m_pLeftLandRings.get(nIdx));
						removeSprite(m_pRightLandRings.get(nIdx));
						
						m_pLeftLandRings.remove(nIdx);
						m_pRightLandRings.remove(nIdx);
					break;
					
					case Ring.MOVE_DIRECTION.RIGHT_DIRECTION:
						increaseFrame(Ring.MOVE_DIRECTION.LEFT_DIRECTION, 1);
						increaseFrame(Ring.MOVE_DIRECTION.MIDDLE_DIRECTION, 1);
						removeSprite(m_pLeftLandRings.get(nIdx));
						removeSprite(m_pMiddleLandRings.get(nIdx));
						
						m_pLeftLandRings.remove(nIdx);
						m_pMiddleLandRings.remove(nIdx);
					break;
				}
				
				m_scorePoint = CGPoint.ccp(ring3.m_pSprite.getPosition().x, ring3.m_pSprite.getPosition().y);
				m_nScore += 60;
				m_bBothSuccessFlag = true;
				m_nScoreImgIndex_R = 0;
				m_rTime += Global.ADD_TIME_ALL;
				showLandRing();
				playSound(Ring.SOUNDTYPE.SUCCESS_ROW_SOUND);
			}
		}
		
		/**
		 * Plays the row or combined score pop-up, one frame per tick. At index 0 it adds frame 0
		 * of the burst, the clock on timed levels and the score image. At 1 to 7 it swaps frame
		 * i-1 for frame i, and at 8 it removes the last frames and returns to the idle 1000. A
		 * clear at tick t therefore shows frames up to t+7 and is cleaned up at t+8.
		 */
		public void effectRowScore(float dt) {
			CCSprite sp;
			if(m_nScoreImgIndex_R >= 8) {
				removeChild(m_pEffectArray.get(7), true);
				// The score and clock frames are removed only at exactly 8; while idle at 1000,
				// only the burst's last frame is removed again each tick.
				if(m_nScoreImgIndex_R == 8) {
					if(Global.LEVEL_FLAG != Global.g_nEasyLevel)
						removeChild(m_pGreenClockArray.get(7), true);
					
					if(m_bBothSuccessFlag) {
						 removeChild(m_pMaxScoreArray.get(7), true);
					} else {
						removeChild(m_pScoreRowArray.get(7), true);
					}
					m_bBothSuccessFlag = false;
				}
				m_nScoreImgIndex_R = 1000;
			} else {
				if(m_nScoreImgIndex_R == 0) {
					CCSprite spEffect = m_pEffectArray.get(m_nScoreImgIndex_R);
					spEffect.setPosition(m_scorePoint.x, m_scorePoint.y);
					spEffect.setScaleX(scaled_width);
					spEffect.setScaleY(scaled_height);
					addChild(spEffect, 4);

					if(Global.LEVEL_FLAG != Global.g_nEasyLevel) {
						CCSprite spClock = m_pGreenClockArray.get(0);
						spClock.setScaleX(scaled_width*0.6f);
						spClock.setScaleY(scaled_height*0.6f);
						spClock.setPosition(camera_width/2.0f, scaled_height*300.0f);
						addChild(spClock, 4);
					}
					
					if(m_bBothSuccessFlag) {
						sp = m_pMaxScoreArray.get(0);
					} else {
						sp = m_pScoreRowArray.get(0);
					}
					addChild(sp, 4);
				} else {
					removeChild(m_pEffectArray.get(m_nScoreImgIndex_R-1), true);
					CCSprite spEffect = m_pEffectArray.get(m_nScoreImgIndex_R);
					addChild(spEffect, 4);
					spEffect.setScaleX(scaled_width);
					spEffect.setScaleY(scaled_height);
					spEffect.setPosition(m_scorePoint.x, m_scorePoint.y);
					
					if(Global.LEVEL_FLAG != Global.g_nEasyLevel) {
						removeChild(m_pGreenClockArray.get(m_nScoreImgIndex_R-1), true);
						CCSprite spClock = m_pGreenClockArray.get(m_nScoreImgIndex_R);
						spClock.setScaleX(scaled_width*0.6f);
						spClock.setScaleY(scaled_height*0.6f);
						spClock.setPosition(camera_width/2.0f, scaled_height*300.0f);
						addChild(spClock, 4);
					}
					
					if(m_bBothSuccessFlag) {
						removeChild(m_pMaxScoreArray.get(m_nScoreImgIndex_R-1), true);
						sp = m_pMaxScoreArray.get(m_nScoreImgIndex_R);
					} else {
						removeChild(m_pScoreRowArray.get(m_nScoreImgIndex_R-1), true);
						sp = m_pScoreRowArray.get(m_nScoreImgIndex_R);
					}
					addChild(sp, 4);
				}
				
				sp.setPosition(m_scorePoint.x, m_scorePoint.y);
				
				m_nScoreImgIndex_R++;
			}
		}
		
		/**
		 * Column counterpart of effectRowScore, always using the column score frames. Instead of
		 * jumping to 1000 after cleanup, its index keeps counting up past 8, so the cleanup at
		 * exactly 8 happens once per animation.
		 */
		public void effectVerticalScore(float dt) {
			CCSprite sp;
			if(m_nScoreImgIndex_V >= 8) {
				if(m_nScoreImgIndex_V == 8) {
					removeChild(m_pEffectArray.get(7), true);
					if(Global.LEVEL_FLAG != Global.g_nEasyLevel)
						removeChild(m_pGreenClockArray.get(7), true);
					removeChild(m_pScoreVerticalArray.get(7), true);
				}
				m_nScoreImgIndex_V ++;
			} else {
				if(m_nScoreImgIndex_V == 0) 
				{
					CCSprite spEffect = m_pEffectArray.get(0);
					spEffect.setPosition(m_scorePoint.x, m_scorePoint.y);
					spEffect.setScaleX(scaled_width);
					spEffect.setScaleY(scaled_height);
					addChild(spEffect, 4);
					if(Global.LEVEL_FLAG != Global.g_nEasyLevel) {
						CCSprite spClock = m_pGreenClockArray.get(0);
						spClock.setScaleX(scaled_width*0.6f);
						spClock.setScaleY(scaled_height*0.6f);
						spClock.setPosition(camera_width/2.0f, scaled_height*300.0f);
						addChild(spClock, 4);
					}
					
					sp = m_pScoreVerticalArray.get(0);
					addChild(sp, 4);
				} else {
					removeChild(m_pEffectArray.get(m_nScoreImgIndex_V-1), true);
					CCSprite spEffect = m_pEffectArray.get(m_nScoreImgIndex_V);
					spEffect.setScaleX(scaled_width);
					spEffect.setScaleY(scaled_height);
					addChild(spEffect, 4);
					
					m_pEffectArray.get(m_nScoreImgIndex_V).setPosition(m_scorePoint.x, m_scorePoint.y);
					
					if(Global.LEVEL_FLAG != Global.g_nEasyLevel) {
						removeChild(m_pGreenClockArray.get(m_nScoreImgIndex_V-1), true);
						CCSprite spClock = m_pGreenClockArray.get(m_nScoreImgIndex_V);
						spClock.setScaleX(scaled_width*0.6f);
						spClock.setScaleY(scaled_height*0.6f);
						spClock.setPosition(camera_width/2.0f, scaled_height*300.0f);
						addChild(spClock, 4);
					}
					
					removeChild(m_pScoreVerticalArray.get(m_nScoreImgIndex_V-1), true);
					sp = m_pScoreVerticalArray.get(m_nScoreImgIndex_V);
					addChild(sp, 4);
				}
				
				sp.setPosition(m_scorePoint.x, m_scorePoint.y);
				m_nScoreImgIndex_V++;
			}
		}
		
		/**
		 * The time backdrop reuses the game-over score image, and the label starts with the
		 * level's full time shown to two decimals.
		 */
		private void loadTimeLabel() {
			CCSprite timeSprite = CCSprite.sprite("gfx/gameover_score.png");
			timeSprite.setScaleX(m_iScaleX*scaled_width);
			timeSprite.setScaleY(m_iScaleY*scaled_height);
			timeSprite.setPosition(camera_width/2.0f, scaled_height*380.0f);
			addChild(timeSprite, 3);

			String time = String.format("%.2f", m_rTime);
			m_pTimeLabel = CCLabel.makeLabel(time, "DroidSans", 25*scaled_width);
			m_pTimeLabel.setPosition(camera_width/2.0f, scaled_height*380.0f);
			addChild(m_pTimeLabel, 4);
		}
			
		/**
		 * Scheduled at 60 ticks per second once play starts. The label shows the time before dt is
		 * subtracted and turns red at 5 seconds or less. When the time reaches 0, it shows 0.00,
		 * stops itself and ends the game. Clears add to m_rTime, so a running clock can climb back
		 * above 5 seconds and turn white again.
		 */
		public void changeTime(float dt) {
			if(m_rTime <= 0) {
				m_rTime = 0;
				m_pTimeLabel.setString("0.00");
				unschedule("changeTime");
				loadGameOverButtons();
			} else {
				if(m_rTime <= 5.0f) {
					m_pTimeLabel.setColor(new ccColor3B(255, 0, 0));
				} else {
					m_pTimeLabel.setColor(new ccColor3B(255, 255, 255));
				}
				
				String time = String.format("%.2f", m_rTime);
				m_pTimeLabel.setString(time);
				m_rTime -= dt;
			}
		}
		
		private void removeSprite(LandRing land) {
			removeChild(land.m_pSprite, true);
		}
		
		/**
		 * After rings are cleared, repositions every ring on each pillar, since the rest have
		 * shifted down. Ring nIdx rests at the bottom plus 0.2 of its scaled height times nIdx+1,
		 * and the landing height becomes the bottom plus 0.4 of that height per ring. With rings
		 * 60 pixels high, two rings sit 12 and 24 pixels above the bottom and the landing height
		 * is 48. An empty pillar gets its start height and full descent frames back.
		 */
		private void showLandRing() {
			int nCount;
			nCount = m_pMiddleLandRings.size();
			if(nCount == 0) {
				m_nMiddlePostBottomY = (int)(Global.MIDDLE_BOTTOM * scaled_height + 12 * scaled_height);
				m_nMiddleDownFrameNum = Global.DOWN_FRAME_NUM;
			}
			for(int nIdx = 0; nIdx < nCount; nIdx++) {
				LandRing land = m_pMiddleLandRings.get(nIdx);
				CGSize size = CGSize.make(land.m_pSprite.getContentSize().getWidth()*m_rFirstScaleX,
						land.m_pSprite.getContentSize().getHeight()*m_rFirstScaleY);
				m_nMiddlePostBottomY = (int)(Global.MIDDLE_BOTTOM*scaled_height + size.height*(nIdx+1) * 0.4f);
				land.m_pSprite.setPosition(162*scaled_width, Global.MIDDLE_BOTTOM*scaled_height + size.height*(nIdx+1)*0.4f/2);
			}
			nCount = m_pLeftLandRings.size();
			if(nCount == 0) {
				m_nLeftPostBottomY = (int)(Global.LEFT_BOTTOM * scaled_height + 12 * scaled_height);
				m_nLeftDownFrameNum = Global.DOWN_FRAME_NUM;
			}
			for(int nIdx = 0; nIdx < nCount; nIdx++) {
				LandRing land = m_pLeftLandRings.get(nIdx);
				CGSize size = CGSize.make(land.m_pSprite.getContentSize().getWidth()*m_rFirstScaleX,
						land.m_pSprite.getContentSize().getHeight()*m_rFirstScaleY);
				m_nLeftPostBottomY = (int)(Global.LEFT_BOTTOM*scaled_height + size.height*(nIdx+1) * 0.4f);
				land.m_pSprite.setPosition(95*scaled_width, Global.LEFT_BOTTOM*scaled_height + size.height*(nIdx+1)*0.4f/2);
			}
			nCount = m_pRightLandRings.size();
			if(nCount == 0) {
				m_nRightPostBottomY = (int)(Global.RIGHT_BOTTOM * scaled_height + 12 * scaled_height);
				m_nRightDownFrameNum = Global.DOWN_FRAME_NUM;
			}
			for(int nIdx = 0; nIdx < nCount; nIdx++) {
				LandRing land = m_pRightLandRings.get(nIdx);
				CGSize size = CGSize.make(land.m_pSprite.getContentSize().getWidth()*m_rFirstScaleX,
						land.m_pSprite.getContentSize().getHeight()*m_rFirstScaleY);
				m_nRightPostBottomY = (int)(Global.RIGHT_BOTTOM*scaled_height + size.height*(nIdx+1) * 0.4f);
				land.m_pSprite.setPosition(230*scaled_width, Global.RIGHT_BOTTOM*scaled_height + size.height*(nIdx+1)*0.4f/2);
			}
		}
		
		/**
		 * True when the rings at nIdx, nIdx+1 and nIdx+2 share a type. matchColor keeps nIdx below
		 * nCount - 2 before calling, so all three indexes exist.
		 */
		private boolean checkHeight(int nIdx, ArrayList<LandRing> pArray) {
			boolean bFlag = false;
			
			int nCount = pArray.size();
			if((nCount >= 3) && nIdx <= nCount-2) {
				LandRing land = pArray.get(nIdx);
				int t1 = land.getType();
				LandRing land1 = pArray.get(nIdx+1);
				int t2 = land1.getType();
				LandRing land2 = pArray.get(nIdx+2);
				int t3 = land2.getType();
				
				if(t1 == t2 && t2 == t3) {
					bFlag = true;
				} else
					bFlag = false;
			}
			
			return bFlag;
		}
		
		/**
		 * True when the left, middle and right pillars all have a ring at level nIdx and the three
		 * share a type. A pillar shorter than that makes it false.
		 */
		private boolean checkWidth(int nIdx) {
			boolean bFlag = false;
			
			int ct1 = m_pLeftLandRings.size();
			int ct2 = m_pMiddleLandRings.size();
			int ct3 = m_pRightLandRings.size();
			
			if((ct1 != 0) && (ct2 != 0) && (ct3 != 0)) {
				if((ct1 > nIdx) && (ct2 > nIdx) && (ct3 > nIdx)) {
					LandRing land = m_pLeftLandRings.get(nIdx);
					int left = land.getType();
					LandRing land1 = m_pMiddleLandRings.get(nIdx);
					int mid = land1.getType();
					LandRing land2 = m_pRightLandRings.get(nIdx);
					int right = land2.getType();
					
					if((left == mid) && (left == right))
						bFlag = true;
					else
						bFlag = false;
				}
			}
			
			return bFlag;
		}
		
		/**
		 * Advances the colour types one place and draws a new random rear type. The rear call
		 * appends its queue sprite, with nOrder 3, to refill m_pRings after upDateRingArray
		 * removed the front. The front call passes -1, so it only rebuilds the flight frames for
		 * the new front colour.
		 */
		private void makeOneRing() {
			m_nFirstRingType = m_nSecondRingType;
			m_nSecondRingType = m_nThirdRingType;
			m_nThirdRingType = ((int)Math.round(Math.random()*1000)) % Global.RING_KINDS_COUNT;
			makeMoveRingArray(m_nThirdRingType, false, 3);
			
			makeMoveRingArray(m_nFirstRingType, true, -1);	
		}
		
		/**
		 * Finds the swipe direction from the first and last drag points. First minus last points
		 * against the swipe, and adding 180 to its angle, which lies between -180 and 180, gives
		 * the swipe's own angle from 0 to 360, counted counterclockwise from the right. A swipe
		 * straight up gives (0,-d), then -90, then 90: middle. A swipe up and to the right gives
		 * -135, then 45: right.
		 */
		private void calAlpha() {
			CGPoint ptFirst =  CGPoint.ccp(m_pTouchPointArray.get(0).x, m_pTouchPointArray.get(0).y);
			CGPoint ptLast = CGPoint.ccp(m_pTouchPointArray.get(m_pTouchPointArray.size() - 1).x,
					m_pTouchPointArray.get(m_pTouchPointArray.size() - 1).y);
			float angle = ccMacros.CC_RADIANS_TO_DEGREES(CGPoint.ccpToAngle(CGPoint.ccpSub(ptFirst, ptLast)));

			angle += 180;

			// Above 30 and below 75 is right, 75 to 100 is middle, above 100 up to 180 is left,
			// and 30 or less is the bin. Angles above 180, which are downward swipes, match
			// nothing, so m_nDirection stays -1 and checkMovePossible refuses the throw.
			if((angle < 75) && (angle > 30)) {
				m_nDirection = Ring.MOVE_DIRECTION.RIGHT_DIRECTION;
			} else if((angle <= 100) && (angle >= 75)) {
				m_nDirection = Ring.MOVE_DIRECTION.MIDDLE_DIRECTION;
			} else if((angle > 100) && (angle <= 180)) {
				m_nDirection = Ring.MOVE_DIRECTION.LEFT_DIRECTION;
			} else if((angle <= 30)){
				m_bTrashDirection = true;
				m_nDirection = Ring.MOVE_DIRECTION.TRASH_DIRECTION;
			}
			
			// Landing heights and the frame count are set here, before calTrack, which reads both.
			upDateLandPositionY();
			setFrameValue(m_nDirection);
		}
		
		/**
		 * Total path length: the rising frames plus the target pillar's descent frames, or the
		 * bin's own rise and fall counts. calTrack sets the same value again for pillars.
		 */
		private void setFrameValue(int nDir) {
			switch(m_nDirection) {
				case Ring.MOVE_DIRECTION.LEFT_DIRECTION:
					m_nMoveFrameNum = m_nLeftDownFrameNum + Global.UP_FRAME_NUM;
				break;
	 
				case Ring.MOVE_DIRECTION.MIDDLE_DIRECTION:
					m_nMoveFrameNum = m_nMiddleDownFrameNum + Global.UP_FRAME_NUM;
				break;
	
				case Ring.MOVE_DIRECTION.RIGHT_DIRECTION:
					m_nMoveFrameNum = m_nRightDownFrameNum + Global.UP_FRAME_NUM;
				break;
				
				case Ring.MOVE_DIRECTION.TRASH_DIRECTION:
					m_nMoveFrameNum = Global.TRASH_UP_FRAME_NUM + Global.TRASH_DOWN_FRAME_NUM;
				break;
			}
		}
		
		/**
		 * Landing height for each pillar: its bottom plus 12 design units for each ring already
		 * there plus one. With two rings and scaled_height 1, a ring lands 36 above the pillar
		 * bottom.
		 */
		private void upDateLandPositionY() {
			m_nLeftPostBottomY = (int)(Global.LEFT_BOTTOM*scaled_height + scaled_height*12 * (m_pLeftLandRings.size()+1));
			
			m_nMiddlePostBottomY = (int)(Global.MIDDLE_BOTTOM*scaled_height + scaled_height*12 * (m_pMiddleLandRings.size()+1));
			
			m_nRightPostBottomY = (int)(Global.RIGHT_BOTTOM*scaled_height + scaled_height*12 * (m_pRightLandRings.size()+1));
		}
		
		/**
		 * Fills m_nTrackArray with m_nMoveFrameNum points, which MoveAction indexes by frame. For
		 * a pillar, UP_FRAME_NUM points rise from the start to that pillar's top height in equal
		 * steps while drifting sideways, then the pillar's descent frames fall to its landing
		 * height. Steps are truncated to whole pixels, so the last point can differ slightly from
		 * the target height.
		 */
		private void calTrack(int nDirection) {
			int nIdx;
			int ndY = (int) ((Global.LEFT_TOP*scaled_height - m_nRingInitY) / Global.UP_FRAME_NUM);
			
			if(nDirection == Ring.MOVE_DIRECTION.LEFT_DIRECTION) {
				for(nIdx = 0; nIdx < Global.UP_FRAME_NUM; nIdx ++) {
					if(nIdx == 0) {
						// Left throws drift 7 design units left per rising frame. Point 9 is set
						// to x = 94 design units, close to the 95 where left rings rest, and later
						// points copy x from the point before.
						CGPoint pt = CGPoint.ccp(m_nRingInitX - 7*scaled_width, m_nRingInitY + ndY);
						m_nTrackArray.add(pt);
					} else {
						CGPoint pt = CGPoint.ccp(m_nTrackArray.get(nIdx-1).x, m_nTrackArray.get(nIdx-1).y);
						pt.x -= 7*scaled_width;
						pt.y += ndY;
						m_nTrackArray.add(pt);
					}
					
					if(nIdx == 9) {
						m_nTrackArray.get(nIdx).x = 94*scaled_width;
					}
				}
				
				m_nMoveFrameNum = m_nLeftDownFrameNum + Global.UP_FRAME_NUM;
				// Descent step: the distance from the top height to the landing height divided by
				// the pillar's descent frames. With a top of 300, a landing height of 60 and 8
				// frames, each step falls 30 pixels.
				ndY = (int) ((Global.LEFT_TOP*scaled_height - m_nLeftPostBottomY) / m_nLeftDownFrameNum);
				
				for(; nIdx < m_nLeftDownFrameNum + Global.UP_FRAME_NUM; nIdx++) {
					CGPoint pt = CGPoint.ccp(m_nTrackArray.get(nIdx-1).x, m_nTrackArray.get(nIdx-1).y);
					pt.y -= ndY;
					m_nTrackArray.add(pt);
				}
			} else if(nDirection == Ring.MOVE_DIRECTION.MIDDLE_DIRECTION) {
				ndY = (int) ((Global.MIDDLE_TOP*scaled_height - m_nRingInitY) / Global.UP_FRAME_NUM);
				for(nIdx = 0; nIdx < Global.UP_FRAME_NUM; nIdx ++) {
					if(nIdx == 0) {
						// Middle throws start 1 design unit right and drift 1 more on every even
						// frame, so they rise almost straight.
						CGPoint pt = CGPoint.ccp(m_nRingInitX + 1 * scaled_width, m_nRingInitY + ndY);
						m_nTrackArray.add(pt);
					} else {
						CGPoint pt = CGPoint.ccp(m_nTrackArray.get(nIdx-1).x, m_nTrackArray.get(nIdx-1).y);
						if(nIdx%2 == 0) {
							pt.x += 1*scaled_width;
						}
						pt.y += ndY;
						m_nTrackArray.add(pt);
					}
				}
				
				m_nMoveFrameNum = m_nMiddleDownFrameNum + Global.UP_FRAME_NUM;
				ndY = (int) ((Global.MIDDLE_TOP*scaled_height - m_nMiddlePostBottomY) / m_nMiddleDownFrameNum);
				
				for(; nIdx < m_nMiddleDownFrameNum + Global.UP_FRAME_NUM; nIdx++) {
					CGPoint pt = CGPoint.ccp(m_nTrackArray.get(nIdx-1).x, m_nTrackArray.get(nIdx-1).y);
					pt.y -= ndY;
					m_nTrackArray.add(pt);
				}
			} else if(nDirection == Ring.MOVE_DIRECTION.RIGHT_DIRECTION) {
				ndY = (int) ((Global.RIGHT_TOP*scaled_height - m_nRingInitY) / Global.UP_FRAME_NUM);
				for(nIdx = 0; nIdx < Global.UP_FRAME_NUM; nIdx ++) {
					if(nIdx == 0) {
						// Right throws mirror left ones, drifting 7 design units right per rising
						// frame, with no point set to a fixed x.
						CGPoint pt = CGPoint.ccp(m_nRingInitX + 7*scaled_width, m_nRingInitY + ndY);
						m_nTrackArray.add(pt);
					} else {
						CGPoint pt = CGPoint.ccp(m_nTrackArray.get(nIdx-1).x, m_nTrackArray.get(nIdx-1).y);
						pt.x += 7*scaled_width;
						pt.y += ndY;
						m_nTrackArray.add(pt);
					}
				}
				
				m_nMoveFrameNum  = m_nRightDownFrameNum + Global.UP_FRAME_NUM;
				ndY = (int) ((Global.RIGHT_TOP*scaled_height - m_nRightPostBottomY) / m_nRightDownFrameNum);
				
				for(; nIdx < m_nRightDownFrameNum + Global.UP_FRAME_NUM; nIdx++) {
					CGPoint pt = CGPoint.ccp(m_nTrackArray.get(nIdx-1).x, m_nTrackArray.get(nIdx-1).y);
					pt.y -= ndY;
					m_nTrackArray.add(pt);
				}
			} if(nDirection == Ring.MOVE_DIRECTION.TRASH_DIRECTION) {
				nIdx = 0;
				m_nTrashCount ++;
				
				CGPoint pt = CGPoint.ccp(m_pBinSprite.getPosition().x, m_pBinSprite.getPosition().y);
				CGSize size = CGSize.make(m_pBinSprite.getContentSize().getWidth(), m_pBinSprite.getContentSize().getHeight());
				
				int nDiffX = (int) (pt.x - m_nRingInitX);
				int nDX = nDiffX / Global.TRASH_UP_FRAME_NUM;
				// nTop is the bin's centre height plus half of its drawn height plus 30 design
				// units, both scaled by scaled_width.
				int nTop = (int) (pt.y + size.height * scaled_width * m_iScaleX * 0.8f / 2 + 30 * scaled_width);
				int nDY = nTop / Global.TRASH_UP_FRAME_NUM;
				for(; nIdx < Global.TRASH_UP_FRAME_NUM; nIdx++) {
					if(nIdx == 0) {
						pt = CGPoint.ccp(m_nRingInitX + nDX, m_nRingInitY + nDY);
						m_nTrackArray.add(pt);
					} else {
						pt = CGPoint.ccp(m_nTrackArray.get(nIdx-1).x, m_nTrackArray.get(nIdx-1).y);
						pt.x += nDX;
						pt.y += nDY;
						m_nTrackArray.add(pt);
					}
				}
				
				nDY = (int)((nTop - 10 * scaled_height) / Global.TRASH_DOWN_FRAME_NUM);
				for(; nIdx < Global.TRASH_UP_FRAME_NUM + Global.TRASH_DOWN_FRAME_NUM; nIdx ++) {
					pt = CGPoint.ccp(m_nTrackArray.get(nIdx-1).x, m_nTrackArray.get(nIdx-1).y);
					pt.y -= nDY;
					m_nTrackArray.add(pt);
				}
			}
		}
		
		/**
		 * Plays only when sound is on and no call is active. Only the background, column and row
		 * types have a case; any other type plays nothing.
		 */
		private void playSound(int nType) {
			if(!Global.isCallEnable && Global.isSoundOn)
			{
				switch(nType) {
					case Ring.SOUNDTYPE.BACK_SOUND:
						m_pMusicPlayer.start();
					break;
					case Ring.SOUNDTYPE.SUCCESS_VERTICAL_SOUND:
						m_successSound2.start();
					break;
					
					case Ring.SOUNDTYPE.SUCCESS_ROW_SOUND:
						m_successSound1.start();
					break;
				}
			}
		}
		
		/**
		 * Stores this game's score as the level's score, replacing the old value even when it is
		 * lower. It then stops the move and score animations, asks the activity to remove the
		 * banner and pops to SecondLayer.
		 */
		public void goBack(Object sender) {
			if(Global.LEVEL_FLAG == Global.g_nEasyLevel) {
				Global.g_nEasyScore = m_nScore;
			} else if(Global.LEVEL_FLAG == Global.g_nMediumLevel) {
				Global.g_nMediumScore = m_nScore;
			} else if(Global.LEVEL_FLAG == Global.g_nMasterLevel) {
				Global.g_nMasterScore = m_nScore;
			}
			
			Global.isShowGameOverScreen = false;
			System.gc();
			unschedule("effectRowScore");
			unschedule("effectVerticalScore");
			unschedule("MoveAction");
			CCDirector.sharedDirector().getActivity().runOnUiThread(new PlayLayerRemoveBanner(this));
			
			CCScene scene = CCScene.node();
			scene.addChild(new SecondLayer(), -1);
			CCDirector.sharedDirector().popScene();
		}
		
		/**
		 * Restarts music paused by the game-over screen, then swaps in a fresh PlayLayer with
		 * replaceScene, so the stack depth is unchanged and back still leads to the difficulty
		 * screen. The new layer reads the level flag still set from the first choice.
		 */
		public void playAgainBtn(Object sender) {
			Global.isShowGameOverScreen = false;
			if(!m_pMusicPlayer.isPlaying()) {
				if (Global.isSoundOn == true && !Global.isCallEnable)
					m_pMusicPlayer.start();
			}
			
			CCScene scene = CCScene.node();
			scene.addChild(new PlayLayer(), -1);
			CCDirector.sharedDirector().replaceScene(Jungle.newScene(TRANSITION_DURATION, scene));
		}
	}
	
	/**
	 * requestWindowFeature must come before setContentView, as Android requires. jungleInstance is
	 * set and the screen measured before any layer is built, because layer constructors read both.
	 * The saved sound setting is read before loadSound, so music starts only if sound was left on.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {    
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
    	mGLSurfaceView = new CCGLSurfaceView(this);
    	loadInterstitial();
    	jungleInstance = this;
		AppBrain.init(this);
		Global.initialize();

		// The GL surface is the container's first child until a banner is inserted above it at
		// index 0.
		container = findViewById(R.id.container);
		container.addView(mGLSurfaceView);


    	mMixpanelAPI = MixpanelAPI.getInstance(this, getResources().getString(R.string.Mixpanel_Token_ID));

		MixpanelAPI.People people = mMixpanelAPI.getPeople();
		// Mixpanel people data is keyed by the device's ANDROID_ID.
		people.identify(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		people.initPushHandling(getResources().getString(R.string.Mixpanel_Token_ID));
    
        CCDirector director = CCDirector.sharedDirector();
		director.setDeviceOrientation(CCDirector.kCCDeviceOrientationPortrait);

        Mint.initAndStartSession(Jungle.this, "YOUR_MINT_API_KEY");

        getScaledCoordinate();
        
        
		Global.isSoundOn = Global.getBooleanValue("isSoundOn", true);
        CCDirector.sharedDirector().attachInView(mGLSurfaceView);
        
        CCScene scene = CCScene.node();
        scene.addChild( new LogLayer() , -1);
        // The splash is the first scene on the stack, and it replaces itself with the main menu.
        CCDirector.sharedDirector().pushScene(scene);
		
        // The call listener is only created here; onWindowFocusChanged registers it.
        setPhoneCallReceiver();
        loadSound();

    }

	

	/**
	 * On the main menu and the game screen, back asks before leaving; on any other screen it pops
	 * straight to the previous scene.
	 */
	@Override
	public void onBackPressed()
	{
		if (sceneName.equals("mainMenu")) {
			showQuitDialog();
		} else if (sceneName.equals("playLayer")) {
			showQuitDialog();
		} else {
			CCDirector.sharedDirector().popScene();
		}
	}

    /**
     * Creates the looping background music and the two match sounds from raw resources with the
     * application context. Music starts only if sound is on, no call is active and no game-over
     * screen is showing.
     */
    private void loadSound() {
		m_pMusicPlayer = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.back_music);
		m_successSound1 = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.success1);
		m_successSound2 = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.success2);
		m_pMusicPlayer.setLooping(true);
		if ((Global.isSoundOn == true) && !Global.isCallEnable && !Global.isShowGameOverScreen) {
			m_pMusicPlayer.start();
		}
    }
    

	/**
	 * Builds a smart banner and starts loading it, with the emulator registered as a test device.
	 * Only once the ad has loaded is it inserted at index 0 above the GL surface, replacing the
	 * view already there if the container holds two.
	 */
	public void setupBannerAd(){
	    
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			adView = new AdView(this);

			adView.setAdUnitId(getResources().getString(R.string.Admob_Banner_ID));
			adView.setAdSize(AdSize.SMART_BANNER);
			
			AdRequest.Builder builder = new AdRequest.Builder();
			builder.setGender(AdRequest.GENDER_UNKNOWN);
			builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			AdRequest adrequest = builder.build();
			adView.loadAd(adrequest);
			adView.setAdListener(new AdListener()
			{
		        public void onAdLoaded()
		        {
		                if (adView != null)
		                {
		                        if (container.getChildCount() > 1)
		                        {
		                                container.removeViewAt(0);
		                        }
		                        container.addView(adView, 0);
		                        adView.setVisibility(View.VISIBLE);

		                }
		        }
			});
		}
	    
	    /**
	     * Drops the top view when two are present, then hides and forgets the banner, so
	     * PlayLayer's onEnter and onExit skip it until setupBannerAd runs again.
	     */
	    public void removeBanner() {
	    	if (container.getChildCount() > 1) {
	    		container.removeViewAt(0);
	    	}
	    	if(adView != null) {
	    		adView.setVisibility(View.GONE);
	    		adView = null;
	    	}
	    }
	    

		/**
		 * Yes pops the current scene and, on the main menu, also finishes the activity. sceneName
		 * is read when Yes is clicked, not when the dialog opens.
		 */
		public void showQuitDialog() {
			AlertDialog.Builder ad = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
			ad.setTitle("Are you sure you want to quit the game?");

			ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int sumthin) {
					CCDirector.sharedDirector().popScene();
					if (sceneName.equals("mainMenu")) {
						finish();
					}
				}
			});

			ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int sumthin) {
					dialog.cancel();
			        
				}
			});
			ad.create().show();
		}

		
	/**
	 * Ringing and active calls pause music and set Global.isCallEnable, which blocks the sound
	 * toggles and playSound. Returning to idle clears the flag and resumes music unless sound is
	 * off or the game-over screen is up.
	 */
	public void setPhoneCallReceiver() {
		phoneStateListener = new PhoneStateListener() {
	        @Override
	        public void onCallStateChanged(int state, String incomingNumber) {
	                if (state == TelephonyManager.CALL_STATE_RINGING) {
	                        //Incoming call: Pause music
	                        if (m_pMusicPlayer != null && (Global.isSoundOn == true) ) {
								m_pMusicPlayer.pause();
							}
	                        Global.isCallEnable = true;
	                } else if(state == TelephonyManager.CALL_STATE_IDLE) {
	                        //Not in call: Play music
	                        if (m_pMusicPlayer != null && (Global.isSoundOn == true) && !Global.isShowGameOverScreen) {
								m_pMusicPlayer.start();
							}
	                        Global.isCallEnable = false;
	                } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
	                        //A call is dialing, active or on hold
	                        if (m_pMusicPlayer != null && (Global.isSoundOn == true) ) {
								m_pMusicPlayer.pause();
							}
	                        Global.isCallEnable = true;
	                }
	                super.onCallStateChanged(state, incomingNumber);
	        }
		};
	}
    
	@Override
	public void onStart() {
		super.onStart();
	}
    
    /**
     * Share and Rate call shareApp and rateApp, which post their own work to the UI thread again.
     */
    public void showRateShareDialog() {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					AlertDialog.Builder ad = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					ad.setTitle("Do you Like the app? To keep it FREE, please give us 5 stars review and share it with friends!");

					ad.setPositiveButton("Share", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int sumthin)
						{
							shareApp();
						}
					});

					ad.setNegativeButton("Rate", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int sumthin)
						{
							rateApp();

						}
					});
					ad.create().show();
				}
			});
	}

    /**
     * Loads one full-screen ad. After each close another is requested, so an ad can be ready when
     * the game count next reaches the threshold.
     */
    public void loadInterstitial()
	{
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.admob_wall));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
			}
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdClosed()
			{
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}
		});
	}
    /**
     * showInterstitial returns false when it shows nothing, and the toast then tells the user.
     */
    public void moreGame(){
		AdService ads = AppBrain.getAds();
		if (!ads.showInterstitial(this)) {
			Toast.makeText(this, "Not showing, no internet connection?", Toast.LENGTH_LONG).show();
		}
	}
	
	
    
    /**
     * Opens the MORE_APPS URL from resources with ACTION_VIEW on the UI thread.
     */
    public void moreApps() {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
		
    String url = jungleInstance.getString(R.string.MORE_APPS);
	    		jungleInstance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	    		
			}
		});
	}
	
	
	/**
	 * Opens MARKET_URL with ACTION_VIEW on the UI thread.
	 */
	public void rateApp() {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				String url = getResources().getString(R.string.MARKET_URL);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
	}
    
    /**
     * Shares text ending with SHARE_URL, plus the app icon as an android.resource URI, through a
     * chooser.
     */
    public void shareApp() {
    	CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, "Get instantly hooked on our " +
						"brand new FREE Jurassic Jungle Game!" + jungleInstance.getResources().getString(R.string.SHARE_URL));
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + jungleInstance.getPackageName() + "/" + R.drawable.icon));
				jungleInstance.startActivity(Intent.createChooser(intent, "Share In..."));
	    	
			}
		});
	}
    
	/**
	 * Reads the display's pixel size and divides it by the 320 by 480 design grid. On a 1080 by
	 * 1920 screen the factors are 3.375 and 4. Must run before any layer is built.
	 */
	private void getScaledCoordinate() {
		DisplayMetrics displayMetrics = new DisplayMetrics();  
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);  
		
		camera_width = displayMetrics.widthPixels;
		camera_height = displayMetrics.heightPixels;
		
		scaled_width = camera_width/320;
		scaled_height = camera_height/480;
	}
    
    /**
     * Pauses music and the director and stops listening for calls. Music comes back only on focus
     * gain.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        
        if (m_pMusicPlayer != null && (Global.isSoundOn == true)) {
        	m_pMusicPlayer.pause();
		}
        CCDirector.sharedDirector().pause();
    	TelephonyManager mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
    	if(mgr != null) {
    		mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    	}
    }

    /**
     * Resumes the director only; music waits for onWindowFocusChanged.
     */
    @Override
    public void onResume()
    {
        super.onResume();
       
        CCDirector.sharedDirector().resume();
    }
    
    
    /**
     * Gaining focus resumes music if allowed, shows any pending Mixpanel notification, starts
     * listening for calls and resumes the director. Losing focus, for example under a dialog,
     * pauses music.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	if(hasFocus) {
    		if ((m_pMusicPlayer != null) && (Global.isSoundOn == true) && !Global.isCallEnable  && !Global.isShowGameOverScreen)
    			m_pMusicPlayer.start();
			mMixpanelAPI.getPeople().showNotificationIfAvailable(this);

			TelephonyManager mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			if(mgr != null) {
	        	mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
        	CCDirector.sharedDirector().resume();
    	} else {
    		m_pMusicPlayer.pause();
    	}
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        // The success sounds are released inside the same null test as the music, since loadSound
        // creates all three together.
        if(m_pMusicPlayer != null) {
        	m_pMusicPlayer.stop();
        	m_pMusicPlayer.release();
        	m_successSound1.release();
        	m_successSound2.release();
        }
        mMixpanelAPI.flush();
        CCActionManager.sharedManager().removeAllActions();
    }
    
    /**
     * Keys for getTracker; the layers and sendAnalytics use only APP_TRACKER.
     */
    public enum TrackerName
	{
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER
	}
    /**
     * Creates a tracker the first time a key is requested and returns the cached one after that.
     * APP_TRACKER uses the ID string resource, and the others use their XML configs. Because the
     * method is synchronized, two threads cannot both create the same tracker.
     */
    public synchronized Tracker getTracker(TrackerName trackerid)
	{
		if (!mTrackers.containsKey(trackerid))
		{
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(CCDirector.sharedDirector().getActivity());
			Tracker tracker = null;
			if (trackerid == TrackerName.APP_TRACKER)
			{
				tracker = analytics.newTracker(getResources().getString(R.string.Google_Analytics_ID));
			}
			else if (trackerid == TrackerName.GLOBAL_TRACKER)
			{
				tracker = analytics.newTracker(R.xml.global_tracker);
			}
			else
			{
				tracker = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			mTrackers.put(trackerid, tracker);
		}
		return mTrackers.get(trackerid);
	}



	/**
	 * Sends on the calling thread, unlike the layers' versions, which post to the UI thread.
	 */
	public void sendAnalytics(String message)
	{
		Tracker tracker = getTracker(Jungle.TrackerName.APP_TRACKER);
		tracker.setScreenName(message);
		tracker.send(new HitBuilders.AppViewBuilder().build());

	}



	/**
	 * Builds the transition by reflection from Global.transitions[1], using its constructor that
	 * takes a float duration and exactly the scene's runtime class. Any failure is swallowed and
	 * null is returned, and callers pass the result straight to pushScene or replaceScene.
	 */
	static CCTransitionScene newScene(float duration, CCScene scene) {
        CCTransitionScene transition = null;
        
        try {
            Class<?> c = Global.transitions[1];
            Class partypes[] = new Class[2];
            partypes[0] = Float.TYPE;
            partypes[1] = scene.getClass();
            Constructor ctor = c.getConstructor(partypes);
            Object arglist[] = new Object[2];
            arglist[0] = new Float(duration);
            arglist[1] = scene;
            transition = (CCTransitionScene) ctor.newInstance(arglist);
        } catch (Exception e) {
        }
        return transition;
	}
    
}
