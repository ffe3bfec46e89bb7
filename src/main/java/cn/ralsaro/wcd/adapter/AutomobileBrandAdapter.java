/*
 * Flattens a brand response, a list of manufacturers that each hold a list of series, into one
 * series list for a RecyclerView with sticky headers per manufacturer. The constructor and
 * setDatas both run init, which rebuilds the flat list and tags each series with its parent's id
 * and name joined by a separator. getHeaderId and onBindHeaderViewHolder later split that tag to
 * group rows and label headers. Clicks report the series and its parent manufacturer to a
 * registered listener.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.BrandidBean;
import cn.ralsaro.wcd.index.IndexAdapter;
import cn.ralsaro.wcd.index.Indexable;
import cn.ralsaro.wcd.index.SwipeItemLayout;
import cn.ralsaro.wcd.index.expand.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class AutomobileBrandAdapter extends RecyclerView.Adapter<AutomobileBrandAdapter.CarssViewHolder> implements StickyRecyclerHeadersAdapter<AutomobileBrandAdapter.HeaderViewHolder>, IndexAdapter {
    private List<BrandidBean.DataBean.SeriesBean> seriesBeens = new ArrayList<>();
    private int mDataSize;
    private BrandidBean mdata;
    private OnItemClickListener mLisener;
    private List<SwipeItemLayout> mOpenedSil = new ArrayList<>();
    String manu_id,series_id,automobile_brand_name,depth_id,depth_ids;
    /**
     * Static, so a separator picked by one adapter instance stays in place for every instance, and
     * the later splits use whatever value it holds.
     */
    private static String split_marker = "？";
    private static String[] preMarker = new String[]{
            "？", "，", "。", "，", "%"
    };
    private Context mContext;

    public AutomobileBrandAdapter(Context context, BrandidBean data) {
        this.mContext = context;
        this.mdata = data;
        init();
    }

    private void init() {
        seriesBeens.clear();
        mDataSize = mdata.getData().size();
        compoData();
    }

    private void compoData() {
        // Holds every manufacturer's id and name joined together, built once so the separator
        // check covers all header text before any tag is written.
        String _all = "";
        for (int i = 0; i < mDataSize; i++) {
            _all += mdata.getData().get(i).getId() + mdata.getData().get(i).getManu_name();
        }
        for (int i = 0; i < mDataSize; i++) {
            BrandidBean.DataBean beans = mdata.getData().get(i);
            for (int k = 0; k < beans.getSeries().size(); k++) {
                int j = preMarker.length - 1;
                // pick a separator that occurs in no group's header text, so every group is tagged alike
                while (_all.contains(split_marker)) {
                    // Tries preMarker from the end: "%", then "，", then "。", then "，"; once the
                    // index reaches 0 it throws, so preMarker[0] is never picked here.
                    split_marker = preMarker[j--];

                    if (j == 0)
                        throw new RuntimeException("the split symbol is bad");
                }
                // Example: id "12" and name "Audi" with separator "？" give "12？Audi", which the
                // header code splits back into "12" and "Audi".
                beans.getSeries().get(k).setLatter(beans.getId() + split_marker + beans.getManu_name());
                // The click handler reads parentId back as the manufacturer id.
                beans.getSeries().get(k).parentId = mdata.getData().get(i).getId();
            }
            // Series are appended in manufacturer order, so the rows of one manufacturer stay next
            // to each other, which lets the sticky headers group them under one header id.
            seriesBeens.addAll(beans.getSeries());
        }
    }

    /**
     * Empties the list so getItemCount returns 0; mdata becomes null, so setDatas must run before
     * init can work again.
     */
    public void clearData() {
        mdata = null;
        seriesBeens.clear();
        mDataSize = 0;
    }

    public void setOnItemClickListeners(OnItemClickListener listener) {
        mLisener = listener;
    }


    @Override
    public CarssViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_modelss, parent, false);
        return new CarssViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarssViewHolder holder, final int position) {
        final BrandidBean.DataBean.SeriesBean beans = (BrandidBean.DataBean.SeriesBean) getItem(position);
        holder.mtv_moels_name.setText("   " + beans.getManu_name());

        // The listener is checked at bind time, so a listener set later only takes effect on rows
        // bound after that.
        if (mLisener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click also copies the series id, manufacturer id, depth id and name
                    // into adapter fields, overwriting the previous click's values.
                    series_id =  beans.getId();
                    manu_id =  beans.parentId;
                    depth_id =  beans.depthId;
                    automobile_brand_name =   beans.getManu_name();
                    // Uses the position captured when the row was bound.
                    String depth = ((BrandidBean.DataBean.SeriesBean) getItem(position)).getDepth();
                    String manu_name = ((BrandidBean.DataBean.SeriesBean) getItem(position)).getManu_name();
                    mLisener.onItemClick(view,manu_id, series_id,depth, manu_name);

                }
            });

        }
    }

    @Override
    public long getHeaderId(int position) {
        // Hashes only the manufacturer-id part of the tag, so all series of one manufacturer share
        // a header id; for example "12？Audi" gives "12".hashCode().
        return ((BrandidBean.DataBean.SeriesBean) getItem(position)).getLatter().split(split_marker)[0].hashCode();

    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cars_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // Index 1 is the manufacturer-name part of the tag, shown as the header text.
        String textName = ((BrandidBean.DataBean.SeriesBean) getItem(position)).getLatter().split(split_marker)[1];
        holder.textView.setText(textName);
    }

    @Override
    public int getItemCount() {
        return seriesBeens.size();
    }

    @Override
    public Indexable getItem(int position) {
        return seriesBeens.get(position);
    }

    /**
     * Closes each tracked open swipe layout with an animation, then forgets all of them.
     */
    public void closeOpenedSwipeItemLayoutWithAnims() {
        for (SwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }

    static class CarssViewHolder extends RecyclerView.ViewHolder {
        public TextView mtv_moels_name;

        public CarssViewHolder(View itemView) {
            super(itemView);
            mtv_moels_name = (TextView) itemView.findViewById(R.id.tv_moels_names);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The header layout's root view is itself the TextView.
            textView = (TextView) itemView;
        }
    }



    public interface OnItemClickListener {
        void onItemClick(View view, String manu_id,String series_id, String depth, String series_name);
    }

    /**
     * Replaces the source data and rebuilds the flat list through init; it does not call
     * notifyDataSetChanged, so the caller must refresh the view.
     */
    public void setDatas(BrandidBean data) {
        mdata = data;
        init();
    }

}
