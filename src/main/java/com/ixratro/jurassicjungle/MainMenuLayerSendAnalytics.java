/*
 * Runnable that, when run, passes the message given at construction to sendAnalytics on the shared
 * Jungle instance.
 */
package com.ixratro.jurassicjungle;

class MainMenuLayerSendAnalytics implements Runnable {
	
	private final String message;	
	final Jungle.MainMenuLayer layer;
	
	MainMenuLayerSendAnalytics(Jungle.MainMenuLayer mainMenuLayer, String str) {
		layer = mainMenuLayer;
		message = str;
	}

	@Override
	public void run() {
		Jungle.jungleInstance.sendAnalytics(message);			
	}

}
