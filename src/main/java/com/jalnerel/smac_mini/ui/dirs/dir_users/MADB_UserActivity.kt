/*
 * Dialog for editing one user: it lets the user's division be picked from the current company's
 * divisions, and it lets the user be enabled or disabled. It must be hosted by UsersActivity,
 * whose context it casts to for database access, the company id and refreshing the list.
 * onCreateView loads the divisions and the user's current division, which seeds the division field
 * that the dropdown then overwrites. save writes that division and switch writes the enable flag,
 * each on a background task. On success both refresh the host through addDataSet and close the
 * dialog.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_users

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.database.DBHelper

/**
 * The no-argument constructor lets the system recreate the fragment. The user given to the
 * secondary constructor is kept in a field, and a recreated dialog loads it again by its sk_id.
 */
class MADB_UserActivity() : DialogFragment() {

    var contextObject: User = User()
    var divisionsList: ArrayList<Division> = arrayListOf()
    /**
     * Division that save will write. It starts as the user's current one and changes only when a
     * dropdown item is picked, so saving without a pick rewrites the existing division.
     */
    var division: Division = Division()

    constructor(user: User) : this() {
        this.contextObject = user
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Runs only on recreation: the saved sk_id is read back and the user row is reloaded from
        // the database before onCreateView builds any view.
        if (savedInstanceState != null) {
            val databaseHelper = DBHelper(requireContext())
            contextObject.load(databaseHelper.db, savedInstanceState.getInt("sk_id"))
            databaseHelper.close()
        }
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onSaveInstanceState(outState: Bundle) {

        super.onSaveInstanceState(outState)
        // Only the id is kept; onCreate needs it to find the user again.
        outState.putInt("sk_id", contextObject.sk_id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.madb_user, container, false)

        val databaseHelper = DBHelper(context as UsersActivity)
        // Divisions are limited to the company held by the application object.
        divisionsList = Division.toList(databaseHelper.db, ((context as UsersActivity).application as CustomApplication).company.sk_id)
        division = contextObject.getDivision(databaseHelper.db)
        databaseHelper.close()

        val tv_name = view.findViewById<TextInputEditText>(R.id.ti_name)
        tv_name.setText(contextObject.name)
        view.findViewById<MaterialButton>(R.id.b_save).setOnClickListener { save() }

        // Exactly one of the disable and enable buttons is visible, matching the user's current
        // state.
        view.findViewById<MaterialButton>(R.id.b_disable).visibility =
            if(contextObject.enable) View.VISIBLE else View.GONE
        view.findViewById<MaterialButton>(R.id.b_enable).visibility =
            if(!contextObject.enable) View.VISIBLE else View.GONE
        view.findViewById<MaterialButton>(R.id.b_disable).setOnClickListener { switch(false) }
        view.findViewById<MaterialButton>(R.id.b_enable).setOnClickListener { switch(true) }

        val dv: AutoCompleteTextView = view.findViewById(R.id.ti_division)
        val arrayAdapter = ArrayAdapter(context as Activity,
            R.layout.dropdown_item, divisionsList)
        dv.setAdapter(arrayAdapter)

        // Position of the user's current division in the dropdown, -1 if absent
        val index = divisionsList.indexOfFirst { item -> item.sk_id == division.sk_id }
        // Passing false for filter fills the field without filtering the adapter or opening the
        // dropdown.
        if (index >= 0) view.findViewById<AutoCompleteTextView>(R.id.ti_division).setText(view.findViewById<AutoCompleteTextView>(R.id.ti_division).adapter.getItem(index).toString(), false)
        view.findViewById<AutoCompleteTextView>(R.id.ti_division).setOnItemClickListener { adapterView, view, position, id ->

            val selectedItem = adapterView.getItemAtPosition(position)
            // The adapter holds Division objects, so the cast holds. The pick is kept only in
            // memory until save runs.
            division = selectedItem as Division
        }

        return view
    }

    override fun onStart() {

        super.onStart()
        val dialog = dialog
        if(dialog != null) {

            // Set in onStart because the dialog window exists by then; the dialog spans the screen
            // width and sits at the bottom.
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.BOTTOM)
        }
    }

    override fun dismiss() {

        try {

            // If nothing has focus, this throws and the catch skips hiding the keyboard, so
            // super.dismiss still runs.
            val view = dialog!!.currentFocus!!

            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (_: Exception) {}
        super.dismiss()
    }

    fun save(){

        object : AsyncInterface {

            override suspend fun onBackgroundContext(): ContextResult {

                val databaseHelper = DBHelper(context as UsersActivity)
                // The chosen division is copied onto the user first so that updateDivision writes
                // it.
                contextObject.sk_division = division.sk_id
                val res = contextObject.updateDivision(databaseHelper.db, ((context as UsersActivity).application as CustomApplication).company.sk_id)
                databaseHelper.close()
                return res
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {

                // Failures show the result's text in a long toast and leave the dialog open, so
                // the user can try again.
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(context: AppCompatActivity) {

                Toast.makeText(
                    context,
                    CustomApplication.resources.getString(R.string.success_save_changes),
                    Toast.LENGTH_SHORT
                ).show()
                (this@MADB_UserActivity.context as UsersActivity).addDataSet()
                // Closing goes through the overridden dismiss, so the keyboard is hidden as well.
                this@MADB_UserActivity.dismiss()
            }
        }.executeContext(context as UsersActivity)
    }

    /**
     * The enable value is passed unchanged to updateDeleteMark with the company id: true makes the
     * user active and false makes them inactive.
     */
    fun switch(enable: Boolean){
        object : AsyncInterface {

            override suspend fun onBackgroundContext(): ContextResult {

                val databaseHelper = DBHelper(context as UsersActivity)
                val res = contextObject.updateDeleteMark(databaseHelper.db, enable, ((context as UsersActivity).application as CustomApplication).company.sk_id)
                databaseHelper.close()
                return res
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {

                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(context: AppCompatActivity) {

                Toast.makeText(
                    context,
                    CustomApplication.resources.getString(R.string.success_save_changes),
                    Toast.LENGTH_SHORT
                ).show()
                (this@MADB_UserActivity.context as UsersActivity).addDataSet()
                // The host list is refreshed before closing, through the fragment's own context
                // rather than the callback's parameter.
                this@MADB_UserActivity.dismiss()
            }
        }.executeContext(context as UsersActivity)
    }
}
