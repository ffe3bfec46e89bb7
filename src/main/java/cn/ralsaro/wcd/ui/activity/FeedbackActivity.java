/*
 * Collects user feedback and posts it as a multipart request: a rating from four radio buttons,
 * free text, a phone number and up to four picked images. onCreate reads the stored uuid, token
 * and phone, then sets up the image grid. The grid's add and delete callbacks and the picker's
 * result callback all share the selectMedia list. initView binds the form, and initEvent routes
 * the submit button to onClick. onClick checks the rating, content and contact before addfeedback
 * uploads, and isCommitting blocks a second upload until the first request succeeds or fails.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.GridImageAdapter;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.dialog.LoadingDialog;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.FullyGridLayoutManager;
import cn.ralsaro.wcd.util.PackageUtils;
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

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用户反馈
 */

public class FeedbackActivity extends BaseActivity{

    /**
     * uuid and token are read from stored user preferences with a null default and sent unchanged
     * as body parameters.
     */
    private String uuid;
    private String token;
    private String phone;
    /**
     * Read once in onCreate and sent as the "version" parameter.
     */
    private  String versionName;
    //私有控件声明
    private TranslucentActionBar actionBar;
    private EditText met_content_feedback;    //反馈内容
    private EditText met_contact;           //联系方式
    private Button mbt_feedback_submit;    //提交
    private RadioGroup mrg_order_evaluate;
    LoadingDialog mLoadingDialog;
    private RadioButton
            mrb_teasing,
            mrb_general,
            mrb_good_point,
            mrb_very_good;
    // 适配器
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    private Context mContext;
    /**
     * Picker settings that are copied into a new FunctionConfig each time the add cell is tapped;
     * maxSelectNum also caps the grid through setSelectMax.
     */
    private int selectMode = 1;
    private int maxSelectNum = 4;
    private boolean isShow = true;
    private int selectType = 1;
    private int copyMode = 0;
    private boolean isPreviewVideo = true;
    private boolean enableCrop = false;             // 开启裁剪
    private boolean theme = false;                  // 自定义主题
    private boolean selectImageType = false;        // 给已有图片打钩
    private int cropW = 10;
    private int cropH = 10;
    private int compressW = 0;
    private int compressH = 0;

    private boolean isCompress = true;              // 开启压缩
    private boolean isCheckNumMode = true;          // 默认true
    /**
     * Set just before the request is posted, and cleared again in onSuccess and onError.
     */
    private boolean isCommitting;               // 防止重复提交
    private int compressFlag = 2;

