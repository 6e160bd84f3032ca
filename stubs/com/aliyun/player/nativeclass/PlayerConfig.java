// Stand-in for Aliyun's player SDK: the player's network and buffer settings.
package com.aliyun.player.nativeclass;

public class PlayerConfig {

	public int mMaxBufferDuration;

	public int mHighBufferDuration;

	public int mStartBufferDuration;

	public int mNetworkTimeout;

	public int mNetworkRetryCount;

	public int mMaxDelayTime;

	public int mMaxProbeSize;

	public boolean mClearFrameWhenStop;

	public boolean mEnableSEI;

	public boolean mEnableVideoTunnelRender;

	public String mHttpProxy;

	public String mReferrer;

	public String mUserAgent;

	private String[] customHeaders;

	public void setCustomHeaders(String[] customHeaders) {
		this.customHeaders = customHeaders;
	}

	public String[] getCustomHeaders() {
		return customHeaders;
	}

}
