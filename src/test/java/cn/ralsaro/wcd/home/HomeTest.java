/*
 * Robolectric tests of the home, activities and mine tabs of MainActivity, and of the screens they
 * open: reviews, the butler's home, expert Q&A, the driving guide and sharing. The helpers opens,
 * gridItem and startNextAfter first drop every intent already started, then click and idle the
 * main looper, so what they return comes from that click alone. The paging tests queue failures on
 * the test server through failNext and read back how many queued failures are still waiting. That
 * count shows which loads have taken place: the first load, then a pull, then a load-more, with a
 * failed page asked again until the list holds every row. Each test logs in itself, since some
 * need the logged-out state.
 */
package cn.ralsaro.wcd.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import cn.ralsaro.wcd.AppTestSupport;
import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.ReceivingCustomerReviewAdapter;
import cn.ralsaro.wcd.bean.CustomerReviewBean;
import cn.ralsaro.wcd.ui.MainActivity;
import cn.ralsaro.wcd.ui.activity.ArcHeaderHousekeeperHomeActivity;
import cn.ralsaro.wcd.ui.activity.AutoConsultingDetailsActivity;
import cn.ralsaro.wcd.ui.activity.AutomotiveConsultingActivity;
import cn.ralsaro.wcd.ui.activity.AutomotiveConsultingQuestionsActivity;
import cn.ralsaro.wcd.ui.activity.CustomerLevelReviewActivity;
import cn.ralsaro.wcd.ui.activity.CustomerReviewDetailsActivity;
import cn.ralsaro.wcd.ui.activity.DrivingGuideActivity;
import cn.ralsaro.wcd.ui.activity.FeedbackActivity;
import cn.ralsaro.wcd.ui.activity.MyAddressActivity;
import cn.ralsaro.wcd.ui.activity.MyOrderActivity;
import cn.ralsaro.wcd.ui.activity.MyVehicleActivity;
import cn.ralsaro.wcd.ui.activity.OpenCityActivity;
import cn.ralsaro.wcd.ui.activity.PersonalInformationActivity;
import cn.ralsaro.wcd.ui.activity.PhoneLoginActivity;
import cn.ralsaro.wcd.ui.activity.ServiceExhibitionActivity;
import cn.ralsaro.wcd.ui.activity.SettingActivity;
import cn.ralsaro.wcd.ui.activity.ShareActivity;
import cn.ralsaro.wcd.ui.activity.ViewPagerActivity;
import cn.ralsaro.wcd.ui.activity.WebableActivity;
import cn.ralsaro.wcd.ui.fragment.HomeFragment;
import cn.ralsaro.wcd.view.tab.AdvancedPagerSlidingTabStrip;

