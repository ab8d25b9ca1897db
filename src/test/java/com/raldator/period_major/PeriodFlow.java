package com.raldator.period_major;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raldator.launcher.LauncherRun;
import com.raldator.period_major.ui.PeriodMajorActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.period.handlers.PeriodUtils;

import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** Steps through the period tracker as a person would; the code drops taps closer than 500 ms. */
final class PeriodFlow {
    private PeriodFlow() {
    }

    static void pause() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The 500 ms guard reads the wall clock, which a test outpaces.
        PeriodUtils.lastClickTime = 0;
    }

    static Activity tap(Activity from, String text) {
        pause();
        return LauncherRun.tap(from, text);
    }

    /** Taps the view showing text when it starts nothing. */
    static void press(Activity activity, String text) {
        pause();
        LauncherRun.findText(activity.getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void click(Activity activity, int id) {
        pause();
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Drags across the view by (dx, dy) from its middle, in ten steps. */
    static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Moves a picker showing five cells by that many items (negative: back). */
    static void pick(View picker, int items, boolean horizontal) {
        float cell = (horizontal ? picker.getWidth() : picker.getHeight()) / 5f;
        drag(picker, horizontal ? -items * cell : 0, horizontal ? 0 : -items * cell);
    }

    /** Today plus days, as {year, month from 1, day}. */
    static int[] day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    static String padded(int[] ymd) {
        return String.format("%d-%02d-%02d", ymd[0], ymd[1], ymd[2]);
    }

    /** First run on the "use default" buttons (28 and 5 days), today as the last period and the first theme; returns the home. */
    static ActivityController<PeriodMajorActivity> onboard() {
        Activity period = tap(tap(LauncherRun.start(), "Period tracker"), "我不确定");
        Activity guide = tap(tap(period, "我不确定"), "继续");
        pause();
        guide.findViewById(R.id.btn_continue).performClick();
        Intent home = Shadows.shadowOf(guide).getNextStartedActivity();
        ActivityController<PeriodMajorActivity> controller = Robolectric.buildActivity(PeriodMajorActivity.class, home).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return controller;
    }

    static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("preferences_period_major", Context.MODE_PRIVATE);
    }
}
