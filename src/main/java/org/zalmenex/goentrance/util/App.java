package org.zalmenex.goentrance.util;

import android.app.Application;

/**
 * The application: keeps itself where the view models reach it (App.app, App.getApp()) and opens
 * the ObjectBox store when the app starts.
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
    }
}
