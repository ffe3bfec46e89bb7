/*
 * Lets the user edit an airport pick-up order and hand it back to the caller. initView fills five
 * fields from the launching intent's extras (jc_khxm, jc_lxfs, jc_hbh, jc_hzl, jc_jcsj) and sends
 * taps on the time row and the confirm button to this activity's onClick. The time row opens a
 * date-time picker that writes the chosen minute into the time text. Confirm requires a terminal
 * and a time, then returns the five values under new keys as RESULT_OK and finishes. The picker is
 * built once in onCreate, after initView, because it holds the time TextView it writes into.
 */
package cn.ralsaro.wcd.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.dialog.pickerview.TimePickerDialog;
import cn.ralsaro.wcd.dialog.pickerview.data.Type;
import cn.ralsaro.wcd.dialog.pickerview.listener.OnDateSetListener;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 机场停车 接车信息: customer name, phone, flight number, departure terminal and pick-up time, handed
 * back to ServiceAirportActivity.
 */
public class AirportSetOutActivity extends BaseActivity {

    private TranslucentActionBar mtitlebar;
    private EditText met_customer_name;
    private EditText met_contact_number;
    private EditText met_jc_hb_number;
    private EditText met_jc_terminal_value;
    private RelativeLayout mrl_jc_car_time;
    private TextView mtv_jc_car_time_value;
    private Button mbt_confirm;
    /**
     * Built once in onCreate and shown again on every tap of the time row, so the wheels keep
     * their last position between taps.
     */
    TimePickerDialog mDialogAll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_set_out);
        initView();
        // This must follow initView; before it the time TextView field is still null, and the
        // picker's callback would have no view to write into.
        mDialogAll = timePicker(this, "选择接车时间", mtv_jc_car_time_value);
    }

    /** The date-and-time picker of both airport journey screens: the picked time goes into target. */
    static TimePickerDialog timePicker(Activity activity, String title, final TextView target) {
        // The selectable range runs from now to now plus 315360000000 ms, which is 3650 days. Both
        // bounds are read when the builder runs, so a dialog built in onCreate keeps its minimum
        // at that moment. Cyclic is off, so each wheel stops at its ends instead of wrapping.
        return new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Formats with the device's default locale and time zone and drops the
                        // seconds. This text is what confirm later reads back as the pick-up time.
                        target.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millseconds)));
                    }
                })
                .setCancelStringId("取消")
                .setSureStringId("确认")
                .setTitleStringId(title)
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(activity.getResources().getColor(R.color.black))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(activity.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(activity.getResources().getColor(R.color.black))
                .setWheelItemTextSize(12)
                .build();
    }

    private void initView() {
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        mtitlebar.setData("接车信息", R.drawable.top_btn_back, null, 0, null, null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        met_customer_name = (EditText) findViewById(R.id.et_customer_name);
        met_contact_number = (EditText) findViewById(R.id.et_contact_number);
        met_jc_hb_number = (EditText) findViewById(R.id.et_jc_hb_number);
        met_jc_terminal_value = (EditText) findViewById(R.id.et_jc_terminal_value);
        mrl_jc_car_time = (RelativeLayout) findViewById(R.id.rl_jc_car_time);
        mtv_jc_car_time_value = (TextView) findViewById(R.id.tv_jc_car_time_value);
        mbt_confirm = (Button) findViewById(R.id.bt_confirm);

        // A missing extra gives null, which leaves its field empty, so a fresh order starts blank.
        Intent intent = getIntent();
        met_customer_name.setText(intent.getStringExtra("jc_khxm"));
        met_contact_number.setText(intent.getStringExtra("jc_lxfs"));
        met_jc_hb_number.setText(intent.getStringExtra("jc_hbh"));
        met_jc_terminal_value.setText(intent.getStringExtra("jc_hzl"));
        mtv_jc_car_time_value.setText(intent.getStringExtra("jc_jcsj"));

        mrl_jc_car_time.setOnClickListener(this);
        mbt_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_jc_car_time:
                mDialogAll.show(getSupportFragmentManager(), "time");
                break;
            case R.id.bt_confirm:
                // Only the terminal and the time are required; name, phone and flight number may
                // be empty. Trimming means text of spaces alone counts as empty.
                String terminal = met_jc_terminal_value.getText().toString().trim();
                String time = mtv_jc_car_time_value.getText().toString().trim();
                if (terminal.isEmpty() || time.isEmpty()) {
                    ToastUtil.showShort("请填写航站楼和接车时间！");
                    return;
                }
                // The result keys differ from the input keys. A caller must read et_customer_name,
                // et_contact_number, et_jc_hb_number, tv_jc_terminal_value and
                // tv_jc_car_time_value, not the jc_ ones it sent.
                Intent data = new Intent();
                data.putExtra("et_customer_name", met_customer_name.getText().toString().trim());
                data.putExtra("et_contact_number", met_contact_number.getText().toString().trim());
                data.putExtra("et_jc_hb_number", met_jc_hb_number.getText().toString().trim());
                data.putExtra("tv_jc_terminal_value", terminal);
                data.putExtra("tv_jc_car_time_value", time);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
