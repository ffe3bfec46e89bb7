/*
 * Builds a vertical LinearLayout whose first child is one 48dp row: a left TextView, a centred
 * single-line title and a right TextView, weighted 1:2:1. setData fills all three parts and, when
 * given an ActionBarClickListener, sends both sides' clicks to it through the left and right click
 * interfaces. The outer bar, the row and the left part can each be given a background colour.
 */
package cn.ralsaro.wcd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.impl.ActionBarClickListener;
import cn.ralsaro.wcd.util.SizeUtils;

/**
 * The title bar every screen draws: a left icon or text, the title, a right icon or text.
 */
public class TranslucentActionBar extends LinearLayout {

    public interface OnLeftClickListener {
        void onClick();
    }

    public interface OnRightClickListener {
        void onClick();
    }

    /**
     * Public so callers can read or restyle the title directly; the two sides change only through
     * setData and the click setters.
     */
    public TextView tvTitle;
    private final LinearLayout titleBar;
    private final TextView tvLeft;
    private final TextView tvRight;

    public TranslucentActionBar(Context context) {
        this(context, null);
    }

    public TranslucentActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int height = SizeUtils.dip2px(context, 48);
        int padding = SizeUtils.dip2px(context, 12);
        titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        // The row is added first, so it is child 0 of the bar; titleBarSide in the tests reaches
        // it through getChildAt(0).
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        // Both sides share one styling helper. The order of the addView calls below fixes the
        // child indices: 0 left, 1 title, 2 right.
        tvLeft = side(context, padding);
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setSingleLine();
        tvRight = side(context, padding);
        // Zero width with weights 1:2:1 splits the row. In a 360px row each side gets 90px and the
        // title 180px, so long side texts cannot push the title off centre.
        titleBar.addView(tvLeft, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        titleBar.addView(tvTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
        titleBar.addView(tvRight, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // Only the right part overrides the vertical-centre gravity from side() so that it hugs
        // the end edge; the left part keeps the start alignment.
        tvRight.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
    }

    private static TextView side(Context context, int padding) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(padding, 0, padding, 0);
        // The gap between icon and text is half the side padding in whole pixels, so 36px of
        // padding gives an 18px gap.
        view.setCompoundDrawablePadding(padding / 2);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(15);
        return view;
    }

    /** An icon of 0 or a null text leaves that part empty. The listener, where given, gets both sides' clicks. */
    public void setData(String title, int leftIcon, String leftText, int rightIcon, String rightText,
                        final ActionBarClickListener listener) {
        // The left icon goes before its text and the right icon after its text, so both icons sit
        // toward the bar's outer edges.
        tvTitle.setText(title);
        tvLeft.setText(leftText);
        tvLeft.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, 0, 0);
        tvRight.setText(rightText);
        tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIcon, 0);
        // With a null listener no click handler is replaced, so handlers set earlier through
        // setOnLeftClickListener or setOnRightClickListener stay active.
        if (listener != null) {
            setOnLeftClickListener(new OnLeftClickListener() {
                @Override
                public void onClick() {
                    listener.onLeftClick();
                }
            });
            setOnRightClickListener(new OnRightClickListener() {
                @Override
                public void onClick() {
                    listener.onRightClick();
                }
            });
        }
    }

    /**
     * Wraps the listener in the TextView's OnClickListener and drops the View argument; each call
     * replaces the previous handler on that side.
     */
    public void setOnLeftClickListener(final OnLeftClickListener listener) {
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public void setOnRightClickListener(final OnRightClickListener listener) {
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    /**
     * The outer bar's colour shows only where the row's own background is clear, because the row
     * is drawn on top of it.
     */
    public void setBarBackground(int color) {
        setBackgroundColor(color);
    }

    public void setTitleBarBackground(int color) {
        titleBar.setBackgroundColor(color);
    }

    public void setTitleLeftBarBackground(int color) {
        tvLeft.setBackgroundColor(color);
    }

    /** The bar starts see-through; a TranslucentScrollView fades it in as the page scrolls. */
    public void setNeedTranslucent() {
        // Both layers are cleared, because setTitleBarBackground may already have given the row a
        // colour of its own.
        setBackgroundColor(Color.TRANSPARENT);
        titleBar.setBackgroundColor(Color.TRANSPARENT);
    }
}
