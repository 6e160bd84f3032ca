// Stand-in for Aliyun's player SDK: the extra settings of a vid source, kept as one JSON object.
package com.aliyun.player;

import com.alibaba.fastjson.JSONObject;

public class VidPlayerConfigGen {

	public enum EncryptType { Unencrypted, AliyunVoDEncryption, HLSEncryption }

	private final JSONObject config = new JSONObject();

	public void setPreviewTime(int previewTime) {
		config.put("PreviewTime", previewTime);
	}

	public void setEncryptType(EncryptType encryptType) {
		config.put("EncryptType", encryptType.name());
	}

	public void setMtsHlsUriToken(String token) {
		config.put("MtsHlsUriToken", token);
	}

	public void addPlayerConfig(String key, String value) {
		config.put(key, value);
	}

	public String genConfig() {
		return config.toJSONString();
	}

}
