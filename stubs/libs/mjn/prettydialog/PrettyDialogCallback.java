// Small working replacement for the PrettyDialog library: click callback of its icon and buttons.
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
