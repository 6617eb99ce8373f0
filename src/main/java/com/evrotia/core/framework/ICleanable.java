package com.evrotia.core.framework;

/**
 * 可清理的对象<br>
 * 
 * 类描述：释放对象所持有的资源<br>
 */
public interface ICleanable {
	/**
	 * 
	 * 描述：清理并释放资源
	 */
	void cleanup();
}
