package cn.ralsaro.wcd.ui.fragment.place;

import android.os.Bundle;

/**
 * 万车达直营店: the same shop list and booking as SiSsShopFragment (4S 店, department_type 1), for the
 * direct stores (department_type 2). Studnet and the StudentListenenr host are SiSsShopFragment's.
 */
public class WCDShopFragment extends SiSsShopFragment {

    public static WCDShopFragment instance(Studnet order) {
        WCDShopFragment fragment = new WCDShopFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("test", order);
        fragment.setArguments(arguments);
        return fragment;
    }

    public WCDShopFragment() {
        department_type = 2;
    }
}
