/*
 * A RecyclerView subclass that adds no behaviour; both constructors forward to RecyclerView, and
 * the AttributeSet one allows inflation from layout XML.
 */
package cn.ralsaro.wcd.index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of the index lists.
 */
public class TouchableRecyclerView extends RecyclerView {

    public TouchableRecyclerView(Context context) {
        super(context);
    }

    public TouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
