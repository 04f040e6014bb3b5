// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
