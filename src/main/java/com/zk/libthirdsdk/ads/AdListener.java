/*
 * Callbacks through which an ad reports show, click, load, close and failure.
 */
package com.zk.libthirdsdk.ads;

public interface AdListener {

	public void onAdShow();

	public void onAdClicked();

	public void onAdLoaded();

	public void onAdClosed();

	public void onError(String reason);
}
