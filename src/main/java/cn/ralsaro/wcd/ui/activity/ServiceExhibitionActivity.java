/*
 * Shows an introduction page for one service, chosen by the integer in the "service_id" extra and
 * titled from the "mservice_title" extra, and wires its buttons to the matching booking screens.
 * onCreate reads the stored uuid and token, then init() finds the views and runs the if-block
 * whose id matches. Each block sets footer visibility, the banner drawable and click handlers.
 * Tapping the banner for ids 0, 1 and 2 calls graphic_introduction with a type number, which
 * fetches image URLs and opens GuideActivitys with them. Most booking handlers first call
 * openLoginIfLoggedOut and stop if it returns true.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.GraphicIntroductionBean;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.impl.ActionBarClickListener;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.Utils;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.view.TranslucentScrollView;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * Implements the action-bar click and scroll callbacks, but only onClick and onTranslucentChanged
 * have bodies; onLeftClick and onRightClick are empty, and the back arrow is handled by the
 * listener set in init instead.
 */
public class ServiceExhibitionActivity extends BaseActivity implements ActionBarClickListener, TranslucentScrollView.TranslucentChangedListener
{
        private String uuid, token;
        private ImageView miv_introduction, miv_introductions;
        /**
         * Holds the image list from the most recent successful graphic_introduction reply; each
         * such reply overwrites it, and it is read only to build the URL array for GuideActivitys.
         */
        private List<GraphicIntroductionBean.DataBean> mGraphicIntroduction;
        private Button mbt_submit;
        /**
         * These are two alternative footers: ll_tijiao carries the two repair-type text buttons
         * used by service 0, and ll_bottom carries mbt_submit for the other services. Each branch
         * in init shows one footer and hides the other.
         */
        private LinearLayout ll_tijiao, ll_bottom;
        private TextView tv_zifeiweixiu, tv_baoxianxiuche;
        private Button buju;
        private TranslucentActionBar actionBar;
        private final int DFT_TRANSSTARTY = 50;
        private final int DFT_TRANSENDY = 200;

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_service_introduction);
                uuid = UserInfoSharedPreUtils.getString(ServiceExhibitionActivity.this, "uuid", null);
                token = UserInfoSharedPreUtils.getString(ServiceExhibitionActivity.this, "token", null);
                // init must run after setContentView, because every findViewById call in it looks
                // up views of activity_service_introduction.
                init();
        }

        private void init()
        {
                // The service id arrives as a string extra and is parsed to an int, which selects
                // the if-block below that configures the page; for example, "2" gives serviceId 2
                // and the block marked 上门取送.
                final String serviceIdExtra = getIntent().getStringExtra("service_id");
                String title = getIntent().getStringExtra("mservice_title");
                final int serviceId = Integer.valueOf(serviceIdExtra);
                actionBar = (TranslucentActionBar) findViewById(R.id.actionbar);
                // The bar title is the passed title with 介绍 appended, so "ABC" becomes "ABC介绍"; by
                // string concatenation, a missing extra gives "null介绍".
                actionBar.setData(title + "介绍", R.drawable.top_btn_back, null, 0, null, null);
                actionBar.setTitleBarBackground(getResources().getColor(R.color.universal_partial_black));
                actionBar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
                        @Override
                        public void onClick()
                        {
                                finish();
                        }
                });
                ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
                mbt_submit = (Button) findViewById(R.id.bt_submit);
                ll_tijiao = (LinearLayout) findViewById(R.id.ll_tijiao);
                tv_zifeiweixiu = (TextView) findViewById(R.id.tv_zifeiweixiu);
                tv_baoxianxiuche = (TextView) findViewById(R.id.tv_baoxianxiuche);
                // The submit label is set for every service before the branches run. An id that
                // matches no block keeps this label but gets no click listener.
                mbt_submit.setText("一键下单");
                miv_introduction = (ImageView) findViewById(R.id.iv_introduction);
                miv_introductions = (ImageView) findViewById(R.id.iv_introductions);
                /*******管家维修**********/
                if (serviceId == 0)
                {
                        ll_tijiao.setVisibility(View.VISIBLE);
                        ll_bottom.setVisibility(View.GONE);
                        miv_introduction.setImageDrawable(getResources().getDrawable(R.drawable.repair_exhibition));
                        tv_zifeiweixiu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                        // When openLoginIfLoggedOut returns true, the handler
                                        // returns here and the repair screen is not opened. The
                                        // same guard precedes every booking launch except the
                                        // submit button of service 1.
                                        if (openLoginIfLoggedOut())
                                                return;
                                        Intent intent = new Intent(ServiceExhibitionActivity.this, ServiceVehicleRepair.class);
                                        intent.putExtra("weixiuleixing", "1");
                                        startActivity(intent);
                                }
                        });
                        tv_baoxianxiuche.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                        if (openLoginIfLoggedOut())
                                                return;
                                        Intent intent = new Intent(ServiceExhibitionActivity.this, ServiceVehicleRepair.class);
                                        intent.putExtra("weixiuleixing", "2");
                                        startActivity(intent);
                                }
                        });
                        miv_introduction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                        // A request is sent only when Utils.isNotFastClick returns
                                        // true; service 0 asks for introduction type 1.
                                        if (Utils.isNotFastClick())
                                                graphic_introduction(1);
                                }
                        });
                }

                                /*******车险预约**********/
                if (serviceId == 1)
                {
                        // Service 1 shows both banner images. Its submit opens
                        // ServiceInsuranceRepairActivity without the login check and then finishes
                        // this page, so going back from there skips this page. Its banner requests
                        // introduction type 3.
                        ll_tijiao.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.VISIBLE);
                        miv_introductions.setVisibility(View.VISIBLE);
                        miv_introduction.setImageDrawable(getResources().getDrawable(R.drawable.auto_insurance_exhibition));
                        miv_introductions.setImageDrawable(getResources().getDrawable(R.drawable.auto_insurance_exhibition_a));
                        mbt_submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                        Intent intent = new Intent(ServiceExhibitionActivity.this, ServiceInsuranceRepairActivity.class);
                                        startActivity(intent);
                                        finish();
                                }
                        });
                        miv_introduction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                        if (Utils.isNotFastClick())
                                                graphic_introduction(3);
                                }
                        });
                }
                                /*******上门取送**********/
                if (serviceId == 2)
                {
                        // Services 2, 3, 4 and 7 follow one pattern: ll_bottom shown, one banner
                        // drawable, and a login-checked submit that calls the target activity's
                        // static start. Only service 2 also makes its banner open the image guide,
                        // with type 2.
                        ll_tijiao.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.VISIBLE);
                        miv_introduction.setImageDrawable(getResources().getDrawable(R.drawable.maintain_exhibition));
                        mbt_submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                        if (openLoginIfLoggedOut())
                                                return;
                                        RepairPlaceActivity.start(ServiceExhibitionActivity.this);
                                }
                        });
                        miv_introduction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                        if (Utils.isNotFastClick())
                                                graphic_introduction(2);
                                }
                        });
                }
                                /****汽车检测***/
                if (serviceId == 3)
                {
                        ll_tijiao.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.VISIBLE);
                        miv_introduction.setImageDrawable(getResources().getDrawable(R.drawable.car_testing_exhibition));
                        mbt_submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                        if (openLoginIfLoggedOut())
                                                return;
                                        ServiceCheckCarActivity.start(ServiceExhibitionActivity.this);
                                }
                        });
                }
                                /********机场贵宾********/
                if (serviceId == 4)
                {
                        ll_tijiao.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.VISIBLE);
                        miv_introduction.setImageDrawable(getResources().getDrawable(R.drawable.airport_exhibition));
                        mbt_submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                        if (openLoginIfLoggedOut())
                                                return;
                                        ServiceAirportActivity.start(ServiceExhibitionActivity.this);
                                }
                        });
                }
                                 /********儿童医院********/
                if (serviceId == 7)
                {
                        // Id 7 is the last value handled. Ids 5, 6 or any other number match no
                        // block, so the layout keeps its XML visibilities and drawables and the
                        // submit button does nothing.
                        ll_tijiao.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.VISIBLE);
                        miv_introduction.setImageDrawable(getResources().getDrawable(R.drawable.ertongyiyuan));
                        mbt_submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                        if (openLoginIfLoggedOut())
                                                return;
                                        ChildrenHospitalActivity.start(ServiceExhibitionActivity.this);
                                }
                        });
                }
        }

        /**
         * 图文介绍
         */
        private void graphic_introduction(int type)
        {
                // The type is sent as a query parameter. init uses this mapping: service 0 sends
                // type 1, service 2 sends type 2, and service 1 sends type 3.
                HttpFactory.httpPOST("http://www.carservice.example/app.php/I_che_app_obtain_introduction/obtain_introduction_img?type=" + type
                        , new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo)
                                {
                                        if (responseInfo != null)
                                        {
                                                String result = responseInfo.result;
                                                // serializeNulls only affects writing JSON, so it
                                                // changes nothing for the fromJson call that
                                                // follows.
                                                Gson gson = new GsonBuilder().serializeNulls().create();
                                                GraphicIntroductionBean infoBean = gson.fromJson(result, GraphicIntroductionBean.class);
                                                // Only the reply code "10000" leads to the guide
                                                // screen; any other code is ignored.
                                                if (infoBean.getCode().equals("10000"))
                                                {
                                                        mGraphicIntroduction = infoBean.getData();
                                                        Intent intent = new Intent(ServiceExhibitionActivity.this, GuideActivitys.class);
                                                        // Copies each item's url_img into an array in list
                                                        // order. For example, a data list of three items
                                                        // gives a three-element "image_urls" extra; an empty
                                                        // list gives an empty array, and the guide still
                                                        // opens.
                                                        String[] array = new String[mGraphicIntroduction.size()];
                                                        for (int i = 0; i < mGraphicIntroduction.size(); i++)
                                                        {
                                                                array[i] = mGraphicIntroduction.get(i).getUrl_img();
                                                        }
                                                        intent.putExtra("image_urls", array);
                                                        // The guide is started through the banner view's
                                                        // context, which was inflated by this activity in
                                                        // setContentView.
                                                        miv_introduction.getContext().startActivity(intent);
                                                }
                                        }
                                }

                                @Override
                                public void onFailure(HttpException e, String s)
                                {

                                }
                        });
        }

        @Override
        public void onLeftClick()
        {

        }

        @Override
        public void onRightClick()
        {

        }

        @Override
        public void onClick(View v)
        {
                // Finishes the page when the clicked view has id rlTitle; clicks from any other
                // view are ignored.
                int id = v.getId();
                if (id == R.id.rlTitle)
                {
                        finish();
                }
        }

        @Override
        public void onTranslucentChanged(int mScrollY)
        {
                // The action-bar title is shown only when the scroll offset exceeds 48; for
                // example, 49 shows it and 48 hides it.
                if (mScrollY > 48)
                {
                        actionBar.tvTitle.setVisibility(View.VISIBLE);
                } else
                {
                        actionBar.tvTitle.setVisibility(View.GONE);
                }
        }
}
