package com.evrotia.core.message;

import java.util.LinkedList;

/**
 * 先进先出的队列<br>
 * 
 * 类描述：按放入的顺序取出对象<br>
 */
public class Queue {
	private LinkedList<Object> items = new LinkedList<Object>();

	/**
	 * 
	 * 描述：放入队尾
	 * 
	 * @param o
	 *            放入的对象
	 * @return 成功放入返回true
	 */
	public boolean add(Object o) {
		return items.add(o);
	}

	/**
	 * 
	 * 描述：取出最早放入的对象
	 * 
	 * @return 队列为空时返回null
	 */
	public Object pop() {
		return items.poll();
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}
}
