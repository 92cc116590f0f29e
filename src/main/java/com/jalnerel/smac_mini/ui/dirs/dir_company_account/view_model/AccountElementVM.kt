/*
 * Holds the state of the edit screen for one company account. Currencies are read from the
 * database once at construction; load then either gives a new account the company's default
 * currency (tag "new") or reads the stored account whose id is the tag, and asks the listener to
 * redraw. The text properties read and write straight through to account, and save writes it in
 * the background, then shows a message and closes the screen on success.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_company_account.view_model

import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.database.DBHelper

class AccountElementVM(
    val activity: AppCompatActivity,
    var onFirmElementModelChangeListener: OnFirmElementModelChangeListener,
    var tag: String
) {
    var account: CompanyAccount = CompanyAccount()
    var currencyList: List<Currency>

    init {
        val database = DBHelper(activity)
        currencyList = Currency.toList(database.db)
        database.close()
    }

    fun load(){
        val database = DBHelper(activity)
        // Any tag other than "new" must be a numeric id, because toInt throws on anything else.
        if (tag == "new"){
            account.currency = (activity.application as CustomApplication).company.currency
        } else {
            account.load(database.db, tag.toInt())
        }
        database.close()
        onFirmElementModelChangeListener.refreshView()
    }

    /**
     * A new adapter is built on each read, over the currency list loaded in init.
     */
    val currencyAdapter: ArrayAdapter<Currency>
        get() = ArrayAdapter(
            activity,
            R.layout.dropdown_item,
            currencyList
        )

    /**
     * A position outside currencyList throws inside the try and is ignored, leaving the previous
     * currency in place.
     */
    fun setCurrency(position: Int){
        try {
            account.currency = currencyList.get(position)
        } catch (e : Exception){}
    }

    fun onStart(){
        load()
        onFirmElementModelChangeListener.refreshView()
    }

    var iban: String
        get() = account.iban
        set(value) { account.iban = value }

    var swift: String
        get() = account.swift
        set(value) { account.swift = value }

    var name: String
        get() = account.name
        set(value) { account.name = value }

    var number: String
        get() = account.number
        set(value) { account.number = value }

    val bank: String
        get() = account.firm.toString()

    val currency: String
        get() = account.currency.toString()

    interface OnFirmElementModelChangeListener{
        fun refreshView()
    }

    fun save(){
        object : AsyncInterface{
            override suspend fun onBackgroundContext(): ContextResult {
                val database = DBHelper(activity)
                // When isValid() returns false the account is created under the company's sk_id
                // and sk_user, otherwise the existing one is edited; the DBHelper is closed before
                // the result is returned.
                val res = if (!account.isValid())
                    account.create(database.db, (activity.application as CustomApplication).company.sk_id,
                        (activity.application as CustomApplication).company.sk_user)
                else
                    account.edit(database.db, (activity.application as CustomApplication).company.sk_id,
                        (activity.application as CustomApplication).company.sk_user)
                database.close()
                return res
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, CustomApplication.resources.getString(R.string.success_save_changes), Toast.LENGTH_SHORT).show()
                activity.finish()
            }
        }.executeContext(activity)
    }
}
