// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here).
// load gives an ad for any unit id. show tells onAdShowedFullScreenContent, then, one second later,
// onUserEarnedReward and onAdDismissedFullScreenContent; all on the main looper after the call returns.
// An ad shown more than an hour after it was loaded has expired: show tells onAdFailedToShowFullScreenContent.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final long loadedAt = SystemClock.elapsedRealtime();
    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        RewardedAd ad = new RewardedAd();
        ad.mainHandler.post(() -> callback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (SystemClock.elapsedRealtime() - loadedAt > 3600_000) {
            mainHandler.post(() -> fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError()));
            return;
        }
        mainHandler.post(() -> fullScreenContentCallback.onAdShowedFullScreenContent());
        mainHandler.postDelayed(() -> {
            listener.onUserEarnedReward(new RewardItem());
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }, 1000);
    }
}
