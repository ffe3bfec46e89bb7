/*
 * Lets the user pick an address and hands it back to the caller through setResult, by one of two
 * routes. In the first, each text change in the keyword box starts an AMap input-tips query
 * limited to the city "广州", and tapping a suggestion returns it. In the second, the user taps one
 * of two common-address slots filled from the server by myAddress. Every returned intent carries
 * "select_address" (echoed from the launching intent), "jingweidu" and "getName". Empty slots open
 * AddAddressActivity for result, and a RESULT_OK return reloads the slots through myAddress.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.AddressBean;
import cn.ralsaro.wcd.common.tool.TextUtil;
import cn.ralsaro.wcd.http.HttpFactory;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.util.ToastUtil;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectLocationMap extends BaseActivity implements TextWatcher, Inputtips.InputtipsListener, GeocodeSearch.OnGeocodeSearchListener {
    private TranslucentActionBar mactionbar;
    private AutoCompleteTextView mKeywordText;
    private ListView minputlist;
    /**
     * Passed to every tips query with city limit on, so suggestions come only from this city.
     */
    private String city = "广州";
    private TextView mtv_commonly_used_address_a;
    private TextView mtv_commonly_used_address_value_a;
    private TextView mtv_commonly_used_address_b;
    private TextView mtv_commonly_used_address_value_b;
    private RelativeLayout mrl_commonly_used_address_a;
    private RelativeLayout mrl_commonly_used_address_b;
    private String token;
    private String uuid;
    /**
     * Panel holding the two common-address slots; its visibility follows the "select_address"
     * extra.
     */
    LinearLayout mpanduan;

    /**
     * Starts the screen without extras, so "select_address" is null and the panel keeps its layout
     * visibility.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SelectLocationMap.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location_map);
        token = UserInfoSharedPreUtils.getString(this, "token", null);
        uuid = UserInfoSharedPreUtils.getString(this, "uuid", null);
        // Order matters: initView finds the views that setListener and the myAddress callbacks
        // use.
        initView();
        setListener();
        myAddress();
    }

    public void initView() {
        String select_address = getIntent().getStringExtra("select_address");
        mactionbar = (TranslucentActionBar) findViewById(R.id.titlebar);
        mactionbar.setData("搜索地址", R.drawable.top_btn_back, null, 0, null, null);
        mactionbar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        minputlist = (ListView) findViewById(R.id.inputlist);
        mKeywordText = (AutoCompleteTextView) findViewById(R.id.input_edittext);
        new GeocodeSearch(this);
        mpanduan = (LinearLayout) findViewById(R.id.panduan);
        mtv_commonly_used_address_a = (TextView) findViewById(R.id.tv_commonly_used_address_a);
        mtv_commonly_used_address_value_a = (TextView) findViewById(R.id.tv_commonly_used_address_value_a);
        mtv_commonly_used_address_b = (TextView) findViewById(R.id.tv_commonly_used_address_b);
        mtv_commonly_used_address_value_b = (TextView) findViewById(R.id.tv_commonly_used_address_value_b);


        // "0" hides the common-address panel and "1" or "2" shows it; null or any other value
        // leaves the layout default.
        if ("0".equals(select_address)) {
            mpanduan.setVisibility(View.GONE);
        }
        if ("1".equals(select_address) || "2".equals(select_address)) {
            mpanduan.setVisibility(View.VISIBLE);
        }

        mrl_commonly_used_address_a = (RelativeLayout) findViewById(R.id.rl_commonly_used_address_a);
        mrl_commonly_used_address_b = (RelativeLayout) findViewById(R.id.rl_commonly_used_address_b);

    }

    public void setListener() {
        mKeywordText.addTextChangedListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Every change, including deletions, starts a new asynchronous query; its tips arrive in
        // onGetInputtips.
        String newText = charSequence.toString().trim();
        InputtipsQuery inputquery = new InputtipsQuery(newText, city);
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(this, inputquery);

        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClick(View view) {


    }

    @Override
    public void onGetInputtips(final List<Tip> tipList, int rCode) {
        // rCode 1000 is treated as success; any other code is shown as a toast.
        if (rCode == 1000) {
            SimpleAdapter aAdapter = null;
            List<HashMap<String, String>> listString = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < tipList.size(); i++) {
                // Each tip becomes one row, with its name in poi_field_id and its district in
                // poi_value_id.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", tipList.get(i).getName());
                map.put("address", tipList.get(i).getDistrict());
                listString.add(map);
            }
            aAdapter = new SimpleAdapter(getApplicationContext(), listString, R.layout.item_location_map,
                    new String[]{"name", "address"}, new int[]{R.id.poi_field_id, R.id.poi_value_id});
            minputlist.setAdapter(aAdapter);
            // The listener captures this call's tipList, so row positions map onto the latest list
            // of suggestions.
            minputlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    String select_address = getIntent().getStringExtra("select_address");
                    // Built as "longitude,latitude", so a point at longitude 113.3 and latitude
                    // 23.1 gives "113.3,23.1".
                    String jdw = String.valueOf(tipList.get(position).getPoint().getLongitude()) + "," + String.valueOf(tipList.get(position).getPoint().getLatitude());
                    // Address and name are joined with no separator.
                    String getName = tipList.get(position).getAddress() + tipList.get(position).getName();
                    mKeywordText.setText(tipList.get(position).getName());
                    Intent intent = new Intent();
                    // Returns the same "select_address" value the screen was launched with.
                    intent.putExtra("select_address", select_address);
                    intent.putExtra("jingweidu", jdw);
                    intent.putExtra("getName", getName);
                    // The result is set before finish so the caller receives it.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            aAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.showShort(rCode);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        String formatAddress = regeocodeAddress.getFormatAddress();

    }

    public static final int APP_CYDZ = 1;
    /**
     * Request code for AddAddressActivity; onActivityResult reloads the slots only for this code
     * with RESULT_OK.
     */
    public static final int APP_ADD_CYDZ = 2;

    GeocodeSearch geocoderSearch;

    /**
     * Loads the saved addresses and binds the two slots. It runs on create and again after an
     * address is added, and each run replaces the slots' click listeners.
     */
    private void myAddress() {
        // uuid and token travel in the query string; a null value is joined in as the text "null".
        HttpFactory.httpPOST("https://www.app-host.example/app.php/I_che_app_user_address/user_address_list?uuid=" + uuid + "&token=" + token, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    String result = responseInfo.result;
                    // An empty body leaves both slots untouched.
                    if (!TextUtil.isEmpty(result)) {
                        Gson mGSON = new GsonBuilder().serializeNulls().create();
                        // Declared final so the slot click listeners can read the list after this
                        // callback returns.
                        final AddressBean addressBean = mGSON.fromJson(result, AddressBean.class);
                        String code = addressBean.getCode();
                        if (code.equals("10000")) {
                            //设置a项
                            if (addressBean.getData().size() == 1) {
                                // With exactly one saved address, slot a returns it, and slot b
                                // falls into the else branch below.
                                mtv_commonly_used_address_a.setText(addressBean.getData().get(0).getUser_name());
                                mtv_commonly_used_address_value_a.setText(addressBean.getData().get(0).getUser_address());
                                mrl_commonly_used_address_a.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String select_address = getIntent().getStringExtra("select_address");
                                        // The coordinate string saved on the server is returned
                                        // as-is for "jingweidu" rather than rebuilt from a point.
                                        String jdw = addressBean.getData().get(0).getUser_address_jwd();
                                        String getName = addressBean.getData().get(0).getUser_address();
                                        Intent intent = new Intent();
                                        intent.putExtra("select_address", select_address);
                                        intent.putExtra("jingweidu", jdw);
                                        intent.putExtra("getName", getName);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            }

                            // Exactly two addresses fill both slots. Any other count sends slot b
                            // to the add-address screen, and with zero or more than two addresses
                            // slot a is left unbound.
                            if (addressBean.getData().size() == 2) {
                                mtv_commonly_used_address_a.setText(addressBean.getData().get(0).getUser_name());
                                mtv_commonly_used_address_value_a.setText(addressBean.getData().get(0).getUser_address());
                                mrl_commonly_used_address_a.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String select_address = getIntent().getStringExtra("select_address");
                                        String jdw = addressBean.getData().get(0).getUser_address_jwd();
                                        String getName = addressBean.getData().get(0).getUser_address();
                                        Intent intent = new Intent();
                                        intent.putExtra("select_address", select_address);
                                        intent.putExtra("jingweidu", jdw);
                                        intent.putExtra("getName", getName);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                                mtv_commonly_used_address_b.setText(addressBean.getData().get(1).getUser_name());
                                mtv_commonly_used_address_value_b.setText(addressBean.getData().get(1).getUser_address());
                                mrl_commonly_used_address_b.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String select_address = getIntent().getStringExtra("select_address");
                                        String jdw = addressBean.getData().get(1).getUser_address_jwd();
                                        String getName = addressBean.getData().get(1).getUser_address();
                                        Intent intent = new Intent();
                                        intent.putExtra("select_address", select_address);
                                        intent.putExtra("jingweidu", jdw);
                                        intent.putExtra("getName", getName);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            } else {
                                // For example, with one saved address, tapping slot b opens
                                // AddAddressActivity, and its RESULT_OK reloads this list.
                                mrl_commonly_used_address_b.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(SelectLocationMap.this, AddAddressActivity.class);
                                        intent.putExtra("add_address", "1");
                                        startActivityForResult(intent, APP_ADD_CYDZ);
                                    }
                                });
                            }
                        } else if (addressBean.getCode().equals("10001")) {
                            // Code "10001" is handled as no saved addresses: both slots show
                            // placeholders and both open the add screen.
                            mtv_commonly_used_address_a.setText("常用地址1");
                            mtv_commonly_used_address_b.setText("常用地址2");
                            mtv_commonly_used_address_value_a.setText("去添加地址");
                            mtv_commonly_used_address_value_b.setText("去添加地址");
                            mrl_commonly_used_address_a.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(SelectLocationMap.this, AddAddressActivity.class);
                                    intent.putExtra("add_address", "1");
                                    startActivityForResult(intent, APP_ADD_CYDZ);
                                }
                            });
                            mrl_commonly_used_address_b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(SelectLocationMap.this, AddAddressActivity.class);
                                    intent.putExtra("add_address", "1");
                                    startActivityForResult(intent, APP_ADD_CYDZ);
                                }
                            });
                        }
                    }
                }
            }

            // Failures are ignored, so the slots keep their layout text and any earlier listeners.
            @Override
            public void onFailure(HttpException e, String s) {

            }


        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a cancelled add, leave the slots as they are.
        if (requestCode == APP_ADD_CYDZ && resultCode == RESULT_OK) {
            myAddress();
        }

    }


}
