/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement
 * that lets the app run, with only the members the app calls. It shows and loads no real ads. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** The result of an interstitial load. */
public abstract class InterstitialAdLoadCallback {
	public void onAdLoaded(InterstitialAd ad) {}
	public void onAdFailedToLoad(LoadAdError error) {}
}
