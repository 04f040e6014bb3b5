// Stand-in for the AnyChart Android library (no registry serves it): only the members this app calls.
package com.anychart.graphics.vector;

/** Accepted for the hover style, which is not drawn. */
public class SolidFill {
    public SolidFill(String color, double opacity) {
    }
}
