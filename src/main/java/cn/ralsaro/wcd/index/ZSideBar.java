package cn.ralsaro.wcd.index;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A letter side bar made from the list it is set up with: one entry for each first letter (A-Z)
 * of the items' index texts, in list order. Touching a letter scrolls the list to the first item
 * with that letter. Items whose index text does not start with a letter get no entry.
 */
public class ZSideBar extends SideBar {
    private final List<Integer> mPositions = new ArrayList<>();
    private RecyclerView mRecyclerView;

    public ZSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLetters.clear();
    }

    /**
     * Reads the letters from the list's adapter (an IndexAdapter); call again after the data
     * changes.
     */
    public void setupWithRecycler(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mLetters.clear();
        mPositions.clear();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof IndexAdapter) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                String indexText = ((IndexAdapter) adapter).getItem(i).getLatter();
                if (indexText == null || indexText.isEmpty()) {
                    continue;
                }
                String letter = indexText.substring(0, 1).toUpperCase();
                if (letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' && !mLetters.contains(letter)) {
                    mLetters.add(letter);
                    mPositions.add(i);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onLetterChosen(int index) {
        int position = mPositions.get(index);
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
    }
}
