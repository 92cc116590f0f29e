// Stand-in for MPAndroidChart's Legend (library not served here): only the members this app calls.
package com.github.mikephil.charting.components

class Legend {
    var isEnabled = true
}
