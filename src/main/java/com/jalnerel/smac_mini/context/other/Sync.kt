/*
 * Pulls company data from the server over HTTPS and writes it into the local SQLite database. Each
 * public method in the companion builds a GET path of the form
 * sync/<area>/company/<sk_company>/user/<sk_user>. It decodes the JSON body with
 * kotlinx.serialization into one of the answer classes declared in Sync, then hands each decoded
 * list, with the same db and sk_company, to the matching entity's sync or importDocument method.
 * Only a 200 response is decoded; syncAll alone maps 401 to ERROR_REQUIRE_AUTHORIZATION, and every
 * other non-200 code throws UnknownResponseCodeException before anything is written. The methods
 * keep no state between calls, and each one opens its own connection.
 */
package com.jalnerel.smac_mini.context.other

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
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
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.context.documents.BDDocument
import com.jalnerel.smac_mini.context.documents.CDDocument
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.context.documents.SDDocument
import com.jalnerel.smac_mini.context.documents.TDDocument
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Serves only as a namespace: the nested classes are the shapes of the server answers, and all
 * behaviour lives in the companion object.
 */
class Sync {
    /**
     * Body of the full sync answer. With the default Json configuration, every property must
     * appear in the JSON under exactly these names, and an unknown key also makes decoding throw,
     * so renaming a property changes the wire format. Corporate taxes arrive under taxes and
     * salary taxes under salaryTaxes. documentsGS is decoded next to the directory lists, but
     * syncAll writes it with the other documents.
     */
    @Serializable
    class SyncAllAnswer(
        // company
        val company: GetCompanyDataAnswer,
        // directory
        val items: ArrayList<Item.Sync>,
        val productGroups: ArrayList<ProductionGroup.Sync>,
        val firms: ArrayList<Firm.Sync>,
        val contracts: ArrayList<Contract.Sync>,
        val taxes: ArrayList<CorporateTax.Sync>,
        val documentsGS: ArrayList<GSDocument.Sync>,
        val workers: ArrayList<Worker.Sync>,
        val positions: ArrayList<Position.Sync>,
        // company
        val users: ArrayList<User.Sync>,
        val warehouses: ArrayList<Warehouse.Sync>,
        val divisions: ArrayList<Division.Sync>,
        val cashRegisters: ArrayList<CashRegister.Sync>,
        val accounts: ArrayList<CompanyAccount.Sync>,
        val salaryTaxes: ArrayList<SalaryTax.Sync>,
        // documents
        val documentsCD: ArrayList<CDDocument.Sync>,
        val documentsBD: ArrayList<BDDocument.Sync>,
        val documentsPD: ArrayList<PDDocument.Sync>,
        val documentsID: ArrayList<IDDocument.Sync>,
        val documentsTD: ArrayList<TDDocument.Sync>,
        val documentsSD: ArrayList<SDDocument.Sync>
    )

    /**
     * Answer of the items sync; it carries both items and product groups, so syncItems refreshes
     * both with one request.
     */
    @Serializable
    class GetItemsAnswer(
        // directory
        val items: ArrayList<Item.Sync>,
        val productGroups: ArrayList<ProductionGroup.Sync>,
    )

    /**
     * Answer of the firms sync; contracts come in the same response as firms, and syncFirms writes
     * them right after the firms.
     */
    @Serializable
    class GetFirmsAnswer(
        // directory
        val firms: ArrayList<Firm.Sync>,
        val contracts: ArrayList<Contract.Sync>
    )

    /**
     * Answer of the company accounts sync, decoded from a JSON object whose single key is
     * accounts.
     */
    @Serializable
    class GetAccountsAnswer(
        // company
        val accounts: ArrayList<CompanyAccount.Sync>
    )

    /**
     * Uses the JSON key taxes, as GetCorporateTaxesAnswer does, so the two answers differ only in
     * the element type they decode into.
     */
    @Serializable
    class GetSalaryTaxesAnswer(
        val taxes: ArrayList<SalaryTax.Sync>
    )

