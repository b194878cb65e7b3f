/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement
 * that lets the app run, with only the members the app calls. It shows and loads no real ads. */
package com.google.android.gms.ads;

import android.os.Bundle;

/** An ad request, with the extras given for the networks. */
public class AdRequest {

	final Bundle extras;

	private AdRequest(Bundle extras) {
		this.extras = extras;
	}

	public static class Builder {
		private final Bundle extras = new Bundle();

		/**
		 * Ignores the adapter and merges the extras, unlike the SDK's per-adapter bundles.
		 */
		public Builder addNetworkExtrasBundle(Class<?> adaptador, Bundle extras) {
			this.extras.putAll(extras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(extras);
		}
	}
}
