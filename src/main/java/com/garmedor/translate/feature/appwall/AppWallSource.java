/*
 * Holds two source-name strings; ReportUtils compares a source against appnextSource.
 */
package com.garmedor.translate.feature.appwall;

public class AppWallSource {
	public static String h5Source = "h5";
	public static String appnextSource = "appnext";
}