    /**
     * Corporate taxes answer, decoded by syncCorpTaxes into CorporateTax.Sync elements.
     */
    @Serializable
    class GetCorporateTaxesAnswer(
        val taxes: ArrayList<CorporateTax.Sync>
    )

    /**
     * Answer of the workers sync; positions travel with the workers and are written after them.
     */
    @Serializable
    class GetWorkersAnswer(
        // directory
        val workers: ArrayList<Worker.Sync>,
        val positions: ArrayList<Position.Sync>
    )

    /**
     * Answer of the divisions sync, which also carries users, warehouses and cash registers;
     * syncDivisions writes users first, then warehouses, divisions and cash registers.
     */
    @Serializable
    class GetDivisionsAnswer (
        // company
        val users: ArrayList<User.Sync>,
        val warehouses: ArrayList<Warehouse.Sync>,
        val divisions: ArrayList<Division.Sync>,
        val cashRegisters: ArrayList<CashRegister.Sync>
    )

    /**
     * Company header inside SyncAllAnswer. The nullable address, email and phone have no default,
     * so under the default Json setup their keys must still be present, though they may hold null.
     * name, fullName, registrationCode and primaryDate must be non-null strings. syncAll copies
     * every field except primaryDate into the company table.
     */
    @Serializable
    data class GetCompanyDataAnswer(
        val name: String,
        val fullName: String,
        val companyAddress: String?,
        val companyEmail: String?,
        val phone: String?,
        val registrationCode: String,
        val currencyId: Int,
        val primaryDate: String
    )

    /**
     * Answers of the document syncs. The element type must itself be serializable for this
     * serializer to compile.
     */
    @Serializable
    data class GetGSAnswer(
        val documents: ArrayList<GSDocument.Sync>
    )

    /**
     * PD documents answer, read by syncPD and passed to PDDocument.sync.
     */
    @Serializable
    data class GetPDAnswer(val documents: ArrayList<PDDocument.Sync>)

    /**
     * ID documents answer; unlike most document answers, its list is written through
     * IDDocument.importDocument rather than a sync method.
     */
    @Serializable
    data class GetIDAnswer(
        val documents: ArrayList<IDDocument.Sync>
    )

    /**
     * CD documents answer; like the ID answer, it is written through importDocument.
     */
    @Serializable
    data class GetCDAnswer(val documents: ArrayList<CDDocument.Sync>)

    /**
     * BD documents answer, read by syncBD and passed to BDDocument.sync.
     */
    @Serializable
    data class GetBDAnswer(val documents: ArrayList<BDDocument.Sync>)

    /**
     * TD documents answer, read by syncTD and passed to TDDocument.sync.
     */
    @Serializable
    data class GetTDAnswer(val documents: ArrayList<TDDocument.Sync>)

    /**
     * SD documents answer, read by syncSD and passed to SDDocument.sync.
     */
    @Serializable
    data class GetSDAnswer(val documents: ArrayList<SDDocument.Sync>)

