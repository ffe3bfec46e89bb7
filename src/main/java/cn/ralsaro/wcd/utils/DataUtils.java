/*
 * Holds the body-part catalogue as a literal JSON string, and GsonToBean parses any JSON into a
 * given class with a fresh Gson. The data string is public, static and not final, so any code can
 * replace the catalogue that later parses read.
 */
package cn.ralsaro.wcd.utils;

import com.google.gson.Gson;

/**
 * The local catalogue of body parts for sheet-metal and paint work, grouped by the part of the
 * car, as JSON in the shape of GoodsListBean.
 */
public class DataUtils {

    /**
     * Six groups, with 6, 6, 6, 5, 3 and 4 parts, so 30 parts in all. The keys data,
     * goodscatrgory, name and goodsitem must match GoodsListBean's fields as spelled here, or Gson
     * leaves those fields null.
     */
    public static String data = "{\"data\":["
            + "{\"goodscatrgory\":{\"name\":\"前部\",\"goodsitem\":[{\"name\":\"前保险杠\"},{\"name\":\"前机盖\"},{\"name\":\"前中网\"},{\"name\":\"左前大灯\"},{\"name\":\"右前大灯\"},{\"name\":\"前挡风玻璃\"}]}},"
            + "{\"goodscatrgory\":{\"name\":\"左侧\",\"goodsitem\":[{\"name\":\"左前翼子板\"},{\"name\":\"左前门\"},{\"name\":\"左后门\"},{\"name\":\"左后视镜\"},{\"name\":\"左侧裙边\"},{\"name\":\"左后翼子板\"}]}},"
            + "{\"goodscatrgory\":{\"name\":\"右侧\",\"goodsitem\":[{\"name\":\"右前翼子板\"},{\"name\":\"右前门\"},{\"name\":\"右后门\"},{\"name\":\"右后视镜\"},{\"name\":\"右侧裙边\"},{\"name\":\"右后翼子板\"}]}},"
            + "{\"goodscatrgory\":{\"name\":\"后部\",\"goodsitem\":[{\"name\":\"后保险杠\"},{\"name\":\"后备箱盖\"},{\"name\":\"左尾灯\"},{\"name\":\"右尾灯\"},{\"name\":\"后挡风玻璃\"}]}},"
            + "{\"goodscatrgory\":{\"name\":\"顶部\",\"goodsitem\":[{\"name\":\"车顶\"},{\"name\":\"天窗\"},{\"name\":\"行李架\"}]}},"
            + "{\"goodscatrgory\":{\"name\":\"轮毂\",\"goodsitem\":[{\"name\":\"左前轮毂\"},{\"name\":\"右前轮毂\"},{\"name\":\"左后轮毂\"},{\"name\":\"右后轮毂\"}]}}"
            + "]}";

    /**
     * A null string gives null; malformed JSON makes Gson throw, and nothing here catches it.
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
