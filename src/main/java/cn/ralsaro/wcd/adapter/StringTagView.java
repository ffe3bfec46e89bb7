/*
 * Holds a String as a tag item and shows it: setItem stores the value through the base class and
 * then writes it into the inherited textView. The one- and two-argument constructors chain down
 * with a null attribute set and a default style of zero.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import cn.ralsaro.wcd.view.flexbox.widget.BaseTagView;

public class StringTagView extends BaseTagView<String> {
    public StringTagView(Context context) {
        this(context, null);
    }

    public StringTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public StringTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setItem(String item) {
        super.setItem(item);
        textView.setText(item);
    }
}
