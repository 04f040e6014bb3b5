// Stand-in for the AnyChart Android library (no registry serves it): only the members this app calls.
// The base of the data entries: their values by key, kept for AnyChartView (protected, so no public accessors).
package com.anychart;

import java.util.HashMap;
import java.util.Map;

public abstract class Values {
    final Map<String, Object> values = new HashMap<>();

    protected void put(String key, Object value) {
        values.put(key, value);
    }
}
