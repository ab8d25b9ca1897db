/*
 * Event posted on the EventBus by MemoUtils.postEvent; subscribers read its code.
 */
package app.datepicker.dialog;

public class MessageEvent {

    public int code;

    public MessageEvent(int code, Object o) {
        this.code = code;
    }
}
