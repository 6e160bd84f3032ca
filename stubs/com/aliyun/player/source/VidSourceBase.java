// Stand-in for Aliyun's player SDK: what every source of a vid or media id has.
package com.aliyun.player.source;

import com.aliyun.player.VidPlayerConfigGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Quality, forceQuality and the play config are stored without getters here, unlike the SDK base
 * class.
 */
public abstract class VidSourceBase extends SourceBase {

	private String quality;

	private boolean forceQuality;

	private List<MediaFormat> formats = new ArrayList<>();

	private List<Definition> definitions = new ArrayList<>();

	private VidPlayerConfigGen playConfig;

	private String region;

	public void setQuality(String quality, boolean forceQuality) {
		this.quality = quality;
		this.forceQuality = forceQuality;
	}

	public List<MediaFormat> getFormats() {
		return formats;
	}

	public void setFormats(List<MediaFormat> formats) {
		this.formats = formats;
	}

	public List<Definition> getDefinition() {
		return definitions;
	}

	public void setDefinition(List<Definition> definitions) {
		this.definitions = definitions;
	}

	public void setPlayConfig(VidPlayerConfigGen playConfig) {
		this.playConfig = playConfig;
	}

	public void setRegion(String region) {
		this.region = region;
	}

}
