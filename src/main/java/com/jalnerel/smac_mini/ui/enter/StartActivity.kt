/*
 * Acts as the launch screen. On creation it starts PushService, builds AuthorizeVM with this
 * activity and calls its onCreate, logs an "Open activity" record to Firebase Realtime Database,
 * and creates SubsCorp. The payment callbacks mark the application's company as free or not and
 * store the purchase date. An auto-login error sends the user to GreetingsActivity. onStart
 * forwards to the view model, so onCreate must build viewModel first.
 */
package com.jalnerel.smac_mini.ui.enter

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.context.other.Company
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.UserAction
import com.jalnerel.smac_mini.services.PushService
import com.jalnerel.smac_mini.ui.enter.view_model.AuthorizeVM
import com.jalnerel.smac_mini.ui.madb.info.MADB_Info
import com.jalnerel.smac_mini.ui.subs.SubsCorp
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StartActivity : AppCompatActivity(), AsyncInterface, SubsCorp.OnPaymentListener, MADB_Info.NoticeDialogListener,
    AuthorizeVM.OnSignInVMListener {
    var login: String = ""
    var password: String = ""
    var email: String = ""
    lateinit var viewModel: AuthorizeVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        CoroutineScope(Dispatchers.IO).launch {
        }
        startService(Intent(this, PushService::class.java))
        viewModel = AuthorizeVM(this, this)
        viewModel.onCreate()
        writeAction()
        SubsCorp(this, this)
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    /**
     * No payment marks the company free. payed below clears the flag again.
     */
    override fun noPay() {
        super.noPay()
        (application as CustomApplication).company.setFree(true)
    }

    override fun payed() {
        super.payed()
        (application as CustomApplication).company.setFree(false)
    }

    override fun setPurchaseDate(date: MyDateTime) {
        super.setPurchaseDate(date)
        // updateSub runs on the IO dispatcher, which keeps it off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            (application as CustomApplication).company.updateSub(date)
        }
    }

    override fun onBackPressed() {
        // finishAffinity closes this activity and those below it in the task, instead of stepping
        // back.
        finishAffinity()
    }

    override fun onAutoLoginError() {
        startActivity(Intent(this, GreetingsActivity::class.java))
        // finish removes this screen, so pressing back from GreetingsActivity does not return
        // here.
        finish()
    }

    fun writeAction() {
        val currentDate = Date()
        val date = MyDateTime(currentDate)
        val dbHelper = DBHelper(this)
        // The record goes under User actions / company id / user id / year:month:day. push() adds
        // a fresh generated key on each call, so repeated opens add entries instead of overwriting
        // them.
        val reference: DatabaseReference = FirebaseDatabase.getInstance().reference.child("User actions")
            .child(Company().getLastCompanyId(dbHelper.db).toString())
            .child(Company().getLastUserId(dbHelper.db).toString())
            .child("${date.year}:${date.month}:${date.day}").push()
        // Both ids are read before the helper closes; only the Firebase write follows.
        dbHelper.close()
        reference.setValue(
            UserAction(
                date.toDateTimeString(),
                "Open activity",
                localClassName)
        )
    }
}
