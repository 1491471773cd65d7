/*
 * Stores a Context in a static field of another class; a() returns it and throws a
 * RuntimeException until a(Context) has stored one.
 */
package com.tordavex.sdk.a;

import android.content.Context;

final public class d {

    private static Context a;

    private d() {
    }

    public static void a(Context context) {
        com.tordavex.sdk.server.b.a.a.f = context;
    }

    public static Context a() {
        if (com.tordavex.sdk.server.b.a.a.f == null) {
            throw new RuntimeException("TordaVexContext, context is null, please init first");
        } else {
            return com.tordavex.sdk.server.b.a.a.f;
        }
    }
}
