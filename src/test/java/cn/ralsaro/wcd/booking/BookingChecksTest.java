/*
 * Robolectric tests that tap each booking screen's submit button with one field still blank or
 * wrong, and check that the screen refuses with its own toast and starts no next screen. Each test
 * fills the fields in the order the screen checks them, so each refusal names the next missing
 * field until the last one is reached. Fields are filled with the helpers shared from BookingTest:
 * pickTime for time rows, answer for rows that open a picker screen, and setText or click for
 * inputs and radio buttons. No test here fills every field, so none of them books an order.
 */
package cn.ralsaro.wcd.booking;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.ServiceModeAdapter;
import cn.ralsaro.wcd.ui.activity.AirportReturnJourneyActivity;
import cn.ralsaro.wcd.ui.activity.AirportSetOutActivity;
import cn.ralsaro.wcd.ui.activity.ChargingPileActivity;
import cn.ralsaro.wcd.ui.activity.ChildrenHospitalActivity;
import cn.ralsaro.wcd.ui.activity.MyAddressActivity;
import cn.ralsaro.wcd.ui.activity.MyVehicleActivity;
import cn.ralsaro.wcd.ui.activity.RepairPlaceActivity;
import cn.ralsaro.wcd.ui.activity.SelectLocationMap;
import cn.ralsaro.wcd.ui.activity.ServiceAirportActivity;
import cn.ralsaro.wcd.ui.activity.ServiceCheckCarActivity;
import cn.ralsaro.wcd.ui.activity.ServiceInsuranceRepairActivity;
import cn.ralsaro.wcd.ui.activity.ServiceMaintainActivity;
import cn.ralsaro.wcd.ui.activity.ServiceVehicleRepair;
import cn.ralsaro.wcd.ui.fragment.place.WCDShopFragment;

import static cn.ralsaro.wcd.AppTestSupport.answerNext;
import static cn.ralsaro.wcd.AppTestSupport.click;
import static cn.ralsaro.wcd.AppTestSupport.intent;
import static cn.ralsaro.wcd.AppTestSupport.loginSeedUser;
import static cn.ralsaro.wcd.AppTestSupport.nextStartedActivity;
import static cn.ralsaro.wcd.AppTestSupport.open;
import static cn.ralsaro.wcd.AppTestSupport.row;
import static cn.ralsaro.wcd.AppTestSupport.setText;
import static cn.ralsaro.wcd.AppTestSupport.startNext;
import static cn.ralsaro.wcd.AppTestSupport.startServer;
import static cn.ralsaro.wcd.AppTestSupport.text;
import static cn.ralsaro.wcd.AppTestSupport.waitFor;
import static cn.ralsaro.wcd.AppTestSupport.waitForToast;
import static cn.ralsaro.wcd.booking.BookingTest.address;
import static cn.ralsaro.wcd.booking.BookingTest.answer;
import static cn.ralsaro.wcd.booking.BookingTest.pickTime;
import static cn.ralsaro.wcd.booking.BookingTest.place;
import static cn.ralsaro.wcd.booking.BookingTest.tab;
import static cn.ralsaro.wcd.booking.BookingTest.waitForVehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Each booking screen's own checks: the message on a missing or wrong field, and nothing booked. */
@RunWith(RobolectricTestRunner.class)
public class BookingChecksTest {

    /**
     * Runs before every test, so each one starts with the test server up and the seed user logged
     * in.
     */
    @Before
    public void setUp() {
        startServer();
        loginSeedUser();
    }

    /** Taps the button and expects this message as the latest toast, and no next screen. */
    private static void refused(Activity a, int button, String message) {
        // Clearing the toasts first means the assertion can only see a toast raised by this click;
        // otherwise an earlier toast with the same text could pass even if the click showed
        // nothing.
        ShadowToast.reset();
        click(a, button);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A null next activity shows the refused submit moved the user nowhere, which is how this
        // class checks that nothing was booked.
        assertNull(nextStartedActivity());
    }

