package com.evrotia.core.message;

import java.util.List;

/**
 * 消息接收者<br>
 * 
 * 类描述：按id或消息类型注册到MessageManager，接收派发的消息<br>
 */
public interface IMessageHandler {
	/**
	 * 
	 * 描述：接收者的id，按id注册和查找时使用
	 */
	int getId();

	/**
	 * 
	 * 描述：接收消息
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
	 * @return 处理了消息返回true
	 */
	boolean handleMessage(Object sender, int scrType, int type, int code, Object data,
			List<? extends Object> extras);
}
