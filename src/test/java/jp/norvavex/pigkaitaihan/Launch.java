/*
 * Starts the app the way a device launcher would and prints the screen the user is first asked
 * about. It takes the launch intent from the package manager, builds whichever activity that
 * intent names, waits and idles, then walks the latest dialog's views. It asserts nothing; its
 * output on standard out is only for reading.
 */
package jp.norvavex.pigkaitaihan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start (mvn test -Dtest=Launch): opens the app as a launcher does and prints the prompt. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Gives null when the manifest declares no launcher activity, and the next line then
		// throws.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup();
		// Waits in real time and then idles the main looper, the same wait TitleActivityTest uses
		// before it expects the prompt to be showing.
		Thread.sleep(2200);
		shadowOf(Looper.getMainLooper()).idle();
		print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/**
	 * Walks the tree depth-first, printing each TextView, including buttons, which extend
	 * TextView, and recursing only into ViewGroups; any other view prints nothing.
	 */
	static void print(View view) {
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
