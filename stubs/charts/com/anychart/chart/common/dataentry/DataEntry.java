// Stand-in for the AnyChart Android library (no registry serves it): only the members this app calls.
package com.anychart.chart.common.dataentry;

import com.anychart.Values;

public class DataEntry extends Values {
    public void setValue(String key, String value) {
        put(key, value);
    }
}
