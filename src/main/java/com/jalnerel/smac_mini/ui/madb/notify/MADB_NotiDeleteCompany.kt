/*
 * Confirms deleting a company. The delete button calls the listener's deleteCompany and closes
 * only when the field holds exactly REMOVE; any other text keeps the dialog open and shows a
 * toast. The listener is the host context, bound in onAttach before the view exists.
 */
package com.jalnerel.smac_mini.ui.madb.notify

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R

class MADB_NotiDeleteCompany : DialogFragment() {

    private lateinit var mListener: NoticeDialogListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.madb_delete_company, container, false)

        val tf = view.findViewById<View>(R.id.textField) as TextInputEditText

        val bDelete = view.findViewById<View>(R.id.b_delete) as MaterialButton

        bDelete.setOnClickListener {
            // Exact, case-sensitive match: "remove", or "REMOVE" with a trailing space, fails and
            // only shows the toast.
            if (tf.text.toString() == "REMOVE") {
                mListener.deleteCompany()
                dismiss()
            } else {
                Toast.makeText(
                    context,
                    "Oops...",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        val bCancel = view.findViewById<View>(R.id.b_cancel) as MaterialButton

        bCancel.setOnClickListener {
            dismiss()
        }

        return view
    }

    /**
     * The window is available from onStart, so full width, content height and centering are
     * applied here.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // setting of layout parameters

            window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

            window!!.setGravity(Gravity.CENTER)

        }
    }

    interface NoticeDialogListener {
        fun deleteCompany()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mListener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            // Rethrows with a message naming the host, which makes a host without the interface
            // easy to identify.
            throw ClassCastException(activity.toString() + " must implement NoticeDialogListener")
        }
    }
}
