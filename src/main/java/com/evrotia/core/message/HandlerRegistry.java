/*
 * Keeps message handlers in two maps: one keyed by each handler's own id, and one mapping a
 * message type to a list of handlers in registration order. Single-target lookups try the id map
 * first and fall back to scanning the type's list. Broadcast lookups build a fresh merged list
 * that callers may reorder or iterate without touching the stored lists. Mutating and
 * list-building methods synchronize on the registry, and cleanup clears and drops both maps.
 */
package com.evrotia.core.message;

import com.evrotia.core.framework.ICleanable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息注册表<br>
 * 
 * 类描述：消息注册类<br>
 */
class HandlerRegistry implements ICleanable {
	/* 按照类型值和id值分别注册 */
	private ConcurrentHashMap<Integer, IMessageHandler> handlersById = null;

	private ConcurrentHashMap<Integer, List<IMessageHandler>> handlersByType = null;

	public HandlerRegistry() {
		handlersById = new ConcurrentHashMap<Integer, IMessageHandler>();
		handlersByType = new ConcurrentHashMap<Integer, List<IMessageHandler>>();
	}

	/**
	 * 
	 * 描述：用对应的消息类型查找
	 * 
	 * @param type
	 *            消息类型
	 * @return handler
	 */
	IMessageHandler findHandler(int type, int id) {
		/* 按照id查找 */
		IMessageHandler handler = handlersById.get(id);
		// An id-registered handler wins. For example, with id 5 in handlersById and another
		// handler of id 5 in type 3's list, findHandler(3, 5) returns the id-registered one.
		if (handler == null) {
			// 按照对应的消息类型查找
			handler = findById(id, handlersByType.get(type));
		}
		return handler;
	}

	/**
	 * Linear scan that returns the first non-null handler whose getId matches; a type with no list
	 * yields null.
	 */
	private synchronized IMessageHandler findById(int id, List<IMessageHandler> list) {
		if (list == null) {
			return null;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			IMessageHandler handler = list.get(i);
			if (handler == null) {
				continue;
			}
			if (handler.getId() == id) {
				return handler;
			}
		}
		return null;
	}

	/* 按照类型获取handlerlist */
	synchronized List<IMessageHandler> getHandlers(int type) {
		return merge(handlersById.values(), handlersByType.get(type));
	}

	/* 按照类型和id数组获取到重新排列好顺序的handler数组 */
	synchronized List<IMessageHandler> getOrderedHandlers(int type, int[] ids) {
		List<IMessageHandler> handlers = merge(handlersById.values(),
				handlersByType.get(type));
		if (ids == null || ids.length < 0) {
			return handlers;
		}
		// index is where the next matched handler goes, so matches are pulled to the front in ids
		// order. For example, merged [A(1), B(2), C(3)] with ids {3, 1}: C moves to slot 0, giving
		// [C, A, B], then A moves to slot 1. Ids with no match leave index unchanged, and only the
		// first handler with a given id is moved.
		int index = 0;
		for (int id : ids) {
			for (int i = 0, size = handlers.size(); i < size; i++) {
				IMessageHandler handler = handlers.get(i);
				if (handler.getId() == id) {
					handlers.remove(handler);
					handlers.add(index++, handler);
					break;
				}
			}
		}
		return handlers;
	}

	/* 融合：先放按类型注册的，再补上按id注册的 */
	private static List<IMessageHandler> merge(Collection<IMessageHandler> handlersById,
			List<IMessageHandler> handlersByType) {
		// Type-registered handlers come first, in their stored order, followed by every id-keyed
		// handler not already present by equals, whatever type was asked for.
		List<IMessageHandler> ret = new ArrayList<IMessageHandler>();
		if (handlersByType != null) {
			ret.addAll(handlersByType);
		}
		if (handlersById != null) {
			for (IMessageHandler handler : handlersById) {
				if (!ret.contains(handler)) {
					ret.add(handler);
				}
			}
		}
		return ret;
	}

	/**
	 * 
	 * 描述：注册消息
	 * 
	 * @param handler
	 *            消息的目标句柄
	 * @param type
	 *            消息类型值，小于等于-1时按handler的id注册
	 */
	synchronized boolean register(IMessageHandler handler, int type) {
		boolean result = false;
		/* handler是消息的句柄 */
		if (handler == null) {
			return result;
		}
		/* 小于0的type将根据不同的id作为key值 */
		if (type <= MessageManager.BASE_MSG_ID) {
			// Types at or below BASE_MSG_ID key by the handler's own id, so a later handler with
			// the same id replaces the earlier one.
			Integer key = handler.getId();

			handlersById.put(key, handler);
			result = true;
		}
		else {
			Integer key = type;
			/* 已经拥有记录的type，找到所有的同一type的msg */
			if (handlersByType.containsKey(key)) {
				List<IMessageHandler> list = handlersByType.get(key);
				if (list == null) {
					list = new ArrayList<IMessageHandler>();
				}
				result = list.add(handler);
			}
			/* 还没有记录的type，先记录下来先 */
			else {
				List<IMessageHandler> list = new ArrayList<IMessageHandler>();
				list.add(handler);
				// put returns null only when the key had no mapping, which the containsKey branch
				// has just ruled out.
				if (handlersByType.put(key, list) == null) {
					result = true;
				}
			}
		}

		return result;
	}

	synchronized boolean unregister(IMessageHandler handler, int type) {
		boolean result = false;
		if (handler == null) {
			return result;
		}

		if (type <= MessageManager.BASE_MSG_ID) {
			/* 将handler的id作为key值 */
			Integer key = handler.getId();
			IMessageHandler value = handlersById.remove(key);
			if (value == null) {
				result = false;
			} else {
				result = true;
			}
		} else {
			/* 一对多关系，根据type获取记录 */
			Integer key = type;
			List<IMessageHandler> list = handlersByType.get(key);
			if (list == null) {
				result = false;
			} else {
				result = list.remove(handler);
				// Dropping the key once its list is empty makes later lookups for that type see
				// null instead of an empty list.
				if (list.size() == 0) {
					handlersByType.remove(key);// 为了清理，这里要删除相关的key
				}
			}
		}
		return result;
	}

	synchronized boolean register(IMessageHandler handler) {
		return register(handler, MessageManager.BASE_MSG_ID);
	}

	synchronized boolean unregister(IMessageHandler handler) {
		return unregister(handler, MessageManager.BASE_MSG_ID);
	}

	@Override
	public void cleanup() {
		handlersById.clear();
		handlersByType.clear();
		handlersById = null;
		handlersByType = null;

	}

}
