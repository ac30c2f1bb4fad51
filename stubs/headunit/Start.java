/*
 * Launches the app, connects HeadUnit to ConnectionManager.mmServerSocket, waits for
 * RemoteListenSources on top, then prints each polled frame and the title.
 */
package headunit;

import android.widget.TextView;

import com.bosch.rcconn.ConnectionManager;
import com.bosch.rcconn.R;
import com.bosch.rcconn.hmi.listensources.RemoteListenSources;
import com.bosch.rcconn.utils.RequestCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in Robolectric as the phone would, with the head-unit stand-in on the
 * Bluetooth link, and prints the frames that the head unit received and the screen on top.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Phone phone = new Phone();
		HeadUnit headUnit = new HeadUnit(1, 2, 0);
		System.out.println("Phone: started " + phone.launch().getClass().getSimpleName() + ", listening");
		headUnit.connect(ConnectionManager.mmServerSocket);
		System.out.println("Head unit " + HeadUnit.ADDRESS + " connected");
		phone.waitFor(() -> phone.top() instanceof RemoteListenSources);
		int[] frame;
		while ((frame = headUnit.pollFrame()) != null) {
			StringBuilder bytes = new StringBuilder();
			for (int value : frame)
				bytes.append(String.format(" %02x", value));
			System.out.println("Head unit received" + bytes + " (" + RequestCode.getCommandValueFromInt(frame[0]) + ")");
		}
		TextView title = (TextView) phone.top().findViewById(R.id.title).findViewById(R.id.Title);
		System.out.println("Screen on top: " + phone.top().getClass().getSimpleName() + ", titled " + title.getText());
	}
}
