/*
 * Edits the return-journey details for airport parking and hands them back as the activity result.
 * The intent's "hc_fcxx_int" and related extras prefill the form: "1" selects the undetermined
 * option and hides the details, while "2" fills in the flight number, terminal, time and baggage
 * choice. Checking the undetermined radio hides the detail block. Confirm sends "undetermined_int"
 * "1" alone, or, once terminal and time are filled, "2" with the entered values, under RESULT_OK.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.dialog.pickerview.TimePickerDialog;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

/**
 * 机场停车 还车信息: either "返程待定" (undetermined_int "1") or the return flight number, terminal,
 * time and checked baggage (undetermined_int "2"), handed back to ServiceAirportActivity.
 */
public class AirportReturnJourneyActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private TranslucentActionBar mtitlebar;
    private RadioGroup mrg_return_info;
    private RadioButton mrb_undetermined;
    private LinearLayout mll_return_details;
    private EditText met_hc_number;
    private EditText met_hc_terminal_value;
    private RelativeLayout mrl_hc_car_time;
    private TextView mtv_hc_car_time_value;
    private RadioButton mrb_tuoyun_yes;
    private RadioButton mrb_tuoyun_no;
    private Button mbt_confirm;
    /**
     * Created in onCreate after initView, because it takes the time TextView that initView finds.
     */
    TimePickerDialog mDialogAll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_return_journey);
        initView();
        mDialogAll = AirportSetOutActivity.timePicker(this, "选择还车时间", mtv_hc_car_time_value);
    }

    private void initView() {
        mtitlebar = (TranslucentActionBar) findViewById(R.id.titlebar);
        // Back arrow on the left and no right button; the left tap finishes without setting a
        // result, so the caller gets RESULT_CANCELED.
        mtitlebar.setData("还车信息", R.drawable.top_btn_back, null, 0, null, null);
        mtitlebar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mrg_return_info = (RadioGroup) findViewById(R.id.rg_return_info);
        mrb_undetermined = (RadioButton) findViewById(R.id.rb_undetermined);
        mll_return_details = (LinearLayout) findViewById(R.id.ll_return_details);
        met_hc_number = (EditText) findViewById(R.id.et_hc_number);
        met_hc_terminal_value = (EditText) findViewById(R.id.et_hc_terminal_value);
        mrl_hc_car_time = (RelativeLayout) findViewById(R.id.rl_hc_car_time);
        mtv_hc_car_time_value = (TextView) findViewById(R.id.tv_hc_car_time_value);
        mrb_tuoyun_yes = (RadioButton) findViewById(R.id.rb_tuoyun_yes);
        mrb_tuoyun_no = (RadioButton) findViewById(R.id.rb_tuoyun_no);
        mbt_confirm = (Button) findViewById(R.id.bt_confirm);

        Intent intent = getIntent();
        String hc_fcxx = intent.getStringExtra("hc_fcxx_int");
        // A missing extra, or any value other than "1" or "2", leaves the layout's defaults.
        if ("1".equals(hc_fcxx)) {
            mrb_undetermined.setChecked(true);
            mll_return_details.setVisibility(View.GONE);
        }
        if ("2".equals(hc_fcxx)) {
            met_hc_number.setText(intent.getStringExtra("hc_hbh"));
            met_hc_terminal_value.setText(intent.getStringExtra("hc_hzl"));
            mtv_hc_car_time_value.setText(intent.getStringExtra("hc_hcsj"));
            // Only "1" checks yes; otherwise the layout's default baggage choice stays.
            if ("1".equals(intent.getStringExtra("hc_sfty"))) {
                mrb_tuoyun_yes.setChecked(true);
            }
        }

        // The listeners are attached after prefilling, so the setChecked above fires no
        // onCheckedChanged; for that reason the "1" case hides the details by hand.
        mrg_return_info.setOnCheckedChangeListener(this);
        // Both views use this activity's onClick, which overrides BaseActivity's empty one.
        mrl_hc_car_time.setOnClickListener(this);
        mbt_confirm.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id, including -1 for a cleared group, shows the details.
        mll_return_details.setVisibility(checkedId == R.id.rb_undetermined ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_hc_car_time:
                // Shows the picker as a fragment tagged "time".
                mDialogAll.show(getSupportFragmentManager(), "time");
                break;
            case R.id.bt_confirm:
                Intent data = new Intent();
                // The undetermined choice sends only the flag, and any entered details are
                // dropped.
                if (mrb_undetermined.isChecked()) {
                    data.putExtra("undetermined_int", "1");
                } else {
                    String terminal = met_hc_terminal_value.getText().toString().trim();
                    String time = mtv_hc_car_time_value.getText().toString().trim();
                    // The flight number may be empty; if terminal or time is missing, a toast
                    // shows and the screen stays open with no result set.
                    if (terminal.isEmpty() || time.isEmpty()) {
                        ToastUtil.showShort("请填写航站楼和还车时间！");
                        return;
                    }
                    data.putExtra("undetermined_int", "2");
                    data.putExtra("et_hc_number", met_hc_number.getText().toString().trim());
                    // The result extra names differ from the input ones (hc_hbh, hc_hzl, hc_hcsj,
                    // hc_sfty).
                    data.putExtra("tv_hc_terminal_value", terminal);
                    data.putExtra("tv_hc_car_time_value", time);
                    // Sends "1" only when yes is checked, and "2" otherwise, including when
                    // neither button is checked.
                    data.putExtra("tuoyun_int", mrb_tuoyun_yes.isChecked() ? "1" : "2");
                }
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
