// Stand-in for Aliyun's player SDK: temporary credentials for the vids of a list.
package com.aliyun.player.source;

import java.util.List;

/**
 * This stub has setters only, while the SDK's StsInfo also has getters.
 */
public class StsInfo {

	String accessKeyId;

	String accessKeySecret;

	String securityToken;

	String region;

	List<MediaFormat> formats;

	public void setAccessKeyId(String accessKeyId) {
		this.accessKeyId = accessKeyId;
	}

	public void setAccessKeySecret(String accessKeySecret) {
		this.accessKeySecret = accessKeySecret;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setFormats(List<MediaFormat> formats) {
		this.formats = formats;
	}

}