    /**
     * Shared image list: it is preselected in the picker, shown and previewed by the grid, shrunk
     * by the delete callback, replaced by the picker result and uploaded file by file in
     * addfeedback.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private boolean enablePreview = true;

    /**
     * Holds "1" to "4" for the four radio buttons, in the order they are tested in initView; it
     * stays null until one is checked, and onClick refuses to submit while it is null.
     */
    String evaluation_numerical;
 @Override
 protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     setContentView(R.layout.activity_feedback);
     uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
     token = UserInfoSharedPreUtils.getString(this, "token", null);
     // The stored phone is later placed in the contact field as a default.
     phone = UserInfoSharedPreUtils.getString(this, "phone", null);
     versionName = PackageUtils.getVersionName(this);
     mContext = this;
     // 初始化控件
     recyclerView = (RecyclerView) findViewById(R.id.recycler);
     // Lays the image grid out in four columns.
     FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
     recyclerView.setLayoutManager(manager);
     // The listener is an instance field, so it is already set when the activity is constructed
     // and is not null here even though it is declared further down.
     adapter = new GridImageAdapter(this, onAddPicClickListener);
     adapter.setSelectMax(maxSelectNum);
     recyclerView.setAdapter(adapter);
     adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
         @Override
         public void onItemClick(int position, View v) {
             // Previews the tapped image, using the same position in selectMedia.
             PictureConfig.getPictureConfig().externalPicturePreview(mContext, position, selectMedia);
         }
     });

     // Created once here and shown by addfeedback each time a submission starts.
     mLoadingDialog = new LoadingDialog();

     initView();
     initEvent();
     feedbackdate();
 }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, final int position) {
            // Type 0 opens the picker and type 1 deletes the image at the given position.
            switch (type) {
                case 0:
                    FunctionConfig config = new FunctionConfig();
                    config.setType(selectType);
                    config.setCopyMode(copyMode);
                    config.setCompress(isCompress);
                    config.setEnablePixelCompress(true);
                    config.setEnableQualityCompress(true);
                    config.setMaxSelectNum(maxSelectNum);
                    config.setSelectMode(selectMode);
                    config.setShowCamera(isShow);
                    config.setEnablePreview(enablePreview);
                    config.setEnableCrop(enableCrop);
                    config.setPreviewVideo(isPreviewVideo);
                    config.setRecordVideoDefinition(1);
                    config.setRecordVideoSecond(60);// 设置录制视频秒数
                    config.setCropW(cropW);
                    config.setCropH(cropH);
                    config.setCheckNumMode(isCheckNumMode);// 设置多选模式下是否开启选中数字模式
                    config.setCompressQuality(70);// 图片压缩质量
                    config.setImageSpanCount(4);// 每行显示个数
                    // Passing the current list lets images chosen earlier appear already selected
                    // when the picker reopens.
                    config.setSelectMedia(selectMedia);// 添加默认选中的图片
                    config.setCompressFlag(compressFlag);//系统自带 or 鲁班压缩
                    config.setCompressW(compressW);
                    config.setCompressH(compressH);
                    if (theme) {
                        //可以图片选中样式、标题背景、图片列表底部背景色，预览界面顶部标题栏背景色和底部背景色
                        config.setThemeStyle(ContextCompat.getColor(FeedbackActivity.this, R.color.blue));
                        if (!isCheckNumMode) {
                            config.setPreviewColor(ContextCompat.getColor(FeedbackActivity.this, R.color.white));
                            config.setCompleteColor(ContextCompat.getColor(FeedbackActivity.this, R.color.white));
                            config.setPreviewBottomBgColor(ContextCompat.getColor(FeedbackActivity.this, R.color.blue));
                            config.setBottomBgColor(ContextCompat.getColor(FeedbackActivity.this, R.color.blue));
                        }
                    }

                    if (selectImageType) {
                        // 已有图片打钩
                        config.setCheckedBoxDrawable(R.drawable.select_cb);
                    }
                    // The config is registered first so that the following openPhoto call uses
                    // these settings.
                    PictureConfig.init(config);
                    PictureConfig.getPictureConfig().openPhoto(mContext, resultCallback);
                    break;
                case 1:
                    // 删除已选图片
                    selectMedia.remove(position);
                    adapter.notifyItemRemoved(position);
                    break;
            }
        }
    };

    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            // Replaces the list reference, so later previews and uploads use the picker's result;
            // a null result is not passed to the adapter.
            selectMedia = resultList;
            if (selectMedia != null) {
                adapter.setList(selectMedia);
                adapter.notifyDataSetChanged();
            }
        }
    };
 private void initView() {
     actionBar = (TranslucentActionBar) findViewById(R.id.actionbar);
     actionBar.setData("我的反馈", R.drawable.top_btn_back, null, 0, null, null);
     actionBar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
         @Override
         public void onClick() {
             finish();
         }
     });
     met_content_feedback = (EditText) findViewById(R.id.et_content_feedback);
     met_contact = (EditText) findViewById(R.id.et_contact);
     met_contact.setText(phone);
     mbt_feedback_submit =(Button) findViewById(R.id.bt_feedback_submit);
     mrg_order_evaluate = (RadioGroup) findViewById(R.id.rg_order_evaluate ) ;
     mrb_teasing =(RadioButton) findViewById(R.id.rb_teasing);
     mrb_general =(RadioButton) findViewById(R.id.rb_general);
     mrb_good_point =(RadioButton) findViewById(R.id.rb_good_point);
     mrb_very_good =(RadioButton) findViewById(R.id.rb_very_good);
     mrg_order_evaluate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { //单选框点击事件
         @Override
         public void onCheckedChanged(RadioGroup group, int checkedId) {
             // The four checks compare the checked id with each button's id, and only the matching
             // one sets the rating.
             if (checkedId == mrb_teasing.getId()) {
                 evaluation_numerical = "1";
             }
             if (checkedId == mrb_general.getId()) {
                 evaluation_numerical = "2";
             }
             if (checkedId == mrb_good_point.getId()) {
                 evaluation_numerical = "3";
             }
             if (checkedId == mrb_very_good.getId()) {
                 evaluation_numerical = "4";
             }
         }
     });
 }
    private void initEvent() {
        // The activity itself is the click listener, so the submit button is handled by onClick
        // below.
        mbt_feedback_submit.setOnClickListener(this);
    }
    /**
     * Treats null, "" and the text "null" in any letter case as empty; for example, "NULL" returns
     * true.
     */
    public boolean isNull(String str) {
        return (str == null) || str.equals("") || str.equalsIgnoreCase("null");
    }
    @Override
    public void onClick(View v) {
        // Base-class click handling runs before this screen's own cases.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.bt_feedback_submit:
                String content =met_content_feedback.getText().toString().trim();
                String contact = met_contact.getText().toString().trim();
                // Checks run in order: first the rating, then non-empty content, then the contact.
                // The contact must be exactly 11 characters and start with "1". For example, a
                // 12-character value, or an 11-character one starting with "0", gets the error
                // toast.
                if (evaluation_numerical == null) {
                    ToastUtil.showShort("请选择您要反馈的类型！");
                    return;
                }
                if (content.isEmpty()){
                    ToastUtil.showShort("请填写您对我们的意见！");
                } else if (contact.length() == 11&&contact.startsWith("1")){
                    if (content != null && contact != null) {
                        addfeedback(content, contact);
                    }

                }else {
                    //联系方式不是手机号
                    ToastUtil.showShort("您的联系方式错误！");
                }

                break;


        }

    }

    private void feedbackdate() {

    }

    public void addfeedback(final String content, final String contact) {
        mLoadingDialog.show(getSupportFragmentManager(), "");
        // Only one request is allowed in flight; a second tap while one is pending posts nothing.
        if (!isCommitting) {
            isCommitting = true;
        RequestParams params =new RequestParams("https://www.carservice.example/app.php/I_che_app_feedback/feedback_new");
            // Each image becomes its own part named file[0], file[1] and so on; three images give
            // file[0] to file[2], and an empty list sends no files.
            for (int i = 0; i < selectMedia.size(); i++) {

                File file = new File(selectMedia.get(i).getPath());
                params.addBodyParameter("file[" + i + "]", file);
            }
            // Multipart encoding is needed so that the file parts can be sent with the text
            // fields.
            params.setMultipart(true);
            params.addBodyParameter("uuid", uuid);
            params.addBodyParameter("token", token);
            params.addBodyParameter("content", content);
            params.addBodyParameter("version", versionName);
            params.addBodyParameter("tel", contact);
            // The rating "1" to "4" chosen in initView.
            params.addBodyParameter("opinion_type",evaluation_numerical);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mLoadingDialog.dismiss();
                    isCommitting = false;
                    if (result != null) {
                        // Parses the reply into CommonBean. The code "10000" counts as success and
                        // closes the screen; any other code shows a failure toast and leaves the
                        // form filled in for a retry.
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                        if (commonBean.getCode().equals("10000")) {
                            ToastUtil.showShort("您的反馈成功！");
                            finish();
                        } else {
                            ToastUtil.showShort("反馈失败,请稍后再试！");
                        }
                    } else {
                        ToastUtil.showShort("请稍后再试！");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    mLoadingDialog.dismiss();
                    // Clearing the flag after a failure lets the user submit again.
                    isCommitting = false;
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    mLoadingDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    // Dismisses the dialog once more after whichever of the other callbacks ran.
                    mLoadingDialog.dismiss();

                }
            });
        }

    }


}
