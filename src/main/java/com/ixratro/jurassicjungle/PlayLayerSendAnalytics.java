/*
 * Runnable that, when run, forwards the message given at construction to the shared Jungle
 * instance's sendAnalytics.
 */
package com.ixratro.jurassicjungle;

class PlayLayerSendAnalytics implements Runnable {

	private final String message;	
	final Jungle.PlayLayer layer;
	
	PlayLayerSendAnalytics(Jungle.PlayLayer playLayer, String str) {
		layer = playLayer;
		message = str;
	}

	@Override
	public void run() {
		Jungle.jungleInstance.sendAnalytics(message);						
	}

}
