package com.raldator.launcher;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import org.litepal.LitePal;

/**
 * The host's part at start: the SDK, utilcodex and LitePal get the application before any module
 * is opened.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BFYConfig.init(this);
        Utils.init(this);
        LitePal.initialize(this);
    }
}
