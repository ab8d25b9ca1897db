/*
 * Holds the MoodActivity it was built for as a BounceScrollView2.ScrollViewListener and declares
 * no callbacks of its own.
 */
package app.period.handlers;

import com.raldator.period_major.ui.MoodActivity;
import com.raldator.period_major.view.BounceScrollView2;

/**
 * 监听回调:
 * ScrollView监听
 */
public class MoodScrollListener implements BounceScrollView2.ScrollViewListener {
    public final MoodActivity activity;

    public MoodScrollListener(MoodActivity moodActivity) {
        this.activity = moodActivity;
    }
}
