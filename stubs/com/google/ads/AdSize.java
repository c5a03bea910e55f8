package com.google.ads;

/**
 * Stand-in for the ad SDK's AdSize (the ad service is not rebuilt): only the banner size.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	public final int width;
	public final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
