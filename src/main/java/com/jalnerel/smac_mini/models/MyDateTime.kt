/*
 * Holds a date and a time of day in plain integer fields and converts them to and from
 * java.util.Date, Calendar arithmetic and dd.MM.yyyy text. The add methods go through date(), let
 * Calendar normalize, and copy only day, month and year back. equals, hashCode and compareTo use
 * only the date, so values differing only in time are equal and sort together.
 */
package com.jalnerel.smac_mini.models

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import java.util.Calendar
import java.util.Date

class MyDateTime : Comparable<MyDateTime> {
    var hour = 0
    var minute = 0
    var second = 0
    var day = 1
    var month = 1
    var year = 2000

    fun date(): Date {
        val c = Calendar.getInstance()
        // Calendar months start at 0, hence month - 1; the lenient default Calendar rolls
        // out-of-range fields over, so day 32 of month 1 becomes 1 February.
        c.set(year, month - 1, day, hour, minute, second)
        return c.time
    }

    constructor() {}


    constructor(date: Date){
        setDate(date)
    }

    /**
     * Argument order is year, month, day, unlike setDate(day, month, year); a triple dateOk
     * rejects, such as (2021, 2, 30), keeps the default 01.01.2000.
     */
    constructor(year: Int, month: Int, day: Int) {
        if (MyDateTime.dateOk(day, month, year)) {
            this.day = day
            this.month = month
            this.year = year
        }
    }


    constructor(date: String) {
        setDate(date)
    }

    fun setDate(day: Int, month: Int, year: Int): Boolean {
        var d = false
        if (MyDateTime.dateOk(day, month, year)) {
            d = true
            this.day = day
            this.month = month
            this.year = year
        }
        return d
    }

    /**
     * Negative counts move backward and Calendar carries across months and years: 31.01.2021 plus
     * 1 gives 01.02.2021, with the time kept.
     */
    fun addDay(days: Int) {
        val c = Calendar.getInstance()
        c.time = date()
        c.add(Calendar.DAY_OF_MONTH, days)
        this.day = c.get(Calendar.DAY_OF_MONTH)
        this.month = c.get(Calendar.MONTH) + 1
        this.year = c.get(Calendar.YEAR)
    }

    /**
     * When the target month is shorter, Calendar clamps the day: 31.01.2021 plus 1 month gives
     * 28.02.2021.
     */
    fun addMonth(months: Int) {
        val c = Calendar.getInstance()
        c.time = date()
        c.add(Calendar.MONTH, months)
        this.day = c.get(Calendar.DAY_OF_MONTH)
        this.month = c.get(Calendar.MONTH) + 1
        this.year = c.get(Calendar.YEAR)
    }

    fun addYear(years: Int) {
        val c = Calendar.getInstance()
        c.time = date()
        c.add(Calendar.YEAR, years)
        this.day = c.get(Calendar.DAY_OF_MONTH)
        this.month = c.get(Calendar.MONTH) + 1
        this.year = c.get(Calendar.YEAR)
    }

    // строка вида dd.MM.yyyy; если длиннее 10 символов, перед датой стоит один лишний символ
    fun setDate(dateString: String) {
        // An empty string leaves the object unchanged; any other string shorter than ten
        // characters throws from the index access.
        if (dateString == "") return

        // Fields are written one at a time without dateOk, so a toInt failure midway leaves
        // earlier fields changed; "05.03.2021" gives day 5, month 3, year 2021.
        if (dateString.length > 10) {
            this.day = "${dateString[1]}${dateString[2]}".toInt()
            this.month = "${dateString[4]}${dateString[5]}".toInt()
            this.year = "${dateString[7]}${dateString[8]}${dateString[9]}${dateString[10]}".toInt()
        } else {
            this.day = "${dateString[0]}${dateString[1]}".toInt()
            this.month = "${dateString[3]}${dateString[4]}".toInt()
            this.year = "${dateString[6]}${dateString[7]}${dateString[8]}${dateString[9]}".toInt()
        }
    }

    // разбор строки Date.toString() вида "EEE MMM dd HH:mm:ss zzz yyyy"
    fun setDate(date: java.util.Date) {
        val str_date = date.toString()
        // Date.toString uses English month abbreviations at positions 4 to 6; "Fri Mar 05 14:07:09
        // GMT 2021" gives month 3, day 5, year 2021, 14:07:09.
        when ("${str_date[4]}${str_date[5]}${str_date[6]}") {
            "Jan" -> this.month = 1
            "Feb" -> this.month = 2
            "Mar" -> this.month = 3
            "Apr" -> this.month = 4
            "May" -> this.month = 5
            "Jun" -> this.month = 6
            "Jul" -> this.month = 7
            "Aug" -> this.month = 8
            "Sep" -> this.month = 9
            "Oct" -> this.month = 10
            "Nov" -> this.month = 11
            "Dec" -> this.month = 12
            else -> this.month = 1
        }

        this.day = "${str_date[8]}${str_date[9]}".toInt()
        // The year is read from the last four characters because the zone name before it varies in
        // length.
        this.year = "${str_date[str_date.length - 4]}${str_date[str_date.length - 3]}${str_date[str_date.length - 2]}${str_date[str_date.length - 1]}".toInt()

        // The time stands at fixed places from the start, whatever the length of the zone name.
        // On failure, fields set before it keep their new values.
        try {
            this.second = "${str_date[17]}${str_date[18]}".toInt()
            this.minute = "${str_date[14]}${str_date[15]}".toInt()
            this.hour = "${str_date[11]}${str_date[12]}".toInt()
        }catch (e: Exception){

        }


    }

