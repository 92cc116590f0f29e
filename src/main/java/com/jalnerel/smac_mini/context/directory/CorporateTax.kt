/*
 * Keeps corporate tax records in step between a remote HTTPS API and a local SQLite table. The
 * instance methods create, edit and delete first send the change to the "taxes" endpoint. Each one
 * writes to the local table only when the server answers with its expected status: 200 for create,
 * 204 for edit and delete. Any other status throws UnknownResponseCodeException before the local
 * table is touched. The companion reads rows back into objects, replaces the local table with a
 * server-supplied list, and seeds a company with five default taxes. Period and base are stored as
 * ids and turned back into objects through TaxPeriod.load and TaxBase.load when rows are read.
 */
package com.jalnerel.smac_mini.context.directory

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.context.basic.interfaces.DocumentInterface
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_CorporateTax
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class CorporateTax : Directory() , DocumentInterface{

    //region serializers
    @Serializable
    data class Create(
        val name: String,
        val companyId: Int,
        val userId: Int,
        val taxBaseId: Int,
        val rate: Float,
        val value: Float,
        val period: Int,
        val isApplied: Boolean,
    )

    /**
     * Unlike Create, Edit has no companyId, because the record is addressed by sk_id in the
     * request path.
     */
    @Serializable
    data class Edit(
        val name: String,
        val userId: Int,
        val taxBaseId: Int,
        val rate: Float,
        val value: Float,
        val period: Int,
        val isApplied: Boolean,
    )

    /**
     * taxId is written into the sk_id column by sync, so local rows keep the server's id.
     */
    @Serializable
    data class Sync(
        val taxId: Int,
        val name: String,
        val taxBaseId: Int,
        val rate: Float,
        val value: Float,
        val period: Int,
        val isApplied: Boolean,
    )
    //endregion

    companion object{
        /**
         * The companion methods use this table description. Each instance also builds its own copy
         * in the table property, and create, edit and delete use that copy.
         */
        var table = DIR_CorporateTax()

        /**
         * Returns a new list with one object per row whose sk_company matches. An empty result
         * gives an empty list. Each row costs two more queries, one to resolve the period and one
         * to resolve the base.
         */
        fun toList(db: SQLiteDatabase, sk_company: Int): ArrayList<CorporateTax>{
            val sel = SQL_SelectList(table, "${table.sk_company} = ${sk_company}")
            sel.execute(db)
            val list = ArrayList<CorporateTax>()
            if(sel.result.isEmpty())
                return list
            for(row in sel.result){
                // Turns the row's columns into a map keyed by column name, so the casts below
                // depend on the stored types matching.
                val hash = row.associate { it.name to it.value }
                val obj = CorporateTax()
                obj.name = hash[table.name] as String
                obj.apply = hash[table.apply] as Boolean
                obj.period = TaxPeriod.load(db,hash[table.sk_period] as Int)
                obj.base = TaxBase.load(db,hash[table.sk_base] as Int)
                obj.rate = hash[table.rate] as Float
                obj.value = hash[table.value] as Float
                obj.sk_id = hash[table.sk_id] as Int
                list.add(obj)
            }
            return list
        }

        /**
         * Clears the whole table, not only the given company's rows, and then inserts every entry
         * tagged with sk_company. With an empty list, the table is simply left empty.
         */
        fun sync(db: SQLiteDatabase, sk_company: Int, list: ArrayList<Sync>){
            db.execSQL("DELETE FROM ${table.TABLE_NAME};")
            if(list.size == 0)
                return
            for(row in list){
                val vals = ContentValues()
                vals.put(table.sk_id.toString(), row.taxId)
                // The flag is stored as 1 or 0 here.
                vals.put(table.apply.toString(), if(row.isApplied) 1 else 0)
                vals.put(table.sk_period.toString(), row.period)
                vals.put(table.sk_base.toString(), row.taxBaseId)
                vals.put(table.value.toString(), row.value)
                vals.put(table.rate.toString(), row.rate)
                vals.put(table.name.toString(), row.name)
                vals.put(table.sk_company.toString(), sk_company)
                db.insert(table.TABLE_NAME, null, vals)
            }
        }

        /**
         * Creates five default taxes, each through create, so each one is posted to the server and
         * then inserted locally. Each default sets either rate or value and leaves the other at
         * its default of 0. All defaults start with apply set to false.
         */
        fun initialFullData(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult{
            val taxList = ArrayList<CorporateTax>()
            with(CorporateTax()){
                name = CustomApplication.resources.getString(R.string.profit_tax)
                period = TaxPeriod.load(db, 12)
                base = TaxBase.load(db, 1)
                rate = 0.18F
                apply = false
                taxList.add(this)
            }
            with(CorporateTax()){
                name = CustomApplication.resources.getString(R.string.single_tax_1)
                period = TaxPeriod.load(db, 1)
                base = TaxBase.load(db, 3)
                value = 227F
                apply = false
                taxList.add(this)
            }
            with(CorporateTax()){
                name = CustomApplication.resources.getString(R.string.single_tax_2)
                period = TaxPeriod.load(db, 1)
                base = TaxBase.load(db, 3)
                value = 1200F
                apply = false
                taxList.add(this)
            }
            with(CorporateTax()){
                name = CustomApplication.resources.getString(R.string.single_tax_3)
                period = TaxPeriod.load(db, 1)
                base = TaxBase.load(db, 3)
                rate = 0.05F
                apply = false
                taxList.add(this)
            }
            with(CorporateTax()){
                name = CustomApplication.resources.getString(R.string.social_tax)
                period = TaxPeriod.load(db, 3)
                base = TaxBase.load(db, 3)
                value = 1320F
                apply = false
                taxList.add(this)
            }
            // create either returns SUCCESS_SAVE or throws. So the loop returns SUCCESS_SAVE only
            // when every tax was saved. A failure partway through leaves the earlier taxes saved,
            // both remotely and locally.
            var result = ContextResult.SUCCESS_SAVE
            for(tax in taxList)
                result = tax.create(db, sk_company, sk_user)
            return result
        }
    }

    /**
     * Path segment that create, edit and delete append to the connection.
     */
    private val endpoint = "taxes"
    var rate: Float = 0F
    var value: Float = 0F
    var period: TaxPeriod = TaxPeriod()
    var base: TaxBase = TaxBase()
    var apply: Boolean = false
    var table = DIR_CorporateTax()


    /**
     * Posts a Create body built from the current fields. On 200, the response data is parsed as
     * the new server id and stored in sk_id. The row is then inserted locally, and its local row
     * id is stored in id. If the data is not an integer, toInt throws before anything is inserted.
     */
    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val con = HTTPSConnection()
        con.appendQuery(endpoint)
        val body = Json.encodeToString(Create(
            name,
            sk_company,
            sk_user,
            base.sk_id,
            rate,
            value,
            period.sk_id,
            apply
        ))
        val rsp = con.post(body)
        when(rsp.responseCode){
            200->{
                val vals = ContentValues()
                sk_id = rsp.data.toInt()
                vals.put(table.name.toString(), name)
                vals.put(table.rate.toString(), rate)
                vals.put(table.value.toString(), value)
                vals.put(table.sk_base.toString(), base.sk_id)
                vals.put(table.sk_period.toString(), period.sk_id)
                // Unlike sync, which stores 1 or 0, this puts the Boolean into ContentValues
                // directly.
                vals.put(table.apply.toString(), apply)
                vals.put(table.sk_company.toString(), sk_company)
                vals.put(table.sk_id.toString(), sk_id)
                // SQLiteDatabase.insert returns -1 on failure, so id becomes -1 in that case.
                id = db.insert(table.TABLE_NAME, null, vals).toInt()
            }
            else-> throw UnknownResponseCodeException(
                rsp.responseCode,
                CorporateTax::class.simpleName ?: ""
            )
        }
        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Sends a PUT to taxes/{sk_id}, so sk_id must already hold the server id set by create, load
     * or toList. On 204, the matching local row is updated with the same values.
     */
    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val con = HTTPSConnection()
        con.appendQuery(endpoint).appendQuery(sk_id)
        val body = Json.encodeToString(Edit(
            name,
            sk_user,
            base.sk_id,
            rate,
            value,
            period.sk_id,
            apply
        ))
        val rsp = con.put(body)
        when(rsp.responseCode){
            204->{
                val builder = StringBuilder()
                builder.append("UPDATE ")
                builder.append(table.TABLE_NAME)
                builder.append(" SET ")
                builder.append(table.name).append(" = ?, ")
                // rate, value and the ids are written straight into the SQL text as numbers. Only
                // the name is bound as a parameter.
                builder.append(table.rate).append(" = ${rate}, ")
                builder.append(table.value).append(" = ${value}, ")
                builder.append(table.sk_base).append(" = ${base.sk_id}, ")
                builder.append(table.sk_period).append(" = ${period.sk_id}, ")
                builder.append(table.apply).append(" = ${if(apply) 1 else 0} ")
                // The row is matched on sk_id, the server id, not on the local row id held in id.
                builder.append("WHERE ").append(table.sk_id).append(" = ${sk_id}")
                // the name is bound as a parameter so quotes in it cannot break the statement
                db.execSQL(builder.toString(), arrayOf<Any?>(name))
            }

            else-> throw UnknownResponseCodeException(
                rsp.responseCode,
                CorporateTax::class.simpleName ?: ""
            )
        }
        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Sends a DELETE to taxes/{sk_id}/user/{sk_user}. On 204, every local row with that sk_id is
     * removed.
     */
    fun delete(db: SQLiteDatabase, sk_user: Int): ContextResult{
        val con = HTTPSConnection()
        con.appendQuery(endpoint).appendQuery(sk_id).appendQuery("user").appendQuery(sk_user)
        val rsp = con.delete()
        when(rsp.responseCode){
            204->{
                val query = "Delete FROM ${table.TABLE_NAME} WHERE ${table.sk_id} = ${sk_id}"
                db.execSQL(query)
            }
            else-> throw UnknownResponseCodeException(
                rsp.responseCode,
                CorporateTax::class.simpleName ?: ""
            )
        }
        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Fills this object from the row whose sk_id matches. If no row is found, every field keeps
     * its previous value.
     */
    fun load(db: SQLiteDatabase, sk_id: Int){
        val sel = SQL_SelectObject(CorporateTax.table, "${CorporateTax.table.sk_id} = ${sk_id}")
        sel.execute(db)
        val hash = sel.result.associate { it.name to it.value }
        if(sel.result.isEmpty())
            return
        name = hash[CorporateTax.table.name] as String
        apply = hash[CorporateTax.table.apply] as Boolean
        period = TaxPeriod.load(db,hash[CorporateTax.table.sk_period] as Int)
        base = TaxBase.load(db,hash[CorporateTax.table.sk_base] as Int)
        rate = hash[CorporateTax.table.rate] as Float
        value = hash[CorporateTax.table.value] as Float
        // this is needed here because the parameter sk_id shadows the property.
        this.sk_id = hash[CorporateTax.table.sk_id] as Int
    }
}
