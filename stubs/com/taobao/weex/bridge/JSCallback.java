// Stand-in for the Weex host of uni-app: hands a method's result back to the page's script.
package com.taobao.weex.bridge;

public interface JSCallback {

	void invoke(Object data);

}
