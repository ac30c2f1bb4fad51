/*
 * Drives the remote screens once connected. Band buttons send a band change and open the radio
 * screen; source buttons send a source selection; the radio, media, footer and title buttons send
 * their own requests. Every check pairs a click with the next payload the head unit received, so
 * frames must arrive in click order. tab selects a Listen Sources tab and returns its fragment's
 * view, openRadio opens a band and discards its frame, and touch sends a bare touch event to end a
 * long press.
 */
package com.bosch.rcconn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;

import com.bosch.rcconn.hmi.RemoteFooter;
import com.bosch.rcconn.hmi.RemoteMedia;
import com.bosch.rcconn.hmi.RemoteRadio;
import com.bosch.rcconn.hmi.listensources.RemoteListenSources;
import com.bosch.rcconn.utils.RequestCode;
import com.bosch.rcconn.utils.RequestCode_Data;

import org.junit.Test;

/** Bands, radio keys, sources, media keys, volume and the title bar. */
public class RemoteTest extends AppTestBase {

	/**
	 * Request codes that open the expected payloads.
	 */
	private static final int BAND = RequestCode.RADIO_BAND_CHANGE_REQ.getCommandValue();
	private static final int SOURCE = RequestCode.MEDIA_SOURCE_SELECTION_REQ.getCommandValue();
	private static final int NAVIGATE = RequestCode.MEDIA_NAVIGATE_REQ.getCommandValue();
	private static final int VOLUME = RequestCode.AUDIO_VOLUME_REQ.getCommandValue();

	@Test
	public void eachBandIsSentAndOpensRadioTitledWithIt() throws Exception {
		RemoteListenSources sources = connected();
		// Each row holds the button, the band byte sent, and the title expected on the radio
		// screen.
		int[][] bands = {
				{ R.id.FM1_button, RequestCode_Data.RADIO_BAND_FM1.getCommandValue(), R.string.FM_1 },
				{ R.id.AM_button, RequestCode_Data.RADIO_BAND_AM.getCommandValue(), R.string.AM },
				{ R.id.FM2_button, RequestCode_Data.RADIO_BAND_FM2.getCommandValue(), R.string.FM_2 },
				{ R.id.AM_AST_Button, RequestCode_Data.RADIO_BAND_AM_AST.getCommandValue(), R.string.AM_AST },
				{ R.id.FM_AST_Button, RequestCode_Data.RADIO_BAND_FM_AST.getCommandValue(), R.string.FM_AST } };
		for (int[] band : bands) {
			click(tab(sources, 0), band[0]);
			assertFrame(BAND, band[1]);
			assertTrue(phone.top() instanceof RemoteRadio);
			assertEquals(sources.getString(band[2]), title(phone.top()));
			// Finishing the radio screen and settling brings Listen Sources back on top for the
			// next row.
			phone.top().finish();
			phone.settle();
		}
	}

	@Test
	public void radioKeysSendTheirRequestsAndScanStoresOnAstBands() throws Exception {
		RemoteListenSources sources = connected();
		Activity radio = openRadio(sources, R.id.FM1_button);
		click(radio, R.id.radio_seek_left_button);
		assertFrame(RequestCode.RADIO_SEEK_STATION_REQ.getCommandValue(), RequestCode_Data.RADIO_SEEK_LEFT.getCommandValue());
		click(radio, R.id.radio_seek_rigth_button);
		assertFrame(RequestCode.RADIO_SEEK_STATION_REQ.getCommandValue(), RequestCode_Data.RADIO_SEEK_RIGHT.getCommandValue());
		click(radio, R.id.preset_previous);
		assertFrame(RequestCode.RADIO_PRESET_STATION_REQ.getCommandValue(), RequestCode_Data.RADIO_PRESET_STATION_SEEK_PREVIOUS.getCommandValue());
		click(radio, R.id.preset_next);
		assertFrame(RequestCode.RADIO_PRESET_STATION_REQ.getCommandValue(), RequestCode_Data.RADIO_PRESET_STATION_SEEK_NEXT.getCommandValue());
		click(radio, R.id.radio_scan_button);
		assertFrame(RequestCode.RADIO_SCAN_REQ.getCommandValue());
		assertEquals(R.drawable.ic_search_station, shadowOf(radio.findViewById(R.id.radio_scan_button).getBackground()).getCreatedFromResId());
		// No settle here; openRadio's tab and click both settle before the next radio screen is
		// looked up.
		radio.finish();

		// On an AST band the same scan button sends autostore instead of scan, and shows the save
		// image instead of the search image.
		radio = openRadio(sources, R.id.FM_AST_Button);
		click(radio, R.id.radio_scan_button);
		assertFrame(RequestCode.RADIO_AUTOSTORE_REQ.getCommandValue());
		assertEquals(R.drawable.ic_save_station, shadowOf(radio.findViewById(R.id.radio_scan_button).getBackground()).getCreatedFromResId());
	}

