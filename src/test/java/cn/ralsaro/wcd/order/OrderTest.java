/*
 * Robolectric tests that drive the order screens against the test server, with the seed user
 * logged in before each test. Each test first shapes the server's data, by booking through book()
 * or by calling back-office paths. It then opens MainActivity on its order tab or opens a detail
 * screen directly. list() finds a tab's RecyclerView through the fragment tree. pull(),
 * pullUntil() and waitFor() with row counts start loads, refreshes and paging and wait for them.
 * confirm() answers the latest alert dialog, and plainRequests() is checked to exclude given API
 * paths.
 */
package cn.ralsaro.wcd.order;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.Callable;

import cn.ralsaro.wcd.AppTestSupport;
import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.ui.MainActivity;
import cn.ralsaro.wcd.ui.activity.BaoYangAirportActivity;
import cn.ralsaro.wcd.ui.activity.CustomerReviewDetailsActivity;
import cn.ralsaro.wcd.ui.activity.DetailsCharginPilActivity;
import cn.ralsaro.wcd.ui.activity.DetailsCheckCarActivity;
import cn.ralsaro.wcd.ui.activity.DetailsChildrenHospitalActivity;
import cn.ralsaro.wcd.ui.activity.JCDetailsAcivity;
import cn.ralsaro.wcd.ui.activity.MyOrderActivity;
import cn.ralsaro.wcd.ui.activity.OrderEvaluateActivity;
import cn.ralsaro.wcd.ui.activity.ParticularsAirportActivity;
import cn.ralsaro.wcd.ui.activity.PaymentDetailsActivity;
import cn.ralsaro.wcd.ui.fragment.order.CompleteOrderFragment;
import cn.ralsaro.wcd.ui.fragment.order.MakeAppointmentOrderFragment;
import cn.ralsaro.wcd.ui.fragment.order.ServiceOrderFragmnet;
import cn.ralsaro.wcd.ui.fragment.order.WholeOrderFragmnet;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;

import com.luck.picture.lib.model.PicturePickActivity;

