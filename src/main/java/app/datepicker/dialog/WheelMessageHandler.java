/*
 * Dispatches messages to one WheelView on the handler's thread: 2000 flings the wheel, 1000
 * redraws it and 3000 reports the selection. Other codes are ignored.
 */
package app.datepicker.dialog;

import android.os.Handler;
import android.os.Message;

import com.raldator.memo.wheelview.view.WheelView;

public final class WheelMessageHandler extends Handler {
    public final WheelView wheelView;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper.
     */
    public WheelMessageHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2000:
                wheelView.scrollWith(WheelView.Action.FLING);
                break;

            case 1000:
                wheelView.invalidate();
                break;

            case 3000:
                wheelView.notifySelected();
                break;

            default:
                break;
        }
    }
}
