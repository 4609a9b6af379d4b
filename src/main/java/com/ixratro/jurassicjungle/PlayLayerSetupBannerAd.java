/*
 * Runnable that asks the shared Jungle instance to set up its banner ad.
 */
package com.ixratro.jurassicjungle;

class PlayLayerSetupBannerAd implements Runnable {

	final Jungle.PlayLayer layer;
	
	PlayLayerSetupBannerAd(Jungle.PlayLayer playLayer) {
		layer = playLayer;
	}

	@Override
	public void run() {
		Jungle.jungleInstance.setupBannerAd();			        					
	}

}
