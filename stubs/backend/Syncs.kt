// Replacement for the company's backend (not available here): the syncs, each answering whole current tables of the company.
package backend.stub

import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.other.Sync
import kotlinx.serialization.KSerializer

private fun Store.usersOf(c: Int) = ArrayList(users.values.filter { it.companyId == c }
    .map { User.Sync(it.id, it.name, it.typeId, it.divisionId, it.enabled) })

private fun companyData(c: CompanyRec) =
    Sync.GetCompanyDataAnswer(c.name, c.fullName, c.address, c.email, c.phone, c.code, c.currencyId, c.primaryDate)

fun syncRoutes(r: Router) {
    /** GET `/sync/{part}/company/{c}/user/{u}` answering [answer] of the caller's company. */
    fun <T> part(part: String, serializer: KSerializer<T>, answer: Store.(CompanyRec) -> T) =
        r.get("sync/$part/company/{c}/user/{u}") { jsonReply(serializer, store.answer(company(int("c")))) }

    r.get("sync/company/{c}/user/{u}") {
        val co = company(int("c"))
        val c = co.id
        with(store) {
            jsonReply(Sync.SyncAllAnswer.serializer(), Sync.SyncAllAnswer(
                companyData(co), items.of(c), productGroups.of(c), firms.of(c), contracts.of(c), corporateTaxes.of(c),
                gsDocs.of(c), workers.of(c), positions.of(c), usersOf(c), warehouses.of(c), divisions.of(c),
                cashRegisters.of(c), accounts.of(c), salaryTaxes.of(c), cdDocs.of(c), bdDocs.of(c), pdDocs.of(c),
                idDocs.of(c), tdDocs.of(c), sdDocs.of(c)))
        }
    }
    part("items", Sync.GetItemsAnswer.serializer()) { Sync.GetItemsAnswer(items.of(it.id), productGroups.of(it.id)) }
    part("firms", Sync.GetFirmsAnswer.serializer()) { Sync.GetFirmsAnswer(firms.of(it.id), contracts.of(it.id)) }
    part("companyAccounts", Sync.GetAccountsAnswer.serializer()) { Sync.GetAccountsAnswer(accounts.of(it.id)) }
    part("corpTaxes", Sync.GetCorporateTaxesAnswer.serializer()) { Sync.GetCorporateTaxesAnswer(corporateTaxes.of(it.id)) }
    part("salaryTaxes", Sync.GetSalaryTaxesAnswer.serializer()) { Sync.GetSalaryTaxesAnswer(salaryTaxes.of(it.id)) }
    part("workers", Sync.GetWorkersAnswer.serializer()) { Sync.GetWorkersAnswer(workers.of(it.id), positions.of(it.id)) }
    part("divisions", Sync.GetDivisionsAnswer.serializer()) {
        Sync.GetDivisionsAnswer(usersOf(it.id), warehouses.of(it.id), divisions.of(it.id), cashRegisters.of(it.id))
    }
    part("docs/gs", Sync.GetGSAnswer.serializer()) { Sync.GetGSAnswer(gsDocs.of(it.id)) }
    part("docs/pd", Sync.GetPDAnswer.serializer()) { Sync.GetPDAnswer(pdDocs.of(it.id)) }
    part("docs/id", Sync.GetIDAnswer.serializer()) { Sync.GetIDAnswer(idDocs.of(it.id)) }
    part("docs/cd", Sync.GetCDAnswer.serializer()) { Sync.GetCDAnswer(cdDocs.of(it.id)) }
    part("docs/bd", Sync.GetBDAnswer.serializer()) { Sync.GetBDAnswer(bdDocs.of(it.id)) }
    part("docs/td", Sync.GetTDAnswer.serializer()) { Sync.GetTDAnswer(tdDocs.of(it.id)) }
    part("docs/sd", Sync.GetSDAnswer.serializer()) { Sync.GetSDAnswer(sdDocs.of(it.id)) }
}
