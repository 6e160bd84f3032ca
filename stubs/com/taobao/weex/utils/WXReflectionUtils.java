// Stand-in for the Weex host of uni-app: turns a value from a page into a Java parameter's type.
package com.taobao.weex.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

public class WXReflectionUtils {

	/**
	 * A string given to a JSONObject or JSONArray parameter is parsed as JSON; any other value is
	 * cast by fastjson, so a JSON value given to a String parameter arrives as its JSON text.
	 */
	public static Object parseArgument(Type paramClazz, Object value) {
		if (value instanceof String && paramClazz instanceof Class && JSON.class.isAssignableFrom((Class<?>) paramClazz)) {
			return JSON.parse((String) value);
		}
		return TypeUtils.cast(value, paramClazz, ParserConfig.getGlobalInstance());
	}

}
