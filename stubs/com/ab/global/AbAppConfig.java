/* Stand-in for AndBase's AbAppConfig: the name of the app's shared preferences file. */
package com.ab.global;

public class AbAppConfig {

	public static final String SHARED_PATH = "app_share";
}
