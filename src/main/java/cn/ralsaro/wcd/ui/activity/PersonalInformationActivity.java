/*
 * Shows and edits the signed-in user's profile. onCreate reads phone, uuid and token from stored
 * user info, wires the views, then fetches the profile to fill the avatar, name, nickname, sex and
 * phone. The sex row opens a two-item sheet, and the row in mrl_customer_name opens an image
 * picker. That image result passes through onActivityResult to a crop activity and back, where the
 * cropped bitmap is rounded, shown and saved, with its path kept in personal_icon. The title bar's
 * right button posts the edited fields and that file as multipart, and isCommitting blocks a
 * second submit until a callback clears it.
 */
package cn.ralsaro.wcd.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.ImageUtils;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.bean.CustomerInformationBean;
import cn.ralsaro.wcd.dialog.prompt.ActionSheetDialog;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.view.glidedemo.GlideCircleTransform;
import cn.ralsaro.wcd.widget.MClearEditText;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonalInformationActivity extends BaseActivity {
    private static final String TAG = "PersonalInformationActivity";
    /**
     * Uri of the image being handled: takePicture sets it to the camera output file, and
     * startPhotoZoom then overwrites it with the crop source.
     */
    protected static Uri tempUri;
    /**
     * Request codes that onActivityResult uses to tell the picker, camera and crop results apart;
     * TAKE_PICTURE is also the permission request code.
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 2;
    private ImageView miv_personal_icon;
    private RelativeLayout mrl_customer_name;
    private MClearEditText met_contact_name;
    private MClearEditText met_contact_nc;
    private RelativeLayout mrl_jc_terminal;
    private TextView mtv_jc_terminal_value;
    private TranslucentActionBar mtitlebar;
    /**
     * Path of the last saved cropped avatar; it stays null until a crop is saved, and while null
     * submit sends no file.
     */
    private String personal_icon;
    private TextView tv_jc_car_time_value;
    private String phone;
    private String uuid;
    private String token;
    /**
     * Sex code sent as "xingbie": "1" goes with the first sheet label and "2" with the second. It
     * comes from the server on load and may be null.
     */
    private String kh_xb;
    /**
     * Set by submit before posting and cleared only in onSuccess and onError, so taps made while a
     * request is pending do nothing.
     */
    private boolean isCommitting;

    /**
     * Convenience launcher that starts this screen from any Context with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PersonalInformationActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        // Credentials must be read before initView, which shows phone, and before loadInformation,
        // which puts uuid and token in the request.
        phone = UserInfoSharedPreUtils.getString(this, "phone", null);
        uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        initView();
        loadInformation();
    }

    private void initView() {
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        mtitlebar.setData("用户信息", R.drawable.top_btn_back, null, 0, "完成", null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {

            @Override
            public void onClick() {
                finish();
            }
        });
        miv_personal_icon = findViewById(R.id.iv_personal_icon);
        mrl_customer_name = findViewById(R.id.rl_customer_name);
        met_contact_name = findViewById(R.id.et_contact_name);
        met_contact_nc = findViewById(R.id.et_contact_nc);
        mrl_jc_terminal = findViewById(R.id.rl_jc_terminal);
        mtv_jc_terminal_value = findViewById(R.id.tv_jc_terminal_value);
        tv_jc_car_time_value = findViewById(R.id.tv_jc_car_time_value);
        // The stored phone is shown at once; a successful load later replaces it with the server's
        // telname.
        if (phone != null) {
            tv_jc_car_time_value.setText(phone);
        }
        mrl_jc_terminal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sheet item sets both the label and kh_xb, so the value submitted always
                // matches what is displayed.
                new ActionSheetDialog(PersonalInformationActivity.this).builder()
                        .setTitle("请选择性别")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        mtv_jc_terminal_value.setText("男");
                                        kh_xb = "1";
                                    }
                                })
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        mtv_jc_terminal_value.setText("女");
                                        kh_xb = "2";
                                    }
                                }).show();
            }
        });
        mrl_customer_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSheetDialog(PersonalInformationActivity.this).builder()
                        .setTitle("请选择")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("我的图库", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent.setType("image/*");
                                        startActivityForResult(intent, CHOOSE_PICTURE);
                                    }
                                }).show();
            }
        });
        mtitlebar.setOnRightClickListener(new TranslucentActionBar.OnRightClickListener() {
            @Override
            public void onClick() {
                // Both fields are trimmed before submit, so text made only of spaces is sent as an
                // empty string.
                String username = met_contact_name.getText().toString().trim();
                String nickname = met_contact_nc.getText().toString().trim();
                submit(username, nickname);
            }
        });

    }

    private void loadInformation() {
        // uuid and token are concatenated unencoded; a null value becomes the literal text "null"
        // in the query.
        String url = "https://www.app-host.example/app.php/" + "I_che_app_personal_information/personal_information_view?"
                + "uuid=" + uuid + "&token=" + token;
        HttpFactory.httpPOST(url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showShort("加载超时！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    CustomerInformationBean informationBean = new GsonBuilder().serializeNulls().create()
                            .fromJson(result, CustomerInformationBean.class);
                    // Views are filled only for code "10000"; any other code leaves the screen as
                    // initView set it.
                    if (informationBean.getCode().equals("10000")) {
                        // Glide shows the placeholder while loading, crops the image to a circle
                        // and caches the source image on disk.
                        Glide.with(PersonalInformationActivity.this)
                                .load(informationBean.getData().getImg_url())
                                .centerCrop()
                                .placeholder(R.drawable.my_account_head_icon_nochecked)
                                .transform(new GlideCircleTransform(PersonalInformationActivity.this))
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(miv_personal_icon);
                        met_contact_name.setText(informationBean.getData().getUsername());
                        met_contact_nc.setText(informationBean.getData().getNicheng());
                        // kh_xb takes the server value as is, but the label changes only for "1"
                        // or "2"; any other value leaves the label untouched.
                        kh_xb = informationBean.getData().getXingbie();
                        if (informationBean.getData().getXingbie() != null) {
                            if (informationBean.getData().getXingbie().equals("1")) {
                                mtv_jc_terminal_value.setText("男");
                            }
                            if (informationBean.getData().getXingbie().equals("2")) {
                                mtv_jc_terminal_value.setText("女");
                            }
                        }
                        tv_jc_car_time_value.setText(informationBean.getData().getTelname());
                    }
                }
            }
        });
    }

    private void submit(String username, String nickname) {
        if (!isCommitting) {
            isCommitting = true;
            // Multipart post built with the xUtils3 RequestParams, unlike the xUtils request used
            // by loadInformation.
            RequestParams params = new RequestParams("https://www.app-host.example/app.php/" + "I_che_app_personal_information/personal_information_save");
            if (personal_icon != null) {
                // The loop runs once, so the single avatar file is sent under the field name
                // "file[0]".
                for (int i = 0; i < 1; i++) {
                    File file = new File(personal_icon);
                    params.addBodyParameter("file[" + i + "]", file);
                }
            }

            params.setMultipart(true);
            params.setMultipart(true);
                    params.addBodyParameter("uuid", uuid);
            params.addBodyParameter("token", token);
            params.addBodyParameter("username", username);
            params.addBodyParameter("telname", phone);
            params.addBodyParameter("nicheng", nickname);
            // kh_xb can still be null here if the user never picked a sex and the server sent
            // none.
            params.addBodyParameter("xingbie", kh_xb);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    isCommitting = false;
                    if (result != null) {
                        CommonBean commonBean = new GsonBuilder().serializeNulls().create().fromJson(result, CommonBean.class);
                        // On "10000" it returns RESULT_OK to the caller and stores the new
                        // username locally before closing. Other codes show the server's
                        // getSuccess text.
                        if (commonBean.getCode().equals("10000")) {
                            ToastUtil.showShort("提交成功！");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            UserInfoSharedPreUtils.putString(PersonalInformationActivity.this, "username", username);
                            finish();
                        } else {
                            ToastUtil.showShort(commonBean.getSuccess());
                        }
                    } else {
                        ToastUtil.showShort("请稍后再试！");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    isCommitting = false;
                    ToastUtil.showShort("提交失败！");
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

    /**
     * 拍照获取相片
     */
    private void takePicture() {
        // On API 23+ a missing write permission is requested, but the camera intent below is
        // started right away without waiting for onRequestPermissionsResult.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(mPermissionList, TAKE_PICTURE);
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        File mfile = new File(Environment.getExternalStorageDirectory(), "image.jpg");
        // From API 24 a file Uri passed to another app throws FileUriExposedException, so a
        // FileProvider content Uri with a read grant is used instead.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            tempUri = FileProvider.getUriForFile(
                    PersonalInformationActivity.this,
                    "cn.ralsaro.wcd.ui.activity.PersonalInformationActivity",
                    mfile);
        } else {
            tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        // The camera writes to tempUri, so the TAKE_PICTURE result is read from tempUri and not
        // from the returned intent.
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, leaving the current avatar and personal_icon as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    startPhotoZoom(tempUri);
                    break;
                case CHOOSE_PICTURE:
                    // The picker returns the chosen image's Uri as the intent data, which becomes
                    // the crop source.
                    startPhotoZoom(intent.getData());
                    break;
                case CROP_SMALL_PICTURE:
                    if (intent != null) {
                        setImageToView(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null uri is only logged; the crop intent is still sent.
     */
    protected void startPhotoZoom(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        tempUri = uri;
        // Asks the system crop activity for a square 150x150 JPEG with face detection off.
        // return-data true makes the bitmap come back in the extras under "data", which
        // setImageToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    @SuppressLint("LongLogTag")
    protected void setImageToView(Intent data) {
        // The cropped bitmap is rounded by ImageUtils, shown in the avatar view, then handed to
        // savePic for upload on submit.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Log.d(TAG, "setImageToView:" + photo);
            Bitmap roundBitmap = ImageUtils.toRoundBitmap(photo);
            miv_personal_icon.setImageBitmap(roundBitmap);
            savePic(roundBitmap);
        }
    }

    @SuppressLint("LongLogTag")
    private void savePic(Bitmap bitmap) {
        // The file name is the current time in milliseconds, so each crop gets a new file. A null
        // path keeps the previous personal_icon.
        String filePath = ImageUtils.savePhoto(bitmap,
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));
        if (filePath != null) {
            personal_icon = filePath;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Because of short-circuiting, grantResults[0] is read only for TAKE_PICTURE. Any other
        // request code also shows the storage-permission toast.
        if (requestCode != TAKE_PICTURE || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "需要存储权限", Toast.LENGTH_SHORT).show();
        }
    }
}
