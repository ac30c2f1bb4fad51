/*
 * An intent without a component is only recorded in started and starts no activity, whereas
 * Android would resolve it to a matching activity.
 */
package headunit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for Android's part on the phone, on Robolectric: it launches the manifest's launcher
 * activity, starts each activity that the app asks for (an intent with CLEAR_TOP first closes the
 * activities down to and with the one it names, as for a standard launch mode), closes the ones
 * that finish, and delivers the system's broadcasts.
 */
public class Phone {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Every activity intent that the app started, in order: its own screens and the system's. */
	public final List<Intent> started = new ArrayList<>();

	public Activity launch() {
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle();
		return top();
	}

	/** The activity on top, or null once the app has none left. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		settle();
	}

	/** Runs the main looper, starts what the app asked for and closes what finished, until all is still. */
	public void settle() {
		boolean changed = true;
		while (changed) {
			shadowOf(Looper.getMainLooper()).idle();
			changed = false;
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				started.add(intent);
				start(intent);
				changed = true;
			}
			for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
				if (controller.get().isFinishing()) {
					close(controller);
					changed = true;
				}
			}
		}
	}

	/** Settles until the condition holds, for what the app's own threads do; fails after ten seconds. */
	public void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		settle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the app did not get there in time");
			Thread.sleep(10);
			settle();
		}
	}

	private void start(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null)
			return; // a system screen, such as the Bluetooth settings
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().getClass().getName().equals(component.getClassName())) {
					while (stack.size() > i)
						close(stack.get(stack.size() - 1));
					break;
				}
			}
		}
		// The old top is paused and stopped before the new activity is created, whereas Android
		// stops it only after the new one has resumed.
		if (!stack.isEmpty())
			stack.get(stack.size() - 1).pause().stop();
		try {
			stack.add(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private void close(ActivityController<? extends Activity> controller) {
		boolean onTop = controller.get() == top();
		stack.remove(controller);
		if (onTop)
			controller.pause().stop();
		controller.destroy();
		if (onTop && !stack.isEmpty())
			stack.get(stack.size() - 1).restart().resume();
	}
}
