/*
 * Firm is a directory entry that lives both on a remote HTTPS API under the "firms" endpoint and
 * in a local SQLite table described by DIR_Firm. The companion functions read a company's rows
 * into Firm objects, filter those firms by the type of their first contract, and replace the local
 * table with a server snapshot. Create, edit and delete send the request first. They change the
 * local table only after the expected response code, then log the action. Load fills an existing
 * object from the row with a given sk_id, so callers set the properties before calling create or
 * edit.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.database.other.*
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.context.basic.interfaces.DocumentInterface
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_Firm
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class Firm: Directory(), DocumentInterface {
    /**
     * Path segment of the API. Create posts to it directly, while edit and delete append sk_id
     * after it.
     */
    private val endpoint: String = "firms"

    companion object{
        /**
         * The companion's table descriptor is used by toList, sync and load. It is separate from
         * the instance field of the same name, which create, edit and delete use.
         */
        var table = DIR_Firm()

        /**
         * The filter is built by interpolating the integer into the condition. Each row's columns
         * are then keyed by name, and each cast assumes the stored value already has that Kotlin
         * type, so any other value makes the cast throw.
         */
        fun toList(db: SQLiteDatabase, sk_company: Int): ArrayList<Firm>{
            val selectList = SQL_SelectList(table, "${table.sk_company} = ${sk_company}")
            selectList.execute(db)

            val list = ArrayList<Firm>()
            if(selectList.result.isEmpty()) return list

            for(registro in selectList.result){
                val fields = registro.associate { it.name to it.value }

                val firm = Firm()
                firm.name = fields[table.name] as String
                firm.fullname = fields[table.fullname] as String
                firm.sk_id = fields[table.sk_id] as Int
                // Each row costs an extra database read, because the firm type is loaded by its
                // id.
                firm.type = TypeFirm.load(db, fields[table.sk_type] as Int)
                firm.address = fields[table.address] as String
                firm.code = fields[table.code] as String
                firm.email = fields[table.email] as String
                firm.telephone = fields[table.telephone] as String
                // Taken from the argument rather than the row, which is safe because the query
                // already selected only this company.
                firm.sk_company = sk_company

                list.add(firm)
            }

            return list
        }

        /**
         * Keeps a firm only when its first contract has the requested type, and firms without
         * contracts are dropped. For example, a firm whose contracts have types [2, 5] is excluded
         * for sk_type_contract 5, because only index 0 is compared.
         */
        fun toList(db: SQLiteDatabase, sk_company: Int, sk_type_contract: Int): ArrayList<Firm>{
            val list_all_firms = toList(db, sk_company)
            val list = ArrayList<Firm>()
            for(firm in list_all_firms){
                // Contracts are queried once per firm, so the cost grows with the number of firms.
                val contracts = Contract.toList(db, firm.sk_id)
                if(contracts.isNotEmpty() && contracts[0].type.sk_id == sk_type_contract)
                    list.add(firm)
            }

            return list
        }

        /**
         * Removes every row of the table, whatever its company, before inserting the received
         * records. After this call the table holds only the snapshot for sk_company.
         */
        fun sync(db: SQLiteDatabase, sk_company: Int, firms: ArrayList<Sync>){
            db.execSQL("DELETE FROM ${table.TABLE_NAME};")

            // An empty snapshot leaves the local table empty.
            if(firms.size == 0) return

            for(item in firms){
                val values = ContentValues().apply {
                    put(table.name, item.name)
                    put(table.fullname, item.fullName)
                    // Server typeId and firmId map onto sk_type and sk_id. isDefault is not
                    // stored.
                    put(table.sk_type, item.typeId)
                    put(table.code, item.code)
                    put(table.sk_id, item.firmId)
                    put(table.telephone, item.telephone)
                    put(table.email, item.email)
                    put(table.address, item.address)
                    put(table.sk_company, sk_company)
                }
                db.insert(table.TABLE_NAME, null, values)
            }
        }
    }

    /**
     * Pairs each firm kind with a numeric id.
     */
    enum class Types(var id: Int) {
        Company(1),
        Person(2),
        Entrepreneur(3)
    }

    /**
     * Filled by toList and load. Create and edit take the company as a parameter instead.
     */
    var sk_company: Int = 0

    var fullname: String = ""
        set(value) {field = value}

    var code: String = ""
        set(value) {field = value}

    var telephone: String = ""
        set(value) {field = value}

    var email: String = ""
        set(value) {field = value}

    var address: String = ""
        set(value) {field = value}

    var type: TypeFirm = TypeFirm()
        set(value) {field = value}

    var message: String = ""
        set(value) {field = value}

    var table = DIR_Firm()

    override fun toString(): String {
        return name
    }

    /**
     * Posts a Create payload. A 200 response carries the new server id as text, and that id must
     * be known before the local row is built.
     */
    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val h = HTTPSConnection()
        h.appendQuery(endpoint)

        val s = Json.encodeToString(
            Create(
                sk_user,
                sk_company,
                name,
                fullname,
                code,
                type.sk_id,
                address,
                telephone,
                email
            )
        )

        val a = h.post(s)
        if(a.responseCode == 200){
            val values = ContentValues().apply {
                // Inside apply, sk_id still resolves to the Firm property. It has to be assigned
                // before it is put below, or the old value would be stored.
                sk_id = a.data.toInt()

                put(table.name, name)
                put(table.fullname, fullname)
                put(table.sk_type, type.sk_id)
                put(table.code, code)
                put(table.sk_id, sk_id)
                put(table.telephone, telephone)
                put(table.email, email)
                put(table.address, address)
                put(table.sk_company, sk_company)
            }

            // The local row id returned by insert becomes id, and insert reports a failure as -1.
            id = db.insert(table.TABLE_NAME, null, values).toInt()
        } else throw UnknownResponseCodeException(a.responseCode, this::class.simpleName?:"")

        // Reached only after the local insert has succeeded.
        writeCreateAction(sk_company, sk_user, "Firm:$name:$sk_id")

        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Sends a PUT to firms/{sk_id}. The Edit payload carries no company, so the company is changed
     * only in the local row.
     */
    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val h = HTTPSConnection()
        h.appendQuery(endpoint).appendQuery(sk_id)

        val s = Json.encodeToString(Edit(
            sk_user,
            name,
            fullname,
            code,
            type.sk_id,
            address,
            telephone,
            email
        ))

        val a = h.put(s)
        // 204 is the only code treated as success. Anything else throws, and the local row stays
        // unchanged.
        if(a.responseCode == 204){
            val query = StringBuilder()
            // Numeric ids are written straight into the SQL. Text fields use placeholders.
            // sk_company is set from the parameter, the company the firm is saved for.
            query.append("UPDATE ")
                .append(table.TABLE_NAME)
                .append(" SET ")
                .append(table.name).append(" = ?, ")
                .append(table.fullname).append(" = ?, ")
                .append(table.sk_type).append(" = ").append(type.sk_id).append(", ")
                .append(table.code).append(" = ? , ")
                .append(table.telephone).append(" = ? , ")
                .append(table.email).append(" = ? , ")
                .append(table.address).append(" = ? , ")
                .append(table.sk_company).append(" = ").append(sk_company)
                .append(" WHERE ").append(table.sk_id).append(" = ").append(sk_id)

            // Text values are bound as arguments in the order of the placeholders above
            db.execSQL(query.toString(), arrayOf<Any>(name, fullname, code, telephone, email, address))
        } else throw UnknownResponseCodeException(a.responseCode, this::class.simpleName?:"")

        // Logged only after the local update has run.
        writeEditAction(sk_company, sk_user, "Firm:$name:$sk_id")

        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Sends a DELETE to firms/{sk_id}/user/{sk_user}. Unlike create and edit, it writes no action
     * log.
     */
    fun delete(db: SQLiteDatabase, sk_user: Int): ContextResult {
        val h = HTTPSConnection()
        h.appendQuery(endpoint).appendQuery(sk_id).appendQuery("user").appendQuery(sk_user)
        val a = h.delete()
        when(a.responseCode){
            204 -> {
                db.execSQL("Delete FROM ${table.TABLE_NAME} WHERE ${table.sk_id} = $sk_id")
            }

            // The server refused the delete because the firm is still in use, so the local row is
            // kept and the caller gets a distinct result.
            406 ->{
                return ContextResult.ERROR_DELETE_OBJECT_IS_USED
            }

            else -> {
                throw UnknownResponseCodeException(a.responseCode, this::class.simpleName?:"")
            }
        }

        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Fields are computed before the emptiness check. If no row matches, the object keeps its
     * current values.
     */
    fun load(db: SQLiteDatabase, sk_id: Int) {
        val selectObject = SQL_SelectObject(Firm.table, "${Firm.table.sk_id} = $sk_id")
        selectObject.execute(db)

        val fields = selectObject.result.associate { it.name to it.value }

        if(selectObject.result.isEmpty()) return

        name = fields[Firm.table.name] as String
        fullname = fields[Firm.table.fullname] as String
        // Assigned through this because the parameter shadows the property.
        this.sk_id = fields[Firm.table.sk_id] as Int
        type = TypeFirm.load(db, fields[Firm.table.sk_type] as Int)
        address = fields[Firm.table.address] as String
        code = fields[Firm.table.code] as String
        email = fields[Firm.table.email] as String
        telephone = fields[Firm.table.telephone] as String
        sk_company = fields[Firm.table.sk_company] as Int
    }

    /**
     * Flags for which firm properties are included, with only name on by default.
     */
    @Serializable
    class ListParameters(
        var name: Boolean = true,
        var fullName: Boolean = false,
        var code: Boolean = false,
        var type: Boolean = false
    )

    /**
     * Shape of each record received for sync. The nullable text fields are stored as NULL.
     */
    @Serializable
    data class Sync(
        val firmId: Int,
        val name: String,
        val fullName: String?,
        val code: String,
        val typeId: Int,
        val address: String?,
        val telephone: String?,
        val email: String?,
        val isDefault: Boolean
    )

    /**
     * Body posted by create. The arguments there are positional, so their order must match this
     * constructor.
     */
    @Serializable
    data class Create(
        val userId: Int,
        val companyId: Int,
        val name: String,
        val fullName: String?,
        val code: String,
        val typeId: Int,
        val address: String?,
        val telephone: String?,
        val email: String?
    )

    /**
     * Body sent by edit, with the same positional ordering rule as Create but no company id.
     */
    @Serializable
    data class Edit(
        val userId: Int,
        val name: String,
        val fullName: String?,
        val code: String,
        val typeId: Int,
        val address: String?,
        val telephone: String?,
        val email: String?
    )
}
