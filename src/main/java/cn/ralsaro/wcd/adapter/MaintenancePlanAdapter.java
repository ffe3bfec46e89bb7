/*
 * Flattens the groups of a MaintenancePlanBean into one item list for a RecyclerView with sticky
 * group headers. compoData stamps each child item with a key built from its group's ids, a split
 * marker, service_name and select_title, plus the parent's names, then appends the children in
 * group order. getHeaderId hashes the part of that key before the marker, so every child of a
 * group shares one header, and onBindHeaderViewHolder shows the stored parent names. init must run
 * whenever mdata is replaced, which the constructor and setDatas do. Item clicks are passed to an
 * optional listener.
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
import cn.ralsaro.wcd.bean.MaintenancePlanBean;
import cn.ralsaro.wcd.index.IndexAdapter;
import cn.ralsaro.wcd.index.Indexable;
import cn.ralsaro.wcd.index.SwipeItemLayout;
import cn.ralsaro.wcd.index.expand.StickyRecyclerHeadersAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MaintenancePlanAdapter extends RecyclerView.Adapter<MaintenancePlanAdapter.CarssViewHolder>
        implements StickyRecyclerHeadersAdapter<MaintenancePlanAdapter.HeaderViewHolder>, IndexAdapter {
    private MaintenancePlanBean mdata;
    private Context mContext;
    private String service_name;
    private String annotation;
    private int mDataSize;
    private List<MaintenancePlanBean.DataBean.ListBean> items = new ArrayList<>();
    /**
     * Static, so a marker switched by compoData stays in effect for later groups, for getHeaderId
     * and for other adapter instances.
     */
    private static String splitMarker = "？";
    /**
     * Candidate markers tried from the last index backwards; none is a regex metacharacter, so
     * String.split in getHeaderId matches them literally.
     */
    private static String[] preMarker = {"？", "，", "。", "，", "%"};
    private List<SwipeItemLayout> mOpenedSil = new ArrayList<>();

    public MaintenancePlanAdapter(Context context, MaintenancePlanBean data) {
        mContext = context;
        mdata = data;
        init();
    }

    /**
     * items is cleared first so rebuilding through setDatas does not duplicate entries;
     * mdata.getData() must not be null.
     */
    private void init() {
        items.clear();
        mDataSize = mdata.getData().size();
        compoData();
    }

    private void compoData() {
        for (int i = 0; i < mDataSize; i++) {
            MaintenancePlanBean.DataBean _dataBean = mdata.getData().get(i);
            for (int j = 0; j < _dataBean.getList().size(); j++) {
                boolean badSplitMarker = true;
                // Reset for every child, while splitMarker itself keeps its last value.
                int size = preMarker.length - 1;
                // pick a split marker that does not occur in the group key
                while (badSplitMarker) {
                    // Trace: if ids + select_title contains "？", the marker becomes "%" (size 3),
                    // then "，" (size 2), then "。" (size 1); a fourth conflict sets "，" and size 0,
                    // which throws before that marker is tested.
                    String str = _dataBean.getIds() + _dataBean.getSelect_title();
                    if (str.contains(splitMarker)) {
                        splitMarker = preMarker[size--];
                        if (size == 0) {
                            throw new RuntimeException("the split symbol is bad");
                        }
                    } else {
                        badSplitMarker = false;
                    }
                }
                // The key is ids + marker + service_name + select_title; getHeaderId keeps only
                // the ids part.
                _dataBean.getList().get(j).setLatter(_dataBean.getIds() + splitMarker +
                        _dataBean.getService_name() + _dataBean.getSelect_title());
                // The header binder reads these two copies, so a header can be drawn from any
                // child of its group.
                _dataBean.getList().get(j).parent_service_name = mdata.getData().get(i).getService_name();
                _dataBean.getList().get(j).parent_annotation = mdata.getData().get(i).getSelect_title();
            }
            // Children are appended group by group, so adapter positions follow group order and
            // each group's items stay contiguous, which sticky headers need.
            items.addAll(_dataBean.getList());
        }
    }

    /**
     * Afterwards getItemCount is 0 and mdata is null; setDatas must supply new data before init
     * can run again.
     */
    public void clearData() {
        mdata = null;
        items.clear();
        mDataSize = 0;
    }

    @Override
    public CarssViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CarssViewHolder(LayoutInflater.from(viewGroup
                .getContext()).inflate(R.layout.item_maintenance_plan, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CarssViewHolder viewHolder, int i) {
        // getItem returns Indexable; the cast holds because items only ever holds ListBean
        // entries.
        MaintenancePlanBean.DataBean.ListBean _dataBean = (MaintenancePlanBean.DataBean.ListBean) getItem(i);
        // Glide loads the logo URL and shows car_icon if loading fails.
        Glide.with(mContext).load(_dataBean.getLogo_url())
                .error(R.drawable.car_icon)
                .into(viewHolder.miv_baoyang_icon);
        viewHolder.mtv_name_one.setText(_dataBean.getService_item());
        viewHolder.mtv_name_two.setText(_dataBean.getAnnotation());

        // The listener is checked at bind time, so it must be set before rows are bound; rows
        // bound earlier get no click handler until rebound.
        if (null != mLisener) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLisener.onItemClick(v);
                }
            });
        }
    }

    @Override
    public long getHeaderId(int i) {
        // Example: key "12？Oil change" splits on "？" to "12", and every item of group 12 gets
        // "12".hashCode() as its header id.
        MaintenancePlanBean.DataBean.ListBean _dataBean = (MaintenancePlanBean.DataBean.ListBean) getItem(i);

        return _dataBean.getLatter().split(splitMarker)[0].hashCode();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.head_maintenance_project, viewGroup, false));
    }
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int i) {
        // The position passed is an item of the group, so the parent names stored on it give the
        // header text.
        MaintenancePlanBean.DataBean.ListBean _dataBean = (MaintenancePlanBean.DataBean.ListBean) getItem(i);

        service_name = _dataBean.parent_service_name;
        annotation = _dataBean.parent_annotation;


        viewHolder.name_a.setText(service_name);
        // An empty annotation removes the second line entirely; GONE also frees its space.
        if (annotation.isEmpty()) {
            viewHolder.name_b.setVisibility(View.GONE);
        } else {
            viewHolder.name_b.setText(annotation);
            viewHolder.name_b.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Indexable getItem(int i) {
        return items.get(i);
    }

    /**
     * Closes each tracked swipe layout with its animation, then forgets them all.
     */
    public void closeOpenedSwipeItemLayoutWithAnims() {
        SwipeItemLayout sil;
        for (Iterator<SwipeItemLayout> iterator = mOpenedSil.iterator(); iterator.hasNext(); ) {
            sil = iterator.next();
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }

    /**
     * Replaces the source data and rebuilds the flattened list through init.
     */
    public void setDatas(MaintenancePlanBean datas) {
        mdata = datas;
        init();
    }

    /**
     * Looks the two header text views up once per holder so binding avoids repeated searches.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView name_a;
        public TextView name_b;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            name_a = (TextView) itemView.findViewById(R.id.name_a);
            name_b = (TextView) itemView.findViewById(R.id.name_b);
        }
    }

    /**
     * Caches the icon and the two text views of one item row.
     */
    static class CarssViewHolder extends RecyclerView.ViewHolder {
        public ImageView miv_baoyang_icon;
        public TextView mtv_name_one;
        public TextView mtv_name_two;

        public CarssViewHolder(View itemView) {
            super(itemView);
            miv_baoyang_icon = (ImageView) itemView.findViewById(R.id.iv_baoyang_icon);
            mtv_name_one = (TextView) itemView.findViewById(R.id.tv_name_one);
            mtv_name_two = (TextView) itemView.findViewById(R.id.tv_name_two);
        }
    }

    /**
     * Null until setOnItemClickListeners is called; rows then have no click handler.
     */
    private OnItemClickListener mLisener;

    public void setOnItemClickListeners(OnItemClickListener l) {
        this.mLisener = l;
    }

    /**
     * Receives only the clicked row view, not its position or data.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view);
    }

}
