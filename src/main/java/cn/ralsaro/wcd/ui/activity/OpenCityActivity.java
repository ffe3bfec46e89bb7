/*
 * Shows a title bar with a back button and a notice that only the listed cities are currently
 * open; start() opens it with no extras.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

public class OpenCityActivity extends BaseActivity{
    private TextView mcity_gz;
    private TranslucentActionBar mtitlebar;
    private TextView mtv_prompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_city);
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        // Title is "select city", with only the back icon set. A left click closes the screen.
        mtitlebar.setData("选择城市",R.drawable.top_btn_back,null,0,null,null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mtv_prompt = (TextView) findViewById(R.id.tv_prompt);
        // The notice text is set in code after the layout is inflated.
        mtv_prompt.setText("目前只有以下城市开放，其他城市暂未开放");
    }
    public static void start(Context context) {
        context.startActivity(new Intent(context, OpenCityActivity.class));
    }
}
