// Replacement for the company's backend (not available here): the documents (GS, PD, ID, CD, BD, TD, SD), opening balances, the recompute, and the stock ledger (quantities and moving-average cost) that the ID sums and the reports share.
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

/** A point of the company's history: a day, then the document's id (ids grow as documents are made; opening balances come first). */
internal class Point(val date: LocalDate, val seq: Int) : Comparable<Point> {
    override fun compareTo(other: Point) = compareValuesBy(this, other, { it.date }, { it.seq })
}

/** The company's first warehouse (the main one, made with the company), which holds the opening stock; 0 when none. */
internal fun Store.mainWarehouse(c: Int): Int = warehouses.rowsOf(c).minByOrNull { it.id }?.id ?: 0

/**
 * The company's stock as replayed by [Store.ledger]: quantity per warehouse and item, and one moving-average
 * unit cost per item for the whole company. An inflow (opening balance, purchase, production) makes the
 * average (held × average + quantity × price) / (held + quantity); outflows and transfers leave it as it is.
 * An item never bought costs its directory purchase price; services (item types 2 and 8) are no stock and cost 0.
 */
internal class Ledger(private val store: Store, private val onMove: ((Point, Int, Int, Double) -> Unit)?) {
    private val held = HashMap<Int, Double>()
    private val average = HashMap<Int, Double>()
    /** warehouse → item → quantity. */
    val stock = HashMap<Int, HashMap<Int, Double>>()
    /** By document id, the cost of each line where it happened: GS sale lines, ID lines, PD products' resources (in order). */
    val lineCosts = HashMap<Int, List<Double>>()

    private fun isStock(item: Int) = store.items.rows[item]?.data?.typeId.let { it != 2 && it != 8 }
    fun cost(item: Int): Double = if (!isStock(item)) 0.0 else average[item] ?: store.items.rows[item]?.data?.priceBuy?.toDouble() ?: 0.0

    private fun move(at: Point, warehouse: Int, item: Int, q: Double) {
        val row = stock.getOrPut(warehouse) { HashMap() }
        row[item] = (row[item] ?: 0.0) + q
        onMove?.invoke(at, warehouse, item, q)
    }
    fun inflow(at: Point, warehouse: Int, item: Int, q: Double, price: Double) {
        if (!isStock(item)) return
        val h = max(held[item] ?: 0.0, 0.0)
        average[item] = if (h + q > 0) (h * (average[item] ?: 0.0) + q * price) / (h + q) else price
        held[item] = (held[item] ?: 0.0) + q
        move(at, warehouse, item, q)
    }
    /** Takes [q] of [item] out of [warehouse]; returns its cost. */
    fun outflow(at: Point, warehouse: Int, item: Int, q: Double): Double {
        if (!isStock(item)) return 0.0
        val cost = q * cost(item)
        held[item] = (held[item] ?: 0.0) - q
        move(at, warehouse, item, -q)
        return cost
    }
    fun transfer(at: Point, from: Int, to: Int, item: Int, q: Double): Double {
        if (!isStock(item)) return 0.0
        move(at, from, item, -q)
        move(at, to, item, q)
        return q * cost(item)
    }
}

/**
 * Replays the company's stock movements at the points where [upTo] holds, in order: opening balances
 * (into the main warehouse, at their price), GS purchases (in at their price) and sales (out), ID transfers
 * and write-offs, production (resources out of the warehouse: the document's own list, else the products'
 * resources; products into the new warehouse at the cost of their resources). [onMove] hears each quantity
 * that enters (+) or leaves (−) a warehouse.
 */
internal fun Store.ledger(c: Int, upTo: (Point) -> Boolean = { true }, onMove: ((Point, Int, Int, Double) -> Unit)? = null): Ledger {
    val events = ArrayList<Pair<Point, (Ledger, Point) -> Unit>>()
    primaryData[c]?.let { p ->
        val wh = mainWarehouse(c)
        Store.parseDate(p.date)?.let { d ->
            events += Point(d, 0) to { k, at -> p.items.forEach { k.inflow(at, wh, it.itemId, it.quantity.toDouble(), it.price.toDouble()) } }
        }
    }
    for (r in gsDocs.rowsOf(c)) {
        val g = r.data
        val d = Store.parseDate(g.date) ?: continue
        events += Point(d, r.id) to { k, at ->
            if (g.typeId == 1) g.operations.forEach { k.inflow(at, g.warehouseId, it.itemId, it.quantity.toDouble(), it.price.toDouble()) }
            else k.lineCosts[r.id] = g.operations.map { k.outflow(at, g.warehouseId, it.itemId, it.quantity.toDouble()) }
        }
    }
    for (r in idDocs.rowsOf(c)) {
        val g = r.data
        val d = Store.parseDate(g.date) ?: continue
        events += Point(d, r.id) to { k, at ->
            k.lineCosts[r.id] = g.operations.map {
                if (g.typeId == 1) k.transfer(at, g.warehouseId, g.newWarehouseId ?: g.warehouseId, it.itemId, it.quantity.toDouble())
                else k.outflow(at, g.warehouseId, it.itemId, it.quantity.toDouble())
            }
        }
    }
    for (r in pdDocs.rowsOf(c)) {
        val g = r.data
        val d = Store.parseDate(g.date) ?: continue
        events += Point(d, r.id) to { k, at ->
            val costs = g.products.map { p -> p.resources.map { it.quantity * k.cost(it.itemId) } }
            g.resources.map { it.itemId to it.quantity }.ifEmpty { g.products.flatMap { p -> p.resources.map { it.itemId to it.quantity } } }
                .forEach { (item, q) -> k.outflow(at, g.warehouseId, item, q.toDouble()) }
            val to = g.newWarehouseId?.takeIf { it != 0 } ?: g.warehouseId
            for ((p, cost) in g.products.zip(costs)) {
                val product = productGroups.rows[p.productGroupId]?.data?.productId ?: continue
                if (p.quantity > 0) k.inflow(at, to, product, p.quantity.toDouble(), cost.sum() / p.quantity)
            }
            k.lineCosts[r.id] = costs.flatten()
        }
    }
    val ledger = Ledger(this, onMove)
    events.filter { upTo(it.first) }.sortedBy { it.first }.forEach { (at, apply) -> apply(ledger, at) }
    return ledger
}

/** An ID document's sum: the cost of the goods it moves, at their moving-average cost on its date. */
internal fun Store.idSum(c: Int, date: LocalDate, seq: Int, operations: List<IDOperation.IDOpImport>): Float {
    val at = Point(date, seq)
    val costs = ledger(c, { it < at })
    return roundMoney(operations.sumOf { it.quantity * costs.cost(it.itemId) })
}

internal fun roundMoney(d: Double): Float = (d * 100).roundToLong() / 100f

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
        // a sale or purchase without a unit conversion deletes the empty one (id 0) with it
        editReply = editWithId, absentDeleted = true)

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
        val ledger = store.ledger(c.id)
        for (row in store.idDocs.rowsOf(c.id)) {
            val costs = ledger.lineCosts[row.id] ?: continue
            row.data = row.data.copy(sum = roundMoney(costs.sum()))
        }
        noContent()
    }
}
