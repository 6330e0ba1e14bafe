/*
 * Carries a main code and sub-code to listeners. When no message is given, the text is looked up
 * in ErrorMessages by the main code.
 */
package com.beltanex.sdk;

import android.text.TextUtils;

public class FYError {
    public int code;

    public int subCode;

    public String msg;

    public FYError(int code, int subCode) {
        this(code, subCode, null);
    }

    public FYError(int code, int subCode, String msg) {
        this.code = code;
        this.subCode = subCode;
        setMsg(msg);
    }

    private void setMsg(String msg) {
        // A null or empty message falls back to the table entry for code; for example,
        // FYError(301002, 0) takes the text keyed by 301002.
        if (TextUtils.isEmpty(msg)) {
            this.msg = ErrorMessages.messages.get(code);
        } else {
            this.msg = msg;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("code:" + code).append(" subCode:" + subCode).append(" msg:" + msg);
        return sb.toString();
    }
}
