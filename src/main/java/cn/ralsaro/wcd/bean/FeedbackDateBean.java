/*
 * Declares an empty class with no fields or methods of its own.
 */
package cn.ralsaro.wcd.bean;

public class FeedbackDateBean {
}
