/*
 * Robolectric tests for app startup, the screen-off and dialog-close broadcasts, and the first use
 * of billing. Startup is expected to install MyApplication, set the crash reporter's device model,
 * and register the activity as both activity and host context.
 */
package com.norrezo.defend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends GameTestBase {
    @Test
    public void startSetsUpTheAppAndLoadsTheGame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(Build.MODEL, CrashReport.deviceModel);
        assertSame(activity, MyApplication.getActivity());
        assertSame(activity, MyApplication.getHostContext());
        assertEquals("loaded", CJBridge.rsts("loaded"));
        // Google login's request code is 800, the value AppActivity.onActivityResult uses to tell
        // Google results from Facebook ones.
        assertEquals(800, GoogleLogin.getInstance().requestCode);
        assertNotNull(FacebookLogin.getInstance().callbackManager);
    }

    @Test
    public void leavingTheGameSavesUserData() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Each of the two broadcasts is expected to tell the game saveUserData once.
        assertEquals("saveUserData()\nsaveUserData()\n", told());
    }

    @Test
    public void firstUseOfBillingTellsTheGameToBurn() {
        CJBridge.initIAP();
        // BillingManager is made once per class loader: whichever test used it first, the run's record holds burn()
        assertTrue(allCalls().contains("burn()\n"));
        StackHookDetector.getInstance().detect(); // returns instead of spinning
    }
}
