package cn.ralsaro.wcd.view.flexbox.adapter;

import android.content.Context;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.view.flexbox.widget.BaseTagView;

import java.util.List;

/**
 * Makes tag views for a list of items. Subclasses build each view (addTag) and say when two items
 * are the same and when an item is empty.
 */
public abstract class TagAdapter<V extends BaseTagView<T>, T> {

    private final Context context;
    protected List<T> datas;
    protected List<T> checkedData;

    /**
     * Drawable resource ids and colours that subclasses hand to each tag view.
     */
    protected int itemDefaultDrawable = R.drawable.tag_default_bg;
    protected int itemSelectDrawable = R.drawable.tag_select_bg;
    protected int itemDefaultTextColor;
    protected int itemSelectTextColor;

    protected TagAdapter(Context context, List<T> datas, List<T> checkedData) {
        this.context = context;
        this.datas = datas;
        this.checkedData = checkedData;
        itemDefaultTextColor = context.getResources().getColor(R.color.view_tag_text);
        itemSelectTextColor = context.getResources().getColor(R.color.view_tag_select_text);
    }

    public Context getContext() {
        return context;
    }

    protected abstract boolean checkIsItemSame(V view, T data);

    protected abstract boolean checkIsItemNull(T data);

    protected abstract V addTag(T data);
}
