/*
 * Stand-in for com.amap.api.services.help.Inputtips of the AMap search SDK (the served SDK needs the
 * map company's servers): matches the typed text against the names and addresses of a small list
 * of places, and delivers the matches on the main thread with the code 1000, like the real client.
 * Own code, written from the app's callers.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    /** city, name, district, address, longitude, latitude */
    private static final String[][] PLACES = {
            {"广州", "广州塔", "广东省广州市海珠区", "阅江西路222号", "113.324520", "23.106520"},
            {"广州", "广州火车站", "广东省广州市越秀区", "环市西路159号", "113.257940", "23.149320"},
            {"广州", "广州东站", "广东省广州市天河区", "林和中路", "113.325020", "23.150470"},
            {"广州", "广州南站", "广东省广州市番禺区", "石壁街道南站北路", "113.269030", "22.988570"},
            {"广州", "广州白云国际机场", "广东省广州市白云区", "机场路", "113.298790", "23.392440"},
            {"广州", "天河城", "广东省广州市天河区", "天河路208号", "113.329120", "23.136510"},
            {"广州", "北京路步行街", "广东省广州市越秀区", "北京路", "113.269200", "23.124400"},
            {"广州", "珠江新城", "广东省广州市天河区", "花城大道", "113.324500", "23.119600"},
            {"广州", "白云山风景区", "广东省广州市白云区", "广园中路801号", "113.301700", "23.179000"},
            {"广州", "广州市第一人民医院", "广东省广州市越秀区", "盘福路1号", "113.262600", "23.137700"},
            {"北京", "北京首都国际机场", "北京市顺义区", "首都机场路", "116.587100", "40.079900"},
            {"北京", "北京站", "北京市东城区", "毛家湾胡同甲13号", "116.427200", "39.902900"},
            {"北京", "北京西站", "北京市丰台区", "莲花池东路118号", "116.321500", "39.894900"},
            {"北京", "北京儿童医院", "北京市西城区", "南礼士路56号", "116.354561", "39.912433"},
            {"北京", "首都儿科研究所", "北京市朝阳区", "雅宝路2号", "116.434300", "39.917800"},
            {"北京", "天安门广场", "北京市东城区", "东长安街", "116.397500", "39.903400"},
    };

    private final InputtipsQuery query;
    private InputtipsListener listener;

    /**
     * This stub ignores the context.
     */
    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /**
     * Matches the typed text only against the fixed PLACES table and makes no network call, unlike
     * the AMap SDK, which asks its web service; this stub always reports code 1000, even when
     * nothing matches.
     */
    public void requestInputtipsAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<>();
                String keyword = query.getKeyword() == null ? "" : query.getKeyword().trim();
                for (String[] place : PLACES) {
                    boolean inCity = !query.getCityLimit() || query.getCity() == null || place[0].contains(query.getCity()) || query.getCity().contains(place[0]);
                    boolean matches = !keyword.isEmpty() && (place[1].contains(keyword) || place[3].contains(keyword));
                    if (inCity && matches) {
                        tips.add(new Tip(place[1], place[2], place[3],
                                new LatLonPoint(Double.parseDouble(place[5]), Double.parseDouble(place[4]))));
                    }
                }
                if (listener != null) {
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
