/*
 * Declares the minimal contract for showing a dialog, asking whether it is showing, and dismissing
 * it.
 */
package tw.com.fenvavik.evrotix.widget.dialog;

public interface IDialog {

    void show();
    boolean isShowing();
    void dismiss();

}