    @Test
    public void repairAsksForEachMissingField() {
        // Opened with weixiuleixing "2", the repair screen leaves the insurance company unset, so
        // the first refusal below asks for one. Opened through its start method instead, it shows
        // the self-paid type (see repairFromItsStartIsSelfPaid).
        ServiceVehicleRepair repair = open(ServiceVehicleRepair.class, intent(ServiceVehicleRepair.class)
                .putExtra("weixiuleixing", "2")).get();
        // The default vehicle loads after the screen opens; submitting before it arrives could be
        // refused over the vehicle rather than over the field under test.
        waitForVehicle(repair);
        // Overrides the loaded vehicle with the result MyVehicleActivity would return: models,
        // license_plate and car_id.
        answer(repair, R.id.rl_reserved_vehicle, MyVehicleActivity.class, new Intent().putExtra("models", "大众 帕萨特")
                .putExtra("license_plate", "京A67890").putExtra("car_id", "2"));
        refused(repair, R.id.bt_submit_button, "请选择保险公司！");
        click(repair, R.id.rl_insurance_company);
        // The insurance choice is a dialog; clicking one of its option views fills the company
        // row, which the next line reads back.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bxgs_pa).performClick();
        assertEquals("中国平安", text(repair, R.id.tv_insurance_company_value));
        refused(repair, R.id.bt_submit_button, "请选择出险类型！");
        // Ticking one accident-type radio button is enough to get past the accident-type check.
        click(repair, R.id.rb_cx_type_sc);
        refused(repair, R.id.bt_submit_button, "请选择接车时间！");
        pickTime(repair, R.id.rl_departure_time);
        refused(repair, R.id.bt_submit_button, "请选择接车地点！");
        // The pick-up row and the return row both open SelectLocationMap; answer copies the
        // request's select_address into each result, so each answer carries back the value its own
        // row sent.
        answer(repair, R.id.rl_go_car_location, SelectLocationMap.class, place());
        refused(repair, R.id.bt_submit_button, "请选择还车地点！");
        answer(repair, R.id.tv_return_car_location_value, SelectLocationMap.class, place());
        // The contact number comes pre-filled, so it has to be cleared to reach the phone check;
        // every other field is set by now, which makes this the last refusal.
        setText(repair, R.id.et_contact_number, "");
        refused(repair, R.id.bt_submit_button, "请输入联系电话！");

        // The shop list is opened directly with no extras, to check the direct-shop tab's own
        // refusal when no shop is ticked.
        RepairPlaceActivity shops = open(RepairPlaceActivity.class, intent(RepairPlaceActivity.class)).get();
        WCDShopFragment direct = tab(shops, WCDShopFragment.class);
        // The button is clicked only once the list has an adapter, meaning the shops have loaded,
        // so the refusal is about the missing choice and not about a list still loading.
        waitFor(() -> ((ListView) direct.getView().findViewById(R.id.lv_content)).getAdapter() != null);
        ShadowToast.reset();
        direct.getView().findViewById(R.id.bt_submit).performClick();
        assertEquals("请选择维地点！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repairFromItsStartIsSelfPaid() {
        // start is handed a bare Activity built by Robolectric; startNext takes the intent it
        // fires and builds the repair screen from that intent, as the app would.
        ServiceVehicleRepair.start(Robolectric.buildActivity(Activity.class).setup().get());
        ServiceVehicleRepair repair = startNext(ServiceVehicleRepair.class);
        assertEquals("自费修车", text(repair, R.id.tv_maintenance_type_value));
        // Waiting for the vehicle lets the screen's vehicle request finish inside this test.
        waitForVehicle(repair);
    }

    @Test
    public void serviceModeListShowsItsTitles() {
        // The adapter is checked on its own, outside any screen: a two-title array should give two
        // rows, and row 1 should show the second title.
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ServiceModeAdapter(new String[] {"接车还车", "自取自送"}, RuntimeEnvironment.getApplication()));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("自取自送", text(row(list, 1), R.id.tv_service_mode));
    }

