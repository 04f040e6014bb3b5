// Stand-in for the AnyChart Android library (no registry serves it): only the members this app calls.
// The app only declares a field of this type.
package com.anychart.scales;

public class OrdinalColor {
}
