/*
 * Treats null, empty and whitespace-only strings alike as empty.
 */
package cn.ralsaro.wcd.common.tool;

public class TextUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
