/*
 * Settings screen: it fills a translucent action bar, shows the app version, and routes taps on
 * its rows to web pages, a rating dialog, and either phone login or a confirmed log-out. initView
 * must run after setContentView because it looks up every row, and setListener must follow
 * initView because it uses the fields initView fills. The log-out row gets its own listener inside
 * initView, picked by isLoggedOut(), so setListener and onClick leave that row out.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.dialog.EvaluateDialog;
import cn.ralsaro.wcd.dialog.prompt.CommonDialog;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.ui.MainActivity;
import cn.ralsaro.wcd.util.MarketUtils;
import cn.ralsaro.wcd.util.PackageUtils;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

public class SettingActivity extends BaseActivity implements View.OnClickListener
{

	private static final String TAG = SettingActivity.class.getSimpleName();

	/**
	 * Package name handed to the market search when the user picks the store option in the rating
	 * dialog.
	 */
	private static final String TONG_BAN_JIE_PACKAGE_NAME = "cn.ralsaro.wcd";

	private RelativeLayout mrl_about_us;
	private RelativeLayout mrl_evaluate_us;
	private RelativeLayout mrl_log_out;
	private RelativeLayout mrl_terms_service;
	private RelativeLayout mrl_privacy_policy;

	private TextView mtv_log_out;
	private TextView mVersion;

	private TranslucentActionBar actionBar;
	String title;

	/**
	 * Activity 入口
	 *
	 * @param context
	 */
	public static void start(Context context)
	{
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

//		初始化视图
		initView();
		setListener();
	}

	public void initView()
	{
		actionBar = (TranslucentActionBar) findViewById(R.id.actionbar);
		actionBar.setData("设置", R.drawable.top_btn_back, null, 0, null, null);
		// The left (back) button only closes this screen.
		actionBar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
			@Override public void onClick() {
			finish();
		}
		});
		mrl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
		mrl_evaluate_us = (RelativeLayout) findViewById(R.id.rl_evaluate_us);
		mrl_log_out = (RelativeLayout) findViewById(R.id.rl_log_out);
		mrl_terms_service = (RelativeLayout) findViewById(R.id.rl_terms_service);
		mrl_privacy_policy = (RelativeLayout) findViewById(R.id.rl_privacy_policy);
		mtv_log_out = (TextView) findViewById(R.id.tv_log_out);
		mtv_log_out = (TextView) findViewById(R.id.tv_log_out);
		mVersion = (TextView) findViewById(R.id.setting_version);

		// The log-out row's label and action are fixed by the login state at creation time; when
		// logged in, the label keeps its layout text.
		if (isLoggedOut())
		{
			mtv_log_out.setText("马上登录");
			mrl_log_out.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v)
				{
					PhoneLoginActivity.start(SettingActivity.this);
				}
			});

		} else
		{
			mrl_log_out.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v)
				{
					new CommonDialog(SettingActivity.this).builder()
							.setTitle("退出当前账号")
							.setContentMsg("确定退出当前账号")
							.setNegativeBtn("取消", new CommonDialog.OnNegativeListener() {
								@Override public void onNegative(View v)
								{
								}
							})
							.setPositiveBtn("确认", new CommonDialog.OnPositiveListener() {
								// Confirming clears the stored login flag, uuid and token, then
								// opens MainActivity with tab_order passed as the string "3"
								// rather than an int. It then finishes this screen so back does
								// not return to a settings page built for the logged-in state.
								@Override public void onPositive(View v)
								{
									UserInfoSharedPreUtils.putBoolean(SettingActivity.this, "loginsuccess", false);
									UserInfoSharedPreUtils.putString(SettingActivity.this, "uuid", null);
									UserInfoSharedPreUtils.putString(SettingActivity.this, "token", null);
									Intent intent = new Intent(SettingActivity.this, MainActivity.class);
									intent.putExtra("tab_order", String.valueOf(3));
									startActivity(intent);
									finish();
								}
							}).show();
				}
			});

		}
		String versionName = PackageUtils.getVersionName(this);
		// String.format fills the first format specifier of the versionName resource with the name
		// returned by PackageUtils.
		String versionText = String.format(getString(R.string.versionName), versionName);
		mVersion.setText(versionText);
	}

	public void setListener()
	{
		// The log-out row is not registered here because initView already gave it a dedicated
		// listener.
		mrl_about_us.setOnClickListener(this);
		mrl_evaluate_us.setOnClickListener(this);
		mrl_terms_service.setOnClickListener(this);
		mrl_privacy_policy.setOnClickListener(this);
	}

	@Override public void onClick(View v)
	{
		// Only the four rows registered in setListener reach this switch, and they are told apart
		// by view id.
		switch (v.getId())
		{
			case R.id.rl_about_us:

				break;
			case R.id.rl_privacy_policy:
				// The privacy and terms rows both open WebableActivity with intent_url and title
				// extras; title is also kept in the field.
				Intent intents = new Intent(this, WebableActivity.class);
				title = "隐私条款说明";
				intents.putExtra("intent_url", "http://www.carapp.example/app.php/User_agreement/app_agree");
				intents.putExtra("title", title);
				startActivity(intents);

				break;

			case R.id.rl_terms_service:
				Intent intent = new Intent(this, WebableActivity.class);
				title = "服务条款说明";
				intent.putExtra("intent_url", "http://www.carapp.example/app.php/User_agreement/app_agree");
				intent.putExtra("title", title);
				startActivity(intent);
				break;
			case R.id.rl_evaluate_us:
				// Rating dialog: the store choice searches the market for this app's package, the
				// feedback choice goes to FeedbackActivity, and cancel adds nothing of its own.
				EvaluateDialog ed = new EvaluateDialog(this, R.style.EvaluateDialog);
				ed.setOnCancelListener(new EvaluateDialog.OnCancelListener() {
					@Override public void onCancel(View view)
					{

					}
				});
				ed.setOnStoreListener(new EvaluateDialog.OnStoreListener() {
					@Override public void onStore(View view)
					{
						MarketUtils.searchAppByPkgName(SettingActivity.this, TONG_BAN_JIE_PACKAGE_NAME);
					}
				});
				ed.setOnFeedbackListener(new EvaluateDialog.OnFeedbackListener() {
					@Override public void onFeedback(View view)
					{
						readyGo(FeedbackActivity.class);
					}
				});
				ed.show();
				break;
		}
	}
}
