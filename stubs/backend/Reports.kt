// Replacement for the company's backend (not available here): the reports, each computed from the company's stored documents for the period asked, and the fin-card PDF.
package backend.stub

import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.reports.FinCard
import com.jalnerel.smac_mini.context.reports.ReportBalance
import com.jalnerel.smac_mini.context.reports.ReportBank
import com.jalnerel.smac_mini.context.reports.ReportCash
import com.jalnerel.smac_mini.context.reports.ReportCycling
import com.jalnerel.smac_mini.context.reports.ReportDivision
import com.jalnerel.smac_mini.context.reports.ReportIndicators
import com.jalnerel.smac_mini.context.reports.ReportProduction
import com.jalnerel.smac_mini.context.reports.ReportRelations
import com.jalnerel.smac_mini.context.reports.ReportRevenue
import com.jalnerel.smac_mini.context.reports.ReportSalary
import com.jalnerel.smac_mini.context.reports.ReportSales
import com.jalnerel.smac_mini.context.reports.ReportSalesSummary
import com.jalnerel.smac_mini.context.reports.ReportSpecial
import com.jalnerel.smac_mini.context.reports.ReportSummaryRevenue
import com.jalnerel.smac_mini.context.reports.ReportTax
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.util.Locale
import java.util.TreeMap
import kotlin.math.abs
import kotlin.math.roundToLong

// ---- periods and figures ----

private fun Ctx.day(s: String): LocalDate = Store.parseDate(s) ?: fail(400, "bad date $s (dd.MM.yyyy)")

/** Two request dates, both days included; 400 when the period starts after it ends (the app's screens check it first). */
private class Period(val start: LocalDate, val end: LocalDate) {
    operator fun contains(d: LocalDate) = d in start..end
}
private fun Ctx.period(start: String, end: String) =
    Period(day(start), day(end)).also { if (it.start > it.end) fail(400, "the period starts ($start) after it ends ($end)") }

private fun quantity(d: Double) = (d * 1000).roundToLong() / 1000f
private fun nonZero(vararg v: Double) = v.any { abs(it) >= 0.005 }

/** A sum per key, kept in key order. */
private class Sums<K : Comparable<K>> {
    val map = TreeMap<K, Double>()
    fun add(key: K, v: Double) { map[key] = (map[key] ?: 0.0) + v }
    operator fun get(key: K) = map[key] ?: 0.0
}

/** A dated, signed amount for one holder (cash register, account, contract, worker, tax...). */
private class Move(val date: LocalDate, val holder: Int, val amount: Double, val kind: Int = 0)

/** Start balance (opening + moves before the period), the period's moves, and the end balance. */
private class Balance(opening: Double, moves: List<Move>, p: Period) {
    val during = moves.filter { it.date in p }
    val start = opening + moves.filter { it.date < p.start }.sumOf { it.amount }
    val end = start + during.sumOf { it.amount }
}

private val GSDocument.Sync.total get() = operations.sumOf { it.quantity.toDouble() * it.price }

// ---- sales ----

/** One sale line in the period: quantity, sum (quantity × price) and cost (moving average where it was sold). */
private class SaleLine(val doc: GSDocument.Sync, val item: Int, val quantity: Double, val sum: Double, val cost: Double)

private fun Store.saleLines(c: Int, k: Ledger, p: Period?): List<SaleLine> = gsDocs.rowsOf(c)
    .filter { it.data.typeId == 2 && Store.parseDate(it.data.date)?.let { d -> p == null || d in p } == true }
    .flatMap { r ->
        r.data.operations.mapIndexed { i, op ->
            SaleLine(r.data, op.itemId, op.quantity.toDouble(), op.quantity.toDouble() * op.price, k.lineCosts[r.id]?.getOrNull(i) ?: 0.0)
        }
    }

private fun itemParts(lines: List<SaleLine>) = lines.groupBy { it.item }.toSortedMap().map { (item, l) ->
    ReportSales.Sale(item, quantity(l.sumOf { it.quantity }), roundMoney(l.sumOf { it.sum }), roundMoney(l.sumOf { it.cost }))
}

// ---- revenue and expense ----

