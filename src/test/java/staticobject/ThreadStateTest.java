/*
 * Checks the thread registry, which maps ids to a thread, an attached object and a latest-activity
 * time. Also checks the once-a-day run state and its date. New ThreadState instances see entries
 * written through others. A concurrent block adds 80000 entries from four threads and checks that
 * none is lost.
 */
package staticobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static staticobject.TestSupport.atOnce;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class ThreadStateTest {

	@Test
	public void threadRegistryAddsReplacesAndTracksActivity() throws Exception {
		ThreadState threadState = new ThreadState();
		Thread t1 = new Thread();
		Thread t2 = new Thread();
		Object o = new Object();
		threadState.addOneThread("recv1", t1, o);
		// The padded id is trimmed to recv1.
		assertSame(t1, threadState.getOneThreadStateObject(" recv1 ").getThreadObject());
		long first = threadState.getOneThreadLatestActivityForlong("recv1");
		Thread.sleep(5);
		// Adding under an existing id replaces both the thread and the attached object.
		threadState.addOneThread("recv1", t2, null);
		assertSame(t2, new ThreadState().getOneThreadStateObject("recv1").getThreadObject());
		assertNull(threadState.getOneThreadStateObject("recv1").getOneObject());
		Thread.sleep(5);
		threadState.updOneThreadLatestActivity("recv1");
		// The sleeps make the updated time strictly later than the first.
		assertTrue(threadState.getOneThreadLatestActivityForlong("recv1") > first);
		// An unknown id gives 0 rather than failing.
		assertEquals(0, threadState.getOneThreadLatestActivityForlong("none"));

		atOnce(4, k -> {
			for (int i = 0; i < 20000; i++) {
				new ThreadState().addOneThread("c" + k + "-" + i, t1, null);
			}
		});
		for (int i = 0; i < 80000; i++) {
			// Index i maps to c(i%4)-(i/4); for example, i = 7 gives c3-1.
			assertSame(t1, threadState.getOneThreadStateObject("c" + i % 4 + "-" + i / 4).getThreadObject());
		}
	}

	@Test
	public void onceADayStateGivesItsDateAsYearMonthDay() throws Exception {
		OnedayOnceThreadState onedayOnceThreadState = new OnedayOnceThreadState();
		// An unused name gives "".
		assertEquals("", onedayOnceThreadState.getonedayOnceThreadStateForString("daily"));
		// The later update replaces the state, so "done" is read back.
		onedayOnceThreadState.updonedayOnceThreadLatestActivity("daily", "run");
		onedayOnceThreadState.updonedayOnceThreadLatestActivity("daily", "done");
		assertEquals("done", onedayOnceThreadState.getonedayOnceThreadStateForString("daily"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				onedayOnceThreadState.getonedayOnceThreadLatestActivityForDate("daily"));
		assertTrue(onedayOnceThreadState.getonedayOnceThreadLatestActivityForLong("daily") > 0);
		Locale zh = Locale.getDefault();
		// The date must be the same yyyy-MM-dd text under the US locale; the old default is
		// restored in finally so other tests keep it.
		Locale.setDefault(Locale.US);
		try {
			assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
					onedayOnceThreadState.getonedayOnceThreadLatestActivityForDate("daily"));
		} finally {
			Locale.setDefault(zh);
		}
	}
}
