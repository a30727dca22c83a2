package boxing.Fighting.Championship.game.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DataStore {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("xtad", Context.MODE_PRIVATE);
	}

	/** The position of the app last shown on the board, -1 before the first. */
	public static int getShowPosition(Context context) {
		return prefs(context).getInt("showPosition", -1);
	}

	public static void setShowPosition(Context context, int position) {
		prefs(context).edit().putInt("showPosition", position).commit();
	}
}
