/*
 * Each test launches through the phone, lets the head unit connect to the server socket the app
 * opened, then checks the frames the head unit received and which activity is on top.
 * FailingListen replaces the adapter's listen call for a single test through @Config.
 */
package com.bosch.rcconn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bosch.rcconn.hmi.listensources.FragmentTab_Media;
import com.bosch.rcconn.hmi.listensources.FragmentTab_Radio;
import com.bosch.rcconn.hmi.listensources.RemoteListenSources;
import com.bosch.rcconn.utils.CommonValues;
import com.bosch.rcconn.utils.RequestCode;

import headunit.HeadUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/** Start, connect, Bluetooth settings, no Bluetooth, lost connection, exit, Listen Sources. */
public class ConnectionTest extends AppTestBase {

	/**
	 * The request code that opens each capability exchange payload.
	 */
	private static final int CAP_EX_REQ = RequestCode.CAP_EX_REQ.getCommandValue();

	@Test
	public void headUnitGetsTheAppVersionAndItsAnswerOpensListenSources() throws Exception {
		// WAIT_TIME is lowered so the repeated request asserted after the bad answer arrives well
		// inside nextFrame's five-second wait. With answers off, only the frames sent by hand
		// reach the app.
		CommonValues.WAIT_TIME = 300;
		headUnit.answers = false;
		phone.launch();
		headUnit.connect(ConnectionManager.mmServerSocket);
		// versionName 1.0 and versionCode 1 of the manifest
		assertFrame(CAP_EX_REQ, 1, 0, 1);
		byte[] wrongChecksum = headUnit.answer();
		// Raising the last byte, the low byte of the checksum, makes the frame fail the check. The
		// app then asks again and stays on the start screen with the default major version 1.
		wrongChecksum[wrongChecksum.length - 1]++;
		headUnit.send(wrongChecksum);
		assertFrame(CAP_EX_REQ, 1, 0, 1);
		phone.settle();
		assertTrue(phone.top() instanceof RemoteControlManager);
		assertEquals(1, CommonValues.targetMajorVersion);

		// One read may end inside a frame: here a volume answer and the start of the capability answer.
		byte[] volume = HeadUnit.frame(0x91, 1), answer = headUnit.answer();
		// The volume frame has a 2-byte payload, so it is 7 bytes long. The first read is those 7
		// bytes plus the answer's first 4 (header, size 4, code 0xC0), 11 bytes in all. The second
		// send carries the remaining 5: the version 2, 3, 4 and the two checksum bytes.
		byte[] firstRead = Arrays.copyOf(volume, volume.length + 4);
		System.arraycopy(answer, 0, firstRead, volume.length, 4);
		headUnit.send(firstRead);
		headUnit.send(Arrays.copyOfRange(answer, 4, answer.length));
		phone.waitFor(() -> phone.top() instanceof RemoteListenSources);
		// The version in the head unit's answer replaces the 1.0.0 set by the reset.
		assertEquals(2, CommonValues.targetMajorVersion);
		assertEquals(3, CommonValues.targetMinorVersion);
		assertEquals(4, CommonValues.targetPatchVersion);
		assertEquals(HeadUnit.ADDRESS, RemoteControlManager.rDevice_MAC_Address);
	}

	@Test
	@Config(shadows = FailingListen.class)
	public void aFailedListenEndsTheAcceptThread() throws Exception {
		phone.launch();
		// mAcceptThread is static. The join gives a thread that is still ending up to two seconds
		// before the check.
		ConnectionManager.mAcceptThread.join(2000);
		assertFalse(ConnectionManager.mAcceptThread.isAlive());
	}

