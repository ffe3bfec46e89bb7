/*
 * Keeps items in a private list that backs getItemCount and getItem; subclasses create and bind
 * the views. addAll only appends and sends no change notification to the RecyclerView.
 */
package cn.ralsaro.wcd.index;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of index items.
 */
public abstract class BaseAdapter<T extends Indexable, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<T> items = new ArrayList<>();

    public void addAll(List<T> list) {
        items.addAll(list);
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to count - 1.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
