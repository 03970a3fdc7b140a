/*
 * Lets game code show a full-screen interstitial ad and check whether one is ready.
 */
package com.renmeria.bathroomgame;

interface AdService {
    void showInterstitial();

    boolean isInterstitialLoaded();
}
