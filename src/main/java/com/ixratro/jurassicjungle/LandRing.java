/*
 * Builds the sprite for a ring that has landed, choosing the image by ring type. Each instance
 * also stores that type and a one-way added flag. Type codes come from Ring.RINGTYPE, so a
 * LandRing matches the colour of the moving Ring it replaces.
 */
package com.ixratro.jurassicjungle;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class LandRing {
	CCSprite			m_pSprite;
	CGPoint				m_nPosition;
	/**
	 * Starts false and only setAddFlag changes it, and only to true.
	 */
	boolean				m_bAddedFlag;
	int					m_nType;
	
	/* Constructor */
	public LandRing(int nType)
	{
		// A type outside 0..5 matches no case and leaves m_pSprite null, so setScaleLandRing would
		// then throw NullPointerException.
		switch(nType)
		{
		case Ring.RINGTYPE.BLUE_TYPE_RING:
			m_pSprite = CCSprite.sprite("gfx/ring_blue_land.png");			
			break;
		case Ring.RINGTYPE.RED_TYPE_RING:
			m_pSprite = CCSprite.sprite("gfx/ring_red_land.png");
			break;
		case Ring.RINGTYPE.FUCHSIA_TYPE_RING:
			m_pSprite = CCSprite.sprite("gfx/ring_violett_land.png");
			break;
		case Ring.RINGTYPE.GREEN_TYPE_RING:
			m_pSprite = CCSprite.sprite("gfx/ring_green_land.png");
			break;
		case Ring.RINGTYPE.LIGHTBLUE_TYPE_RING:
			m_pSprite = CCSprite.sprite("gfx/ring_tuerkis_land.png");
			break;
		case Ring.RINGTYPE.YELLOW_TYPE_RING:
			m_pSprite = CCSprite.sprite("gfx/ring_yellow_land.png");
			break;
		}
		m_nType = nType;		
		m_bAddedFlag = false;
	}
	
	/* Return ring type */
	public int getType()
	{
		return m_nType;
	}
	
	/* Set added flag */
	public void setAddFlag()
	{
		m_bAddedFlag = true;
	}
	
	/* Check added flag */
	public boolean checkAdd()
	{
		return m_bAddedFlag;
	}
	
	/* Set Landed Ring Size */
	public void setScaleLandRing(float rScaleX, float rScaleY)
	{
		m_pSprite.setScaleX(rScaleX);
		m_pSprite.setScaleY(rScaleY);
	}
}
