// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
// A plain object handed to value formatters; the app only logs it.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
