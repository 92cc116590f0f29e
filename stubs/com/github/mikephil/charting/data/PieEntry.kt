// Stand-in for MPAndroidChart's PieEntry (library not served here): only the members this app calls.
package com.github.mikephil.charting.data

class PieEntry(value: Float, val label: String) : Entry(value)
