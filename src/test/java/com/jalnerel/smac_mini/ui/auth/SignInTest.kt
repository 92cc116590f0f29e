package com.jalnerel.smac_mini.ui.auth

import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.ui.basic.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Test
    fun googleSignUpCreatesTheCompanyAndOpensTheMainScreen() {
        val next = signUp("new.owner@mail.example")
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val company = (app as CustomApplication).company
        assertNotNull((app as CustomApplication).tokenRepository.read())
        val db = DBHelper(app).db
        db.rawQuery("SELECT name FROM DIR_Company WHERE sk_company = ?", arrayOf(company.sk_id.toString())).use {
            assertEquals(true, it.moveToFirst())
        }
    }
}
