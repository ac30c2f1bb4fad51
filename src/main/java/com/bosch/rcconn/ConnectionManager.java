/*
 * Runs the server side of a Bluetooth RFCOMM remote-control link. An accept thread waits for one
 * incoming connection, and a connected thread then owns that socket: it sends the capability
 * exchange first and feeds each whole received frame to a MessageDecoder. The thread handles,
 * socket and streams are static, so every instance shares them, and the newest ConnectedThread
 * constructor decides where writes go. start only listens while RemoteControlManager reports no
 * connection, and it clears old threads first.
 */
package com.bosch.rcconn;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

public class ConnectionManager {
	private String TAG = "ConnectionManager";
	/**
	 * Service UUID under which the listening socket is registered; a client has to connect with
	 * the same UUID.
	 */
	private UUID MY_UUID = UUID
			.fromString("53555A55-4B49-4000-A000-425452430000");
	public static AcceptThread mAcceptThread;
	public static ConnectedThread mConnectedThread;
	private static OutputStream mmOutStream;
	private static InputStream mmInStream = null;
	public static BluetoothSocket mmSocket;
	public static BluetoothServerSocket mmServerSocket;
	private MessageDecoder decoder = new MessageDecoder();

	public void start() {
		// starts the listening thread

		Log.i(TAG, "Start the threads");

		// Does nothing while a link is up, so a live connection is not torn down. Otherwise
		// earlier threads are cancelled before a new listener starts.
		if (!RemoteControlManager.isConnected) {
			cancel();
			mAcceptThread = new AcceptThread();
			mAcceptThread.start();
		}

	}

