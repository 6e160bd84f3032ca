// Stand-in for Aliyun's player SDK: a vid played with a play auth.
package com.aliyun.player.source;

public class VidAuth extends VidSourceBase {

	private String vid;

	private String playAuth;

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getPlayAuth() {
		return playAuth;
	}

	public void setPlayAuth(String playAuth) {
		this.playAuth = playAuth;
	}

}
