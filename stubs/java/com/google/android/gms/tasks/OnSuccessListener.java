/* Stand-in for Google Play services Tasks (not served): only what AndroidLauncher and the other stand-ins call. */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
