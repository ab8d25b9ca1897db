/*
 * Interface declaring no methods; it serves only as a type.
 */
package app.datepicker.dialog;

public interface PickerListener {

}