import static cn.ralsaro.wcd.AppTestSupport.click;
import static cn.ralsaro.wcd.AppTestSupport.get;
import static cn.ralsaro.wcd.AppTestSupport.intent;
import static cn.ralsaro.wcd.AppTestSupport.nextStartedActivity;
import static cn.ralsaro.wcd.AppTestSupport.open;
import static cn.ralsaro.wcd.AppTestSupport.row;
import static cn.ralsaro.wcd.AppTestSupport.rows;
import static cn.ralsaro.wcd.AppTestSupport.startNext;
import static cn.ralsaro.wcd.AppTestSupport.text;
import static cn.ralsaro.wcd.AppTestSupport.textIs;
import static cn.ralsaro.wcd.AppTestSupport.titleBarSide;
import static cn.ralsaro.wcd.AppTestSupport.waitFor;
import static cn.ralsaro.wcd.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home, activities and mine tabs, the reviews, the butler's home, the expert Q&A and sharing. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The app API prefix; request paths are appended to it.
     */
    private static final String APP = "http://www.carservice.example/app.php/";

    @Before
    public void setUp() {
        // Only the server starts here; login is left to each test, because the mine-tab and ticker
        // tests need a logged-out start.
        AppTestSupport.startServer();
    }

    @Test
    public void homeTabShowsTheDayAndEachPartOpensWhatItNames() {
        AppTestSupport.loginSeedUser();
        // Granted up front because the call dialog's positive button starts a tel: intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // the device clock reads Monday 2026-12-14 (noon in UTC+8), whose numbers the seed gives as 1和6
        SystemClock.setCurrentTimeMillis(ZonedDateTime.parse("2026-12-14T12:00:00+08:00").toInstant().toEpochMilli());
        final MainActivity main = open(MainActivity.class, intent(MainActivity.class)).get();
        final AdapterView<?> reviews = main.findViewById(R.id.chezhupinglun);
        final ViewGroup notices = main.findViewById(R.id.rollingdownUp);
        // The butler name, the reviews, the rolling notices and the driving-restriction text each
        // arrive from their own request, so the test waits for all four before reading any of
        // them.
        waitFor(() -> text(main, R.id.tv_mryw_name).equals("王明") && reviews.getAdapter() != null
                && notices.getChildCount() > 0 && !text(main, R.id.xianxiang).isEmpty());
        assertEquals("京A12345", text(main, R.id.tv_license_plate));
        assertEquals("1和6", text(main, R.id.xianxiang));
        // The notice shows a masked phone number and, when tapped, opens the roll-service web
        // page.
        assertTrue(text(notices.getChildAt(0), R.id.motice1).contains("138****6621"));
        assertTrue(opens(notices.getChildAt(0)).getStringExtra("intent_url").endsWith("App_web/roll_service"));

        assertEquals(3, reviews.getAdapter().getCount());
        View newest = row(reviews, 0);
        assertEquals("验车一次通过，省了我一整天。", text(newest, R.id.tv_problem));
        Intent details = opens(newest.findViewById(R.id.ll_review_details));
        // The review row hands the details screen the whole review bean as the customer_comments
        // extra.
        CustomerReviewBean.DataBean review = (CustomerReviewBean.DataBean) details.getSerializableExtra("customer_comments");
        assertEquals("验车一次通过，省了我一整天。", review.getPingjianeirong());
        CustomerReviewDetailsActivity shown = open(CustomerReviewDetailsActivity.class, details).get();
        assertEquals("验车", text(shown, R.id.tv_fulx));
        assertEquals(1, ((AdapterView<?>) shown.findViewById(R.id.iv_evaluation_image)).getAdapter().getCount());
        // The first picture sits two layers down inside iv_tupian; tapping it opens the pager with
        // the review's own list of image URLs.
        Intent pictures = opens(((ViewGroup) ((ViewGroup) newest.findViewById(R.id.iv_tupian)).getChildAt(0)).getChildAt(0));
        assertEquals(ViewPagerActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(review.getImg_url(), pictures.getSerializableExtra("image_urls"));
        assertEquals(CustomerLevelReviewActivity.class.getName(), opens(main.findViewById(R.id.aaas)).getComponent().getClassName());

        click(main, R.id.hujiao);
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        // The call dialog's message is the butler's number, and its positive button dials that
        // same number.
        assertEquals("13500000001", shadowOf(call).getMessage().toString());
        assertEquals("tel:13500000001", opens(call.getButton(DialogInterface.BUTTON_POSITIVE)).getDataString());

        Intent butler = opens(main.findViewById(R.id.iv_mrywytx));
        assertEquals("1", butler.getStringExtra("merchandiser_id"));
        assertEquals("王明", butler.getStringExtra("merchandiser_name"));
        assertTrue(butler.getStringExtra("merchandiser_head_portrait").endsWith("clerk_wangming.png"));
        String plain = AppTestSupport.plainRequests();
        // The home tab's data must not come from plain home_default_vehicle or
        // order_evaluation_list requests.
        assertFalse(plain, plain.contains("home_default_vehicle") || plain.contains("order_evaluation_list"));

        click(main, R.id.tv_fenxiang_ta);
        ShadowDialog.getLatestDialog().findViewById(R.id.mRlWechat).performClick();
        // The share sheet's mRlWechat option shows a toast when that app is not found, as it never
        // is under Robolectric.
        waitForToast("没有检测到微信");
    }

    @Test
    public void homeTilesGridCityAndFeedbackOpenTheirScreens() {
        AppTestSupport.loginSeedUser();
        MainActivity main = open(MainActivity.class, intent(MainActivity.class)).get();
        AdapterView<?> grid = main.findViewById(R.id.share_grid);
        assertEquals(AutomotiveConsultingActivity.class.getName(), gridItem(grid, 5).getComponent().getClassName());
        // Grid item 5 must start exactly one screen; a second queued intent would fail here.
        assertNull("grid 5 opened a second screen", nextStartedActivity());
        Intent check = gridItem(grid, 6);
        // Grid item 6 opens a web page when logged in; the last lines of this test show it sends a
        // logged-out user to login instead.
        assertTrue(check.getStringExtra("intent_url").endsWith("Wx_gz_web/medical_examination_view"));
        Intent repair = gridItem(grid, 0);
        assertEquals(ServiceExhibitionActivity.class.getName(), repair.getComponent().getClassName());
        // Tiles carry a service_id extra: "0" for repair from grid item 0, and "4" for airport
        // parking.
        assertEquals("0", repair.getStringExtra("service_id"));
        assertEquals("4", opens(main.findViewById(R.id.ll_jichang)).getStringExtra("service_id"));
        assertEquals(AutomotiveConsultingActivity.class.getName(), opens(main.findViewById(R.id.chedashi)).getComponent().getClassName());
        // titleBarSide 0 and 2 are the left and right ends of the title bar, here opening the city
        // list and feedback.
        assertEquals(OpenCityActivity.class.getName(), opens(titleBarSide(main, R.id.actionbar, 0)).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), opens(titleBarSide(main, R.id.actionbar, 2)).getComponent().getClassName());

        // With loginsuccess turned off in the stored preferences, the same grid item 6 opens the
        // login screen, so the login state is read when the tile is tapped.
        cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils.putBoolean(main, "loginsuccess", false);
        assertEquals(PhoneLoginActivity.class.getName(), gridItem(grid, 6).getComponent().getClassName());
    }

    @Test
    public void pullToRefreshShowsANewAirportParkingReviewEverywhere() throws Exception {
        AppTestSupport.loginSeedUser();
        final MainActivity main = open(MainActivity.class, intent(MainActivity.class)).get();
        final AdapterView<?> reviews = main.findViewById(R.id.chezhupinglun);
        waitFor(() -> reviews.getAdapter() != null);
        get(AppTestSupport.BACK_OFFICE + "order_status?id=3&status_id=4");
        // Order 3 is marked status 4 through the back office and then reviewed; code 10000 in the
        // answer marks the review as added.
        assertTrue(get(APP + "I_che_app_order_evaluation_table/order_evaluation_add?uuid=U10001&token=T10001&oid=3"
                + "&pingjiajibie=5&pingjianeirong=ok").contains("10000"));
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly,
        // the call a swipe gesture would end in; this relies on the support library's field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The three seeded reviews plus the new one make four, and the new review is listed first.
        waitFor(rows(reviews, 4));
        assertEquals("机场停车", text(row(reviews, 0), R.id.tv_fulx));

        CustomerLevelReviewActivity more = startNextAfter(main.findViewById(R.id.aaas), CustomerLevelReviewActivity.class);
        final RecyclerView list = more.findViewById(R.id.lv_car_master_questions);
        waitFor(rows(list, 4));
        View first = row(list, 0);
        assertEquals("机场停车", text(first, R.id.tv_fulx));
        CustomerReviewDetailsActivity details = startNextAfter(first.findViewById(R.id.ll_review_details), CustomerReviewDetailsActivity.class);
        assertEquals("机场停车", text(details, R.id.tv_fulx));
        // The more-reviews list and the details screen must show the new review without a plain
        // order_evaluation_list request.
        assertFalse(AppTestSupport.plainRequests(), AppTestSupport.plainRequests().contains("order_evaluation_list"));
    }

    @Test
    public void butlerHomeShowsTheButlersReviewsAndTheServiceRecord() {
        AppTestSupport.loginSeedUser();
        final MainActivity main = open(MainActivity.class, intent(MainActivity.class)).get();
        waitFor(textIs(main, R.id.tv_mryw_name, "王明"));
        final ArcHeaderHousekeeperHomeActivity home = startNextAfter(main.findViewById(R.id.iv_mrywytx), ArcHeaderHousekeeperHomeActivity.class);
        assertEquals("王明", text(home, R.id.tv_housekeeper_name));
        AdvancedPagerSlidingTabStrip tabs = home.findViewById(R.id.housekeeper_tabs);
        // The butler home has two tabs, the second being the service record.
        assertEquals(2, tabs.getTabCount());
        assertEquals("服务记录", tabs.getTabAt(1).getText().toString());
        android.support.v4.view.PagerAdapter pages = ((android.support.v4.view.ViewPager) home.findViewById(R.id.housekeeper_pager)).getAdapter();
        for (int i = 0; i < 2; i++) {
            // instantiateItem returns each tab's fragment; both lists must load and show the same
            // newest review first.
            final RecyclerView list = ((Fragment) pages.instantiateItem((ViewGroup) home.findViewById(R.id.housekeeper_pager), i)).getView().findViewById(R.id.xv_general);
            waitFor(rows(list, 1));
            assertEquals("修车很快，就是接车晚了十分钟。", text(row(list, 0), R.id.tv_problem));
        }
    }

    @Test
    public void activitiesTabOpensAnActivityPage() {
        // tab_order "2" opens MainActivity on the activities tab.
        MainActivity main = open(MainActivity.class, intent(MainActivity.class).putExtra("tab_order", "2")).get();
        final AdapterView<?> list = main.findViewById(R.id.lv_reoprt);
        waitFor(rows(list, 4));
        assertEquals("车险续保送免费洗车", text(row(list, 2), R.id.tv_desc));
        // Drops any intent already started, so the one read after the item click comes from that
        // click.
        nextStartedActivity();
        list.performItemClick(row(list, 2), 2, 2);
        Intent page = nextStartedActivity();
        assertEquals("车险续保送免费洗车", page.getStringExtra("title"));
        // Fetching the page's intent_url must return the activity's own content.
        assertTrue(get(page.getStringExtra("intent_url")).contains("通过管家续保车险"));
    }

    @Test
    public void mineTabOpensItsEntriesOnlyAfterLogin() {
        MainActivity out = open(MainActivity.class, intent(MainActivity.class).putExtra("tab_order", "3")).get();
        // Logged out, the mine tab shows a login prompt, and both the name row and the address row
        // open the login screen.
        assertEquals("点击登录", text(out, R.id.txt_username));
        assertEquals(PhoneLoginActivity.class.getName(), opens(out.findViewById(R.id.login_username)).getComponent().getClassName());
        assertEquals(PhoneLoginActivity.class.getName(), opens(out.findViewById(R.id.tv_my_address)).getComponent().getClassName());

        AppTestSupport.loginSeedUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        final MainActivity main = open(MainActivity.class, intent(MainActivity.class).putExtra("tab_order", "3")).get();
        // Waits for the seed user's name and for the vehicle row to start with the seed plate;
        // both load after the tab opens.
        waitFor(() -> text(main, R.id.txt_username).equals("老张") && text(main, R.id.tv_xuanzecheliang).startsWith("京A12345"));
        String plain = AppTestSupport.plainRequests();
        assertFalse(plain, plain.contains("home_default_vehicle") || plain.contains("personal_information_view"));
        // With a vehicle on file, the add-vehicle arrow is hidden, and the name row opens nothing
        // once logged in.
        assertEquals(View.GONE, main.findViewById(R.id.iv_xuanzecheliang).getVisibility());
        assertNull(opens(main.findViewById(R.id.login_username)));
        // ids and screens are parallel arrays: the row at index i must open the screen at index i.
        int[] ids = {R.id.tv_full_name, R.id.tv_my_car, R.id.tv_my_address, R.id.tv_feedback, R.id.my_question};
        Class<?>[] screens = {PersonalInformationActivity.class, MyVehicleActivity.class, MyAddressActivity.class,
                FeedbackActivity.class, AutomotiveConsultingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), opens(main.findViewById(ids[i])).getComponent().getClassName());
        }
        assertEquals(SettingActivity.class.getName(), opens(titleBarSide(main, R.id.actionbar, 2)).getComponent().getClassName());
        assertEquals("售后支持", opens(main.findViewById(R.id.tv_after_sales_support)).getStringExtra("title"));
        // The four order entries all open MyOrderActivity, with title "1" to "4" set by position:
        // index i gives i + 1.
        int[] orders = {R.id.tv_stay_paid, R.id.tv_in_service, R.id.tv_stay_evaluation, R.id.tv_all_orders};
        for (int i = 0; i < orders.length; i++) {
            Intent list = opens(main.findViewById(orders[i]));
            assertEquals(MyOrderActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), list.getStringExtra("title"));
        }

        click(main, R.id.iv_customer_service_hotline);
        Dialog hotline = ShadowDialog.getLatestDialog();
        AdapterView<?> lines = hotline.findViewById(R.id.hv_customer_service_hotline);
        assertEquals(6, lines.getAdapter().getCount());
        // Drops earlier intents so the intent read after the item click is the dial.
        nextStartedActivity();
        lines.performItemClick(row(lines, 5), 5, 5);
        // The dial for position 5 is the hotline number followed by ",6", and the dialog closes
        // after dialing.
        assertEquals("tel:4000000000,6", nextStartedActivity().getDataString());
        assertTrue(!hotline.isShowing());
    }

    @Test
    public void minePicksAVehicleWhenThereIsNone() {
        // A newly registered user has no vehicle, which is the case this test needs.
        AppTestSupport.loginNewUser("13900000009");
        final MainActivity main = open(MainActivity.class, intent(MainActivity.class).putExtra("tab_order", "3")).get();
        // the layout already says 请添加您的爱车: wait for the answer, which makes the row open the vehicles
        waitFor(() -> main.findViewById(R.id.tv_xuanzecheliang).hasOnClickListeners());
        assertEquals("请添加您的爱车", text(main, R.id.tv_xuanzecheliang));
        assertEquals("13900000009", text(main, R.id.txt_username));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_xuanzecheliang).getVisibility());
        Intent pick = opens(main.findViewById(R.id.tv_xuanzecheliang));
        assertEquals(MyVehicleActivity.class.getName(), pick.getComponent().getClassName());
        // select_models "1" goes with the request to MyVehicleActivity.
        assertEquals("1", pick.getStringExtra("select_models"));
        // The result's models text replaces the prompt, and the arrow hides as it does for a user
        // who has a vehicle.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("models", "京B11111 2018款"));
        assertEquals("京B11111 2018款", text(main, R.id.tv_xuanzecheliang));
        assertEquals(View.GONE, main.findViewById(R.id.iv_xuanzecheliang).getVisibility());

        // no vehicle, so no butler to share: the share sheet closes and asks to try later
        ShareActivity share = startNextAfter(main.findViewById(R.id.tv_sharing_prizes), ShareActivity.class);
        waitForToast("请稍后再试！");
        click(share, R.id.ib_english_logo);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.mRlWechat).performClick();
        // With no butler to share, tapping the mRlWechat option closes the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void expertQandAPagesOpensAQuestionAndTakesANewOne() {
        AppTestSupport.loginSeedUser();
        MainActivity main = open(MainActivity.class, intent(MainActivity.class)).get();
        AutomotiveConsultingActivity qa = startNextAfter(main.findViewById(R.id.chedashi), AutomotiveConsultingActivity.class);
        final RecyclerView list = qa.findViewById(R.id.lv_car_master_questions);
        // The first page holds 10 questions. The list is laid out at 480 by 800 and scrolled far
        // past its end, which loads the next page and gives 12 rows in all.
        waitFor(rows(list, 10));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.scrollBy(0, 100000);
        waitFor(rows(list, 12));

        View first = row(list, 0);
        String content = text(first, R.id.tv_problem);
        AutoConsultingDetailsActivity details = startNextAfter(first.findViewById(R.id.xiangqing), AutoConsultingDetailsActivity.class);
        // The details screen must repeat the row's question and asker.
        assertEquals(content, text(details, R.id.tv_question_content));
        assertEquals(text(first, R.id.tv_user_mobile_phone_number), text(details, R.id.tv_question_user));

        AutomotiveConsultingQuestionsActivity ask = startNextAfter(qa.findViewById(R.id.fabButton), AutomotiveConsultingQuestionsActivity.class);
        click(ask, R.id.bt_submit_question);
        // An empty question is refused with a toast; a filled one is accepted and the ask screen
        // finishes.
        waitForToast("请输入您的问题！");
        AppTestSupport.setText(ask, R.id.et_question_content, "空调不制冷怎么办？");
        click(ask, R.id.bt_submit_question);
        waitForToast("提问成功！");
        assertTrue(ask.isFinishing());
        AutomotiveConsultingActivity again = open(AutomotiveConsultingActivity.class, intent(AutomotiveConsultingActivity.class)).get();
        final RecyclerView newest = again.findViewById(R.id.lv_car_master_questions);
        // Reopening the list must show the new question first.
        waitFor(() -> newest.getAdapter() != null && newest.getAdapter().getItemCount() > 0);
        assertEquals("空调不制冷怎么办？", text(row(newest, 0), R.id.tv_problem));

        click(qa, R.id.fabButton1);
        DrivingGuideActivity guide = startNext(DrivingGuideActivity.class);
        // Guide grid item 1 opens the tyre page, whose URL content must mention tyres.
        Intent tyre = gridItem((AdapterView<?>) guide.findViewById(R.id.hv_driving_guide), 1);
        assertEquals("轮胎", tyre.getStringExtra("title"));
        assertTrue(get(tyre.getStringExtra("intent_url")).contains("轮胎"));
        WebableActivity page = AppTestSupport.open(WebableActivity.class, tyre).get();
        // The web page's right title-bar side opens the same share sheet as the home tab.
        titleBarSide(page, R.id.actionbar, 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mRlWechat).performClick();
        waitForToast("没有检测到微信");
    }

    @Test
    public void shareShowsTheButlerCardAsAQrCode() throws Exception {
        AppTestSupport.loginSeedUser();
        MainActivity main = open(MainActivity.class, intent(MainActivity.class)).get();
        ((RadioButton) main.findViewById(R.id.tab_mine)).performClick();
        final ShareActivity share = startNextAfter(main.findViewById(R.id.tv_sharing_prizes), ShareActivity.class);
        final ImageView code = share.findViewById(R.id.iv_english_logo);
        // The QR image is set once the butler card loads; the test waits until the view holds a
        // bitmap.
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // Copies all pixels row by row (stride equals the width) into the ARGB array that ZXing's
        // RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text must hold, percent-encoded as inside a URL parameter, the comment path
        // with the butler's id 1 and an https redirect.
        assertTrue(text, text.contains("personal_comment%3Fy_id%3D1%26") && text.contains("redirect_uri=https%3A%2F%2F"));
        assertFalse(AppTestSupport.plainRequests(), AppTestSupport.plainRequests().contains("home_default_vehicle"));
        click(share, R.id.ib_english_logo);
        ShadowDialog.getLatestDialog().findViewById(R.id.mRlWechat).performClick();
        waitForToast("没有检测到微信");
    }

    @Test
    public void homeTabStopsItsTickerWhenClosed() {
        // Snapshots the ticker threads before opening, so that only the thread this MainActivity
        // starts is counted.
        Set<Thread> before = tickers();
        ActivityController<MainActivity> main = open(MainActivity.class, intent(MainActivity.class));
        final Set<Thread> started = tickers();
        started.removeAll(before);
        // Opening the home tab must start exactly one ticker thread.
        assertEquals(1, started.size());
        main.pause().stop().destroy();
        // After destroy the ticker thread must end; waitFor polls until it is no longer alive.
        waitFor(() -> !started.iterator().next().isAlive());
    }

    @Test
    public void aReviewWithoutItsFullPriceShowsNoSaving() {
        // A review with an empty jiage and a youhuijia of 480 must show a saving of 0 both on the
        // details screen and in the adapter's row.
        CustomerReviewBean.DataBean review = new Gson().fromJson("{\"order_type\":\"1\",\"jiage\":\"\",\"youhuijia\":\"480\","
                + "\"xiaobian_display\":\"2\",\"img_url\":[]}", CustomerReviewBean.DataBean.class);
        CustomerReviewDetailsActivity details = open(CustomerReviewDetailsActivity.class,
                intent(CustomerReviewDetailsActivity.class).putExtra("customer_comments", review)).get();
        assertEquals("(省:0)", text(details, R.id.tv_yhj));
        RecyclerView list = new RecyclerView(details);
        list.setAdapter(new ReceivingCustomerReviewAdapter(Collections.singletonList(review)));
        assertEquals("(省:0)", text(row(list, 0), R.id.tv_yhj));
    }

    @Test
    public void expertQandAOutlivesAFailedFirstLoadAndAsksAFailedPageAgain() {
        // Q&A answers its failed pull with code 10002 and holds 12 questions in all.
        failedFirstLoadAndPage(AutomotiveConsultingActivity.class, "I_che_app_cds_list/index", "10002", 12);
    }

    @Test
    public void customerReviewsOutliveAFailedFirstLoadAndAskAFailedPageAgain() {
        AppTestSupport.loginSeedUser();
        // Adds 20 reviewed orders so the review list spans more than one page; the list is
        // expected to end at 20 rows.
        addReviews(20);
        failedFirstLoadAndPage(CustomerLevelReviewActivity.class, "I_che_app_order_evaluation_table_no_public/order_evaluation_list", "10001", 20);
    }

    @Test
    public void butlerListsOutliveAFailedFirstLoadAndPageToTheEnd() {
        AppTestSupport.loginSeedUser();
        addReviews(20);
        String reviews = "I_che_app_business/customer_reviews_business";
        // Queues two HTTP 500s and two 10002 answers for the butler reviews path; both tabs load
        // it.
        failNext(reviews, null);
        failNext(reviews, null);
        failNext(reviews, "10002");
        failNext(reviews, "10002");
        ArcHeaderHousekeeperHomeActivity home = open(ArcHeaderHousekeeperHomeActivity.class,
                intent(ArcHeaderHousekeeperHomeActivity.class).putExtra("merchandiser_id", "1")).get();
        android.support.v4.view.ViewPager pager = home.findViewById(R.id.housekeeper_pager);
        final RecyclerView comments = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.xv_general);
        final RecyclerView record = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.xv_general);
        // When 2 failures are left, the two first loads have used the two 500s.
        waitFor(() -> failNext(null, null).equals("2"));
        // pulled, each list first answers 10002 (no rows yet), then the reviews
        waitFor(() -> {
            // The first pull on the service record uses one 10002, leaving 1.
            pull(record);
            return failNext(null, null).equals("1");
        });
        // Pulls both lists until each has 10 rows: the comments' first pull uses the last 10002,
        // and the pulls after it load the first page.
        waitFor(() -> {
            pull(comments);
            pull(record);
            return rows(comments, 10).call() && rows(record, 10).call();
        });
        // the butler's 21 reviews: a failed page is asked again, and every page comes
        failNext(reviews, null);
        // The queued 500 fails the first load-more, and scrolling to the bottom again asks for the
        // page until all 21 rows are shown.
        waitFor(() -> {
            bottom(comments);
            return comments.getAdapter().getItemCount() == 21;
        });
        // the service record: pulled while a load-more (that fails) is out, it still pages to the end
        failNext(reviews, null);
        // Scrolling to the bottom starts a load-more that hits the queued 500; the list is then
        // scrolled back up and pulled while that load is out.
        bottom(record);
        record.scrollBy(0, -100000);
        pull(record);
        waitFor(() -> {
            bottom(record);
            return record.getAdapter().getItemCount() == 21;
        });
    }

    // ---- helpers ----

    /** Clicks the view and gives the screen it started (null when none). */
    private static Intent opens(View view) {
        // nextStartedActivity takes one started intent at a time, so looping until null drops all
        // earlier ones.
        while (nextStartedActivity() != null) {
            // drop what earlier steps started
        }
        view.performClick();
        // Idling the main looper runs the work the click posted, so any screen it starts is queued
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return nextStartedActivity();
    }

    private static Intent gridItem(AdapterView<?> grid, int position) {
        while (nextStartedActivity() != null) {
            // drop what earlier steps started
        }
        // The position is passed both as the position and as the id.
        grid.performItemClick(row(grid, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return nextStartedActivity();
    }

    private static <T extends Activity> T startNextAfter(View view, Class<T> type) {
        while (nextStartedActivity() != null) {
            // drop what earlier steps started
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // startNext builds the screen from the intent this click started.
        return startNext(type);
    }

    /**
     * Opens the list screen with its first load failing and its first pull answering the code; a later pull
     * shows the first page, and a failed load-more is asked again until the list has all its rows.
     */
    private static void failedFirstLoadAndPage(Class<? extends Activity> screen, String path, String code, int all) {
        // First queues an HTTP 500 for the first load, then the code with an empty list for the
        // first pull.
        failNext(path, null);
        failNext(path, code);
        final RecyclerView list = open(screen, intent(screen)).get().findViewById(R.id.lv_car_master_questions);
        // One failure left means the first load has used the 500.
        waitFor(() -> failNext(null, null).equals("1"));
        waitFor(() -> {
            // The first pull gets the coded empty answer; the pull after it loads the first page
            // of 10.
            pull(list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 10;
        });
        // Queues a 500 for the first load-more; scrolling to the bottom again asks for that page
        // until the list has all its rows.
        failNext(path, null);
        waitFor(() -> {
            bottom(list);
            return list.getAdapter().getItemCount() == all;
        });
    }

    /** The live "今日限行" threads of home tabs. */
    private static Set<Thread> tickers() {
        Set<Thread> out = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Keeps only live threads whose class is nested in HomeFragment, which is how the home
            // tab's ticker threads are told apart from every other thread.
            if (t.isAlive() && t.getClass().getName().startsWith(HomeFragment.class.getName() + "$")) {
                out.add(t);
            }
        }
        return out;
    }

    /** n more inspections of the seed user on 京A12345 (the butler 王明's), done and reviewed: orders 4 on. */
    private static void addReviews(int n) {
        // ids run from 4 to 3 + n, since the seed already holds orders 1 to 3; for each, an
        // inspection order is added, marked status 4 through the back office, and reviewed.
        for (int id = 4; id < 4 + n; id++) {
            get(APP + "I_che_app_inspection_order/inspection_order_add?uuid=U10001&token=T10001&car_id=1");
            get(AppTestSupport.BACK_OFFICE + "order_status?id=" + id + "&status_id=4");
            get(APP + "I_che_app_order_evaluation_table/order_evaluation_add?uuid=U10001&token=T10001&oid=" + id
                    + "&pingjiajibie=5&pingjianeirong=ok");
        }
    }

    /** Queues a failure of a request to the app path (code null: HTTP 500, else that code with an empty list); gives how many wait (all with path null). */
    private static String failNext(String path, String code) {
        // A path with no code queues an HTTP 500 through AppTestSupport.failNext; a path with a
        // code queues a JSON answer with that code and an empty data list. A null path queues
        // nothing.
        if (path != null && code == null) {
            AppTestSupport.failNext(path);
        } else if (path != null) {
            AppTestSupport.answerNext(path, "{\"code\":\"" + code + "\",\"message\":\"as asked\",\"data\":[]}");
        }
        // Every call, even one that queues nothing, asks the back office's break endpoint for the
        // number of queued failures still waiting.
        return get(AppTestSupport.BACK_OFFICE + "break");
    }

    /** Pulls the list down from its top, as a finger does. */
    private static void pull(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // The down, move and up events share the down time t and land at t, t + 10 and t + 20,
        // dragging from y 10 through 400 to 800.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 800, 0));
    }

    /** Lays the list out on a small screen and scrolls it to its last row. */
    private static void bottom(RecyclerView list) {
        // Lays the list out at 480 by 400 so it has a real height to scroll in, and scrolls by far
        // more than its content so it stops at the last row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        list.scrollBy(0, 100000);
        // Calls the list's own onScrollStateChanged with IDLE, so that code overriding this hook
        // sees the scroll come to rest at the end.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }
}
