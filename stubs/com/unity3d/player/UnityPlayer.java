/*
 * Stand-in for Unity's player (the game engine hosts this activity and is not rebuilt).
 * The game's scripts call the activity's methods through currentActivity; messages to the
 * game are logged.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String argument) {
		Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + argument + ")");
	}
}
