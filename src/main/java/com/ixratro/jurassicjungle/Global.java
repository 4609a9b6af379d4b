/*
 * Holds game-wide constants and mutable static state, plus thin wrappers over one private
 * SharedPreferences store. initialize must run after the cocos2d director has its activity,
 * because every get and put helper uses m_settings, which stays null until then. Each putValue
 * opens its own editor and commits synchronously, so the call blocks until the value is stored.
 * The interstitial and rate/share Runnables use these helpers to reset the two repeat-count keys
 * to 0.
 */
package com.ixratro.jurassicjungle;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCJumpZoomTransition;
import org.cocos2d.transitions.CCMoveInBTransition;
import org.cocos2d.transitions.CCMoveInLTransition;
import org.cocos2d.transitions.CCMoveInRTransition;
import org.cocos2d.transitions.CCMoveInTTransition;
import org.cocos2d.transitions.CCRotoZoomTransition;
import org.cocos2d.transitions.CCShrinkGrowTransition;
import org.cocos2d.transitions.CCSlideInBTransition;
import org.cocos2d.transitions.CCSlideInLTransition;
import org.cocos2d.transitions.CCSlideInRTransition;
import org.cocos2d.transitions.CCSlideInTTransition;

public class Global {

	public static final String PREFS_NAME = "JunglePrefrences";
	/**
	 * Null until initialize runs; any helper called earlier throws NullPointerException.
	 */
	public static SharedPreferences m_settings;
	public static final String REPEAT_GAME_COUNT			= "repeat_game_count";		
	public static final String REPEAT_GAME_COUNT_FOR_SHARE	= "repeat_game_count_for_share";	
	
	public final static int RING_KINDS_COUNT = 6;	
	public final static int DISPLAYED_RING_COUNT = 3;
	
	/**
	 * Returns bDefValue when the key has never been written.
	 */
	public static boolean getBooleanValue(String strKey, boolean bDefValue) {
		return m_settings.getBoolean(strKey, bDefValue);
	}
	/**
	 * commit writes synchronously rather than in the background, so a read right after this call
	 * sees the new value.
	 */
	public static void putValue(String strKey, boolean bValue) {
		SharedPreferences.Editor editor = m_settings.edit();
		editor.putBoolean(strKey, bValue);
		editor.commit();
	}
	public static int getIntValue(String strKey, int nDefValue) {
		return m_settings.getInt(strKey, nDefValue);
	}
	/**
	 * Same store as the boolean overload; writing an int under a key that already holds a boolean
	 * replaces it.
	 */
	public static void putValue(String strKey, int nValue ) {
		SharedPreferences.Editor editor = m_settings.edit();
		editor.putInt(strKey, nValue);
		editor.commit();
	}
	
	public final static float MASTER_MAX_LEVEL_TIME = 60.0f;
	public final static float MEDIUM_MAX_LEVEL_TIME = 120.0f;
		
	
	/**
	 * Equals DOWN_FRAME_NUM plus UP_FRAME_NUM, 8 + 10 = 18.
	 */
	public final static int TOTAL_FRAME_NUM = 18;
	public final static int DOWN_FRAME_NUM = 8;
	public final static int UP_FRAME_NUM = 10;
	
	public final static int TRASH_DOWN_FRAME_NUM = 7;
	public final static int TRASH_UP_FRAME_NUM = 10;
	
	public final static float RING_MOVE_TIME_INTERVAL = 0.02f;	
	public final static float SCORE_ACTION_TIME_INTERVAL = 0.05f;
	
	public final static int MAX_LAND_RING_COUNT = 5;
	
	public static boolean isShowGameOverScreen = false;
	public static boolean isCallEnable = false;
	public final static int TRASH_COUNT = 10;
	public final static int MAX_SCORE_COUNT = 8;	
		
	public final static int LEFT_TOP = 285;
	public final static int LEFT_BOTTOM = 170;
	public final static int MIDDLE_TOP = 293;
	public final static int MIDDLE_BOTTOM = 185;
	public final static int RIGHT_TOP = 285;
	public final static int RIGHT_BOTTOM = 165;  
   
	public final static float ADD_TIME_R = 10.0f;
	public final static float ADD_TIME_V = 5.0f;
	public final static float ADD_TIME_ALL = 20.0f;
	
	/* Game level */
	public final static int g_nEasyLevel = 0;
	public final static int g_nMediumLevel = 1;
	public final static int g_nMasterLevel = 2;
	public static int g_nEasyScore = 0;
	public static int g_nMediumScore = 0;
	public static int g_nMasterScore = 0;
	public static boolean isSoundOn = false;
	
	/**
	 * Not initialised here, so it starts at 0, the same value as g_nEasyLevel.
	 */
	public static int LEVEL_FLAG;
	
	/**
	 * Transition classes are listed as Class objects rather than instances, so callers must create
	 * them reflectively.
	 */
	static Class<?> transitions[] = {
        CCJumpZoomTransition.class,
        CCFadeTransition.class,
        CCShrinkGrowTransition.class,
        CCRotoZoomTransition.class,
        CCMoveInLTransition.class,
        CCMoveInRTransition.class,
        CCMoveInTTransition.class,
        CCMoveInBTransition.class,
        CCSlideInLTransition.class,
        CCSlideInRTransition.class,
        CCSlideInTTransition.class,
        CCSlideInBTransition.class,
    };
	
	/**
	 * Uses MODE_PRIVATE, so the preferences file is readable only by this app.
	 */
	public static void initialize()
	{
		// Needs the director's activity to be set already.
		m_settings = CCDirector.sharedDirector().getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
