/* Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: a plain
 * replacement with only the members the app calls. Consent is never needed and ads may be asked for. */
package com.google.android.ump;

/** A consent form error; the stand-in never fails, so none is made. */
public class FormError {
}
