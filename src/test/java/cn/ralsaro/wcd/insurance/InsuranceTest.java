/*
 * Robolectric tests that drive the car-insurance screens against a local server and check what
 * each screen shows, sends and starts next. Each test begins logged in as the seed user. Screens
 * are opened with `open`, and activities they launch are picked up in order with `startNext`.
 * Results are checked both in the views and by reading orders back from the server over HTTP,
 * parsed with Gson. The helpers at the end wait until a tier's lists are filled, look up fragments
 * by class, and fetch the newest consultation.
 */
package cn.ralsaro.wcd.insurance;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.InUnderwritingDetailsBean;
import cn.ralsaro.wcd.bean.InsuranceConsultingRecordBean;
import cn.ralsaro.wcd.ui.activity.InUnderwritingDetailsActivity;
import cn.ralsaro.wcd.ui.activity.InsuranceConsultingRecord;
import cn.ralsaro.wcd.ui.activity.InsuranceTypeActivity;
import cn.ralsaro.wcd.ui.activity.PlaceOrderSuccessfullyActivity;
import cn.ralsaro.wcd.ui.activity.SalesmanDialogActivity;
import cn.ralsaro.wcd.ui.activity.SampleActivitys;
import cn.ralsaro.wcd.ui.activity.ServiceInsuranceRepairActivity;
import cn.ralsaro.wcd.ui.fragment.consultingrecord.AllRecordFragment;
import cn.ralsaro.wcd.ui.fragment.consultingrecord.CompleteRecordFragment;
import cn.ralsaro.wcd.ui.fragment.insurance.VulgarTycoonFragment;
import cn.ralsaro.wcd.ui.fragment.insurance.WhiteCollarFragment;
import cn.ralsaro.wcd.ui.fragment.insurance.WholeCivilFragment;
import cn.ralsaro.wcd.view.TagCloudView;

