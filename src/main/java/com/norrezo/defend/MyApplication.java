/*
 * Application subclass holding static references used across the app. It keeps the application
 * context captured at startup, plus a host context and the game activity that other code must set.
 * onCreate stores the context, starts crash reporting with the device model, and registers the
 * broadcast receiver through DeviceInfo.
 */
package com.norrezo.defend;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.cpp.AppActivity;

public class MyApplication extends Application {
    private static Context appContext;
    private static Context hostContext;
    /**
     * Null until setActivity is called; every helper that calls getActivity depends on that having
     * happened.
     */
    private static AppActivity activity;

    public static Context getHostContext() {
        return hostContext;
    }

    public static Context getAppContext(){
        return appContext;
    }

    public static AppActivity getActivity() {
        return activity;
    }

    public static void setHostContext(Context hostContext) {
        MyApplication.hostContext = hostContext;
    }

    public static void setActivity(AppActivity activity) {
        MyApplication.activity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        Logger.log(StringDecoder.decrypt("", ""));
        CrashReport.initCrashReport(getApplicationContext(), StringDecoder.decrypt("", ""), false);
        CrashReport.setDeviceModel(this.getApplicationContext(), DeviceInfo.getModel());
        DeviceInfo.registerActionReceiver();
    }


}
