package com.beltanex.sdk;

import com.beltanex.core.FYSipLogHandler;

/**
 * Routes SIP stack log lines into FYLogger, filtered by LogLevelHolder.level.
 */
public final class SipLogAdapter
    implements FYSipLogHandler
{
    private static void printSipLog(int paramInt, String paramString)
    {
        // map the SIP stack's level onto the SDK's log levels
        int i = 3;
        // 1→1, 2→2, 8→4, 16→5; any other level, 4 included, maps to 3.
        switch (paramInt)
        {
        case 1:
            i = 1;
            break;
        case 2:
            i = 2;
            break;
        case 8:
            i = 4;
            break;
        case 16:
            i = 5;
            break;
        default:
            break;
        }
        // Level 0 turns SIP logging off. Otherwise only mapped levels at or above it are written,
        // always at FYLogger level 1.
        if ((LogLevelHolder.level != 0) && (i >= LogLevelHolder.level))
        {
            String str1 = "LogLevel:" + LogLevelHolder.level;
            FYLogger.debug();
            FYLogger.log(1, "sip", "[SipLog] " + paramString);
        }
    }

    @Override
    public final void log(String paramString1, int paramInt, String paramString2, String paramString3, Throwable paramThrowable)
    {
        String str = paramString2 + " " + paramString3;
        // Long messages are split on newlines; a single line over 512 chars is still written
        // whole.
        if (str.length() > 512)
        {
            String[] lines = str.split("\n");
            int i = 0;
            int j = lines.length;
            while (i < j)
            {
                printSipLog(paramInt, lines[i]);
                i += 1;
            }
        }
        else
        {
            printSipLog(paramInt, str);
        }
    }
}
