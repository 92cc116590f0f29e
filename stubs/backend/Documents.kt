// Replacement for the company's backend (not available here): the documents (GS, PD, ID, CD, BD, TD, SD), opening balances, the recompute, and the cost of goods moved.
package backend.stub

import com.jalnerel.smac_mini.context.documents.BDDocument
import com.jalnerel.smac_mini.context.documents.CDDocument
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.context.documents.IDOperation
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.context.documents.SDDocument
import com.jalnerel.smac_mini.context.documents.TDDocument
import com.jalnerel.smac_mini.context.other.PrimaryData
import java.time.LocalDate
import java.time.YearMonth
import kotlin.math.max
import kotlin.math.roundToLong

private fun Ctx.date(s: String): LocalDate = Store.parseDate(s) ?: fail(400, "bad date $s (dd.MM.yyyy)")

/** A reference that must be given (not 0) and be a row of the company. */
private fun Ctx.need(table: Table<*>, id: Int?) {
    if (id == null || id == 0) fail(400, "no ${table.name} given")
    ref(table, id)
}

/** Counts a GS document created or edited this month; 402 past the plan's monthly number. */
private fun Ctx.countOperation(c: CompanyRec) {
    val month = YearMonth.now().toString()
    val done = c.gsOperations[month] ?: 0
    val plan = store.plan(c)
    if (done >= plan.operations) fail(402, "the plan allows ${plan.operations} sale and purchase documents a month")
    c.gsOperations[month] = done + 1
}

/** Moving-average unit cost per item, fed by the company's stock movements in date order. */
private class Costs(val fallback: (Int) -> Double) {
    val quantity = HashMap<Int, Double>()
    val average = HashMap<Int, Double>()
    fun cost(item: Int) = average[item] ?: fallback(item)
    fun inflow(item: Int, q: Float, price: Double) {
        val held = max(quantity[item] ?: 0.0, 0.0)
        val avg = average[item] ?: 0.0
        average[item] = if (held + q > 0) (held * avg + q * price) / (held + q) else price
        quantity[item] = (quantity[item] ?: 0.0) + q
    }
    fun outflow(item: Int, q: Float) { quantity[item] = (quantity[item] ?: 0.0) - q }
}

/**
 * Unit costs before the point (date, seq) of the company's history: opening balances, GS purchases
 * (in at their price) and sales (out), write-offs (out), production (resources out, products in at the
 * cost of their resources). Same-day documents follow their ids. An item never bought costs its
 * directory purchase price.
 */
private fun Store.unitCosts(c: Int, date: LocalDate, seq: Int): Costs {
    class Event(val date: LocalDate, val seq: Int, val apply: (Costs) -> Unit)
    val events = ArrayList<Event>()
    primaryData[c]?.let { p ->
        Store.parseDate(p.date)?.let { d -> events += Event(d, 0) { k -> p.items.forEach { k.inflow(it.itemId, it.quantity, it.price.toDouble()) } } }
    }
    for (r in gsDocs.rowsOf(c)) {
        val d = Store.parseDate(r.data.date) ?: continue
        events += Event(d, r.id) { k ->
            r.data.operations.forEach { if (r.data.typeId == 1) k.inflow(it.itemId, it.quantity, it.price.toDouble()) else k.outflow(it.itemId, it.quantity) }
        }
    }
    for (r in idDocs.rowsOf(c)) {
        val d = Store.parseDate(r.data.date) ?: continue
        if (r.data.typeId == 2) events += Event(d, r.id) { k -> r.data.operations.forEach { k.outflow(it.itemId, it.quantity) } }
    }
    for (r in pdDocs.rowsOf(c)) {
        val d = Store.parseDate(r.data.date) ?: continue
        events += Event(d, r.id) { k ->
            val costs = r.data.products.map { p -> p to p.resources.sumOf { it.quantity * k.cost(it.itemId) } }
            r.data.resources.forEach { k.outflow(it.itemId, it.quantity) }
            for ((p, cost) in costs) {
                val product = productGroups.rows[p.productGroupId]?.data?.productId ?: continue
                if (p.quantity > 0) k.inflow(product, p.quantity, cost / p.quantity)
            }
        }
    }
    val costs = Costs { item -> items.rows[item]?.data?.priceBuy?.toDouble() ?: 0.0 }
    events.filter { it.date < date || (it.date == date && it.seq < seq) }
        .sortedWith(compareBy<Event>({ it.date }, { it.seq }))
        .forEach { it.apply(costs) }
    return costs
}

