/*
 * Shows one row per category and marks the row at checkPosition with theme text on a white
 * background. A tap does not move the mark. It passes the tapped position to onItemClickListener,
 * and the owner moves the mark by calling setCheckPosition.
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

import java.util.List;

/**
 * The category names down the left side; the checked one is highlighted.
 */
public class RecycleGoodsCategoryListAdapter extends RecyclerView.Adapter<RecycleGoodsCategoryListAdapter.CategoryViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<GoodsListBean.DataEntity.GoodscatrgoryEntity> categories;
    private final Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Defaults to 0, so the first category is marked before any setCheckPosition call.
     */
    private int checkPosition;

    public RecycleGoodsCategoryListAdapter(List<GoodsListBean.DataEntity.GoodscatrgoryEntity> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setCheckPosition(int checkPosition) {
        // A repeated value costs nothing. A change redraws every row, because both the old row and
        // the new row must update.
        if (this.checkPosition != checkPosition) {
            this.checkPosition = checkPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_category, parent, false));
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        // Checked and unchecked rows both get their colours set, so a recycled row loses any old
        // highlight.
        boolean checked = position == checkPosition;
        holder.name.setText(categories.get(position).getName());
        holder.name.setTextColor(context.getResources().getColor(checked ? R.color.theme_red : R.color.universal_partial_black));
        holder.itemView.setBackgroundColor(context.getResources().getColor(checked ? R.color.white : R.color.unified_background));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time; taps are ignored until a listener is set.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CategoryViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_goods_category_name);
        }
    }
}
