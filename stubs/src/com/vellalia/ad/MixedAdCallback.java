/*
 * Stand-in for the ad SDK's callback (the ad service is not rebuilt here).
 */
package com.vellalia.ad;

public interface MixedAdCallback {
	void playFinished();

	void playFaild(String result);
}
