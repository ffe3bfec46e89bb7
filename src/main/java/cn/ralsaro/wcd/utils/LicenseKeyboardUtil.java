/*
 * Draws a licence-plate keyboard and writes each key into a row of boxes. The constructor finds
 * the container, keeps the boxes and draws the keys. mIndex is the next box to fill and chooses
 * the key set: box 0 gets province keys, every later box gets digit and letter keys. onKey fills
 * or clears a box, moves mIndex, and redraws only when the key set must change. The finished plate
 * is broadcast with setPackage, so only receivers in this app get it.
 */
package cn.ralsaro.wcd.utils;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;

/**
 * A keyboard for a licence plate, put into the ll_license_keyboard of the given view: province
 * keys for the first box, letter and digit keys for the others, and a delete key. Each key fills
 * the next of the given boxes; when the last box is filled it sends the broadcast
 * "cn.ralsaro.wcd.input.comp" with the whole plate in the extra "LICENSE".
 */
public class LicenseKeyboardUtil {
    public static final String INPUT_LICENSE_COMPLETE = "cn.ralsaro.wcd.input.comp";
    public static final String INPUT_LICENSE_KEY = "LICENSE";

    /**
     * Four rows of province characters; showKeys adds the delete key to the last row.
     */
    private static final String[] PROVINCE_ROWS = {"京津沪渝冀豫云辽", "黑湘皖鲁新苏浙赣", "鄂桂甘晋蒙陕吉闽", "贵粤青藏川宁琼"};
    private static final String[] LETTER_ROWS = {"1234567890", "QWERTYUP", "ASDFGHJKL", "ZXCVBNM"};

    private final Context mContext;
    private final LinearLayout mKeyboard;
    private final TextView[] mBoxes;
    /**
     * Ranges from 0 to mBoxes.length. It equals the length once every box is filled.
     */
    private int mIndex;

    public LicenseKeyboardUtil(Context context, View view, TextView[] boxes) {
        mContext = context;
        mKeyboard = (LinearLayout) view.findViewById(R.id.ll_license_keyboard);
        mBoxes = boxes;
        // mIndex starts at 0, so the province keys show first.
        showKeys();
    }

    private void showKeys() {
        // Old keys are removed first, so switching sets replaces the rows instead of adding to
        // them.
        mKeyboard.removeAllViews();
        String[] rows = mIndex == 0 ? PROVINCE_ROWS : LETTER_ROWS;
        for (int i = 0; i < rows.length; i++) {
            LinearLayout row = new LinearLayout(mContext);
            for (int k = 0; k < rows[i].length(); k++) {
                addKey(row, rows[i].substring(k, k + 1));
            }
            // Delete goes only on the last row of whichever set is shown.
            if (i == rows.length - 1) {
                addKey(row, "删除");
            }
            mKeyboard.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addKey(LinearLayout row, final String key) {
        float density = mContext.getResources().getDisplayMetrics().density;
        TextView keyView = new TextView(mContext);
        keyView.setText(key);
        keyView.setTextSize(16);
        keyView.setTextColor(0xFF333333);
        keyView.setGravity(Gravity.CENTER);
        keyView.setBackgroundResource(R.drawable.bg_license_key);
        keyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey(key);
            }
        });
        // Width 0 with a weight lets keys share the row by weight, each 42 dp high. For example,
        // the last province row has 7 characters of weight 1 plus delete of weight 2: total 9, so
        // each character key gets 1/9 of the width and delete 2/9.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (42 * density), "删除".equals(key) ? 2 : 1);
        int margin = (int) (2 * density);
        params.setMargins(margin, margin, margin, margin);
        row.addView(keyView, params);
    }

    private void onKey(String key) {
        // Records whether province keys were showing before this key, to decide the redraw below.
        boolean wasFirst = mIndex == 0;
        if ("删除".equals(key)) {
            // Delete at the first box does nothing; otherwise it steps back and clears the box
            // just filled.
            if (mIndex > 0) {
                mIndex--;
                mBoxes[mIndex].setText("");
            }
        } else if (mIndex < mBoxes.length) {
            mBoxes[mIndex].setText(key);
            mIndex++;
            // With 7 boxes, the seventh key sets mIndex to 7 and sends the plate. Deleting and
            // retyping the last box sends it again.
            if (mIndex == mBoxes.length) {
                StringBuilder license = new StringBuilder();
                for (TextView box : mBoxes) {
                    license.append(box.getText());
                }
                Intent intent = new Intent(INPUT_LICENSE_COMPLETE);
                intent.setPackage(mContext.getPackageName());
                intent.putExtra(INPUT_LICENSE_KEY, license.toString());
                mContext.sendBroadcast(intent);
            }
        }
        // Redraws only when moving onto or off the first box. The first province key moves 0→1 and
        // brings up letters, and deleting back to 0 restores provinces; a step from 2 to 3 keeps
        // the current keys.
        if (wasFirst != (mIndex == 0)) {
            showKeys();
        }
    }
}