import static cn.ralsaro.wcd.AppTestSupport.click;
import static cn.ralsaro.wcd.AppTestSupport.get;
import static cn.ralsaro.wcd.AppTestSupport.intent;
import static cn.ralsaro.wcd.AppTestSupport.nextStartedActivity;
import static cn.ralsaro.wcd.AppTestSupport.open;
import static cn.ralsaro.wcd.AppTestSupport.row;
import static cn.ralsaro.wcd.AppTestSupport.rows;
import static cn.ralsaro.wcd.AppTestSupport.setText;
import static cn.ralsaro.wcd.AppTestSupport.startNext;
import static cn.ralsaro.wcd.AppTestSupport.text;
import static cn.ralsaro.wcd.AppTestSupport.titleBarTitle;
import static cn.ralsaro.wcd.AppTestSupport.waitFor;
import static cn.ralsaro.wcd.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Base URL put before every API path the tests call directly; the four constants below are
     * booking paths passed to book().
     */
    static final String APP = "http://www.carservice.example/app.php/";
    static final String REPAIR = "I_che_app_meet_car_repair_order/meet_car_order_add_newest";
    static final String MAINTAIN = "I_che_app_meet_car_maintain_order/maintain_car_order_add_new";
    static final String HOSPITAL = "I_che_app_childrenes_hospital_new/childrenes_hospital_new";
    static final String PILE = "I_che_app_charging_pile_new/charging_pile_new";

    @Before
    public void setUp() {
        // Runs for every test, so each one starts from the server's seed data with the seed user
        // logged in; the row counts in the tests add to the seed's three orders.
        AppTestSupport.startServer();
        AppTestSupport.loginSeedUser();
    }

    /** Books an order for the seed user's first car, as the booking screens do (the seed has orders 1-3). */
    static void book(String path, String params) {
        // The uuid, token and car_id are fixed, so every booking goes to the seed user's car 1.
        // params is appended as it is, so it must be empty or start with "&". The assertion only
        // checks that the answer contains "10000".
        assertTrue(get(APP + path + "?uuid=U10001&token=T10001&car_id=1" + params).contains("10000"));
    }

    /** The list of the order page of this type, under a screen's fragments. */
    static RecyclerView list(FragmentManager fm, Class<?> page) {
        // Depth-first over the given manager's fragments. A fragment of the requested class yields
        // its xv_general list; otherwise its child fragments are searched before the next sibling.
        // Returns null when no fragment of that class is found anywhere below fm.
        for (Fragment f : fm.getFragments()) {
            if (page.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.xv_general);
            }
            RecyclerView inner = list(f.getChildFragmentManager(), page);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static String summary(RecyclerView list, int i) {
        View row = row(list, i);
        // Type and state joined by one space, the form the assertions compare, such as "充电桩 已预约"
        // for the first row after pile bookings.
        return text(row, R.id.tv_type_order) + " " + text(row, R.id.tv_order_process_state);
    }

    /** Pulls the list down from its top and lets go. */
    static void pull(View list) {
        // One gesture of six events 20 ms apart at x = 100. It goes down at y = 10, moves to 40,
        // 60, 200 and 400, and lifts at 400, a 390-pixel downward drag. All events share the down
        // time t, as events of one MotionEvent gesture do.
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 40, 60, 200, 400, 400};
        for (int i = 0; i < ys.length; i++) {
            // The first event is ACTION_DOWN, the last ACTION_UP and the rest ACTION_MOVE; the UP
            // repeats y = 400, so the release happens where the last move stopped.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        // Runs the main-thread work the release posted, such as starting the refresh, before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitText(final Activity activity, final int id, final String start) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A prefix match, so the expected start is enough when the view adds more text
                // after it.
                return text(activity, id).startsWith(start);
            }
        });
    }

    /** Answers the last confirm dialog with its positive button; gives its message. */
    static String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the click because the click dismisses the dialog. Idling
        // afterwards lets the click's posted work, such as a request or a started screen, run
        // before the caller looks.
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * Nine pile bookings plus the three seed orders make 12. The whole tab's first page shows 10
     * rows, and scrolling to row 9 loads a second page of 2, whose last row is the seed repair.
     * The booked tab also fills 10 rows, while the in-service and finished tabs each show one seed
     * order. After a hospital booking, a pull from the top refreshes the whole tab back to a first
     * page of 10 headed by the new order.
     */
    @Test
    public void orderTabListsOrdersByStatusPagesAndRefreshes() {
        for (int i = 0; i < 9; i++) {
            book(PILE, "&chongdianjine=20");
        }
        // tab_order "1" opens MainActivity on its order tab, where the four order pages live as
        // fragments.
        MainActivity main = open(MainActivity.class, intent(MainActivity.class).putExtra("tab_order", "1")).get();
        FragmentManager fm = main.getSupportFragmentManager();
        RecyclerView whole = list(fm, WholeOrderFragmnet.class);
        RecyclerView service = list(fm, ServiceOrderFragmnet.class);
        RecyclerView done = list(fm, CompleteOrderFragment.class);
        waitFor(rows(whole, 10));
        waitFor(rows(list(fm, MakeAppointmentOrderFragment.class), 10));
        waitFor(rows(service, 1));
        waitFor(rows(done, 1));
        assertEquals("充电桩 已预约", summary(whole, 0));
        assertEquals("机场停车 已预约", summary(whole, 9));
        assertEquals("修车 服务中", summary(service, 0));
        assertEquals("验车 已完成", summary(done, 0));
        // The assertion's message is the request log itself, so a failure shows what was sent; the
        // list path must not be in it.
        assertFalse(AppTestSupport.plainRequests(), AppTestSupport.plainRequests().contains("all_order_list"));

        whole.scrollToPosition(9);
        // Reaching the last loaded row requests page two, which holds the remaining 2 of the 12
        // orders.
        waitFor(rows(whole, 12));
        assertEquals("修车 服务中", summary(whole, 11));

        book(HOSPITAL, "");
        // Scrolled back to the top and idled so the list has laid out there before the pull
        // gesture begins.
        whole.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(whole);
        // The refresh replaces the 12 rows with a fresh first page of 10, with the hospital
        // booking first.
        waitFor(rows(whole, 10));
        assertEquals("儿童医院 已预约", summary(whole, 0));
    }

    /**
     * 60 bookings plus 3 seed orders make 63. Ids 4 to 23 move to status 3 and ids 24 to 43 to
     * status 4, which leaves 20 bookings as booked. The booked, in-service and finished tabs each
     * hold 20 of these plus one seed order, so each ends at 21, on a third page of one row. The
     * whole tab has more rows, but only three pages are scrolled, hence 30.
     */
    @Test
    public void everyTabLoadsPagesPastTheSecond() {
        for (int i = 0; i < 60; i++) {
            book(PILE, "&chongdianjine=20");
        }
        for (int id = 4; id < 44; id++) {
            get(AppTestSupport.BACK_OFFICE + "order_status?id=" + id + "&status_id=" + (id < 24 ? 3 : 4));
        }
        MainActivity main = open(MainActivity.class, intent(MainActivity.class).putExtra("tab_order", "1")).get();
        Class<?>[] pages = {WholeOrderFragmnet.class, MakeAppointmentOrderFragment.class, ServiceOrderFragmnet.class, CompleteOrderFragment.class};
        int[] all = {30, 21, 21, 21};
        // For each tab, the first page gives 10 rows, scrolling to row 9 loads 20, and scrolling
        // to row 19 loads the third page up to all[i].
        for (int i = 0; i < pages.length; i++) {
            RecyclerView list = list(main.getSupportFragmentManager(), pages[i]);
            waitFor(rows(list, 10));
            list.scrollToPosition(9);
            waitFor(rows(list, 20));
            list.scrollToPosition(19);
            waitFor(rows(list, all[i]));
        }
    }

    /** Each list's first load and first refresh get a page that is no JSON; later refreshes show the server's state. */
    @Test
    public void theListsOutlastABrokenAnswerAndRefreshToTheServersState() {
        get(AppTestSupport.BACK_OFFICE + "break?path=I_che_app_all_order_list/all_order_list&count=8&body=oops");
        get(AppTestSupport.BACK_OFFICE + "order_status?id=2&status_id=5"); // the finished tab's refresh finds nothing
        // The eight broken answers cover four lists twice: the load when the screen opens and the
        // pull right after it, 4 × 2 = 8.
        MainActivity main = open(MainActivity.class, intent(MainActivity.class).putExtra("tab_order", "1")).get();
        Class<?>[] pages = {WholeOrderFragmnet.class, MakeAppointmentOrderFragment.class, ServiceOrderFragmnet.class, CompleteOrderFragment.class};
        RecyclerView[] lists = new RecyclerView[pages.length];
        // Each list gets one pull at once, so its first refresh also meets a broken answer.
        for (int i = 0; i < pages.length; i++) {
            lists[i] = list(main.getSupportFragmentManager(), pages[i]);
            pull(lists[i]);
        }
        // With order 2 at status 5 it shows in no tab. The whole tab keeps orders 1 and 3, the
        // booked and in-service tabs one seed order each, and the finished tab none.
        int[] shown = {2, 1, 1, 0};
        for (int i = 0; i < pages.length; i++) {
            // pullUntil pulls again on every poll, so a list recovers as soon as a later refresh
            // brings good data.
            pullUntil(lists[i], shown[i]);
        }
        get(AppTestSupport.BACK_OFFICE + "order_status?id=1&status_id=4"); // the repair leaves the in-service tab
        // Once order 1 moves to status 4, the in-service tab must empty on a refresh.
        pullUntil(lists[2], 0);
    }

    /**
     * Each poll of waitFor makes a fresh pull before counting rows, so the wait ends on the first
     * refresh that leaves count rows; rows(list, count).call() is the same check waitFor takes
     * from rows().
     */
    static void pullUntil(final RecyclerView list, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                pull(list);
                return rows(list, count).call();
            }
        });
    }

    /**
     * tab_order "3" opens the mine tab. Each shortcut starts MyOrderActivity on its page: the
     * in-service shortcut on page 2, the all-orders shortcut on page 0. orders keeps the last
     * screen opened, the all-orders one, whose whole list shows the three seed orders. With the
     * login flag cleared, a pull is refused with a toast.
     */
    @Test
    public void mineShortcutsOpenTheirTabAndRefreshNeedsALogin() {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class).putExtra("tab_order", "3")).get();
        int[][] shortcuts = {{R.id.tv_in_service, 2}, {R.id.tv_all_orders, 0}};
        MyOrderActivity orders = null;
        for (int[] shortcut : shortcuts) {
            click(main, shortcut[0]);
            orders = startNext(MyOrderActivity.class);
            assertEquals(shortcut[1], ((ViewPager) orders.findViewById(R.id.vp_main)).getCurrentItem());
        }
        RecyclerView whole = list(orders.getSupportFragmentManager(), WholeOrderFragmnet.class);
        waitFor(rows(whole, 3));
        // Clearing loginsuccess in the user preferences is enough for the refresh to take the user
        // as logged out.
        UserInfoSharedPreUtils.putBoolean(RuntimeEnvironment.getApplication(), "loginsuccess", false);
        pull(whole);
        waitForToast("您还未登陆！");
    }

    /**
     * One pile booking plus the seed airport booking fill the booked tab with two rows. Both are
     * cancelled, and then the list must be empty. A direct query with order_status=1 must then
     * answer with a body containing "10002".
     */
    @Test
    public void aBookedOrderIsCancelledAndLeavesTheList() {
        book(PILE, "&chongdianjine=20");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class).putExtra("tab_order", "1")).get();
        RecyclerView booked = list(main.getSupportFragmentManager(), MakeAppointmentOrderFragment.class);
        waitFor(rows(booked, 2));
        row(booked, 0).findViewById(R.id.tv_cancel_order).performClick();
        // Clicked without idling the main looper; the idle inside confirm() below runs the work of
        // both cancels.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        row(booked, 1).findViewById(R.id.tv_cancel_order).performClick();
        assertEquals("确认取消机场停车订单", confirm());
        waitForToast("订单取消成功！");
        waitFor(rows(booked, 0));
        assertTrue(get(APP + "I_che_app_all_order_list/all_order_list?uuid=U10001&token=T10001&order_status=1").contains("10002"));
    }

    /**
     * Three bookings plus the three seed orders make six rows, newest first: pile, hospital and
     * maintenance, then the seed orders. Row i's view button must start screens[i], which is then
     * built from that same intent and waits for its order number. The last screen's call buttons
     * are checked through their confirm dialogs and the intents they start. Each static start()
     * helper is checked for the screen it starts.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void eachTypeOpensItsDetailsAndCalls() {
        book(MAINTAIN, "&weixiuchang_id=2");
        book(HOSPITAL, "&address_name=Hospital");
        book(PILE, "&chongdianjine=50");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class).putExtra("tab_order", "1")).get();
        RecyclerView whole = list(main.getSupportFragmentManager(), WholeOrderFragmnet.class);
        waitFor(rows(whole, 6));
        // Same order as the rows of the whole list; a new row type means a new entry here at its
        // position.
        Class<?>[] screens = {DetailsCharginPilActivity.class, DetailsChildrenHospitalActivity.class,
                BaoYangAirportActivity.class, JCDetailsAcivity.class, DetailsCheckCarActivity.class,
                ParticularsAirportActivity.class};
        Activity[] opened = new Activity[screens.length];
        for (int i = 0; i < screens.length; i++) {
            row(whole, i).findViewById(R.id.tv_view_order).performClick();
            Intent next = nextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Built from the started intent, so the screen reads the same extras the row put in;
            // the cast is the unchecked one the method suppresses.
            opened[i] = Robolectric.buildActivity((Class<? extends Activity>) screens[i], next).setup().get();
            waitText(opened[i], R.id.tv_ddbh, "订单编号：WCD");
        }
        assertFalse(AppTestSupport.plainRequests(), AppTestSupport.plainRequests().contains("odd_order_list"));
        assertEquals("充电桩详情", titleBarTitle(opened[0], R.id.titlebar));
        assertEquals("充值金额：50元", text(opened[0], R.id.tv_jine));
        assertEquals("接车地址：Hospital", text(opened[1], R.id.tv_sfwz));

        // CALL_PHONE is granted first, so confirming a call leads straight to a started intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(opened[5], R.id.lianxikefu);
        confirm();
        // The first button's intent carries a tel: URI; for the second button, the confirm message
        // is the number itself and the intent uses ACTION_CALL.
        assertEquals("tel:4001234567", nextStartedActivity().getData().toString());
        click(opened[5], R.id.xianxidian);
        assertEquals("010-64000001", confirm());
        assertEquals(Intent.ACTION_CALL, nextStartedActivity().getAction());

        Context app = opened[0];
        DetailsChildrenHospitalActivity.start(app);
        assertEquals(DetailsChildrenHospitalActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        DetailsCharginPilActivity.start(app);
        assertEquals(DetailsCharginPilActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        CustomerReviewDetailsActivity.start(app);
        assertEquals(CustomerReviewDetailsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        OrderEvaluateActivity.start(app);
        // setup() takes the evaluation screen through create, start and resume from the started
        // intent, so a failure while it builds fails the test.
        Robolectric.buildActivity(OrderEvaluateActivity.class, nextStartedActivity()).setup();
    }

    /**
     * Order 1's priced repair shows its total and asks for a confirm before paying. The payment
     * details screen then shows account, shop, price and two parts, and copying the account fills
     * the clipboard. The repair screen hides its pay button. Order 4, a new maintenance booking
     * whose parts the back office prices, is then disagreed with, and its payment screen will not
     * copy an account.
     */
    @Test
    public void aPricedRepairIsAgreedAndPaidDetailsShowOrDisagreed() {
        String payment = "I_che_app_odd_order_payment/odd_order_payment_info";
        AppTestSupport.answerNext(payment, ""); // an empty answer leaves the screen blank
        open(PaymentDetailsActivity.class, intent(PaymentDetailsActivity.class).putExtra("payment", "1"));
        // The wait makes sure this screen used up the empty answer before the next screens query
        // the same path.
        waitFor(AppTestSupport.answerGiven(payment));
        ParticularsAirportActivity repair = open(ParticularsAirportActivity.class,
                intent(ParticularsAirportActivity.class).putExtra("oid", "1")).get();
        waitText(repair, R.id.zhongjia, "￥720");
        click(repair, R.id.tv_fukuan);
        assertEquals("付款后无法修改金额", confirm());
        // The confirm started the payment details screen for this order.
        PaymentDetailsActivity pay = startNext(PaymentDetailsActivity.class);
        waitText(pay, R.id.zhanghao, "6222020200000000001");
        assertEquals("北京东方奥迪汽车销售服务有限公司", text(pay, R.id.dianming));
        assertEquals("670", text(pay, R.id.pay_jiage));
        // The parts list holds two rows.
        assertEquals(2, ((AbsListView) pay.findViewById(R.id.weixubujians)).getAdapter().getCount());
        click(pay, R.id.fuzhi);
        waitForToast("已复制账户");
        ClipboardManager clipboard = (ClipboardManager) pay.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied account must be the clip's first item.
        assertEquals("6222020200000000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Waits for the repair screen, still open behind the payment screen, to hide its pay
        // button.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return repair.findViewById(R.id.tv_fukuan).getVisibility() == View.GONE;
            }
        });

        // The fourth order after the three seed orders, so its id 4 is what price_parts and the
        // extras below name.
        book(MAINTAIN, "&weixiuchang_id=4");
        get(AppTestSupport.BACK_OFFICE + "price_parts?id=4");
        final BaoYangAirportActivity maintain = open(BaoYangAirportActivity.class,
                intent(BaoYangAirportActivity.class).putExtra("oid", "4")).get();
        // The disagree button shows once the screen has loaded the priced order; after the confirm
        // it must hide.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return maintain.findViewById(R.id.xiugaijiage).getVisibility() == View.VISIBLE;
            }
        });
        click(maintain, R.id.xiugaijiage);
        assertEquals("价格不同意", confirm());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return maintain.findViewById(R.id.xiugaijiage).getVisibility() == View.GONE;
            }
        });
        // "payment" 4 asks for the payment details of that maintenance order; copying there only
        // shows a toast saying there is no account.
        PaymentDetailsActivity noAccount = open(PaymentDetailsActivity.class,
                intent(PaymentDetailsActivity.class).putExtra("payment", "4")).get();
        waitText(noAccount, R.id.dianming, "万车达汽车服务（亦庄）");
        click(noAccount, R.id.fuzhi);
        waitForToast("暂无厂家账户，请联系厂家");
        assertFalse(AppTestSupport.plainRequests(), AppTestSupport.plainRequests().contains("odd_order"));
    }

    /**
     * The finished seed order's evaluate button opens the evaluation screen. A submit is refused
     * first without a rating, then without text. The picker result carries two files through
     * ClipData, which raises the grid to three items. The final submit finishes the screen, and
     * the server's review list then holds the text and two uploads.
     */
    @Test
    public void aFinishedOrderIsEvaluatedWithTwoPhotos() {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class).putExtra("tab_order", "1")).get();
        RecyclerView done = list(main.getSupportFragmentManager(), CompleteOrderFragment.class);
        waitFor(rows(done, 1));
        row(done, 0).findViewById(R.id.bt_order_evaluate).performClick();
        OrderEvaluateActivity evaluate = startNext(OrderEvaluateActivity.class);
        assertEquals("验车订单评价", text(evaluate, R.id.tv_order_evaluate_type));

        click(evaluate, R.id.bt_submit_button);
        waitForToast("请为本次服务打个分吧！");
        click(evaluate, R.id.rb_very_good);
        click(evaluate, R.id.bt_submit_button);
        waitForToast("请为本次服务评价一下吧！");

        RecyclerView grid = (RecyclerView) evaluate.findViewById(R.id.recycler);
        // The first cell of the photo grid starts the picker for a result.
        grid.getChildAt(0).performClick();
        PicturePickActivity picker = startNext(PicturePickActivity.class);
        ShadowActivity shadowPicker = shadowOf(picker);
        // Two drawable files from the app's sources go into one ClipData: the first made with
        // newRawUri, the second added as an item.
        ClipData picked = ClipData.newRawUri("pictures", Uri.fromFile(new File("src/main/res/drawable/baoyang_icon.png").getAbsoluteFile()));
        picked.addItem(new ClipData.Item(Uri.fromFile(new File("src/main/res/drawable/aaaas.png").getAbsoluteFile())));
        Intent result = new Intent();
        result.setClipData(picked);
        // Delivers the result to the request the evaluation screen started, as the picker would on
        // success.
        shadowPicker.receiveResult(shadowPicker.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertEquals(3, grid.getAdapter().getItemCount());

        setText(evaluate, R.id.et_order_evaluate_value, "验车很快，服务周到");
        click(evaluate, R.id.bt_submit_button);
        waitForToast("评价成功！");
        assertTrue(evaluate.isFinishing());
        String reviews = get(APP + "I_che_app_order_evaluation_table_no_public/order_evaluation_list?page=1");
        assertTrue(reviews, reviews.contains("验车很快，服务周到"));
        // Splitting on "/uploads/" gives one more piece than there are matches, so 3 pieces means
        // two upload paths. For example, "a/uploads/x/uploads/y" splits into three.
        assertEquals(reviews, 3, reviews.split("/uploads/").length);
    }
}
