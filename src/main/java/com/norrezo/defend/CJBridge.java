/*
 * Static bridge between Java and native code. The native declarations are implemented in a native
 * library; Java code calls them to report ad completion, login results, purchase steps and loading
 * or toast requests. Each plain Java method forwards to one DeviceInfo method and returns its
 * result unchanged, giving the other side a flat static surface that needs no instance. The class
 * holds no state of its own.
 */
package com.norrezo.defend;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class CJBridge {
    /**
     * The native library must be loaded before the first call to any native method here, or the
     * call throws UnsatisfiedLinkError.
     */
    public static native String deviceUUID();
    public static native String bzc();
    public static native String bzx();
    public static native String rsts(String text);
    /**
     * ActionReceiver calls this for every broadcast it gets.
     */
    public static native void saveUserData();
    /**
     * Receives the type that RewardedAdManager was given in showAd, where 1 means the primary ad
     * unit and any other value means the secondary one.
     */
    public static native void adFinish(int type);
    public static native void setEndShowAd();
    public static native void setIsShowAd();
    public static native String getIAPPrdIds();
    public static native void verificationIAP(String receipt);
    public static native void finishIAP(String pid);
    public static native void iapGetPrdSuccess();
    public static native void iapGetPrdFailed();
    /**
     * RewardedAdManager treats 0 as ads disabled and refuses type 1 shows.
     */
    public static native int getAdEnable();
    /**
     * RewardedAdManager compares this against the seconds elapsed since the last type 1 show, so
     * it is read as seconds.
     */
    public static native int googleVideoInterval();
    /**
     * Compared against watch time in whole seconds; the reward passes only if the watch time is
     * strictly greater.
     */
    public static native int minAdTime();
    public static native void fbLoginSuccess(String token);
    public static native void fbLoginCancel();
    public static native void fbLoginFailed();
    public static native void googleLoginFailed();
    public static native void googleLoginCancel();
    /**
     * Receives the JSON object that GoogleLogin builds from the account id, display name and
     * email.
     */
    public static native void googleLoginSuccess(String userInfo);
    public static native void removeLoading();
    public static native void showLoading();
    public static native void showToast(String msg);
    public static native void burn();
    public static String timestamp(){
        return DeviceInfo.currentTimeSeconds();
    }
    public static String text(){
        return DeviceInfo.computeApkHash();
    }
    public static void logOutForFB(){
        DeviceInfo.logOutFacebook();
    }
    public static void logOutForGoogle(){
        DeviceInfo.logOutGoogle();
    }
    public static void loginForFB(){
        DeviceInfo.logInFacebook();
    }
    public static void loginForGoogle(){
        DeviceInfo.logInGoogle();
    }
    public static String makeUUID(){
        return DeviceInfo.randomUuid();
    }
    public static int stringLength(String input){
        return DeviceInfo.lengthOf(input);
    }
    public static String subString(String input,int leftIndex,int rightIndex){
        return DeviceInfo.substringAt(input,leftIndex,rightIndex);
    }
    public static String getHour(){
        return DeviceInfo.getHour();
    }
    public static String getYear(){
        return DeviceInfo.getYear();
    }
    public static String getMonth(){
        return DeviceInfo.getMonth();
    }
    public static String getWeedDay(){
        return DeviceInfo.getDayOfWeek();
    }
    public static String getSec(){
        return DeviceInfo.currentSecond();
    }
    public static String getAppURL(){
        return DeviceInfo.getStoreUrl();
    }
    /**
     * Checked exceptions from the package manager, digest and certificate APIs are declared rather
     * than caught, so callers must handle them.
     */
    public static String getSignature() throws PackageManager.NameNotFoundException, NoSuchAlgorithmException, CertificateException {
        return DeviceInfo.getSignatureJson();
    }
    public static void consumeIAP(String pid){
        DeviceInfo.consumePurchase(pid);
    }
    public static void requestIAPPrd(){
        DeviceInfo.queryProductDetails();
    }
    public static void step(){
        DeviceInfo.queryPurchases();
    }
    public static void initIAP(){
        DeviceInfo.initBilling();
    }
    public static void pasteboard(String s){
        DeviceInfo.copyToClipboard(s);
    }
    public static int playGoogleVideoAd(int type){
        return DeviceInfo.showRewardedAd(type);
    }
    public static int playUnityVideoAd(int type){
        return DeviceInfo.showUnityAd(type);
    }
    public static void initAds(){
        DeviceInfo.initAds();
    }
    public static void goAppUpdate(){
        DeviceInfo.openMarket();
    }
    public static void gotoReview(){
        DeviceInfo.requestReview();
    }
    public static void goAppPage(String s){
        DeviceInfo.openUrl(s);
    }
    /**
     * Same target as goAppUpdate; both open the market page through DeviceInfo.openMarket.
     */
    public static void gotoCommentApp(){
        DeviceInfo.openMarket();
    }
    public static void iapPayment(String s){
        DeviceInfo.launchPurchaseFlow(s);
    }
    public static String iapPrdNum(){
        return DeviceInfo.getProductCount();
    }
    public static String isSimulator(){
        return DeviceInfo.isEmulator();
    }
    public static String isYYJB(){
        return DeviceInfo.isRooted();
    }
    /**
     * Same as goAppPage; both forward to DeviceInfo.openUrl.
     */
    public static void openURL(String s){
        DeviceInfo.openUrl(s);
    }
    public static void email(){
        DeviceInfo.composeEmail();
    }
    /**
     * Throws if the package manager cannot find this package's info; buildVersion below does the
     * same.
     */
    public static String appVersion() throws PackageManager.NameNotFoundException {
        return DeviceInfo.getVersionName();
    }
    public static String buildVersion() throws PackageManager.NameNotFoundException {
        return DeviceInfo.getVersionCode();
    }
    public static String bundleId(){
        return DeviceInfo.getPackageName();
    }
    public static String bcp(){
        return DeviceInfo.getPackageCodePath();
    }
    public static void encryToUD(String key,String s){
        DeviceInfo.saveEncryptedPref(key,s);
    }
    public static String decryFromUD(String key){
        return DeviceInfo.getDecryptedPref(key);
    }
    public static String deviceModel(){
        return DeviceInfo.getModel();
    }
    public static String fish(){
        return DeviceInfo.getAppInfoJson();
    }
    public static int cmpToady(String ts){
        return DeviceInfo.compareToNow(ts);
    }
    public static int cmpTS(String ts1,String ts2){
        return DeviceInfo.compareDates(ts1,ts2);
    }
    public static String deviceName(){
        return DeviceInfo.getAndroidId();
    }
    public static String sysVersion(){
        return DeviceInfo.getOsVersionInfo();
    }
    public static String hardwareInfo(){
        return DeviceInfo.getHardwareJson();
    }
    public static String getDefaultLanguage(){
        return DeviceInfo.getLocaleTag();
    }
    public static Context getContext(){
        return DeviceInfo.getContext();
    }
}
