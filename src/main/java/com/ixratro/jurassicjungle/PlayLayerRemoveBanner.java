/*
 * Runnable that restarts background music if it has stopped, sound is on and calls are not
 * flagged, then removes the banner through the shared Jungle instance.
 */
package com.ixratro.jurassicjungle;

class PlayLayerRemoveBanner implements Runnable {
	
	final Jungle.PlayLayer layer;
	
	PlayLayerRemoveBanner(Jungle.PlayLayer playLayer) {
		layer = playLayer;
	}

	@Override
	public void run() {
		
		if(!Jungle.m_pMusicPlayer.isPlaying() && Global.isSoundOn == true && Global.isCallEnable == false){								
			Jungle.m_pMusicPlayer.start();
		}            							
		Jungle.jungleInstance.removeBanner();
	}

}