    @Test
    public void maintenanceAsksForTimeAndPlaces() {
        // changqi_id "3" is the extra the shop list hands this screen in BookingTest; the checks
        // below do not depend on its value.
        ServiceMaintainActivity maintain = open(ServiceMaintainActivity.class, intent(ServiceMaintainActivity.class)
                .putExtra("changqi_id", "3")).get();
        waitForVehicle(maintain);
        refused(maintain, R.id.bt_submit_button, "请选择接车时间！");
        pickTime(maintain, R.id.rl_jieche_time);
        refused(maintain, R.id.bt_submit_button, "请选择接车地点！");
        answer(maintain, R.id.rl_go_car_location, SelectLocationMap.class, place());
        // The third refusal: the time and the pick-up place are set, so the return place is what
        // is still missing.
        refused(maintain, R.id.bt_submit_button, "车请选择还车地点！");

        // Queues an empty body as the next answer to the default-car request. The screen then
        // shows the server-error toast and has no vehicle, so submit is refused over the vehicle
        // before any other field is checked.
        answerNext("I_che_app_car_info/get_default_car", "");
        ServiceMaintainActivity noCar = open(ServiceMaintainActivity.class, intent(ServiceMaintainActivity.class)).get();
        waitForToast("服务器异常,请稍后再试！");
        refused(noCar, R.id.bt_submit_button, "车辆信息错误，请重新选择！");
    }

