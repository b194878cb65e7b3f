/* Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: a plain
 * replacement with only the members the app calls. Consent is never needed and ads may be asked for. */
package com.google.android.ump;

/** The parameters of a consent update. */
public class ConsentRequestParameters {

	public static class Builder {
		public ConsentRequestParameters build() {
			return new ConsentRequestParameters();
		}
	}
}
