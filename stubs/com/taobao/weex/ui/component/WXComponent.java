// Stand-in for the Weex host of uni-app: the base of a native component. The host creates the
// component, calls createView() for its host view, sets attributes through updateProperties,
// calls the lifecycle hooks and hands each fired event to the page.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.utils.WXReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class WXComponent<T extends View> {

	private final WXSDKInstance instance;

	private final BasicComponentData data;

	private T host;

	public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData data) {
		this(instance, parent, data);
	}

	public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
		this.instance = instance;
		this.data = data;
	}

	protected abstract T initComponentHostView(Context context);

	public void createView() {
		host = initComponentHostView(getContext());
	}

	public T getHostView() {
		return host;
	}

	public Context getContext() {
		return instance.getContext();
	}

	public WXSDKInstance getInstance() {
		return instance;
	}

	public String getRef() {
		return data.mRef;
	}

	public void onActivityResume() {
	}

	public void onActivityPause() {
	}

	public void onActivityDestroy() {
	}

	public void destroy() {
		host = null;
	}

	public void fireEvent(String type, Map<String, Object> params) {
		instance.fireEvent(getRef(), type, params);
	}

	/**
	 * Calls, for each attribute, the method annotated with its name; an unknown name is skipped.
	 */
	public void updateProperties(Map<String, Object> props) {
		for (Map.Entry<String, Object> prop : props.entrySet()) {
			for (Method method : getClass().getMethods()) {
				WXComponentProp annotation = method.getAnnotation(WXComponentProp.class);
				if (annotation != null && annotation.name().equals(prop.getKey())) {
					try {
						method.invoke(this, WXReflectionUtils.parseArgument(method.getGenericParameterTypes()[0], prop.getValue()));
					} catch (IllegalAccessException | InvocationTargetException e) {
						throw new IllegalStateException("set " + prop.getKey() + " failed", e);
					}
				}
			}
		}
	}

}
