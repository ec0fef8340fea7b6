/*
 * Builds its whole screen in code from one wrap-sized button labelled with the ads string. A click
 * starts AdsActivity without finishing this screen, so Back returns here.
 */
package jp.norvavex.pigkaitaihan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * The game screen that the title screen hands on to. The game itself is not part of this code;
 * its one button opens the ad list.
 */
public class Pigorder extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Button ads_btn = new Button(this);
		ads_btn.setText(R.string.ads);
		ads_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(Pigorder.this, AdsActivity.class));
			}
		});
		// The button is the only content view, so it is child 0 of android.R.id.content, which is
		// where AdsActivityTest finds it.
		setContentView(ads_btn, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
