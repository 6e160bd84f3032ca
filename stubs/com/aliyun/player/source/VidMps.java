// Stand-in for Aliyun's player SDK: a media of the media processing service, with its auth info.
package com.aliyun.player.source;

/**
 * Most fields here have only setters, while the SDK's VidMps also has getters for them.
 */
public class VidMps extends VidSourceBase {

	private String mediaId;

	private String accessKeyId;

	private String accessKeySecret;

	private String securityToken;

	private String authInfo;

	private String playDomain;

	private String hlsUriToken;

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setAccessKeyId(String accessKeyId) {
		this.accessKeyId = accessKeyId;
	}

	public void setAccessKeySecret(String accessKeySecret) {
		this.accessKeySecret = accessKeySecret;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	public String getAuthInfo() {
		return authInfo;
	}

	public void setAuthInfo(String authInfo) {
		this.authInfo = authInfo;
	}

	public void setPlayDomain(String playDomain) {
		this.playDomain = playDomain;
	}

	public void setHlsUriToken(String hlsUriToken) {
		this.hlsUriToken = hlsUriToken;
	}

}
