/* Stand-in for the User Messaging Platform (UMP consent, not served): only what AndroidLauncher calls. */
package com.google.android.ump;

public class FormError {
}
