package cn.ralsaro.wcd.adapter;

import android.app.Activity;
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
 * The goods of all categories in one list, a row per item. Ids are stable (the position), as the
 * sticky headers of BigramHeaderAdapter require.
 */
public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ItemViewHolder> {

    private final Context context;
    private final List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> items;
    private final List<GoodsListBean.DataEntity.GoodscatrgoryEntity> categories;
    private Activity mActivity;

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
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_goods_name);
        }
    }
}
