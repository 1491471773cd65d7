// Stand-in for a TordaVex SDK internal: holds the SDK's context (com.tordavex.sdk.a.d sets and reads it).
package com.tordavex.sdk.server.b.a;

import android.content.Context;

public class a {
    public static Context f;
}
