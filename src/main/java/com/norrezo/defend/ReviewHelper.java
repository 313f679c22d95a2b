/*
 * Shows the Google Play in-app review prompt through one shared instance. requestReview first asks
 * the ReviewManager for a ReviewInfo. Only when that task succeeds does it launch the review flow
 * on the current AppActivity. Both outcomes are logged.
 */
package com.norrezo.defend;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.cocos2dx.cpp.AppActivity;

public class ReviewHelper {
    private ReviewHelper() {
    }

    public static ReviewHelper getInstance() {
        return INSTANCE;
    }

    private static final ReviewHelper INSTANCE = new ReviewHelper();
    /**
     * Both steps are asynchronous, and the launched flow's completion is logged whether or not a
     * review was actually shown.
     */
    public void requestReview() {
        AppActivity app = MyApplication.getActivity();
        ReviewManager manager = ReviewManagerFactory.create(app);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener((requestTask) -> {
            if (requestTask.isSuccessful()) {
                Logger.log(StringDecoder.decrypt("",""));
                Task<Void> flow = manager.launchReviewFlow(app, requestTask.getResult());
                flow.addOnCompleteListener((flowTask) -> {
                    Logger.log(StringDecoder.decrypt("",""));
                });
            } else {
                Logger.log(StringDecoder.decrypt("",""));
                ((ReviewException)requestTask.getException()).getErrorCode();
            }

        });
    }
}
