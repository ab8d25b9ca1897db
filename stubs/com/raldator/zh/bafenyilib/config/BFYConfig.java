/*
 * Stand-in for the maker's SDK configuration (not served by any registry): it holds the
 * application, which the host's Application hands in at start.
 */
package com.raldator.zh.bafenyilib.config;

import android.app.Application;

public class BFYConfig {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
