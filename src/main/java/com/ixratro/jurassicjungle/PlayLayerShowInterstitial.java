/*
 * Runnable that resets the stored repeat-game counter to 0, then shows the shared Jungle
 * instance's interstitial.
 */
package com.ixratro.jurassicjungle;

class PlayLayerShowInterstitial implements Runnable {
	
	final Jungle.PlayLayer layer;
	
	PlayLayerShowInterstitial(Jungle.PlayLayer playLayer) {
		layer = playLayer;
	}

	@Override
	public void run() {
		Global.putValue(Global.REPEAT_GAME_COUNT, 0);
		Jungle.jungleInstance.interstitial.show();			
	}

}
