/*
 * Robolectric tests that book each service end to end: from the home tab, or from the screen's
 * static start, through each screen the app starts, to the success screen and the newest order on
 * the test server. startNext and waitForNext take the intent a tap fired and build the next screen
 * from it, so every hop goes through the intent the app really sent. Fields are filled with
 * pickTime, answer and setText, and placed checks the success text and the newest order's type.
 * The static helpers in the lower half are shared with BookingChecksTest. newestOrder reads the
 * first element of the order list, so placed relies on the server listing the newest order first.
 */
package cn.ralsaro.wcd.booking;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.ui.MainActivity;
import cn.ralsaro.wcd.ui.activity.AirportReturnJourneyActivity;
import cn.ralsaro.wcd.ui.activity.AirportSetOutActivity;
import cn.ralsaro.wcd.ui.activity.ChargingPileActivity;
import cn.ralsaro.wcd.ui.activity.ChildrenHospitalActivity;
import cn.ralsaro.wcd.ui.activity.GuideActivitys;
import cn.ralsaro.wcd.ui.activity.MaintenancePlanActivity;
import cn.ralsaro.wcd.ui.activity.MyAddressActivity;
import cn.ralsaro.wcd.ui.activity.PlaceOrderSuccessfullyActivity;
import cn.ralsaro.wcd.ui.activity.RepairPlaceActivity;
import cn.ralsaro.wcd.ui.activity.SelectLocationMap;
import cn.ralsaro.wcd.ui.activity.ServiceAirportActivity;
import cn.ralsaro.wcd.ui.activity.ServiceCheckCarActivity;
import cn.ralsaro.wcd.ui.activity.ServiceExhibitionActivity;
import cn.ralsaro.wcd.ui.activity.ServiceMaintainActivity;
import cn.ralsaro.wcd.ui.activity.ServiceVehicleRepair;
import cn.ralsaro.wcd.ui.activity.SheetMetalSprayPaintActivity;
import cn.ralsaro.wcd.ui.fragment.place.SiSsShopFragment;
import cn.ralsaro.wcd.ui.fragment.place.WCDShopFragment;
import cn.ralsaro.wcd.view.HGridView;

