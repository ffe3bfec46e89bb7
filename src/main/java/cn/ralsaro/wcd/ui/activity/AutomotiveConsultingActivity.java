/*
 * Shows a pull-to-refresh list of question-and-answer entries fetched page by page over HTTP, plus
 * a title bar that can phone a fixed number and floating buttons for asking a question or opening
 * a driving guide. onCreate wires the views and listeners, then loads page one. Every load goes
 * through experts_answer, which is tagged with FIRST_COME, REFRESH_DATA or LOADMORE_DATA and, on
 * reply, either replaces or appends adapter rows and stops the list's spinners. The shared
 * pagecount field decides which page is requested, so refresh, load-more and failure handling each
 * adjust it before or after the request. A scroll listener slides the floating button bar out and
 * back.
 */
package cn.ralsaro.wcd.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.ReceivingAutomotiveConsultingAdapter;
import cn.ralsaro.wcd.adapter.ReceivingAutomotiveConsultingViewHolder;
import cn.ralsaro.wcd.adapter.RecycleAdapter;
import cn.ralsaro.wcd.bean.AutomotiveConsultingBean;
import cn.ralsaro.wcd.common.tool.TextUtil;
import cn.ralsaro.wcd.dialog.prompt.CommonDialog;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.impl.HidingScrollListener;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.view.xrecyclerview.XRecyclerView;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

