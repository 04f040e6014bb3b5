// Stand-in for the AnyChart Android library (no registry serves it): only the members this app calls.
package com.anychart.enums;

public enum SelectionMode { NONE }
