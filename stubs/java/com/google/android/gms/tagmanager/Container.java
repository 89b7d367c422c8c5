// Stand-in for Google Tag Manager's Container: key -> value, with "", 0 and false for a missing key.
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

public class Container {
    private final JSONObject values;

    Container(JSONObject values) {
        this.values = values;
    }

    public String getString(String key) {
        return values.optString(key, "");
    }

    public long getLong(String key) {
        return values.optLong(key, 0);
    }

    public boolean getBoolean(String key) {
        return values.optBoolean(key, false);
    }
}
