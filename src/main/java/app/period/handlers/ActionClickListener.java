package app.period.handlers;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final PeriodCalendarFragment owner;

    public ActionClickListener(PeriodCalendarFragment ownerFragment) {
        this.owner = ownerFragment;
    }

    @Override
    public void onClick(View v) {
        // Any click only collapses the owner's drag view.
        owner.collapseDragView();
    }
}
