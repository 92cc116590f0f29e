/*
 * Builds a vertical compound view that inflates the custom_textfield layout into itself and caps
 * the character counter of its TextInputLayout at limit. All four constructors run the init block,
 * so the setup happens however the view is created.
 */
package com.jalnerel.smac_mini.ui.design

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputLayout
import com.jalnerel.smac_mini.R

class CustomTextField : LinearLayout {

    private val textField: TextInputLayout
    /**
     * Declared above the init block so it already holds 25 when init reads it, because Kotlin runs
     * property initializers and init blocks in declaration order.
     */
    val limit: Int = 25

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs, defStyleAttr, defStyleRes
    )


    init {
        LayoutInflater.from(context).inflate(R.layout.custom_textfield, this, true)

        orientation = VERTICAL

        textField = findViewById(R.id.textField)
        textField.counterMaxLength = limit

        addObservers()
    }

    private fun addObservers() {
    }


}
