// Stand-in for MPAndroidChart's Entry (library not served here): only the members this app calls.
package com.github.mikephil.charting.data

open class Entry(val value: Float)
