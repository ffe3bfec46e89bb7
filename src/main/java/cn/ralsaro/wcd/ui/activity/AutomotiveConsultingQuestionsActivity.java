/*
 * Posts a new 车大师 question. onCreate reads uuid and token from the user_info preferences. The
 * submit button passes the trimmed text to submit, which sends uuid, token and content in a POST.
 * The isCommitting flag lets only one request run at a time. A reply with code "10000" closes the
 * screen; any other reply or a failure shows a toast and keeps the text for another try.
 */
package cn.ralsaro.wcd.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.CommonBean;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 车大师 我要提问: posts the question text and closes on success.
 */
public class AutomotiveConsultingQuestionsActivity extends BaseActivity {

    private TranslucentActionBar mtitlebar;
    private EditText met_question_content;
    private Button mbt_submit_question;
    /**
     * Both are read once in onCreate with null as default, so a user who has no stored values
     * sends nulls.
     */
    private String uuid;
    private String token;
    /**
     * Set just before the request and cleared in both callbacks, so it is true only while a
     * request is pending.
     */
    private boolean isCommitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automotive_consulting_questions);
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        mtitlebar.setData("我要提问", R.drawable.top_btn_back, null, 0, null, null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        met_question_content = (EditText) findViewById(R.id.et_question_content);
        mbt_submit_question = (Button) findViewById(R.id.bt_submit_question);
        mbt_submit_question.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_submit_question) {
            String content = met_question_content.getText().toString().trim();
            // Trimming means a question of spaces alone is refused without a request.
            if (content.isEmpty()) {
                ToastUtil.showShort("请输入您的问题！");
                return;
            }
            submit(content);
        }
    }

    private void submit(String content) {
        // A second tap while a request is pending is ignored, so one question cannot be posted
        // twice.
        if (isCommitting) {
            return;
        }
        isCommitting = true;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("content", content);
        HttpFactory.httpPOST("https://www.carservice.example/app.php/I_che_app_car_master/question_add", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // Clearing the flag on failure lets the user tap submit again.
                isCommitting = false;
                ToastUtil.showShort("请稍后再试！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The flag is cleared before the reply is parsed, so every outcome below allows
                // another try.
                isCommitting = false;
                if (responseInfo != null) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    CommonBean commonBean = gson.fromJson(responseInfo.result, CommonBean.class);
                    // Only code "10000" counts as success; writing the constant first makes a null
                    // code count as failure instead of throwing.
                    if ("10000".equals(commonBean.getCode())) {
                        ToastUtil.showShort("提问成功！");
                        // Closes without setting a result; the previous screen is shown again
                        // unchanged.
                        finish();
                    } else {
                        ToastUtil.showShort("提问失败，请稍后再试！");
                    }
                } else {
                    ToastUtil.showShort("请稍后再试！");
                }
            }
        });
    }
}
