/*
 * Shows the help pages in a ViewPager under the shared header, titled with the help string. The
 * pager adapter inflates a page's layout only when the pager asks for that position, adds it to
 * the pager, and removes it again when the pager drops it. Each resume also writes the help string
 * to CommonValues.SCREEN.
 */
package com.bosch.rcconn.hmi.help;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.rcconn.R;
import com.bosch.rcconn.utils.CommonValues;

/**
 * Help screen: the help pages in a ViewPager, under the same header and title as the other
 * screens.
 */
public class RemoteHelp extends Activity {

	/**
	 * One layout per page, in swipe order; getCount follows this array's length, so adding a
	 * layout here adds a page.
	 */
	private static final int[] PAGES = { R.layout.help_page_one, R.layout.help_page_two, R.layout.help_page_three };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_help);

		// The header is included under id title, and its text view has id Title, so the lookup
		// goes through the header first.
		TextView titleText = (TextView) findViewById(R.id.title).findViewById(R.id.Title);
		titleText.setText(R.string.help);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object page) {
				// instantiateItem returns the inflated view itself as the page object, so an
				// identity check is enough here.
				return view == page;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = getLayoutInflater().inflate(PAGES[position], container, false);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object page) {
				container.removeView((View) page);
			}
		});
	}

	@Override
	protected void onResume() {
		// RemoteHeader compares SCREEN with this string, so Help does not open over itself.
		CommonValues.SCREEN = getString(R.string.help);
		super.onResume();
	}
}
