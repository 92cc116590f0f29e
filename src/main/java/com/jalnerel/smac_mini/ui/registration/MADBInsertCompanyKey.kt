package com.jalnerel.smac_mini.ui.registration

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication

/**
 * Dialog that asks for a key and hands it to the host through NoticeDialogListener.connect.
 */
class MADBInsertCompanyKey : DialogFragment() {

    /**
     * Assigned in onAttach from the host context, so it is set before any click can reach it.
     */
    lateinit var mListener: NoticeDialogListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.madb_insert_key, container, false)

        val button = view.findViewById<MaterialButton>(R.id.b_save)
        button.setOnClickListener(View.OnClickListener {

            var pass :String = view.findViewById<TextInputEditText>(R.id.et_key).text.toString()

            try {
                // An empty key shows a hint toast and returns, leaving the dialog open;
                // whitespace-only text is not empty and passes.
                if(pass == "")
                {
                    Toast.makeText(context,  CustomApplication.resources.getString(R.string.insert_key) ,Toast.LENGTH_LONG).show()
                    return@OnClickListener
                }
            }catch (e:Exception){
                Toast.makeText(context,  CustomApplication.resources.getString(R.string.insert_key) ,Toast.LENGTH_LONG).show()
                return@OnClickListener
            }

            // The host receives the key before the dialog closes; the key is passed exactly as
            // typed, untrimmed.
            mListener.connect(pass)
            dismiss()
        });

        return view
    }


    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Stretches the dialog to full screen width with height fitted to content; done in
            // onStart, once the dialog's window exists.
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.CENTER)
        }
    }

    /* The activity that creates an instance of this dialog fragment must
         * implement this interface in order to receive event callbacks. */
    interface NoticeDialogListener {
        /**
         * Empty default body, so an implementing host need not override it.
         */
        fun connect(key:String) {}
    }

    // Override the Fragment.onAttach() method to instantiate the NoticeDialogListener
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host
            mListener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            // The activity doesn't implement the interface, throw exception
            throw ClassCastException(activity.toString() + " must implement NoticeDialogListener")
        }
    }
}
