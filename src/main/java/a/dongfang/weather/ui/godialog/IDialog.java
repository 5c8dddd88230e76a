/*
 * Minimal contract for dismissing a dialog and checking whether it shows.
 */
package a.dongfang.weather.ui.godialog;

public interface IDialog {
    void dismiss();
    boolean isShowing();
}
