package com.evrotia.core.message;

import java.util.List;

/**
 * 消息实体类，包装消息<br>
 * 
 * 类描述：具体的消息的形式<br>
 */
class MessageEntry {
	/* 发送方式 */
	int sendMode;

	Object sender;

	int msgType; // 消息类型值

	int code;

	Object data;

	List<? extends Object> extras;

	IMessageFilter filter;

	List<IMessageHandler> handlers;

	/**
	 * dispatch hands sendMode to the handlers as scrType and msgType as type.
	 */
	public MessageEntry(Object sender, int sendMode, List<IMessageHandler> handlers, int msgType,
			int code, Object data, List<? extends Object> extras) {
		this.sender = sender;
		this.sendMode = sendMode;
		this.handlers = handlers;
		this.msgType = msgType;
		this.code = code;
		this.data = data;
		this.extras = extras;
	}
}
