/*
 * Round-trips a c object through a subclass's string hooks: a(c) passes its toString through h.d
 * into a(String), and o() passes b() through h.b and rebuilds it with c.a. Both run only while a()
 * returns true.
 */
package com.tencent.a.a.a.a;

import android.content.Context;

public abstract class f {
    protected Context a = null;

    protected f(Context context) {
        this.a = context;
    }

    protected abstract boolean a();

    protected abstract String b();

    protected abstract void a(String str);

    public final void a(c payload) {
        if (payload != null) {
            String str = payload.toString();
            if (a()) {
                a(h.d(str));
            }
        }
    }

    public final c o() {
        String str = null;
        if (a()) {
            str = h.b(b());
        }
        if (str != null) {
            return c.a(str);
        }
        return null;
    }
}
