/*
 * Sets up each app test with a Phone and a HeadUnit reporting version 2.3.4. Before each test it
 * puts the app's static fields back to their start values, and after it drops the link and
 * interrupts the app's own threads. Tests reach Listen Sources through connected(), press views
 * with click, which also calls phone.settle, and compare each payload the head unit received using
 * assertFrame.
 */
package com.bosch.rcconn;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bosch.rcconn.hmi.RemoteMedia;
import com.bosch.rcconn.hmi.listensources.RemoteListenSources;
import com.bosch.rcconn.utils.CommonValues;

import headunit.HeadUnit;
import headunit.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Starts the app as the start does, with the head-unit stand-in on the link. The app keeps its
 * state in statics and its threads do not all end by themselves, so each test resets the one and
 * stops the other.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected final Phone phone = new Phone();
	/**
	 * Version 2.3.4: the About test and the capability test expect exactly these numbers.
	 */
	protected final HeadUnit headUnit = new HeadUnit(2, 3, 4);

	@Before
	public void resetAppState() {
		// Statics outlive a test in the same JVM, so each one that a test or the app may change is
		// set back here before the next launch.
		CommonValues.RESENDMSG = true;
		CommonValues.WAIT_TIME = 5000;
		CommonValues.RADIO_BAND = "";
		CommonValues.SCREEN = "";
		CommonValues.audioSource = "";
		CommonValues.targetMajorVersion = 1;
		CommonValues.targetMinorVersion = 0;
		CommonValues.targetPatchVersion = 0;
		RemoteControlManager.isConnected = false;
		RemoteControlManager.rDevice_MAC_Address = "";
		ConnectionManager.mmServerSocket = null;
		ConnectionManager.mConnectedThread = null;
		RemoteMedia.LONG_PRESS_FLAG = false;
		RemoteMedia.FOCUS_STATUS = true;
	}

	@After
	public void stopAppThreads() throws Exception {
		headUnit.disconnect();
		// The connected thread polls the stream without end; it stops once the stream is gone.
		Field stream = ConnectionManager.class.getDeclaredField("mmInStream");
		stream.setAccessible(true);
		// The target is null because mmInStream is a static field.
		stream.set(null, null);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only threads whose own class is declared in the app's packages match; each gets up
			// to two seconds to end, so a following test does not meet it still running.
			if (thread.getClass().getName().startsWith("com.bosch.rcconn")) {
				thread.interrupt();
				thread.join(2000);
			}
		}
	}

	/** Launches the app, connects the head unit and waits for Listen Sources after the exchange. */
	protected RemoteListenSources connected() throws Exception {
		phone.launch();
		headUnit.connect(ConnectionManager.mmServerSocket);
		phone.waitFor(() -> phone.top() instanceof RemoteListenSources);
		// Empties the queue of frames from the exchange, so a test's first assertFrame sees the
		// test's own frame.
		while (headUnit.pollFrame() != null) {
			// the capability exchange requests
		}
		return (RemoteListenSources) phone.top();
	}

	protected void click(Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
	}

	protected void click(View root, int id) {
		root.findViewById(id).performClick();
		phone.settle();
	}

	protected void assertFrame(int... payload) throws InterruptedException {
		assertArrayEquals(payload, headUnit.nextFrame());
	}

	protected static CharSequence title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title).findViewById(R.id.Title)).getText();
	}
}
