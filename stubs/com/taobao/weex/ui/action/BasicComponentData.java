// Stand-in for the Weex host of uni-app: what the host knows of a component before creating it.
package com.taobao.weex.ui.action;

public class BasicComponentData {

	public final String mRef;

	public BasicComponentData(String ref, String componentType, String parentRef) {
		this.mRef = ref;
	}

}
