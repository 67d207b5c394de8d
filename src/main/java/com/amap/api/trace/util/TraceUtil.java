/*
 * Static helpers for the trace module: convert m/s to km/h truncated to three decimals, lazily
 * build and cache one SDKInfo, and send messages to the Android log or LogUtil.
 */
package com.amap.api.trace.util;

import android.util.Log;

import com.amap.api.trace.TraceConfig;
import com.amap.sctx.utils.ContextUtil;

import unnamed.LogUtil;
import unnamed.SDKInfo;

public class TraceUtil {
	private static final String LOG_CLASSNAME = "TraceUtil";

	private static SDKInfo sdkInfo;

	/**
	 * 米/秒转换为千米/小时，保留3位小数
	 * 
	 * @param speedMS
	 *            double
	 * @return double
	 */
	public static double formatSpeedKM(double speedMS) {
		double speedKMh = speedMS * 3.6;
		return formatDoubleKeep3Point(speedKMh);
	}

	/**
	 * 保留3位小数转换
	 * 
	 * @param d
	 *            double
	 * @return double
	 */
	public static double formatDoubleKeep3Point(double d) {
		// Truncates toward zero rather than rounding: 1.23456 gives 1234/1000 = 1.234.
		return (long) (d * 1000) / (double) 1000;
	}

	public static SDKInfo getSDKInfo() {
		try {
			if (sdkInfo == null) {
				SDKInfo.Builder builder = new SDKInfo.Builder(
						"Trace", "1.0.0",
						"AMAP_Location_Trace_SDK_Android 1.0.0");
				builder.setPackages(TraceConst.PACKAGES.clone());
				builder.setVersion("1.0.0");
				sdkInfo = builder.build();
			}
		} catch (Throwable ignored) {
		}
		// Null if building threw; a later call retries.
		return sdkInfo;
	}

	public static void printLog(int type, String log) {
		// Type 0 logs at info level, any other value as error.
		if(type==0){
			Log.i(TraceConfig.LOG_TAG, log);
		}
		else{
			Log.e(TraceConfig.LOG_TAG, log);
		}
	}

	public static void reportLog(String clz, String methodName) {
		try {
			// Any failure is swallowed so callers never see an exception.
			LogUtil.addLog(ContextUtil.getContext(), methodName, clz);
		} catch (Throwable ignored) {

		}
	}

}
