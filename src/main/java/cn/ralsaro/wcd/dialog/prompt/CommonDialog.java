/*
 * Wraps an AlertDialog.Builder in chained setters for title, message and the negative and positive
 * buttons; show() builds and shows the dialog. Each button hands the pressed Button view to its
 * listener, and the dialog closes after the press.
 */
package cn.ralsaro.wcd.dialog.prompt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** A confirm dialog with a title, a message and one or two buttons. */
public class CommonDialog {

    public interface OnNegativeListener {
        void onNegative(View v);
    }

    public interface OnPositiveListener {
        void onPositive(View v);
    }

    private final AlertDialog.Builder builder;

    public CommonDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /**
     * Only sets the dialog as cancelable; like the other setters, it must run before show() to
     * take effect.
     */
    public CommonDialog builder() {
        builder.setCancelable(true);
        return this;
    }

    public CommonDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public CommonDialog setContentMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public CommonDialog setNegativeBtn(String text, final OnNegativeListener listener) {
        builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The DialogInterface here is the AlertDialog built from this builder, and which
                // is its BUTTON_NEGATIVE constant, so getButton returns the pressed view.
                listener.onNegative(((AlertDialog) dialog).getButton(which));
            }
        });
        return this;
    }

    public CommonDialog setPositiveBtn(String text, final OnPositiveListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same as the negative button, with which set to BUTTON_POSITIVE.
                listener.onPositive(((AlertDialog) dialog).getButton(which));
            }
        });
        return this;
    }

    public void show() {
        // Builder.show() creates a new dialog on each call, so calling this twice shows two
        // dialogs.
        builder.show();
    }
}
