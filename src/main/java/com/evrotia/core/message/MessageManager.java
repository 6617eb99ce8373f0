package com.evrotia.core.message;

import android.os.Handler;
import android.os.Message;

import com.evrotia.core.framework.ICleanable;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理类<br>
 * 
 * 类描述： 用于管理消息，当派发消息时，包括按照id顺序发送给特定接收者或群发到一组与消息类型相关联的接收者<br>
 */
public class MessageManager implements ICleanable {

	/* 无指定目标对象 */
	public static final int BASE_MSG_ID = -1;

	/**
	 * Only the broadcast paths use this filter. send, post and sendHandler never consult it.
	 */
	private IMessageFilter filter = null;

	/**
	 * Once cleanup sets this, it is never cleared. From then on every public method returns early,
	 * either doing nothing or returning false.
	 */
	private boolean released = false;

	/* 同步消息发送 */
	private static final int SYNC_SEND = 0;
	/* 异步消息发送, 放入消息队列中，待线程循环发送 */
	private static final int ASYNC_SEND = 1;
	/* 同步调用消息接收，调用handler */
	private static final int SYNC_CALL = 2;

	/** 执行同步消息和异步消息的消息接收工作 */
	private Handler dispatchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages still queued on the handler when cleanup runs are dropped here instead of
			// being delivered.
			if (released) {
				return;
			}
			// Both queued kinds go through the same dispatch. The what value only records which
			// path queued the message, and any other value is ignored.
			switch (msg.what) {
			case SYNC_SEND:
				// TODO handler消息来源判断？
				dispatch((MessageEntry) msg.obj);
				break;
			case ASYNC_SEND:
				dispatch((MessageEntry) msg.obj);
				break;
			default:
				break;
			}
		}
	};
	/* 消息接收的注册类 */
	private HandlerRegistry registry;
	/* 异步消息发送线程 */
	private AsyncSendThread sendThread;

	/**
	 * Field initialisers run before this body, so dispatchHandler is bound to the looper of the
	 * thread that constructs the manager. That thread must have a looper. The send thread starts
	 * here, so post calls can queue work straight away.
	 */
	public MessageManager() {
		registry = new HandlerRegistry();
		sendThread = new AsyncSendThread();
		sendThread.setName("AsyncMessageSendThread");
		sendThread.start();
	}

	/**
	 * 
	 * 描述：设置消息恒源过滤器
	 * 
	 * @param f
	 *            消息过滤器
	 */
	public void setFilter(IMessageFilter f) {
		filter = f;
	}

	/**
	 * 
	 * 描述：在消息派发中执行的语句，接收消息
	 * 
	 * @param entry
	 */
	static void dispatch(MessageEntry entry) {
		// Static because the send thread calls it too. The filter sees the message before any
		// handler does. Null handlers are skipped, which lets post and sendHandler queue a lookup
		// result that may be null.
		if (entry == null) {
			return;
		}
		if (entry.filter != null) {
			entry.filter.handleMessage(entry.sender, entry.sendMode, entry.msgType, entry.code,
					entry.data, entry.extras);
		}
		List<IMessageHandler> list = entry.handlers;
		if (list == null) {
			return;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			IMessageHandler target = list.get(i);
			if (target == null) {
				continue;
			}
			target.handleMessage(entry.sender, entry.sendMode, entry.msgType, entry.code,
					entry.data, entry.extras);
		}
	}

	/**
	 * 
	 * 描述：同步发送消息，直接调用对应的handler接收消息
	 * 
	 * @param sender
	 *            消息发送者
	 * @param scrType
	 *            消息来源接口id
	 * @param id
	 *            和type对应的id，由type指定
	 * @param type
	 *            消息类型值
	 * @param code
	 *            事件
	 * @param data
	 *            数据
	 * @param extras
	 *            额外值
	 * @return 如果通过对应的handler成功执行返回true,否则返回false
	 */
	public boolean send(Object sender, int scrType, int id, int type, int code, Object data,
			List<? extends Object> extras) {
		/* 释放状态 */
		if (released) {
			return false;
		}
		// The id table is tried first, then the handlers registered under type. If neither
		// matches, nothing is delivered and false is returned.
		IMessageHandler target = registry.findHandler(type, id);
		if (target == null) {
			return false;
		}

		return target.handleMessage(sender, scrType, type, code, data, extras);
	}

	/**
	 * Same as the full send with scrType 0.
	 */
	public boolean send(Object sender, int id, int type, int code, Object data,
			List<? extends Object> extras) {
		return send(sender, 0, id, type, code, data, extras);
	}

	/**
	 * 
	 * 描述：post消息，消息将会放在队列中到线程中执行
	 * 
	 * @param sender
	 *            消息发送者
	 * @param id
	 *            和type对应的id，由type指定
	 * @param type
	 *            消息类型值
	 * @param code
	 *            事件
	 * @param data
	 *            数据
	 * @param extras
	 *            额外值
	 */
	public void post(Object sender, int id, int type, int code, Object data,
			List<? extends Object> extras) {
		if (released) {
			return;
		}
		// A null target is still queued. dispatch skips it, so the call then delivers nothing.
		IMessageHandler target = registry.findHandler(type, id);
		List<IMessageHandler> handlers = new ArrayList<IMessageHandler>();
		handlers.add(target);
		MessageEntry entry = new MessageEntry(sender, ASYNC_SEND, handlers, type, code, data,
				extras);
		// Delivery happens later on the send thread, not on the caller's thread.
		sendThread.enqueue(entry);
	}

	/**
	 * 
	 * 描述：获取一定类型的handler进行同步消息的发送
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
	 */
	public void sendBroadcast(Object sender, int scrType, int type, int code, Object data,
			List<? extends Object> extras) {
		if (released) {
			return;
		}

		// The filter runs even when no handler is registered for the type.
		if (filter != null) {
			filter.handleMessage(sender, scrType, type, code, data, extras);
		}

		// getHandlers always returns a fresh, non-null list: the type's handlers first, then every
		// id-registered handler. So id-registered handlers receive every broadcast type.
		List<IMessageHandler> list = registry.getHandlers(type);
		if (list == null) {
			return;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			list.get(i).handleMessage(sender, scrType, type, code, data, extras);
		}
	}

	/**
	 * Equivalent to the scrType overload with scrType 0.
	 */
	public void sendBroadcast(Object sender, int type, int code, Object data,
			List<? extends Object> extras) {
		if (released) {
			return;
		}
		sendBroadcast(sender, 0, type, code, data, extras);
	}

	/**
	 * 
	 * 描述：获取一定类型的handler进行同步消息的发送
	 * 
	 * @param sender
	 *            消息发送者
	 * @param scrType
	 *            消息来源接口类型
	 * @param type
	 *            消息类型值
	 * @param code
	 *            事件
	 * @param object
	 *            数据
	 * @param extras
	 *            额外值
	 */
	public void sendBroadcast(Object sender, int scrType, int type, int code, Object object,
			List<? extends Object> extras, int[] ids) {
		if (released) {
			return;
		}

		if (filter != null) {
			filter.handleMessage(sender, scrType, type, code, object, extras);
		}

		/* 此处获取到的handlers是一份全新的list并不破坏原有的注册表结构 */
		List<IMessageHandler> handlers = registry.getOrderedHandlers(type, ids);
		if (handlers == null) {
			return;
		}
		// Handlers whose ids appear in ids are called first, in the order ids lists them.
		int size = handlers.size();
		for (int i = 0; i < size; i++) {
			handlers.get(i).handleMessage(sender, scrType, type, code, object, extras);
		}
	}

	/**
	 * 
	 * 描述：获取将要进行消息接收的handler放到dispatchHandler中去执行消息传递
	 * 
	 * @param sender
	 *            消息发送者
	 * @param id
	 *            将要接收消息的handler对应的id
	 * @param type
	 *            消息类型值
	 * @param code
	 *            事件
	 * @param data
	 *            数据
	 * @param extras
	 *            额外值
	 */
	public void sendHandler(Object sender, int id, int type, int code, Object data,
			List<? extends Object> extras) {

		if (released) {
			return;
		}
		// The message runs on dispatchHandler's looper thread without the filter. It is queued
		// under SYNC_SEND, which handleMessage routes to dispatch like ASYNC_SEND.
		IMessageHandler target = registry.findHandler(type, id);
		List<IMessageHandler> handlers = new ArrayList<IMessageHandler>();
		handlers.add(target);
		MessageEntry entry = new MessageEntry(sender, SYNC_CALL, handlers, type, code, data,
				extras);
		Message msg = dispatchHandler.obtainMessage(SYNC_SEND, entry);
		msg.sendToTarget();
	}

	/**
	 * 
	 * 描述：获取一定类型的handler放到dispatchHandler中进行消息接收
	 * 
	 * @param sender
	 *            消息发送者
	 * @param type
	 *            消息类型值
	 * @param code
	 *            事件
	 * @param data
	 *            数据
	 * @param extras
	 *            额外值
	 */
	public void sendBroadcastHandler(Object sender, int type, int code, Object data,
			List<? extends Object> extras) {

		if (released) {
			return;
		}
		// The handler list is captured now. Handlers registered before the message is handled do
		// not receive it.
		List<IMessageHandler> list = registry.getHandlers(type);
		MessageEntry entry = new MessageEntry(sender, SYNC_CALL, list, type, code, data, extras);
		entry.filter = filter;
		Message msg = dispatchHandler.obtainMessage(ASYNC_SEND, entry);
		msg.sendToTarget();
	}

	/**
	 * 
	 * 描述：获取到一定类型的handler将要post发送消息，这是一个broadcast类型的发送
	 * 
	 * @param sender
	 *            消息发送者
	 * @param type
	 *            消息类型值
	 * @param code
	 *            事件
	 * @param data
	 *            数据
	 * @param extras
	 *            额外值
	 */
	public void postBroadcast(Object sender, int type, int code, Object data,
			List<? extends Object> extras) {

		if (released) {
			return;
		}

		List<IMessageHandler> list = registry.getHandlers(type);
		MessageEntry entry = new MessageEntry(sender, ASYNC_SEND, list, type, code, data, extras);
		entry.filter = filter;
		// Runs later on the send thread, using the handler list captured above.
		sendThread.enqueue(entry);
	}

	/**
	 * 
	 * 描述：获取一定类型的handler进行异步发送消息的发送
	 * 
	 * @param sender
	 *            消息发送者
	 * @param type
	 *            消息类型值
	 * @param code
	 *            事件
	 * @param data
	 *            数据
	 * @param extras
	 *            额外值
	 * @param ids
	 *            更有指向性的发出消息的handler
	 */
	public void postBroadcast(Object sender, int type, int code, Object data,
			List<? extends Object> extras, int[] ids) {
		if (released) {
			return;
		}

		List<IMessageHandler> list = registry.getOrderedHandlers(type, ids);
		MessageEntry entry = new MessageEntry(sender, ASYNC_SEND, list, type, code, data, extras);
		entry.filter = filter;
		sendThread.enqueue(entry);
	}

	/**
	 * 
	 * 描述：暂未实现，不做任何处理
	 * 
	 * @param sender
	 *            消息发送者
	 * @param runnable
	 *            消息对应的r对象
	 * @param reset
	 *            未使用
	 */
	public void postRunnable(Object sender, Runnable runnable, boolean reset) {
		// Does nothing in either state.
		if (released) {
		}
	}

	/**
	 * 
	 * 描述：仅在ui线程(主线程)中执行runnable的r方法
	 * 
	 * @param sender
	 *            消息发送者
	 * @param runnable
	 *            消息对应的r对象
	 * @param reset
	 *            为true时插入到消息队列的最前面
	 */
	public void postUiRunnable(Object sender, Runnable runnable, boolean reset) {
		if (released) {
			return;
		}
		// With reset, the runnable goes ahead of all pending messages on the handler's queue,
		// including queued broadcasts.
		if (reset) {
			dispatchHandler.postAtFrontOfQueue(runnable);
		} else {
			dispatchHandler.post(runnable);
		}
	}

	/**
	 * 
	 * 描述：注册消息
	 * 
	 * @param handler
	 *            消息接收者
	 * @return boolean 注册成功返回true
	 */
	public boolean registMsgHandler(IMessageHandler handler) {
		if (released) {
			return false;
		}
		return registry.register(handler);
	}

	/**
	 * 
	 * 描述：注册消息
	 * 
	 * @param handler
	 *            消息接收者
	 * @param type
	 *            消息来源接口实现者的类型
	 * @return boolean 根据注册表查验是否注册成功，返回true代表已经注册
	 */
	public boolean registMsgHandler(IMessageHandler handler, int type) {
		// Types at or below BASE_MSG_ID are reserved for registration by handler id, which the
		// one-argument overload performs.
		if (released || type <= BASE_MSG_ID) {
			return false;
		}

		return registry.register(handler, type);
	}

	/**
	 * 
	 * 描述：反注册
	 * 
	 * @param handler
	 *            消息接收者
	 * @param type
	 *            消息类型
	 * @return boolean 成功返回true
	 */
	public boolean unRegistMsgHandler(IMessageHandler handler, int type) {
		if (released) {
			return false;
		}

		return registry.unregister(handler, type);
	}

	/**
	 * Removes the id-table entry keyed by handler.getId().
	 */
	public boolean unRegistMsgHandler(IMessageHandler handler) {
		if (released) {
			return false;
		}
		return registry.unregister(handler);
	}

	@Override
	public void cleanup() {
		// Set before the registry is dropped, so later calls stop at their released check instead
		// of reaching a null registry.
		released = true;

		if (registry != null) {
			registry.cleanup();
			registry = null;
		}

		if (sendThread != null) {
			sendThread.interrupt();
			sendThread = null;
		}

	}
}
