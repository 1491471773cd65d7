/*
 * Holds one event definition read from JSON and writes it back out as JSON. The constructor fills
 * the fields from keys and passes the nested objects to the static methods h.a and d.a. b() builds
 * the output, adding a comment, the app version and an SDK version string. a() makes a copy whose
 * attrs and filter come from h's b method.
 */
package com.growingio.android.sdk.b;

import android.text.TextUtils;

import com.growingio.android.sdk.collection.GConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class f {

    public String b;
    public String c;
    public String d;
    public String e;
    public h f;
    public h g;
    public boolean a;
    String h;
    d j;
    public String i;

    // The String fields h and d hide the classes of the same name, so those are referenced by full name.
    public f(JSONObject json) {
        // A missing required key throws and the catch swallows it, so fields read before that key
        // keep their values and later ones stay null or false.
        try {
            b = json.getString("id");
            c = json.getString("name");
            d = json.getString("eventType");
            this.e = json.getString("platform");
            i = json.optString("source");

            f = com.growingio.android.sdk.b.h.a(json.getJSONObject("attrs"));
            g = com.growingio.android.sdk.b.h.a(json.getJSONObject("filter"));
            j = com.growingio.android.sdk.b.d.a(json.getJSONObject("screenshot"));
            // a is true only when status is exactly archived; a missing status gives false.
            a = TextUtils.equals(json.optString("status"), "archived");

        } catch (JSONException e) {
        }
    }

    public f() {
    }

    public f a() {
        f clone = new f();
        clone.b = this.b;
        clone.e = this.e;
        clone.d = this.d;
        clone.c = this.c;
        clone.h = this.h;

        // f and g must be set here, because a() calls b on each.
        clone.f = this.f.b();
        clone.g = this.g.b();
        return clone;
    }

    public JSONObject b() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", b);
            json.put("name", c);
            json.put("eventType", d);
            json.put("platform", this.e);
            json.put("attrs", f.a());
            json.put("filter", g.a());
            // h is set only by copying in a(), so for parsed objects it is null and JSONObject.put
            // leaves comment out.
            json.put("comment", h);
            json.put("appVersion", GConfig.sAppVersion);
            json.put("sdkVersion", "0.9.99_42697df");
            // source is written only when it is non-empty.
            if (!TextUtils.isEmpty(i)) {
                json.put("source", i);
            }
            JSONObject defaultJObj = new JSONObject();
            // A null screenshot is written as an empty object rather than left out.
            json.put("screenshot", j != null ? j.a() : defaultJObj);
        } catch (JSONException e) {

        }
        return json;
    }


    @Override
    public String toString() {
        return b().toString();
    }
}