import static cn.ralsaro.wcd.AppTestSupport.BACK_OFFICE;
import static cn.ralsaro.wcd.AppTestSupport.SEED_PHONE;
import static cn.ralsaro.wcd.AppTestSupport.click;
import static cn.ralsaro.wcd.AppTestSupport.get;
import static cn.ralsaro.wcd.AppTestSupport.intent;
import static cn.ralsaro.wcd.AppTestSupport.loginSeedUser;
import static cn.ralsaro.wcd.AppTestSupport.open;
import static cn.ralsaro.wcd.AppTestSupport.plainRequests;
import static cn.ralsaro.wcd.AppTestSupport.row;
import static cn.ralsaro.wcd.AppTestSupport.rows;
import static cn.ralsaro.wcd.AppTestSupport.startNext;
import static cn.ralsaro.wcd.AppTestSupport.startServer;
import static cn.ralsaro.wcd.AppTestSupport.storeSession;
import static cn.ralsaro.wcd.AppTestSupport.started;
import static cn.ralsaro.wcd.AppTestSupport.text;
import static cn.ralsaro.wcd.AppTestSupport.textIs;
import static cn.ralsaro.wcd.AppTestSupport.titleBarSide;
import static cn.ralsaro.wcd.AppTestSupport.waitFor;
import static cn.ralsaro.wcd.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

    /**
     * Tab labels in the order the tier screen must show them; index i matches the i-th fragment
     * class used in the tier tests.
     */
    private static final String[] TIERS = {"全民档", "白领档", "土豪档"};
    /**
     * Base URL of the order endpoints; `lastConsultation` and the order-details check append an
     * action and the seed user's uuid and token to it.
     */
    private static final String ORDERS = "https://www.carservice.example/app.php/I_che_app_insurance_order/";

    /**
     * Runs before every test, so each test starts with a running server and a logged-in seed user.
     */
    @Before
    public void setUp() {
        startServer();
        loginSeedUser();
    }

    @Test
    public void quoteScreenNeedsACompanyThenOpensTheTiers() {
        final ServiceInsuranceRepairActivity quote = open(ServiceInsuranceRepairActivity.class,
                intent(ServiceInsuranceRepairActivity.class)).get();
        // Blocks until the salesman name has arrived, since the screen loads it asynchronously;
        // the later assertions on the plate and phone rely on that load having finished.
        waitFor(textIs(quote, R.id.tv_salesman_name, "王明"));
        // Passing the whole request log as the message means a failure prints every plain request
        // that was made.
        assertFalse(plainRequests(), plainRequests().contains("get_default_car"));
        assertEquals("京A12345", text(quote, R.id.tv_license_plate));
        assertEquals("13800000001", text(quote, R.id.et_contact_mobile_phone));
        // Submitting with no insurer ticked must be refused with a toast, and the company list
        // must stay visible.
        click(quote, R.id.bt_submit_button);
        waitForToast("请至少选择一个保险公司！");
        assertEquals(View.VISIBLE, quote.findViewById(R.id.ll_gosn).getVisibility());
        ((CheckBox) quote.findViewById(R.id.tv_bxgs_rb)).setChecked(true);
        ((CheckBox) quote.findViewById(R.id.tv_bxgs_pa)).setChecked(true);
        click(quote, R.id.bt_submit_button);
        // Ticking two insurers builds the company extra as a comma-led list, one leading comma
        // plus each name in tick order, which the next assertion checks exactly.
        InsuranceTypeActivity types = startNext(InsuranceTypeActivity.class);
        assertEquals("1", types.getIntent().getStringExtra("vehicle_ids"));
        assertEquals(",中国人保,中国平安", types.getIntent().getStringExtra("company"));
        TabLayout tabs = (TabLayout) types.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(TIERS[i], text(tabs.getTabAt(i).getCustomView(), R.id.tvTab));
        }

        // The title bar's third side view (index 2) leads to the consultation history screen.
        titleBarSide(quote, R.id.titlebar, 2).performClick();
        startNext(InsuranceConsultingRecord.class);
    }

    @Test
    public void eachTierListsItsItemsAndRequestsAQuoteThatShowsInTheHistory() {
        InsuranceTypeActivity types = openTiers();
        Class<?>[] tiers = {WholeCivilFragment.class, WhiteCollarFragment.class, VulgarTycoonFragment.class};
        String[] thirdParty = {"50", "100", "200"};
        PlaceOrderSuccessfullyActivity done = null;
        for (int i = 0; i < 3; i++) {
            // `shown` waits for the tier's lists before any row is read, so the row lookups below
            // never see an empty list.
            final View page = shown(types, tiers[i]);
            assertEquals("交强险", text(page, R.id.tv_insurance_type));
            assertEquals("交强险+车船税", rowText((ListView) page.findViewById(R.id.lv_insurance_type), 0, R.id.tv_three_person));
            ListView main = (ListView) page.findViewById(R.id.lv_insurance_type1);
            assertEquals("第三者责任险", rowText(main, 1, R.id.tv_three_person));
            // Row 1 of the main list is third-party cover, and its default amount differs by tier:
            // 50, 100 and 200 for tiers 0, 1 and 2.
            assertEquals(thirdParty[i], rowText(main, 1, R.id.tv_three_person_price));
            page.findViewById(R.id.bt_submit).performClick();
            // Waits until some activity has been started, so that `startNext` finds the success
            // screen instead of failing early.
            waitFor(started());
            done = startNext(PlaceOrderSuccessfullyActivity.class);
            // Only the middle tier (i == 1) shows the order-placed text; the other two show the
            // message that a quote will follow.
            assertEquals(i == 1 ? "您的车险下单成功!" : "稍后管家将火速给您报价，如有疑问请拨打管家或客服热线！",
                    text(done, R.id.tv_order_type));
        }
        // the amount choices of the third-party cover
        View row = row((ListView) fragment(types, WholeCivilFragment.class).getView().findViewById(R.id.lv_insurance_type1), 1);
        // Tapping the amount opens a dialog; `getLatestDialog` returns the most recently shown
        // one, so nothing else may open a dialog in between.
        row.findViewById(R.id.tv_three_person_price).performClick();
        Dialog choices = ShadowDialog.getLatestDialog();
        ListView amounts = (ListView) choices.findViewById(R.id.lv_pop_window);
        assertEquals(4, amounts.getAdapter().getCount());
        // The dialog offers four amounts, and position 2 holds "150", the value the coverage test
        // later picks.
        assertEquals("150", amounts.getAdapter().getItem(2));

        // `done` is the success screen from the last loop pass, so its order-details button leads
        // to the history.
        click(done, R.id.bt_details_order);
        InsuranceConsultingRecord history = startNext(InsuranceConsultingRecord.class);
        ListView list = (ListView) fragment(history, AllRecordFragment.class).getView().findViewById(R.id.lv_history);
        // All three orders placed in the loop must appear, each with the seed car's plate.
        waitFor(rows(list, 3));
        for (int i = 0; i < 3; i++) {
            assertEquals("京A12345", rowText(list, i, R.id.tv_license_plate));
        }
        assertFalse(plainRequests(), plainRequests().contains("insurance_type/index"));
        assertFalse(plainRequests(), plainRequests().contains("insurance_order_list"));
    }

    @Test
    public void eachTierOrdersTheCoverageAsTheUserLeftIt() {
        InsuranceTypeActivity types = openTiers();
        Class<?>[] tiers = {WholeCivilFragment.class, WhiteCollarFragment.class, VulgarTycoonFragment.class};
        // Expected item counts are 2, 6 and 10 for tiers 0, 1 and 2. The server's count must match
        // exactly, so an unticked item that was still sent would fail the test.
        int[] ticked = {2, 6, 10}; // the tier's ticked items, less the car damage cover
        for (int i = 0; i < 3; i++) {
            View page = shown(types, tiers[i]);
            ListView main = (ListView) page.findViewById(R.id.lv_insurance_type1);
            // `getChildAt` indexes visible child views rather than adapter positions; this works
            // because `shown` has already waited for the rows to be laid out.
            main.getChildAt(0).findViewById(R.id.scb_three_person).performClick();
            TextView thirdParty = (TextView) main.getChildAt(1).findViewById(R.id.tv_three_person_price);
            thirdParty.performClick();
            ListView amounts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_pop_window);
            // Simulates picking position 2 of the amount list, which makes the dialog write "150"
            // back into the row's price view.
            amounts.performItemClick(row(amounts, 2), 2, 2);
            assertEquals("150", thirdParty.getText().toString());
            page.findViewById(R.id.bt_submit).performClick();
            waitFor(started());
            startNext(PlaceOrderSuccessfullyActivity.class);
            // Reads the order just placed straight from the server, using the id of the newest
            // consultation, so the check covers what was sent and not what the screen shows.
            List<InUnderwritingDetailsBean.DataBean.ArrXianzhongBean> items = new Gson().fromJson(get(ORDERS
                    + "insurance_order_view_new?uuid=U10001&token=T10001&id=" + lastConsultation("0").getId()),
                    InUnderwritingDetailsBean.class).getData().getArr_xianzhong();
            assertEquals(ticked[i], items.size());
            assertEquals("第三者责任险", items.get(1).getName());
            assertEquals("150", items.get(1).getBaoe());
        }
    }

    @Test
    public void historyOpensAnItemInUnderwritingAndAFinishedOneWithEachCompany() {
        InsuranceTypeActivity types = openTiers();
        // Places two orders from the first tier, so the history holds exactly two rows for the
        // underwriting split below.
        for (int i = 0; i < 2; i++) {
            View page = shown(types, WholeCivilFragment.class);
            page.findViewById(R.id.bt_submit).performClick();
            waitFor(started());
            startNext(PlaceOrderSuccessfullyActivity.class);
        }
        InsuranceConsultingRecord history = open(InsuranceConsultingRecord.class, intent(InsuranceConsultingRecord.class)).get();
        ListView all = (ListView) fragment(history, AllRecordFragment.class).getView().findViewById(R.id.lv_history);
        waitFor(rows(all, 2));
        // the back office finishes the underwriting of the first row's consultation
        String id = ((cn.ralsaro.wcd.bean.InsuranceConsultingRecordBean.DataBean) all.getAdapter().getItem(0)).getId();
        // The back office marks row 0 as underwritten with discount 100; the test only checks that
        // the reply contains "10000".
        assertTrue(get(BACK_OFFICE + "underwrite?id=" + id + "&discount=100").contains("10000"));

        // The history is opened again so both lists reload from the server after the underwriting.
        history = open(InsuranceConsultingRecord.class, intent(InsuranceConsultingRecord.class)).get();
        ListView done = (ListView) fragment(history, CompleteRecordFragment.class).getView().findViewById(R.id.lv_history);
        waitFor(rows(done, 1));
        all = (ListView) fragment(history, AllRecordFragment.class).getView().findViewById(R.id.lv_history);
        waitFor(rows(all, 2));

        // Row 1 is still in underwriting, so tapping it opens the pending-details screen, where
        // the compulsory cover row shows a zero price.
        all.performItemClick(row(all, 1), 1, 1);
        InUnderwritingDetailsActivity pending = startNext(InUnderwritingDetailsActivity.class);
        waitFor(textIs(pending, R.id.tv_license_plate, "京A12345"));
        assertEquals("核保中，管家将尽快为您报价", text(pending, R.id.tv_beizhu));
        ListView prices = (ListView) pending.findViewById(R.id.lv_jiaghe);
        assertEquals("交强险+车船税", rowText(prices, 0, R.id.tv_type_name));
        assertEquals("￥0", rowText(prices, 0, R.id.tv_type_price_zj));

        // The finished row opens the quote screen, which has one tab per insurer in the order they
        // were ticked.
        done.performItemClick(row(done, 0), 0, 0);
        SampleActivitys sample = startNext(SampleActivitys.class);
        TabLayout tabs = (TabLayout) sample.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("中国人保", tabs.getTabAt(0).getText().toString());
        assertEquals("中国平安", tabs.getTabAt(1).getText().toString());
        // one page per company, with that company's prices (the stand-in's factor 1.00 and 1.02, discount 100)
        String[][] expected = {{"中国人保", "4850", "￥2600"}, {"中国平安", "4949", "￥2652"}};
        List<Fragment> pages = new ArrayList<>();
        // Collects only the quote pages, because the fragment manager may also hold other
        // fragments, and each page's view must be checked separately.
        for (Fragment f : sample.getSupportFragmentManager().getFragments()) {
            if (f instanceof SampleActivitys.PageFragment) {
                pages.add(f);
            }
        }
        assertEquals(2, pages.size());
        for (int i = 0; i < 2; i++) {
            View page = pages.get(i).getView();
            waitFor(textIs(page, R.id.tv_salesman_name, "王明"));
            assertTrue(text(page, R.id.tv_beizhu).contains(expected[i][0]));
            assertEquals(expected[i][1], text(page, R.id.tv_sjjg));
            ListView rows = (ListView) page.findViewById(R.id.lv_jiaghe);
            assertEquals(expected[i][2], rowText(rows, 1, R.id.tv_type_price_zj));
            assertEquals("不计免赔", rowText(rows, 1, R.id.tv_regardless));
        }
        // Granting the call permission first lets tapping the phone number start an ACTION_CALL
        // activity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        pages.get(0).getView().findViewById(R.id.tv_phone).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13500000001", call.getDataString());
    }

    @Test
    public void salesmanShowsAClerkMovesToTheNextAndBindsOne() {
        // Starts the salesman dialog through its static starter from a plain activity, to check
        // the starter's intent as well.
        SalesmanDialogActivity.start(open(Activity.class, intent(Activity.class)).get());
        final SalesmanDialogActivity dialog = startNext(SalesmanDialogActivity.class);
        waitFor(textIs(dialog, R.id.tv_salesman_name, "王明"));
        assertEquals("8年", text(dialog, R.id.tv_age_experience));
        TagCloudView tags = (TagCloudView) dialog.findViewById(R.id.tag_impression_view);
        assertEquals(3, tags.getChildCount());
        assertEquals("准时", ((TextView) tags.getChildAt(0)).getText().toString());
        // "Next" must swap in another salesman and rebuild the impression tags: three for the
        // first, two for the second.
        click(dialog, R.id.bt_next_salesman);
        waitFor(textIs(dialog, R.id.tv_salesman_name, "李娜"));
        assertEquals(2, tags.getChildCount());
        click(dialog, R.id.bt_choice_salesman);
        // Choosing finishes the dialog at once. The bind itself is confirmed by polling the
        // default-car endpoint until it names the chosen salesman.
        assertTrue(dialog.isFinishing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return get("http://www.carservice.example/app.php/I_che_app_car_info/get_default_car?uuid=U10001&token=T10001")
                        .contains("李娜");
            }
        });
        // After the bind the dialog leads on to the quote screen, which must show the newly bound
        // salesman without a separate clerk request.
        ServiceInsuranceRepairActivity quote = startNext(ServiceInsuranceRepairActivity.class);
        waitFor(textIs(quote, R.id.tv_salesman_name, "李娜"));
        assertFalse(plainRequests(), plainRequests().contains("I_che_app_car_clerk"));
    }

    @Test
    public void aBindThatFailsSaysSo() {
        // Stores a session with an expired token. The salesman still loads, but the bind request
        // is expected to fail and show the failure toast.
        storeSession(SEED_PHONE, "U10001", "T-expired");
        SalesmanDialogActivity dialog = open(SalesmanDialogActivity.class, intent(SalesmanDialogActivity.class)).get();
        waitFor(textIs(dialog, R.id.tv_salesman_name, "王明"));
        click(dialog, R.id.bt_choice_salesman);
        waitForToast("管家绑定失败，请稍后再试！");
    }

    @Test
    public void screensLeftBeforeTheirAnswerCameTakeItCalmly() {
        ActivityController<InsuranceTypeActivity> tiers = open(InsuranceTypeActivity.class,
                tiersIntent().putExtra("company", ",中国人保,中国平安,太平洋"));
        shown(tiers.get(), WholeCivilFragment.class).findViewById(R.id.bt_submit).performClick();
        // The tier screen is destroyed before its order reply arrives; the reply must still lead
        // on to the success screen without a crash.
        tiers.pause().stop().destroy();
        waitFor(started());
        startNext(PlaceOrderSuccessfullyActivity.class);

        // The dialog is created and destroyed straight away, yet its view must still be filled
        // once the salesman data comes back.
        ActivityController<SalesmanDialogActivity> dialog = Robolectric.buildActivity(SalesmanDialogActivity.class).create();
        dialog.destroy();
        waitFor(textIs(dialog.get(), R.id.tv_salesman_name, "王明"));

        get(BACK_OFFICE + "underwrite?id=" + lastConsultation("0").getId());
        Intent finished = intent(SampleActivitys.class).putExtra("insurance_consulting_record", lastConsultation("1"));
        ActivityController<SampleActivitys> sample = open(SampleActivitys.class, finished);
        ((ViewPager) sample.get().findViewById(R.id.view_pager)).setCurrentItem(1); // the third company's page asks
        // Destroying the quote screen while page 1's request may still be pending must not break a
        // fresh instance opened with the same intent.
        sample.pause().stop().destroy();
        // opened again at once: its pages show once the answers to both have come
        SampleActivitys again = open(SampleActivitys.class, finished).get();
        waitFor(textIs(fragment(again, SampleActivitys.PageFragment.class).getView(), R.id.tv_salesman_name, "王明"));
    }

    // ---- helpers ----

    private static InsuranceTypeActivity openTiers() {
        // Opens the tier screen with the standard two-insurer intent and returns the created
        // activity.
        return open(InsuranceTypeActivity.class, tiersIntent()).get();
    }

    private static Intent tiersIntent() {
        // Vehicle id "1" and the two insurers match what the quote-screen test expects to be
        // forwarded.
        return intent(InsuranceTypeActivity.class).putExtra("vehicle_ids", "1").putExtra("company", ",中国人保,中国平安");
    }

    /** The tier's page once its lists show, as the user sees it. */
    private static View shown(FragmentActivity activity, Class<?> tier) {
        View page = fragment(activity, tier).getView();
        // The wait on five rows in the main list is what makes the row reads at positions 0 and 1
        // in the callers possible.
        waitFor(rows((ListView) page.findViewById(R.id.lv_insurance_type1), 5));
        // Advances the main looper by 100 ms so that delayed posts from the fragment run before
        // the caller taps anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return page;
    }

    /** The seed user's newest consultation of all ("0") or of the underwritten ones ("1"). */
    private static InsuranceConsultingRecordBean.DataBean lastConsultation(String type) {
        // Takes element 0 of the server's list, which the tests treat as the newest consultation
        // of the given type.
        return new Gson().fromJson(get(ORDERS + "insurance_order_list?uuid=U10001&token=T10001&type=" + type),
                InsuranceConsultingRecordBean.class).getData().get(0);
    }

    private static Fragment fragment(FragmentActivity activity, Class<?> type) {
        // Searches only the activity's own support fragment manager, not child managers, and
        // returns the first match.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // Fails the test with the missing class's simple name instead of returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Looks up row `position` with `row` and reads the text of view `id` inside it.
     */
    private static String rowText(ListView list, int position, int id) {
        return text(row(list, position), id);
    }
}
