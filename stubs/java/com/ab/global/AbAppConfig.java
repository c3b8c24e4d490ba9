/* Stand-in for andbase's AbAppConfig (andbase is served by no registry): the shared preferences' name. */
package com.ab.global;

public class AbAppConfig {
	public static String SHARED_PATH = "app_share";
}
