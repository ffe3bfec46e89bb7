/*
 * Shows the vehicle details passed in through the launching Intent and binds the vehicle to the
 * user in two server steps. The first request sends a derived code so the server texts the owner's
 * phone; the second sends the four-digit code the user types and, on success, shows a dialog whose
 * button returns RESULT_OK and closes the screen. Both requests share the isCommitting flag and
 * the loading dialog, so at most one is in flight at a time. onCreate must run initView before
 * initData and setListener, because both use the views it looks up.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.SmsBean;
import cn.ralsaro.wcd.dialog.GeneralPurposeDialog;
import cn.ralsaro.wcd.dialog.LoadingDialog;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.DateUtils;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.Utils;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.CountDownTimerButton;
import cn.ralsaro.wcd.widget.MClearEditText;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 功能：关联车辆信息与验证
 * */
public class BindingVehicleSucceedActivity extends BaseActivity {

	private TranslucentActionBar mTitleBar = null;
	private TextView mtv_car_owner,mtv_model_car,mtv_car_frame,mtv_engine,mtv_prompting,mtv_cp;
	private MClearEditText met_user_tel;
	private CountDownTimerButton mbtn_get_ver;
	private Button tv_complete_binding,mbt_return_vehicle;
	private LoadingDialog mLoadingDialog;
	private GeneralPurposeDialog mBindingVehicleSucceed;
	private String owner_tel,token,uuid,chepaihao;
	/**
	 * True from the moment either request is posted until its onSuccess or onFailure runs; while
	 * true, further taps on either button are ignored.
	 */
	private boolean isCommitting;
	/**
	 * Mixed into the hash in onClick together with the owner's phone and the current time, so a
	 * different value yields a different act code.
	 */
	private String code_name="YOUR_CODE_NAME";
	private TranslucentActionBar actionBar;

	/**
	 * Starts the screen without extras, so initData gets null for every field and owner_tel stays
	 * null, which makes the send-code button do nothing.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, BindingVehicleSucceedActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_vehicle_succeed);
		mLoadingDialog =  new LoadingDialog();
		mBindingVehicleSucceed = new GeneralPurposeDialog(this, R.layout.dialog_correlate_succeed,new int[]{R.id.bt_return_vehicle});
		// Both values go into every request; they stay null if the preferences hold no entry.
		token = UserInfoSharedPreUtils.getString(this, "token", null);
		uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
		initView();
		initData();
		setListener();
	}

	/**
	 * 功能：加载布局
	 * */
	private void initView(){

		actionBar= (TranslucentActionBar) findViewById(R.id.actionbar);
		actionBar.setData("关联车辆信息",R.drawable.top_btn_back,null,0,null,null);
		actionBar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
		mtv_car_owner = (TextView) findViewById(R.id.tv_car_owner);
		mtv_model_car = (TextView) findViewById(R.id.tv_model_car);
		mtv_car_frame = (TextView) findViewById(R.id.tv_car_frame);
		mtv_engine = (TextView) findViewById(R.id.tv_engine);
		mtv_prompting = (TextView) findViewById(R.id.tv_prompting);
		mtv_cp = (TextView) findViewById(R.id.tv_cp);
		met_user_tel = (MClearEditText) findViewById(R.id.et_user_tel);
		mbtn_get_ver = (CountDownTimerButton) findViewById(R.id.btn_get_ver);
		tv_complete_binding = (Button) findViewById(R.id.tv_complete_binding);
	}
	
	/**
	 * 功能：加载数据
	 * */
	private void initData(){
		//获取从上一界面传回的数据
		String ids = getIntent().getStringExtra("ids");
		String chezhus = getIntent().getStringExtra("chezhus");
		String chexings = getIntent().getStringExtra("chexings");
		String chepaihaos = getIntent().getStringExtra("chepaihaos");
		String chejiahaos = getIntent().getStringExtra("chejiahaos");
		String fadongjihaos = getIntent().getStringExtra("fadongjihaos");
		String chezhu_tels = getIntent().getStringExtra("chezhu_tels");
		String c_tels = getIntent().getStringExtra("c_tels");

		mtv_cp.setText(chepaihaos);
		mtv_car_owner.setText(chezhus);
		mtv_model_car.setText(chexings);
		mtv_car_frame.setText(chejiahaos);
		mtv_engine.setText(fadongjihaos);
		mtv_prompting.setText("查询成功，绑定该车需要获得车主"+c_tels+"的授权，即可完成绑定");
		// owner_tel and chepaihao are set only when both extras are present; otherwise they stay
		// null and the send-code branch returns at once.
		if(chezhu_tels!=null&&chepaihaos!=null){
			owner_tel = chezhu_tels;
			chepaihao = chepaihaos;
		}
	}
	