	@Test
	public void eachSourceIsSentAndAllButAuxAndDvdOpenMedia() throws Exception {
		RemoteListenSources sources = connected();
		// A 0 in the third column marks a source that only sends its frame and leaves Listen
		// Sources on top: aux and external DVD.
		int[][] choices = {
				{ R.id.sd_card_layout, RequestCode_Data.MEDIA_SRC_SD_CARD.getCommandValue(), R.string.sd_card },
				{ R.id.usb_layout, RequestCode_Data.MEDIA_SRC_USB.getCommandValue(), R.string.usb },
				{ R.id.ipod_layout, RequestCode_Data.MEDIA_SRC_APPLE.getCommandValue(), R.string.apple },
				{ R.id.aux_layout, RequestCode_Data.MEDIA_SRC_AUX.getCommandValue(), 0 },
				{ R.id.ext_dvd_layout, RequestCode_Data.MEDIA_SRC_EX_DVD.getCommandValue(), 0 },
				{ R.id.bt_layout, RequestCode_Data.MEDIA_SRC_BT_STREAMING.getCommandValue(), R.string.bt } };
		for (int[] source : choices) {
			click(tab(sources, 1), source[0]);
			assertFrame(SOURCE, source[1]);
			if (source[2] == 0) {
				assertSame(sources, phone.top());
				continue;
			}
			assertTrue(phone.top() instanceof RemoteMedia);
			assertEquals(sources.getString(source[2]), title(phone.top()));
			phone.top().finish();
			phone.settle();
		}
	}

	@Test
	public void mediaKeysSendTheirRequestsAndLongPressFastForwards() throws Exception {
		RemoteListenSources sources = connected();
		click(tab(sources, 1), R.id.usb_layout);
		// Takes the USB selection frame, so the key frames below are the next ones in the queue.
		headUnit.nextFrame();
		Activity media = phone.top();
		click(media, R.id.d_pad_play_pause);
		assertFrame(RequestCode.MEDIA_PLAY_PAUSE_REQ.getCommandValue());
		click(media, R.id.d_pad_prev);
		// Previous and next carry a third byte, 0 on a short click. A long press sends forward or
		// rewind with the on byte, and the release sends the off byte.
		assertFrame(NAVIGATE, RequestCode_Data.MEDIA_NAVIGATE_TYPE_PREVIOUS.getCommandValue(), 0);
		click(media, R.id.d_pad_next);
		assertFrame(NAVIGATE, RequestCode_Data.MEDIA_NAVIGATE_TYPE_NEXT.getCommandValue(), 0);

		View next = media.findViewById(R.id.d_pad_next);
		next.performLongClick();
		assertFrame(NAVIGATE, RequestCode_Data.MEDIA_NAVIGATE_TYPE_FORWARD.getCommandValue(),
				RequestCode_Data.MEDIA_NAVIGATE_TYPE_FORWARD_REWIND_ON.getCommandValue());
		touch(next, MotionEvent.ACTION_UP);
		assertFrame(NAVIGATE, RequestCode_Data.MEDIA_NAVIGATE_TYPE_FORWARD.getCommandValue(),
				RequestCode_Data.MEDIA_NAVIGATE_TYPE_FORWARD_REWIND_OFF.getCommandValue());

		// a cancelled long press ends like a release
		View prev = media.findViewById(R.id.d_pad_prev);
		prev.performLongClick();
		assertFrame(NAVIGATE, RequestCode_Data.MEDIA_NAVIGATE_TYPE_REWIND.getCommandValue(),
				RequestCode_Data.MEDIA_NAVIGATE_TYPE_FORWARD_REWIND_ON.getCommandValue());
		touch(prev, MotionEvent.ACTION_CANCEL);
		assertFrame(NAVIGATE, RequestCode_Data.MEDIA_NAVIGATE_TYPE_REWIND.getCommandValue(),
				RequestCode_Data.MEDIA_NAVIGATE_TYPE_FORWARD_REWIND_OFF.getCommandValue());

		// the caller gets result 10 when back finishes the screen
		media.findViewById(R.id.title).findViewById(R.id.back_button).performClick();
		assertEquals(10, shadowOf(media).getResultCode());
	}

