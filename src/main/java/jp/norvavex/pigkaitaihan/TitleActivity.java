/*
 * Splash screen that shows the title layout and waits two seconds on a background thread. It then
 * reads two default SharedPreferences flags on the UI thread. If neither flag is true, it shows a
 * three-button dialog; each button stores a choice, starts Pigorder and finishes this activity.
 * Otherwise it starts Pigorder and finishes right away.
 */
package jp.norvavex.pigkaitaihan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleActivity extends Activity {

	/**
	 * Holds this activity so the anonymous listeners can pass it as a Context; it is set in
	 * onCreate before the thread starts.
	 */
	private Context me;
	private String pkgname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title);

		pkgname = getPackageName();
		me = this;

		// Sleeping off the main thread keeps the title layout drawn, and runOnUiThread then moves
		// the dialog's view work back onto the main thread.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 初回起動判定
							SharedPreferences sharedPref = PreferenceManager
									.getDefaultSharedPreferences(me);

							// Both flags default to false, so a first launch shows the dialog.
							// "設定" and "不設定" each set a flag that skips the dialog later, but
							// "稍後設定" leaves both false, so the dialog returns on the next launch.
							if (!sharedPref.getBoolean("isGameService", false) &&
										!sharedPref.getBoolean("isDontAskGameService", false)) {
								// 起動時のGame Service登録確認DialogとIntent起動
								checkGameSerivce();
							} else {
								// IntentでActivity起動
								Intent intent = new Intent();
								// The target class name is the package name plus ".Pigorder".
								intent.setClassName(pkgname, pkgname
										+ ".Pigorder");
								startActivity(intent);
								finish();
							}
						}
						
					});
				} catch(Exception e) {}
			}
		});
		t.start();
	}

	/**
	 * Builds the dialog from custom_dialog and adds its three buttons at runtime; each button
	 * dismisses the dialog and leads to Pigorder.
	 */
	private void checkGameSerivce() {

		final Dialog dialog = new Dialog(me, R.style.Theme_CustomDialog);
		// カスタムレイアウト
		dialog.setContentView(R.layout.custom_dialog);

		// ダイアログのタイトル
		TextView ttv = (TextView) dialog.findViewById(R.id.title_textView);
		ttv.setText("請確認");

		String req_message = "是否設定排行榜？";
		TextView tv = (TextView) dialog.findViewById(R.id.msg_textView);
		tv.setText(req_message);

		// All three buttons share this one params object: FILL_PARENT in both directions with
		// 5-pixel margins.
		LinearLayout.LayoutParams layout_param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		layout_param.setMargins(5, 5, 5, 5);

		Button yes_btn = new Button(me);
		yes_btn.setLayoutParams(layout_param);
		yes_btn.setText("設定");

		yes_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();

				SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(me);
				// commit() writes synchronously, so the flag is stored before the activity
				// finishes.
				sharedPref.edit().putBoolean("isGameService", true).commit();

				// IntentでPigorderActivity起動
				Intent intent = new Intent();
				intent.setClassName(pkgname, pkgname
						+ ".Pigorder");
				startActivity(intent);
				finish();
			}
		});

		Button later_btn = new Button(me);
		later_btn.setLayoutParams(layout_param);
		later_btn.setText("稍後設定");

		later_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();

				SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(me);
				sharedPref.edit().putBoolean("isGameService", false).commit();

				// IntentでPigorderActivity起動
				Intent intent = new Intent();
				intent.setClassName(pkgname, pkgname
						+ ".Pigorder");
				startActivity(intent);
				finish();
			}
		});
		
		Button no_btn = new Button(me);
		no_btn.setLayoutParams(layout_param);
		no_btn.setText("不設定");

		no_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(me);
				// Only this button sets isDontAskGameService, and isGameService keeps its stored
				// value.
				sharedPref
						.edit()
						.putBoolean("isDontAskGameService", true)
						.commit();

				dialog.dismiss();

				// IntentでPigorderActivity起動
				Intent intent = new Intent();
				intent.setClassName(pkgname, pkgname
						+ ".Pigorder");
				startActivity(intent);
				finish();
			}
		});

		LinearLayout btn_layout = (LinearLayout) dialog.findViewById(R.id.text_layout);
        btn_layout.addView(yes_btn);
        btn_layout.addView(later_btn);
        btn_layout.addView(no_btn);

		dialog.show();
	}
}
