// Stand-in for MPAndroidChart's Highlight (library not served here): only the members this app calls.
package com.github.mikephil.charting.highlight

/** The selected slice: x is its entry index, y its value. */
class Highlight(val x: Float, val y: Float)
