package com.eldetix.app.common;

import android.app.Application;
import android.content.Context;

/**
 * The application: holds the process-wide context and whether the cloud-phone SDK's engine has
 * loaded.
 */
public class MainApplication extends Application {

    public static MainApplication application;
    public static MainApplication instance;
    public static Context appContext;
    public static Context context;
    /** True once the SDK reports that its engine loaded; MainActivity closes without it. */
    public static volatile boolean soLoaded = false;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        instance = this;
        appContext = getApplicationContext();
        context = appContext;
    }

    /** The SDK's pre-load result: code 0 means the engine is loaded. */
    public static void onPreLoad(int code, String message) {
        soLoaded = code == 0;
    }
}
