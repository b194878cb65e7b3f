/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement
 * that lets the app run, with only the members the app calls. It shows and loads no real ads. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** An interstitial: every load succeeds, and showing it closes it at once. */
public class InterstitialAd {

	private FullScreenContentCallback callback;

	/** Hands a loaded ad to the callback later, on the main thread. */
	public static void load(Context contexto, String id, AdRequest peticion, InterstitialAdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity actividad) {
		// Shows nothing and calls both at once; the SDK calls dismissed only when the user closes
		// it.
		if (callback != null) {
			callback.onAdShowedFullScreenContent();
			callback.onAdDismissedFullScreenContent();
		}
	}
}
