// Stand-in for the Weex host of uni-app: one page. With no script engine here, each event the
// page's script would get is printed as one line, its type and its data as JSON.
package com.taobao.weex;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class WXSDKInstance {

	private final Context context;

	public WXSDKInstance(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void fireEvent(String ref, String type, Map<String, Object> data) {
		System.out.println(type + " " + JSON.toJSONString(data));
	}

}
