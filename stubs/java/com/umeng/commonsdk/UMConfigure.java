package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's configuration entry (the SDK is not served by a package
 * registry). It records what the app hands it and sends nothing.
 */
public final class UMConfigure {
    public static String preInitKey;
    public static String channel;
    public static Boolean policyGranted;
    public static String initKey;
    public static boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
        preInitKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    /**
     * deviceType and pushSecret are ignored here, unlike the SDK, which uses them at start.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initKey = appKey;
        UMConfigure.channel = channel;
        initialized = true;
    }
}
