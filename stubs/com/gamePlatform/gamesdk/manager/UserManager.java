/* Stand-in for the platform's account SDK (sign-in): role reports are written to Android's log under "UserManager". */
package com.gamePlatform.gamesdk.manager;

import android.content.Context;
import android.util.Log;

public class UserManager {

	private static final String TAG = "UserManager";

	public static void setRole(Context ctx, String roleId, String roleName) {
		Log.i(TAG, "setRole " + roleId + " " + roleName);
	}

	public static void setServer(Context ctx, String serverId, String serverName) {
		Log.i(TAG, "setServer " + serverId + " " + serverName);
	}

	public static void setRank(Context ctx, String level) {
		Log.i(TAG, "setRank " + level);
	}
}
