// Stand-in for a GrowingIO SDK internal: the screenshot record of a tag, as f uses it.
package com.growingio.android.sdk.b;

import org.json.JSONObject;

public class d {
    private final JSONObject json;

    private d(JSONObject json) {
        this.json = json;
    }

    public static d a(JSONObject json) {
        return new d(json);
    }

    public JSONObject a() {
        return json;
    }
}
