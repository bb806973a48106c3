// Stand-in for Umeng's social SDK settings: the order the share platforms are offered in.
package com.umeng.socialize.bean;

public class SocializeConfig {
	private SHARE_MEDIA[] platformOrder = new SHARE_MEDIA[0];

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		platformOrder = platforms;
	}

	public SHARE_MEDIA[] getPlatformOrder() {
		return platformOrder;
	}
}
