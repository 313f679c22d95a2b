/*
 * Robolectric tests that call the CJBridge entry points and check the answers against the
 * platform, the installed test package and the intents the activity started. GameTestBase starts
 * AppActivity before each test, so calls that need the activity have it. Idling the looper lets
 * posted work finish before the checks.
 */
package com.norrezo.defend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HexFormat;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfoTest extends GameTestBase {
    private static final String PACKAGE = "com.norrezo.defend";

    @Test
    public void clockGivesUnixSecondsAndCalendarFields() {
        long now = System.currentTimeMillis() / 1000;
        // The one-second tolerance covers a second boundary between the two clock reads.
        assertEquals(now, Long.parseLong(CJBridge.timestamp()), 1);
        Calendar calendar = Calendar.getInstance();
        assertEquals(String.valueOf(calendar.get(Calendar.YEAR)), CJBridge.getYear());
        assertEquals(String.valueOf(calendar.get(Calendar.MONTH) + 1), CJBridge.getMonth());
        assertEquals(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), CJBridge.getHour());
        assertEquals(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)), CJBridge.getWeedDay());
        // Only the range is checked, since the second can change between reads.
        int second = Integer.parseInt(CJBridge.getSec());
        assertTrue(second >= 0 && second < 60);
    }

    @Test
    public void calendarDaysCompareEarlierSameAndLater() {
        long day = 24 * 3600;
        long now = System.currentTimeMillis() / 1000;
        assertEquals(-1, CJBridge.cmpTS(String.valueOf(now - day), String.valueOf(now)));
        assertEquals(0, CJBridge.cmpTS(String.valueOf(now), String.valueOf(now)));
        // 400 days ahead always lies in a later year, so the year part of the day key alone makes
        // it larger.
        assertEquals(1, CJBridge.cmpTS(String.valueOf(now + 400 * day), String.valueOf(now)));
        assertEquals(-1, CJBridge.cmpToady(String.valueOf(now - 400 * day)));
        assertEquals(0, CJBridge.cmpToady(String.valueOf(now)));
        assertEquals(1, CJBridge.cmpToady(String.valueOf(now + day)));
    }

    @Test
    public void textHelpersAndPasteboard() {
        String uuid = CJBridge.makeUUID();
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertEquals(5, CJBridge.stringLength("hello"));
        assertEquals("ell", CJBridge.subString("hello", 1, 4));
        CJBridge.pasteboard("copied");
        // Runs the copy that was posted to the main looper before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void appIdentity() throws Exception {
        assertEquals(PACKAGE, CJBridge.bundleId());
        // Expects the test package's version name 1.0 and version code 1.
        assertEquals("1.0", CJBridge.appVersion());
        assertEquals("1", CJBridge.buildVersion());
        assertEquals(activity.getPackageCodePath(), CJBridge.bcp());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, CJBridge.getAppURL());
        JsonObject info = JsonParser.parseString(CJBridge.fish()).getAsJsonObject();
        assertEquals(PACKAGE, info.get("packageName").getAsString());
        assertEquals("1.0", info.get("versionName").getAsString());
        assertEquals("1", info.get("versionCode").getAsString());
        assertEquals(CJBridge.bcp(), info.get("apkPath").getAsString());

        byte[] apk = Files.readAllBytes(Paths.get(CJBridge.bcp()));
        // HexFormat prints lowercase pairs, the same form the app's hex uses, and the file hashed
        // is the APK path reported by bcp.
        assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(apk)), CJBridge.text());

        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(PACKAGE, 0);
        // Gives the package one signature from the test resource cert.der and reinstalls the
        // package so the package manager returns it.
        packageInfo.signatures = new Signature[] {new Signature(getClass().getResourceAsStream("/cert.der").readAllBytes())};
        shadowOf(packageManager).installPackage(packageInfo);
        // One certificate gives a one-element array, with subject before sha1 and no spaces.
        assertEquals("[{\"subject\":\"CN=Test Signer\",\"sha1\":\"81a33a6b9a1a5a700aecee770471da0ff17b70ef\"}]",
                CJBridge.getSignature());
    }

    @Test
    public void deviceFacts() {
        // Both values are set before the calls so the expected answers are known.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Locale.setDefault(Locale.CANADA_FRENCH);
        assertEquals(Build.MODEL, CJBridge.deviceModel());
        assertEquals("a1b2c3", CJBridge.deviceName());
        assertEquals(Build.VERSION.RELEASE, CJBridge.sysVersion());
        JsonObject hardware = JsonParser.parseString(CJBridge.hardwareInfo()).getAsJsonObject();
        assertEquals(Build.BRAND, hardware.get("brand").getAsString());
        assertEquals(Build.BOARD, hardware.get("board").getAsString());
        // Canadian French becomes the BCP 47 tag fr-CA.
        assertEquals("fr-CA", CJBridge.getDefaultLanguage());
        // The context handed out is the activity itself.
        assertSame(activity, CJBridge.getContext());
    }

    @Test
    public void emulatorAndRootChecks() {
        // With release-keys and the default build values, both checks are expected to return "0".
        // The root check also relies on no su file existing at the checked paths.
        ShadowBuild.setTags("release-keys");
        assertEquals("0", CJBridge.isSimulator());
        assertEquals("0", CJBridge.isYYJB());
        // A fingerprint starting with generic and the test-keys tag make each check return "1".
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:14/UE1A/1:userdebug/dev-keys");
        ShadowBuild.setTags("test-keys");
        assertEquals("1", CJBridge.isSimulator());
        assertEquals("1", CJBridge.isYYJB());
    }

    @Test
    public void storeAndLinksStartTheirIntents() {
        // Both the update and the comment shortcuts are expected to open the store page through
        // the market: scheme.
        CJBridge.goAppUpdate();
        assertViewed("market://details?id=" + PACKAGE);
        CJBridge.gotoCommentApp();
        assertViewed("market://details?id=" + PACKAGE);
        CJBridge.goAppPage("https://example.com/page");
        assertViewed("https://example.com/page");
        CJBridge.openURL("https://example.com/url");
        assertViewed("https://example.com/url");

        // The email intent arrives wrapped in a chooser, so the mail intent is read from
        // EXTRA_INTENT.
        CJBridge.email();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("App version: 1.0\nDevice: " + Build.MODEL, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Takes the next started activity in order, so each call consumes one recorded intent.
     */
    private void assertViewed(String uri) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void reviewLaunchesTheReviewFlow() {
        CJBridge.gotoReview();
        // The review flow starts from posted work, so the looper is idled before the started
        // intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.google.android.play.core.review.REVIEW", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
