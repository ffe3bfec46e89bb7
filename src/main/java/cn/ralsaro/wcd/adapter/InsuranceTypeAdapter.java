/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package cn.ralsaro.wcd.adapter;

public class InsuranceTypeAdapter {}
