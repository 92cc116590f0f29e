package com.jalnerel.smac_mini.ui.settings

import com.jalnerel.smac_mini.R

/**
 * Asks before the host's changeVersion(); the host activity implements the listener.
 */
class MADB_ChangeVersion : ConfirmDialog(R.layout.madb_change_version, R.string.change_version_question) {

    override fun confirm() = (requireActivity() as NoticeDialogListener).changeVersion()

    interface NoticeDialogListener {
        fun changeVersion()
    }
}
