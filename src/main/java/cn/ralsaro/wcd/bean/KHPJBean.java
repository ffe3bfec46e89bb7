/*
 * Declares an empty class with no fields, methods or state.
 */
package cn.ralsaro.wcd.bean;

public class KHPJBean {}
