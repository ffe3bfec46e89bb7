/*
 * An EditText subclass with no behaviour of its own; its constructor only forwards inflation
 * attributes.
 */
package cn.ralsaro.wcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field.
 */
public class MClearEditText extends EditText {

    public MClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