	public void cancel() {
		Log.i(TAG, "Cancel the threads");

		if (mAcceptThread != null) {
			mAcceptThread.cancel();
			mAcceptThread = null;
		}

		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	public class AcceptThread extends Thread {

		public AcceptThread() {

			BluetoothServerSocket tempSocket = null;

			try {
				Log.i(TAG, "In AcceptThread ");

				// If listening fails, the exception is only logged and mmServerSocket becomes
				// null, which makes run return at once without connecting.
				tempSocket = RemoteControlManager.mBluetoothAdapter
						.listenUsingRfcommWithServiceRecord("BTRC Service",
								MY_UUID);

			} catch (IOException e) {
				Log.d(TAG, "IOException while listening!!!" + e);
			}

			mmServerSocket = tempSocket;

		}

		public void run() {
			Log.i(TAG, "Begin AcceptThread");

			BluetoothSocket socket = null;

			// Accepts exactly one client. The loop leaves on the first non-null socket, on an
			// accept error, or when there is no server socket.
			while (true) {
				try {
					if (mmServerSocket != null) {
						Log.i(TAG, "In Accept thread,mmServerSocket != null");

						socket = mmServerSocket.accept();

					} else {

						Log.i(TAG, "In Accept thread,mmServerSocket == null");

						break;
					}
				} catch (IOException e) {
					Log.d(TAG, "IOException while accepting socket!!" + e);
					break;
				}

				if (socket == null) {
					Log.i(TAG, "In Accept thread,socket is null...");
					continue;
				}

				else {

					try {
						Log.i(TAG, "In Accept thread,socket not null");
						// The server socket is closed once a client is in, so nothing more is
						// accepted until start creates a new AcceptThread.
						if (mmServerSocket != null)
							mmServerSocket.close();
					} catch (IOException e) {
						Log.d(TAG, "IOException while closing socket!!" + e);
					}
					break;

				}

			}
			if (socket != null) {

				// Records the peer's Bluetooth address before the socket is handed to connected.
				RemoteControlManager.rDevice_MAC_Address = socket
						.getRemoteDevice().getAddress();

				connected(socket);

			}
		}

		public void cancel() {

			// Closing the server socket makes a blocked accept throw, which ends run through its
			// IOException branch.
			try {
				if (mmServerSocket != null)
					mmServerSocket.close();
			} catch (IOException e) {
				Log.d(TAG, "IOException while closing socket!!" + e);
			}

		}
	}

	public class ConnectedThread extends Thread {
		private byte[] mmBuffer;

		public ConnectedThread(BluetoothSocket socket) {

			Log.i(TAG, "In conneted theread");
			mmSocket = socket;

			OutputStream tmpOut = null;
			InputStream tmpIn = null;

			// Get the BluetoothSocket input and output streams
			try {
				tmpIn = mmSocket.getInputStream();
				tmpOut = mmSocket.getOutputStream();
			} catch (IOException e) {
				Log.d(TAG, "temp sockets not created!!", e);
			}

			mmInStream = tmpIn;
			mmOutStream = tmpOut;

		}

		public void run() {
			Log.i(TAG, "BEGIN mConnectedThread");
			byte[] buffer = new byte[1024];
			int bytes;
			// Bytes read but not yet decoded: a read may end inside a frame or hold several frames.
			byte[] pending = new byte[0];

			// The capability exchange goes out before the read loop starts. The CAP_EX_REQ reply
			// is handled in MessageDecoder.matchCode.
			RemoteControlManager.sendCapabilityExchangeMsg();
			// Keep listening to the InputStream while connected
			while (true) {
				try {

					// Polls available() instead of blocking in read, so the loop spins until data
					// arrives. Any exception ends the loop and the thread.
					if (mmInStream.available() > 0 && mmInStream != null) {
						bytes = mmInStream.read(buffer);
						Log.i(TAG, "Bytes read:" + bytes);
						byte[] readBuf;

						readBuf = Arrays.copyOf(pending, pending.length + bytes);
						System.arraycopy(buffer, 0, readBuf, pending.length, bytes);
						// Each whole frame is decoded alone: 2 header bytes, the length N, N payload
						// bytes and 2 checksum bytes.
						int frameLength;
						// Example: pending holds 2 bytes and a read adds 8, so readBuf has 10
						// bytes. With readBuf[2] = 3, frameLength is 8, so one frame is decoded
						// and the last 2 bytes stay pending. The length >= 3 test keeps readBuf[2]
						// in range, and & 0xFF reads the length as unsigned.
						while (readBuf.length >= 3 && readBuf.length >= (frameLength = (readBuf[2] & 0xFF) + 5)) {
							decoder.decodeByte(Arrays.copyOf(readBuf, frameLength));
							readBuf = Arrays.copyOfRange(readBuf, frameLength, readBuf.length);
						}
						pending = readBuf;
					}

				} catch (Exception e) {
					Log.d(TAG, "disconnected", e);
					break;
				}
			}
		}

		/* Sends data to the remote device */
		public void write(byte[] buffer) {
			// Writes go to the static mmOutStream, so they reach the socket of the newest
			// ConnectedThread. An IOException is only logged, and those bytes are not sent.
			mmBuffer = buffer;
			try {
				if (mmBuffer.length > 0)
					Log.i(TAG, "write buffer :" + buffer[0]);
				mmOutStream.write(buffer);
				mmOutStream.flush();

			} catch (IOException e) {
				Log.d(TAG, "IOException while writing!!" + e);
			}

		}

		/* Shuts down the connection */
		public void cancel() {
			try {
				// Closing the socket makes its streams fail, so the next stream call in run throws
				// and the read loop ends.
				mmSocket.close();
			} catch (IOException e) {
				Log.d(TAG, "IOException while closing socket!!" + e);
			}

		}
	}

	/**
	 * Synchronized so two callers cannot both replace mConnectedThread, and any previous link is
	 * closed first. The accept thread is only dropped, not cancelled, because its run has already
	 * closed the server socket before calling here.
	 */
	public synchronized void connected(BluetoothSocket socket) {
		// Start the thread to manage the connection and perform transmissions

		Log.i(TAG, "connected");

		if (mConnectedThread != null) {
			Log.d(TAG, "In connected, mConnectedThread != null");
			mConnectedThread.cancel();
			mConnectedThread = null;
		}

		if (mAcceptThread != null) {

			mAcceptThread = null;
		}

		mConnectedThread = new ConnectedThread(socket);
		mConnectedThread.start();

	}
}
