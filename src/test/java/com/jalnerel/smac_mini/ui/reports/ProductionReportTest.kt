/*
 * Checks the production report's unit cost and resource rows for one recipe. The test signs up,
 * creates flour and bread items and a bread recipe, and buys flour. It then records a production
 * document that turns flour into loaves. All of this is written before the Reports tab opens, so
 * the screen's first load sees it. The test picks the recipe in the dropdown and reads the summary
 * and the resource list.
 */
package com.jalnerel.smac_mini.ui.reports

import android.widget.AutoCompleteTextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.ProductionGroup
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.context.documents.PDProduct
import com.jalnerel.smac_mini.context.documents.PDResource
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.reports.report_production.activity.ProductionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The production report: a product's unit cost and the resources it took (job 83). */
@RunWith(RobolectricTestRunner::class)
class ProductionReportTest {
    @Test
    fun aProductsUnitCostIsSplitByTheResourcesItTook() {
        val main = signUp()
        val flour = newItem("Flour", 2f, 0f)
        // Bread is a product with a buy price of 0, so any cost the report shows has to come from
        // the flour used.
        val bread = newItem("Bread", 0f, 5f, Item.Types.Products)
        val recipe = db { d ->
            ProductionGroup().apply {
                // The recipe's 0.5 flour figure plays no part in the expected cost. That cost is
                // traced from the document's resources in the comment below.
                name = "Bread"; product = bread; listItems.add(ProductionGroup.ProductionGroupItem(flour, 0.5f))
                create(d, company.sk_id, company.sk_user)
            }
        }
        // Buying 10 flour at 2 gives the flour the price of 2 that the 2 used units are costed at.
        recordGS(1, flour, 10f, 2f)
        // The same resource object goes into the product's list and the document's list.
        val used = PDResource().apply { item = flour; quantity = 2f }
        db { d -> // 4 loaves from 2 flour bought at 2: 4, so 1 a loaf
            PDDocument().apply {
                name = "1"; date = MyDateTime(Date())
                // The production takes from and puts into the same main warehouse.
                warehouse = Warehouse.toList(d, company.sk_id)[0]; warehouseNew = warehouse
                productList.add(PDProduct(recipe).apply { quantity = 4f; resourceList.add(used) })
                resourceList.add(used)
                create(d, company.sk_id, company.sk_user)
            }
        }

        val report = reportsTab(main).open(R.id.b_productions, ProductionActivity::class.java)
        val products = report.findViewById<AutoCompleteTextView>(R.id.cb_pg)
        // The dropdown lists exactly one entry, the recipe, by its name.
        assertEquals(listOf("Bread"), (0 until products.adapter.count).map { products.adapter.getItem(it).toString() })
        // The listener is called directly with position 0 and null views, which selects Bread.
        products.onItemClickListener!!.onItemClick(null, null, 0, 0)

        // A cost of 4 for 4 loaves gives 1 per loaf.
        assertEquals("Production cost: ${money(1f)}", report.shown(R.id.block_summary).single())
        // Each row joins its visible texts: the amount first, then the resource's name.
        assertEquals(listOf("${money(1f)} | Flour"), report.findViewById<RecyclerView>(R.id.rv_resources).rows())
    }
}
