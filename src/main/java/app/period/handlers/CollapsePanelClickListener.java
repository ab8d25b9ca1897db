/*
 * Forwards every click to the PeriodCalendarFragment it was built with and keeps no state of its
 * own, so taps repeat freely.
 */
package app.period.handlers;

import android.view.View;

public class CollapsePanelClickListener implements View.OnClickListener {
    public final PeriodCalendarFragment owner;

    public CollapsePanelClickListener(PeriodCalendarFragment ownerFragment) {
        this.owner = ownerFragment;
    }

    @Override
    public void onClick(View v) {
        // Any click only collapses the owner's drag view.
        owner.collapseDragView();
    }
}
