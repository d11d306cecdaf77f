/*
 * Pre-initializes the Umeng SDK with an app key and the "official" channel when the app process
 * starts.
 */
package com.ns.junyi.selvinia.app;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        UMConfigure.preInit(this,"YOUR_UMENG_APPKEY","official");
    }
}
