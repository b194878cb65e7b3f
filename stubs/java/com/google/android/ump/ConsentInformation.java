/* Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: a plain
 * replacement with only the members the app calls. Consent is never needed and ads may be asked for. */
package com.google.android.ump;

import android.app.Activity;

/** The user's consent state: up to date at once, with no form needed. */
public class ConsentInformation {

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError error);
	}

	public void requestConsentInfoUpdate(Activity actividad, ConsentRequestParameters parametros,
			OnConsentInfoUpdateSuccessListener exito, OnConsentInfoUpdateFailureListener fallo) {
		exito.onConsentInfoUpdateSuccess();
	}

	public boolean canRequestAds() {
		// Always true here; the SDK answers from the stored consent status.
		return true;
	}
}
