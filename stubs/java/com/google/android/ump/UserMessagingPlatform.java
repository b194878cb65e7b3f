/* Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: a plain
 * replacement with only the members the app calls. Consent is never needed and ads may be asked for. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/** The consent forms: none is required, and the privacy options form closes at once. */
public class UserMessagingPlatform {

	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError error);
	}

	public static ConsentInformation getConsentInformation(Context contexto) {
		return new ConsentInformation();
	}

	public static void loadAndShowConsentFormIfRequired(Activity actividad, OnConsentFormDismissedListener listener) {
		listener.onConsentFormDismissed(null);
	}

	public static void showPrivacyOptionsForm(Activity actividad, OnConsentFormDismissedListener listener) {
		// No form is shown and dismissal is reported at once, unlike the SDK.
		listener.onConsentFormDismissed(null);
	}
}
