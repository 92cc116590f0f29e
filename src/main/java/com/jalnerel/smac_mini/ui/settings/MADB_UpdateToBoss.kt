package com.jalnerel.smac_mini.ui.settings

import com.jalnerel.smac_mini.R

/**
 * Asks before the host's updateToBoss(); the host activity implements the listener.
 */
class MADB_UpdateToBoss : ConfirmDialog(R.layout.madb_update_to_boss, R.string.update_to_boss_question) {

    override fun confirm() = (requireActivity() as NoticeDialogListener).updateToBoss()

    interface NoticeDialogListener {
        fun updateToBoss()
    }
}
