/*
 * Reads a JSON page file, named by the page property or else the sample page, has PluginHost
 * create the component it names and applies its attrs, then runs each step in order: a step with
 * attrs updates properties, any other calls the named method with the step's args. Each callback
 * result prints as the method name, an arrow and the data as JSON.
 */
package com.dortador.plugin.aliplayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXReflectionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs a page as the host would, and prints each event and callback result in order.
 * <pre>mvn -B -q test -Dtest=AliPlayerExample -Dpage=FILE</pre>
 * A page is {"component": name, "attrs": {...}, "steps": [{"attrs": {...}} or {"method": name, "args": [...]}]}.
 */
@RunWith(RobolectricTestRunner.class)
public class AliPlayerExample {

	@Test
	public void run() throws Exception {
		String file = System.getProperty("page", "src/test/resources/sample-page.json");
		JSONObject page = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		WXComponent<?> component = new PluginHost().create(page.getString("component"));
		component.updateProperties(page.getJSONObject("attrs"));
		for (Object item : page.getJSONArray("steps")) {
			JSONObject step = (JSONObject) item;
			// A step that holds attrs is only an update, even if it also names a method.
			if (step.containsKey("attrs")) {
				component.updateProperties(step.getJSONObject("attrs"));
			} else {
				call(component, step.getString("method"), step.getJSONArray("args"));
			}
		}
	}

	private static void call(Object component, String name, JSONArray args) throws Exception {
		// Overloads are not told apart: the first method of that name that getMethods yields is
		// invoked.
		for (Method method : component.getClass().getMethods()) {
			if (method.getName().equals(name)) {
				Type[] types = method.getGenericParameterTypes();
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					if (types[i] == JSCallback.class) {
						values[i] = (JSCallback) data -> System.out.println(name + " -> " + JSON.toJSONString(data));
					} else {
						// An arg past the end of args, or with no args at all, is parsed as null;
						// for example, seekTo with args [5000] gets null for its mode.
						values[i] = WXReflectionUtils.parseArgument(types[i], args != null && i < args.size() ? args.get(i) : null);
					}
				}
				method.invoke(component, values);
				return;
			}
		}
		throw new NoSuchMethodException(name);
	}

}
