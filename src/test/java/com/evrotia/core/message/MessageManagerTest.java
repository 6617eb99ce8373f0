/*
 * Robolectric tests of MessageManager's delivery rules, checked through a shared log. Every
 * handler and the filter write "name type/code data" to the log, adding the thread name when off
 * the main looper. expect compares the log and then clears it, so each check sees only what
 * happened since the previous one. The tests cover sends by id, broadcasts by type or by listed
 * ids, the send thread, the main-looper paths, registering and unregistering, and cleanup.
 */
package com.evrotia.core.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {
	/**
	 * Synchronized because handlers on the send thread add to it while the test thread reads it.
	 */
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private int lastScrType;
	private MessageManager mm;

	/* 记录收到的消息；不在主线程时带上线程名 */
	private boolean note(String name, int scrType, int type, int code, Object data, boolean answer) {
		lastScrType = scrType;
		log.add(name + " " + type + "/" + code + " " + data
				+ (Looper.myLooper() == Looper.getMainLooper() ? "" : " @" + Thread.currentThread().getName()));
		return answer;
	}

	private IMessageHandler handler(final String name, final int id, final boolean answer) {
		return new IMessageHandler() {
			public int getId() {
				return id;
			}

			public boolean handleMessage(Object sender, int scrType, int type, int code, Object data,
					List<? extends Object> extras) {
				return note(name, scrType, type, code, data, answer);
			}
		};
	}

	private final IMessageFilter filter = new IMessageFilter() {
		public boolean handleMessage(Object sender, int scrType, int type, int code, Object data,
				List<? extends Object> extras) {
			return note("filter", scrType, type, code, data, false);
		}
	};

	private void expect(String... lines) {
		assertEquals(Arrays.asList(lines), new ArrayList<String>(log));
		log.clear();
	}

	@Before
	public void setUp() {
		mm = new MessageManager();
	}

	@After
	public void tearDown() {
		mm.cleanup();
	}

	@Test
	public void sendFindsByIdThenByTypeAndReturnsTheAnswer() {
		assertTrue(mm.registMsgHandler(handler("a", 7, true)));
		assertTrue(mm.registMsgHandler(handler("b", 8, false), 3));
		mm.setFilter(filter);
		// The handler's answer becomes send's result, and the scrType passed reaches the handler;
		// the overload without one passes 0.
		assertTrue(mm.send(this, 5, 7, 99, 1, "x", null));
		assertEquals(5, lastScrType);
		assertFalse(mm.send(this, 8, 3, 2, "y", null));
		assertEquals(0, lastScrType);
		// a, registered without a type, is found under type 99, while b is found only under type
		// 3. The filter wrote nothing, so send skips it.
		expect("a 99/1 x", "b 3/2 y");
		// An unknown id, or a known id under a type it was not registered for, returns false and
		// calls nothing.
		assertFalse(mm.send(this, 9, 3, 1, null, null));
		assertFalse(mm.send(this, 8, 4, 1, null, null));
		expect();
	}

	@Test
	public void postAndPostBroadcastDeliverInOrderOnTheSendThread() throws Exception {
		mm.registMsgHandler(handler("a", 7, true), 3);
		mm.registMsgHandler(handler("b", 8, true));
		mm.setFilter(filter);
		mm.post(this, 7, 3, 1, "x", null);
		mm.postBroadcast(this, 3, 2, "y", null, new int[] { 8 });
		// Waits up to five seconds for the four entries the send thread writes.
		for (int i = 0; i < 500 && log.size() < 4; i++) {
			Thread.sleep(10);
		}
		String t = " @AsyncMessageSendThread";
		// Both posts run on the send thread in posting order. A broadcast calls the filter first,
		// then the listed ids, then the type's other handlers.
		expect("a 3/1 x" + t, "filter 3/2 y" + t, "b 3/2 y" + t, "a 3/2 y" + t);
	}

	@Test
	public void sendBroadcastCallsFilterTypeHandlersThenIdHandlersOrIdsFirst() {
		mm.registMsgHandler(handler("t1", 1, true), 3);
		mm.registMsgHandler(handler("t2", 2, true), 3);
		mm.registMsgHandler(handler("other", 6, true), 4);
		mm.registMsgHandler(handler("i5", 5, true));
		mm.setFilter(filter);
		mm.sendBroadcast(this, 3, 1, "x", null);
		// Without ids the order is: filter, the type's handlers in registration order, then
		// handlers registered without a type. other, registered under type 4, is not called.
		expect("filter 3/1 x", "t1 3/1 x", "t2 3/1 x", "i5 3/1 x");
		mm.sendBroadcast(this, 0, 3, 2, "y", null, new int[] { 5, 2 });
		// With ids, the listed handlers come first in the given order, then the rest of the type,
		// with no handler called twice.
		expect("filter 3/2 y", "i5 3/2 y", "t2 3/2 y", "t1 3/2 y");
	}

	@Test
	public void looperPathsRunWhenTheMainLooperRuns() {
		mm.registMsgHandler(handler("a", 7, true), 3);
		mm.registMsgHandler(handler("b", 8, true));
		mm.setFilter(filter);
		mm.sendHandler(this, 7, 3, 1, "x", null);
		mm.sendBroadcastHandler(this, 3, 2, "y", null);
		mm.postUiRunnable(this, new Runnable() {
			public void run() {
				log.add("last");
			}
		}, false);
		mm.postUiRunnable(this, new Runnable() {
			public void run() {
				log.add("reset");
			}
		}, true);
		// Nothing has run yet, because these paths only queue work on the main looper.
		expect();
		shadowOf(Looper.getMainLooper()).idle();
		// The runnable posted with true runs ahead of everything else queued; the rest keep their
		// order.
		expect("reset", "a 3/1 x", "filter 3/2 y", "a 3/2 y", "b 3/2 y", "last");
	}

	@Test
	public void registerRefusesReservedTypesAndUnregisterStopsDelivery() {
		IMessageHandler a = handler("a", 7, true);
		IMessageHandler b = handler("b", 8, true);
		IMessageHandler c = handler("c", 9, true);
		assertTrue(mm.registMsgHandler(a));
		assertTrue(mm.registMsgHandler(b, 3));
		assertTrue(mm.registMsgHandler(c, 3));
		// BASE_MSG_ID and -2 are refused as types.
		assertFalse(mm.registMsgHandler(c, MessageManager.BASE_MSG_ID));
		assertFalse(mm.registMsgHandler(c, -2));
		assertFalse(mm.send(this, 9, 4, 1, null, null));
		assertTrue(mm.unRegistMsgHandler(a));
		assertTrue(mm.unRegistMsgHandler(b, 3));
		// A second unregister of the same pair returns false.
		assertFalse(mm.unRegistMsgHandler(b, 3));
		assertFalse(mm.send(this, 7, 3, 1, null, null));
		mm.sendBroadcast(this, 3, 2, null, null);
		// Only c is left under type 3, and no filter is set in this test.
		expect("c 3/2 null");
	}

	@Test
	public void cleanupEndsTheSendThread() throws Exception {
		List<Thread> started = sendThreads();
		MessageManager other = new MessageManager();
		List<Thread> after = sendThreads();
		// Send threads already running belong to earlier managers, including mm, so only the
		// difference counts.
		after.removeAll(started);
		assertEquals(1, after.size());
		other.cleanup();
		after.get(0).join(2000);
		assertFalse(after.get(0).isAlive());
	}

	private static List<Thread> sendThreads() {
		List<Thread> threads = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if ("AsyncMessageSendThread".equals(t.getName())) {
				threads.add(t);
			}
		}
		return threads;
	}

	@Test
	public void afterCleanupNothingIsDelivered() throws Exception {
		IMessageHandler a = handler("a", 7, true);
		mm.registMsgHandler(a);
		mm.registMsgHandler(handler("b", 8, true), 3);
		mm.setFilter(filter);
		// Queued before cleanup, and still never delivered once the looper runs.
		mm.sendHandler(this, 7, 3, 1, "queued", null);
		mm.cleanup();
		assertFalse(mm.send(this, 7, 3, 1, null, null));
		assertFalse(mm.registMsgHandler(a));
		assertFalse(mm.registMsgHandler(a, 3));
		assertFalse(mm.unRegistMsgHandler(a));
		assertFalse(mm.unRegistMsgHandler(a, 3));
		mm.post(this, 7, 3, 1, null, null);
		mm.postBroadcast(this, 3, 1, null, null);
		mm.postBroadcast(this, 3, 1, null, null, new int[] { 7 });
		mm.sendBroadcast(this, 3, 1, null, null);
		mm.sendBroadcast(this, 0, 3, 1, null, null, new int[] { 7 });
		mm.sendHandler(this, 7, 3, 1, null, null);
		mm.sendBroadcastHandler(this, 3, 1, null, null);
		mm.postUiRunnable(this, new Runnable() {
			public void run() {
				log.add("run");
			}
		}, true);
		shadowOf(Looper.getMainLooper()).idle();
		// Gives the send thread time to run anything it might have been handed.
		Thread.sleep(100);
		expect();
	}
}
