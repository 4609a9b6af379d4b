/*
 * Runnable that, when run, sends the message given at construction through the shared Jungle
 * instance's sendAnalytics.
 */
package com.ixratro.jurassicjungle;

class SecondLayerSendAnalytics implements Runnable {
	
	private final String message;	
	final Jungle.SecondLayer layer;
	
	SecondLayerSendAnalytics(Jungle.SecondLayer secondLayer, String str) {
		layer = secondLayer;
		message = str;
	}

	@Override
	public void run() {
		Jungle.jungleInstance.sendAnalytics(message);				
	}

}
