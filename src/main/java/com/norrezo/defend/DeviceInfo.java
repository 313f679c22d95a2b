/*
 * Static helpers that answer the game's queries about time, text, the installed package, the
 * device and its build. They also pass requests on to billing, ads, logins, reviews and outside
 * activities. Most answers come back as strings, with flags as "1" or "0" and structured data as
 * JSON from one shared Gson. Calls that need a context read the application context, activity or
 * host context held by MyApplication, so AppActivity.onCreate must have registered them first.
 * Billing, ads, logins and reviews go to their singletons, and this class keeps no state for them.
 */
package com.norrezo.defend;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class DeviceInfo {
    private static final String PREFS_NAME = "defend";
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * isRooted checks these paths in order, and the first existing file decides.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    /**
     * Whole seconds since the Unix epoch, truncated by integer division, which is the unit dayOf
     * expects.
     */
    public static String currentTimeSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Each call takes a fresh Calendar in the default time zone, so two calls in a row can fall on
     * either side of a boundary.
     */
    private static String calendarField(int field) {
        return String.valueOf(Calendar.getInstance().get(field));
    }

    public static String getYear() {
        return calendarField(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH counts from 0, so January gives "1" and December gives "12".
     */
    public static String getMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public static String getHour() {
        return calendarField(Calendar.HOUR_OF_DAY);
    }

    public static String currentSecond() {
        return calendarField(Calendar.SECOND);
    }

    /**
     * Calendar numbers the days from Sunday = 1 to Saturday = 7.
     */
    public static String getDayOfWeek() {
        return calendarField(Calendar.DAY_OF_WEEK);
    }

    /**
     * Maps a seconds timestamp to a local-day key of year*1000 + dayOfYear. Day of year never
     * exceeds 366, so the key orders days correctly across years. Example: 1 February 2024 gives
     * 2024*1000 + 32 = 2024032. Non-numeric input throws NumberFormatException.
     */
    private static int dayOf(String seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(seconds) * 1000);
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns -1, 0 or 1 by calendar day only and ignores the time of day. For example, 23:59 one
     * day against 00:01 the next gives -1, while two times on the same day give 0.
     */
    public static int compareDates(String ts1, String ts2) {
        return Integer.signum(Integer.compare(dayOf(ts1), dayOf(ts2)));
    }

    /**
     * The result is positive when ts falls on a later local day than today and negative when it
     * falls on an earlier day.
     */
    public static int compareToNow(String ts) {
        return compareDates(ts, currentTimeSeconds());
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Counts UTF-16 code units, so a character outside the Basic Multilingual Plane counts as 2.
     */
    public static int lengthOf(String input) {
        return input.length();
    }

    /**
     * The end index is exclusive, so ("hello", 1, 4) gives "ell". Indexes out of range throw
     * StringIndexOutOfBoundsException.
     */
    public static String substringAt(String input, int leftIndex, int rightIndex) {
        return input.substring(leftIndex, rightIndex);
    }

    /**
     * The copy is posted to the activity's UI thread, so it may not have happened when this method
     * returns. It needs MyApplication's activity to be set.
     */
    public static void copyToClipboard(final String s) {
        MyApplication.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) MyApplication.getAppContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", s));
            }
        });
    }

    /**
     * Looks up this app's own package; flags select extra data, as GET_SIGNATURES does for
     * getSignatureJson.
     */
    private static PackageInfo packageInfo(int flags) throws PackageManager.NameNotFoundException {
        Context context = MyApplication.getAppContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
    }

    public static String getPackageName() {
        return MyApplication.getAppContext().getPackageName();
    }

    public static String getPackageCodePath() {
        return MyApplication.getAppContext().getPackageCodePath();
    }

    public static String getVersionName() throws PackageManager.NameNotFoundException {
        return packageInfo(0).versionName;
    }

    /**
     * Reads the int versionCode field and returns it as a decimal string.
     */
    public static String getVersionCode() throws PackageManager.NameNotFoundException {
        return String.valueOf(packageInfo(0).versionCode);
    }

    public static String getStoreUrl() {
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    /**
     * Keys come out in insertion order: packageName, versionName, versionCode, apkPath. If the
     * package lookup fails, the error is logged and both version keys are left out, but the JSON
     * is still returned.
     */
    public static String getAppInfoJson() {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("packageName", getPackageName());
        try {
            info.put("versionName", getVersionName());
            info.put("versionCode", getVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(e.toString());
        }
        info.put("apkPath", getPackageCodePath());
        return gson.toJson(info);
    }

    /**
     * %02x on a byte gives two lowercase hex digits and treats negative bytes as unsigned. For
     * example, 0x0a gives "0a" and (byte) -1 gives "ff".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Computes the MD5 of the installed APK file, read in 8 KB chunks. Each pass feeds only the
     * bytes actually read into the digest. Any failure is logged and returns an empty string
     * rather than an exception.
     */
    public static String computeApkHash() {
        try (InputStream in = new FileInputStream(new File(getPackageCodePath()))) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md5.update(buffer, 0, read);
            }
            return toHex(md5.digest());
        } catch (Exception e) {
            Logger.log(e.toString());
            return "";
        }
    }

    /**
     * Builds one JSON entry per signing certificate, in the order the package manager reports
     * them, holding the subject name and a SHA-1 hex hash. Lookup, algorithm and certificate parse
     * errors propagate to the caller.
     */
    public static String getSignatureJson() throws PackageManager.NameNotFoundException, NoSuchAlgorithmException, CertificateException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        List<Map<String, String>> certificates = new ArrayList<>();
        // GET_SIGNATURES is required here; without it the signatures array is not filled.
        for (Signature signature : packageInfo(PackageManager.GET_SIGNATURES).signatures) {
            byte[] encoded = signature.toByteArray();
            X509Certificate certificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(encoded));
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("subject", certificate.getSubjectX500Principal().getName());
            // The hash covers the raw encoded signature bytes, the same bytes that were just
            // parsed as the certificate.
            entry.put("sha1", toHex(MessageDigest.getInstance("SHA-1").digest(encoded)));
            certificates.add(entry);
        }
        return gson.toJson(certificates);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidId() {
        // Settings.Secure.getString returns null when the setting is missing.
        return Settings.Secure.getString(MyApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOsVersionInfo() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The LinkedHashMap fixes the key order: brand, manufacturer, model, hardware, board.
     */
    public static String getHardwareJson() {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("brand", Build.BRAND);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("hardware", Build.HARDWARE);
        info.put("board", Build.BOARD);
        return gson.toJson(info);
    }

    /**
     * Returns the BCP 47 tag of the default locale, for example "fr-CA" for Canadian French.
     */
    public static String getLocaleTag() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * This is the host context that AppActivity sets to itself in onCreate.
     */
    public static Context getContext() {
        return MyApplication.getHostContext();
    }

    /**
     * Any one matching build property is enough, and || stops at the first match. The result is
     * the string "1" or "0".
     */
    public static String isEmulator() {
        boolean emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
        return emulator ? "1" : "0";
    }

    /**
     * A su binary at any of SU_PATHS returns "1" at once. Otherwise a build tagged test-keys
     * counts as rooted, and Build.TAGS is checked for null first.
     */
    public static String isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return "1";
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys") ? "1" : "0";
    }

    /**
     * Both methods below share this private preferences file, named by PREFS_NAME.
     */
    private static SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The value goes through AesHelper.encrypt with CJBridge.bzc() and CJBridge.bzx() before it is
     * stored. apply() updates memory at once and writes to disk in the background.
     */
    public static void saveEncryptedPref(String key, String s) {
        prefs().edit().putString(key, AesHelper.encrypt(s, CJBridge.bzc(), CJBridge.bzx())).apply();
    }

    /**
     * A missing key reads as an empty string, which is still passed to AesHelper.decrypt with the
     * same two arguments used when saving.
     */
    public static String getDecryptedPref(String key) {
        return AesHelper.decrypt(prefs().getString(key, ""), CJBridge.bzc(), CJBridge.bzx());
    }

    /**
     * From here to showRewardedAd, each method forwards to a singleton manager and holds no state
     * of its own.
     */
    public static void initBilling() {
        BillingManager.getInstance().initBillingClient();
    }

    public static void queryProductDetails() {
        BillingManager.getInstance().queryProductDetails();
    }

    /**
     * Returns the count as a decimal string.
     */
    public static String getProductCount() {
        return String.valueOf(BillingManager.getInstance().getProductCount());
    }

    public static void launchPurchaseFlow(String productId) {
        BillingManager.getInstance().launchPurchaseFlow(productId);
    }

    public static void queryPurchases() {
        BillingManager.getInstance().queryPurchases();
    }

    public static void consumePurchase(String purchaseToken) {
        BillingManager.getInstance().consumeByToken(purchaseToken);
    }

    public static void initAds() {
        RewardedAdManager.getInstance().init();
    }

    public static int showRewardedAd(int type) {
        return RewardedAdManager.getInstance().showAd(type);
    }

    public static int showUnityAd(int type) {
        return 0;
    }

    public static void logOutFacebook() {
        FacebookLogin.getInstance().logOut();
    }

    public static void logOutGoogle() {
        GoogleLogin.getInstance().signOut();
    }

    public static void logInFacebook() {
        FacebookLogin.getInstance().logIn();
    }

    public static void logInGoogle() {
        GoogleLogin.getInstance().signIn();
    }

    /**
     * Starts an ACTION_VIEW intent from the current activity. startActivity throws
     * ActivityNotFoundException if no app handles the URI.
     */
    public static void openUrl(String url) {
        MyApplication.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Uses the market: scheme for the store app, unlike the https link from getStoreUrl.
     */
    public static void openMarket() {
        openUrl("market://details?id=" + getPackageName());
    }

    /**
     * The body carries the version name and the device model; the version is left empty if the
     * lookup fails. The message/rfc822 type asks for apps that handle mail.
     */
    public static void composeEmail() {
        String version;
        try {
            version = getVersionName();
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_TEXT, "App version: " + version + "\nDevice: " + getModel());
        MyApplication.getActivity().startActivity(Intent.createChooser(intent, "Email"));
    }

    public static void requestReview() {
        ReviewHelper.getInstance().requestReview();
    }

    /**
     * Registers a new ActionReceiver on the application context for screen-off and
     * close-system-dialogs broadcasts. Every call adds another receiver, so calling this twice
     * would handle each broadcast twice.
     */
    public static void registerActionReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        MyApplication.getAppContext().registerReceiver(new ActionReceiver(), filter);
    }
}
