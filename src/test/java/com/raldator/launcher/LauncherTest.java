package com.raldator.launcher;

import com.raldator.ovulation_calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherStartsWithItsEntries() {
        LauncherActivity launcher = LauncherRun.start();
        for (String entry : new String[]{"Period tracker", "Notes", "Mood calendar", "Jigsaw photos"}) {
            assertNotNull(entry, LauncherRun.findText(launcher.getWindow().getDecorView(), entry));
        }
        assertNotNull(launcher.findViewById(R.id.tv_ovulation_calculator_poster_btn).getVisibility() == 0 ? "" : null);
    }
}
