/*
 * Defines proxy scope codes twice: int codes 0 to 3 and string codes "1" to "4", "9" and "10". The
 * two sets number the scopes differently; for example, department is 2 as an int but "3" as a
 * string.
 */
package com.nortatec.app.utils;

public interface ProxyConstant {
	
	public static final int PROXY_NONE = 0;
	
	public static final int PROXY_COMPANY = 1;
	
	public static final int PROXY_DEPARTMENT = 2;
	
	public static final int PROXY_SUBORDINATE = 3;
	
	/**代理下级**/
	public static final String PROXY_STRING_SUBORDINATE = "1";
	
	/**代理全部下级**/
	public static final String PROXY_STRING_ALL_SUBORDINATE = "2";
	
	/**代理本部门**/
	public static final String PROXY_STRING_DEPARTMENT = "3";
	
	/**代理全部门**/
	public static final String PROXY_STRING_ALL_DEPARTMENT = "4";
	
	/**代理公司**/
	public static final String PROXY_STRING_COMPANY = "9";
	
	/**代理部门(自定义)**/
	public static final String PROXY_STRING_DEPARTMENT_DEFINE = "10";
}
