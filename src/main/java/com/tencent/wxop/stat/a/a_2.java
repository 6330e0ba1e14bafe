/*
 * Subclass of e that reports f.ADDITION from a() and, in a(JSONObject), writes the stored
 * account's getAccount() under "qq" through s.a, plus the account's JSON string, always returning
 * true.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.b.s;
import com.tencent.wxop.stat.b_2;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 extends e {
    private b_2 a = null;

    public a_2(Context context, int i, b_2 account, com.tencent.wxop.stat.h settings) {
        super(context, i, settings);
        this.a = account;
    }

    @Override
    public f a() {
        return f.ADDITION;
    }

    @Override
    public boolean a(JSONObject json) throws JSONException {
        s.a(json, "qq", this.a.getAccount());
        json.put("", this.a.toJsonString());
        return true;
    }
}
