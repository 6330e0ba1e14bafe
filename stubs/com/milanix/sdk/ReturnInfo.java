/* Stand-in for the live service SDK's ReturnInfo: the text a call answers (an address) and the live's status. */
package com.milanix.sdk;

public class ReturnInfo {
	public String str = "";
	public String status = "";
}
