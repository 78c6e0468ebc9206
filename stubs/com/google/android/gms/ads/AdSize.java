// Stand-in for the AdMob SDK's ad sizes, an ad service that is not rebuilt here.
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * This size carries no width or height, unlike the SDK's BANNER, which is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();
}
