/*
 * Stand-in for Unity's player activity (the game engine is not rebuilt): it makes itself
 * UnityPlayer.currentActivity and shows a plain view where the game would run.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
		TextView game = new TextView(this);
		game.setText("Unity game");
		game.setGravity(Gravity.CENTER);
		setContentView(game);
	}
}
