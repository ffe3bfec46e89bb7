package cn.ralsaro.wcd.ui.fragment.insurance;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.widget.SmoothCheckBox;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The coverage that a tier page orders (arr_xianzhong): every row of its lists as the user left it,
 * with its name, its deductible waiver (bujimianpei), the amount it shows where it has one (baoe)
 * and whether it is ticked (gouxuan).
 */
final class ChosenCoverage {

    private ChosenCoverage() {
    }

    static String of(ListView... lists) {
        List<Map<String, String>> items = new ArrayList<>();
        for (ListView list : lists) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                CheckBox deductible = (CheckBox) row.findViewById(R.id.cb_three_person_deductible);
                TextView amount = (TextView) row.findViewById(R.id.tv_three_person_price);
                Map<String, String> item = new LinkedHashMap<>();
                item.put("name", ((TextView) row.findViewById(R.id.tv_three_person)).getText().toString());
                item.put("bujimianpei", deductible.getVisibility() == View.VISIBLE && deductible.isChecked() ? "1" : "0");
                if (amount.getVisibility() == View.VISIBLE) {
                    item.put("baoe", amount.getText().toString());
                }
                item.put("gouxuan", ((SmoothCheckBox) row.findViewById(R.id.scb_three_person)).isChecked() ? "1" : "0");
                items.add(item);
            }
        }
        return new Gson().toJson(items);
    }
}
