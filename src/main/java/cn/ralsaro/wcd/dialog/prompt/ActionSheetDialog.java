/*
 * Collects coloured text items with their click listeners and builds an AlertDialog list from them
 * only when show() runs. addSheetItem appends to two lists that share indexes: the item at index i
 * belongs to the listener at index i. show() hands the items to the builder and sends a tap at
 * list index which to the listener at that same index, called with which + 1. Cancel settings wait
 * until show(): cancelable goes on the builder, and outside-touch goes on the created dialog.
 */
package cn.ralsaro.wcd.dialog.prompt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices under a title. Picking one closes the sheet and calls its listener with the
 * item's number, counted from 1.
 */
public class ActionSheetDialog {
    private final AlertDialog.Builder mBuilder;
    private final List<CharSequence> mItems = new ArrayList<>();
    private final List<OnSheetItemClickListener> mListeners = new ArrayList<>();
    /**
     * Defaults to closing on an outside touch until setCanceledOnTouchOutside changes it.
     */
    private boolean mCanceledOnTouchOutside = true;

    public ActionSheetDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    /**
     * Returns this and changes nothing, so chained calls can start with it.
     */
    public ActionSheetDialog builder() {
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
        SpannableString item = new SpannableString(text);
        // Colours the whole text; Color.parseColor throws IllegalArgumentException on a malformed
        // string, so every enum value must parse.
        item.setSpan(new ForegroundColorSpan(Color.parseColor(color.getColor())), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mItems.add(item);
        mListeners.add(listener);
        return this;
    }

    public void show() {
        // The item array is read here, so items added after a show() appear only on the next
        // show().
        mBuilder.setItems(mItems.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: tapping the first row gives which 0, so listener 0 is called with 1.
                mListeners.get(which).onClick(which + 1);
            }
        });
        AlertDialog dialog = mBuilder.create();
        // AlertDialog.Builder has no outside-touch setting, so the flag is kept in a field and
        // applied to the built dialog.
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        dialog.show();
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
