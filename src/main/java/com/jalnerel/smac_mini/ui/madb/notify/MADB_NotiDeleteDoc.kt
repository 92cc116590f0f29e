package com.jalnerel.smac_mini.ui.madb.notify

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.databinding.MadbDeleteDocBinding

/**
 * Asks before a document is deleted from a journal. The host activity implements the listener and
 * gets back the list position the dialog was created with.
 */
class MADB_NotiDeleteDoc() : DialogFragment() {

    private var position: Int = 0

    constructor(position: Int) : this() {
        this.position = position
    }

    private lateinit var mListener: NoticeDialogListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { position = it.getInt("position", position) }
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("position", position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MadbDeleteDocBinding.inflate(inflater, container, false)
        binding.tiPrice.setText(R.string.delete_doc_question)
        binding.bDelete.setOnClickListener {
            mListener.onDeleteDoc(position)
            dismiss()
        }
        binding.bCancel.setOnClickListener {
            mListener.onCancelDelete()
            dismiss()
        }
        return binding.root
    }

    /**
     * Closing the dialog with back or an outside tap counts as a cancel too, so the journal puts
     * back a row that was swiped away.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mListener.onCancelDelete()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    interface NoticeDialogListener {
        fun onDeleteDoc(position: Int)
        fun onCancelDelete()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mListener = context as? NoticeDialogListener
            ?: throw ClassCastException("$context must implement NoticeDialogListener")
    }
}
