/*
 * Lets the user pick an item and enter a quantity for one IDOperation line, then hands the result
 * to the host activity through NoticeDialogListener. The fragment tag selects the mode: "new" (or
 * no tag) opens ItemsActivity at once and saves through add, while any other tag is read as the
 * line's position, prefills the fields and saves through edit. The item picked in ItemsActivity
 * returns in onActivityResult, which loads it into the shared contextObject, and the quantity
 * reaches the same object from the focus listener and again from check. The host must implement
 * NoticeDialogListener, checked in onAttach, and must be an IDTransferDocActivity, because
 * onCreateView casts its context to that type.
 */
package com.jalnerel.smac_mini.ui.docs.doc_id.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.documents.IDOperation
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.ui.dirs.dir_items.activity.ItemsActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDTransferDocActivity

class MADB_IDTransferActivity() : DialogFragment(), AdapterView.OnItemSelectedListener {

    /** The interface listener  */
    lateinit var mListener: NoticeDialogListener

    interface NoticeDialogListener {
        fun edit(operation: IDOperation, position: Int)
        fun add(operation: IDOperation)
    }

    var index: Int? = null
    lateinit var ti_quantity: TextInputEditText
    lateinit var tv_name: TextInputEditText
    /**
     * Shared state: the operation being built or edited. onActivityResult fills its item, the
     * focus listener and check fill its quantity, and save passes it to the listener. The no-arg
     * constructor leaves a fresh IDOperation here.
     */
    var contextObject: IDOperation = IDOperation()
    var itemListFull: ArrayList<Item> = arrayListOf()
    var itemListString: List<String> = itemListFull.map { it.name }
    var typeCost: Boolean = false

    /**
     * Keeps the caller's instance itself, not a copy, so every change the dialog makes lands on
     * the operation the caller passed.
     */
    constructor(operation: IDOperation) : this() {
        contextObject = operation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The line edited lived only in the host's unsaved document, which a rebuilt host no
        // longer holds, so a rebuilt dialog closes
        if (savedInstanceState != null) dismiss()
        // Called in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val v = inflater.inflate(R.layout.madb_id_transfer, container, false)
        tv_name = v.findViewById(R.id.ti_name)
        ti_quantity = v.findViewById(R.id.ti_quantity)

        var dbHelper = DBHelper(requireContext())

        typeCost = true

        // Loads the items for the company's sk_id from the host's application; a host other than
        // IDTransferDocActivity makes this cast throw.
        itemListFull = Item.toList(dbHelper.db, (((context as IDTransferDocActivity).application as CustomApplication).company.sk_id))
        itemListString = itemListFull.map { it.name }

        // Any tag other than null or "new" means edit mode: the fields are prefilled from the
        // existing operation instead of opening the picker.
        if (tag != null && tag != "new") {
            index = itemListString.indexOf(contextObject.item.name)
            tv_name.setText(contextObject.item.name)
            v.findViewById<TextInputEditText>(R.id.ti_quantity).setText(contextObject.quantity.toString())
        }
        else {
            // A new operation starts with choosing an item
            var intent = Intent(context, ItemsActivity::class.java).putExtra("change_item", true).putExtra("type_item", "id").putExtra("choose_item", false)
            startActivityForResult(intent, 0)
        }

        // On focus loss the text is parsed into the operation, and unparsable text such as "2,5"
        // makes toFloat throw, giving 0. On focus gain a shown "0.0" is cleared so the user types
        // over an empty field.
        ti_quantity.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                try {
                    val qnt: Float = ti_quantity.text.toString().toFloat()
                    contextObject.quantity = qnt
                }
                catch (ex: Exception) {
                    contextObject.quantity = 0F
                }
            }
            else {
                if (ti_quantity.text.toString() == "0.0") {
                    ti_quantity.setText("")
                }
            }
        }

        // Nothing is sent unless check passes. A tag other than "new" is parsed as the line
        // position, so tag "3" calls edit(contextObject, 3).
        v.findViewById<View>(R.id.b_save).setOnClickListener {
            val d: Dialog? = dialog
            if (check()) {
                if (tag != "new") {
                    mListener.edit(contextObject, tag!!.toInt())
                }
                else {
                    mListener.add(contextObject)
                }
                d!!.dismiss()
            }
        }

        // Reopens the picker with the same extras and request code 0, so onActivityResult handles
        // this choice the same way as the first one.
        v.findViewById<TextInputEditText>(R.id.ti_name).setOnClickListener { view ->
            val intent = Intent(this.context, ItemsActivity::class.java).putExtra("change_item", true).putExtra("type_item", "id").putExtra("choose_item", false)
            startActivityForResult(intent, 0)
        }

        // Closed once the item list is loaded; onActivityResult opens its own helper when it needs
        // the database.
        dbHelper.close()
        return v
    }

    /**
     * Returns false after showing a toast. It needs a non-empty name and a valid item, then a
     * quantity above 0, so an entry of "0" or "-1" shows quantity_bigger_zero.
     */
    fun check(): Boolean {
        val d: Dialog? = dialog
        val quantity: EditText = d!!.findViewById(R.id.ti_quantity)

        // Re-parses the field because the focus listener only fires on focus loss, and save can be
        // tapped while it still has focus. Empty or unparsable input becomes 0, which is rejected
        // along with negatives.
        if (tv_name.text != null && tv_name.text!!.isEmpty() == false && contextObject.item.isValid()) {
            try {
                val qnt: Float = quantity.text.toString().toFloat()
                contextObject.quantity = qnt
            }
            catch (ex: Exception) {
                contextObject.quantity = 0F
            }

            if (contextObject.quantity <= 0) {
                Toast.makeText(context, CustomApplication.resources.getString(R.string.quantity_bigger_zero), Toast.LENGTH_LONG).show()
                return false
            }

            return true
        } else {
            Toast.makeText(context, CustomApplication.resources.getString(R.string.select_good), Toast.LENGTH_SHORT).show()
            return false
        }
    }

    /**
     * Hides the keyboard before closing. Any failure, such as no focused view, is swallowed so the
     * dismissal still goes ahead.
     */
    override fun dismiss() {
        try {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(dialog!!.currentFocus!!.windowToken, 0)
        }
        catch (ex: Exception) {}
        super.dismiss()
    }

    /**
     * Both picker launches use request code 0. item_id arrives as a string extra, and a missing or
     * non-numeric value leaves it at 0, so the current item stays unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                val dbHelper = DBHelper(context as IDTransferDocActivity)

                var item_id = 0

                try {
                    item_id = data!!.extras!!.getString("item_id")!!.toInt()
                } catch (e: Exception) {
                }

                if (item_id != 0) {
                    contextObject.item.load(dbHelper.db, item_id)

                    tv_name.setText(contextObject.item.name)
                }
                dbHelper.close()
            }
        }
    }

    /**
     * The layout is set in onStart because the dialog's window exists by then; it stretches to
     * full width and sits at the bottom of the screen.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.window!!.setLayout(MATCH_PARENT, WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host
            mListener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            // The activity doesn't implement the interface, throw exception
            throw ClassCastException(
                (activity.toString() +
                        " must implement NoticeDialogListener")
            )
        }
    }

    /**
     * Both selection callbacks are empty.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