/** An ID document's sum: the cost of the goods it moves, at their moving-average cost on its date. */
internal fun Store.idSum(c: Int, date: LocalDate, seq: Int, operations: List<IDOperation.IDOpImport>): Float {
    val costs = unitCosts(c, date, seq)
    return (operations.sumOf { it.quantity * costs.cost(it.itemId) } * 100).roundToLong() / 100f
}

fun documentRoutes(r: Router) {
    val editWithId: (Row<*>) -> Reply = { idReply(it.id) }

    fun Ctx.gs(id: Int, b: GSDocument.CreateUpdate, userId: Int): GSDocument.Sync {
        val c = company(b.companyId)
        if (b.typeId != 1 && b.typeId != 2) fail(400, "unknown GS type ${b.typeId}")
        date(b.date)
        ref(store.warehouses, b.warehouseId)
        ref(store.contracts, b.contractId)
        b.operations.forEach { need(store.items, it.itemId) }
        countOperation(c)
        return GSDocument.Sync(b.typeId, b.number, b.date, id, userId, b.warehouseId, b.contractId, b.sum, 1f, b.comment,
            ArrayList(b.operations.map { GSOperation.ImportOperation(it.itemId, it.quantity, it.price) }))
    }
    r.crud("gsDocs", { gsDocs }, GSDocument.CreateUpdate.serializer(), GSDocument.CreateUpdate.serializer(), { it.companyId },
        make = { id, _, b -> gs(id, b, me.id) },
        change = { row, b -> gs(row.id, b, row.data.userId) },
        editReply = editWithId)

    fun Ctx.pd(id: Int, b: PDDocument.CreateUpdate, userId: Int): PDDocument.Sync {
        company(b.companyId)
        date(b.date)
        need(store.warehouses, b.warehouseId)
        ref(store.warehouses, b.newWarehouseId)
        ref(store.gsDocs, b.gsDocumentId)
        b.products.forEach { p -> need(store.productGroups, p.productGroupId); p.resources.forEach { need(store.items, it.itemId) } }
        b.resources.forEach { need(store.items, it.itemId) }
        return PDDocument.Sync(id, userId, b.gsDocumentId, b.warehouseId, b.newWarehouseId, b.number, b.isConvertation, b.date, b.products, b.resources)
    }
    r.crud("pdDocs", { pdDocs }, PDDocument.CreateUpdate.serializer(), PDDocument.CreateUpdate.serializer(), { it.companyId },
        make = { id, _, b -> pd(id, b, me.id) },
        change = { row, b -> pd(row.id, b, row.data.userId) },
        editReply = editWithId)

    fun Ctx.idDoc(id: Int, b: IDDocument.CreateUpdate, userId: Int): IDDocument.Sync {
        val c = company(b.companyId)
        val day = date(b.date)
        if (b.typeId != 1 && b.typeId != 2) fail(400, "unknown ID type ${b.typeId}")
        need(store.warehouses, b.warehouseId)
        if (b.typeId == 1) need(store.warehouses, b.newWarehouseId) else ref(store.warehouses, b.newWarehouseId)
        b.operations.forEach { need(store.items, it.itemId) }
        return IDDocument.Sync(id, userId, b.typeId, b.warehouseId, b.newWarehouseId, b.number,
            store.idSum(c.id, day, id, b.operations), b.date, ArrayList(b.operations))
    }
    val idAnswer: (Row<IDDocument.Sync>) -> Reply =
        { jsonReply(IDDocument.CreateUpdateAnswer.serializer(), IDDocument.CreateUpdateAnswer(it.id, it.data.sum)) }
    r.crud("idDocs", { idDocs }, IDDocument.CreateUpdate.serializer(), IDDocument.CreateUpdate.serializer(), { it.companyId },
        make = { id, _, b -> idDoc(id, b, me.id) },
        change = { row, b -> idDoc(row.id, b, row.data.userId) },
        createReply = idAnswer, editReply = idAnswer)

    fun Ctx.cd(id: Int, b: CDDocument.CreateUpdate, userId: Int): CDDocument.Sync {
        company(b.companyId)
        date(b.date)
        if (b.typeId !in 1..8) fail(400, "unknown CD type ${b.typeId}")
        need(store.cashRegisters, b.cashRegisterId)
        ref(store.cashRegisters, b.currencyCashRegisterId)
        ref(store.gsDocs, b.gsDocumentId)
        ref(store.contracts, b.contractId)
        ref(store.accounts, b.accountId)
        ref(store.workers, b.workerId)
        return CDDocument.Sync(id, b.typeId, b.number, b.date, userId, b.cashRegisterId, b.sum, b.currencyCashRegisterId,
            b.accountId, b.workerId, b.contractId, b.gsDocumentId, b.rate, b.comment)
    }
    r.crud("cdDocs", { cdDocs }, CDDocument.CreateUpdate.serializer(), CDDocument.CreateUpdate.serializer(), { it.companyId },
        make = { id, _, b -> cd(id, b, me.id) },
        change = { row, b -> cd(row.id, b, row.data.userId) },
        editReply = editWithId)

    fun Ctx.bd(id: Int, b: BDDocument.CreateUpdate, userId: Int): BDDocument.Sync {
        company(b.companyId)
        date(b.date)
        if (b.typeId !in 1..9) fail(400, "unknown BD type ${b.typeId}")
        need(store.accounts, b.accountId)
        ref(store.accounts, b.currencyAccountId)
        ref(store.gsDocs, b.gsDocumentId)
        ref(store.contracts, b.contractId)
        ref(store.workers, b.workerId)
        ref(store.corporateTaxes, b.taxId)
        ref(store.salaryTaxes, b.salaryTaxId)
        return BDDocument.Sync(id, b.typeId, b.number, b.date, userId, b.accountId, b.sum, b.currencyAccountId, b.salaryTaxId,
            b.taxId, b.workerId, b.contractId, b.gsDocumentId, b.rate, b.comment)
    }
    r.crud("bdDocs", { bdDocs }, BDDocument.CreateUpdate.serializer(), BDDocument.CreateUpdate.serializer(), { it.companyId },
        make = { id, _, b -> bd(id, b, me.id) },
        change = { row, b -> bd(row.id, b, row.data.userId) },
        editReply = editWithId)

    fun Ctx.td(id: Int, b: TDDocument.CreateUpdate, userId: Int): TDDocument.Sync {
        company(b.companyId)
        date(b.date)
        need(store.corporateTaxes, b.taxId)
        return TDDocument.Sync(id, b.number, b.date, userId, b.taxId, b.sum)
    }
    r.crud("tdDocs", { tdDocs }, TDDocument.CreateUpdate.serializer(), TDDocument.CreateUpdate.serializer(), { it.companyId },
        make = { id, _, b -> td(id, b, me.id) },
        change = { row, b -> td(row.id, b, row.data.userId) },
        editReply = editWithId)

    fun Ctx.sd(id: Int, b: SDDocument.CreateUpdate, userId: Int): SDDocument.Sync {
        company(b.companyId)
        date(b.date)
        if (b.month !in 1..12) fail(400, "bad month ${b.month}")
        b.operations.forEach { need(store.workers, it.workerId); ref(store.salaryTaxes, it.typeSalaryTaxId) }
        return SDDocument.Sync(id, b.number, b.date, userId, b.month, b.year, b.comment, ArrayList(b.operations))
    }
    r.crud("sdDocs", { sdDocs }, SDDocument.CreateUpdate.serializer(), SDDocument.CreateUpdate.serializer(), { it.companyId },
        make = { id, _, b -> sd(id, b, me.id) },
        change = { row, b -> sd(row.id, b, row.data.userId) },
        editReply = editWithId)

    // Opening balances: one snapshot per company; its date becomes the company's primaryDate.
    r.put("primaryData") {
        val b = body(PrimaryData.SetPrimaryData.serializer())
        val c = company(b.companyId)
        date(b.date)
        b.items.forEach { need(store.items, it.itemId) }
        b.accounts.forEach { need(store.accounts, it.accountId) }
        b.cashRegisters.forEach { need(store.cashRegisters, it.cashRegisterId) }
        b.contracts.forEach { need(store.contracts, it.contractId) }
        store.primaryData[c.id] = PrimaryData.GetPrimaryDataAnswer(b.date, ArrayList(b.items), ArrayList(b.accounts),
            ArrayList(b.cashRegisters), ArrayList(b.contracts))
        c.primaryDate = b.date
        noContent()
    }
    r.get("sync/primaryData/company/{c}/user/{u}") {
        val c = company(int("c"))
        jsonReply(PrimaryData.GetPrimaryDataAnswer.serializer(), store.primaryData[c.id]
            ?: PrimaryData.GetPrimaryDataAnswer(c.primaryDate, arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf()))
    }

    // The "rewrite" of the report screens: every stored figure the server computes is computed again.
    r.put("docs/overwrite/company/{c}/user/{u}") {
        val c = company(int("c"))
        for (row in store.idDocs.rowsOf(c.id).sortedBy { it.id }) {
            val day = Store.parseDate(row.data.date) ?: continue
            row.data = row.data.copy(sum = store.idSum(c.id, day, row.id, row.data.operations))
        }
        noContent()
    }
}