//汽车大师问答
public class AutomotiveConsultingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TranslucentActionBar mtitlebar;
    private XRecyclerView mlv_car_master_questions;
    private List<AutomotiveConsultingBean.DataBean> mAutomotiveConsulting;
    RecycleAdapter<AutomotiveConsultingBean.DataBean, ReceivingAutomotiveConsultingViewHolder> mAdapter;
    private View vHead;
    private LinearLayout mll_fabButton;
    private Button mFabButton;
    private Button mFabButton1;
    /**
     * Holds the most recently parsed reply; each successful response overwrites it.
     */
    private AutomotiveConsultingBean expertsAnswerBean;

    /**
     * These three values are only tags passed to experts_answer and captured by its callback,
     * which compares against them to choose whether to replace rows, append rows or just show the
     * first page.
     */
    private static int FIRST_COME = -1;
    private static int REFRESH_DATA = 0;
    private static int LOADMORE_DATA = 1;
    /**
     * The page number put in the request query, starting at 1; refresh sets it back to 1,
     * load-more raises it before requesting, and a failed load-more lowers it again, so from page
     * 3 a failure leaves it at 3.
     */
    int pagecount = 1;

    /**
     * Opens this screen from any Context by starting it with an explicit Intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AutomotiveConsultingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automotive_consulting);
        // The banner layout is inflated with no parent so it can be handed to the list as a header
        // row below.
        vHead = View.inflate(this, R.layout.item_cds_banner, null);
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        mtitlebar.setData("车大师问答", R.drawable.top_btn_back, null, 0, "一键通话", null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mtitlebar.setOnRightClickListener(new TranslucentActionBar.OnRightClickListener() {
            @Override
            public void onClick() {
                // The dialog only calls the number on the positive button; the negative listener
                // is empty, so cancelling simply closes it.
                final CommonDialog dialog = new CommonDialog(AutomotiveConsultingActivity.this);
                dialog.builder()
                        .setTitle("提示")
                        .setContentMsg("4001234567")
                        .setNegativeBtn("取消", new CommonDialog.OnNegativeListener() {
                            @Override
                            public void onNegative(View v) {

                            }
                        }).setPositiveBtn("确认", new CommonDialog.OnPositiveListener() {
                    @Override
                    public void onPositive(View v) {
                        call("4001234567");
                    }
                })
                        .show();
            }
        });
        mlv_car_master_questions = (XRecyclerView) findViewById(R.id.lv_car_master_questions);
        mlv_car_master_questions.addHeaderView(vHead);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mlv_car_master_questions.setLayoutManager(linearLayoutManager);
        // Both spinner styles and the arrow drawable are set before any loading starts, so the
        // first pull shows them.
        mlv_car_master_questions.setRefreshProgressStyle(22);
        mlv_car_master_questions.setLoadingMoreProgressStyle(7);
        mlv_car_master_questions.setArrowImageView(R.drawable.iconfont_downgrey);
        mFabButton = (Button) findViewById(R.id.fabButton);
        mFabButton1 = (Button) findViewById(R.id.fabButton1);
        mFabButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(DrivingGuideActivity.class);
            }
        });
        mll_fabButton = (LinearLayout) findViewById(R.id.ll_fabButton);

        mFabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this returns true nothing else happens here; the question screen opens only
                // when it returns false.
                if (openLoginIfLoggedOut()){

                } else {
                    readyGo(AutomotiveConsultingQuestionsActivity.class);
                }
            }
        });
        // Scrolling one way hides the floating button bar and the other way brings it back,
        // through hideViews and showViews.
        mlv_car_master_questions.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                hideViews();
            }

            @Override
            public void onShow() {
                showViews();
            }
        });
        mlv_car_master_questions.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The work is posted to a Handler on the current thread's looper, so it runs after
                // this listener returns; the page is reset before the request so refresh always
                // asks for page 1.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        resetpage();
                        experts_answer(REFRESH_DATA);
                        // The list is redrawn with its current rows here; the reply callback
                        // redraws again once new rows are in.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onLoadMore() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the request is built, so for example after
                        // page 1 this asks for page=2.
                        pagecount++;
                        experts_answer(LOADMORE_DATA);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // The first load runs only after every listener above is attached.
        experts_answer(FIRST_COME);
    }

    private void call(String phone) {
        // Without the permission this only asks for it with request code 1 and returns without
        // dialling; a later tap dials once the permission is held.
        if (ContextCompat.checkSelfPermission(AutomotiveConsultingActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AutomotiveConsultingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }
//问答列表
    private void experts_answer(final int type) {
        // The query string is built from pagecount when the request is made, so the page asked for
        // is the value at call time.
        HttpFactory.httpPOST("http://www.carmaster.example/app.php/I_che_app_cds_list/index"+"?page="+pagecount,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Both spinners are stopped whatever the type, since only one of them is running
                // and stopping the other does no harm. The list keeps its current rows, and a
                // failed load-more takes its page back, so the next one asks for it again.
                if (type == LOADMORE_DATA) {
                    pagecount--;
                }
                mlv_car_master_questions.loadMoreComplete();
                mlv_car_master_questions.refreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("wenn","http://www.carmaster.example/app.php/I_che_app_cds_list/index"+"?page="+pagecount);
                // Every branch that cannot parse a reply, a null response or an empty body, stops
                // both spinners and leaves the rows untouched.
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    if (!TextUtil.isEmpty(result)) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        expertsAnswerBean = gson.fromJson(result, AutomotiveConsultingBean.class);
                        // The first load sets the rows here; the later branch matches neither
                        // REFRESH_DATA nor LOADMORE_DATA for this tag, so nothing further is added
                        // for it.
                        if (type == FIRST_COME) {
                            if (mlv_car_master_questions.getAdapter() == null) {
                                mAdapter = new ReceivingAutomotiveConsultingAdapter(expertsAnswerBean.getData());
                                mlv_car_master_questions.setAdapter(mAdapter);
                            } else {
                                mAdapter.clear();
                                mAdapter.addDatas(expertsAnswerBean.getData());
                                mlv_car_master_questions.setAdapter(mAdapter);
                            }
                        }
                        // For this code the refresh and load-more rows are not applied, only the
                        // spinners stop; rows already set by the first load stay in place.
                        if (expertsAnswerBean.getCode().equals("10002")) {
                            mlv_car_master_questions.loadMoreComplete();
                            mlv_car_master_questions.refreshComplete();
                        } else {
                            if (type == REFRESH_DATA) {
                                // A refresh replaces all rows with the new page, creating the
                                // adapter if none exists yet, then ends the pull spinner.
                                if (mlv_car_master_questions.getAdapter() == null) {
                                    mAdapter = new ReceivingAutomotiveConsultingAdapter(
                                            expertsAnswerBean.getData());
                                    mlv_car_master_questions.setAdapter(mAdapter);
                                } else {
                                    mAdapter.clear();
                                    mAdapter.addDatas(expertsAnswerBean.getData());
                                }
                                mlv_car_master_questions.refreshComplete();
                            } else if (type == LOADMORE_DATA) {

                                // Load-more appends the page's rows after the existing ones, so
                                // with 10 rows and a page of 10 the list grows to 20.
                                mAdapter.addDatas(expertsAnswerBean.getData());
                                mlv_car_master_questions.loadMoreComplete();
                            }
                        }
                        // This runs for every parsed reply, including the "10002" case, so the
                        // list always redraws after a reply (once it has an adapter).
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mlv_car_master_questions.loadMoreComplete();
                        mlv_car_master_questions.refreshComplete();
                    }
                } else {
                    mlv_car_master_questions.loadMoreComplete();
                    mlv_car_master_questions.refreshComplete();
                }
            }
        });
    }

    /**
     * Sets the page back to the first one; called before a refresh request.
     */
    public void resetpage() {
        pagecount = 1;
    }

    private void hideViews() {

        // This cast requires the button bar's parent to be a FrameLayout, otherwise it throws
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mll_fabButton.getLayoutParams();


        int bottomMargin = lp.bottomMargin;

        // Moving down by the bar's height plus its bottom margin puts it fully below the bottom
        // edge, for example 120 plus 16 gives 136 pixels.
        mll_fabButton.animate().translationY(mll_fabButton.getHeight() + bottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();

    }

    private void showViews() {

        // Returning to translation 0 restores the bar to its layout position, easing out as it
        // arrives.
        mll_fabButton.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();

    }

    /**
     * The listener interface is implemented with an empty body, so item clicks routed here do
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
