/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement
 * that lets the app run, with only the members the app calls. It shows and loads no real ads. */
package com.google.android.gms.ads;

/** Events of a full screen ad; each does nothing unless overridden. */
public abstract class FullScreenContentCallback {
	public void onAdDismissedFullScreenContent() {}
	public void onAdFailedToShowFullScreenContent(AdError error) {}
	public void onAdShowedFullScreenContent() {}
}