/** A sum with its items (item → quantity, sum). */
private class Bucket {
    var sum = 0.0
    val items = TreeMap<Int, DoubleArray>()
    fun add(sum: Double, item: Int? = null, q: Double = 0.0) {
        this.sum += sum
        if (item != null) items.getOrPut(item) { DoubleArray(2) }.let { it[0] += q; it[1] += sum }
    }
    fun itemsAns() = items.map { (id, v) -> ReportRevenue.ItemsAns(id, quantity(v[0]), roundMoney(v[1])) }
}

private class Results {
    val revenues = TreeMap<Int, Bucket>()
    val expenses = TreeMap<Int, Bucket>()
    fun revenue(type: Int) = revenues.getOrPut(type) { Bucket() }
    fun expense(type: Int) = expenses.getOrPut(type) { Bucket() }
    val revenueSum get() = revenues.values.sumOf { it.sum }
    val expenseSum get() = expenses.values.sumOf { it.sum }
}

/**
 * The period's revenue by TypeIncome: sales by the item's type (products 2, services 3, anything else 1 goods);
 * and expense by TypeExpense: cost of goods sold 40, purchased services 19, write-offs at cost 66, salary
 * accrued 55, taxes on top of salary 62, corporate tax accrued 67, bank fees 36.
 */
private fun Store.results(c: Int, k: Ledger, p: Period): Results {
    val r = Results()
    fun typeOf(item: Int) = items.rows[item]?.data?.typeId
    fun inPeriod(date: String) = Store.parseDate(date)?.let { it in p } == true
    for (l in saleLines(c, k, p)) {
        r.revenue(when (typeOf(l.item)) { 3 -> 2; 2, 8 -> 3; else -> 1 }).add(l.sum, l.item, l.quantity)
        if (l.cost != 0.0) r.expense(40).add(l.cost, l.item, l.quantity)
    }
    for (g in gsDocs.of(c)) if (g.typeId == 1 && inPeriod(g.date))
        g.operations.filter { typeOf(it.itemId) == 2 }.forEach { r.expense(19).add(it.quantity.toDouble() * it.price, it.itemId, it.quantity.toDouble()) }
    for (row in idDocs.rowsOf(c)) if (row.data.typeId == 2 && inPeriod(row.data.date))
        row.data.operations.forEachIndexed { i, op -> r.expense(66).add(k.lineCosts[row.id]?.getOrNull(i) ?: 0.0, op.itemId, op.quantity.toDouble()) }
    for (s in sdDocs.of(c)) if (inPeriod(s.date)) for (op in s.operations) {
        if (op.salarySum != 0f) r.expense(55).add(op.salarySum.toDouble())
        if (op.taxSum != 0f && salaryTaxes.rows[op.typeSalaryTaxId ?: 0]?.data?.isOverSalary == true) r.expense(62).add(op.taxSum.toDouble())
    }
    for (t in tdDocs.of(c)) if (inPeriod(t.date)) r.expense(67).add(t.sum.toDouble())
    for (b in bdDocs.of(c)) if (b.typeId == 5 && inPeriod(b.date)) r.expense(36).add(b.sum.toDouble())
    return r
}

// ---- money ----

/**
 * Every sum entering (+) or leaving (−) a cash register (kind 1) or a bank account (kind 2), its holder's id
 * and its money-flow type (DIR_TypeMoneyFlow) as [Move.kind] × 100 + type. Payments with a counterparty:
 * in from a supplier's contract is a refund (10), from another contract a payment from a buyer (2), with no
 * contract other income (19); out to a buyer's contract is a refund (8), to another a payment to a supplier
 * (3), with none other expenses (20). Currency deals move sum × rate of the company's currency one way and
 * the sum of the currency the other.
 */
