/*
 * Receives log entries from the SIP stack through FYSipLogHandler and forwards them to FYLogger,
 * filtered by LogLevelHolder.level. Long entries are split into their lines before filtering.
 * Everything that passes is written at ERROR level under the sip tag.
 */
package com.beltanex.sdk;

import com.beltanex.core.FYSipLogHandler;

public final class SipLogAdapter
    implements FYSipLogHandler
{
    private static void printSipLog(int level, String message)
    {
        // map the SIP stack's level onto the SDK's log levels
        int sdkLevel = 3;
        switch (level)
        {
        case 1:
            sdkLevel = 1;
            break;
        case 2:
            sdkLevel = 2;
            break;
        case 8:
            sdkLevel = 4;
            break;
        case 16:
            sdkLevel = 5;
            break;
        default:
            break;
        }
        // Level 0 turns SIP logging off. Otherwise only mapped levels at or above it pass; with
        // level 4, stack level 8 (mapped to 4) passes, while stack level 2 does not.
        if ((LogLevelHolder.level != 0) && (sdkLevel >= LogLevelHolder.level))
        {
            String str1 = "LogLevel:" + LogLevelHolder.level;
            FYLogger.debug();
            FYLogger.log(FYLogger.ERROR, "sip", "[SipLog] " + message);
        }
    }

    @Override
    public final void log(String domain, int level, String levelName, String message, Throwable error)
    {
        String text = levelName + " " + message;
        // Text over 512 characters is logged line by line, but a single line longer than that with
        // no newline still goes out whole.
        if (text.length() > 512)
        {
            String[] lines = text.split("\n");
            int i = 0;
            int j = lines.length;
            while (i < j)
            {
                printSipLog(level, lines[i]);
                i += 1;
            }
        }
        else
        {
            printSipLog(level, text);
        }
    }
}