    /**
     * Holds every entry point, so callers use Sync.syncAll, Sync.syncItems and the rest without
     * creating a Sync instance. Inside these methods, this refers to the companion object, so the
     * name passed to UnknownResponseCodeException is that object's simple name, Companion; the
     * empty string is used only if simpleName is null.
     */
    companion object {
        // First path segment for the methods that reference it; the divisions and document methods
        // write the literal "sync" directly, so changing this constant alone does not move every
        // request.
        private const val endpoint = "sync"

        // Full sync: one request returns the company header plus every directory, company and
        // document list, and each part is written in turn. Returns SUCCESS_SYNC after all writes
        // and ERROR_REQUIRE_AUTHORIZATION on 401 without touching the database; it throws on any
        // other non-200 code. The method opens no transaction itself, so if a later sync call
        // throws, the tables already written keep their new data.
        fun syncAll(
            db: SQLiteDatabase,
            sk_company: Int,
            sk_user: Int
        ): ContextResult
        {
            val connection = HTTPSConnection()
            // Unlike the per-area methods, no area segment follows sync here; for company 5 and
            // user 12, the segments appended are sync, company, 5, user, 12.
            connection.appendQuery(endpoint)
                .appendQuery("company")
                .appendQuery(sk_company)
                .appendQuery("user")
                .appendQuery(sk_user)
            val httpAnswer = connection.get()

            // Checked before the generic non-200 test, so a 401 yields a result the caller can act
            // on instead of an exception.
            if (httpAnswer.responseCode == 401) return ContextResult.ERROR_REQUIRE_AUTHORIZATION
            if (httpAnswer.responseCode != 200) throw UnknownResponseCodeException(httpAnswer.responseCode, this::class.simpleName?:"")

            // The whole body is decoded before any write, so malformed JSON or a missing field
            // throws here and leaves the database untouched.
            val answer = Json.decodeFromString<SyncAllAnswer>(httpAnswer.data)

            // UPDATE COMPANY

            val values = ContentValues()
            // Column names come from Company.table members converted with toString(); each put
            // fills one column of the single-row update below.
            values.put(Company.table.name.toString(), answer.company.name)
            values.put(Company.table.fullname.toString(), answer.company.fullName)
            values.put(Company.table.code.toString(), answer.company.registrationCode)
            // A null address, email or phone puts SQL NULL into its column, clearing any value
            // stored earlier.
            values.put(Company.table.adress.toString(), answer.company.companyAddress)
            values.put(Company.table.main_email.toString(), answer.company.companyEmail)
            values.put(Company.table.main_telephone.toString(), answer.company.phone)
            values.put(Company.table.sk_currency.toString(), answer.company.currencyId)
            // Updates only the row whose sk_company equals the argument, passed as a bound
            // parameter. If no such row exists, zero rows change and nothing is inserted; the
            // returned count is not checked.
            db.update(Company.table.TABLE_NAME, values, "${Company.table.sk_company} = ?", arrayOf(sk_company.toString()))

            // DIRECTORY
            com.jalnerel.smac_mini.context.directory.Item.sync(db, sk_company, answer.items)
            com.jalnerel.smac_mini.context.directory.ProductionGroup.sync(db, sk_company, answer.productGroups)
            com.jalnerel.smac_mini.context.directory.Firm.sync(db, sk_company, answer.firms)
            com.jalnerel.smac_mini.context.directory.Contract.sync(db, sk_company, answer.contracts)
            com.jalnerel.smac_mini.context.directory.CorporateTax.sync(db, sk_company, answer.taxes)

            // Salary taxes are written between corporate taxes and workers, although the answer
            // declares them in the company group.
            com.jalnerel.smac_mini.context.directory.SalaryTax.sync(db, sk_company, answer.salaryTaxes)

            // Workers go before positions, here and in syncWorkers.
            com.jalnerel.smac_mini.context.directory.Worker.sync(db, sk_company, answer.workers)
            com.jalnerel.smac_mini.context.directory.Position.sync(db, sk_company, answer.positions)

            // COMPANY
            com.jalnerel.smac_mini.context.directory.User.syncUser(db, sk_company, answer.users)
            // Company structures follow the directories in this order: users, warehouses,
            // divisions, cash registers and accounts. The first four match the order used by
            // syncDivisions.
            com.jalnerel.smac_mini.context.directory.Warehouse.sync(db, sk_company, answer.warehouses)
            com.jalnerel.smac_mini.context.directory.Division.sync(db, sk_company, answer.divisions)
            com.jalnerel.smac_mini.context.directory.CashRegister.sync(db, sk_company, answer.cashRegisters)
            com.jalnerel.smac_mini.context.directory.CompanyAccount.sync(db, sk_company, answer.accounts)

            // DOCUMENTS

            com.jalnerel.smac_mini.context.documents.GSDocument.sync(db, sk_company, answer.documentsGS)
            // Documents are written last. The CD and ID lists go through importDocument, while the
            // other five use sync, the same split as in the single-document methods below.
            com.jalnerel.smac_mini.context.documents.BDDocument.sync(db, sk_company, answer.documentsBD)
            com.jalnerel.smac_mini.context.documents.CDDocument.importDocument(db, sk_company, answer.documentsCD)
            com.jalnerel.smac_mini.context.documents.PDDocument.sync(db, sk_company, answer.documentsPD)
            com.jalnerel.smac_mini.context.documents.IDDocument.importDocument(db, sk_company, answer.documentsID)
            com.jalnerel.smac_mini.context.documents.SDDocument.sync(db, sk_company, answer.documentsSD)
            com.jalnerel.smac_mini.context.documents.TDDocument.sync(db, sk_company, answer.documentsTD)

            // Reached only when every write above returned without throwing.
            return ContextResult.SUCCESS_SYNC
        }

        // Refreshes items and product groups from sync/items/company/<sk_company>/user/<sk_user>.
        // A 401 gets no special result here; it throws like any other non-200 code.
        fun syncItems(
            db: SQLiteDatabase,
            sk_company: Int,
            sk_user: Int
        ): ContextResult
        {
            val connection = HTTPSConnection()
            connection.appendQuery(endpoint)
                .appendQuery("items")
                .appendQuery("company")
                .appendQuery(sk_company)
                .appendQuery("user")
                .appendQuery(sk_user)
            val httpAnswer = connection.get()

            // Any status except 200, 401 included, throws before decoding, so the database stays
            // untouched.
            if (httpAnswer.responseCode != 200) throw UnknownResponseCodeException(httpAnswer.responseCode, this::class.simpleName?:"")

            // Decoded in full before the writes, so a bad body throws before Item.sync runs.
            val answer = Json.decodeFromString<GetItemsAnswer>(httpAnswer.data)

            // PRODUCTS

            com.jalnerel.smac_mini.context.directory.Item.sync(db, sk_company, answer.items)
            // Runs after Item.sync, so if Item.sync throws, product groups are not refreshed.
            com.jalnerel.smac_mini.context.directory.ProductionGroup.sync(db, sk_company, answer.productGroups)

            return ContextResult.SUCCESS_SYNC
        }

        // Refreshes firms and contracts through sync/firms; error handling matches syncItems.
        fun syncFirms(
            db: SQLiteDatabase,
            sk_company: Int,
            sk_user: Int
        ): ContextResult
        {
            val connection = HTTPSConnection()
            connection.appendQuery(endpoint)
                .appendQuery("firms")
                .appendQuery("company")
                .appendQuery(sk_company)
                .appendQuery("user")
                .appendQuery(sk_user)
            val httpAnswer = connection.get()

            if (httpAnswer.responseCode != 200) throw UnknownResponseCodeException(httpAnswer.responseCode, this::class.simpleName?:"")

            val answer = Json.decodeFromString<GetFirmsAnswer>(httpAnswer.data)

            // FIRMS

            com.jalnerel.smac_mini.context.directory.Firm.sync(db, sk_company, answer.firms)
            // Contracts are written only after Firm.sync has returned.
            com.jalnerel.smac_mini.context.directory.Contract.sync(db, sk_company, answer.contracts)

            return ContextResult.SUCCESS_SYNC
        }

        // Refreshes company accounts through sync/companyAccounts; returns SUCCESS_SYNC after
        // CompanyAccount.sync, or throws on any non-200 status.
        fun syncCompanyAccounts(
            db: SQLiteDatabase,
            sk_company: Int,
            sk_user: Int
        ): ContextResult
        {
            val connection = HTTPSConnection()
            connection.appendQuery(endpoint)
                .appendQuery("companyAccounts")
                .appendQuery("company")
                .appendQuery(sk_company)
                .appendQuery("user")
                .appendQuery(sk_user)
            val httpAnswer = connection.get()

            if (httpAnswer.responseCode != 200) throw UnknownResponseCodeException(httpAnswer.responseCode, this::class.simpleName?:"")

            val answer = Json.decodeFromString<GetAccountsAnswer>(httpAnswer.data)

            // ACCOUNTS

            com.jalnerel.smac_mini.context.directory.CompanyAccount.sync(db, sk_company, answer.accounts)

            return ContextResult.SUCCESS_SYNC
        }

        // Refreshes corporate taxes through sync/corpTaxes and writes them with CorporateTax.sync.
        fun syncCorpTaxes(
            db: SQLiteDatabase,
            sk_company: Int,
            sk_user: Int
        ): ContextResult
        {
            val connection = HTTPSConnection()
            connection.appendQuery(endpoint)
                .appendQuery("corpTaxes")
                .appendQuery("company")
                .appendQuery(sk_company)
                .appendQuery("user")
                .appendQuery(sk_user)
            val httpAnswer = connection.get()

            if (httpAnswer.responseCode != 200) throw UnknownResponseCodeException(httpAnswer.responseCode, this::class.simpleName?:"")

            val answer = Json.decodeFromString<GetCorporateTaxesAnswer>(httpAnswer.data)

            // CORP TAXES

            com.jalnerel.smac_mini.context.directory.CorporateTax.sync(db, sk_company, answer.taxes)

            return ContextResult.SUCCESS_SYNC
        }

        // Refreshes salary taxes through sync/salaryTaxes; the list arrives under the key taxes.
        fun syncSalaryTaxes(
            db: SQLiteDatabase,
            sk_company: Int,
            sk_user: Int
        ): ContextResult
        {
            val connection = HTTPSConnection()
            connection.appendQuery(endpoint)
                .appendQuery("salaryTaxes")
                .appendQuery("company")
                .appendQuery(sk_company)
                .appendQuery("user")
                .appendQuery(sk_user)
            val httpAnswer = connection.get()

            if (httpAnswer.responseCode != 200) throw UnknownResponseCodeException(httpAnswer.responseCode, this::class.simpleName?:"")

            val answer = Json.decodeFromString<GetSalaryTaxesAnswer>(httpAnswer.data)

            // SALARY TAXES

            com.jalnerel.smac_mini.context.directory.SalaryTax.sync(db, sk_company, answer.taxes)

            return ContextResult.SUCCESS_SYNC
        }

        // Refreshes workers and positions through sync/workers, writing workers first.
        fun syncWorkers(
            db: SQLiteDatabase,
            sk_company: Int,
            sk_user: Int
        ): ContextResult
        {
            val connection = HTTPSConnection()
            connection.appendQuery(endpoint)
                .appendQuery("workers")
                .appendQuery("company")
                .appendQuery(sk_company)
                .appendQuery("user")
                .appendQuery(sk_user)
            val httpAnswer = connection.get()

            if (httpAnswer.responseCode != 200) throw UnknownResponseCodeException(httpAnswer.responseCode, this::class.simpleName?:"")

            val answer = Json.decodeFromString<GetWorkersAnswer>(httpAnswer.data)

            // WORKERS

            com.jalnerel.smac_mini.context.directory.Worker.sync(db, sk_company, answer.workers)
            com.jalnerel.smac_mini.context.directory.Position.sync(db, sk_company, answer.positions)

            return ContextResult.SUCCESS_SYNC
        }

        // Refreshes users, warehouses, divisions and cash registers through sync/divisions.
        // Company accounts, which syncAll writes in the same group, need a separate call to
        // syncCompanyAccounts.
        fun syncDivisions(
            db: SQLiteDatabase,
            sk_company: Int,
            sk_user: Int
        ): ContextResult
        {
            val connection = HTTPSConnection()
            connection.appendQuery("sync")
                .appendQuery("divisions")
                .appendQuery("company").appendQuery(sk_company)
                .appendQuery("user").appendQuery(sk_user)
            val httpAnswer = connection.get()

            if (httpAnswer.responseCode != 200) throw UnknownResponseCodeException(httpAnswer.responseCode, this::class.simpleName?:"")

            val answer = Json.decodeFromString<GetDivisionsAnswer>(httpAnswer.data)

            // COMPANY
            com.jalnerel.smac_mini.context.directory.User.syncUser(db, sk_company, answer.users)
            com.jalnerel.smac_mini.context.directory.Warehouse.sync(db, sk_company, answer.warehouses)
            com.jalnerel.smac_mini.context.directory.Division.sync(db, sk_company, answer.divisions)
            com.jalnerel.smac_mini.context.directory.CashRegister.sync(db, sk_company, answer.cashRegisters)

            return ContextResult.SUCCESS_SYNC
        }

        // Every document sync has the same shape. The area segment is docs/<type>, appended as a
        // single string, and the response is inspected inside with. The when either returns
        // SUCCESS_SYNC from the 200 branch or throws from else, so control never falls past it.
        fun syncGS(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
            val connection = HTTPSConnection()
            connection.appendQuery("sync")
                .appendQuery("docs/gs")
                .appendQuery("company").appendQuery(sk_company)
                .appendQuery("user").appendQuery(sk_user)
            with(connection.get()) {
                when (this.responseCode) {
                    200 -> {
                        // The decoded list goes to GSDocument.sync, the same writer syncAll uses
                        // for documentsGS.
                        val got = Json.decodeFromString<GetGSAnswer>(this.data)
                        GSDocument.sync(db, sk_company, got.documents)
                        return ContextResult.SUCCESS_SYNC
                    }
                    else -> throw UnknownResponseCodeException(
                        this.responseCode,
                        this@Companion::class.simpleName ?: ""
                    )
                }
            }
        }

        // Fetches sync/docs/pd and writes the documents through PDDocument.sync.
        fun syncPD(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
            val connection = HTTPSConnection()
            connection.appendQuery("sync")
                .appendQuery("docs/pd")
                .appendQuery("company").appendQuery(sk_company)
                .appendQuery("user").appendQuery(sk_user)
            with(connection.get()) {
                when (this.responseCode) {
                    200 -> {
                        val got = Json.decodeFromString<GetPDAnswer>(this.data)
                        PDDocument.sync(db, sk_company, got.documents)
                        return ContextResult.SUCCESS_SYNC
                    }
                    else -> throw UnknownResponseCodeException(
                        this.responseCode,
                        this@Companion::class.simpleName ?: ""
                    )
                }
            }
        }

        // Fetches sync/docs/id; the list is written with IDDocument.importDocument, as in syncAll.
        fun syncID(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
            val connection = HTTPSConnection()
            connection.appendQuery("sync")
                .appendQuery("docs/id")
                .appendQuery("company").appendQuery(sk_company)
                .appendQuery("user").appendQuery(sk_user)
            with(connection.get()) {
                when (this.responseCode) {
                    200 -> {
                        val got = Json.decodeFromString<GetIDAnswer>(this.data)
                        IDDocument.importDocument(db, sk_company, got.documents)
                        return ContextResult.SUCCESS_SYNC
                    }
                    else -> throw UnknownResponseCodeException(
                        this.responseCode,
                        this@Companion::class.simpleName ?: ""
                    )
                }
            }
        }

        // Fetches sync/docs/cd and writes the documents with CDDocument.importDocument.
        fun syncCD(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
            val connection = HTTPSConnection()
            connection.appendQuery("sync")
                .appendQuery("docs/cd")
                .appendQuery("company").appendQuery(sk_company)
                .appendQuery("user").appendQuery(sk_user)
            with(connection.get()) {
                when (this.responseCode) {
                    200 -> {
                        val got = Json.decodeFromString<GetCDAnswer>(this.data)
                        CDDocument.importDocument(db, sk_company, got.documents)
                        return ContextResult.SUCCESS_SYNC
                    }
                    else -> throw UnknownResponseCodeException(
                        this.responseCode,
                        this@Companion::class.simpleName ?: ""
                    )
                }
            }
        }

        // Fetches sync/docs/bd and writes the documents with BDDocument.sync.
        fun syncBD(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
            val connection = HTTPSConnection()
            connection.appendQuery("sync")
                .appendQuery("docs/bd")
                .appendQuery("company").appendQuery(sk_company)
                .appendQuery("user").appendQuery(sk_user)
            with(connection.get()) {
                when (this.responseCode) {
                    200 -> {
                        val got = Json.decodeFromString<GetBDAnswer>(this.data)
                        BDDocument.sync(db, sk_company, got.documents)
                        return ContextResult.SUCCESS_SYNC
                    }
                    else -> throw UnknownResponseCodeException(
                        this.responseCode,
                        this@Companion::class.simpleName ?: ""
                    )
                }
            }
        }

        // Fetches sync/docs/td and writes the documents with TDDocument.sync.
        fun syncTD(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
            val connection = HTTPSConnection()
            connection.appendQuery("sync")
                .appendQuery("docs/td")
                .appendQuery("company").appendQuery(sk_company)
                .appendQuery("user").appendQuery(sk_user)
            with(connection.get()) {
                when (this.responseCode) {
                    200 -> {
                        val got = Json.decodeFromString<GetTDAnswer>(this.data)
                        TDDocument.sync(db, sk_company, got.documents)
                        return ContextResult.SUCCESS_SYNC
                    }
                    else -> throw UnknownResponseCodeException(
                        this.responseCode,
                        this@Companion::class.simpleName ?: ""
                    )
                }
            }
        }

        // Fetches sync/docs/sd and writes the documents with SDDocument.sync.
        fun syncSD(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
            val connection = HTTPSConnection()
            connection.appendQuery("sync")
                .appendQuery("docs/sd")
                .appendQuery("company").appendQuery(sk_company)
                .appendQuery("user").appendQuery(sk_user)
            with(connection.get()) {
                when (this.responseCode) {
                    200 -> {
                        val got = Json.decodeFromString<GetSDAnswer>(this.data)
                        SDDocument.sync(db, sk_company, got.documents)
                        return ContextResult.SUCCESS_SYNC
                    }
                    else -> throw UnknownResponseCodeException(
                        this.responseCode,
                        this@Companion::class.simpleName ?: ""
                    )
                }
            }
        }

        // Generic form of the document methods: root is the area segment, T is the answer class,
        // and action receives the decoded answer and does the writes. Because the function is
        // inline with a reified T, the decoder is resolved at each call site, so T must be a
        // serializable class. Unlike the public methods, it takes no db, so action must capture
        // one.
        private inline fun <reified T> syncGeneric(root: String, sk_company: Int, sk_user: Int, action: (T) -> Unit): ContextResult {
            val connection = HTTPSConnection()
            connection.appendQuery("sync")
                .appendQuery(root)
                .appendQuery("company").appendQuery(sk_company)
                .appendQuery("user").appendQuery(sk_user)
            with(connection.get()) {
                when (this.responseCode) {
                    200 -> {
                        // Exceptions from decoding or from action reach the caller unchanged, and
                        // SUCCESS_SYNC is returned only after action completes.
                        val got = Json.decodeFromString<T>(this.data)
                        action(got)
                        return ContextResult.SUCCESS_SYNC
                    }
                    else -> throw UnknownResponseCodeException(
                        this.responseCode,
                        this@Companion::class.simpleName ?: ""
                    )
                }
            }
        }

    }
}
