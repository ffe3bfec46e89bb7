/*
 * An order-rating screen where the user picks one of four levels, writes a comment and may attach
 * up to four photos, then posts all of it as a multipart request. onCreate reads token, uuid and
 * phone from shared preferences and sets up the photo grid; initView then reads oid and order_type
 * from the launching intent and wires the rating buttons. The picker callback and the grid's
 * add/remove listener both work on selectMedia, which is previewed, shown in the grid and
 * uploaded. isCommitting stops a second request while one is in flight, and the screen closes when
 * the server answers with code "10000".
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.GridImageAdapter;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.dialog.LoadingDialog;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.FullyGridLayoutManager;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * 评价订单接口
 */

public class OrderEvaluateActivity extends BaseActivity {
    /**
     * uuid, token and phone come from shared preferences and oid and order_type from the intent
     * extras; each is sent as a body parameter on submit.
     */
    private String uuid, token, phone, oid,order_type;
    private TranslucentActionBar actionBar;
    private TextView mtv_order_evaluate_type;
    private EditText met_order_evaluate_value;
    private RadioGroup mrg_order_evaluate;
    private RadioButton mrb_teasing, mrb_general, mrb_good_point, mrb_very_good;
    private Button mbt_submit_button;
    /**
     * Stays null until a rating button is checked, and onClick uses that null to block submission;
     * otherwise it holds "1" to "4".
     */
    private String evaluation_numerical;
    /**
     * Set true when a request starts and reset only in onSuccess and onError, so repeated taps do
     * not send duplicate evaluations.
     */
    private boolean isCommitting;
    LoadingDialog mLoadingDialog;
    private Context mContext;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Picker settings below are copied into a new FunctionConfig each time the add tile is tapped;
     * with theme and selectImageType false the color and checkbox branches there are skipped.
     */
    private int selectMode = 1; // 单选或多选
    private int maxSelectNum = 4;// 图片最大可选择数量
    private boolean isShow = true;// 是否显示拍照
    private int selectType = 1;
    private int copyMode = 0;
    private boolean enablePreview = true;
    private boolean isPreviewVideo = true; // 预览是否是视频
    private boolean enableCrop = false; // 是否裁剪
    private boolean theme = false;
    private boolean selectImageType = false;
    private int cropW = 10; // 裁剪宽
    private int cropH = 10; // 裁剪高
    private int compressW = 0, compressH = 0; // 压缩宽高
    private boolean isCompress = true;// 是否压缩
    private boolean isCheckNumMode = true; // 是否显示数字
    private int compressFlag = 2; // 压缩方案
    /**
     * Shared by the grid, the preview, the delete branch and the upload loop; a picker result
     * replaces the whole reference.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>(); // 图片集合
    private int master_car = 1;

    /**
     * Launches this screen with no extras, so oid and order_type read in initView come back null
     * on this path.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OrderEvaluateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluate);

        token = UserInfoSharedPreUtils.getString(OrderEvaluateActivity.this, "token", null);//登录凭证
        uuid = UserInfoSharedPreUtils.getString(OrderEvaluateActivity.this, "uuid", null);
        phone = UserInfoSharedPreUtils.getString(OrderEvaluateActivity.this, "phone", null);

        mContext = this;

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Four columns per row, matching the picker's span count of 4 and the limit of four
        // images.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(OrderEvaluateActivity.this, onAddPicClickListener);
        // Caps the grid at maxSelectNum items, the same limit passed to the picker.
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // 预览图片
                PictureConfig.getPictureConfig().externalPicturePreview(mContext, position, selectMedia);
            }

        });

        mLoadingDialog = new LoadingDialog();
        // initView must run before setListener, since setListener uses the submit button that
        // initView looks up; in the other order it would be null.
        initView();
        setListener();

    }


    private void initView() {
        //订单id
        Intent intent = getIntent();
        // The order id is sent as "oid" on submit.
        oid = intent.getStringExtra("oid");
        //order_type
        order_type=getIntent().getStringExtra("order_type");
        actionBar = (TranslucentActionBar) findViewById(R.id.actionbar);
        actionBar.setData("评价订单", R.drawable.top_btn_back, null, 0, null, null);
        actionBar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                //返回
                finish();
            }
        });
        mtv_order_evaluate_type = (TextView) findViewById(R.id.tv_order_evaluate_type);
        //接收数据
        if ("1".equals(order_type)) {
            mtv_order_evaluate_type.setText("修车订单评价");
        }
        if ("2".equals(order_type)) {
            mtv_order_evaluate_type.setText("保养订单评价");
        }
        if ("4".equals(order_type)) {
            mtv_order_evaluate_type.setText("验车订单评价");
        }
        if ("5".equals(order_type)) {
            mtv_order_evaluate_type.setText("机场停车订单评价");
        }
        if ("9".equals(order_type)) {
            mtv_order_evaluate_type.setText("儿童医院评价");
        }
        if ("10".equals(order_type)) {
            mtv_order_evaluate_type.setText("充电桩订单评价");
        }
        met_order_evaluate_value = (EditText) findViewById(R.id.et_order_evaluate_value);
        mrg_order_evaluate = (RadioGroup) findViewById(R.id.rg_order_evaluate);
        mrb_teasing = (RadioButton) findViewById(R.id.rb_teasing);
        mrb_general = (RadioButton) findViewById(R.id.rb_general);
        mrb_good_point = (RadioButton) findViewById(R.id.rb_good_point);
        mrb_very_good = (RadioButton) findViewById(R.id.rb_very_good);
        mrg_order_evaluate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Maps the checked button to a level string; for example checking rb_good_point
                // stores "3", later sent as pingjiajibie.
                if (id == mrb_teasing.getId()) {
                    evaluation_numerical = "1";
                }
                if (id == mrb_general.getId()) {
                    evaluation_numerical = "2";
                }
                if (id == mrb_good_point.getId()) {
                    evaluation_numerical = "3";
                }
                if (id == mrb_very_good.getId()) {
                    evaluation_numerical = "4";
                }
            }
        });
        mbt_submit_button = (Button) findViewById(R.id.bt_submit_button);

    }

    private void setListener() {
        // The activity itself handles the tap through its onClick override.
        mbt_submit_button.setOnClickListener(this);
    }

    public boolean isNull(String string) {
        // True for null, the empty string or the literal text "null" in any case, so "NULL" also
        // counts as empty.
        if (string == null || string.equals("") || string.equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit_button:
                // Trimming makes whitespace-only input count as empty in the check below.
                String etcontext = met_order_evaluate_value.getText().toString().trim();
                // The rating is checked before the text, so when both are missing only the rating
                // prompt is shown.
                if (evaluation_numerical == null) {
                    ToastUtil.showLong("请为本次服务打个分吧！");
                    return;
                }
                if (etcontext.isEmpty()) {
                    ToastUtil.showLong("请为本次服务评价一下吧！");
                    return;
                }
                // Both conditions already hold after the two early returns above.
                if (etcontext != null && evaluation_numerical != null) {
                    submitEvaluation(etcontext, evaluation_numerical);
                }
                break;
            default:
                break;
        }
    }

    private void submitEvaluation(final String content, final String level) {
        // The dialog is shown before the isCommitting check, so a tap during a pending request
        // shows it again without sending anything.
        mLoadingDialog.show(getSupportFragmentManager(), "");
        if (!isCommitting) {
            isCommitting = true;
            String url = "https://api.example/app.php/I_che_app_order_evaluation_table/order_evaluation_add";

            RequestParams params = new RequestParams(url);
            //传图片
            List<KeyValue> keyValues = new ArrayList<>();
            // Each picked file gets the key file[i] in selection order; with two photos the parts
            // are file[0] and file[1], and with none the list is empty.
            for (int i = 0; i < selectMedia.size(); i++) {
                File file = new File(selectMedia.get(i).getPath());
                keyValues.add(new KeyValue("file[" + i + "]", file));
            }
            MultipartBody body = new MultipartBody(keyValues, "UTF-8");
            params.setMultipart(true);
            params.addBodyParameter("uuid", uuid);
            params.addBodyParameter("token", token);
            params.addBodyParameter("oid", oid);
            params.setRequestBody(body);
            params.addBodyParameter("order_type",order_type);
            //评价参数
            params.addBodyParameter("pingjiajibie", level);
            params.addBodyParameter("pingjianeirong", content);
            params.addBodyParameter("create_name", phone);

            // The callbacks run when the response arrives; the dialog and flag stay set until
            // then.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    isCommitting = false;
                    mLoadingDialog.dismiss();
                    if (result != null) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                        // Only "10000" counts as success and closes the screen; any other code
                        // leaves the form filled so the user can try again.
                        if (commonBean.getCode().equals("10000")) {
                            ToastUtil.showShort("评价成功！");
                            finish();
                        } else {
                            ToastUtil.showShort("评价失败！");
                        }
                    } else {
                        // A null body is reported as a temporary failure rather than a rejected
                        // evaluation.
                        ToastUtil.showShort("请稍后再试！");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Closing the dialog and clearing the flag lets the user tap submit again; no
                    // message is shown for the error.
                    mLoadingDialog.dismiss();
                    isCommitting = false;
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        }
    }


    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {//点击选择图片后选择添加或删除图片
            /*
             * type == 0:表示添加图片
             * type == 1:表示删除图片
             */
            switch (type) {
                // Type 0 is the add tile: it builds a fresh picker config from the fields above
                // and opens the album.
                case 0:
                    // 进入相册
                    FunctionConfig config = new FunctionConfig();
                    config.setType(selectType);
                    config.setCopyMode(copyMode);
                    config.setCompress(isCompress); // 是否压缩
                    config.setEnablePixelCompress(true); //是否启用像素压缩
                    config.setEnableQualityCompress(true); //是否启质量压缩
                    // Limits the picker to four items, the same cap the grid uses.
                    config.setMaxSelectNum(maxSelectNum);//设置最大张数
                    config.setSelectMode(selectMode);
                    config.setShowCamera(isShow);
                    config.setEnablePreview(enablePreview);
                    config.setEnableCrop(enableCrop);
                    config.setPreviewVideo(isPreviewVideo); // 是否预览视频(播放)
                    config.setRecordVideoDefinition(1); // 视频分辨率 相机录制
                    config.setRecordVideoSecond(60); // 最长录制时间
                    config.setCropW(cropW);
                    config.setCropH(cropH);
                    config.setCheckNumMode(isCheckNumMode);
                    // Output quality on the 0–100 scale, applied when compression is on.
                    config.setCompressQuality(70);//图片压缩后输出质量 0~ 100
                    config.setImageSpanCount(4);// 每行显示个数
                    // Passing the current selection lets the picker start from what is already
                    // chosen.
                    config.setSelectMedia(selectMedia);// 已选择的图片
                    config.setCompressFlag(compressFlag); // 压缩方案
                    config.setCompressW(compressW);
                    config.setCompressH(compressH);
                    if (theme) {
                        config.setThemeStyle(ContextCompat.getColor(OrderEvaluateActivity.this, R.color.blue)); // 动态获取颜色
                        if (!isCheckNumMode) {
                            config.setPreviewColor(ContextCompat.getColor(OrderEvaluateActivity.this, R.color.white));
                            config.setCompleteColor(ContextCompat.getColor(OrderEvaluateActivity.this, R.color.white));
                            config.setPreviewBottomBgColor(ContextCompat.getColor(OrderEvaluateActivity.this, R.color.blue));
                            config.setBottomBgColor(ContextCompat.getColor(OrderEvaluateActivity.this, R.color.blue));
                        }
                    }
                    if (selectImageType) {
                        config.setCheckedBoxDrawable(R.drawable.select_cb);
                    }
                    // init installs this config before openPhoto is called on the shared
                    // PictureConfig instance.
                    PictureConfig.init(config);
                    PictureConfig.getPictureConfig().openPhoto(mContext, resultCallback);
                    break;
                case 1:
                    // 删除图片
                    selectMedia.remove(position);
                    // Notifies only the removed row instead of rebinding the whole grid.
                    adapter.notifyItemRemoved(position);
                    break;
            }
        }
    };

    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            // The returned list replaces the previous selection rather than being appended to it;
            // the grid is refreshed only when it is not null.
            selectMedia = resultList;
            if (selectMedia != null) {
                adapter.setList(selectMedia);
                adapter.notifyDataSetChanged();
            }
        }
    };


}
