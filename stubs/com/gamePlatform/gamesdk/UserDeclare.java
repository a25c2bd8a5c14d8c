/* Stand-in for the platform's account SDK (sign-in): whether its sign-in screen is showing. */
package com.gamePlatform.gamesdk;

public class UserDeclare {

	static boolean loginActivity;

	public static boolean isLoginActivity() {
		return loginActivity;
	}
}
