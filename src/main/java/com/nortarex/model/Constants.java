/*
 * Holds the Weibo OAuth settings: app key, redirect address and the requested permission scope.
 */
package com.nortarex.model;

public interface Constants {

	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html?source=YOUR_WEIBO_APP_KEY";

	/**
	 * The scopes are joined into one comma-separated string with no trailing comma.
	 */
	public static final String SCOPE = 
			"email," + "direct_messages_read," + "direct_messages_write," + "friendships_groups_read," + "friendships_groups_write,"
					+ "statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write";
}
