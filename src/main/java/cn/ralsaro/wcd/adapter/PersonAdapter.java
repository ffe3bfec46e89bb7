/*
 * Lists every goods item in one RecyclerView and records which rows were tapped. The chosen set
 * holds row positions. onBindViewHolder reads it to colour each name, and getChosenNames turns it
 * back into item names. Clicks change the set and then rebind only the tapped row.
 */
package cn.ralsaro.wcd.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.GoodsListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The goods of all categories in one list, a row per item. Ids are stable (the position), as the
 * sticky headers of BigramHeaderAdapter require. A tap chooses a part or unchooses it; a chosen
 * one shows in the theme colour.
 */
public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ItemViewHolder> {

    private final Context context;
    private final List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> items;
    private final List<GoodsListBean.DataEntity.GoodscatrgoryEntity> categories;
    private Activity mActivity;
    /**
     * Positions of the chosen rows. The TreeSet keeps them in ascending order, which is why
     * getChosenNames lists the names in list order. The set does not follow changes to items, so
     * after such a change its positions point at whatever item is now there.
     */
    private final Set<Integer> chosen = new TreeSet<>();

    public PersonAdapter(Context context, List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> items,
                         List<GoodsListBean.DataEntity.GoodscatrgoryEntity> categories) {
        this.context = context;
        this.items = items;
        this.categories = categories;
        setHasStableIds(true);
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * @return the chosen parts' names in list order, comma-separated, or null when none is chosen
     */
    public String getChosenNames() {
        if (chosen.isEmpty()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        // If rows 5 and then 1 are chosen, this loop visits 1 first, then 5, giving "name1,name5".
        for (int position : chosen) {
            names.add(items.get(position).getName());
        }
        return TextUtils.join(",", names);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
        // The colour is set again on every bind, so a recycled holder never keeps another row's
        // colour.
        holder.name.setTextColor(context.getResources().getColor(chosen.contains(position) ? R.color.theme_red : R.color.universal_partial_black));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the row: remove returns false when the position was not chosen, and only
                // then is it added.
                int tapped = holder.getAdapterPosition();
                if (!chosen.remove(tapped)) {
                    chosen.add(tapped);
                }
                // Rebinds only the tapped row, so its colour follows the new state.
                notifyItemChanged(tapped);
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_goods_name);
        }
    }
}