import static cn.ralsaro.wcd.AppTestSupport.click;
import static cn.ralsaro.wcd.AppTestSupport.get;
import static cn.ralsaro.wcd.AppTestSupport.intent;
import static cn.ralsaro.wcd.AppTestSupport.loginSeedUser;
import static cn.ralsaro.wcd.AppTestSupport.nextStartedActivity;
import static cn.ralsaro.wcd.AppTestSupport.open;
import static cn.ralsaro.wcd.AppTestSupport.plainRequests;
import static cn.ralsaro.wcd.AppTestSupport.row;
import static cn.ralsaro.wcd.AppTestSupport.setText;
import static cn.ralsaro.wcd.AppTestSupport.startNext;
import static cn.ralsaro.wcd.AppTestSupport.startServer;
import static cn.ralsaro.wcd.AppTestSupport.text;
import static cn.ralsaro.wcd.AppTestSupport.titleBarTitle;
import static cn.ralsaro.wcd.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The six service bookings, each from the home tab (the charging pile from its start) to an order of its type. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * The order-list request for the seed user's login; newestOrder reads its data array.
     */
    static final String ORDERS = "http://www.carservice.example/app.php/I_che_app_all_order_list/all_order_list?uuid=U10001&token=T10001";
    /**
     * Ends in oid=, so callers append an order id to get that order's detail.
     */
    static final String DETAIL = "http://www.carservice.example/app.php/I_che_app_odd_order_list/odd_order_list?uuid=U10001&token=T10001&oid=";

    @Before
    public void setUp() {
        startServer();
        loginSeedUser();
    }

    @Test
    public void insuranceRepairGoesThroughPartsToAFourSShop() {
        ServiceExhibitionActivity intro = fromHome(R.id.weixiu);
        assertEquals("维修介绍", titleBarTitle(intro, R.id.actionbar));
        click(intro, R.id.iv_introduction);
        // The guide screen may start a little after the tap, so waitForNext polls until an intent
        // appears and checks that it targets GuideActivitys.
        Intent guide = waitForNext(GuideActivitys.class);
        assertEquals(2, guide.getStringArrayExtra("image_urls").length);
        GuideActivitys pictures = Robolectric.buildActivity(GuideActivitys.class, guide).setup().get();
        // With two images the indicator reads "1/2": the first of two.
        assertEquals("1/2", text(pictures, R.id.indicator));

        click(intro, R.id.tv_baoxianxiuche);
        ServiceVehicleRepair repair = startNext(ServiceVehicleRepair.class);
        waitForVehicle(repair);
        // Entered from the insurance tile, the repair screen already shows an insurance company,
        // unlike BookingChecksTest, which opens it with weixiuleixing "2" and must pick one.
        assertEquals("中国人保", text(repair, R.id.tv_insurance_company_value));
        click(repair, R.id.rb_cx_type_bc);
        pickTime(repair, R.id.rl_departure_time);
        answer(repair, R.id.rl_go_car_location, SelectLocationMap.class, place());
        // With this box ticked no return place is answered, yet the submit still goes through to
        // the parts screen.
        click(repair, R.id.cb_go_on_your_own);
        click(repair, R.id.bt_submit_button);

        SheetMetalSprayPaintActivity parts = startNext(SheetMetalSprayPaintActivity.class);
        RecyclerView goods = parts.findViewById(R.id.goods_recycleView);
        // The parts screen shows 30 goods in 6 categories, the counts the server's catalogue
        // gives.
        assertEquals(30, goods.getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) parts.findViewById(R.id.goods_category_list)).getAdapter().getItemCount());
        // Positions 6, 1, 0, 1 are tapped in that order; tapping 1 twice unticks it, leaving 6 and
        // 0 chosen. The intent below lists them by position, 0 then 6, not in the order they were
        // tapped.
        for (int part : new int[] {6, 1, 0, 1}) { // 左前翼子板 (左侧), 前中网 chosen and unchosen, 前保险杠 (前部)
            goods.findViewHolderForAdapterPosition(part).itemView.performClick();
        }
        int chosenColour = parts.getResources().getColor(R.color.theme_red);
        // A chosen part's name turns theme red; part 1, tapped twice, must not be red.
        assertEquals(chosenColour, ((TextView) row(goods, 6).findViewById(R.id.tv_goods_name)).getCurrentTextColor());
        assertTrue(chosenColour != ((TextView) row(goods, 1).findViewById(R.id.tv_goods_name)).getCurrentTextColor());
        click(parts, R.id.bt_submit);
        Intent toShops = nextStartedActivity();
        // shiguleixing, haichedaiding and banjin are the extras the parts screen hands on to the
        // shop list.
        assertEquals("1", toShops.getStringExtra("shiguleixing"));
        assertEquals("2", toShops.getStringExtra("haichedaiding"));
        assertEquals("前保险杠,左前翼子板", toShops.getStringExtra("banjin"));

        RepairPlaceActivity shops = Robolectric.buildActivity(RepairPlaceActivity.class, toShops).setup().get();
        SiSsShopFragment fourS = tab(shops, SiSsShopFragment.class);
        // The 4S tab receives the same values in its "test" Serializable argument, which shows the
        // extras were passed down from the activity to the fragment.
        SiSsShopFragment.Studnet data = (SiSsShopFragment.Studnet) fourS.getArguments().getSerializable("test");
        assertEquals("1", data.shiguleixing);
        assertEquals("2", data.haichedaiding);
        // After a shop is ticked, the 4S tab's button reads "提交信息", whereas the direct-shop tab in
        // the maintenance test reads "下一步".
        assertEquals("提交信息", chooseFirstShop(fourS, "北京东方奥迪4S店"));
        fourS.getView().findViewById(R.id.bt_submit).performClick();
        placed("维修", "修车");
        // Reads the new order's detail by its id, to check that the chosen parts and the
        // haichedaiding value were stored with the order.
        JsonObject order = JsonParser.parseString(get(DETAIL + newestOrder().get("id").getAsString())).getAsJsonObject().getAsJsonObject("data");
        assertEquals("前保险杠,左前翼子板", order.get("banjin").getAsString());
        assertEquals("2", order.get("haichedaiding").getAsString());
    }

    @Test
    public void maintenanceGoesThroughAShopAndAPlan() {
        ServiceExhibitionActivity intro = fromHome(R.id.bangyang);
        click(intro, R.id.bt_submit);
        RepairPlaceActivity shops = startNext(RepairPlaceActivity.class);
        // tab matches the exact class, so the direct-shop tab has to be asked for as
        // WCDShopFragment; the assignment compiles because WCDShopFragment is a kind of
        // SiSsShopFragment.
        SiSsShopFragment direct = tab(shops, WCDShopFragment.class);
        assertEquals("下一步", chooseFirstShop(direct, "万车达直营店（望京）"));
        direct.getView().findViewById(R.id.bt_submit).performClick();

        ServiceMaintainActivity maintain = startNext(ServiceMaintainActivity.class);
        // The maintenance screen receives changqi_id "3" from the shop list; BookingChecksTest
        // opens it with the same value.
        assertEquals("3", maintain.getIntent().getStringExtra("changqi_id"));
        waitForVehicle(maintain);
        pickTime(maintain, R.id.rl_jieche_time);
        answer(maintain, R.id.rl_go_car_location, SelectLocationMap.class, place());
        answer(maintain, R.id.tv_return_car_location_value, SelectLocationMap.class, place());
        click(maintain, R.id.bt_submit_button);

        MaintenancePlanActivity plan = startNext(MaintenancePlanActivity.class);
        // The plan list fills in after the screen opens; the test waits for its adapter before
        // counting rows and submitting.
        waitFor(() -> ((RecyclerView) plan.findViewById(R.id.lv_car_models)).getAdapter() != null);
        assertTrue(((RecyclerView) plan.findViewById(R.id.lv_car_models)).getAdapter().getItemCount() > 0);
        click(plan, R.id.bt_submit);
        placed("保养", "保养");
        // The request log must not hold maintenance_list_new; passing the log as the message shows
        // what it did hold if the check fails.
        assertFalse(plainRequests(), plainRequests().contains("maintenance_list_new"));
    }

    @Test
    public void inspectionIsBookedWithItsAnswers() {
        ServiceExhibitionActivity intro = fromHome(R.id.yanche);
        click(intro, R.id.bt_submit);
        ServiceCheckCarActivity check = startNext(ServiceCheckCarActivity.class);
        waitForVehicle(check);
        pickTime(check, R.id.rl_jieche_time);
        answer(check, R.id.rl_jieche_location, MyAddressActivity.class, address());
        // Answers no to violations and to modification, and picks a service type: the three
        // answers BookingChecksTest shows the screen requires.
        click(check, R.id.rb_infraction_no);
        click(check, R.id.rb_modified_no);
        click(check, R.id.rb_service_type_xsyc);
        click(check, R.id.bt_submit_button);
        placed("验车", "验车");
    }

    @Test
    public void airportParkingTakesTheTwoJourneys() {
        ServiceExhibitionActivity intro = fromHome(R.id.ll_jichang);
        click(intro, R.id.bt_submit);
        ServiceAirportActivity airport = startNext(ServiceAirportActivity.class);
        waitForVehicle(airport);

        click(airport, R.id.rl_airport_set_out);
        // The started intent is kept so the result can later be delivered to the same request.
        Intent out = nextStartedActivity();
        AirportSetOutActivity setOut = Robolectric.buildActivity(AirportSetOutActivity.class, out).setup().get();
        // The set-out screen pre-fills the contact number from the login.
        assertEquals("13800000001", text(setOut, R.id.et_contact_number));
        setText(setOut, R.id.et_jc_terminal_value, "T3");
        pickTime(setOut, R.id.rl_jc_car_time);
        click(setOut, R.id.bt_confirm);
        // The set-out screen's own result code and result intent are handed back to the airport
        // screen, so that screen's confirm path is what is tested rather than a hand-built result.
        shadowOf(airport).receiveResult(out, shadowOf(setOut).getResultCode(), shadowOf(setOut).getResultIntent());
        // The airport screen shows the entered terminal followed by "航站楼".
        assertEquals("T3航站楼", text(airport, R.id.tv_jc_hzl));

        click(airport, R.id.rl_airport_return_journey);
        Intent back = nextStartedActivity();
        AirportReturnJourneyActivity journey = Robolectric.buildActivity(AirportReturnJourneyActivity.class, back).setup().get();
        // Undetermined lets confirm pass with no terminal or time, and the airport row then reads
        // "返程航站楼待定".
        click(journey, R.id.rb_undetermined);
        click(journey, R.id.bt_confirm);
        shadowOf(airport).receiveResult(back, shadowOf(journey).getResultCode(), shadowOf(journey).getResultIntent());
        assertEquals("返程航站楼待定", text(airport, R.id.tv_hc_hzl));

        click(airport, R.id.bt_submit_button);
        placed("机场停车", "机场停车");
    }

    @Test
    public void childrensHospitalIsBookedFromTheServiceGrid() {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class)).get();
        HGridView grid = (HGridView) main.findViewById(R.id.share_grid);
        // Grid item 7 is the children's hospital tile; getChildAt(7) needs the grid to have laid
        // out at least eight children.
        grid.performItemClick(grid.getChildAt(7), 7, 0);
        ServiceExhibitionActivity intro = startNext(ServiceExhibitionActivity.class);
        assertEquals("儿童医院介绍", titleBarTitle(intro, R.id.actionbar));
        click(intro, R.id.bt_submit);
        ChildrenHospitalActivity hospital = startNext(ChildrenHospitalActivity.class);
        waitForVehicle(hospital);
        pickTime(hospital, R.id.rl_jieche_time);
        click(hospital, R.id.rl_jieche_location);
        // The pick-up row opens a list dialog of hospitals; choosing item 0 and then item 1 shows
        // the row switching its text, so the last choice made is item 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("北京儿童医院", text(hospital, R.id.tv_jieche_location_value));
        click(hospital, R.id.rl_jieche_location);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("首都儿科研究所", text(hospital, R.id.tv_jieche_location_value));
        click(hospital, R.id.bt_submit_button);
        placed("儿童医院", "儿童医院");
        // The order stores the coordinates of the last hospital chosen, item 1.
        assertEquals("116.434300,39.917800", JsonParser.parseString(get(DETAIL + newestOrder().get("id").getAsString()))
                .getAsJsonObject().getAsJsonObject("data").get("address_jwd").getAsString());
    }

    @Test
    public void chargingPileIsBookedFromItsStart() {
        ChargingPileActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        ChargingPileActivity pile = startNext(ChargingPileActivity.class);
        waitForVehicle(pile);
        pickTime(pile, R.id.rl_jieche_time);
        answer(pile, R.id.rl_jieche_location, MyAddressActivity.class, address());
        // 50 is above the 20-yuan minimum that BookingChecksTest hits with 19.
        setText(pile, R.id.tv_amount_value, "50");
        click(pile, R.id.bt_submit_button);
        placed("充电桩", "充电桩");
    }

    // ---- what the tests share ----

    /** The home tab's tile opens the service's introduction, as a user's tap does. */
    static ServiceExhibitionActivity fromHome(int tile) {
        // Opens MainActivity fresh each time, taps the tile and builds the introduction screen
        // from the intent that the tap started.
        MainActivity main = open(MainActivity.class, intent(MainActivity.class)).get();
        click(main, tile);
        return startNext(ServiceExhibitionActivity.class);
    }

    /** Waits until the screen shows the default vehicle that the stand-in gives. */
    static void waitForVehicle(Activity a) {
        // This only checks that the plate text is non-empty, so it returns once the screen's
        // vehicle request has filled the row.
        waitFor(() -> !text(a, R.id.tv_license_plate).isEmpty());
    }

    /** Opens the screen's time picker from its row and takes the time it offers. */
    static void pickTime(FragmentActivity a, int row) {
        click(a, row);
        // The picker is found by its "time" tag; the view clicked is the third child of its first
        // child, which this test takes to be the confirming view.
        DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("time");
        ((ViewGroup) ((ViewGroup) picker.getView()).getChildAt(0)).getChildAt(2).performClick();
        // The condition is true at once, so this call only serves whatever waitFor does before its
        // first check, between choosing the time and the next step.
        waitFor(() -> true);
    }

    /** Taps the view that opens a picker and hands the screen back what the picker returns (with select_address echoed). */
    static void answer(Activity a, int view, Class<?> picker, Intent result) {
        click(a, view);
        Intent asked = nextStartedActivity();
        // Fails if the tap opened a screen other than the expected picker, which guards against a
        // wrong row id.
        assertEquals(picker.getName(), asked.getComponent().getClassName());
        // Delivers a RESULT_OK result to the request the tap started, with the request's
        // select_address copied into the result.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, result.putExtra("select_address", asked.getStringExtra("select_address")));
    }

    /** What SelectLocationMap returns for a searched place. */
    static Intent place() {
        return new Intent().putExtra("jingweidu", "116.470293,39.908722")
                .putExtra("getName", "北京市朝阳区建国路88号");
    }

    /** What MyAddressActivity returns for the seed user's first address. */
    static Intent address() {
        return new Intent().putExtra("other_address", "北京市朝阳区建国路88号").putExtra("address_id", "1")
                .putExtra("address_jwd", "116.470293,39.908722");
    }

    static <T extends Fragment> T tab(FragmentActivity a, Class<T> type) {
        // Looks for the fragment whose class is exactly the one asked for; a subclass does not
        // match its parent's type.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return type.cast(f);
            }
        }
        // Fails the test with the missing tab's simple name, instead of returning null.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Waits for the tab's shops, ticks the first and answers the tab's button text. */
    static String chooseFirstShop(SiSsShopFragment tab, String name) {
        ListView shops = (ListView) tab.getView().findViewById(R.id.lv_content);
        // The shop list is filled after loading, so the first row exists only once the adapter is
        // set.
        waitFor(() -> shops.getAdapter() != null);
        View row = row(shops, 0);
        // Checks the first shop's name before ticking it, so the test fails if the list order
        // changes.
        assertEquals(name, text(row, R.id.tv_meidian));
        row.findViewById(R.id.cb_xuanze).performClick();
        // The condition is true at once, so this call only serves whatever waitFor does before its
        // first check, before the button text is read.
        waitFor(() -> true);
        return text(tab.getView(), R.id.bt_submit);
    }

    static Intent waitForNext(Class<?> type) {
        // A one-element array lets the lambda store the intent it polls for, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // Keeps polling until some screen has been started, and keeps that intent.
        waitFor(() -> (next[0] = nextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The booking was answered: the success screen names it and the stand-in holds it as the newest order of its type. */
    static void placed(String shown, String orderType) {
        // The success screen is built from the intent that the final submit started.
        Intent success = waitForNext(PlaceOrderSuccessfullyActivity.class);
        PlaceOrderSuccessfullyActivity done = Robolectric.buildActivity(PlaceOrderSuccessfullyActivity.class, success).setup().get();
        // The success text wraps the service's display name, for example "您的维修下单成功!".
        assertEquals("您的" + shown + "下单成功!", text(done, R.id.tv_order_type));
        assertEquals(orderType, newestOrder().get("order_type").getAsString());
        // The request log must not hold get_default_car or department_list by the end of a
        // booking; the log is the failure message.
        assertFalse(plainRequests(), plainRequests().contains("get_default_car") || plainRequests().contains("department_list"));
    }

    static JsonObject newestOrder() {
        // Takes element 0 of the order list's data array, which these tests treat as the newest
        // order.
        return JsonParser.parseString(get(ORDERS)).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }
}
