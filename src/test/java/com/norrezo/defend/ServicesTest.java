/*
 * Robolectric tests for billing, rewarded ads and Google and Facebook login, checked against the
 * lines the game receives, read through told(). Billing answers arrive on the main looper. Setup,
 * queries and consumes succeed, and every purchase flow reports that the user cancelled.
 */
package com.norrezo.defend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class ServicesTest extends GameTestBase {
    @Test
    public void purchasesFromProductsToFinish() throws Exception {
        // Sets the product ids the test expects billing to query; two ids lead to a product count
        // of 2.
        System.setProperty("game.getIAPPrdIds", "[\"gems\",\"coins\"]");
        CJBridge.initIAP();
        // Called only to idle the main looper so the posted setup answer runs; its text is
        // ignored.
        told();
        CJBridge.requestIAPPrd();
        assertTrue(told().contains("iapGetPrdSuccess()\n"));
        assertEquals("2", CJBridge.iapPrdNum());

        // The length before the call marks where this payment's lines start.
        int before = told().length();
        CJBridge.iapPayment("gems");
        CJBridge.step();
        String payment = told().substring(before);
        assertEquals("setIsShowAd()\nsetEndShowAd()\n", payment); // the stand-in answers unpaid

        String receipt = "{\"purchaseToken\":\"token-1\",\"purchaseState\":1}";
        // A purchase built from the receipt JSON goes straight to the manager and is then consumed
        // by its token.
        BillingManager.getInstance().handlePurchase(new Purchase(receipt, "signature"));
        CJBridge.consumeIAP("token-1");
        assertTrue(told().endsWith("showLoading()\nverificationIAP(" + receipt + ")\nremoveLoading()\nfinishIAP(token-1)\n"));

        before = told().length();
        // An unknown product id and a second consume of the already finished token are each
        // expected to produce a toast.
        CJBridge.iapPayment("unknown");
        CJBridge.consumeIAP("token-1");
        assertEquals("showToast()\nremoveLoading()\nshowToast()\n", told().substring(before));
    }

    @Test
    public void rewardedAdShowsAndFinishes() throws Exception {
        // Before initAds, showing an ad returns 0, and the Unity call returns 0 here as well.
        assertEquals(0, CJBridge.playGoogleVideoAd(0));
        assertEquals(0, CJBridge.playUnityVideoAd(0));
        CJBridge.initAds();
        told();
        assertEquals(1, CJBridge.playGoogleVideoAd(0));
        told();
        Thread.sleep(1000); // the app times the ad by the wall clock
        // Advances the looper clock to match the second that was slept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("setEndShowAd()\nadFinish(0)\n", told());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2)); // the loaded ad expires and fails to show
        int before = told().length();
        CJBridge.playGoogleVideoAd(0);
        assertEquals("setEndShowAd()\n", told().substring(before));
        CJBridge.playGoogleVideoAd(0); // shows the ad loaded in its place
        told();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("setEndShowAd()\nsetEndShowAd()\nadFinish(0)\n", told().substring(before));
    }

    @Test
    public void facebookLoginSucceedsOrIsCancelled() {
        CJBridge.loginForFB();
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token"));
        CJBridge.loginForFB();
        answerLogin(Activity.RESULT_CANCELED, null);
        // Logging out adds no line to what the game is told.
        CJBridge.logOutForFB();
        assertEquals("fbLoginSuccess(fb-token)\nfbLoginCancel()\n", told());
    }

    @Test
    public void googleLoginSucceedsOrIsCancelled() {
        CJBridge.loginForGoogle();
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("id", "g-1").putExtra("email", "ann@example.com")
                .putExtra("displayName", "Ann"));
        assertTrue(told().startsWith("googleLoginSuccess("));
        CJBridge.loginForGoogle();
        answerLogin(Activity.RESULT_CANCELED, null);
        CJBridge.logOutForGoogle();
        // Only the ends are checked, because the success line carries account fields.
        assertTrue(told().endsWith(")\ngoogleLoginCancel()\n"));
    }

    /**
     * Feeds the given result back for the last intent started for result, and
     * AppActivity.onActivityResult routes it to Google or Facebook.
     */
    private void answerLogin(int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }
}
