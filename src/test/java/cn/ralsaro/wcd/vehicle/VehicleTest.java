/*
 * Robolectric tests of the vehicle screens against the test server, each logged in first as the
 * seed user or a new user. The helpers drive the real dialogs. enterPlate types a plate key by key
 * on the plate keyboard, and addVehicle goes on through AddVehicleActivity. pickModel walks brand,
 * series and model in SelectModelsActivity. handBack is called with the screen to return to and
 * the finished screen. failedQuery and settle make queries fail or answer oddly and run drawer
 * slides to their end. The list screens' ListView is reached through rows and row.
 */
package cn.ralsaro.wcd.vehicle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.ralsaro.wcd.AppTestSupport;
import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.AutomobileBrandAdapter;
import cn.ralsaro.wcd.bean.BrandidBean;
import cn.ralsaro.wcd.index.expand.StickyRecyclerHeadersAdapter;
import cn.ralsaro.wcd.ui.MainActivity;
import cn.ralsaro.wcd.ui.activity.AddVehicleActivity;
import cn.ralsaro.wcd.ui.activity.BindingVehicleSucceedActivity;
import cn.ralsaro.wcd.ui.activity.ChargingPileActivity;
import cn.ralsaro.wcd.ui.activity.MyVehicleActivity;
import cn.ralsaro.wcd.ui.activity.SelectModelsActivity;
import cn.ralsaro.wcd.ui.activity.VehiclesDetailsActivity;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;

