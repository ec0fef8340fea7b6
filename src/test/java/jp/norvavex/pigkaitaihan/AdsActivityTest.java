/*
 * Robolectric tests for AdsActivity and its entry from Pigorder. Each test fills the static
 * DirectTap.ADS list before building the activity. DirectTap answers through a post to the main
 * looper, and the tests read the list right after setup or after an explicit idle, so the posted
 * answer has run by then. They check name cutting, category and icon, store intents on tap,
 * emptying when ads are installed or absent, and the close button.
 */
package jp.norvavex.pigkaitaihan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.directtap.DirectTap;
import com.directtap.DirectTapAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {

	/**
	 * A file URL to a test resource, so the icon is read from disk by URL.openStream with no
	 * network; a missing resource fails here with a NullPointerException.
	 */
	private final String icon = getClass().getResource("/icon.png").toString();

	@Before
	public void noAds() {
		// ADS is static, so clearing it before each test keeps one test's ads out of the next.
		DirectTap.ADS.clear();
	}

	/**
	 * Assumes the ListView is the first child of listLayout; any other layout makes the cast fail.
	 */
	static ListView list(AdsActivity ads) {
		return (ListView) ((LinearLayout) ads.findViewById(R.id.listLayout)).getChildAt(0);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsNameCategoryAndIconOnceAdsArrive() throws Exception {
		// These names pin the cutting rule: 16 characters are kept whole, while 17 become the
		// first 15 plus "..." ("Seventeen chars" + "...").
		DirectTap.ADS.add(new DirectTapAd("com.example.a", "Seventeen chars!!", "Games", icon));
		DirectTap.ADS.add(new DirectTapAd("com.example.b", "Sixteen chars!!!", "Tools", icon));
		ListView list = list(Robolectric.buildActivity(AdsActivity.class).setup().get());
		// The progress dialog the activity shows while waiting must be dismissed once the answer
		// with ads arrives.
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		assertEquals("Seventeen chars...", text(list.getChildAt(0), R.id.title_textView));
		assertEquals("Games", text(list.getChildAt(0), R.id.category_textView));
		assertEquals("Sixteen chars!!!", text(list.getChildAt(1), R.id.title_textView));

		ImageView iconView = list.getChildAt(0).findViewById(R.id.iconView);
		// The icon decodes on the loader's background thread, so this polls for up to 50 × 100 ms
		// = 5 s, idling the main looper each time so the finished result can be delivered.
		for (int i = 0; i < 50 && iconView.getDrawable() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// 3 is the width of the test icon, which proves the bitmap came from that file.
		assertEquals(3, ((BitmapDrawable) iconView.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void tapOpensTheStorePageThenListsTwoAds() {
		for (int i = 0; i < 3; i++) {
			DirectTap.ADS.add(new DirectTapAd("com.example.app" + i, "App " + i, "Tools", icon));
		}
		AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
		ListView list = list(ads);
		assertEquals(3, list.getCount());
		// Row 1 is the ad for com.example.app1, and its tap starts the store intent from the
		// activity that asked for the ads.
		list.performItemClick(list.getChildAt(1), 1, 0);
		// Runs the main-looper work queued by the click before the started intent and the row
		// count are read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(ads).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.app1", store.getDataString());
		assertEquals(2, list.getCount());
	}

	/**
	 * Installing an advertised package or emptying ADS must each leave an empty list and log the
	 * matching reason under tag Sample.
	 */
	@Test
	public void installedOrNoAdsEmptyTheList() {
		DirectTap.ADS.add(new DirectTapAd("com.example.installed", "Installed", "Tools", icon));
		ActivityController<AdsActivity> controller = Robolectric.buildActivity(AdsActivity.class).setup();
		ListView list = list(controller.get());
		assertEquals(1, list.getCount());

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(controller.get().getPackageManager()).installPackage(installed);
		// Pausing and resuming makes the activity ask again; DirectTap now skips the installed ad
		// and reports code 2, which gives the first log.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getCount());
		DirectTap.ADS.clear();
		// With ADS empty, DirectTap reports code 0, which gives the second log.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getCount());
		// Index 0 holds the code-2 message, so the first, successful load wrote nothing under this
		// tag.
		assertEquals("All received ads are installed", ShadowLog.getLogsForTag("Sample").get(0).msg);
		assertEquals("No ads received", ShadowLog.getLogsForTag("Sample").get(1).msg);
	}

	@Test
	public void pigorderButtonOpensTheListAndCloseFinishesIt() {
		Pigorder game = Robolectric.buildActivity(Pigorder.class).setup().get();
		((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(AdsActivity.class.getName(), intent.getComponent().getClassName());
		// Building from the captured intent starts AdsActivity exactly as Pigorder's click asks.
		AdsActivity ads = Robolectric.buildActivity(AdsActivity.class, intent).setup().get();
		ads.findViewById(R.id.close_btn).performClick();
		assertTrue(ads.isFinishing());
	}
}
