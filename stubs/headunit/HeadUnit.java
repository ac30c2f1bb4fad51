package headunit;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.bosch.rcconn.utils.CommonEnum;
import com.bosch.rcconn.utils.RequestCode;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the car head unit, a device that is not rebuilt here. It connects to the app's
 * RFCOMM server socket through Robolectric's Bluetooth shadows, reads the app's frames one by one,
 * checks each one's header and checksum, keeps the good ones for whoever drives it, and answers the
 * capability exchange request with its own version.
 */
public class HeadUnit {

	public static final String ADDRESS = "00:11:22:33:44:55";
	private static final int CAPABILITY_ANSWER = 0xC0;

	private final int major, minor, patch;
	private final BlockingQueue<int[]> frames = new LinkedBlockingQueue<>();
	/** Whether it answers each capability exchange request by itself. */
	public volatile boolean answers = true;
	private volatile OutputStream toApp;
	private Thread reader;

	public HeadUnit(int major, int minor, int patch) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}

	public static BluetoothDevice device() {
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
	}

	/** Connects to the app's listening socket and reads what the app sends on it. */
	public synchronized void connect(BluetoothServerSocket server) {
		disconnect();
		ShadowBluetoothServerSocket shadowServer = Shadow.extract(server);
		ShadowBluetoothSocket socket = Shadow.extract(shadowServer.deviceConnected(device()));
		toApp = socket.getInputStreamFeeder();
		InputStream fromApp = socket.getOutputStreamSink();
		reader = new Thread(() -> read(fromApp), "head unit");
		reader.setDaemon(true);
		reader.start();
	}

	public synchronized void disconnect() {
		if (reader != null)
			reader.interrupt();
		reader = null;
	}

	/** The next good frame's payload, request code first, or null after five seconds. */
	public int[] nextFrame() throws InterruptedException {
		return frames.poll(5, TimeUnit.SECONDS);
	}

	/** The next frame already received, or null without waiting. */
	public int[] pollFrame() {
		return frames.poll();
	}

	/** The capability exchange answer with this head unit's version. */
	public byte[] answer() {
		return frame(CAPABILITY_ANSWER, major, minor, patch);
	}

	public void send(byte[] frame) throws IOException {
		toApp.write(frame);
		toApp.flush();
	}

	/** A frame: the header, the payload's size, the payload and its checksum, big-endian. */
	public static byte[] frame(int... payload) {
		byte[] frame = new byte[payload.length + 5];
		frame[0] = (byte) CommonEnum.HEADER_MSB.getCommandValue();
		frame[1] = (byte) CommonEnum.HEADER_LSB.getCommandValue();
		frame[2] = (byte) payload.length;
		int sum = CommonEnum.HEADER_MSB.getCommandValue() + CommonEnum.HEADER_LSB.getCommandValue() + payload.length;
		for (int i = 0; i < payload.length; i++) {
			frame[i + 3] = (byte) payload[i];
			sum += payload[i];
		}
		frame[payload.length + 3] = (byte) (sum >> 8);
		frame[payload.length + 4] = (byte) sum;
		return frame;
	}

	private void read(InputStream in) {
		try {
			while (true) {
				int msb = next(in), lsb = next(in), size = next(in);
				int[] payload = new int[size];
				int sum = msb + lsb + size;
				for (int i = 0; i < size; i++)
					sum += payload[i] = next(in);
				int checksum = next(in) << 8 | next(in);
				if (msb != CommonEnum.HEADER_MSB.getCommandValue() || lsb != CommonEnum.HEADER_LSB.getCommandValue()
						|| checksum != sum)
					continue;
				frames.add(payload);
				if (answers && size > 0 && payload[0] == RequestCode.CAP_EX_REQ.getCommandValue())
					send(answer());
			}
		} catch (IOException | InterruptedException e) {
			// The link is gone.
		}
	}

	private static int next(InputStream in) throws IOException, InterruptedException {
		// Polled: a blocking read of a piped stream fails once the thread that wrote last has ended.
		while (in.available() == 0)
			Thread.sleep(2);
		return in.read();
	}
}
