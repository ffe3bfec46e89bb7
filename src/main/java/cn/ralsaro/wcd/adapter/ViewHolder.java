/*
 * Keeps one inflated row layout together with a cache of its child views, so a list adapter can
 * recycle rows instead of inflating and searching them again. get() either inflates a new layout
 * or recovers the holder stored as the recycled view's tag. getView() fills the per-id cache on
 * first lookup, and the set methods return the holder for chaining. Callers call get() first, then
 * the setters, then hand getConvertView() back to the list.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    /**
     * Cache from view id to child view; an id missing from the layout is stored as null and
     * searched again on the next call.
     */
    private final SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it, leaving the list to attach it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);

        // This tag is how get() finds the holder again when the same view comes back for reuse.
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        // A recycled view keeps its old layout, so layoutId only takes effect here; the view
        // passed in must come from the same layout and carry a ViewHolder tag, or the cast fails.
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A reused holder takes the position of the row it now shows.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    /**
     * 拿到一个View对象
     */
    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过view的id获取对应的控件 如果没有则加入views
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type only fails with ClassCastException where
        // the caller assigns the result.
        return (T) view;
    }

    /**
     * 设置TextView的文本
     */
    public ViewHolder setText(int viewId, String text) {
        // If viewId is not in the layout, getView returns null and this call throws
        // NullPointerException; the same holds for the image setters.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 设置ImageView的图片
     */
    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置ImageView的图片
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

}
