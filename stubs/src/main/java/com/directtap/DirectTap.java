// A plain stand-in for the DirectTap ad SDK, which no registry serves. It serves the ads that
// whoever runs the app adds to ADS; it reaches no ad server.
package com.directtap;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DirectTap {

	public static final List<DirectTapAd> ADS = new ArrayList<DirectTapAd>();

	public static class AdsRectangle {
		private final Activity activity;
		private int adNumber;

		public AdsRectangle(Activity activity) {
			this.activity = activity;
		}

		public AdsRectangle setAdNumber(int adNumber) {
			this.adNumber = adNumber;
			return this;
		}

		/** Answers the activity, as its listener, on the main thread. */
		public void get() {
			final List<DirectTapAd> ads = new ArrayList<DirectTapAd>();
			for (DirectTapAd ad : ADS) {
				if (ads.size() < adNumber && !isInstalled(ad.packageName)) {
					ad.activity = activity;
					ads.add(ad);
				}
			}
			final DirectTapAdGroupListener listener = (DirectTapAdGroupListener) activity;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (!ads.isEmpty()) {
						listener.onReceiveAds(new DirectTapAdGroup(ads));
					} else {
						// 0: no ads at all, 2: every ad's app is installed
						listener.onFailedToReceiveAds(ADS.isEmpty() ? 0 : 2);
					}
				}
			});
		}

		private boolean isInstalled(String packageName) {
			try {
				activity.getPackageManager().getPackageInfo(packageName, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
	}
}
