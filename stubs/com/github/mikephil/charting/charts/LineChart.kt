// Stand-in for MPAndroidChart's LineChart (library not served here): only the members this app calls.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The app only inflates it (incexp_bottom_sheet) and never gives it data, so it draws nothing. */
class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
