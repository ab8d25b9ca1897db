/*
 * Test helpers that drive the app under Robolectric as a user would. start builds the launcher,
 * tap finds a shown TextView by its text and clicks it, and next turns the most recent started
 * intent into a fully set-up activity. tap ends by calling next, and each step idles the main
 * looper so that posted work runs before the caller checks anything. draw renders an activity's
 * window to a PNG file.
 */
package com.raldator.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** Starts the program in its host as a person would: the launcher first, then a tapped entry. */
public final class LauncherRun {
    private LauncherRun() {
    }

    public static LauncherActivity start() {
        // setup takes the activity through creation to a resumed, visible state.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /** Taps the view showing the given text and starts the activity that it asked for. */
    public static Activity tap(Activity from, String text) {
        // Searches the whole window, starting from the decor view.
        View view = findText(from.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
        return next(from);
    }

    /** Builds and shows the activity that the given one last started. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be built only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing was started");
        }
        try {
            // The intent must name an explicit component, since the class to build is taken from
            // its class name.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The activity is built with the intent, so getIntent in the new activity returns the
            // extras that were sent.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            ShadowLooper.idleMainLooper();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static View findText(View view, String text) {
        // Depth-first, returning the first match in child order. contentEquals compares character
        // content, and views that are not shown are skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static File draw(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
