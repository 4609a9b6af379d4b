/*
 * Represents one moving ring with a random colour, built from eight animation frames cut from a
 * single image strip. The constructor picks the type, loads the matching asset through the
 * director's activity and keeps one CCSprite per frame. Callers then set screen size, scale and
 * position, draw frames through getSprite, and hit-test with GetRingRect. The nested classes only
 * hold int constants that other classes use as codes.
 */
package com.ixratro.jurassicjungle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Ring {
	
	/**
	 * Codes 0 to 5 cover Global.RING_KINDS_COUNT, which is 6, and LandRing reuses them to pick its
	 * landed image.
	 */
	public class RINGTYPE
	{
		public static final int BLUE_TYPE_RING = 0;
		public static final int RED_TYPE_RING = 1;
		public static final int FUCHSIA_TYPE_RING = 2;
		public static final int GREEN_TYPE_RING = 3;
		public static final int LIGHTBLUE_TYPE_RING = 4;
		public static final int YELLOW_TYPE_RING = 5;
	};
	
	public class LAND_PILLAR_POSITION
	{		
		public static final int FIRST_PILLAR = 0;
		public static final int SECOND_PILLAR = 1;
		public static final int THIRD_PILLAR = 2;
	};
	
	public class MOVE_DIRECTION
	{
		public static final int LEFT_DIRECTION = 0;
		public static final int MIDDLE_DIRECTION = 1;
		public static final int RIGHT_DIRECTION = 2;
		public static final int TRASH_DIRECTION = 3;
	};
	
	/* sound type */
	public class SOUNDTYPE
	{
		public static final int BACK_SOUND = 0;
		public static final int THROW_SOUND = 1;
		public static final int SUCCESS_VERTICAL_SOUND = 2;
		public static final int SUCCESS_ROW_SOUND = 3;
	};
	
	ArrayList<CCSprite> m_pRingArray;
	
	float m_rScaleX;
	float m_rScaleY;
	int m_nFrameNum;
	String m_strFileName;
	int m_nType;
	
	CGPoint m_position;
	LAND_PILLAR_POSITION m_nLandPosition;
	
	int m_nScreenWidth;
	int m_nScreenHeight;
	
	public Ring(float scaleX, float scaleY, int nFrameNum)
	{
		m_pRingArray = new ArrayList<CCSprite>();
		m_nFrameNum = nFrameNum;
		m_rScaleX = scaleX;
		m_rScaleY = scaleY;
		// Make ring frame array
		makeRingArray();
	}
	
	private void makeRingArray()
	{
		// Math.random()*100 lies in [0,100), % 6 brings it into [0,6), and round gives 0 to 6; the
		// final % 6 folds 6 back to 0. For example, 0.557 gives 55.7, then 1.7, then type 2, while
		// 0.59 gives 59, then 5, then 5.
		m_nType = (int)Math.round(Math.random() * 100 % Global.RING_KINDS_COUNT) % Global.RING_KINDS_COUNT;
		
		CCSprite tmp_sp;
		
		switch(m_nType)
		{
		case RINGTYPE.BLUE_TYPE_RING:
			m_strFileName = "gfx/ring_blue.png";
			break;
		case RINGTYPE.RED_TYPE_RING:
			m_strFileName = "gfx/ring_red.png";
			break;
		case RINGTYPE.FUCHSIA_TYPE_RING:
			m_strFileName = "gfx/ring_violett.png";
			break;
		case RINGTYPE.GREEN_TYPE_RING:
			m_strFileName = "gfx/ring_green.png";
			break;
		case RINGTYPE.LIGHTBLUE_TYPE_RING:
			m_strFileName = "gfx/ring_tuerkis.png";
			break;
		case RINGTYPE.YELLOW_TYPE_RING:
			m_strFileName = "gfx/ring_yellow.png";
			break;
		}
		
		Bitmap sourceBitmap = null;
		try {
			InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(m_strFileName);
			sourceBitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The image is stretched to a 1024x128 strip so it splits evenly into eight 128x128
		// frames, whatever its original size.
		Bitmap numBitmap = Bitmap.createScaledBitmap(sourceBitmap, 1024, 128, true);
		
		for (int each = 0; each < 8; ++each){
			// Frame i is cut at x = i*128; for example, frame 3 starts at x = 384.
			sourceBitmap = Bitmap.createBitmap(numBitmap, ((each) % 8) * 128, 0, 128, 128);
			tmp_sp = CCSprite.sprite(sourceBitmap);
			m_pRingArray.add(tmp_sp);			
		}
		sourceBitmap.recycle();
		numBitmap.recycle();		
	}
	
	/* Set screen size */
	public void setScreenSize(int nWidth, int nHeight)
	{
		m_nScreenWidth = nWidth;
		m_nScreenHeight = nHeight;
	}
	
	/* Scale all ring frame sprites */
	public void setReduceScaleRing(float rScaleX, float rScaleY)
	{
		// Only the sprites change size; m_rScaleX and m_rScaleY keep their constructor values, so
		// GetRingRect still uses the original scale.
		int nCount = m_pRingArray.size();
		for(int nIdx = 0; nIdx < nCount; nIdx++)
		{
			m_pRingArray.get(nIdx).setScaleX(rScaleX);
			m_pRingArray.get(nIdx).setScaleY(rScaleY);
		}
	}
	
	/* Set Ring Position */
	public void ringSetPosition(CGPoint pt)
	{
		// Builds a new point, so later changes to the caller's pt do not move the ring.
		m_position = CGPoint.ccp(pt.x, pt.y);
	}
	
	/* Get Ring Position */
	public CGPoint getRingPosition()
	{
		return m_position;
	}
	
	/* Get Ring Type */
	public int getRingType()
	{
		return m_nType;
	}
	
	/* Get Ring Sprite */
	public CCSprite getSprite(int nFrame)
	{
		// Frame numbers wrap every 8, so frame 10 returns sprite 2. A negative frame gives a
		// negative index, which ArrayList.get rejects.
		int nIdx = nFrame % 8;
		return m_pRingArray.get(nIdx);
	}
	
	/* Get Ring Rect */
	public CGRect GetRingRect()
	{
		// Frame 0's position stands for the whole ring, so every frame must be placed at the same
		// point for the rect to be correct.
		CCSprite sp = m_pRingArray.get(0);
		CGPoint point = CGPoint.ccp(sp.getPosition().x, sp.getPosition().y);
		// Flips y from cocos2d's bottom-left origin to a top-left one; with height 480, y = 100
		// becomes 380. setScreenSize must run first, otherwise the height is 0.
		point.y = m_nScreenHeight - point.y;
		int nW = (int)(sp.getContentSize().getWidth() * m_rScaleX);
		int nH = (int)(sp.getContentSize().getHeight() * m_rScaleY);
		// A 128-pixel frame at scale 0.5 gives nW = 64, so the rect spans px-32 to px+32. Sizes
		// are truncated to int before halving.
		return CGRect.make(point.x - nW / 2.0f, point.y - nH / 2.0f, nW, nH);
	}
}
