// A plain stand-in for the DirectTap ad SDK, which no registry serves: the ads of one answer.
package com.directtap;

import java.util.List;

public class DirectTapAdGroup {
	private final List<DirectTapAd> ads;

	DirectTapAdGroup(List<DirectTapAd> ads) {
		this.ads = ads;
	}

	public int size() {
		return ads.size();
	}

	public DirectTapAd get(int index) {
		return ads.get(index);
	}
}
