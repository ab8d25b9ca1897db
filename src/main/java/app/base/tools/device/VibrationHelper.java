/*
 * Vibrates the device for the given number of milliseconds through the application's vibrator
 * service.
 */
package app.base.tools.device;

import android.content.Context;
import android.os.Vibrator;

import com.raldator.zh.bafenyilib.config.BFYConfig;

/**
 * A short haptic tick (needs android.permission.VIBRATE).
 */
public class VibrationHelper {

    public static void vibrate(int ms) {
        Vibrator vibrator = (Vibrator) BFYConfig.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        // When the system returns no vibrator service, the call does nothing.
        if (vibrator != null) {
            vibrator.vibrate(ms);
        }
    }
}
