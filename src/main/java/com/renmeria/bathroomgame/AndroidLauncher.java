/*
 * Starts the game on Android inside a RelativeLayout and passes itself to the game as its
 * interstitial ad backend. An ad loads once at startup and again each time one is closed, so a
 * ready ad is usually waiting. showInterstitial posts its work to the UI thread and, if nothing is
 * loaded yet, starts a new load instead of showing.
 */
package com.renmeria.bathroomgame;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidLauncher extends AndroidApplication implements AdService {
	protected InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		RelativeLayout layout = new RelativeLayout(this);

		View gameView = initializeForView(new Bathroom(this), config);
		layout.addView(gameView);

		setContentView(layout);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Reloading on close prepares the ad for the next game over.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

			}
			@Override
			public void onAdClosed () {
				loadInterstitialAd();
			}
		});
		loadInterstitialAd();
	}

	private void loadInterstitialAd(){
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}


	@Override
	public void showInterstitial() {
		// The game calls this from its render thread, so the ad work is posted to the Android UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					loadInterstitialAd();
				}
			}
		});
	}

	@Override
	public boolean isInterstitialLoaded() {
		return interstitialAd.isLoaded();
	}
}
