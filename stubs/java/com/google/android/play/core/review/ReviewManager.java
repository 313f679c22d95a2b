// Stand-in for Play In-App Review (a store service, not rebuilt here).
// requestReviewFlow succeeds with a ReviewInfo; launchReviewFlow starts the review screen, an activity for the
// action com.google.android.play.core.review.REVIEW, and completes.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo(), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        activity.startActivity(new Intent("com.google.android.play.core.review.REVIEW"));
        return new Task<>(null, null);
    }
}
