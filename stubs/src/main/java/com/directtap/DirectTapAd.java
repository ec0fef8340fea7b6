// A plain stand-in for the DirectTap ad SDK, which no registry serves: one advertised app.
package com.directtap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class DirectTapAd {
	final String packageName;
	private final String name;
	private final String category;
	private final String imageUrl;
	Activity activity;

	public DirectTapAd(String packageName, String name, String category, String imageUrl) {
		this.packageName = packageName;
		this.name = name;
		this.category = category;
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/** Opens the advertised app's store page from the activity that asked for the ad. */
	public void tap() {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName)));
	}
}
