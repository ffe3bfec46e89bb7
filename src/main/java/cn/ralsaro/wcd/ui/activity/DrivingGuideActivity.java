/*
 * Shows a grid of driving-help topics and opens the matching web page for the tapped cell. start()
 * launches the screen, and onCreate inflates the layout. It then runs initView, which wires the
 * action bar and fills the HGridView from DrivingGuideAdapter, and then setListener, which must
 * come second because it uses the grid that initView looked up. A tap turns the grid position into
 * a title and a path segment, and web_url passes both to WebableActivity as intent extras.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.DrivingGuideAdapter;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.view.HGridView;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

public class DrivingGuideActivity extends BaseActivity{

    private TranslucentActionBar mactionbar;
    private HGridView mhv_driving_guide;
    /**
     * Hold the values for the last tapped cell; each tap overwrites them just before they are
     * passed to web_url.
     */
    String   title;
    String   urls;
    /**
     * Static launcher that needs only a Context; it adds no extras, so the screen always opens
     * with the same fixed topic list.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DrivingGuideActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_guide);
        initView();
        // The listener is attached after initView because it needs mhv_driving_guide, which is
        // null until initView finds it.
        setListener();

    }
    private void initView() {
        mactionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        // Sets the title text and the back icon on the left; the remaining arguments are passed as
        // null or 0.
        mactionbar.setData("车大师", R.drawable.top_btn_back, null, 0, null, null);
        mactionbar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                // The back icon just closes this screen and returns to whatever started it.
                finish();
            }
        });
        mhv_driving_guide = (HGridView) findViewById(R.id.hv_driving_guide);
        DrivingGuideAdapter  adapter = new DrivingGuideAdapter(this);
        mhv_driving_guide.setAdapter(adapter);
    }
    private void setListener() {
        mhv_driving_guide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch assigns a title and a path segment for one position from 0 to 15, so
                // the mapping relies on the grid's cells being in this same order. A position
                // outside that range matches no branch, and the tap does nothing.
                if (position == 0) {
                    title = "交通事故";
                    urls = "traffic_accident";
                    web_url(title, urls);
                }
                if (position == 1) {
                    title = "轮胎";
                    urls = "tyre";
                    web_url(title, urls);
                }
                if (position == 2) {
                    title = "电瓶没电";
                    urls = "battery";
                    web_url(title, urls);
                }
                if (position == 3) {
                    title = "无法启动";
                    urls = "startup";
                    web_url(title, urls);
                }
                if (position == 4) {
                    title = "钥匙方向盘";
                    urls = "key";
                    web_url(title, urls);
                }
                if (position == 5) {
                    title = "玻璃天窗";
                    urls = "glass";
                    web_url(title, urls);
                }
                if (position == 6) {
                    title = "车门打不开";
                    urls = "cardoor";
                    web_url(title, urls);
                }
                if (position == 7) {
                    title = "油表盘没油";
                    urls = "oildial";
                    web_url(title, urls);
                }
                if (position == 8) {
                    title = "水温高";
                    urls = "water_temperature";
                    web_url(title, urls);
                }
                if (position == 9) {
                    title = "刹车问题";
                    urls = "brake";
                    web_url(title, urls);
                }
                if (position == 10) {
                    title = "挂挡";
                    urls = "guadang";
                    web_url(title, urls);
                }
                if (position == 11) {
                    title = "漏油滴液";
                    urls = "louyou";
                    web_url(title, urls);
                }
                if (position == 12) {
                    title = "冒烟自燃";
                    urls = "maoyan";
                    web_url(title, urls);
                }
                if (position == 13) {
                    title = "皮带断裂";
                    urls = "pidai";
                    web_url(title, urls);
                }
                if (position == 14) {
                    title = "助力失效";
                    urls = "zhuli";
                    web_url(title, urls);
                }
                if (position == 15) {
                    title = "牵引与拖车";
                    urls = "qianyin";
                    web_url(title, urls);
                }
            }
        });
    }

    /**
     * Builds the page address by appending the segment to a fixed base path. For example, position
     * 2 gives the base path followed by "battery". It also passes the title and a constant id of
     * "1" to WebableActivity.
     */
    private void web_url(String title, String url) {
        Intent i = new Intent(this, WebableActivity.class);
        i.putExtra("intent_url", "http://www.carservice.example/app.php/I_che_app_driving_assistant/" + url);
        i.putExtra("title", title);
        i.putExtra("id", "1");
        startActivity(i);
    }
}
