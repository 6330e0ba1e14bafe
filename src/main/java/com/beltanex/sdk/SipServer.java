/*
 * Describes one SIP server candidate found by probing: its host, port and type, a "host:port"
 * domain, and start and end timestamps whose difference is the probe duration.
 */
package com.beltanex.sdk;

class SipServer {
    public long endTime;
    public String domain;
    public String host;
    public long startTime;
    public int port;
    public int type;

    public SipServer(String host, int port, int type) {
        this.host = host;
        this.type = type;
        this.port = port;
        startTime = 0;
        endTime = 0;
        domain = host + ":" + port;
    }

    public final long getDuration() {
        return endTime - startTime;
    }

    public final int getDurationMillis() {
        // Dividing by 1,000,000 turns nanoseconds into milliseconds; for example, a difference of
        // 45,000,000 yields 45. The result is cast to int.
        return (int) (getDuration() / 1000000);
    }

    @Override
    public String toString() {
        return "domain=" + domain + "" + type  + ", duration=" + getDuration() / 1000000;
    }
}
