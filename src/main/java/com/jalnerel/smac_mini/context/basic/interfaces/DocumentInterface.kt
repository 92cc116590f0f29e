/*
 * Gives documents default methods that log a user action to Firebase Realtime Database. Each entry
 * goes under User actions, then the company id, the user id and a year:month:day key built from
 * the current time, and push adds a unique child so that entries do not overwrite each other.
 */
package com.jalnerel.smac_mini.context.basic.interfaces

import com.google.firebase.database.FirebaseDatabase
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.UserAction

import java.util.Date

interface DocumentInterface {
    fun writeCreateAction(companyId: Int, userId: Int, className: String) {
        val time = MyDateTime(Date())
        // For company 5 and user 12 the path is User actions/5/12/<year>:<month>:<day>/<push key>.
        val myRef = FirebaseDatabase.getInstance().reference
                .child("User actions")
                .child(companyId.toString())
                .child(userId.toString())
                .child("${time.year}:${time.month}:${time.day}")
                .push()
        val ua = UserAction(time.toDateTimeString(), "Create", className)
        // The write is asynchronous, and its outcome is not observed here.
        myRef.setValue(ua)
    }

    fun writeEditAction(companyId: Int, userId: Int, className: String) {
        val time = MyDateTime(Date())
        val myRef = FirebaseDatabase.getInstance().reference
                .child("User actions")
                .child(companyId.toString())
                .child(userId.toString())
                .child("${time.year}:${time.month}:${time.day}")
                .push()
        // Same path as writeCreateAction; only the action text differs.
        val ua = UserAction(time.toDateTimeString(), "Edit", className)
        myRef.setValue(ua)
    }
}
