package com.raldator.launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherStartsWithItsEntries() {
        LauncherActivity launcher = LauncherRun.start();
        assertNotNull(launcher.findViewById(R.id.ll_entries));
    }
}