import static cn.ralsaro.wcd.AppTestSupport.click;
import static cn.ralsaro.wcd.AppTestSupport.failNext;
import static cn.ralsaro.wcd.AppTestSupport.get;
import static cn.ralsaro.wcd.AppTestSupport.handBack;
import static cn.ralsaro.wcd.AppTestSupport.intent;
import static cn.ralsaro.wcd.AppTestSupport.loginNewUser;
import static cn.ralsaro.wcd.AppTestSupport.loginSeedUser;
import static cn.ralsaro.wcd.AppTestSupport.open;
import static cn.ralsaro.wcd.AppTestSupport.plainRequests;
import static cn.ralsaro.wcd.AppTestSupport.setText;
import static cn.ralsaro.wcd.AppTestSupport.smsCode;
import static cn.ralsaro.wcd.AppTestSupport.startNext;
import static cn.ralsaro.wcd.AppTestSupport.startServer;
import static cn.ralsaro.wcd.AppTestSupport.started;
import static cn.ralsaro.wcd.AppTestSupport.text;
import static cn.ralsaro.wcd.AppTestSupport.titleBarSide;
import static cn.ralsaro.wcd.AppTestSupport.waitFor;
import static cn.ralsaro.wcd.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My vehicles: the list as the mine tab opens it, adding, binding, default, delete, details, pick mode. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

    /**
     * Base of direct API queries that check what the server stored.
     */
    private static final String APP = "http://api.vehicle-service.example/app.php/";

    @Before
    public void setUp() {
        startServer();
    }

    @Test
    public void newUserAddsTwoVehiclesWithModelAndDate() {
        // A new user has no vehicles, so the list grows from 0 to 1 to 2 rows; brands 0 and 2 give
        // two different models. The registration date stored on the server must start with the one
        // the picker showed.
        loginNewUser("13700000009");
        MyVehicleActivity list = open(MyVehicleActivity.class, intent(MyVehicleActivity.class)).get();
        String date = addVehicle(list, "京A11111", 0);
        waitFor(rows(list, 1));
        addVehicle(list, "京N22222", 2);
        waitFor(rows(list, 2));
        assertEquals("京A11111", text(row(list, 0), R.id.tv_license_plate));
        assertEquals("奥迪A4L 2018款 40 TFSI 进取型", text(row(list, 0), R.id.tv_car_models));
        assertEquals("京N22222", text(row(list, 1), R.id.tv_license_plate));
        // The second row's iv_car_bianji view shows the clerk chosen in addVehicle.
        assertEquals("王明", text(row(list, 1), R.id.iv_car_bianji));
        assertFalse(plainRequests(), plainRequests().contains("rand_clerk_new"));
        android.content.Context app = RuntimeEnvironment.getApplication();
        // uuid and token are read from the new user's saved preferences, since they are not the
        // seed's fixed pair.
        assertTrue(get(APP + "I_che_app_car_info/my_car_list?uuid=" + UserInfoSharedPreUtils.getString(app, "uuid", null)
                + "&token=" + UserInfoSharedPreUtils.getString(app, "token", null)).contains("\"chudengriqi\":\"" + date));
    }

    /**
     * The seed user has two cars, and the first is the default. Deleting the default is refused
     * with a dialog. Setting the second as default goes through a confirm dialog, then swaps the
     * labels and updates the mine tab and the server. The former default can then be deleted
     * through its confirm dialog.
     */
    @Test
    public void setsTheSecondDefaultAndDeletesTheOtherButNotTheDefault() {
        loginSeedUser();
        MainActivity main = open(MainActivity.class, intent(MainActivity.class).putExtra("tab_order", "3")).get();
        TextView mineCar = (TextView) main.findViewById(R.id.tv_xuanzecheliang);
        // Waits for the mine tab to show the default car before opening the list, so the later
        // change can be seen there.
        waitFor(() -> mineCar.getText().toString().startsWith("京A12345"));
        click(main, R.id.tv_my_car);
        MyVehicleActivity list = startNext(MyVehicleActivity.class);
        waitFor(rows(list, 2));
        assertEquals("已设为默认", text(row(list, 0), R.id.tv_set_default));
        row(list, 0).findViewById(R.id.tv_car_deleting).performClick();
        assertEquals("默认车辆无法删除", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        row(list, 1).findViewById(R.id.ll_set_default).performClick();
        Dialog sweet = ShadowDialog.getLatestDialog();
        assertEquals("京A67890设为默认", text(sweet.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text));
        sweet.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The same dialog stays open: after its confirm, its content text becomes the success
        // message, checked once row 0's label has changed.
        waitFor(() -> "设为默认".equals(text(row(list, 0), R.id.tv_set_default)));
        assertEquals("设置成功", text(sweet.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text));
        assertEquals("已设为默认", text(row(list, 1), R.id.tv_set_default));
        waitFor(() -> mineCar.getText().toString().startsWith("京A67890"));
        assertTrue(get(APP + "I_che_app_business/home_default_vehicle?uuid=U10001&token=T10001").contains("京A67890"));

        row(list, 0).findViewById(R.id.tv_car_deleting).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除京A12345车辆", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功！");
        waitFor(rows(list, 1));
        assertEquals("京A67890", text(row(list, 0), R.id.tv_license_plate));
        // Neither the default change nor the delete path may appear in the plain request log.
        assertFalse(plainRequests(), plainRequests().contains("my_car_alert_default") || plainRequests().contains("my_car_del"));
    }

    /**
     * 京B67890 is on the server under another owner, so the plate check starts the binding screen
     * instead of the add screen. The owner's code goes to the owner's number and is read back
     * through smsCode. A two-digit code is refused first. After binding, the dialog's return
     * button closes it and the list gains the plate as a third row.
     */
    @Test
    public void bindsAKnownPlateWithTheOwnersCode() {
        loginSeedUser();
        MyVehicleActivity list = open(MyVehicleActivity.class, intent(MyVehicleActivity.class)).get();
        waitFor(rows(list, 2));
        enterPlate(list, "京B67890");
        waitFor(started());
        BindingVehicleSucceedActivity bind = startNext(BindingVehicleSucceedActivity.class);
        assertEquals("李四", text(bind, R.id.tv_car_owner));
        bind.findViewById(R.id.btn_get_ver).performClick();
        click(bind, R.id.btn_get_ver); // a second tap while the first request runs
        waitForToast("验证码已发送，请注意查收！");
        assertFalse(plainRequests(), plainRequests().contains("vehicleVerification"));
        setText(bind, R.id.et_user_tel, "12");
        click(bind, R.id.tv_complete_binding);
        // Read right after the click, without waiting, so the length check must happen before any
        // request.
        assertEquals("请输入四位数验证码！", ShadowToast.getTextOfLatestToast());
        setText(bind, R.id.et_user_tel, smsCode("13900000002"));
        click(bind, R.id.tv_complete_binding);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_return_vehicle) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_return_vehicle).performClick();
        assertEquals("车辆信息关联成功", ShadowToast.getTextOfLatestToast());
        handBack(list, bind);
        waitFor(rows(list, 3));
        assertEquals("京B67890", text(row(list, 2), R.id.tv_license_plate));
    }

    /**
     * Row 1's details button passes its car id "2" as cat_id. VIN, engine number, mileage and
     * clerk are read from the decor view once the VIN field is filled.
     */
    @Test
    public void showsTheDetailsOfAVehicle() {
        loginSeedUser();
        MyVehicleActivity list = open(MyVehicleActivity.class, intent(MyVehicleActivity.class)).get();
        waitFor(rows(list, 2));
        row(list, 1).findViewById(R.id.tv_car_particulars).performClick();
        VehiclesDetailsActivity details = startNext(VehiclesDetailsActivity.class);
        assertEquals("2", details.getIntent().getStringExtra("cat_id"));
        View screen = details.getWindow().getDecorView();
        waitFor(() -> !text(screen, R.id.tv_car_chejiahao_value).isEmpty());
        assertEquals("LSVAU2180J2000002", text(screen, R.id.tv_car_chejiahao_value));
        assertEquals("CSS2345678", text(screen, R.id.tv_car_fadongjihao_value));
        assertEquals("22000", text(screen, R.id.tv_car_gonglishu_value));
        assertEquals("王明", text(screen, R.id.tv_gj_name));
        assertFalse(plainRequests(), plainRequests().contains("my_car_list"));
        assertFalse(plainRequests(), plainRequests().contains("my_car_odd_detailed"));
    }

    /**
     * Opened from a booking screen, MyVehicleActivity runs in pick mode, with select_models "1".
     * Tapping a row finishes it with that car's id, insurer and clerk in the result. Once the
     * result is handed back, the booking screen shows that car's plate and model.
     */
    @Test
    public void returnsThePickedVehicleToABookingScreen() {
        loginSeedUser();
        ChargingPileActivity booking = open(ChargingPileActivity.class, intent(ChargingPileActivity.class)).get();
        waitFor(() -> !text(booking, R.id.tv_models).isEmpty()); // its default vehicle
        click(booking, R.id.rl_reserved_vehicle);
        MyVehicleActivity list = startNext(MyVehicleActivity.class);
        assertEquals("1", list.getIntent().getStringExtra("select_models"));
        waitFor(rows(list, 2));
        row(list, 1).findViewById(R.id.rl_my_vehicle).performClick();
        assertTrue(list.isFinishing());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("2", picked.getStringExtra("car_id"));
        assertEquals("中国平安", picked.getStringExtra("car_bxgs"));
        assertEquals("王明", picked.getStringExtra("ywy_name"));
        handBack(booking, list);
        assertEquals("京A67890", text(booking, R.id.tv_license_plate));
        assertEquals("帕萨特 2018款 330TSI DSG豪华版", text(booking, R.id.tv_models));
    }

    /**
     * Confirming with no plate gives a toast, and the plate keyboard is opened and cancelled
     * twice. On AddVehicleActivity, cancelling the plate keyboard must leave no receiver for
     * INPUT_LICENSE_COMPLETE. A submit without a model is refused, and the new-car row sets the
     * plate text to "新车".
     */
    @Test
    public void emptyPlateAndMissingModelAreRefused() {
        loginSeedUser();
        MyVehicleActivity list = open(MyVehicleActivity.class, intent(MyVehicleActivity.class)).get();
        titleBarSide(list, R.id.actionbar, 2).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        verify.findViewById(R.id.bt_verify_license_plate_number).performClick();
        assertEquals("请填写车牌号码！", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 2; i++) { // the plate keyboard opened and left with 取消
            verify.findViewById(R.id.verify_license_plate_number).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        }
        AddVehicleActivity add = open(AddVehicleActivity.class, intent(AddVehicleActivity.class)
                .putExtra("verify_license_plate_numbers", "京A99999")).get();
        waitFor(() -> !text(add, R.id.tv_gj_name).isEmpty());
        click(add, R.id.rl_car_license_plate);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Idled first, so work the cancel posted has run before receivers are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent(MyVehicleActivity.INPUT_LICENSE_COMPLETE)).isEmpty());
        click(add, R.id.bt_submit_button);
        assertEquals("请选择车型！", ShadowToast.getTextOfLatestToast());
        click(add, R.id.ll_new_car);
        assertEquals("新车", text(add, R.id.tv_car_license_plate_value));
    }

    /**
     * A submit whose request fails shows the retry toast and leaves the screen open; the same
     * submit then succeeds. On SelectModelsActivity, with a brand and a series opened, three
     * queries go wrong in turn: a failing model query, a model answer with another code and a
     * failing series query. Each ends in the same toast with its drawer shut.
     */
    @Test
    public void failedQueriesAndSubmitAreToldAndCanBeDoneAgain() {
        loginSeedUser();
        AddVehicleActivity add = open(AddVehicleActivity.class, intent(AddVehicleActivity.class)
                .putExtra("verify_license_plate_numbers", "京A99999")).get();
        click(add, R.id.rl_car_models);
        SelectModelsActivity picked = startNext(SelectModelsActivity.class);
        pickModel(picked, 0);
        handBack(add, picked);
        failNext("I_che_app_car_info/my_car_new");
        // The count before the click lets told() wait for a toast newer than any already shown.
        int shown = ShadowToast.shownToastCount();
        click(add, R.id.bt_submit_button);
        told(shown, "请稍后再试！");
        click(add, R.id.bt_submit_button);
        waitFor(add::isFinishing);
        assertEquals("添加成功成功！", ShadowToast.getTextOfLatestToast());

        SelectModelsActivity models = open(SelectModelsActivity.class, intent(SelectModelsActivity.class)).get();
        DrawerLayout seriesDrawer = models.findViewById(R.id.dl_select_models);
        DrawerLayout modelDrawer = models.findViewById(R.id.dl_car_modelss);
        RecyclerView brands = models.findViewById(R.id.car_member);
        RecyclerView series = models.findViewById(R.id.lv_car_models);
        // More than one brand row and one series row are needed, since failedQuery taps row 1 of
        // each.
        waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getItemCount() > 1);
        AppTestSupport.row(brands, 0).performClick();
        waitFor(() -> series.getAdapter() != null && series.getAdapter().getItemCount() > 1);
        AppTestSupport.row(series, 0).performClick();
        waitFor(() -> ((ListView) models.findViewById(R.id.lv_car_modelss)).getAdapter() != null);
        // the models of the next series fail, then are refused; then the series of the next brand fail
        failedQuery(models, modelDrawer, "I_che_app_car_list/car_model_models", null, AppTestSupport.row(series, 1));
        failedQuery(models, modelDrawer, "I_che_app_car_list/car_model_models", "{\"code\":\"10001\"}", AppTestSupport.row(series, 1));
        failedQuery(models, seriesDrawer, "I_che_app_car_list/car_model_series", null, AppTestSupport.row(brands, 1));
    }

    /**
     * A plain adapter test with two groups parsed by Gson, the second name ending in a full-width
     * "？". Each header binds its own group's name, and the two header ids differ.
     */
    @Test
    public void seriesHeadersStayApartWhenALaterGroupNameHoldsTheMarker() {
        BrandidBean data = new com.google.gson.Gson().fromJson("{\"code\":\"10000\",\"data\":["
                + "{\"id\":\"11\",\"manu_name\":\"一汽\",\"series\":[{\"id\":\"111\",\"manu_name\":\"A4L\"}]},"
                + "{\"id\":\"12\",\"manu_name\":\"进口？\",\"series\":[{\"id\":\"121\",\"manu_name\":\"A5\"}]}]}", BrandidBean.class);
        @SuppressWarnings("unchecked")
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> adapter = (StickyRecyclerHeadersAdapter)
                new AutomobileBrandAdapter(RuntimeEnvironment.getApplication(), data);
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
        adapter.onBindHeaderViewHolder(header, 0);
        assertEquals("一汽", ((TextView) header.itemView).getText().toString());
        adapter.onBindHeaderViewHolder(header, 1);
        assertEquals("进口？", ((TextView) header.itemView).getText().toString());
        assertTrue(adapter.getHeaderId(0) != adapter.getHeaderId(1));
    }

    // ---- helpers ----

    /** Waits for a toast after the first `before` ones and checks its text. */
    private static void told(int before, String text) {
        // Counting shown toasts, rather than matching text, means an earlier toast with the same
        // text cannot end the wait.
        waitFor(() -> ShadowToast.shownToastCount() > before);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The drawer closed (as a tap beside it does), then the row tapped with its query failing (answer null) or answered: told, drawer shut. */
    private static void failedQuery(SelectModelsActivity models, DrawerLayout drawer, String path, String answer, View row) {
        // Closed and settled first, so each call starts with the drawer fully shut. A null answer
        // makes the next query fail; any other string is sent as its body.
        drawer.closeDrawer(Gravity.RIGHT);
        settle(models);
        if (answer == null) {
            failNext(path);
        } else {
            AppTestSupport.answerNext(path, answer);
        }
        int shown = ShadowToast.shownToastCount();
        row.performClick();
        told(shown, "查询车辆失败！");
        settle(models);
        // The failure must leave the drawer shut, so settle runs any slide to its end before the
        // check.
        assertFalse(drawer.isDrawerVisible(Gravity.RIGHT));
    }

    /** Runs and draws a second of frames, so a drawer's slide reaches its end (nothing draws them here). */
    private static void settle(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        // At least 1 × 1 pixels, since a decor not yet laid out can have width or height 0, which
        // createBitmap rejects.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        // Each step advances looper time by 20 ms and then draws the whole tree, the pass in which
        // a slide moves on; 50 steps make the second.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(new Canvas(frame));
        }
    }

    /** "添加", the plate typed on the plate keyboard, then AddVehicleActivity: model, date, engine, VIN, mileage. */
    private static String addVehicle(MyVehicleActivity list, String plate, int brand) {
        // The plate check must start AddVehicleActivity with the plate. Once the clerk name loads,
        // a clerk dialog shows and its choice button is taken.
        enterPlate(list, plate);
        waitFor(started());
        AddVehicleActivity add = startNext(AddVehicleActivity.class);
        assertEquals(plate, text(add, R.id.tv_car_license_plate_value));
        waitFor(() -> !text(add, R.id.tv_gj_name).isEmpty());
        Dialog clerk = ShadowDialog.getLatestDialog();
        assertEquals("王明", text(clerk.getWindow().getDecorView(), R.id.tv_salesman_name));
        clerk.findViewById(R.id.bt_choice_salesman).performClick();

        click(add, R.id.rl_car_models);
        SelectModelsActivity models = startNext(SelectModelsActivity.class);
        pickModel(models, brand);
        handBack(add, models);
        click(add, R.id.rl_car_zhuciriqi);
        // The date picker is a DialogFragment tagged "year_month_day"; its "确定" button is found by
        // its text.
        DialogFragment picker = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("year_month_day");
        find(picker.getView(), "确定").performClick();
        String date = text(add, R.id.tv_car_zhuciriqi_value);
        // The date text starts with a yyyy-MM-dd date and may carry more, so the server check in
        // the first test matches only its start.
        assertTrue(date.matches("\\d{4}-\\d\\d-\\d\\d.*"));
        // Engine number and VIN come from the brand index, such as "EN2" and "VIN2" for brand 2,
        // so the two added cars differ.
        setText(add, R.id.tv_car_fadongjihao_value, "EN" + brand);
        setText(add, R.id.tv_car_chejiahao_value, "VIN" + brand);
        setText(add, R.id.tv_car_gonglishu_value, "1000");
        click(add, R.id.bt_submit_button);
        waitFor(add::isFinishing);
        assertEquals("添加成功成功！", ShadowToast.getTextOfLatestToast());
        handBack(list, add);
        // Returned so the caller can compare it with the stored date.
        return date;
    }

    /** "添加", the plate typed on the plate keyboard, "确认". */
    private static void enterPlate(MyVehicleActivity list, String plate) {
        titleBarSide(list, R.id.actionbar, 2).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        verify.findViewById(R.id.verify_license_plate_number).performClick();
        Dialog keyboard = ShadowDialog.getLatestDialog();
        typePlate(keyboard, plate);
        // The keyboard closes by itself once the plate is full; waiting for that means the text
        // has reached the verify dialog.
        waitFor(() -> !keyboard.isShowing());
        assertEquals(plate, text(verify.getWindow().getDecorView(), R.id.verify_license_plate_number));
        verify.findViewById(R.id.bt_verify_license_plate_number).performClick();
    }

    /** The brand row at this position, then the first series in its drawer, then the first model in the next. */
    private static void pickModel(SelectModelsActivity models, int brand) {
        RecyclerView brands = (RecyclerView) models.findViewById(R.id.car_member);
        // The count must exceed brand, so a row exists at that position.
        waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getItemCount() > brand);
        AppTestSupport.row(brands, brand).performClick();
        RecyclerView series = (RecyclerView) models.findViewById(R.id.lv_car_models);
        waitFor(() -> series.getAdapter() != null && series.getAdapter().getItemCount() > 0);
        AppTestSupport.row(series, 0).performClick();
        ListView modelList = (ListView) models.findViewById(R.id.lv_car_modelss);
        waitFor(() -> modelList.getAdapter() != null && modelList.getAdapter().getCount() > 0);
        // The tap goes to item_content inside the row, and picking a model must finish the screen.
        AppTestSupport.row(modelList, 0).findViewById(R.id.item_content).performClick();
        assertTrue(models.isFinishing());
    }

    private static void typePlate(Dialog keyboard, String plate) {
        for (int i = 0; i < plate.length(); i++) {
            // Each character is one key, found by its exact text inside ll_license_keyboard; a
            // character with no key makes find return null, and the click then throws.
            find(keyboard.findViewById(R.id.ll_license_keyboard), plate.substring(i, i + 1)).performClick();
        }
    }

    /** The view showing exactly this text, searched through the tree. */
    private static View find(View root, String text) {
        // Pre-order depth-first: the root is checked before its children, and children in index
        // order, so the first match in that order wins. Returns null when no view in the tree
        // shows the text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** For waitFor: the screen's list has this many rows. */
    private static Callable<Boolean> rows(Activity list, int count) {
        // The vehicle list screens here use lv_common_listview, so the same id reaches
        // MyVehicleActivity's list.
        return AppTestSupport.rows((ListView) list.findViewById(R.id.lv_common_listview), count);
    }

    /** Row i of the screen's list as its adapter makes it. */
    private static View row(Activity list, int position) {
        // The same ListView as rows(), with the row made by its adapter.
        return AppTestSupport.row((ListView) list.findViewById(R.id.lv_common_listview), position);
    }
}
