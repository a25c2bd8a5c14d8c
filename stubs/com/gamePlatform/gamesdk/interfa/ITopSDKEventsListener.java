/* Stand-in for the platform's account SDK (sign-in): the login result callback. */
package com.gamePlatform.gamesdk.interfa;

import android.content.Intent;

public interface ITopSDKEventsListener {

	/** msg carries the signed-in User as the extra "user". */
	void onEventDispatch(int event, Intent msg);
}
