/*
 * Turns Android logcat output on or off, depending on which marker files exist in the root of
 * external storage. The first call to getInstance runs the constructor, which checks the markers
 * and sets the static flags. The error and debug methods then return early unless logEnabled is
 * set. When they do log, they write under one fixed head tag and put the optional per-call tag in
 * front of the message.
 */
package com.garmedor.translatelib.config;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DebugLogger {

	/**
	 * Set whenever either the .show or the .log marker exists. When set, it also forces logEnabled
	 * to true.
	 */
	private static boolean fileLogEnabled;
	private static boolean logEnabled;
	private static DebugLogger instance;
	private static final String HEAD_TAG = "GbGlobal-SmarTranIt";

	/**
	 * The flags are static, so each construction checks the markers again and overwrites the
	 * values for every caller. Any Throwable, such as a failure to reach external storage, leaves
	 * logging off.
	 */
	public DebugLogger() {
		try{
			String zkadlogex = Environment.getExternalStorageDirectory().getAbsolutePath()+"/zkadlogex.show";
			File file1 = new File(zkadlogex);
			if (file1.exists()){
				logEnabled = true;
			} else {
				logEnabled = false;
			}
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/tcladlogshow.show");
			File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/tcladlogshow.log");
			if (file.exists()){
				fileLogEnabled = true;
			} else if(file2.exists()){
				fileLogEnabled = true;
			} else {
				fileLogEnabled = logEnabled;
			}
			if(fileLogEnabled && !logEnabled){//log文件打开了的话，就必须打开手机操作日志
				logEnabled = fileLogEnabled;
			}
		} catch(Throwable e){
			logEnabled = false;
		}
	}

	/**
	 * Creates the instance on the first call and returns the same one after that, so the marker
	 * files are checked only once through this path.
	 */
	public static DebugLogger getInstance() {
		if(instance == null) {
			instance = new DebugLogger();
		}
		return instance;
	}

	/**
	 * With tag "Net" and msg "ok" this gives "Net:ok". With a null tag it gives just "ok".
	 */
	private static String buildMessage(String tag, String msg) {
		StringBuilder builder = new StringBuilder();
		if(tag!=null){
			builder.append(tag).append(":");
		}
		builder.append(msg);
		return builder.toString();
	}

	public void error(String msg) {
		error(null, msg);
	}
	
	public void error(String tag,String msg) {
		if(!logEnabled) return;
		Log.e(HEAD_TAG, buildMessage(tag, msg));
	}
	
	public void debug(String msg) {
		debug(null, msg);
	}
	
	public void debug(String tag, String msg) {
		if(!logEnabled) return;
		Log.d(HEAD_TAG, buildMessage(tag, msg));
	}



}
