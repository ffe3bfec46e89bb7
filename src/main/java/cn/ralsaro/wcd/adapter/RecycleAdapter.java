/*
 * Serves as the base for RecyclerView adapters over a list of items: a subclass supplies a layout
 * id, and the base inflates rows from it, counts items and edits the list. The list given to the
 * constructor is kept as the same object, so clear and addDatas also change the caller's list.
 * Neither method notifies the adapter, so callers must refresh it themselves.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public abstract class RecycleAdapter<T, VH extends RecycleAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * 数据源
     */
    protected List<T> mDatas;

    public RecycleAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    /**
     * 获取布局id
     */
    public abstract int getLayoutId();

    /**
     * inflateView
     */
    protected final View getView(Context context) {
        int layoutid = getLayoutId();
        if (layoutid <= 0) new Exception("无效的布局ID");
        // Because the parent passed is null, the layout parameters on the layout's root are not
        // applied to the inflated view.
        return LayoutInflater.from(context).inflate(layoutid, null);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 清空数据源
     */
    public void clear() {
        if (mDatas != null) {
            // An empty list is left untouched; either way the list stays the same object after the
            // call.
            if (mDatas.size() > 0) mDatas.clear();
        }
    }

    /**
     * 添加数据源
     */
    public void addDatas(List<T> datas) {
        mDatas.addAll(datas);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
