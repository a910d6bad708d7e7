/*
 * Declares two native methods, so the native library that provides them must be loaded before
 * either is called.
 */
package com.ralnevo.shanzhuan.controller;

public class DataProvider {
	public native String getNum(String tId, String tIdSuffix, String step);
	public native String getSign(String imei, String key, String time, String tid);
}
