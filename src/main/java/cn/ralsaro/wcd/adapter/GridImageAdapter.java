/*
 * Backs a RecyclerView grid of LocalMedia pictures plus an optional trailing add cell.
 * getItemCount and getItemViewType both derive from list.size() and selectMax, so the add cell
 * sits at index list.size() and exists only below the limit. Add and delete taps reach
 * addPicClickListener with a type code, and a tap on a picture reaches onItemClickListener. The
 * caller changes the list and notifies those changes itself.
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

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked pictures, each with a delete mark, followed by an add cell while fewer than
 * selectMax pictures are picked. The list given to setList is kept, not copied, so the caller's
 * removals show after its notify calls.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_PICTURE = 1;
    private static final int TYPE_ADD = 2;

    /**
     * type 0: the add cell was tapped; type 1: the picture at position is to be deleted.
     */
    public interface onAddPicClickListener {
        void onAddPicClick(int type, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final LayoutInflater inflater;
    /**
     * Add and delete taps call this listener without a null check, so the constructor must receive
     * a non-null one.
     */
    private final onAddPicClickListener addPicClickListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Starts as an empty list so that getItemCount works before setList is called.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;

    public GridImageAdapter(Context context, onAddPicClickListener addPicClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.addPicClickListener = addPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add cell while below the limit: 3 pictures with selectMax 9 give 4
        // cells, and 9 pictures give 9.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the grid is full, index list.size() is past the end, so it is never asked for.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Clears any Glide load left on a recycled picture view, so that a late image cannot
            // overwrite the add icon.
            Glide.clear(holder.image);
            holder.image.setImageResource(R.drawable.grid_image_add);
            holder.add.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPicClickListener.onAddPicClick(0, holder.getAdapterPosition());
                }
            });
            return;
        }
        Glide.with(holder.itemView.getContext())
                .load(list.get(position).getPath())
                .centerCrop()
                .placeholder(R.drawable.multi_image_placeholder)
                .into(holder.image);
        holder.add.setVisibility(View.GONE);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time because earlier removals shift the rows after
                // binding; NO_POSITION means the holder is being removed, so the tap is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int sizeBefore = list.size();
                addPicClickListener.onAddPicClick(1, position);
                // The caller notifies the removal; when the grid was full, the add cell comes
                // back at the end, and that insertion is told here.
                if (sizeBefore == selectMax && list.size() == sizeBefore - 1) {
                    // With selectMax 9 and 9 pictures, a delete leaves 8, so the add cell appears
                    // at index 8.
                    notifyItemInserted(list.size());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is optional, and taps on a picture do nothing until one is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView add;
        final TextView delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_grid_image);
            add = (TextView) itemView.findViewById(R.id.tv_grid_image_add);
            delete = (TextView) itemView.findViewById(R.id.tv_grid_image_delete);
        }
    }
}
