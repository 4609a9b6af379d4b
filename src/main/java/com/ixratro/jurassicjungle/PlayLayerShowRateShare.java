/*
 * Runnable that resets the repeat count for sharing to 0, then asks the shared Jungle instance to
 * show its rate/share dialog.
 */
package com.ixratro.jurassicjungle;

class PlayLayerShowRateShare implements Runnable {
	
	final Jungle.PlayLayer layer;
	
	PlayLayerShowRateShare(Jungle.PlayLayer playLayer) {
		layer = playLayer;
	}

	@Override
	public void run() {
		Global.putValue(Global.REPEAT_GAME_COUNT_FOR_SHARE, 0);
		Jungle.jungleInstance.showRateShareDialog();						
	}

}
