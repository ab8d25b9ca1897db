package app.period.handlers;

/**
 * Callback types of the settings screen.
 */
public class SettingHelper {

    /**
     * What the settings screen hands to its theme grid.
     */
    public interface SettingChangeCallback extends ThemeAdapter.ThemeClickCallback {
    }
}
