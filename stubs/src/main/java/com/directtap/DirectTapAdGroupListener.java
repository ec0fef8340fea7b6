// A plain stand-in for the DirectTap ad SDK, which no registry serves: how it answers a request.
package com.directtap;

public interface DirectTapAdGroupListener {
	void onReceiveAds(DirectTapAdGroup group);

	void onFailedToReceiveAds(int error_code);
}
