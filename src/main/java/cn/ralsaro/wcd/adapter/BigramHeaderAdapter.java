/*
 * Supplies the sticky headers for a list whose rows are goods items. getHeaderId groups rows by
 * item id, and onBindViewHolder uses that same id as an index into categories to label the group.
 * Both lists are held by reference, so they must be the very lists whose positions PersonAdapter
 * shows.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.GoodsListBean;

import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;

import java.util.List;

/**
 * Sticky category headers over PersonAdapter's rows: an item's id is the index of its category,
 * so the rows of one category share one header showing the category's name.
 */
public class BigramHeaderAdapter implements StickyHeadersAdapter<BigramHeaderAdapter.HeaderViewHolder> {

    private final Context context;
    private final List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> items;
    private final List<GoodsListBean.DataEntity.GoodscatrgoryEntity> categories;

    public BigramHeaderAdapter(Context context, List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> items,
                               List<GoodsListBean.DataEntity.GoodscatrgoryEntity> categories) {
        this.context = context;
        this.items = items;
        this.categories = categories;
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_header, parent, false));
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int position) {
        // Each item's id must be a valid index into categories: an item with id 2 shows
        // categories.get(2).getName(), and an id at or past categories.size() throws
        // IndexOutOfBoundsException.
        holder.title.setText(categories.get(items.get(position).getId()).getName());
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal ids share one header, so the items of a category must sit next to each
        // other in items.
        return items.get(position).getId();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvGoodsItemTitle);
        }
    }
}
