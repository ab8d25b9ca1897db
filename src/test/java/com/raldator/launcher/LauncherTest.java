/*
 * Checks that starting the launcher shows its four entries and the ovulation poster's Calculate
 * button as shown text views.
 */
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
        // the four entries and the ovulation poster's button
        for (String entry : new String[]{"Period tracker", "Notes", "Mood calendar", "Jigsaw photos", "Calculate"}) {
            // findText returns null for a missing entry, and the entry's name becomes the failure
            // message.
            assertNotNull(entry, LauncherRun.findText(launcher.getWindow().getDecorView(), entry));
        }
    }
}
