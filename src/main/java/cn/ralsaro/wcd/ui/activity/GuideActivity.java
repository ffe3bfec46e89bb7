/*
 * Shows the first-run guide. start opens it from any context. Its one button records in the
 * setting preferences that the guide has been seen, opens MainActivity and finishes, so Back from
 * the main screen does not return here.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.ui.MainActivity;
import cn.ralsaro.wcd.util.sharedpreference.SettingSharedPreUtils;

/** The first-run guide: one page, then the main screen; later starts skip it. */
public class GuideActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // This is the only view given a click listener, so onClick does not check the id.
        findViewById(R.id.bt_guide_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag is written before leaving; apply makes it visible to reads at once, even before
        // it reaches disk.
        SettingSharedPreUtils.putGuideState(this, true);
        MainActivity.start(this);
        finish();
    }
}