    /**
     * True only when this date is strictly later by year, then month, then day; time is ignored,
     * equal dates give false, and 05.03.2021 against 04.03.2021 gives true.
     */
    fun dateBigger(date: MyDateTime):Boolean {
        if (this.year <=date.year) {
            if (this.year == date.year) if (this.month > date.month) return true else if (this.month == date.month) if (this.day > date.day) return true
            return false
        }
        return true
    }

    /**
     * compareTo passes a MyDateTime, so Kotlin picks this overload there rather than equals(Any?);
     * both compare only the date.
     */
    fun equals(date: MyDateTime):Boolean {

        return date.day == this.day && date.month == this.month && date.year == this.year
    }

    fun month(): String {
        when (month) {
            1 -> return CustomApplication.resources.getString(R.string.january)
            2 -> return CustomApplication.resources.getString(R.string.february)
            3 -> return CustomApplication.resources.getString(R.string.march)
            4 -> return CustomApplication.resources.getString(R.string.april)
            5 -> return CustomApplication.resources.getString(R.string.may)
            6 -> return CustomApplication.resources.getString(R.string.june)
            7 -> return CustomApplication.resources.getString(R.string.july)
            8 -> return CustomApplication.resources.getString(R.string.august)
            9 -> return CustomApplication.resources.getString(R.string.september)
            10 -> return CustomApplication.resources.getString(R.string.october)
            11 -> return CustomApplication.resources.getString(R.string.november)
            12 -> return CustomApplication.resources.getString(R.string.december)
            else -> return ""
        }
    }

    /**
     * Pads day and month to two digits but not the year, giving e.g. 05.03.2021, the same form
     * setDate(String) reads back.
     */
    override fun toString(): String {
        var D=day.toString()
        if (day<10)
            D = "0$day"
        var M=month.toString()
        if (month<10)
            M = "0$month"
        return "$D.$M.$year"
    }

    fun toDateTimeString(): String {
        var h = hour.toString()
        var m=minute.toString()
        var s = second.toString()
        if (hour<10)
            h = "0$hour"
        if (minute<10)
            m = "0$minute"
        if (second<10)
            s = "0$second"

        return "$this $h:$m:$s"
    }

    fun toTimeString(): String {
        return "$hour:$minute:$second"
    }

    @Override
    override fun equals(other: Any?): Boolean {
        // A null or non-MyDateTime argument fails the cast, and the catch turns that into false.
        return try {
            val date = other as MyDateTime
            date.day == this.day && date.month == this.month && date.year == this.year
        } catch (e: Exception){
            false
        }

    }

    @Override
    override operator fun compareTo(other: MyDateTime): Int {
        // Returns 1 when later, 0 on the same date and -1 otherwise, so ordering agrees with
        // equals and ignores time.
        return if (this.dateBigger(other)) 1 else if (this.equals(other)) 0 else -1
    }

    @Override
    override fun hashCode(): Int {
        // Uses the same three fields as equals; 05.03.2021 gives (5*31+3)*31+2021 = 6919.
        var result = day
        result = 31 * result + month
        result = 31 * result + year
        return result
    }

    companion object {

        /**
         * Years must have four digits and February 29 passes only in a leap year: dateOk(29, 2,
         * 1900) is false, dateOk(29, 2, 2000) true.
         */
        fun dateOk(day: Int, month: Int, year: Int):Boolean {
            if (year < 1000 || year > 9999) {
                return false
            }

            when (month) {
                1 -> return 1 <= day && day < 32
                2 -> return if (isLeapYear(year)) {
                    1 <= day && day < 30
                } else {
                    1 <= day && day < 29
                }
                3 -> return 1 <= day && day < 32
                4 -> return 1 <= day && day < 31
                5 -> return 1 <= day && day < 32
                6 -> return 1 <= day && day < 31
                7 -> return 1 <= day && day < 32
                8 -> return 1 <= day && day < 32
                9 -> return 1 <= day && day < 31
                10 -> return 1 <= day && day < 32
                11 -> return 1 <= day && day < 31
                12 -> return 1 <= day && day < 32
                else -> return false
            }
        }

        private fun isLeapYear(year: Int):Boolean {
            // && binds tighter than ||, so this reads as divisible by 4 but not by 100, or
            // divisible by 400.
            return year % 4 == 0 && year % 100 != 0 || year % 400 == 0
        }

        private fun getMonthDay(month: Int, year: Int): Int {
            when (month) {
                1 -> return 31
                2 -> return if (isLeapYear(year)) 29 else 28
                3 -> return 31
                4 -> return 30
                5 -> return 31
                6 -> return 30
                7, 8 -> return 31
                9 -> return 30
                10 -> return 31
                11 -> return 30
                12 -> return 31
                else -> return 0
            }
        }

        /**
         * monthOfYear is 0-based and gets 1 added, so (2021, 2, 5) gives "05.03.2021"; the triple
         * is not checked by dateOk.
         */
        fun setFromDatePicker(year: Int, monthOfYear: Int, dayOfMonth: Int): String {
            var day = dayOfMonth.toString() + "."
            if (dayOfMonth < 10) {
                day = "0$day"
            }

            var month = (monthOfYear + 1).toString() + "."

            if (monthOfYear + 1 < 10) {
                month = "0$month"
            }
            val y=year.toString()
            return "$day$month$y"
        }
    }
}
