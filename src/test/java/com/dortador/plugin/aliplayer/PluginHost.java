package com.dortador.plugin.aliplayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host's part, for the tests and the example: a page on Robolectric's application that keeps
 * each event it gets, and creates components as the plug-in descriptor, package.json, names them.
 */
public class PluginHost extends WXSDKInstance {

	/**
	 * Each event in order: its type and its data.
	 */
	public final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();

	public PluginHost() {
		super(RuntimeEnvironment.getApplication());
	}

	@Override
	public void fireEvent(String ref, String type, Map<String, Object> data) {
		super.fireEvent(ref, type, data);
		events.add(Map.entry(type, data));
	}

	public WXComponent<?> create(String name) throws Exception {
		JSONObject descriptor = JSON.parseObject(new String(Files.readAllBytes(Paths.get("package.json")), StandardCharsets.UTF_8));
		for (Object plugin : descriptor.getJSONObject("_dp_nativeplugin").getJSONObject("android").getJSONArray("plugins")) {
			JSONObject entry = (JSONObject) plugin;
			if ("component".equals(entry.getString("type")) && name.equals(entry.getString("name"))) {
				WXComponent<?> component = (WXComponent<?>) Class.forName(entry.getString("class"))
						.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
						.newInstance(this, null, new BasicComponentData("1", name, null));
				component.createView();
				return component;
			}
		}
		throw new IllegalArgumentException("no component " + name + " in package.json");
	}

}