	private void setListener(){
		mbtn_get_ver.setOnClickListener(this);
		tv_complete_binding.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Despite the field's name, this text is treated as the SMS verification code, not as a
		// phone number.
		String verify_code = met_user_tel.getText().toString().trim();

		switch (v.getId()) {
		case R.id.btn_get_ver:
			// 验证手机
			// 没有车主手机号时无法生成校验码
			if (owner_tel == null || owner_tel.length() == 0) {
				return;
			}
			// The current time in Unix seconds becomes part of the hashed input, so the act code
			// changes over time.
			String time_now = DateUtils.toUnixSeconds(DateUtils
					.getCurrentTime_Today_YYRS());
			String str = md5(owner_tel + code_name + time_now);
			// The last character of owner_tel must be a digit, or parseInt throws. For a number
			// ending in 7, last_digit is 7 and substring(7) drops the first seven characters of
			// str before hashing again.
			int last_digit = Integer.parseInt(owner_tel.substring(
					owner_tel.length() - 1, owner_tel.length()));
			String numCode = md5(str.substring(last_digit));
			validation(numCode);
			break;
		case R.id.tv_complete_binding:
			// 完成绑定
			if (verify_code == null||"".equals(verify_code)||"".equals(verify_code.trim())) {
				ToastUtil.showShort("请输入验证码！");
				return;
			}else if(verify_code.length()!=4){
				ToastUtil.showShort("请输入四位数验证码！");
				return;
			}else if(verify_code!=null){
				complete_binding(verify_code);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 功能：获取手机验证码
	 * **/
	private void validation(String numCode){
		// Returns silently if another request is still pending, so repeated taps do not post
		// duplicates.
		if (!isCommitting) {
			isCommitting = true;
			mLoadingDialog.show(getSupportFragmentManager(), "");
			RequestParams params = new RequestParams();
			params.addBodyParameter("uuid", uuid);
			params.addBodyParameter("token", token);
			params.addBodyParameter("number",owner_tel);
			// The derived hash is sent under "act" alongside the owner's number and plate.
			params.addBodyParameter("act",numCode);
			params.addBodyParameter("chepaihao", chepaihao);

			HttpFactory.httpPOST("https://www.vehicle-app.example/app.php/I_che_app_vehicle/messageCar", params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					mLoadingDialog.dismiss();
					isCommitting = false;
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					mLoadingDialog.dismiss();
					isCommitting = false;
					if (response.result != null) {
						SmsBean smsBean = Utils.json2Bean(response.result, SmsBean.class);
						// "10000" is the success code. The button then counts down for 60000 ms in
						// 1000 ms ticks, which is 60 one-second steps.
						if(smsBean.getCode().equals("10000")){
							ToastUtil.showShort("验证码已发送，请注意查收！");
							mbtn_get_ver.setStartCountDownText("");
							mbtn_get_ver.startCountDownTimer(60000,1000);
						}else{
							// On any other code, the server's getSuccess text is shown as the
							// message.
							ToastUtil.showShort(smsBean.getSuccess());
						}
					} else {
						ToastUtil.showShort("请稍后再试！");
					}
				}
			});
		}
	}
	/**
	 * 功能：验证并完成绑定
	 * */
	private void complete_binding(String verify_code){

		// Shares isCommitting with validation, so a pending send-code request also blocks
		// completing the binding.
		if (!isCommitting) {
			isCommitting = true;
			mLoadingDialog.show(getSupportFragmentManager(), "");
			RequestParams params = new RequestParams();
			params.addBodyParameter("uuid", uuid);
			params.addBodyParameter("token", token);
			params.addBodyParameter("examine", verify_code);
			params.addBodyParameter("chepaihao", chepaihao);

			HttpFactory.httpPOST("https://www.vehicle-app.example/app.php/I_che_app_vehicle/verifyRelevance", params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					mLoadingDialog.dismiss();
					isCommitting = false;
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					mLoadingDialog.dismiss();
					isCommitting = false;
					if (response.result != null) {
						SmsBean smsBean = Utils.json2Bean(response.result, SmsBean.class);
						if(smsBean.getCode().equals("10000")){
							// The click listener is attached after show(), and again on every
							// successful response; a later call replaces the earlier listener.
							mBindingVehicleSucceed.show();
							mbt_return_vehicle = (Button) mBindingVehicleSucceed.findViewById(R.id.bt_return_vehicle);
							mBindingVehicleSucceed.setOnCenterItemClickListener(new GeneralPurposeDialog.OnCenterItemClickListener() {
								@Override
								public void OnCenterItemClick(GeneralPurposeDialog dialog,View view) {
									if(view.getId()==R.id.bt_return_vehicle){
										Intent intent = new Intent();
										// Hands RESULT_OK with an empty Intent back to a caller
										// that used startActivityForResult; the toast and dismiss
										// still run after finish() is requested.
										setResult(RESULT_OK, intent);
										finish();
										ToastUtil.showShort("车辆信息关联成功");
										mBindingVehicleSucceed.dismiss();
									}
								}
							});
						}else{
							ToastUtil.showShort(smsBean.getSuccess());
						}
					} else {
						ToastUtil.showShort("请稍后再试！");
					}
				}
			});
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the countdown button end its own work together with the activity.
		mbtn_get_ver.onDestroy();
	}

}