	@Test
	public void volumeKeysSendAndALongPressRepeatsUntilRelease() throws Exception {
		// footer.thread is joined after each release below, so the repeat a long press starts is
		// expected to end when the key is let go.
		RemoteFooter footer = (RemoteFooter) connected().findViewById(R.id.footer);
		click(footer, R.id.mute_unmute);
		assertFrame(RequestCode.AUDIO_MUTE_REQUEST.getCommandValue());
		click(footer, R.id.volume_down);
		assertFrame(VOLUME, RequestCode_Data.AUDIO_VOLUME_DOWN.getCommandValue());
		click(footer, R.id.volume_up);
		assertFrame(VOLUME, RequestCode_Data.AUDIO_VOLUME_UP.getCommandValue());

		View up = footer.findViewById(R.id.volume_up);
		up.performLongClick();
		// every 500 ms while held
		assertFrame(VOLUME, RequestCode_Data.AUDIO_VOLUME_UP.getCommandValue());
		assertFrame(VOLUME, RequestCode_Data.AUDIO_VOLUME_UP.getCommandValue());
		// After two repeats, a short sleep and a drain remove any further repeats, so the frames
		// after release can be counted exactly.
		Thread.sleep(100);
		while (headUnit.pollFrame() != null) {
			// further repeats
		}
		touch(up, MotionEvent.ACTION_UP);
		footer.thread.join(2000);
		// One more volume-up frame is expected after the thread ends, and then none within 100 ms.
		assertFrame(VOLUME, RequestCode_Data.AUDIO_VOLUME_UP.getCommandValue());
		Thread.sleep(100);
		assertNull(headUnit.pollFrame());

		// a cancelled long press stops the repeat
		View down = footer.findViewById(R.id.volume_down);
		down.performLongClick();
		assertFrame(VOLUME, RequestCode_Data.AUDIO_VOLUME_DOWN.getCommandValue());
		touch(down, MotionEvent.ACTION_CANCEL);
		footer.thread.join(2000);
		// After cancel, the repeat thread must end within the two-second join.
		assertFalse(footer.thread.isAlive());
	}

	@Test
	public void titleBarSendsDisplayAndBackCloses() throws Exception {
		RemoteListenSources sources = connected();
		View title = openRadio(sources, R.id.AM_button).findViewById(R.id.title);
		click(title, R.id.display_button);
		assertFrame(RequestCode.SYSTEM_DISP_REQ.getCommandValue());
		// Back is clicked without settling, so phone.top is still the radio screen whose result
		// code is read; settling afterwards returns to Listen Sources.
		title.findViewById(R.id.back_button).performClick();
		// the caller gets the result set when finish is called
		assertEquals(10, shadowOf(phone.top()).getResultCode());
		phone.settle();
		assertSame(sources, phone.top());
	}

	/**
	 * Discards the band frame, so callers start with an empty queue for their own keys.
	 */
	private Activity openRadio(RemoteListenSources sources, int band) throws InterruptedException {
		click(tab(sources, 0), band);
		headUnit.nextFrame();
		return phone.top();
	}

	/**
	 * Settling before the lookup lets the tab change run, so the fragment found by the current tag
	 * is the selected tab's.
	 */
	private View tab(RemoteListenSources sources, int index) {
		FragmentTabHost tabs = (FragmentTabHost) sources.findViewById(R.id.tabhost);
		tabs.setCurrentTab(index);
		phone.settle();
		return sources.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView();
	}

	private static void touch(View button, int action) {
		// An event at (0, 0) with zero times; only its action matters to these checks.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}
}
