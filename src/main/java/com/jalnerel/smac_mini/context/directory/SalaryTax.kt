/*
 * Keeps salary tax records both on a remote HTTPS endpoint and in a local SQLite table, and the
 * server assigns the ids. The instance methods create, edit and delete call the server first and
 * write to the local table only after a success code; any other code throws
 * UnknownResponseCodeException, so the local row stays unchanged. The companion reads a company's
 * rows into objects, replaces the local table from a list sent by the server, and seeds three
 * default taxes through create. Create and Edit are the JSON bodies this class sends, and Sync is
 * the shape of each incoming server record.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.database.other.*
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.context.basic.interfaces.DocumentInterface
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_SalaryTax
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class SalaryTax: Directory(), DocumentInterface {
    /**
     * Path segment appended to HTTPSConnection in every request this class makes.
     */
    private val endpoint = "salaryTaxes"
    companion object{
        /**
         * Table descriptor shared by the companion readers and by load, while the instance methods
         * use their own copy declared further down.
         */
        var table = DIR_SalaryTax()
        /**
         * Selects the company's rows and flattens each row's columns into a name-to-value map. It
         * then casts each value into a new object, so a column that is absent or of another type
         * throws instead of being skipped.
         */
        fun toList(db: SQLiteDatabase, sk_company: Int): ArrayList<SalaryTax>{
            val tmpOBJ = SQL_SelectList(table, "${table.sk_company} = $sk_company")
            tmpOBJ.execute(db)
            val tmpList = ArrayList<SalaryTax>()
            tmpOBJ.result.iterator().forEach {
                val row = mutableMapOf<String, Any>()
                it.iterator().forEach {
                    row[it.name] = it.value
                }
                val tmpElem = SalaryTax()
                tmpElem.name = row[table.name] as String
                tmpElem.rate = row[table.rate] as Float
                tmpElem.overSalary = row[table.oversalary] as Boolean
                tmpElem.apply = row[table.apply] as Boolean
                tmpElem.value = row[table.value] as Float
                tmpElem.sk_id = row[table.sk_id] as Int
                tmpList.add(tmpElem)
            }
            return tmpList
        }
        /**
         * Runs the same query as the other toList and filters on apply in memory, so every row of
         * the company is still read. After initialFullData, apply = true returns the individual
         * and military taxes, and false returns only the social tax.
         */
        fun toList(db: SQLiteDatabase, sk_company: Int, apply: Boolean): ArrayList<SalaryTax>{
            val tmpOBJ = SQL_SelectList(table, "${table.sk_company} = $sk_company")
            tmpOBJ.execute(db)
            val tmpList = ArrayList<SalaryTax>()
            tmpOBJ.result.iterator().forEach {
                val row = mutableMapOf<String, Any>()
                it.iterator().forEach {
                    row[it.name] = it.value
                }
                val tmpElem = SalaryTax()
                tmpElem.apply = row[table.apply] as Boolean
                // Only taxes whose apply flag matches the requested one
                if(tmpElem.apply != apply)
                    // Label return ends only this lambda call and moves on to the next row, like
                    // continue.
                    return@forEach
                tmpElem.name = row[table.name] as String
                tmpElem.rate = row[table.rate] as Float
                tmpElem.overSalary = row[table.oversalary] as Boolean
                tmpElem.value = row[table.value] as Float
                tmpElem.sk_id = row[table.sk_id] as Int
                tmpList.add(tmpElem)
            }
            return tmpList
        }
        /**
         * Deletes every row of the table, not only this company's, then inserts each Sync record
         * under the given company. Each taxId becomes sk_id, and the booleans are stored as 1 or
         * 0.
         */
        fun sync(db: SQLiteDatabase, sk_company: Int, list: ArrayList<Sync>){
            db.execSQL("""
                        DELETE FROM ${table.TABLE_NAME};
                    """.trimIndent())
            // An empty list leaves the local table empty.
            if(list.size == 0) return
            list.iterator().forEach {
                val content = ContentValues()
                content.put(table.sk_id.toString(), it.taxId)
                content.put(table.name.toString(), it.name)
                content.put(table.rate.toString(), it.rate)
                content.put(table.value.toString(), it.value)
                content.put(table.sk_company.toString(), sk_company)
                content.put(table.apply.toString(), if(it.isApplied) 1 else 0)
                content.put(table.oversalary.toString(), if(it.isOverSalary) 1 else 0)
                // The insert result is not checked, so a failed row is dropped silently.
                db.insert(table.TABLE_NAME, null, content)
            }
        }

        /**
         * Seeds three default taxes, and each one is posted to the server through create. The
         * method returns the status of the last create. Because create throws on a non-200 code,
         * one failure stops the loop, and the taxes created before it stay saved on both sides.
         */
        fun initialFullData(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
            val dataList =  ArrayList<SalaryTax>()
            //1
            val tax1 = SalaryTax()
            tax1.name = CustomApplication.resources.getString(R.string.individual_tax)
            tax1.rate = 0.18f
            tax1.overSalary = false
            tax1.apply = true
            dataList.add(tax1)
            //2
            val tax2 = SalaryTax()
            tax2.name = CustomApplication.resources.getString(R.string.military_tax)
            tax2.rate = 0.015f
            tax2.overSalary = false
            tax2.apply = true
            dataList.add(tax2)
            //3
            val tax3 = SalaryTax()
            tax3.name = CustomApplication.resources.getString(R.string.social_tax)
            tax3.rate = 0.22f
            tax3.overSalary = true
            tax3.apply = false
            dataList.add(tax3)
            // Starts as success and is overwritten by each create call.
            var status: ContextResult = ContextResult.SUCCESS_SAVE
            dataList.iterator().forEach {
                status = it.create(db, sk_company, sk_user)
            }
            return status
        }
    }
    /**
     * Instance copy of the descriptor, used by create, edit and delete.
     */
    var table = DIR_SalaryTax()
    var rate: Float = 0f
    /**
     * None of the seeded taxes sets value, so they keep 0.
     */
    var value: Float = 0f
    var overSalary: Boolean = false
    var apply: Boolean = false

    /**
     * Posts a Create body. On 200 the response body is parsed as the new server id, and toInt
     * throws if it is not an integer. A local row is then inserted, and id takes the SQLite row
     * id.
     */
    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val url = HTTPSConnection()
        url.appendQuery(endpoint)
        val client = Create(name, sk_company, sk_user, rate, value, overSalary, apply)
        val response = url.post(Json.encodeToString(client))
        when(response.responseCode){
            200 -> {
                val content = ContentValues()
                // sk_id must be set before the row is built so that the local row carries the
                // server id, which edit, delete and load later match on.
                sk_id = response.data.toInt()
                content.put(table.name.toString(), name)
                content.put(table.rate.toString(), rate)
                content.put(table.value.toString(), value)
                content.put(table.sk_id.toString(), sk_id)
                content.put(table.sk_company.toString(), sk_company)
                content.put(table.apply.toString(), if(apply) 1 else 0)
                content.put(table.oversalary.toString(), if(overSalary) 1 else 0)
                id = db.insert(table.TABLE_NAME, null, content).toInt()
                return ContextResult.SUCCESS_SAVE
            }
            else -> {
                // No local write happens on this path.
                throw UnknownResponseCodeException(response.responseCode, this::class.simpleName ?: "")
            }
        }
    }

    /**
     * Sends a PUT to endpoint/sk_id and expects 204, then updates the local row matched by sk_id
     * rather than the local id. The name goes in as a bound parameter, and the numbers and flags
     * are written straight into the SQL.
     */
    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult{
        val url = HTTPSConnection()
        url.appendQuery(endpoint).appendQuery(sk_id)
        val client = Edit(name, sk_user, rate, value, overSalary, apply)
        val response = url.put(Json.encodeToString(client))
        return when(response.responseCode) {
            204 -> {
                val updateQuery = StringBuilder("UPDATE ")
                updateQuery.append(table.TABLE_NAME).append(" SET ")
                updateQuery.append(table.name).append(" = ?, ")
                updateQuery.append(table.rate).append(" = ").append(rate).append(", ")
                updateQuery.append(table.value).append(" = ").append(value).append(", ")
                updateQuery.append(table.oversalary).append(" = ").append(if(overSalary) 1 else 0).append(", ")
                updateQuery.append(table.apply).append(" = ").append(if(apply) 1 else 0).append(" WHERE ")
                updateQuery.append(table.sk_id).append(" = ").append(sk_id)
                // The single bind argument fills the one ? placeholder, the name.
                db.execSQL(updateQuery.toString(), arrayOf<Any?>(name))
                ContextResult.SUCCESS_SAVE
            }
            else -> {
                throw UnknownResponseCodeException(response.responseCode, this::class.simpleName ?: "")
            }
        }
    }

    /**
     * Sends a DELETE to endpoint/sk_id/user/sk_user, and on 204 removes the local rows with that
     * sk_id.
     */
    fun delete(db: SQLiteDatabase, sk_user: Int): ContextResult{
        val url = HTTPSConnection()
        url.appendQuery(endpoint).appendQuery(sk_id).appendQuery("user").appendQuery(sk_user)
        val response = url.delete()
        return when(response.responseCode) {
            204 -> {
                db.execSQL("""
                                Delete FROM ${table.TABLE_NAME} WHERE ${table.sk_id} = $sk_id
                            """.trimIndent())
                ContextResult.SUCCESS_SAVE
            }
            else -> {
                throw UnknownResponseCodeException(response.responseCode, this::class.simpleName ?: "")
            }
        }
    }

    /**
     * Loads the row with the given sk_id into this object. If no row matches, every field keeps
     * its previous value.
     */
    fun load(db: SQLiteDatabase, sk_id: Int){
        val tmpOBJ = SQL_SelectObject(Companion.table, "${Companion.table.sk_id} = $sk_id")
        tmpOBJ.execute(db)
        val row = mutableMapOf<String, Any>()
        tmpOBJ.result.iterator().forEach {
            row[it.name] = it.value
        }
        // Checked after the map is built, which is harmless because an empty result leaves the map
        // empty.
        if(tmpOBJ.result.isEmpty()) return
        name = row[Companion.table.name] as String
        rate = row[Companion.table.rate] as Float
        overSalary = row[Companion.table.oversalary] as Boolean
        apply = row[Companion.table.apply] as Boolean
        value = row[Companion.table.value] as Float
        this.sk_id = row[Companion.table.sk_id] as Int
    }

    /**
     * Request body for create, carrying the company and user passed to create.
     */
    @Serializable
    data class Create(
        val name: String,
        val companyId: Int,
        val userId: Int,
        val rate: Float,
        val value: Float,
        val isOverSalary: Boolean,
        val isApplied: Boolean
    )

    /**
     * Request body for edit, with no company field because the record is named by sk_id in the
     * path.
     */
    @Serializable
    data class Edit(
        val name: String,
        val userId: Int,
        val rate: Float,
        val value: Float,
        val isOverSalary: Boolean,
        val isApplied: Boolean
    )

    /**
     * Shape of each server record given to sync, where taxId becomes the local sk_id.
     */
    @Serializable
    data class Sync(
        val taxId: Int,
        val name: String,
        val rate: Float,
        val value: Float,
        val isOverSalary: Boolean,
        val isApplied: Boolean
    )
}