private fun Store.moneyMoves(c: Int): List<Move> {
    val out = ArrayList<Move>()
    fun contractType(id: Int?) = id?.let { contracts.rows[it]?.data?.typeId }
    fun inType(contract: Int?) = when (contractType(contract)) { null -> 19; 1 -> 10; else -> 2 }
    fun outType(contract: Int?) = when (contractType(contract)) { null -> 20; 2 -> 8; else -> 3 }
    fun add(date: LocalDate, kind: Int, holder: Int?, type: Int, amount: Double) {
        if (holder != null && holder != 0) out += Move(date, holder, amount, kind * 100 + type)
    }
    for (d in cdDocs.of(c)) {
        val day = Store.parseDate(d.date) ?: continue
        val s = d.sum.toDouble()
        val local = s * (d.rate.takeIf { it > 0 } ?: 1f)
        val (cash, other) = d.cashRegisterId to d.currencyCashRegisterId
        when (d.typeId) {
            1 -> add(day, 1, cash, inType(d.contractId), s)
            2 -> { add(day, 1, cash, 7, s); add(day, 2, d.accountId, 7, -s) }
            3 -> add(day, 1, cash, outType(d.contractId), -s)
            4 -> add(day, 1, cash, 4, -s)
            5 -> { add(day, 1, cash, 6, -s); add(day, 2, d.accountId, 6, s) }
            6 -> { add(day, 1, cash, 13, -local); add(day, 1, other, 13, s) }
            7 -> { add(day, 1, other, 14, -s); add(day, 1, cash, 14, local) }
            8 -> { add(day, 1, cash, 24, -s); add(day, 1, other, 24, s) }
        }
    }
    for (d in bdDocs.of(c)) {
        val day = Store.parseDate(d.date) ?: continue
        val s = d.sum.toDouble()
        val local = s * (d.rate.takeIf { it > 0 } ?: 1f)
        val (acc, other) = d.accountId to d.currencyAccountId
        when (d.typeId) {
            1 -> add(day, 2, acc, inType(d.contractId), s)
            2 -> add(day, 2, acc, outType(d.contractId), -s)
            3 -> add(day, 2, acc, 4, -s)
            4 -> add(day, 2, acc, 5, -s)
            5 -> add(day, 2, acc, 12, -s)
            6 -> { add(day, 2, acc, 13, -local); add(day, 2, other, 13, s) }
            7 -> { add(day, 2, other, 14, -s); add(day, 2, acc, 14, local) }
            8 -> { add(day, 2, acc, 23, -s); add(day, 2, other, 23, s) }
            9 -> add(day, 2, acc, 17, -s)
        }
    }
    return out
}

/** Opening balances of [c] as they stand in period [p]: from their date on, before that day's documents; none in a period that ends before it. */
private fun Store.openingIn(c: Int, p: Period) = primaryData[c]?.takeIf { d -> Store.parseDate(d.date)?.let { it <= p.end } == true }

/** A cash register's (kind 1) or account's (kind 2) balance over the period. */
private fun Store.moneyBalance(c: Int, kind: Int, holder: Int, p: Period): Balance {
    val opening = openingIn(c, p)?.let { d ->
        if (kind == 1) d.cashRegisters.filter { it.cashRegisterId == holder }.sumOf { it.balance.toDouble() }
        else d.accounts.filter { it.accountId == holder }.sumOf { it.balance.toDouble() }
    } ?: 0.0
    return Balance(opening, moneyMoves(c).filter { it.kind / 100 == kind && it.holder == holder && it.date <= p.end }, p)
}

/** The period's sums by money-flow type and direction: (type, isIncome, sum). */
private fun Balance.byType() = during.groupBy { it.kind % 100 to (it.amount >= 0) }
    .toSortedMap(compareBy<Pair<Int, Boolean>>({ it.first }, { !it.second }))
    .map { (k, v) -> Triple(k.first, k.second, roundMoney(abs(v.sumOf { it.amount }))) }

// ---- the fin-card PDF ----

private val cyrillic = "абвгґдеєжзиіїйклмнопрстуфхцчшщьюяыэёъ".toList().zip(listOf("a", "b", "v", "h", "g", "d", "e", "ie", "zh", "z", "y",
    "i", "i", "i", "k", "l", "m", "n", "o", "p", "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh", "shch", "", "iu", "ia", "y", "e", "io", "")).toMap()
private val winAnsi = charset("windows-1252")

/** A line as Helvetica can show it: Cyrillic transliterated, anything else outside WinAnsi as '?', PDF string escapes. */
private fun pdfText(s: String) = buildString {
    for (ch in s) {
        val t = cyrillic[ch.lowercaseChar()]?.let { if (ch.isUpperCase()) it.replaceFirstChar { f -> f.uppercaseChar() } else it }
            ?: if (winAnsi.newEncoder().canEncode(ch)) ch.toString() else "?"
        append(t.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
    }
}

/** A minimal PDF 1.4 by hand: A4 pages of Helvetica text lines, 50 a page. */
internal fun textPdf(lines: List<String>): ByteArray {
    val pages = lines.chunked(50).ifEmpty { listOf(emptyList()) }
    val objects = arrayListOf("<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${4 + 2 * it} 0 R" }}] /Count ${pages.size} >>",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>")
    pages.forEachIndexed { i, page ->
        val text = page.joinToString("T*\n", "BT /F1 11 Tf 15 TL 50 790 Td\n", "ET") { "(${pdfText(it)}) Tj\n" }
        objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + 2 * i} 0 R >>"
        objects += "<< /Length ${text.toByteArray(winAnsi).size} >>\nstream\n$text\nendstream"
    }
    val out = ByteArrayOutputStream()
    fun write(s: String) = out.write(s.toByteArray(winAnsi))
    write("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, o -> out.size().also { write("${i + 1} 0 obj\n$o\nendobj\n") } }
    val xref = out.size()
    write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { write("%010d 00000 n \n".format(it)) }
    write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toByteArray()
}

