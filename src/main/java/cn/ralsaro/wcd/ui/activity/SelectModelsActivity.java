/*
 * Lets the user pick a car in three steps and hands the choice back to the caller: first a
 * lettered brand list, then a series list in one right-hand drawer, then a model list in a second
 * drawer. onCreate builds the views and starts the brand request. A brand click stores that brand
 * and loads its series, and a series click stores the series and loads its models. A model click
 * joins all stored ids and names into the result Intent and finishes. All three requests share one
 * loading dialog and accept a response only when its JSON code equals "10000". The car_* fields
 * carry each choice forward, so the final result relies on a brand click and a series click having
 * happened first.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.AutomobileBrandAdapter;
import cn.ralsaro.wcd.adapter.CarsAdapter;
import cn.ralsaro.wcd.adapter.CommonAdapter;
import cn.ralsaro.wcd.adapter.ViewHolder;
import cn.ralsaro.wcd.bean.AutomobileBrandBean;
import cn.ralsaro.wcd.bean.BrandidBean;
import cn.ralsaro.wcd.bean.CarModelsBean;
import cn.ralsaro.wcd.dialog.LoadingDialog;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.index.DividerDecoration;
import cn.ralsaro.wcd.index.SideBar;
import cn.ralsaro.wcd.index.TouchableRecyclerView;
import cn.ralsaro.wcd.index.ZSideBar;
import cn.ralsaro.wcd.index.expand.StickyRecyclerHeadersDecoration;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class SelectModelsActivity extends BaseActivity {


    private TranslucentActionBar mtitlebar;
    private DrawerLayout mdl_select_models;
    /**
     * Letter strip for the brand list; touching a letter scrolls mRecyclerView to that letter's
     * section.
     */
    private SideBar mSideBar;
    private ZSideBar mZSideBar;
    /**
     * Index bar bound to the series list, while mZSideBar is bound to the brand list.
     */
    private ZSideBar mZSideBars;
    private TextView mLetterDialog;
    /**
     * Brand list shown in the main content; its adapter is created on the first successful brand
     * response.
     */
    private TouchableRecyclerView mRecyclerView;
    /**
     * Series list inside the mdl_select_models drawer.
     */
    private TouchableRecyclerView mlv_car_models;
    private DrawerLayout mdl_car_modelss;
    /**
     * Model list inside the mdl_car_modelss drawer; it gets a new adapter on each successful model
     * response.
     */
    private ListView mlv_car_modelss;

    private CarsAdapter mAdapter;
    private AutomobileBrandAdapter mAutomobileBrandAdapter;
    /**
     * Car entries from every group of the brand response, flattened into one list and replaced on
     * each successful brand load.
     */
    private List<AutomobileBrandBean.DataBean.ListBean.CarBean> mList;
    /**
     * Whole series response, passed unchanged to AutomobileBrandAdapter.
     */
    private BrandidBean mDatas;
    private List<CarModelsBean.DataBean> mCarModelsBean;

    /**
     * Single dialog instance, shown and dismissed by each of the three requests in turn.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Uses plain startActivity, so the caller gets no onActivityResult; a caller that needs car_id
     * and car_name must start this screen for a result itself.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SelectModelsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_models);

        mLoadingDialog = new LoadingDialog();

        // initView must run before setListener, because the listeners are attached to drawers that
        // initView looks up.
        initView();
        setListener();

        automobile_brand();
    }

    private void initView() {
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        mtitlebar.setData("选择车型", R.drawable.top_btn_back, null, 0, null, null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        mdl_select_models = (DrawerLayout) findViewById(R.id.dl_select_models);
        //禁止DrawerLayout手势滑动
        mdl_select_models.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //设置侧滑菜单的阴影
        mdl_select_models.setDrawerShadow(R.drawable.shape_drawer_shadow,Gravity.START);

        mlv_car_models = (TouchableRecyclerView) findViewById(R.id.lv_car_models);

        mSideBar = (SideBar) findViewById(R.id.car_sidebar);
        mZSideBar = (ZSideBar) findViewById(R.id.car_zsidebar);
        mLetterDialog = (TextView) findViewById(R.id.car_dialog);
        // Gives the sidebar the overlay TextView it works with while a letter is being touched.
        mSideBar.setTextView(mLetterDialog);

        mRecyclerView = (TouchableRecyclerView) findViewById(R.id.car_member);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(this));

        mZSideBars = (ZSideBar) findViewById(R.id.car_zsidebars);

        mlv_car_models = (TouchableRecyclerView) findViewById(R.id.lv_car_models);
        mlv_car_models.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mlv_car_models.addItemDecoration(new DividerDecoration(this));

        mdl_car_modelss = (DrawerLayout) findViewById(R.id.dl_car_modelss);
        //禁止DrawerLayout手势滑动
        mdl_car_modelss.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //设置侧滑菜单的阴影
        mdl_car_modelss.setDrawerShadow(R.drawable.shape_drawer_shadow,Gravity.START);

        mlv_car_modelss = (ListView) findViewById(R.id.lv_car_modelss);


    }

    /**
     * Both drawer listeners only forward to SimpleDrawerListener, so opening or closing a drawer
     * triggers no extra work here.
     */
    private void setListener() {
        //给侧滑菜单加上监听
        mdl_select_models.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            // 侧滑菜单打开
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            // 侧滑菜单关闭
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }
        });

        mdl_car_modelss.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            // 侧滑菜单打开
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            // 侧滑菜单关闭
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }
        });
    }

    /**
     * Opens the series drawer at the right edge, or closes it if it is already open. loadSeries
     * calls this before every request, so a brand click while the drawer is open closes it instead
     * of opening it.
     */
    public void toggleDrawer(){
        if(this.mdl_select_models.isDrawerOpen(Gravity.RIGHT)){
            this.mdl_select_models.closeDrawer(Gravity.RIGHT);
        }else{
            this.mdl_select_models.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Same open-or-close toggle for the models drawer, called by loadModels before every request.
     */
    public void toggleDrawers(){
        if(this.mdl_car_modelss.isDrawerOpen(Gravity.RIGHT)){
            this.mdl_car_modelss.closeDrawer(Gravity.RIGHT);
        }else{
            this.mdl_car_modelss.openDrawer(Gravity.RIGHT);
        }
    }


    /**
     * Runs after each successful brand response. The first call builds CarsAdapter over mList and
     * wires its decorations and index bar; later calls only notify the existing adapter.
     */
    private void setUI() {
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter != null) {
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
                // Maps the first character of the touched letter to the adapter's first position
                // in that section; -1 means no brand starts with it, so the list does not scroll.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });

        if (mAdapter == null) {
            mAdapter = new CarsAdapter(SelectModelsActivity.this,mList);
            mAdapter.setOnItemClickListener(new CarsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView,String brand_id,String depth,String car_brand_name) {
                    // Brand name and id are kept so they can appear in the final car_name and
                    // car_id.
                    car_brand_name_value = car_brand_name;
                    car_brand_id = brand_id;
                    loadSeries(brand_id,depth);
                }
            });
            // Sticky letter headers come from the same adapter; the observer below clears their
            // cache on onChanged so the headers match the data after notifyDataSetChanged.
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
            mRecyclerView.addItemDecoration(headersDecor);
            mRecyclerView.addItemDecoration(new DividerDecoration(this));
            mRecyclerView.setAdapter(mAdapter);
            mZSideBar.setupWithRecycler(mRecyclerView);

            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            });

        } else {
            mAdapter.notifyDataSetChanged();
        }
        mZSideBar.setupWithRecycler(mRecyclerView);

    }


    /**
     * Runs after each successful series response. Unlike setUI, a later call first hands the new
     * bean to the adapter with setDatas, then notifies it.
     */
    private void setUIs() {
        if (mAutomobileBrandAdapter == null) {
            mAutomobileBrandAdapter = new AutomobileBrandAdapter(SelectModelsActivity.this,mDatas);
            mAutomobileBrandAdapter.setOnItemClickListeners(new AutomobileBrandAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView,String manu_id,String series_id,String depth,String series_name) {
                    // The series name becomes the middle part of the final car_name.
                    car_series_name_value = series_name;
                    // manu_id is used only in the returned id, while series_id is sent as seriesid
                    // for the model query.
                    car_manu_id = manu_id;
                    car_series_id = series_id;
                    loadModels(series_id,depth);
                }
            });
            final StickyRecyclerHeadersDecoration headersDecors = new StickyRecyclerHeadersDecoration(mAutomobileBrandAdapter);
            mlv_car_models.addItemDecoration(headersDecors);
            mlv_car_models.addItemDecoration(new DividerDecoration(this));
            mlv_car_models.setAdapter(mAutomobileBrandAdapter);

            mAutomobileBrandAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecors.invalidateHeaders();
                }
            });

        } else {
            mAutomobileBrandAdapter.setDatas(mDatas);
            mAutomobileBrandAdapter.notifyDataSetChanged();
        }
        // Rebinds the series index bar after every load, so it follows the list's current
        // contents.
        mZSideBars.setupWithRecycler(mlv_car_models);



    }


    /**
     * Loads the brand groups with a parameterless POST. On failure it only dismisses the dialog
     * and shows no message.
     */
    private void automobile_brand() {

        mLoadingDialog.show(getSupportFragmentManager(),"");
        HttpFactory.httpPOST("http://www.carshop.example/app.php/I_che_app_car_list/car_model_brand", new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mLoadingDialog.dismiss();
                // A null response just leaves the dialog dismissed and the screen unchanged.
                if (responseInfo != null){

                    String str = responseInfo.result;

                    // serializeNulls only changes how Gson writes JSON, so parsing here works as
                    // with a default Gson.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    AutomobileBrandBean bean = gson.fromJson(str , AutomobileBrandBean.class);
                    // The code field "10000" is the only value treated as success; any other code
                    // shows the failure toast.
                    if (bean.getCode().equals("10000")) {
                        mList = new ArrayList<>();
                        List<AutomobileBrandBean.DataBean.ListBean> mListBean = bean.getData().getList();
                        // Concatenates each group's cars in order; groups of 3 and 2 cars give
                        // mList 5 entries, the first group's 3 first.
                        int len = mListBean.size();
                        for (int i = 0; i < len; i++) {
                            mList.addAll(mListBean.get(i).getCar());
                        }
                        SelectModelsActivity.this.setUI();

                    } else {
                        ToastUtil.showShort("查询车辆失败！");
                    }
                }

            }
        });
    }

    /**
     * Opens the series drawer before sending the request so it appears together with the loading
     * dialog. brand_id and depth go into the query string as brandid and depth.
     */
    private void loadSeries(String brand_id,String depth) {

        mLoadingDialog.show(getSupportFragmentManager(),"");
        //车系
        toggleDrawer();
        HttpFactory.httpPOST("http://www.carshop.example/app.php/I_che_app_car_list/car_model_series?brandid=" + brand_id + "&depth=" + depth, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                mLoadingDialog.dismiss();
                ToastUtil.showShort("查询车辆失败！");
                // Closes the drawer that toggleDrawer opened, since there is no series list to
                // show.
                mdl_select_models.closeDrawer(Gravity.RIGHT);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mLoadingDialog.dismiss();
                if (responseInfo != null){

                    String str = responseInfo.result;

                    Gson gson = new GsonBuilder().serializeNulls().create();
                    BrandidBean bean = gson.fromJson(str , BrandidBean.class);
                    if (bean.getCode().equals("10000")) {
                        mDatas = bean;
                        SelectModelsActivity.this.setUIs();

                    } else {
                        ToastUtil.showShort("查询车辆失败！");
                        mdl_select_models.closeDrawer(Gravity.RIGHT);
                    }
                }

            }
        });
    }

    private String car_model_id;
    private String car_model_name_value;

    /**
     * Same request flow as loadSeries, but for models: it opens the models drawer, sends series_id
     * as seriesid, and closes the drawer again on failure or a non-success code.
     */
    private void loadModels(String series_id,String depth) {

        mLoadingDialog.show(getSupportFragmentManager(),"");
        //车型
        toggleDrawers();
        HttpFactory.httpPOST("http://www.carshop.example/app.php/I_che_app_car_list/car_model_models?seriesid=" + series_id + "&depth=" + depth, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                mLoadingDialog.dismiss();
                ToastUtil.showShort("查询车辆失败！");
                mdl_car_modelss.closeDrawer(Gravity.RIGHT);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mLoadingDialog.dismiss();
                if (responseInfo != null){

                    String str = responseInfo.result;

                    Gson gson = new GsonBuilder().serializeNulls().create();
                    CarModelsBean bean = gson.fromJson(str , CarModelsBean.class);
                    if (bean.getCode().equals("10000")) {
                        mCarModelsBean = bean.getData();
                        // A fresh CommonAdapter replaces any earlier one, so the list shows only
                        // the models of the most recent series.
                        mlv_car_modelss.setAdapter(new CommonAdapter<CarModelsBean.DataBean>(SelectModelsActivity.this,mCarModelsBean,R.layout.item_modelss) {
                            @Override
                            public void convert(ViewHolder holder, final CarModelsBean.DataBean model) {
                                TextView tv_moels_names = holder.getView(R.id.tv_moels_names);
                                tv_moels_names.setText(model.getName());

                                LinearLayout item_content = holder.getView(R.id.item_content);

                                item_content.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        car_model_id = model.getId();
                                        car_model_name_value = model.getName();

                                        //车型id
                                        String car_id = car_manu_id + "," + car_brand_id + "," + car_series_id + "," + car_model_id;
                                        // Brand and series names are joined with no space and the
                                        // model follows after one space; "A", "B" and "C" give "AB
                                        // C".
                                        String car_name = car_brand_name_value + car_series_name_value +" " + car_model_name_value;

                                        Intent intent = new Intent();
                                        intent.putExtra("car_id",car_id);
                                        intent.putExtra("car_name",car_name);
                                        // Returns RESULT_OK with car_id and car_name extras;
                                        // finish closes the screen right after, so only a caller
                                        // that started it for a result receives them.
                                        setResult(RESULT_OK,intent);
                                        finish();
                                    }
                                });

                            }
                        });

                    } else {
                        ToastUtil.showShort("查询车辆失败！");
                        mdl_car_modelss.closeDrawer(Gravity.RIGHT);
                    }
                }

            }
        });
    }

    /**
     * Set by a series click and used only in the returned car_id.
     */
    private String car_manu_id;
    private String car_series_id;
    private String car_series_name_value;
    /**
     * Set by a brand click; used only in the returned car_id, not in the series request.
     */
    private String car_brand_id;
    private String car_brand_name_value;


}
