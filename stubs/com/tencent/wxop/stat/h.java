/* Stand-in for the WeChat statistics SDK's settings object (obfuscated name "h"): no settings are read. */
package com.tencent.wxop.stat;

public class h {
}
