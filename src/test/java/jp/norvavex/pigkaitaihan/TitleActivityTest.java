/*
 * Tests the title screen's first-launch prompt and what each of its three choices stores in
 * default shared preferences. Every choice must dismiss the dialog, store exactly one key, and
 * hand on to Pigorder while finishing. A second launch then shows whether that stored choice
 * brings the prompt back.
 */
package jp.norvavex.pigkaitaihan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

	/**
	 * Waits and idles as Launch does so the prompt is up before the test looks for it.
	 */
	static TitleActivity launch() throws InterruptedException {
		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		Thread.sleep(2200);
		shadowOf(Looper.getMainLooper()).idle();
		return title;
	}

	/**
	 * Pigorder is expected in the app's own package, and the title screen must finish as it hands
	 * on.
	 */
	static void assertOpensPigorder(TitleActivity title) {
		assertEquals(title.getPackageName() + ".Pigorder",
				shadowOf(title).getNextStartedActivity().getComponent().getClassName());
		assertTrue(title.isFinishing());
	}

	@Test
	public void firstLaunchShowsThePromptWithThreeVisibleButtons() throws Exception {
		TitleActivity title = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(title.isFinishing());
		assertEquals("請確認", ((TextView) dialog.findViewById(R.id.title_textView)).getText().toString());
		assertEquals("是否設定排行榜？", ((TextView) dialog.findViewById(R.id.msg_textView)).getText().toString());
		LinearLayout buttons = dialog.findViewById(R.id.text_layout);
		String[] labels = {"設定", "稍後設定", "不設定"};
		assertEquals(labels.length, buttons.getChildCount());
		for (int i = 0; i < labels.length; i++) {
			TextView button = (TextView) buttons.getChildAt(i);
			assertEquals(labels[i], button.getText().toString());
			// Each button must be fully on screen: it has a visible rect and a nonzero height, and
			// that rect matches its full size, so the dialog clips none of the three.
			Rect shown = new Rect();
			assertTrue(button.getGlobalVisibleRect(shown) && button.getHeight() > 0
					&& shown.width() == button.getWidth() && shown.height() == button.getHeight());
		}
	}

	private void choose(int button, String key, boolean value, boolean promptsAgain) throws Exception {
		TitleActivity title = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((LinearLayout) dialog.findViewById(R.id.text_layout)).getChildAt(button).performClick();
		assertFalse(dialog.isShowing());
		// A singleton map means the choice writes its one key and nothing else.
		assertEquals(Collections.singletonMap(key, value),
				PreferenceManager.getDefaultSharedPreferences(title).getAll());
		assertOpensPigorder(title);

		// Preferences persist within the test, so this second launch sees the choice just stored.
		TitleActivity again = launch();
		if (promptsAgain) {
			// A fresh dialog showing means the stored choice did not suppress the prompt.
			assertNotSame(dialog, ShadowDialog.getLatestDialog());
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		} else {
			// The latest dialog is still the first one, so the second launch showed none and went
			// straight on.
			assertSame(dialog, ShadowDialog.getLatestDialog());
			assertOpensPigorder(again);
		}
	}

	@Test
	public void setRecordsGameServiceAndSkipsThePromptNextTime() throws Exception {
		choose(0, "isGameService", true, false);
	}

	@Test
	public void laterRecordsNoGameServiceAndPromptsAgain() throws Exception {
		// "Later" stores isGameService as false, and the prompt still returns on the next launch.
		choose(1, "isGameService", false, true);
	}

	@Test
	public void dontSetRecordsDontAskAndSkipsThePromptNextTime() throws Exception {
		choose(2, "isDontAskGameService", true, false);
	}
}
