package org.zalmenex.goentrance.util;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * The application: keeps itself where the view models reach it (App.app, App.getApp()), opens
 * the ObjectBox store and initialises the Facebook SDK (app id from the manifest) when the app
 * starts.
 */
public class App extends Application {

    public static App app;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        ObjectBox.INSTANCE.init(this);
        FacebookSdk.sdkInitialize(this);
    }
}
