/*
 * Tests the saved-address list, the add and edit form, and the map search screen, including the
 * pick modes other screens open them in. Tests start by signing in, either as the seeded user with
 * two addresses or as a new number with none. addThroughSearch chains list, add form, map search
 * and back again, and handBack carries each result to the screen below. The server's copy is read
 * with get to confirm what was stored. failNext and answerNext set up failed or refused saves to
 * show the form can be sent again.
 */
package cn.ralsaro.wcd.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.ralsaro.wcd.AppTestSupport;
import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.ui.activity.AddAddressActivity;
import cn.ralsaro.wcd.ui.activity.MyAddressActivity;
import cn.ralsaro.wcd.ui.activity.SelectLocationMap;

import static cn.ralsaro.wcd.AppTestSupport.click;
import static cn.ralsaro.wcd.AppTestSupport.failNext;
import static cn.ralsaro.wcd.AppTestSupport.get;
import static cn.ralsaro.wcd.AppTestSupport.handBack;
import static cn.ralsaro.wcd.AppTestSupport.intent;
import static cn.ralsaro.wcd.AppTestSupport.open;
import static cn.ralsaro.wcd.AppTestSupport.plainRequests;
import static cn.ralsaro.wcd.AppTestSupport.setText;
import static cn.ralsaro.wcd.AppTestSupport.startNext;
import static cn.ralsaro.wcd.AppTestSupport.text;
import static cn.ralsaro.wcd.AppTestSupport.textIs;
import static cn.ralsaro.wcd.AppTestSupport.titleBarSide;
import static cn.ralsaro.wcd.AppTestSupport.waitFor;
import static cn.ralsaro.wcd.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Base of the app's request paths, used to read the stored address list directly.
     */
    private static final String APP = "http://www.app-host.example/app.php/";

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @Test
    public void newUserAddsTwoAddressesThroughTheSearchAndTheThirdIsRefused() {
        // A fresh number, so the list starts empty, as the row counts 1 then 2 require.
        AppTestSupport.loginNewUser("13900000066");
        MyAddressActivity list = open(MyAddressActivity.class, intent(MyAddressActivity.class)).get();
        addThroughSearch(list, "广州塔", "家", 1);
        addThroughSearch(list, "天河城", "公司", 2);
        // Row 0 shows the label in tv_city and the chosen place in tv_detailed_address.
        assertEquals("家", rowText(list, 0, R.id.tv_city));
        assertEquals("阅江西路222号广州塔", rowText(list, 0, R.id.tv_detailed_address));
        assertEquals("天河路208号天河城", rowText(list, 1, R.id.tv_detailed_address));

        // A third add is refused with a toast once two addresses exist, and nothing is started.
        titleBarSide(list, R.id.actionbar, 2).performClick();
        waitForToast("常用地址最多添加两条！");
        assertNull(AppTestSupport.nextStartedActivity());
        // Reads the server's list with the session's uuid and token. It must hold exactly two
        // entries, and the first keeps the coordinate string taken from the search tip.
        String stored = get(APP + "I_che_app_user_address/user_address_list?uuid=" + session("uuid") + "&token=" + session("token"));
        assertEquals(2, new Gson().fromJson(stored, JsonObject.class).getAsJsonArray("data").size());
        assertEquals("113.32452,23.10652", new Gson().fromJson(stored, JsonObject.class).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("user_address_jwd").getAsString());
    }

    @Test
    public void editedAddressKeepsItsPlaceAndIsReturnedInPickMode() {
        AppTestSupport.loginSeedUser();
        MyAddressActivity list = open(MyAddressActivity.class, intent(MyAddressActivity.class)).get();
        waitForRows(list, 2);
        assertFalse(plainRequests(), plainRequests().contains("user_address_list"));
        // The bianji view in row 0 opens the form in edit mode, prefilled with that row's label.
        row(list, 0).findViewById(R.id.bianji).performClick();
        AddAddressActivity edit = startNext(AddAddressActivity.class);
        assertEquals("家", text(edit, R.id.et_detailed_address));
        setText(edit, R.id.et_detailed_address, "老家");
        click(edit, R.id.bt_submit_button);
        waitForToast("修改地址成功！");
        handBack(list, edit);
        // Once the edit comes back, the new label must appear in row 0, so the edited address
        // keeps its place.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowText(list, 0, R.id.tv_city).equals("老家");
            }
        });

        // as ChargingPileActivity and ServiceCheckCarActivity open it for the pick-up place
        MyAddressActivity pick = open(MyAddressActivity.class, intent(MyAddressActivity.class).putExtra("select_address", "2")).get();
        // In pick mode, tapping a row sets the result to that address's text, its id and
        // coordinates, and echoes select_address.
        waitForRows(pick, 2);
        row(pick, 0).performClick();
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals("北京市朝阳区建国路88号", result.getStringExtra("other_address"));
        assertEquals("2", result.getStringExtra("select_address"));
        assertEquals("1", result.getStringExtra("address_id"));
        assertEquals("116.470293,39.908722", result.getStringExtra("address_jwd"));
    }

    @Test
    public void searchOffersTheCommonAddressesAndTipsOfTheCityOnly() {
        AppTestSupport.loginSeedUser();
        // as ServiceMaintainActivity opens it for the place to fetch the car
        SelectLocationMap map = open(SelectLocationMap.class, intent(SelectLocationMap.class).putExtra("select_address", "1")).get();
        setText(map, R.id.input_edittext, "机场");
        waitForTips(map);
        ListView tips = (ListView) map.findViewById(R.id.inputlist);
        // "机场" yields only one tip, which the test name ties to the current city.
        assertEquals(1, tips.getAdapter().getCount());
        waitFor(textIs(map, R.id.tv_commonly_used_address_b, "公司"));
        // The second common-address slot returns that address as getName and jingweidu.
        click(map, R.id.rl_commonly_used_address_b);
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("北京市海淀区中关村大街27号", result.getStringExtra("getName"));
        assertEquals("116.316833,39.982375", result.getStringExtra("jingweidu"));
        assertEquals("1", result.getStringExtra("select_address"));
        SelectLocationMap.start(map); // its own helper, which names no select_address
        SelectLocationMap plain = startNext(SelectLocationMap.class);
        waitFor(textIs(plain, R.id.tv_commonly_used_address_b, "公司"));
        assertFalse(plainRequests(), plainRequests().contains("user_address_list"));

        // A user with no addresses sees 去添加地址 in slot a. Tapping it opens the form with
        // add_address "1".
        AppTestSupport.loginNewUser("13900000077");
        SelectLocationMap empty = open(SelectLocationMap.class, intent(SelectLocationMap.class).putExtra("select_address", "2")).get();
        waitFor(textIs(empty, R.id.tv_commonly_used_address_value_a, "去添加地址"));
        click(empty, R.id.rl_commonly_used_address_a);
        assertEquals("1", startNext(AddAddressActivity.class).getIntent().getStringExtra("add_address"));
    }

    @Test
    public void addAddressAsksForThePlaceThenTheLabel() {
        AppTestSupport.loginSeedUser();
        AddAddressActivity add = open(AddAddressActivity.class, intent(AddAddressActivity.class).putExtra("add_address", "1")).get();
        // The form checks for the place before the label.
        click(add, R.id.bt_submit_button);
        assertEquals("请选择您的地址", ShadowToast.getTextOfLatestToast());
        setText(add, R.id.tv_search_address, "北京站");
        click(add, R.id.bt_submit_button);
        assertEquals("请给你的地址设置标签吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveThatFailedOrWasRefusedCanBeSentAgain() {
        AppTestSupport.loginSeedUser();
        AddAddressActivity add = open(AddAddressActivity.class, intent(AddAddressActivity.class).putExtra("add_address", "1")).get();
        setText(add, R.id.tv_search_address, "北京站");
        setText(add, R.id.et_detailed_address, "车站");
        // The first save fails, giving 请稍后再试！. The second is answered with code 10001 and refused,
        // giving 新建地址失败. The third goes through, so the button stays usable after each failure.
        failNext("I_che_app_user_address/user_address_create");
        click(add, R.id.bt_submit_button);
        waitForToast("请稍后再试！");
        AppTestSupport.answerNext("I_che_app_user_address/user_address_create", "{\"code\":\"10001\",\"message\":\"refused\"}");
        click(add, R.id.bt_submit_button);
        waitForToast("新建地址失败，请稍后再试！");
        click(add, R.id.bt_submit_button);
        waitFor(finished(add));
        assertEquals("新建地址成功！", ShadowToast.getTextOfLatestToast());

        // Edit mode takes add_address "0" plus the address id, label and place as extras.
        AddAddressActivity edit = open(AddAddressActivity.class, intent(AddAddressActivity.class).putExtra("add_address", "0")
                .putExtra("address_id", "1").putExtra("mtv_citys", "家").putExtra("mtv_detailed_addresss", "北京市朝阳区建国路88号")).get();
        // A failed save in edit mode can also be sent again, and the second try finishes the
        // screen.
        failNext("I_che_app_user_address/user_address_save");
        click(edit, R.id.bt_submit_button);
        waitFor(() -> "请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        click(edit, R.id.bt_submit_button);
        waitFor(finished(edit));
        assertEquals("修改地址成功！", ShadowToast.getTextOfLatestToast());
    }

    /** 添加, then the search, a tip, a label and 提交; waits until the list has the new row. */
    private static void addThroughSearch(final MyAddressActivity list, String typed, String label, final int rows) {
        // Taps the add slot again on every poll until a start is queued, so a tap with no effect
        // yet is simply tried again. peek leaves the start in place for startNext.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                titleBarSide(list, R.id.actionbar, 2).performClick();
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        AddAddressActivity add = startNext(AddAddressActivity.class);
        click(add, R.id.rl_search_address);
        SelectLocationMap map = startNext(SelectLocationMap.class);
        // When opened from the add form, the map screen hides panduan.
        assertEquals(View.GONE, map.findViewById(R.id.panduan).getVisibility());
        setText(map, R.id.input_edittext, typed);
        waitForTips(map);
        ListView tips = (ListView) map.findViewById(R.id.inputlist);
        // Tapping tip 0 picks that place, and handBack returns it to the form.
        tips.performItemClick(AppTestSupport.row(tips, 0), 0, 0);
        handBack(add, map);
        setText(add, R.id.et_detailed_address, label);
        click(add, R.id.bt_submit_button);
        waitFor(finished(add));
        assertEquals("新建地址成功！", ShadowToast.getTextOfLatestToast());
        handBack(list, add);
        waitForRows(list, rows);
    }

    /**
     * Lets waitFor poll for a screen that has called finish().
     */
    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /**
     * The tips adapter can still be null before the first results, so both null and empty count as
     * not ready.
     */
    private static void waitForTips(final SelectLocationMap map) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView tips = (ListView) map.findViewById(R.id.inputlist);
                return tips.getAdapter() != null && tips.getAdapter().getCount() > 0;
            }
        });
    }

    /**
     * Needs both the adapter count and the laid-out child count to equal rows, so row() finds real
     * views at each position.
     */
    private static void waitForRows(final MyAddressActivity list, final int rows) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView lv = (ListView) list.findViewById(R.id.lv_common_listview);
                return lv.getAdapter() != null && lv.getAdapter().getCount() == rows && lv.getChildCount() == rows;
            }
        });
    }

    /**
     * getChildAt indexes laid-out children. It matches the list position because waitForRows has
     * seen every row laid out.
     */
    private static View row(MyAddressActivity list, int position) {
        return ((ListView) list.findViewById(R.id.lv_common_listview)).getChildAt(position);
    }

    private static String rowText(MyAddressActivity list, int position, int id) {
        return text(row(list, position), id);
    }

    /**
     * Reads a stored session value such as uuid or token. Returns null if it is absent.
     */
    private static String session(String key) {
        return cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils.getString(RuntimeEnvironment.getApplication(), key, null);
    }
}
