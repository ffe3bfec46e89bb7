/*
 * Rebuilds all its children on each setList call. Images go into horizontal rows of COLUMNS
 * weighted cells, each an ImageView loaded by Glide, while a local variable holds the row being
 * filled. Each image view keeps its own list index for the click callback. The listener field is
 * read at tap time, so setOnItemClickListener also takes effect for images already bound.
 */
package cn.ralsaro.wcd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.util.SizeUtils;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows a list of image URLs in rows of three, loaded with Glide. A tap on an image reports its
 * index in the list. With no images the view is gone.
 */
public class MultiImageView extends LinearLayout {

    /**
     * Cells per row; both the row-start test and the filler count in setList depend on it.
     */
    private static final int COLUMNS = 3;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setList(List<String> urls) {
        // Old rows are dropped first so that repeated calls do not stack images.
        removeAllViews();
        if (urls == null || urls.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Each row is 90dp tall and cells are 4dp apart, both converted to pixels for the current
        // screen.
        int size = SizeUtils.dip2px(getContext(), 90);
        int gap = SizeUtils.dip2px(getContext(), 4);
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            // A new row starts at indices 0, 3, 6 and so on; only rows after the first get the 4dp
            // top margin.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, size);
                rowParams.topMargin = i == 0 ? 0 : gap;
                addView(row, rowParams);
            }
            // Copied into a final local so each click listener reports its own index rather than
            // the loop variable.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            // The first cell of a row has no left margin and the others get the gap, so gaps fall
            // only between cells.
            row.addView(imageView, cellParams(i % COLUMNS == 0 ? 0 : gap));
            Glide.with(getContext())
                    .load(urls.get(i))
                    .centerCrop()
                    .placeholder(R.drawable.multi_image_placeholder)
                    .into(imageView);
        }
        // Empty cells keep the images of the last row at a third of the width.
        for (int i = urls.size() % COLUMNS; i != 0 && i < COLUMNS; i++) {
            // With 4 URLs, 4 % 3 = 1, so cells 1 and 2 of the last row get fillers; a full last
            // row gives 0 and the loop does not run.
            row.addView(new View(getContext()), cellParams(gap));
        }
    }

    private LayoutParams cellParams(int leftMargin) {
        // Width 0 with weight 1 splits the row's space equally among its cells once the margins
        // are taken out.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = leftMargin;
        return params;
    }
}
