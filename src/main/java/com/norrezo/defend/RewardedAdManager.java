/*
 * Singleton that loads and shows rewarded video ads for two ad units: type 1 selects the primary
 * unit and any other value the secondary. init reads the unit ids, initializes the ads SDK on the
 * UI thread, then preloads one ad per type. showAd displays the loaded ad, and each dismissal or
 * show failure loads a fresh one. Type 1 shows are rate-limited by a last-play time in seconds
 * kept in encrypted preferences. A reward reaches native code only if it was earned after a long
 * enough watch, and the shared timing fields reset on dismissal.
 */
package com.norrezo.defend;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.cocos2dx.cpp.AppActivity;

public class RewardedAdManager {
    private RewardedAd rewardedAdPrimary;
    private RewardedAd rewardedAdSecondary;

    private String adUnitIdPrimary;
    private String adUnitIdSecondary;

    /**
     * Preference key holding the last type 1 show time as epoch seconds in decimal text.
     */
    public static final String lastPlayKey = StringDecoder.decrypt("","");
    private int currentAdType;

    /**
     * Both times are epoch seconds, with 0 meaning not yet recorded; the reward check requires
     * both to be set.
     */
    private long showStartTime = 0L;
    private long rewardEarnedTime = 0L;
    private boolean rewardEarned = false;

    private RewardedAdManager(){
    }
    private static final RewardedAdManager instance = new RewardedAdManager();
    public static RewardedAdManager getInstance(){
        return instance;
    }

    public String getAdUnitId(int type){
        // Any type other than 1 maps to the secondary unit, so 0 and 2 behave alike.
        return type == 1 ? adUnitIdPrimary : adUnitIdSecondary;
    }
    /**
     * The slot is cleared before loading so showAd cannot reuse an ad that was already shown. It
     * stays null until onAdLoaded, and stays null after a load failure because nothing here
     * retries.
     */
    public void loadAd(final String adUnitId, final int type){
        AppActivity activity = MyApplication.getActivity();
        if(type == 1){
            this.rewardedAdPrimary = null;
        }else{
            this.rewardedAdSecondary = null;
        }
        RewardedAd.load(activity, adUnitId,
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        if(type == 1){
                            rewardedAdPrimary = ad;
                            Logger.log(StringDecoder.decrypt("",""));
                        }else {
                            rewardedAdSecondary = ad;
                            Logger.log(StringDecoder.decrypt("",""));
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError e) {
                        Logger.log(StringDecoder.decrypt("", ""));
                        Logger.log(e.toString());
                    }
                });
    }
    public void init(){
        this.adUnitIdPrimary = StringDecoder.decrypt("", "");
        this.adUnitIdSecondary = StringDecoder.decrypt("", "");
        MyApplication.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MobileAds.initialize(MyApplication.getActivity(), new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        Logger.log(StringDecoder.decrypt("",""));
                        // Both ads load only after SDK initialization completes, so showAd returns
                        // 0 until then.
                        loadAd(getAdUnitId(1), 1);
                        loadAd(getAdUnitId(0), 0);
                        }
                    });
            }
        });

    }

    /**
     * Returns 0 when no ad is loaded or, for type 1, when too little time has passed or ads are
     * disabled. Returns 1 when a show was started; the reward outcome arrives later through
     * adFinish.
     */
    public int showAd(final int type){
        this.currentAdType = type;
        final RewardedAd ad = type == 1 ? rewardedAdPrimary : rewardedAdSecondary;
        if (ad == null) {
            Logger.log(StringDecoder.decrypt("",""));
            return 0;
        }
        if(type == 1){
            String lastPlayTimeStr = DeviceInfo.getDecryptedPref(lastPlayKey);
            // With no stored time a fallback string is parsed instead; Long.parseLong throws
            // NumberFormatException if that text is not a whole number.
            if(lastPlayTimeStr.length() <= 0){
                lastPlayTimeStr= StringDecoder.decrypt("","");
            }
            long lastPlayTime = Long.parseLong(lastPlayTimeStr);
            long curTime = System.currentTimeMillis()/1000;
            // Example: a last play stored as 1000 and a current time of 1100 give an interval of
            // 100; with googleVideoInterval at 120, the show is refused.
            long interval = curTime - lastPlayTime;
            if(interval < CJBridge.googleVideoInterval() || CJBridge.getAdEnable() == 0){
                Logger.log(StringDecoder.decrypt("", ""));
                return 0;
            }
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback(){
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();

                Logger.log(StringDecoder.decrypt("",""));
                CJBridge.setEndShowAd();

                // Example: shown at 500 and rewarded at 530 gives 30, which passes only if
                // minAdTime is below 30. With no reward, rewardEarnedTime is 0 and the value goes
                // negative, which the guards below reject.
                int watchTime = (int)(rewardEarnedTime - showStartTime);
                Logger.log(StringDecoder.decrypt("",""), watchTime);

                if(rewardEarned && showStartTime > 0 && rewardEarnedTime > 0 && watchTime > CJBridge.minAdTime()){
                    Logger.log(StringDecoder.decrypt("",""));
                    MyApplication.getActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the GL thread so native code receives the reward there.
                            CJBridge.adFinish(currentAdType);
                        }
                    });
                }

                loadAd(getAdUnitId(type), type);

                // Resetting here keeps times from one show from passing the check for the next.
                rewardEarned = false;
                showStartTime = 0L;
                rewardEarnedTime = 0L;

            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Logger.log(StringDecoder.decrypt("",""));
                Logger.log(adError.toString());
                CJBridge.setEndShowAd();
                if(type == 1){
                    // Clearing the stored time sends the next type 1 attempt down the fallback
                    // path above, instead of making it wait out the interval for a show that never
                    // happened.
                    DeviceInfo.saveEncryptedPref(lastPlayKey, "");
                }
                loadAd(getAdUnitId(type), type);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                Logger.log(StringDecoder.decrypt("",""));
                showStartTime = System.currentTimeMillis()/1000;
            }
        });
        // The last-play time is written before the show starts, so the attempt counts toward the
        // interval even if the user leaves early; only a show failure clears it.
        if(type == 1){
            long curTime = System.currentTimeMillis() / 1000;
            DeviceInfo.saveEncryptedPref(lastPlayKey, String.valueOf(curTime));
        }

        // show is posted to the UI thread after the callback is attached, so this method returns 1
        // before the ad appears.
        MyApplication.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad.show(MyApplication.getActivity(), new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        Logger.log(StringDecoder.decrypt("",""));
                        rewardEarnedTime = System.currentTimeMillis() / 1000;
                        rewardEarned = true;
                    }
                });
            }
        });

        return 1;
    }
}
