/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement
 * that lets the app run, with only the members the app calls. It shows and loads no real ads. */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size: the width asked, 50 dp high. */
public class AdSize {

	private final int anchoDp;
	private final int altoDp = 50;

	private AdSize(int anchoDp) {
		this.anchoDp = anchoDp;
	}

	/**
	 * Height fixed at 50 dp; the SDK derives it from width and device.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context contexto, int anchoDp) {
		return new AdSize(anchoDp);
	}

	public int getHeightInPixels(Context contexto) {
		return Math.round(altoDp * contexto.getResources().getDisplayMetrics().density);
	}

	@Override
	public String toString() {
		return anchoDp + "x" + altoDp;
	}
}
