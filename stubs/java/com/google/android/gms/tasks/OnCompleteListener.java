// Stand-in for Google Play services tasks (part of a sign-in and store service, not rebuilt here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
