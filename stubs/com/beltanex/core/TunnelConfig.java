/* Stand-in for the calling SDK's SIP core: a tunnel's settings (no tunnel here). */
package com.beltanex.core;

public class TunnelConfig {
}
