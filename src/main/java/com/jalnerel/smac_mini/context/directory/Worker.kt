/*
 * Keeps a local SQLite table of workers in step with the remote "workers" resource. The companion
 * reads a company's rows into Worker objects and can replace the whole table from a server list.
 * The instance methods create, edit and delete send a JSON body through HTTPSConnection and throw
 * UnknownResponseCodeException on an unexpected status code. Only after the request succeeds do
 * they write the same change to the local table, so a rejected request leaves the table as it was.
 * Column and table names come from DIR_Worker.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.database.other.*
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_Worker
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class Worker: Directory() {

    /**
     * Path segment used by all requests; edit and delete append sk_id and an action segment after
     * it.
     */
    private val endpoint = "workers"
    var first_name  = ""
    var second_name = ""
    var third_name  = ""
    var user        = User()
    var date_start  = MyDateTime()
    /**
     * Stays null until load or toList fills it; both replace null with a default MyDateTime before
     * reading the column.
     */
    var date_end    : MyDateTime? = null
    var position    = Position()
    var division    = Division()
    var gender      = Gender()
    /**
     * Inside instance methods an unqualified table resolves to this property rather than the
     * companion's, because members of this take priority.
     */
    var table       = DIR_Worker()

    companion object {
        var table = DIR_Worker()

        // Reads every row for sk_company and sorts the result by the composed name; each row also
        // calls load on position, division and user with the same db.
        fun toList(db: SQLiteDatabase, sk_company: Int): ArrayList<Worker> {
            val where = table.sk_company +  " = " + sk_company
            val sqt = SQL_SelectList(table = table, condition = where)
            sqt.execute(db = db)

            val list = ArrayList<Worker>()
            // A company with no rows gives an empty list.
            if (sqt.result.isEmpty()) return list

            for (row in sqt.result) {
                // Maps column name to value for one row; the casts below need non-null values of
                // the right type, and a null in any cast column throws.
                val data = row.associate { it.name to it.value }
                val instance = Worker()
                instance.first_name   = data[table.firstname] as String
                instance.second_name  = data[table.secondname] as String
                instance.third_name   = data[table.thirdname] as String
                // Family-first display name: second_name "B", first_name "A" and third_name "C"
                // give "B A C", and sortBy orders the list on this string.
                instance.name         = "${instance.second_name} ${instance.first_name} ${instance.third_name}"
                instance.position.load(db = db, sk_id = data[table.sk_position] as Int)
                instance.date_start.setDate(data[table.date_start] as String)
                // date_end ends up non-null for every row; when the column is null it keeps the
                // default MyDateTime, which edit reads as "no lay-off date".
                if (instance.date_end == null) {
                    instance.date_end = MyDateTime()
                }
                if (data[table.date_end] != null) {
                    instance.date_end!!.setDate(data[table.date_end] as String)
                }
                instance.division.load(db, sk_id = data[table.sk_division] as Int)
                instance.sk_id      = data[table.sk_id] as Int
                instance.gender     = Gender(data[table.sk_gender] as Int)
                instance.user.load(db = db, sk_id = data[table.sk_user] as Int)
                list.add(instance)
            }
            list.sortBy { it.name }
            return list
        }

        /**
         * Функция синхронизации справочника
         * @param db SQLiteDatabase
         * @param sk_company Int
         * @param list ArrayList<Sync>
         */
        fun sync(db: SQLiteDatabase, sk_company: Int, list: ArrayList<Sync>) {
            // Clears the whole table for every company before the empty check, so an empty list
            // leaves the table empty.
            db.execSQL("DELETE FROM ${table.TABLE_NAME};")

            if (list.size == 0) {
                return
            }

            // Each item becomes one insert; the row id that insert returns is not checked.
            for (item in list) {
                val values = ContentValues()
                values.put(table.firstname.toString(),      item.firstName)
                values.put(table.secondname.toString(),     item.secondName)
                values.put(table.thirdname.toString(),      item.thirdName)
                values.put(table.date_start.toString(),     item.startDate)
                // endDate and userId may be null, and ContentValues stores them as SQL NULL.
                values.put(table.date_end.toString(),       item.endDate)
                values.put(table.sk_gender.toString(),      item.genderId)
                values.put(table.sk_division.toString(),    item.divisionId)
                values.put(table.sk_user.toString(),        item.userId)
                values.put(table.sk_position.toString(),    item.positionId)
                values.put(table.sk_id.toString(),          item.workerId)
                values.put(table.sk_company.toString(),     sk_company)
                db.insert(table.TABLE_NAME, null, values)
            }
        }
    }

    /**
     * Puts first_name before second_name, unlike the name built in toList; gives an empty string
     * when isValid returns false.
     */
    override fun toString(): String {
        return if (this.isValid()) {
            "$first_name $second_name"
        } else {
            ""
        }
    }
    /**
     * Функция создания записи в справочнике
     * @param db SQLiteDatabase
     * @param sk_company Int
     * @param sk_user Int
     */
    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        // Sends a POST to the endpoint; the server must answer 200 with the new id in data.
        val context = HTTPSConnection()
        context.appendQuery(endpoint = endpoint)
        val body = Create(
            companyId = sk_company,
            userId = sk_user,
            firstName = first_name,
            secondName = second_name,
            thirdName = third_name,
            relatedUserId = if (!this.user.isValid()) { null } else { this.user.sk_id },
            positionId = this.position.sk_id,
            divisionId = this.division.sk_id,
            genderId = this.gender.sk_id,
            dateRecruit = this.date_start.toString(),
        )
        val answer = context.post(body = Json.encodeToString(value = body))

        if (answer.responseCode != 200) {
            throw UnknownResponseCodeException(code = answer.responseCode, info = this::class.simpleName ?: "")
        }

        val values = ContentValues()
        // toInt throws NumberFormatException when data isn't a plain integer, and that happens
        // before anything is written locally.
        this.sk_id = answer.data.toInt()
        values.put(table.firstname.toString(),      this.first_name)
        values.put(table.secondname.toString(),     this.second_name)
        values.put(table.thirdname.toString(),      this.third_name)
        values.put(table.date_start.toString(),     this.date_start.toString())
        values.put(table.sk_gender.toString(),      this.gender.sk_id)
        values.put(table.sk_division.toString(),    this.division.sk_id)
        values.put(table.sk_user.toString(),        this.user.sk_id)
        values.put(table.sk_position.toString(),    this.position.sk_id)
        values.put(table.sk_id.toString(),          this.sk_id)
        values.put(table.sk_company.toString(),     sk_company)
        // id receives the SQLite row id of the new local row; date_end is not written here.
        this.id = db.insert(this.table.TABLE_NAME, null, values).toInt()
        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Функция модификации записи в справочнике
     * @param db SQLiteDatabase
     * @param sk_company Int
     * @param sk_user Int
     */
    @Throws(UnknownResponseCodeException::class)
    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int, date: MyDateTime): ContextResult {
        val context = HTTPSConnection()
        // Appends sk_id and "update" after the endpoint; the server must answer 204.
        context.appendQuery(endpoint = endpoint).appendQuery(sk_id).appendQuery(endpoint = "update")
        val body = Edit(
            companyId = sk_company,
            userId = sk_user,
            firstName = this.first_name,
            secondName = this.second_name,
            thirdName = this.third_name,
            relatedUserId = if (!this.user.isValid()) { null } else { this.user.sk_id },
            positionId = this.position.sk_id,
            divisionId = this.division.sk_id,
            dateLayOff = if (this.date_end != MyDateTime()) { this.date_end?.toString() } else { null },
            dateRecruit = this.date_start.toString(),
            date = date.toString()
        )

        val answer = context.put(body = Json.encodeToString(value = body))
        if (answer.responseCode != 204) {
            throw UnknownResponseCodeException(code = answer.responseCode, info = this::class.simpleName ?: "")
        }

        // Names and date_start are bound as arguments, while the id columns are spliced in as
        // integers; date_end is sent to the server but not updated here.
        db.execSQL("UPDATE " + this.table.TABLE_NAME + " " +
                "SET " + this.table.firstname + " = ?, " + this.table.secondname + " = ? , " +
                this.table.thirdname + " = ? , " + this.table.sk_position + " = " + this.position.sk_id + " , " +
                this.table.sk_user + " = " + this.user.sk_id + " , " + this.table.sk_division + " = " + this.division.sk_id + " , " +
                this.table.sk_gender + " = " + this.gender.sk_id + " , " + this.table.date_start + " = ? " +
                " WHERE " + this.table.sk_id + " = " + this.sk_id,
                arrayOf<Any>(this.first_name, this.second_name, this.third_name, this.date_start.toString()))
        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Функция пометки на удаление записи справочника
     * @param db SQLiteDatabase
     * @param sk_company Int
     * @param sk_user Int
     */
    fun delete(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val context = HTTPSConnection()
        // Appends sk_id and "fire" after the endpoint; the local row is kept and only its date_end
        // column is set.
        context.appendQuery(endpoint = endpoint).appendQuery(sk_id).appendQuery(endpoint = "fire")
        val body = Fire(
            companyId = sk_company,
            userId = sk_user,
            dateLayOff = this.date_end.toString()
        )

        val answer = context.put(body = Json.encodeToString(value = body))
        if (answer.responseCode != 204) {
            throw UnknownResponseCodeException(code = answer.responseCode, info = this::class.simpleName ?: "")
        }

        db.execSQL(
            "UPDATE " + this.table.TABLE_NAME + " SET " + this.table.date_end + " = '" + this.date_end + "'" +
            " WHERE " + this.table.sk_id + " = " + this.sk_id)
        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Функция получения записи справочника из таблицы
     * @param db SQLiteDatabase
     * @param sk_id Int
     */
    fun load(db: SQLiteDatabase, sk_id: Int) {
        // Looks up one row by sk_id; with no match the object keeps its current field values.
        val where = table.sk_id + " = " + sk_id
        val sqt = SQL_SelectObject(table, where)
        sqt.execute(db)
        val data = sqt.result.associate { it.name to it.value }
        if (sqt.result.isEmpty()) {
            return
        }
        // Unlike toList, this does not set name.
        this.first_name     = data[table.firstname] as String
        this.second_name    = data[table.secondname] as String
        this.third_name     = data[table.thirdname] as String
        this.position.load(db, data[table.sk_position] as Int)
        this.date_start.setDate(data[table.date_start] as String)
        if (this.date_end == null) {
            this.date_end = MyDateTime()
        }

        // Unlike toList, there is no null check here, so the row's date_end column must hold a
        // string.
        this.date_end!!.setDate(data[table.date_end] as String)
        this.division.load(db, data[table.sk_division] as Int)
        this.sk_id          = data[table.sk_id] as Int
        this.gender         = Gender(data[table.sk_gender] as Int)
        this.user.load(db = db, sk_id = data[table.sk_user] as Int)
    }

    /**
     * Body for create; Json.encodeToString uses the property names as JSON keys.
     */
    @Serializable
    data class Create(
        val companyId: Int,
        val userId: Int,
        val firstName: String,
        val secondName: String,
        val thirdName: String,
        val relatedUserId: Int?,
        val positionId: Int,
        val divisionId: Int,
        val genderId: Int,
        val dateRecruit: String
    )

    /**
     * Body for edit; date carries the caller's change date and dateLayOff may be null.
     */
    @Serializable
    data class Edit(
        val companyId: Int,
        val userId: Int,
        val firstName: String,
        val secondName: String,
        val thirdName: String,
        val relatedUserId: Int?,
        val positionId: Int,
        val divisionId: Int,
        val dateRecruit: String,
        val date: String,
        val dateLayOff: String?
    )

    /**
     * Body for delete, carrying only the company, the acting user and the lay-off date.
     */
    @Serializable
    data class Fire(
        val companyId: Int,
        val userId: Int,
        val dateLayOff: String
    )

    /**
     * Shape of one server row read by sync; workerId becomes the local sk_id.
     */
    @Serializable
    data class Sync(
        val workerId: Int,
        val userId: Int?,
        val firstName: String,
        val secondName: String,
        val thirdName: String,
        val genderId: Int,
        val divisionId: Int,
        val positionId: Int,
        val startDate: String,
        val endDate: String?
    )
}
