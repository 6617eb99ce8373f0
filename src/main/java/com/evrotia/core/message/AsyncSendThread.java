package com.evrotia.core.message;

/**
 * 开一个了一个消息线程，异步形式执行消息的接收<br>
 * 
 * 类描述：作为异步形式消息的接收线程<br>
 */
class AsyncSendThread extends Thread {
	private volatile boolean running = false;

	/**
	 * The worker sets this just before waiting, so enqueue only notifies when the worker is
	 * blocked. Both sides touch it under the queue lock.
	 */
	private volatile boolean waiting = false;

	private EntryQueue queue;

	public AsyncSendThread() {
		queue = new EntryQueue();
	}

	/**
	 * 
	 * 描述：将要执行的消息实体放进队列中，准备好后执行消息的接收
	 * 
	 * @param entry
	 *            具体的消息实体
	 * @return 成功放入队列返回true
	 */
	public final boolean enqueue(MessageEntry entry) {
		if (entry != null) {
			synchronized (queue) {
				boolean ret = queue.pushEntry(entry);
				if (waiting) {
					queue.notifyAll();
					waiting = false;
				}
				return ret;
			}
		}
		return false;
	}

	@Override
	public void run() {
		while (true) {
			if (!running) {
				MessageEntry entry = null;
				/* 从队列中获取消息实体 */
				synchronized (queue) {
					/* 保持循环 */
					while (queue.isEmpty()) {
						// Emptiness is rechecked after every wake-up, so spurious wake-ups go back
						// to waiting. An interrupt (MessageManager.cleanup) ends the thread.
						try {
							waiting = true;
							queue.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
					entry = queue.popEntry();
				}
				// dispatch runs outside the lock, so slow handlers do not block enqueue.
				running = true;
				/* 派发接收消息 */
				MessageManager.dispatch(entry);
				running = false;
			}
		}
	}
}