    @Test
    public void eachBookingScreenSurvivesAnOddDefaultVehicleAnswer() {
        // Seven screens, each opened once with an empty body and once with an empty JSON object,
        // make 14 openings. Every one must show the server-error toast and keep the plate
        // placeholder.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(ServiceMaintainActivity.class,
                ServiceCheckCarActivity.class, ServiceInsuranceRepairActivity.class, ServiceVehicleRepair.class,
                ChargingPileActivity.class, ServiceAirportActivity.class, ChildrenHospitalActivity.class)) {
            for (String body : new String[] {"", "{}"}) {
                // Clears the previous opening's toast before this opening's toast is awaited.
                ShadowToast.reset();
                answerNext("I_che_app_car_info/get_default_car", body);
                Activity a = open(screen, intent(screen)).get();
                waitForToast("服务器异常,请稍后再试！");
                // The message names the screen and the body, so a failure shows which of the 14
                // cases broke.
                assertEquals(screen + " " + body, "请选择车辆信息", text(a, R.id.tv_license_plate));
            }
        }
    }

    @Test
    public void inspectionAsksForEachAnswerAndRefusesOpenViolations() {
        ServiceCheckCarActivity check = open(ServiceCheckCarActivity.class, intent(ServiceCheckCarActivity.class)).get();
        waitForVehicle(check);
        // The phone field is pre-filled with the seed user's number; it is cleared and then set
        // wrong to reach the two phone checks.
        assertEquals("13800000001", text(check, R.id.et_phone_number));
        setText(check, R.id.et_phone_number, "");
        refused(check, R.id.bt_submit_button, "请输入您的手机号！");
        // Ten digits starting with 2 is refused as a wrong number, while the eleven-digit seed
        // number on the next line gets past the check.
        setText(check, R.id.et_phone_number, "2380000000");
        refused(check, R.id.bt_submit_button, "您的手机号码有误！");
        setText(check, R.id.et_phone_number, "13800000001");
        refused(check, R.id.bt_submit_button, "请选择接车时间！");
        pickTime(check, R.id.rl_jieche_time);
        refused(check, R.id.bt_submit_button, "请选择接车地点！");
        answer(check, R.id.rl_jieche_location, MyAddressActivity.class, address());
        refused(check, R.id.bt_submit_button, "请选择是否违章！");
        // Answering yes to traffic violations is refused outright, even with the earlier fields
        // filled; switching to no moves on to the modification question.
        click(check, R.id.rb_infraction_yse);
        refused(check, R.id.bt_submit_button, "请先处理您的违章，否则无法预约该服务！");
        click(check, R.id.rb_infraction_no);
        refused(check, R.id.bt_submit_button, "请选择是否改装！");
        click(check, R.id.rb_modified_no);
        // The last check reached is the service type, so the inspection is never booked here.
        refused(check, R.id.bt_submit_button, "请选择服务类型！");
    }

    @Test
    public void airportAsksForBothJourneys() {
        ServiceAirportActivity airport = open(ServiceAirportActivity.class, intent(ServiceAirportActivity.class)).get();
        waitForVehicle(airport);
        // Before either journey is entered, the airport screen refuses on the pick-up side first.
        refused(airport, R.id.bt_submit_button, "接车信息填写不完整！");
        // The set-out and return-journey screens are opened on their own, with no extras, so their
        // confirm buttons see a blank terminal and a blank time.
        AirportSetOutActivity setOut = open(AirportSetOutActivity.class, intent(AirportSetOutActivity.class)).get();
        refused(setOut, R.id.bt_confirm, "请填写航站楼和接车时间！");
        AirportReturnJourneyActivity journey = open(AirportReturnJourneyActivity.class,
                intent(AirportReturnJourneyActivity.class)).get();
        // Choosing "determined" makes the return screen require a terminal and a time; in
        // BookingTest "undetermined" lets the confirm go through with neither.
        click(journey, R.id.rb_determined);
        refused(journey, R.id.bt_confirm, "请填写航站楼和还车时间！");

        // Builds by hand the result the set-out screen would return, using the two extras the
        // airport screen reads.
        Intent out = new Intent().putExtra("tv_jc_terminal_value", "T2").putExtra("tv_jc_car_time_value", "2027-01-05 08:30");
        click(airport, R.id.rl_airport_set_out);
        // receiveResult has to be given the intent the click at 189 started, so the result is
        // delivered to that request; after it the pick-up side is complete and the return side is
        // refused.
        shadowOf(airport).receiveResult(nextStartedActivity(), Activity.RESULT_OK, out);
        refused(airport, R.id.bt_submit_button, "还车信息填写不完整！");
    }

    @Test
    public void hospitalAndChargingPileAskForEachField() {
        ChildrenHospitalActivity hospital = open(ChildrenHospitalActivity.class, intent(ChildrenHospitalActivity.class)).get();
        waitForVehicle(hospital);
        setText(hospital, R.id.et_contact_mobile_phone, "");
        refused(hospital, R.id.bt_submit_button, "请输入您的手机号！");
        // Ten digits is one short of a phone number, so it is refused as wrong; the eleven-digit
        // value on the next line passes.
        setText(hospital, R.id.et_contact_mobile_phone, "1380000000");
        refused(hospital, R.id.bt_submit_button, "您的手机号码有误！");
        setText(hospital, R.id.et_contact_mobile_phone, "13800000001");
        refused(hospital, R.id.bt_submit_button, "请选择接车时间！");
        pickTime(hospital, R.id.rl_jieche_time);
        // Once the time is set, the hospital screen asks for the hospital to go to; the test stops
        // there.
        refused(hospital, R.id.bt_submit_button, "请选择接前往医院！");

        ChargingPileActivity pile = open(ChargingPileActivity.class, intent(ChargingPileActivity.class)).get();
        waitForVehicle(pile);
        refused(pile, R.id.bt_submit_button, "请选择接车时间！");
        pickTime(pile, R.id.rl_jieche_time);
        refused(pile, R.id.bt_submit_button, "请选择接车地点！");
        answer(pile, R.id.rl_jieche_location, MyAddressActivity.class, address());
        refused(pile, R.id.bt_submit_button, "请输入充值金额！");
        // A lone "." is not a number and is refused with the same message as an empty amount.
        setText(pile, R.id.tv_amount_value, ".");
        refused(pile, R.id.bt_submit_button, "请输入充值金额！");
        // 19 is below the 20-yuan minimum, so submit is refused; BookingTest books with 50.
        setText(pile, R.id.tv_amount_value, "19");
        refused(pile, R.id.bt_submit_button, "充值金额不得小于20元！");
    }
}
