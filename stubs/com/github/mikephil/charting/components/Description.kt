// Stand-in for MPAndroidChart's Description (library not served here): only the members this app calls.
package com.github.mikephil.charting.components

class Description {
    var isEnabled = true
}