	/** The phone's adapter, whose RFCOMM listen fails. */
	@Implements(BluetoothAdapter.class)
	public static class FailingListen extends ShadowBluetoothAdapter {
		@Implementation
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
			throw new IOException("listen failed");
		}
	}

	@Test
	public void linkInTheConnectTextOpensBluetoothSettings() {
		TextView text = (TextView) phone.launch().findViewById(R.id.connectText);
		Spanned spanned = (Spanned) text.getText();
		ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
		// 80 and 88 are the link's start and end offsets inside the connect text. They move if
		// that string's wording changes.
		assertEquals(80, spanned.getSpanStart(link));
		assertEquals(88, spanned.getSpanEnd(link));
		link.onClick(text);
		phone.settle();
		// The last started intent is the one the link click produced.
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, phone.started.get(phone.started.size() - 1).getAction());
	}

	@Test
	public void withoutBluetoothTheToastShowsAndTheAppCloses() {
		// The shadow reports no Bluetooth support, so the app shows its toast and finishes,
		// leaving no activity on top.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		phone.launch();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.your_device_does_not_support_blueetooth), ShadowToast.getTextOfLatestToast());
		assertNull(phone.top());
	}

	@Test
	public void lostConnectionReturnsToTheStartAndAclConnectReconnects() throws Exception {
		Activity sources = connected();
		String lost = sources.getString(R.string.btrc_connection_lost);
		// An address different from the head unit's. A disconnect for this device must leave
		// Listen Sources open and show no toast.
		BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB");
		phone.broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
		assertSame(sources, phone.top());
		assertEquals(0, ShadowToast.shownToastCount());

		phone.broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, HeadUnit.device()));
		assertEquals(lost, ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof RemoteControlManager);

		phone.broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, HeadUnit.device()));
		// mmServerSocket is read after the connect broadcast, so the head unit connects to
		// whatever socket the app holds at that point.
		headUnit.connect(ConnectionManager.mmServerSocket);
		assertFrame(CAP_EX_REQ, 1, 0, 1);
		phone.waitFor(() -> phone.top() instanceof RemoteListenSources);

		// Cleared so that the toast checked next can only come from the Bluetooth-off broadcast.
		ShadowToast.reset();
		phone.broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		assertEquals(lost, ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof RemoteControlManager);
	}

	@Test
	public void backAsksToExitAndYesExits() throws Exception {
		RemoteListenSources sources = connected();
		pressBack(sources, DialogInterface.BUTTON_NEGATIVE);
		assertSame(sources, phone.top());

		// what the caller gets when Yes finishes Listen Sources
		assertEquals(CommonValues.KILLPROCESS, shadowOf(sources).getResultCode());
		pressBack(sources, DialogInterface.BUTTON_POSITIVE);
		Intent exit = phone.started.get(phone.started.size() - 1);
		assertEquals(RemoteControlManager.class.getName(), exit.getComponent().getClassName());
		assertTrue(exit.getBooleanExtra("Exit", false));
		assertNull(phone.top());

		// Yes in the same dialog on the start screen also closes the app.
		pressBack(phone.launch(), DialogInterface.BUTTON_POSITIVE);
		assertNull(phone.top());
	}

	@Test
	public void listenSourcesShowsTheRadioTabFirstThenTheMediaTab() throws Exception {
		RemoteListenSources sources = connected();
		assertEquals(sources.getString(R.string.listen_sources), title(sources));
		assertEquals(View.INVISIBLE, sources.findViewById(R.id.title).findViewById(R.id.back_button).getVisibility());

		FragmentTabHost tabs = (FragmentTabHost) sources.findViewById(R.id.tabhost);
		assertEquals(0, tabs.getCurrentTab());
		assertTab(sources, tabs, FragmentTab_Radio.class, R.string.radio,
				R.id.FM1_button, R.id.AM_button, R.id.FM2_button, R.id.AM_AST_Button, R.id.FM_AST_Button);
		tabs.setCurrentTab(1);
		phone.settle();
		assertTab(sources, tabs, FragmentTab_Media.class, R.string.media,
				R.id.sd_card_layout, R.id.usb_layout, R.id.ipod_layout, R.id.aux_layout, R.id.ext_dvd_layout, R.id.bt_layout);
	}

	private static void assertTab(RemoteListenSources sources, FragmentTabHost tabs, Class<?> tab, int label, int... buttons) {
		// Robolectric's TabHost keeps the tab specs, with their indicators, itself.
		View indicator = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getIndicatorAsView();
		assertEquals(sources.getString(label), ((TextView) indicator).getText());
		// FragmentTabHost tags each tab's fragment with the tab's tag, so the current tag finds
		// the fragment shown.
		Fragment fragment = sources.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
		assertTrue(tab.isInstance(fragment));
		for (int id : buttons)
			assertTrue(fragment.getView().findViewById(id).isShown());
	}

	private void pressBack(Activity activity, int answer) {
		// onKeyDown is called directly rather than dispatched, and the dialog it opens is taken as
		// Robolectric's latest alert dialog.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.do_you_want_to_exit_btrc), shadowOf(dialog).getMessage());
		dialog.getButton(answer).performClick();
		phone.settle();
	}
}
