package com.zalbemex.hotel.vampire2.cartoon.screen.lock.free;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Launcher activity: makes the game for the whole screen and shows it.
 */
public class Hotel_Activity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Hotel_Game.init(this, metrics.widthPixels, metrics.heightPixels, 3, "Easy", "Stripes", true);
		setContentView(Hotel_Game.getInstance());
	}
}
