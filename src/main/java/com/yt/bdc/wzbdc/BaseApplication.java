/*
 * Sets up app-wide services at startup and starts or stops a floating overlay service as the app's
 * process moves into or out of the foreground. onCreate initializes the QR, RPSDK and crash-report
 * libraries, builds one shared OkHttpClient and registers lifecycle callbacks. When an activity
 * starts while the process is foreground and CanShowFloat is set, FloatingActionService is
 * started. When an activity stops and the process is no longer foreground, that service is
 * stopped. Static fields are the shared state: flags, the last started activity name, and layout
 * params that the service reads through getmFloatingLayoutParams.
 */
package com.yt.bdc.wzbdc;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.view.WindowManager;

import com.alibaba.security.rp.RPSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseApplication extends Application {
    /**
     * Passed as the third argument to the crash-report init, so it sets that library's test/debug
     * mode.
     */
    public static boolean isTest=false;
    /**
     * Gates whether onActivityStarted starts the overlay service; nothing in this class sets it to
     * true.
     */
    public static boolean CanShowFloat = false;
    /**
     * Cleared just before the overlay service starts and set when the app leaves the foreground,
     * so other code can tell whether the overlay should keep running.
     */
    public static boolean CloseRunnable = false;
    /**
     * One params object for the whole process; FloatingActionService fills it in and adds its
     * button with it, so values persist across service restarts.
     */
    public static WindowManager.LayoutParams mFloatingLayoutParams = new WindowManager.LayoutParams();
    public static OkHttpClient okHttpClient;
    /**
     * Rebuilt on each foreground activity start and reused by onActivityStopped, so stopService
     * targets the same component that was started.
     */
    public static Intent mIntent;

    public static String showText = "";
    /**
     * Holds the local class name of the most recently started activity.
     */
    public static String START_ACTIVITY = "";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here rather than in onCreate so classes from secondary dex files can load
        // before any other startup code runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZXingLibrary.initDisplayOpinion(this);
        RPSDK.initialize(this);
        // Connect timeout is 5000 ms (5 s); read timeout is 300 * 1000 ms = 300 s, which allows
        // long server responses.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(300 * 1000, TimeUnit.MILLISECONDS)
                .build();
        // Registers this client with OkHttpUtils so requests made through that helper use the same
        // timeouts.
        OkHttpUtils.getInstance(okHttpClient);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID",isTest);
        monitorActivityLifecycle();
    }

    public WindowManager.LayoutParams getmFloatingLayoutParams()
    {
        return mFloatingLayoutParams;
    }
    private void monitorActivityLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                BaseApplication.START_ACTIVITY = activity.getLocalClassName();
                // The callback runs for every activity start, so the foreground check keeps the
                // service from starting while the process is only in the background.
                if (isRunningForeground()) {
                    mIntent = new Intent(BaseApplication.this, FloatingActionService.class);
                    if(CanShowFloat){
                        BaseApplication.CloseRunnable=false;
                        startService(mIntent);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Stops the service only when no foreground process with this app's name remains,
                // not on every single activity stop.
                if (!isRunningForeground()) {
                    BaseApplication.CloseRunnable=true;
                    stopService(mIntent);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Scans the running processes and returns true only when one at IMPORTANCE_FOREGROUND has the
     * same process name as this app; otherwise it returns false, including when the list is empty.
     */
    public boolean isRunningForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcessInfo.processName.equals(getApplicationInfo().processName)) {
                    return true;
                }
            }

        }
        return false;
    }
}
