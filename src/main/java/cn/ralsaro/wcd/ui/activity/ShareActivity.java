/*
 * Shares a per-user comment page through WeChat, either as a link sent to a chat or to Moments, or
 * as a QR code shown on screen. On creation it reads uuid and token from shared preferences, and
 * default_vehicle posts them to the server. A success reply fills y_id, y_name and the avatar URL,
 * builds the share link, and renders it on a background thread as a QR code with the avatar as its
 * logo. The share button opens a bottom sheet whose two WeChat rows route to onClick. onClick
 * rebuilds the same link from y_id and refuses to share until the server reply has set y_id.
 */
package cn.ralsaro.wcd.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.DefaultVehicleBeanS;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.utils.WeChatShareUtil;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class ShareActivity extends BaseActivity
{

	private Button mbt_share;

	private ImageView miv_qr_code;

	private Dialog dialog;

	private View inflate;

	RelativeLayout mmRlWechat;
	RelativeLayout mRlWeixinCircle;


	TextView tv_quxiao;

	/**
	 * Set only by a successful default_vehicle reply; onClick treats null as not loaded yet.
	 */
	private String y_id;
	private String y_name;
	private String icon_url;

	private String token;
	private String uuid;

	private String y_touxiang;

	private Bitmap y_touxiangs;
	//保存服务器返回的头像url
	private String avatar_url;
	public static void start(Context context)
	{
		context.startActivity(new Intent(context, ShareActivity.class));
	}

	private TranslucentActionBar mactionbar;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		mactionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
		mactionbar.setData("分享", R.drawable.top_btn_back, null, 0, null, null);
		mactionbar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
			@Override public void onClick()
			{
				finish();
			}
		});
		// A value that was never stored stays null, and string concatenation then writes the text
		// null into the request and share URLs.
		uuid = UserInfoSharedPreUtils.getString(ShareActivity.this, "uuid", null);
		token = UserInfoSharedPreUtils.getString(ShareActivity.this, "token", null);

		initView();
		setListener();

		// The request is asynchronous, so y_id is still null when this returns and the QR code
		// appears later.
		default_vehicle();
		createQRCode();

	}

	private void initView()
	{
		miv_qr_code = (ImageView) findViewById(R.id.iv_english_logo);
		mbt_share = (Button) findViewById(R.id.ib_english_logo);
	}

	private void setListener()
	{
		mbt_share.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v)
			{
				share_show();
			}
		});
	}

	private void share_show()
	{
		// Builds a new dialog on every tap and pins it to the bottom edge with zero padding and a
		// y offset of 0.
		dialog = new Dialog(ShareActivity.this, R.style.Dialog_NoTitle);
		inflate = LayoutInflater.from(ShareActivity.this).inflate(R.layout.layout_bottom_share, null);

		mmRlWechat = (RelativeLayout) inflate.findViewById(R.id.mRlWechat);
		mRlWeixinCircle = (RelativeLayout) inflate.findViewById(R.id.mRlWeixinCircle);
		tv_quxiao = (TextView) inflate.findViewById(R.id.tv_quxiao);
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		// Both rows use this activity's onClick, which tells them apart by view id.
		mmRlWechat.setOnClickListener(this);
		mRlWeixinCircle.setOnClickListener(this);

		dialog.setContentView(inflate);
		Window mWindow = dialog.getWindow();
		mWindow.getDecorView().setPadding(0, 0, 0, 0);
		mWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams mParams = mWindow.getAttributes();
		mParams.y = 0;
		mWindow.setAttributes(mParams);
		dialog.show();

	}


	@Override public void onClick(View v)
	{
		// Stays true for any id other than the two WeChat rows, so no failure toast is shown for
		// them.
		boolean isSuccess = true;
		if (y_id == null)
		{
			//管家信息还没有取到
			ToastUtil.showLong("请稍后再试！");
			dialog.dismiss();
			return;
		}

		// act is a check value: hash y_id plus a fixed suffix, drop as many leading hash
		// characters as y_id's last digit, then hash the rest. For example, y_id 1234 ends in 4,
		// so the first 4 characters are dropped, while a last digit of 0 keeps the whole hash. A
		// non-digit last character makes parseInt throw NumberFormatException.
		String miwen = md5(y_id + "SHARE_SALT_PLACEHOLDER");
		String last = y_id.substring(y_id.length() - 1, y_id.length());
		int lastInt = Integer.parseInt(last);

		String sub = miwen.substring(lastInt);
		String act = md5(sub);
		// y_id, act and uuid are concatenated without encoding; the whole page URL is then encoded
		// once as redirect_uri.
		String pingjia = "https://www.carapp.example/app.php/I_che_app_share/personal_comment?y_id=" + y_id + "&act=" + act + "&type=1&c_id=" + uuid;

		String fenxiang = null;
		try {
			// pingjia must be percent-encoded because its own ? and & would otherwise split the
			// outer query. fenxiang stays null only if UTF-8 were unsupported.
			fenxiang = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=" + URLEncoder.encode(pingjia, "UTF-8") + "&response_type=code&scope=snsapi_base#wechat_redirect";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		switch (v.getId())
		{
			case R.id.mRlWechat:
				//微信
				String title = "车险管家：" + y_name;
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.wcd_round_icon);
				// The last argument picks the target: 0 here for a chat, 1 below for Moments. A
				// false return from shareUrl triggers the toast after the switch.
				isSuccess = WeChatShareUtil.weChatShareUtil.shareUrl(fenxiang, title, thumb, "优途英式管家,为你提供优质服务，快来一起看看吧！", 0);
				dialog.dismiss();
				break;
			case R.id.mRlWeixinCircle:
				//朋友圈
				if (WeChatShareUtil.weChatShareUtil.isSupportWX())
				{
					String titles = "车险管家" + y_name;
					Bitmap thumbs = BitmapFactory.decodeResource(getResources(), R.mipmap.wcd_round_icon);
					isSuccess = WeChatShareUtil.weChatShareUtil.shareUrl(fenxiang, titles, thumbs, "优途英式管家,为你提供优质服务，快来一起看看吧！", 1);
					dialog.dismiss();
				} else
				{
					ToastUtil.showLong("手机上微信版本不支持分享到朋友圈");
					dialog.dismiss();
				}
				break;
		}
		if (!isSuccess)
		{
			ToastUtil.showLong("没有检测到微信");
			dialog.dismiss();
		}
	}

	private void createQRCode()
	{
		createEnglishQRCodeWithLogo();
	}

	private void createEnglishQRCodeWithLogo()
	{



	}

	private void default_vehicle()
	{
		// uuid and token travel in the query string of a POST that has no body.
		String default_vehicle = "https://www.carapp.example/app.php/I_che_app_business/home_default_vehicle?uuid=" + uuid + "&token=" + token;
		HttpFactory.httpPOST(default_vehicle, new RequestCallBack<String>() {
			@Override public void onSuccess(ResponseInfo<String> responseInfo)
			{
				if (null == responseInfo)
				{
					return;
				}
				String result = responseInfo.result;
				final DefaultVehicleBeanS mDefaultVehicleBeanS = new GsonBuilder().serializeNulls().create().fromJson(result, DefaultVehicleBeanS.class);
				// Only code 10000 counts as success; any other code shows the retry toast and
				// leaves y_id unset.
				if (mDefaultVehicleBeanS.getCode().equals("10000"))
				{

					icon_url = mDefaultVehicleBeanS.getData().getUSER_IMG_URL();
					avatar_url = mDefaultVehicleBeanS.getData().getUSER_IMG_URL();
					y_id = mDefaultVehicleBeanS.getData().getY_id();
					y_name = mDefaultVehicleBeanS.getData().getUSER_NAME();

					// Same derivation as in onClick, so the QR code and the shared links carry
					// identical URLs.
					String miwen = md5(y_id + "SHARE_SALT_PLACEHOLDER");
					String last = y_id.substring(y_id.length() - 1, y_id.length());
					int lastInt = Integer.parseInt(last);

					String sub = miwen.substring(lastInt);
					String act = md5(sub);
					String pingjia = "https://www.carapp.example/app.php/I_che_app_share/personal_comment?y_id=" + y_id + "&act=" + act + "&type=1&c_id=" + uuid;
					String fenxiang = null;
					try {
						fenxiang = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=" + URLEncoder.encode(pingjia, "UTF-8") + "&response_type=code&scope=snsapi_base#wechat_redirect";
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					final String finalFenxiang = fenxiang;

//					分享到二维码
					new AsyncTask<Void, Void, Bitmap>() {
						// Runs off the main thread because getBitmap blocks on the network. The QR
						// side is 150 dp converted to pixels, black on white, and a null avatar is
						// passed straight to the encoder.
						@Override protected Bitmap doInBackground(Void... params)
						{
							final Bitmap avatar = getBitmap(mDefaultVehicleBeanS.getData().getUSER_IMG_URL());
							Bitmap qrCodeBitmap = QRCodeEncoder.syncEncodeQRCode(finalFenxiang, BGAQRCodeUtil.dp2px(ShareActivity.this, 150), Color.BLACK, Color.WHITE, avatar);

							return qrCodeBitmap;
						}

						// Runs back on the main thread, which is why the image view can be updated
						// here.
						@Override protected void onPostExecute(Bitmap bitmap)
						{
							if (bitmap != null)
							{
								miv_qr_code.setImageBitmap(bitmap);
							} else
							{
								Toast.makeText(ShareActivity.this, " ", Toast.LENGTH_SHORT).show();
							}
						}
					}.execute();
				} else
				{
					ToastUtil.showLong("请稍后再试！");
				}
			}

			// Network failures are ignored: y_id stays null, and the share rows keep showing the
			// retry toast.
			@Override public void onFailure(HttpException e, String s)
			{

			}
		});
	}


	// 返回bitmap
	public Bitmap getBitmap(String photoUrl)
	{
		// Returns null for a bad URL, a connection error or undecodable data, since every
		// exception is caught and printed. The call blocks, so it belongs off the main thread.
		Bitmap bitmap = null;
		try {
			URL url = new URL(photoUrl);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
//			创建使用默认缓冲区的输入流
			BufferedInputStream bis = new BufferedInputStream(is);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
