/*
 * Base for reports that hold a company key, a user key and three dates, and that load their data
 * from a SQLite database. The JvmName annotations rename the property accessors to dateValue,
 * dateStartValue and dateEndValue, so the explicit getDate/setDate style methods below can exist
 * without clashing JVM signatures.
 */
package com.jalnerel.smac_mini.context.basic

import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.interfaces.ReportInterface
import com.jalnerel.smac_mini.models.MyDateTime

open class Report(sk_company: Int, sk_user: Int) : ReportInterface {
    // Reports read these directly; the accessors below are the form the view models call
    @get:JvmName("dateStartValue") @set:JvmName("dateStartValue")
    var dateStart: MyDateTime = MyDateTime()
    @get:JvmName("dateEndValue") @set:JvmName("dateEndValue")
    var dateEnd: MyDateTime = MyDateTime()
    @get:JvmName("dateValue") @set:JvmName("dateValue")
    var date: MyDateTime = MyDateTime()
    /**
     * Internal so that reports in this module can read the keys passed to the constructor.
     */
    internal var sk_user: Int = 0
    internal var sk_company: Int = 0

    init {
        this.sk_user = sk_user
        this.sk_company = sk_company
    }

    fun setDate(date: MyDateTime) {
        this.date = date
    }

    fun setDateStart(date: MyDateTime) {
        this.dateStart = date
    }

    fun setDateEnd(date: MyDateTime) {
        this.dateEnd = date
    }

    fun getDate(): MyDateTime {
        return date
    }

    fun getDateStart(): MyDateTime {
        return dateStart
    }

    fun getDateEnd(): MyDateTime {
        return dateEnd
    }

    /**
     * Does nothing here; a report with state to clear has to override it.
     */
    override fun reset() {

    }

    /**
     * Returns ERROR_REPORT_LOAD without touching db, and a report that does not override load
     * always gets that result.
     */
    override fun load(db: SQLiteDatabase): ContextResult {
        return ContextResult.ERROR_REPORT_LOAD
    }
}
