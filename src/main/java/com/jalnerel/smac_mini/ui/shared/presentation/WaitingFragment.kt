package com.jalnerel.smac_mini.ui.shared.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.jalnerel.smac_mini.databinding.FragmentWaitingBinding

/**
 * Spinner shown while a call runs in the background; the caller dismisses it when the call ends,
 * so the user cannot cancel it.
 */
class WaitingFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        return FragmentWaitingBinding.inflate(inflater, container, false).root
    }
}
