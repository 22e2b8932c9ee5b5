package com.zalbemex.hotel.vampire2.cartoon.screen.lock.free;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public final static boolean DEBUG = false;
}
