/* Stand-in for the WeChat statistics SDK's event types (obfuscated name "f"). */
package com.tencent.wxop.stat.a;

public enum f {
	ADDITION
}
