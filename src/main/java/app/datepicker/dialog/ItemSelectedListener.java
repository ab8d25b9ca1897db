package app.datepicker.dialog;

/**
 * Selection callback of the date wheel: index is the wheel's new current item.
 */
public interface ItemSelectedListener {
    void onItemSelected(int index);
}
