/*
 * Shows a helper message in a full-width dialog at the bottom of the screen and acts on its OK
 * button according to a type string. Message and type are stored in the saved-state bundle under
 * "message" and "type", so a rebuilt dialog behaves as before. Two types finish the host document
 * activity, two swap in another entry of the smac_helper array once and then clear the type, and
 * every other value simply dismisses.
 */
package com.jalnerel.smac_mini.ui.madb.info

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSBuyDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSSaleDocActivity

/**
 * Класс диалогового окна, информирующего Покупателя о необходимых первых шагах
 */
class MADB_FirstStep() : DialogFragment() {
    var message = ""
    var type = ""

    constructor(message: String, type: String) : this() {
        this.message = message
        this.type = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rebuilt fragment comes through the empty constructor, so the restored values must
        // replace the defaults here.
        savedInstanceState?.let {
            message = it.getString("message", message)
            type = it.getString("type", type)
        }
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("message", message)
        outState.putString("type", type)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_helper, container, false)

        val tvMessage = view.findViewById<View>(R.id.tv_message) as TextView

        tvMessage.text = message

        val bOk = view.findViewById<View>(R.id.b_ok) as MaterialButton

        bOk.setOnClickListener {
            // The branch is chosen on each tap, and type can change between taps. For "start", the
            // first tap shows smac_helper[1] and sets type to "", so the second tap falls to else
            // and dismisses.
            when (type) {
                "addbuyfinal" -> {
                    (context as GSBuyDocActivity).finish()
                }
                "addsalefinal" -> {
                    (context as GSSaleDocActivity).finish()
                }
                "start" -> {
                    tvMessage.text =
                        CustomApplication.getResources().getStringArray(R.array.smac_helper)[1]
                    type = ""
                }
                "balance" -> {
                    tvMessage.text =
                        CustomApplication.getResources().getStringArray(R.array.smac_helper)[9]
                    type = ""
                }
                "success" -> {
                    dismiss()
                }
                else -> dismiss()
            }
        }
        return view
    }

    /**
     * The window exists only once the dialog is started, so width, bottom gravity and the
     * transparent background are applied here rather than in onCreateView.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // setting of layout parameters

            window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

            window!!.setGravity(Gravity.BOTTOM)

            window!!.setBackgroundDrawableResource(android.R.color.transparent)

            // Touches outside the window do not close it, leaving the OK button to end the flow.
            setCanceledOnTouchOutside(false)

        }
    }


}
