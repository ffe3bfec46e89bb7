/*
 * Shows car brands with logos in a RecyclerView with sticky letter headers, keeping the items in
 * the index BaseAdapter it extends. Rows that share a first letter share a header id.
 * getPositionForSection finds the first row for a letter so an index bar can jump to it. Clicks
 * pass the brand's id, depth and name to a listener.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.AutomobileBrandBean;
import cn.ralsaro.wcd.index.BaseAdapter;
import cn.ralsaro.wcd.index.IndexAdapter;
import cn.ralsaro.wcd.index.SwipeItemLayout;
import cn.ralsaro.wcd.index.expand.StickyRecyclerHeadersAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CarsAdapter extends BaseAdapter<AutomobileBrandBean.DataBean.ListBean.CarBean, CarsAdapter.CarsViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, IndexAdapter {

    private OnItemClickListener mLisener;
    private List<SwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context mContext;

    public CarsAdapter(Context context, List<AutomobileBrandBean.DataBean.ListBean.CarBean> list) {
        this.mContext = context;
        // Headers group neighbouring rows that have the same id, so the order of this list decides
        // whether each letter forms one block.
        addAll(list);
    }

    public void setOnItemClickListener(OnItemClickListener lisener) {
        mLisener = lisener;
    }

    @Override
    public CarsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_models, parent, false);
        return new CarsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarsViewHolder holder, final int position) {
        AutomobileBrandBean.DataBean.ListBean.CarBean carsBean = getItem(position);

        holder.mtv_moels_name.setText(carsBean.getBrand_name());
        String logo_url = carsBean.getLogo_url();
        // Glide loads the logo into the icon and shows car_icon if loading fails.
        Glide.with(mContext).load(logo_url).error(R.drawable.car_icon).into(holder.miv_models_icon);

        if (mLisener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item again at click time, using the position captured when the row
                    // was bound.
                    String brand_id = getItem(position).getId();
                    String depth = getItem(position).getDepth();
                    String brand_name = getItem(position).getBrand_name();
                    mLisener.onItemClick(v, brand_id, depth, brand_name);

                }
            });

        }
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the hash of the first letter, so all brands under "A" share
        // "A".hashCode().
        return getItem(position).getFirst_letter().hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cars_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        String latter = getItem(position).getFirst_letter();
        ((HeaderViewHolder) holder).textView.setText(latter);
        // Tags the header view with the position it was bound for.
        holder.itemView.setTag(position);
    }


    /**
     * Closes each tracked open swipe layout with an animation, then clears the list.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (SwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }

    static class CarsViewHolder extends RecyclerView.ViewHolder {
        public TextView mtv_moels_name;
        public ImageView miv_models_icon;

        public CarsViewHolder(View itemView) {
            super(itemView);
            mtv_moels_name = (TextView) itemView.findViewById(R.id.tv_moels_name);
            miv_models_icon = (ImageView) itemView.findViewById(R.id.iv_models_icon);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }

    /**
     * @param lettera 传入  A-Z   获取对应的首字母 id 如果没有返回-1
     * @return 首字母对应的位置, 没有则为 -1
     */
    public int getPositionForSection(char lettera) {
        for (int i = 0; i < getItemCount(); i++) {
            // Uppercases the stored letter before comparing, so "b" matches 'B'; the scan returns
            // at the first match.
            if (getItem(i).getFirst_letter().toUpperCase().charAt(0) == lettera) {
                return i;
            }
        }
        return -1;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String brand_id, String depth, String brand_name);

    }
}
