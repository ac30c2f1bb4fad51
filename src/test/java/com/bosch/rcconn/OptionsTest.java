/*
 * Exercises the header's options popup, the About dialog, the help screen and the tour flag kept
 * by SessionManager. openOptions clicks the header's options button and takes Robolectric's latest
 * popup window. chooseHelp picks its first entry, Help, then calls phone.settle. The help screen
 * test builds RemoteHelp on its own, with no connection.
 */
package com.bosch.rcconn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bosch.rcconn.hmi.help.RemoteHelp;
import com.bosch.rcconn.utils.CommonValues;
import com.bosch.rcconn.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The options menu's About and Help, the help screen, and the tour flag. */
public class OptionsTest extends AppTestBase {

	@Test
	public void aboutShowsTheAppVersionAndTheHeadUnitVersion() throws Exception {
		Activity sources = connected();
		PopupWindow popup = openOptions(sources);
		ListView list = (ListView) popup.getContentView().findViewById(R.id.listView);
		assertEquals("Help", list.getAdapter().getItem(0));
		assertEquals("About", list.getAdapter().getItem(1));
		// Position 1 is About, and the popup is expected to be closed once it is chosen.
		list.performItemClick(null, 1, 0);
		assertFalse(popup.isShowing());

		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		// 1.0.1 matches the bytes 1, 0, 1 that the capability request carries. 2.3.4 is the head
		// unit's version stored by the exchange.
		assertEquals(sources.getString(R.string.application_version) + "1.0.1",
				((TextView) about.findViewById(R.id.aap_version_text)).getText().toString());
		assertEquals(sources.getString(R.string.support_target_version) + "2.3.4",
				((TextView) about.findViewById(R.id.support_target_version_text)).getText().toString());
		about.findViewById(R.id.OK).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void helpOpensFromTheMenuButNotOverItself() throws Exception {
		chooseHelp(connected());
		Activity help = phone.top();
		assertTrue(help instanceof RemoteHelp);
		// The number of started intents is kept, so the second Help choice can be shown to start
		// nothing.
		int started = phone.started.size();
		chooseHelp(help);
		assertSame(help, phone.top());
		assertEquals(started, phone.started.size());
	}

	@Test
	public void helpScreenOpensOnPageOneOfItsThreePages() {
		// setupActivity runs create, start and resume, so onResume has already written SCREEN.
		RemoteHelp help = Robolectric.setupActivity(RemoteHelp.class);
		assertEquals(help.getString(R.string.help), CommonValues.SCREEN);
		assertEquals(help.getString(R.string.help), title(help));
		ViewPager pager = (ViewPager) help.findViewById(R.id.viewPager);
		assertEquals(0, pager.getCurrentItem());
		PagerAdapter pages = pager.getAdapter();
		assertEquals(3, pages.getCount());
		int[][] expected = { { R.drawable.ic_help_one, R.string.details_help_page1 },
				{ R.drawable.ic_help_two, R.string.details_help_page2 },
				{ R.drawable.ic_help_three, R.string.details_help_page3 } };
		for (int i = 0; i < 3; i++) {
			// instantiateItem is called directly with the pager as container, so each inflated
			// page is added to the pager as it is checked.
			View page = (View) pages.instantiateItem(pager, i);
			ImageView image = (ImageView) page.findViewById(R.id.helpImage);
			// getCreatedFromResId gives the drawable resource the image was loaded from.
			assertEquals(expected[i][0], shadowOf(image.getDrawable()).getCreatedFromResId());
			assertEquals(help.getString(expected[i][1]), ((TextView) page.findViewById(R.id.tvPageDetails)).getText());
		}
	}

	@Test
	public void tourFlagIsTrueUntilStoredThenKeepsTheStoredValue() {
		Context context = RuntimeEnvironment.getApplication();
		SessionManager session = new SessionManager(context);
		// With nothing stored, the flag reads true.
		assertTrue(session.getTourSession());
		session.createTourSession(false);
		assertFalse(session.getTourSession());
		// A new instance on the same context still reads false, so the value lives in storage
		// shared between instances, not in the object.
		assertFalse(new SessionManager(context).getTourSession());
	}

	private PopupWindow openOptions(Activity activity) {
		click(activity.findViewById(R.id.header), R.id.options_button);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private void chooseHelp(Activity activity) {
		((ListView) openOptions(activity).getContentView().findViewById(R.id.listView)).performItemClick(null, 0, 0);
		phone.settle();
	}
}
