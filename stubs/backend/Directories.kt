// Replacement for the company's backend (not available here): the directories (items with images and import, product groups, firms, contracts, accounts, cash registers, warehouses, divisions, positions, workers, taxes).
package backend.stub

import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.CorporateTax
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.Position
import com.jalnerel.smac_mini.context.directory.ProductionGroup
import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.directory.Worker
import kotlinx.serialization.KSerializer

/**
 * The shape most resources share: POST `/{path}` (create, 200 + new id), PUT [editPath] (edit, [editReply]),
 * DELETE `/{path}/{id}/user/{u}` (204, or 406 while [usedBy] names what still uses the row; with [absentDeleted] an id
 * that names no row is nothing to delete, also 204).
 */
internal fun <C, E, S> Router.crud(
    path: String,
    table: Store.() -> Table<S>,
    create: KSerializer<C>,
    edit: KSerializer<E>,
    companyOf: (C) -> Int,
    make: Ctx.(id: Int, companyId: Int, body: C) -> S,
    change: Ctx.(row: Row<S>, body: E) -> S,
    editPath: String = "$path/{id}",
    editReply: (Row<S>) -> Reply = { noContent() },
    createReply: (Row<S>) -> Reply = { idReply(it.id) },
    deletable: Boolean = true,
    absentDeleted: Boolean = false,
    usedBy: Store.(Row<S>) -> String? = { null },
    onDelete: Store.(Row<S>) -> Unit = {},
) {
    post(path) {
        val b = body(create)
        val c = company(companyOf(b))
        val id = store.newId()
        val data = make(id, c.id, b)
        createReply(store.table().put(id, c.id, data))
    }
    put(editPath) {
        val row = row(store.table())
        row.data = change(row, body(edit))
        editReply(row)
    }
    if (deletable) delete("$path/{id}/user/{u}") {
        val t = store.table()
        if (absentDeleted && t.rows[int("id")] == null) return@delete noContent()
        val row = row(t)
        store.usedBy(row)?.let { fail(406, "the ${t.name} is used by $it") }
        t.rows.remove(row.id)
        store.onDelete(row)
        noContent()
    }
}

internal fun Store.itemUse(c: Int, id: Int): String? = when {
    gsDocs.rowsOf(c).any { d -> d.data.operations.any { it.itemId == id } } -> "a sale or purchase document"
    idDocs.rowsOf(c).any { d -> d.data.operations.any { it.itemId == id } } -> "a transfer or write-off document"
    pdDocs.rowsOf(c).any { d -> d.data.resources.any { it.itemId == id } || d.data.products.any { p -> p.resources.any { it.itemId == id } } } ->
        "a production document"
    productGroups.rowsOf(c).any { g -> g.data.productId == id || g.data.resources.any { it.itemId == id } } -> "a product group"
    primaryData[c]?.items?.any { it.itemId == id } == true -> "the opening balances"
    else -> null
}

private fun Store.warehouseUse(c: Int, id: Int): String? = when {
    gsDocs.rowsOf(c).any { it.data.warehouseId == id } -> "a sale or purchase document"
    idDocs.rowsOf(c).any { it.data.warehouseId == id || it.data.newWarehouseId == id } -> "a transfer or write-off document"
    pdDocs.rowsOf(c).any { it.data.warehouseId == id || it.data.newWarehouseId == id } -> "a production document"
    else -> null
}

private fun Store.cashRegisterUse(c: Int, id: Int): String? = when {
    cdDocs.rowsOf(c).any { it.data.cashRegisterId == id || it.data.currencyCashRegisterId == id } -> "a cash document"
    primaryData[c]?.cashRegisters?.any { it.cashRegisterId == id } == true -> "the opening balances"
    else -> null
}

/** A division goes with its warehouses and cash registers, so none of them may be in use; the main one stays. */
private fun Store.divisionUse(row: Row<Division.Sync>): String? {
    val c = row.companyId
    if (row.data.typeId == 1) return "the company (its main division)"
    if (users.values.any { it.companyId == c && it.divisionId == row.id }) return "a user"
    if (workers.rowsOf(c).any { it.data.divisionId == row.id }) return "a worker"
    warehouses.rowsOf(c).filter { it.data.divisionId == row.id }.firstNotNullOfOrNull { warehouseUse(c, it.id) }?.let { return it }
    return cashRegisters.rowsOf(c).filter { it.data.divisionId == row.id }.firstNotNullOfOrNull { cashRegisterUse(c, it.id) }
}