private fun amount(d: Double) = String.format(Locale.ROOT, "%.2f", d)

// ---- the routes ----

fun reportRoutes(r: Router) {
    // Stock on the date (its end) in the warehouse (0: all of them): quantity and its moving-average cost per item
    r.post("reports/balance") {
        val b = body(ReportBalance.Report.serializer())
        val c = company(b.companyId).id
        ref(store.warehouses, b.warehouseId)
        val d = day(b.date)
        val k = store.ledger(c, { it.date <= d })
        val held = Sums<Int>()
        k.stock.filterKeys { b.warehouseId == 0 || it == b.warehouseId }.values.forEach { s -> s.forEach { (item, q) -> held.add(item, q) } }
        jsonReply(ReportBalance.ReportAnswer.serializer(), ReportBalance.ReportAnswer(held.map.filter { abs(it.value) >= 0.0005 }
            .map { (item, q) -> ReportBalance.ItemPart(item, quantity(q), roundMoney(q * k.cost(item))) }))
    }

    // Quantities per item in the warehouse (0: all): before the period, in, out, at its end
    r.post("reports/cycling") {
        val b = body(ReportCycling.Report.serializer())
        val c = company(b.companyId).id
        ref(store.warehouses, b.warehouseId)
        val p = period(b.startDate, b.endDate)
        val rows = TreeMap<Int, DoubleArray>()
        store.ledger(c, { it.date <= p.end }) { at, wh, item, q ->
            if (b.warehouseId != 0 && wh != b.warehouseId) return@ledger
            val row = rows.getOrPut(item) { DoubleArray(3) }
            row[if (at.date < p.start) 0 else if (q > 0) 1 else 2] += q
        }
        jsonReply(ReportCycling.ReportAnswer.serializer(), ReportCycling.ReportAnswer(rows.filter { nonZero(*it.value) }.map { (item, v) ->
            ReportCycling.RowReport.RowAnswer(item, quantity(v[0]), quantity(v[1]), quantity(-v[2]), quantity(v[0] + v[1] + v[2]))
        }))
    }

    r.post("reports/cash") {
        val b = body(ReportCash.Report.serializer())
        val c = company(b.companyId).id
        ref(store.cashRegisters, b.cashRegisterId)
        val balance = store.moneyBalance(c, 1, b.cashRegisterId, period(b.startDate, b.endDate))
        jsonReply(ReportCash.ReportAnswer.serializer(), ReportCash.ReportAnswer(roundMoney(balance.start), roundMoney(balance.end),
            balance.byType().map { (type, income, sum) -> ReportCash.RowReport.Row(type, income, sum) }))
    }

    r.post("reports/bank") {
        val b = body(ReportBank.Report.serializer())
        val c = company(b.companyId).id
        ref(store.accounts, b.bankAccountId)
        val balance = store.moneyBalance(c, 2, b.bankAccountId, period(b.startDate, b.endDate))
        jsonReply(ReportBank.ReportAnswer.serializer(), ReportBank.ReportAnswer(roundMoney(balance.start), roundMoney(balance.end),
            balance.byType().map { (type, income, sum) -> ReportBank.RowReport.Row(type, income, sum) }))
    }

    // Sales from the division's warehouses, per item, with their cost
    r.post("reports/division") {
        val b = body(ReportDivision.Report.serializer())
        val c = company(b.companyId).id
        ref(store.divisions, b.divisionId)
        val p = period(b.startDate, b.endDate)
        val lines = store.saleLines(c, store.ledger(c), p).filter { store.warehouses.rows[it.doc.warehouseId]?.data?.divisionId == b.divisionId }
        jsonReply(ReportDivision.ReportAnswer.serializer(), ReportDivision.ReportAnswer(itemParts(lines)))
    }

    // The sales the user (manager) made, per item, with their cost
    r.post("reports/sales") {
        val b = body(ReportSales.Report.serializer())
        val c = company(b.companyId).id
        val p = period(b.startDate, b.endDate)
        val lines = store.saleLines(c, store.ledger(c), p).filter { it.doc.userId == b.userId }
        jsonReply(ReportSales.ReportAnswer.serializer(), ReportSales.ReportAnswer(itemParts(lines)))
    }

    r.post("reports/summary/sales") {
        val b = body(ReportSalesSummary.Report.serializer())
        val c = company(b.companyId).id
        val p = period(b.startDate, b.endDate)
        val totals = Sums<Int>()
        store.saleLines(c, store.ledger(c), p).forEach { totals.add(it.doc.userId, it.sum) }
        jsonReply(ReportSalesSummary.ReportAnswer.serializer(),
            ReportSalesSummary.ReportAnswer(totals.map.map { (user, sum) -> ReportSalesSummary.ReportData(user, roundMoney(sum)) }))
    }

    r.post("reports/summary/revenue") {
        val b = body(ReportSummaryRevenue.Report.serializer())
        val c = company(b.companyId).id
        val res = store.results(c, store.ledger(c), period(b.startDate, b.endDate))
        jsonReply(ReportSummaryRevenue.ReportAnswer.serializer(), ReportSummaryRevenue.ReportAnswer(roundMoney(res.revenueSum), roundMoney(res.expenseSum)))
    }

    // A manager's own figures: the sales they made and the cost of those goods
    r.post("reports/summary/revenue/manager") {
        val b = body(ReportSummaryRevenue.ReportManager.serializer())
        val c = company(b.companyId).id
        val lines = store.saleLines(c, store.ledger(c), period(b.startDate, b.endDate)).filter { it.doc.userId == b.userId }
        jsonReply(ReportSummaryRevenue.ReportAnswer.serializer(),
            ReportSummaryRevenue.ReportAnswer(roundMoney(lines.sumOf { it.sum }), roundMoney(lines.sumOf { it.cost })))
    }

    r.post("reports/revenue") {
        val b = body(ReportRevenue.Report.serializer())
        val c = company(b.companyId).id
        val (now, before) = period(b.startDate, b.endDate) to period(b.startDatePrevious, b.endDatePrevious)
        val k = store.ledger(c)
        val (cur, prev) = store.results(c, k, now) to store.results(c, k, before)
        fun revenues(res: Results) = res.revenues.map { (id, x) -> ReportRevenue.RowRevenueAns(id, roundMoney(x.sum), x.itemsAns()) }
        fun expenses(res: Results) = res.expenses.map { (id, x) -> ReportRevenue.RowExpenseAns(id, roundMoney(x.sum), x.itemsAns()) }
        jsonReply(ReportRevenue.ReportAnswer.serializer(), ReportRevenue.ReportAnswer(revenues(cur), revenues(prev), expenses(cur), expenses(prev)))
    }

    r.post("reports/indicators") {
        val b = body(ReportIndicators.Report.serializer())
        val c = company(b.companyId).id
        val p = period(b.startDate, b.endDate)
        val k = store.ledger(c)
        val lines = store.saleLines(c, k, p)
        val perItem = lines.groupBy { it.item }.map { (item, l) -> Triple(item, l.sumOf { it.quantity }, l.sumOf { it.sum - it.cost }) }
        fun itemStat(name: String, t: Triple<Int, Double, Double>?, volume: (Triple<Int, Double, Double>) -> Double) = t?.let {
            ReportIndicators.ItemStatistic.Data(name, it.first, roundMoney(volume(it)), store.items.rows[it.first]?.data?.unitId ?: 0)
        }
        // Best/worst item: the largest/smallest quantity sold in the period (volume = quantity); best/worst profit item: the
        // largest/smallest sales sum − cost of the goods sold (volume = that profit)
        val items = listOfNotNull(
            itemStat("BestItem", perItem.maxByOrNull { it.second }) { it.second }, itemStat("WorstItem", perItem.minByOrNull { it.second }) { it.second },
            itemStat("BestProfitItem", perItem.maxByOrNull { it.third }) { it.third }, itemStat("WorstProfitItem", perItem.minByOrNull { it.third }) { it.third })
        // Smallest, average and largest sale document sum (quantity × price of its lines) of the period
        val docSums = lines.groupBy { it.doc.documentId }.values.map { l -> l.sumOf { it.sum } }
        val sales = listOf("MinDocSum" to (docSums.minOrNull() ?: 0.0), "AverageDocSum" to (docSums.average().takeIf { docSums.isNotEmpty() } ?: 0.0),
            "MaxDocSum" to (docSums.maxOrNull() ?: 0.0)).map { ReportIndicators.SaleStatistic.Data(it.first, roundMoney(it.second)) }
        // Per item type (goods 1, sold services 8, products 3): items of that type in the directory, of them sold in the period, sold ever
        val everSold = store.saleLines(c, k, null).map { it.item }.toSet()
        val soldNow = lines.map { it.item }.toSet()
        val utilization = listOf("Items" to 1, "Services" to 8, "Products" to 3).map { (name, type) ->
            val ids = store.items.rowsOf(c).filter { it.data.typeId == type }.map { it.id }
            ReportIndicators.UsingStatistic.Data(name, ids.size, ids.count { it in soldNow }, ids.count { it in everSold })
        }
        // SalesProfitability = (sales − cost of goods sold) / sales; GeneralOverprice (markup) = (sales − cost) / cost;
        // BreakevenPoint = the period's other expenses (all but the cost of goods sold) / SalesProfitability: the sales that
        // would cover them. Each is 0 when its divisor is 0
        val (sum, cost) = lines.sumOf { it.sum } to lines.sumOf { it.cost }
        val others = store.results(c, k, p).expenses.filterKeys { it != 40 }.values.sumOf { it.sum }
        val profitability = if (sum != 0.0) (sum - cost) / sum else 0.0
        val indexes = listOf("SalesProfitability" to profitability, "GeneralOverprice" to (if (cost != 0.0) (sum - cost) / cost else 0.0),
            "BreakevenPoint" to (if (profitability > 0) others / profitability else 0.0)).map { ReportIndicators.IndexValue.Data(it.first, it.second.toFloat()) }
        jsonReply(ReportIndicators.ReportAnswer.serializer(), ReportIndicators.ReportAnswer(items, sales, utilization, indexes))
    }

    // Per product group produced in the period: the cost of one unit, and each resource's share of it
    r.post("reports/production") {
        val b = body(ReportProduction.Report.serializer())
        val c = company(b.companyId).id
        val p = period(b.startDate, b.endDate)
        val k = store.ledger(c)
        class Group { var quantity = 0.0; val resources = Sums<Int>() }
        val groups = TreeMap<Int, Group>()
        for (row in store.pdDocs.rowsOf(c)) {
            if (Store.parseDate(row.data.date)?.let { it in p } != true) continue
            val costs = k.lineCosts[row.id] ?: continue
            var i = 0
            for (product in row.data.products) {
                val g = groups.getOrPut(product.productGroupId) { Group() }
                g.quantity += product.quantity
                product.resources.forEach { g.resources.add(it.itemId, costs.getOrElse(i++) { 0.0 }) }
            }
        }
        jsonReply(ReportProduction.ReportAnswer.serializer(), ReportProduction.ReportAnswer(groups.filter { it.value.quantity > 0 }.map { (id, g) ->
            ReportProduction.RowItemReport.ItemAnswer(id, roundMoney(g.resources.map.values.sum() / g.quantity),
                g.resources.map.map { (item, cost) -> ReportProduction.RowItemReport.Resource(item, roundMoney(cost / g.quantity)) })
        }))
    }

    // Per worker: salary accrued (SD), taxes deducted from it (salary taxes not on top of salary), paid (CD 4, BD 3); end = start + accrued − deducted − paid
    r.post("reports/salary") {
        val b = body(ReportSalary.Report.serializer())
        val c = company(b.companyId).id
        val p = period(b.startDate, b.endDate)
        val moves = ArrayList<Move>()   // kind 0 accrued, 1 deducted, 2 paid
        for (s in store.sdDocs.of(c)) {
            val d = Store.parseDate(s.date) ?: continue
            for (op in s.operations) {
                if (op.salarySum != 0f) moves += Move(d, op.workerId, op.salarySum.toDouble(), 0)
                if (op.taxSum != 0f && store.salaryTaxes.rows[op.typeSalaryTaxId ?: 0]?.data?.isOverSalary == false) moves += Move(d, op.workerId, -op.taxSum.toDouble(), 1)
            }
        }
        store.cdDocs.of(c).filter { it.typeId == 4 }.forEach { x -> Store.parseDate(x.date)?.let { moves += Move(it, x.workerId ?: 0, -x.sum.toDouble(), 2) } }
        store.bdDocs.of(c).filter { it.typeId == 3 }.forEach { x -> Store.parseDate(x.date)?.let { moves += Move(it, x.workerId ?: 0, -x.sum.toDouble(), 2) } }
        val stats = moves.filter { it.holder != 0 && it.date <= p.end }.groupBy { it.holder }.toSortedMap().map { (worker, m) ->
            val bal = Balance(0.0, m, p)
            fun part(kind: Int) = abs(bal.during.filter { it.kind == kind }.sumOf { it.amount })
            ReportSalary.RowReport.Row(worker, roundMoney(bal.start), roundMoney(part(0)), roundMoney(part(1)), roundMoney(part(2)), roundMoney(bal.end))
        }
        jsonReply(ReportSalary.ReportAnswer.serializer(), ReportSalary.ReportAnswer(stats))
    }

    // Per corporate tax (accrued by TD, paid by BD 9) and salary tax (accrued by SD, paid by BD 4): start, accrued, paid, end
    r.post("reports/tax") {
        val b = body(ReportTax.Report.serializer())
        val c = company(b.companyId).id
        val p = period(b.startDate, b.endDate)
        fun stats(moves: List<Move>) = moves.filter { it.holder != 0 && it.date <= p.end }.groupBy { it.holder }.toSortedMap().map { (tax, m) ->
            val bal = Balance(0.0, m, p)
            ReportTax.RowReport.Row(tax, roundMoney(bal.start), roundMoney(bal.during.filter { it.amount > 0 }.sumOf { it.amount }),
                roundMoney(-bal.during.filter { it.amount < 0 }.sumOf { it.amount }), roundMoney(bal.end))
        }
        val corporate = store.tdDocs.of(c).mapNotNull { t -> Store.parseDate(t.date)?.let { Move(it, t.taxId, t.sum.toDouble()) } } +
            store.bdDocs.of(c).filter { it.typeId == 9 }.mapNotNull { x -> Store.parseDate(x.date)?.let { Move(it, x.taxId ?: 0, -x.sum.toDouble()) } }
        val salary = store.sdDocs.of(c).flatMap { s ->
            val d = Store.parseDate(s.date) ?: return@flatMap emptyList()
            s.operations.filter { it.taxSum != 0f }.map { Move(d, it.typeSalaryTaxId ?: 0, it.taxSum.toDouble()) }
        } + store.bdDocs.of(c).filter { it.typeId == 4 }.mapNotNull { x -> Store.parseDate(x.date)?.let { Move(it, x.salaryTaxId ?: 0, -x.sum.toDouble()) } }
        jsonReply(ReportTax.ReportAnswer.serializer(), ReportTax.ReportAnswer(stats(corporate), stats(salary)))
    }

    // Per contract, the company's debt to the counterparty (> 0: credit, the company owes): + goods bought (GS 1) and money received
    // (CD 1, BD 1), − goods sold (GS 2) and money paid (CD 3, BD 2), after the opening debts
    r.post("reports/relations") {
        val b = body(ReportRelations.Report.serializer())
        val c = company(b.companyId).id
        val p = period(b.startDate, b.endDate)
        val moves = ArrayList<Move>()
        fun add(date: String, contract: Int?, amount: Double) {
            val d = Store.parseDate(date) ?: return
            if (contract != null && contract != 0) moves += Move(d, contract, amount)
        }
        store.gsDocs.of(c).forEach { add(it.date, it.contractId, if (it.typeId == 1) it.total else -it.total) }
        store.cdDocs.of(c).forEach { if (it.typeId == 1 || it.typeId == 3) add(it.date, it.contractId, if (it.typeId == 1) it.sum.toDouble() else -it.sum.toDouble()) }
        store.bdDocs.of(c).forEach { if (it.typeId == 1 || it.typeId == 2) add(it.date, it.contractId, if (it.typeId == 1) it.sum.toDouble() else -it.sum.toDouble()) }
        val opening = Sums<Int>()
        store.openingIn(c, p)?.contracts?.forEach { opening.add(it.contractId, it.balance.toDouble()) }
        val stats = (opening.map.keys + moves.map { it.holder }).toSortedSet().mapNotNull { id ->
            val bal = Balance(opening[id], moves.filter { it.holder == id && it.date <= p.end }, p)
            val (income, outcome) = bal.during.filter { it.amount > 0 }.sumOf { it.amount } to -bal.during.filter { it.amount < 0 }.sumOf { it.amount }
            if (!nonZero(bal.start, income, outcome, bal.end)) null
            else ReportRelations.RowReport.Row(id, roundMoney(bal.start), roundMoney(income), roundMoney(outcome), roundMoney(bal.end))
        }
        jsonReply(ReportRelations.ReportAnswer.serializer(), ReportRelations.ReportAnswer(stats))
    }

    // The warehouse's goods record: opening stock (main warehouse), purchases and sales at their document value,
    // transfers and write-offs at cost, in date order
    r.post("reports/special") {
        val b = body(ReportSpecial.Report.serializer())
        val c = company(b.companyId).id
        ref(store.warehouses, b.warehouseId)
        val p = period(b.startDate, b.endDate)
        val k = store.ledger(c)
        val rows = ArrayList<Pair<Point, ReportSpecial.Row>>()
        store.primaryData[c]?.let { d ->
            val day = Store.parseDate(d.date)
            if (day != null && day in p && b.warehouseId == store.mainWarehouse(c) && d.items.isNotEmpty())
                rows += Point(day, 0) to ReportSpecial.Row("1", "Primary", d.date, null, roundMoney(d.items.sumOf { it.quantity.toDouble() * it.price }), true, "")
        }
        for (g in store.gsDocs.of(c)) {
            val day = Store.parseDate(g.date)?.takeIf { it in p && g.warehouseId == b.warehouseId } ?: continue
            rows += Point(day, g.documentId) to ReportSpecial.Row(g.number, "GS_${g.typeId}", g.date, store.contracts.rows[g.contractId]?.data?.firmId,
                roundMoney(g.total), g.typeId == 1, g.comment ?: "")
        }
        for (row in store.idDocs.rowsOf(c)) {
            val x = row.data
            val day = Store.parseDate(x.date)?.takeIf { it in p } ?: continue
            val cost = roundMoney(k.lineCosts[row.id]?.sum() ?: 0.0)
            if (x.warehouseId == b.warehouseId) rows += Point(day, row.id) to ReportSpecial.Row(x.number, "ID_${x.typeId}", x.date, null, cost, false, "")
            if (x.typeId == 1 && x.newWarehouseId == b.warehouseId && x.warehouseId != b.warehouseId)
                rows += Point(day, row.id) to ReportSpecial.Row(x.number, "ID_1", x.date, null, cost, true, "")
        }
        jsonReply(ReportSpecial.ReportAnswer.serializer(), ReportSpecial.ReportAnswer(rows.sortedBy { it.first }.map { it.second }))
    }

    // The period's revenue, expense and profit, and each cash register's and bank account's balances, as a PDF
    r.post("reports/fincard") {
        val b = body(FinCard.Report.serializer())
        val co = company(b.companyId)
        val p = period(b.startDate, b.endDate)
        val res = store.results(co.id, store.ledger(co.id), p)
        val lines = arrayListOf("Financial card: ${co.name}", "Period: ${b.startDate} - ${b.endDate}", "",
            "Revenue: ${amount(res.revenueSum)}", "Expense: ${amount(res.expenseSum)}", "Profit: ${amount(res.revenueSum - res.expenseSum)}")
        fun balances(title: String, kind: Int, holders: List<Pair<Int, String>>) {
            lines += listOf("", "$title (start / end of the period):")
            holders.forEach { (id, name) -> store.moneyBalance(co.id, kind, id, p).let { lines += "  $name: ${amount(it.start)} / ${amount(it.end)}" } }
            if (holders.isEmpty()) lines += "  -"
        }
        balances("Cash registers", 1, store.cashRegisters.of(co.id).map { it.cashRegisterId to it.name })
        balances("Bank accounts", 2, store.accounts.of(co.id).map { it.accountId to "${it.name} ${it.number}".trim() })
        Reply(200, textPdf(lines), "application/pdf")
    }
}
