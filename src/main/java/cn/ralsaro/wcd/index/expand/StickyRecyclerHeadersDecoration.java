/*
 * Reads group boundaries from a StickyRecyclerHeadersAdapter. getItemOffsets leaves a
 * header-height gap above the first row of each group, and onDrawOver paints headers into those
 * gaps plus one pinned header for the topmost visible row. getHeaderView creates, binds, measures
 * and lays out header views off-screen and caches them by header id, so all rows of a group share
 * one view. invalidateHeaders empties that cache. Rows with no adapter position, or at or past the
 * adapter's count, are skipped.
 */
package cn.ralsaro.wcd.index.expand;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Leaves room above the first row of each group and draws the group's header there; the header
 * of the group at the top of the list stays pinned until the next header pushes it up.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter mAdapter;
    /**
     * Header views keyed by header id; one is stored only once the parent has a width.
     */
    private final LongSparseArray<View> mHeaderViews = new LongSparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Forgets the header views made so far, so they are made again from the current data.
     */
    public void invalidateHeaders() {
        mHeaderViews.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only a group's first row gets the top gap; the other rows get none, so a group's rows
        // sit together.
        if (position != RecyclerView.NO_POSITION && position < mAdapter.getItemCount() && isFirstOfGroup(position)) {
            outRect.set(0, getHeaderView(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Set by the first valid child; that child's header is the pinned one, and later children
        // draw only group-start headers.
        boolean pinned = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= mAdapter.getItemCount()) {
                continue;
            }
            View header = getHeaderView(parent, position);
            int top = child.getTop() - header.getHeight();
            if (!pinned) {
                // the first row on screen: its header sticks to the top, pushed up by the next one
                pinned = true;
                // Holds the header at the top padding while its row scrolls under it.
                top = Math.max(parent.getPaddingTop(), top);
                int nextTop = nextHeaderTop(parent, i, mAdapter.getHeaderId(position));
                // When the next group's header would overlap, the pinned header is pushed up to
                // end where that one begins. Example: header 40, top 0, next top 25 gives top -15.
                if (nextTop < top + header.getHeight()) {
                    top = nextTop - header.getHeight();
                }
            } else if (!isFirstOfGroup(position)) {
                // The pinned group's header is not drawn again for its later rows.
                continue;
            }
            // save/translate/restore draws at the left padding and top without leaving the offset
            // on the canvas.
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private int nextHeaderTop(RecyclerView parent, int from, long headerId) {
        for (int i = from + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position < mAdapter.getItemCount()
                    && mAdapter.getHeaderId(position) != headerId) {
                return child.getTop() - getHeaderView(parent, position).getHeight();
            }
        }
        // MAX_VALUE when no other group is visible, so the pinned header is never pushed.
        return Integer.MAX_VALUE;
    }

    private boolean isFirstOfGroup(int position) {
        // Groups are runs of equal ids compared with the previous position, and position 0 always
        // starts one.
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    @SuppressWarnings("unchecked")
    private View getHeaderView(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        View header = mHeaderViews.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            // Before the first layout getWidth is 0, so the measured width stands in.
            int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getMeasuredWidth();
            // The width is exact at the parent's inner width; the height is unbounded, so the
            // header takes the height of its content.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // Without layout params the header is treated as match-parent wide and wrap-content
            // tall.
            header.measure(ViewGroup.getChildMeasureSpec(widthSpec, 0, lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT),
                    ViewGroup.getChildMeasureSpec(heightSpec, 0, lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
            // Laid out at the origin because it is never attached; onDrawOver places it by
            // translating the canvas.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            // A header built at zero width is returned but not cached, so it is rebuilt once the
            // parent has a size.
            if (width > 0) {
                mHeaderViews.put(headerId, header);
            }
        }
        return header;
    }
}
