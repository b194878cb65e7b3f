/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement
 * that lets the app run, with only the members the app calls. It shows and loads no real ads. */
package com.google.android.gms.ads;

import android.content.Context;

/** The SDK's start: the stand-in has nothing to set up. */
public class MobileAds {
	/**
	 * Empty, unlike the SDK's real start-up.
	 */
	public static void initialize(Context contexto) {}
}
