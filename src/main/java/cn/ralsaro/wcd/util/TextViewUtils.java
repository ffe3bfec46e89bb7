/*
 * True for null or zero-length text; text of spaces alone counts as not empty.
 */
package cn.ralsaro.wcd.util;

public class TextViewUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
