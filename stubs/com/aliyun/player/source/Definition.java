// Stand-in for Aliyun's player SDK: the definitions a vid can be asked for.
package com.aliyun.player.source;

public enum Definition {

	DEFINITION_SQ("SQ"), DEFINITION_HQ("HQ"), DEFINITION_FD("FD"), DEFINITION_LD("LD"), DEFINITION_SD("SD"),
	DEFINITION_HD("HD"), DEFINITION_OD("OD"), DEFINITION_2K("2K"), DEFINITION_4K("4K");

	private final String name;

	Definition(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
