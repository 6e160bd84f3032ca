// Stand-in for Aliyun's player SDK: a vid played with STS credentials.
package com.aliyun.player.source;

public class VidSts extends VidSourceBase {

	private String vid;

	private String accessKeyId;

	private String accessKeySecret;

	private String securityToken;

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getAccessKeyId() {
		return accessKeyId;
	}

	public void setAccessKeyId(String accessKeyId) {
		this.accessKeyId = accessKeyId;
	}

	public String getAccessKeySecret() {
		return accessKeySecret;
	}

	public void setAccessKeySecret(String accessKeySecret) {
		this.accessKeySecret = accessKeySecret;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	/**
	 * Takes the credentials, region and formats that a list player was handed.
	 */
	public void setStsInfo(StsInfo sts) {
		setAccessKeyId(sts.accessKeyId);
		setAccessKeySecret(sts.accessKeySecret);
		setSecurityToken(sts.securityToken);
		setRegion(sts.region);
		if (sts.formats != null) {
			setFormats(sts.formats);
		}
	}

}
