/*
 * Converts rows of the fixed-asset table into FixedAsset objects and rewrites that table from a
 * server list. load reads one row by sk_id and toList reads every row of a company. Both build a
 * column-name-to-value map, cast each value, and fill the nested Item and Division through their
 * own load calls. sync empties the table and then inserts one row per SyncFixedAsset. The nested
 * serializable classes are request and answer bodies for install, uninstall and delete-install
 * actions.
 */
package com.jalnerel.smac_mini.context.directory

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.context.BaseModel
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_FixedAsset
import com.jalnerel.smac_mini.models.MyDateTime

import kotlinx.serialization.Serializable

class FixedAsset : BaseModel() {

    /**
     * Item and Division start as empty instances that the companion methods fill in place by
     * calling their load, rather than replacing them.
     */
    var item: Item = Item()
    var term: Int = 0
    var dateIncome: MyDateTime = MyDateTime()
    /**
     * Null means the stored outcome date was an empty string.
     */
    var dateOutcome: MyDateTime? = null
    var division: Division = Division()
    var initial_value: Float = 0.0f
    var residual_value: Float = 0.0f
    var table: DIR_FixedAsset = DIR_FixedAsset()

    companion object {
        var table: DIR_FixedAsset = DIR_FixedAsset()

        // When no row matches, a freshly constructed FixedAsset comes back instead of null, so
        // callers cannot tell "not found" from the return type alone.
        fun load(db: SQLiteDatabase, sk_id: Int): FixedAsset {
            val query = SQL_SelectObject(table, "${table.sk_id} = $sk_id")
            query.execute(db)
            // associateBy keeps the last value if two columns share a name; on an empty result the
            // map is empty, which is why the count check below can come after it.
            val params = query.result.associateBy( { it.name } , {it.value} )
            val fa = FixedAsset()
            if (query.result.count() == 0) return fa
            // Each `as` cast throws if the column is absent or holds a value of another type, so
            // the select must return every column used here.
            fa.item.load(db,params[table.sk_item] as Int)
            fa.term = params[table.terms] as Int
            fa.sk_id = params[table.sk_id] as Int
            fa.dateIncome.setDate(params[table.date_income] as String)
            // An empty outcome date means the asset is still installed
            if(params[table.date_outcome] as String != ""){ fa.dateOutcome = MyDateTime(); fa.dateOutcome!!.setDate(params[table.date_outcome] as String)} else { fa.dateOutcome = null }
            fa.initial_value = params[table.initial_value] as Float
            // A null residual value becomes 0.0f, so an asset with no recorded residual reads as
            // fully written down.
            fa.residual_value = if(params[table.residual_value] == null) 0.0f else params[table.residual_value] as Float
            fa.division.load(db, params[table.sk_division] as Int)
            return fa
        }

        // Returns an empty list when the company has no rows; otherwise each row triggers two
        // further loads (item and division), so n rows cost 2n extra queries.
        fun toList(db: SQLiteDatabase, sk_company: Int): ArrayList<FixedAsset> {
            val items = ArrayList<FixedAsset>()
            val query = SQL_SelectList(table, "${table.sk_company} = $sk_company")
            query.execute(db)
            if(query.result.count() == 0) return items
            for (params in query.result) {
                val p = params.associateBy( { it.name } , {it.value} )
                val fa = FixedAsset()
                fa.item.load(db,p[table.sk_item] as Int)
                fa.term = p[table.terms] as Int
                fa.sk_id = p[table.sk_id] as Int
                fa.dateIncome.setDate(p[table.date_income] as String)
                // Same empty-string-to-null rule as in load.
                if(p[table.date_outcome] as String != ""){ fa.dateOutcome = MyDateTime(); fa.dateOutcome!!.setDate(p[table.date_outcome] as String)} else { fa.dateOutcome = null }
                fa.initial_value = p[table.initial_value] as Float
                fa.residual_value = if(p[table.residual_value] == null) 0.0f else p[table.residual_value] as Float
                fa.division.load(db, p[table.sk_division] as Int)
                items.add(fa)
            }
            return items
        }

        fun sync(db: SQLiteDatabase, sk_company: Int, fixed_assets: ArrayList<SyncFixedAsset>) {
            // The delete has no WHERE clause, so rows of every company are removed, not just
            // sk_company's; after the loop the table holds exactly the passed list, and an empty
            // list leaves it empty.
            db.execSQL("DELETE FROM ${table.TABLE_NAME};")
            if(fixed_assets.size != 0){
                for (item in fixed_assets){
                    val cv = ContentValues()
                    cv.put("${table.sk_item}", item.itemId)
                    cv.put("${table.sk_company}", sk_company)
                    cv.put("${table.sk_id}", item.faId)
                    cv.put("${table.date_income}", item.installDate)
                    // A null uninstallDate or residualValue is written as SQL NULL through
                    // ContentValues.
                    cv.put("${table.date_outcome}", item.uninstallDate)
                    cv.put("${table.initial_value}", item.initialValue)
                    cv.put("${table.residual_value}", item.residualValue)
                    cv.put("${table.terms}", item.term)
                    cv.put("${table.sk_division}", item.divisionId)
                    db.insert(table.TABLE_NAME,null,cv)
                }
            }
        }
    }

    override fun toString(): String {
        return "${item.name}"
    }

    // Serialization classes
    @Serializable
    data class SyncFixedAsset(
        val itemId: Int,
        val faId: Int,
        val installDate: String,
        val uninstallDate: String?,
        val initialValue: Float,
        val residualValue: Float?,
        val term: Int,
        val divisionId: Int
    )

    @Serializable
    data class Instal (
        val action: String,
        val userId: Int,
        val companyId: Int,
        val itemId: Int,
        val date: String,
        val term: Int,
        val warehouseId: Int,
        val divisionId: Int
    )

    /**
     * faId and value return the identifier and amount of the newly installed asset alongside the
     * status.
     */
    @Serializable
    data class InstallAnswer (
        val faId: Int,
        val value: Float,
        val status: Int,
        val message: String?
    )

    @Serializable
    data class Uninstall (
        val action: String,
        val userId: Int,
        val companyId: Int,
        val faId: Int,
        val date: String,
        val warehouseId: Int
    )

    @Serializable
    data class UninstallAnswer (
        val status: Int,
        val message: String?
    )

    @Serializable
    data class DeleteInstall (
        val action: String,
        val userId: Int,
        val companyId: Int,
        val faId: Int,
    )

    @Serializable
    data class DeleteInstallAnswer (
        val status: Int,
        val message: String?
    )
}
