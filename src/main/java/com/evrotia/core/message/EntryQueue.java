/*
 * Narrows the inherited Queue to MessageEntry items; pop is routed through popEntry, so both
 * return the same cast entry.
 */
package com.evrotia.core.message;

/**
 * 储存消息实体的队列，是对队列模式的重用<br>
 * 
 * 类描述：采用继承的方式对Queue进行扩展<br>
 */
class EntryQueue extends Queue {
	@Override
	public Object pop() {
		return popEntry();
	}

	final boolean pushEntry(MessageEntry entry) {
		return super.add(entry);
	}

	public final MessageEntry popEntry() {
		return (MessageEntry) super.pop();
	}
}