private fun Ctx.checkItemLimit(companyId: Int, adding: Int) {
    val plan = store.plan(company())
    if (store.items.rowsOf(companyId).size + adding > plan.items) fail(402, "the plan allows ${plan.items} items")
}

private fun imageType(b: ByteArray): String? = when {
    b.size > 8 && b[0] == 0x89.toByte() && b[1] == 'P'.code.toByte() && b[2] == 'N'.code.toByte() && b[3] == 'G'.code.toByte() -> "image/png"
    b.size > 3 && b[0] == 0xFF.toByte() && b[1] == 0xD8.toByte() && b[2] == 0xFF.toByte() -> "image/jpeg"
    b.size > 12 && String(b, 0, 4) == "RIFF" && String(b, 8, 4) == "WEBP" -> "image/webp"
    else -> null
}

fun directoryRoutes(r: Router) {
    r.crud("items", { items }, Item.Create.serializer(), Item.Edit.serializer(), { it.companyId },
        make = { id, c, b ->
            if (b.name.isBlank()) fail(400, "empty name")
            checkItemLimit(c, 1)
            Item.Sync(id, b.name, b.description, b.typeId, b.price, b.priceBuy, b.unitId, b.currencyId)
        },
        change = { row, b ->
            if (b.name.isBlank()) fail(400, "empty name")
            row.data.copy(name = b.name, description = b.description, typeId = b.typeId, price = b.price,
                priceBuy = b.priceBuy, unitId = b.unitId, currencyId = b.currencyId)
        },
        usedBy = { itemUse(it.companyId, it.id) },
        onDelete = { images.remove(it.id) })

    r.post("items/{id}/image") {
        val item = row(store.items)
        imageType(body) ?: fail(400, "not a PNG or JPEG image")
        if (item.id !in store.images) {
            val plan = store.plan(company())
            if (store.items.rowsOf(item.companyId).count { it.id in store.images } >= plan.photos) fail(402, "the plan allows ${plan.photos} photos")
        }
        store.images[item.id] = body
        noContent()
    }
    r.get("items/{id}/image") {
        val item = row(store.items)
        store.images[item.id]?.let { Reply(200, it, imageType(it) ?: "application/octet-stream") } ?: noContent()
    }
    r.delete("items/{id}/image") {
        store.images.remove(row(store.items).id)
        noContent()
    }

    r.post("items/import/language/{lang}/company/{c}/currency/{currency}") {
        val c = company(int("c"))
        val currency = int("currency")
        if (!validCurrency(currency)) fail(400, "unknown currency $currency")
        val parsed = parseItemSheet(body, params.getValue("lang"))
        checkItemLimit(c.id, parsed.rows.size)
        for (row in parsed.rows) {
            val id = store.newId()
            store.items.put(id, c.id, Item.Sync(id, row.name, row.description, row.typeId, row.price, row.priceBuy, row.unitId, currency))
        }
        if (parsed.defaulted) Reply(206, """{"message":"some types or units were not known and took the default"}""".toByteArray()) else noContent()
    }

    r.crud("productGroups", { productGroups }, ProductionGroup.Create.serializer(), ProductionGroup.Edit.serializer(), { it.companyId },
        make = { id, _, b ->
            ref(store.items, b.productId); b.resources.forEach { ref(store.items, it.itemId) }
            ProductionGroup.Sync(id, b.productId, b.name, b.isUsedForConversion, ArrayList(b.resources))
        },
        change = { row, b ->
            ref(store.items, b.productId); b.resources.forEach { ref(store.items, it.itemId) }
            row.data.copy(productId = b.productId, name = b.name, isUsedForConversion = b.isUsedForConversion, resources = ArrayList(b.resources))
        },
        usedBy = { g -> if (pdDocs.rowsOf(g.companyId).any { d -> d.data.products.any { it.productGroupId == g.id } }) "a production document" else null })

    // Text fields come back as "" rather than null: the app's firm list reads them as non-null strings.
    r.crud("firms", { firms }, Firm.Create.serializer(), Firm.Edit.serializer(), { it.companyId },
        make = { id, _, b -> Firm.Sync(id, b.name, b.fullName ?: "", b.code, b.typeId, b.address ?: "", b.telephone ?: "", b.email ?: "", false) },
        change = { row, b ->
            row.data.copy(name = b.name, fullName = b.fullName ?: "", code = b.code, typeId = b.typeId,
                address = b.address ?: "", telephone = b.telephone ?: "", email = b.email ?: "")
        },
        // A firm goes with its contracts (contracts have no delete of their own), so none of them may be in use.
        usedBy = { f ->
            val c = f.companyId
            val own = contracts.rowsOf(c).filter { it.data.firmId == f.id }.map { it.id }.toSet()
            when {
                accounts.rowsOf(c).any { it.data.firmId == f.id } -> "a bank account"
                gsDocs.rowsOf(c).any { it.data.contractId in own } -> "a sale or purchase document"
                cdDocs.rowsOf(c).any { it.data.contractId in own } -> "a cash document"
                bdDocs.rowsOf(c).any { it.data.contractId in own } -> "a bank document"
                primaryData[c]?.contracts?.any { it.contractId in own } == true -> "the opening balances"
                else -> null
            }
        },
        onDelete = { f -> contracts.rows.values.removeIf { it.companyId == f.companyId && it.data.firmId == f.id } })

    r.crud("contracts", { contracts }, Contract.Create.serializer(), Contract.Edit.serializer(), { it.companyId },
        make = { id, _, b ->
            ref(store.firms, b.firmId)
            if (!validCurrency(b.currencyId)) fail(400, "unknown currency ${b.currencyId}")
            Contract.Sync(id, b.name, b.date, b.typeId, b.currencyId, b.firmId)
        },
        change = { row, b -> ref(store.firms, b.firmId); row.data.copy(name = b.name, date = b.date, typeId = b.typeId, firmId = b.firmId) },
        editReply = { idReply(it.id) }, deletable = false)

    r.crud("accounts", { accounts }, CompanyAccount.Create.serializer(), CompanyAccount.Edit.serializer(), { it.companyId },
        make = { id, _, b -> ref(store.firms, b.firmId); CompanyAccount.Sync(id, b.name, b.number, b.firmId, b.currencyId, b.IBAN, b.SWIFT) },
        change = { row, b -> ref(store.firms, b.firmId); row.data.copy(name = b.name, number = b.number, firmId = b.firmId, iban = b.IBAN, swift = b.SWIFT) },
        usedBy = { a ->
            val c = a.companyId
            when {
                bdDocs.rowsOf(c).any { it.data.accountId == a.id || it.data.currencyAccountId == a.id } -> "a bank document"
                cdDocs.rowsOf(c).any { it.data.accountId == a.id } -> "a cash document"
                primaryData[c]?.accounts?.any { it.accountId == a.id } == true -> "the opening balances"
                else -> null
            }
        })

    r.crud("cashRegisters", { cashRegisters }, CashRegister.CreateCash.serializer(), CashRegister.EditCash.serializer(), { it.companyId },
        make = { id, _, b -> ref(store.divisions, b.divisionId); CashRegister.Sync(id, b.name, b.currencyId, b.divisionId) },
        change = { row, b -> ref(store.divisions, b.divisionId); row.data.copy(name = b.name, currencyId = b.currencyId, divisionId = b.divisionId) },
        deletable = false)

    r.crud("wares", { warehouses }, Warehouse.Create.serializer(), Warehouse.Edit.serializer(), { it.companyId },
        make = { id, _, b -> ref(store.divisions, b.divisionId); Warehouse.Sync(id, b.name, b.typeId, b.divisionId) },
        change = { row, b -> ref(store.divisions, b.divisionId); row.data.copy(name = b.name, divisionId = b.divisionId) },
        deletable = false)

    r.crud("divisions", { divisions }, Division.Create.serializer(), Division.Edit.serializer(), { it.companyId },
        make = { id, _, b -> Division.Sync(id, b.name, b.typeId) },
        change = { row, b -> row.data.copy(name = b.name) },
        usedBy = { divisionUse(it) },
        onDelete = { d ->
            warehouses.rows.values.removeIf { it.companyId == d.companyId && it.data.divisionId == d.id }
            cashRegisters.rows.values.removeIf { it.companyId == d.companyId && it.data.divisionId == d.id }
        })

    r.crud("positions", { positions }, Position.Create.serializer(), Position.Edit.serializer(), { it.companyId },
        make = { id, _, b -> Position.Sync(id, b.name, b.salary) },
        change = { row, b -> row.data.copy(name = b.name, salary = b.salary) },
        usedBy = { p -> if (workers.rowsOf(p.companyId).any { it.data.positionId == p.id }) "a worker" else null })

    fun Ctx.workerRefs(positionId: Int, divisionId: Int, relatedUserId: Int?, vararg dates: String?) {
        ref(store.positions, positionId)
        ref(store.divisions, divisionId)
        if (relatedUserId != null && relatedUserId != 0 && store.users[relatedUserId]?.companyId != me.companyId) fail(400, "unknown user $relatedUserId")
        dates.filterNotNull().forEach { if (Store.parseDate(it) == null) fail(400, "bad date $it") }
    }
    r.crud("workers", { workers }, Worker.Create.serializer(), Worker.Edit.serializer(), { it.companyId },
        make = { id, _, b ->
            workerRefs(b.positionId, b.divisionId, b.relatedUserId, b.dateRecruit)
            Worker.Sync(id, b.relatedUserId, b.firstName, b.secondName, b.thirdName, b.genderId, b.divisionId, b.positionId, b.dateRecruit, null)
        },
        change = { row, b ->
            company(b.companyId)
            workerRefs(b.positionId, b.divisionId, b.relatedUserId, b.dateRecruit, b.dateLayOff)
            row.data.copy(userId = b.relatedUserId, firstName = b.firstName, secondName = b.secondName, thirdName = b.thirdName,
                divisionId = b.divisionId, positionId = b.positionId, startDate = b.dateRecruit, endDate = b.dateLayOff)
        },
        editPath = "workers/{id}/update", deletable = false)
    r.put("workers/{id}/fire") {
        val row = row(store.workers)
        val b = body(Worker.Fire.serializer())
        company(b.companyId)
        if (Store.parseDate(b.dateLayOff) == null) fail(400, "bad date ${b.dateLayOff}")
        row.data = row.data.copy(endDate = b.dateLayOff)
        noContent()
    }

    r.crud("taxes", { corporateTaxes }, CorporateTax.Create.serializer(), CorporateTax.Edit.serializer(), { it.companyId },
        make = { id, _, b -> CorporateTax.Sync(id, b.name, b.taxBaseId, b.rate, b.value, b.period, b.isApplied) },
        change = { row, b -> row.data.copy(name = b.name, taxBaseId = b.taxBaseId, rate = b.rate, value = b.value, period = b.period, isApplied = b.isApplied) },
        usedBy = { t ->
            when {
                tdDocs.rowsOf(t.companyId).any { it.data.taxId == t.id } -> "a tax document"
                bdDocs.rowsOf(t.companyId).any { it.data.taxId == t.id } -> "a bank document"
                else -> null
            }
        })

    r.crud("salaryTaxes", { salaryTaxes }, SalaryTax.Create.serializer(), SalaryTax.Edit.serializer(), { it.companyId },
        make = { id, _, b -> SalaryTax.Sync(id, b.name, b.rate, b.value, b.isOverSalary, b.isApplied) },
        change = { row, b -> row.data.copy(name = b.name, rate = b.rate, value = b.value, isOverSalary = b.isOverSalary, isApplied = b.isApplied) },
        usedBy = { t ->
            when {
                bdDocs.rowsOf(t.companyId).any { it.data.salaryTaxId == t.id } -> "a bank document"
                sdDocs.rowsOf(t.companyId).any { d -> d.data.operations.any { it.typeSalaryTaxId == t.id } } -> "a salary document"
                else -> null
            }
        })
}
