package com.evrotia.core.message;

import java.util.List;

/**
 * 消息实体类，包装消息<br>
 * 
 * 类描述：具体的消息的形式<br>
 */
class MessageEntry {
	/* 发送方式 */
	int type;

	Object sender;

	int id; // 和type对应的id，由type指定

	int code;

	Object data;

	List<? extends Object> extras;

	IMessageFilter filter;

	List<IMessageHandler> handlers;

	/**
	 * Every caller passes the message type as id and the send mode as tp. dispatch forwards them
	 * in that order.
	 */
	public MessageEntry(Object sd, int tp, List<IMessageHandler> list, int id, int cd, Object ob,
			List<? extends Object> ex) {
		sender = sd;
		type = tp;
		handlers = list;
		this.id = id;
		code = cd;
		data = ob;
		extras = ex;
	}
}
