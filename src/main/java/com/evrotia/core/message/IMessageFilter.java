package com.evrotia.core.message;

import java.util.List;

/**
 * 消息过滤器<br>
 * 
 * 类描述：广播消息派发给接收者之前先经过过滤器<br>
 */
public interface IMessageFilter {
	/**
	 * 
	 * 描述：查看将要派发的消息
	 * 
	 * @param sender
	 *            消息发送者
	 * @param scrType
	 *            消息来源接口id
	 * @param type
	 *            消息类型值
	 * @param code
	 *            事件
	 * @param data
	 *            数据
	 * @param extras
	 *            额外值
	 * @return 返回值未被使用
	 */
	boolean handleMessage(Object sender, int scrType, int type, int code, Object data,
			List<? extends Object> extras);
}
