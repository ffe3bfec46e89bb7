/*
 * Shows one 车大师 question read-only. onCreate sets the back button, looks up five text views and
 * copies the phone number, time, type and content extras into them. No request is made; every
 * value shown comes from the intent.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

/**
 * 车大师 question details: the question a row of AutomotiveConsultingActivity's list carries in its
 * extras (wt_id, shoujihao, shijian, leixing, neirong, tiaoshu).
 */
public class AutoConsultingDetailsActivity extends BaseActivity {

    private TranslucentActionBar mtitlebar;
    private TextView mtv_question_user;
    private TextView mtv_question_time;
    private TextView mtv_question_type;
    private TextView mtv_question_content;
    private TextView mtv_question_replies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_consulting_details);
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        mtitlebar.setData("问题详情", R.drawable.top_btn_back, null, 0, null, null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mtv_question_user = (TextView) findViewById(R.id.tv_question_user);
        mtv_question_time = (TextView) findViewById(R.id.tv_question_time);
        mtv_question_type = (TextView) findViewById(R.id.tv_question_type);
        mtv_question_content = (TextView) findViewById(R.id.tv_question_content);
        mtv_question_replies = (TextView) findViewById(R.id.tv_question_replies);

        // A missing extra gives null, which leaves that text view empty.
        Intent intent = getIntent();
        mtv_question_user.setText(intent.getStringExtra("shoujihao"));
        mtv_question_time.setText(intent.getStringExtra("shijian"));
        mtv_question_type.setText(intent.getStringExtra("leixing"));
        mtv_question_content.setText(intent.getStringExtra("neirong"));
        // The reply line is written only when the count extra is present. For example "3" gives
        // 回复：3条; without the extra, the view keeps whatever the layout set.
        String tiaoshu = intent.getStringExtra("tiaoshu");
        if (tiaoshu != null) {
            mtv_question_replies.setText("回复：" + tiaoshu + "条");
        }
    }
}
