// Stand-in for a GrowingIO SDK internal: the attribute set ("attrs" / "filter") of a tag, as f uses it.
package com.growingio.android.sdk.b;

import org.json.JSONException;
import org.json.JSONObject;

public class h {
    private final JSONObject json;

    private h(JSONObject json) {
        this.json = json;
    }

    public static h a(JSONObject json) {
        return new h(json);
    }

    /** A copy that does not share its JSON with this one. */
    public h b() {
        try {
            return new h(new JSONObject(json.toString()));
        } catch (JSONException e) {
            return new h(new JSONObject());
        }
    }

    public JSONObject a() {
        return json;
    }
}
