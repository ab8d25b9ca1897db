package com.raldator.launcher;

import android.app.Activity;

import org.junit.Test;
import org.zgjm.AlmanacServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (see README): launches the launcher, draws it into
 * target/screenshots/launcher.png and, given -Dentry=TEXT, taps that entry and draws the screen
 * that opens into target/screenshots/entry.png. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherScreenshot {

    @Test
    public void run() throws Exception {
        System.setProperty("almanac.base", AlmanacServer.start().base());
        LauncherActivity launcher = LauncherRun.start();
        System.out.println("drawn: " + LauncherRun.draw(launcher, "launcher").getAbsolutePath());
        String entry = System.getProperty("entry");
        if (entry != null && !entry.isEmpty()) {
            Activity opened = LauncherRun.tap(launcher, entry);
            System.out.println("drawn: " + LauncherRun.draw(opened, "entry").getAbsolutePath());
        }
    }
}
