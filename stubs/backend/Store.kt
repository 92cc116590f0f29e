// Replacement for the company's backend (not available here): the state it keeps for the process.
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
import com.jalnerel.smac_mini.context.documents.BDDocument
import com.jalnerel.smac_mini.context.documents.CDDocument
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.context.documents.SDDocument
import com.jalnerel.smac_mini.context.documents.TDDocument
import com.jalnerel.smac_mini.context.other.PrimaryData
import java.security.SecureRandom
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle

class Row<T>(val id: Int, val companyId: Int, var data: T)

/** One table of company rows, each kept in the wire form the syncs answer (the app's X.Sync classes). */
class Table<T>(val name: String) {
    val rows = LinkedHashMap<Int, Row<T>>()
    fun rowsOf(companyId: Int) = rows.values.filter { it.companyId == companyId }
    fun of(companyId: Int): ArrayList<T> = ArrayList(rowsOf(companyId).map { it.data })
    fun put(id: Int, companyId: Int, data: T): Row<T> = Row(id, companyId, data).also { rows[id] = it }
}

/** Plan limits: GS documents created or edited a month, items, managers, item photos. */
enum class Plan(val wire: String, val operations: Int, val items: Int, val managers: Int, val photos: Int) {
    FREE("Free", 50, 30, 1, 5),
    PREMIUM("Premium", Int.MAX_VALUE, Int.MAX_VALUE, Int.MAX_VALUE, 10),
    PREMIUM_PLUS("PremiumPlus", Int.MAX_VALUE, Int.MAX_VALUE, Int.MAX_VALUE, Int.MAX_VALUE),
}

class CompanyRec(
    val id: Int, var name: String, var fullName: String, var code: String,
    var address: String?, var email: String?, var phone: String?,
    var currencyId: Int, var primaryDate: String, val sharedKey: String,
) {
    // The consultant who answers the company's chat (one consultant serves every company here)
    var accountantUid: String = "consultant"
    var plan: Plan = Plan.FREE
    var planExpires: Long = 0L
    /** "yyyy-MM" → GS documents created or edited in that month. */
    val gsOperations = HashMap<String, Int>()
}

class UserRec(val id: Int, var name: String, var email: String?, val identity: String?) {
    var companyId: Int? = null
    var typeId: Int = DIRECTOR
    var divisionId: Int = 0
    var enabled: Boolean = true
    var firebaseUid: String? = null
    /** SHA-256 hex as the app sends it; null until one is set (then the empty password's hash counts). */
    var passwordHash: String? = null

    companion object {
        const val OWNER = 2
        const val DIRECTOR = 6
        const val MANAGER = 7
    }
}

class Token(val value: String, val userId: Int, val expires: Long)

class ResetCode(val code: String, val expires: Long) { var attempts = 0 }

class Store {
    var accessTtlMillis = 60 * 60 * 1000L
    var refreshTtlMillis = 30L * 24 * 60 * 60 * 1000
    var resetCodeTtlMillis = 15 * 60 * 1000L

    private var lastId = 0
    fun newId() = ++lastId

    val companies = LinkedHashMap<Int, CompanyRec>()
    val users = LinkedHashMap<Int, UserRec>()
    val accessTokens = HashMap<String, Token>()
    val refreshTokens = HashMap<String, Token>()
    val resetCodes = HashMap<String, ResetCode>()
    /** Play purchase token → company it paid for. */
    val purchaseTokens = HashMap<String, Int>()

    val items = Table<Item.Sync>("item")
    val images = HashMap<Int, ByteArray>()
    val productGroups = Table<ProductionGroup.Sync>("product group")
    val firms = Table<Firm.Sync>("firm")
    val contracts = Table<Contract.Sync>("contract")
    val accounts = Table<CompanyAccount.Sync>("account")
    val cashRegisters = Table<CashRegister.Sync>("cash register")
    val warehouses = Table<Warehouse.Sync>("warehouse")
    val divisions = Table<Division.Sync>("division")
    val positions = Table<Position.Sync>("position")
    val workers = Table<Worker.Sync>("worker")
    val corporateTaxes = Table<CorporateTax.Sync>("corporate tax")
    val salaryTaxes = Table<SalaryTax.Sync>("salary tax")
    val gsDocs = Table<GSDocument.Sync>("GS document")
    val pdDocs = Table<PDDocument.Sync>("PD document")
    val idDocs = Table<IDDocument.Sync>("ID document")
    val cdDocs = Table<CDDocument.Sync>("CD document")
    val bdDocs = Table<BDDocument.Sync>("BD document")
    val tdDocs = Table<TDDocument.Sync>("TD document")
    val sdDocs = Table<SDDocument.Sync>("SD document")
    val primaryData = HashMap<Int, PrimaryData.GetPrimaryDataAnswer>()

    private val tables = listOf(items, productGroups, firms, contracts, accounts, cashRegisters, warehouses, divisions,
        positions, workers, corporateTaxes, salaryTaxes,
        gsDocs, pdDocs, idDocs, cdDocs, bdDocs, tdDocs, sdDocs)

    // ---- for tests ----

    /** The password-reset code last issued for [email] (it would go out by e-mail), or null. */
    fun resetCodeFor(email: String): String? = synchronized(this) { resetCodes[email.lowercase()]?.code }

    /** The company's plan as `/companies/{c}/subscription` answers it: "Free", "Premium" or "PremiumPlus". */
    fun planOf(companyId: Int): String? = synchronized(this) { companies[companyId]?.let { plan(it).wire } }

    /** The user signed in with that Google identity (JWT sub or e-mail, or the opaque token), or null. */
    fun userByIdentity(identity: String): UserRec? = synchronized(this) { users.values.find { it.identity == identity } }

    /** Forgets everything (a fresh server). */
    fun clear() = synchronized(this) {
        listOf(companies, users, accessTokens, refreshTokens, resetCodes, purchaseTokens, images, primaryData).forEach { it.clear() }
        tables.forEach { it.rows.clear() }
    }

    // ---- plans ----

    fun plan(c: CompanyRec): Plan = if (c.plan != Plan.FREE && c.planExpires < System.currentTimeMillis()) Plan.FREE else c.plan

    // ---- tokens ----

    private val random = SecureRandom()
    fun randomHex(bytes: Int) = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }
    fun randomDigits(n: Int) = (1..n).map { random.nextInt(10) }.joinToString("")

    fun issueTokens(userId: Int): Pair<Token, Token> {
        val now = System.currentTimeMillis()
        val access = Token(randomHex(24), userId, now + accessTtlMillis)
        val refresh = Token(randomHex(32), userId, now + refreshTtlMillis)
        accessTokens[access.value] = access
        refreshTokens[refresh.value] = refresh
        return access to refresh
    }

    /** The user of a valid `Authorization: Bearer` header: 401 when missing, unknown or expired, 410 when blocked. */
    fun authenticate(header: String?): UserRec {
        val value = header?.trim()?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
            ?: fail(401, "authentication required")
        val token = accessTokens[value] ?: fail(401, "unknown access token")
        if (token.expires <= System.currentTimeMillis()) {
            accessTokens.remove(value)
            fail(401, "access token expired")
        }
        val user = users[token.userId] ?: fail(401, "unknown user")
        if (!user.enabled) fail(410, "user blocked")
        return user
    }

    // ---- companies ----

    fun companyOf(user: UserRec): CompanyRec? = user.companyId?.let { companies[it] }

    /** The warehouse of the user's division, else the company's first one (0 when none). */
    fun warehouseOf(user: UserRec): Int {
        val c = user.companyId ?: return 0
        val all = warehouses.rowsOf(c)
        return (all.firstOrNull { it.data.divisionId == user.divisionId } ?: all.firstOrNull())?.id ?: 0
    }

    /**
     * A new company directed by [owner]: its main division (type 1) with the main warehouse (type 1) and
     * cash register, and a default buyer and supplier, each with a contract in the company's currency
     * (the sale and purchase screens take the first firm holding a contract of their type).
     */
    fun createCompany(owner: UserRec, currencyId: Int, lang: String, code: String = ""): CompanyRec {
        val n = names(lang)
        var key: String
        do { key = randomHex(4).uppercase() } while (companies.values.any { it.sharedKey == key })
        val c = CompanyRec(newId(), n[0], "", code, null, null, null, currencyId, today(), key)
        companies[c.id] = c
        val division = newId()
        divisions.put(division, c.id, Division.Sync(division, n[1], 1))
        newId().let { warehouses.put(it, c.id, Warehouse.Sync(it, n[2], 1, division)) }
        newId().let { cashRegisters.put(it, c.id, CashRegister.Sync(it, n[3], currencyId, division)) }
        for ((name, firmType, contractType) in listOf(Triple(n[4], 2, 2), Triple(n[5], 1, 1))) {
            val firm = newId()
            firms.put(firm, c.id, Firm.Sync(firm, name, "", "", firmType, "", "", "", true))
            newId().let { contracts.put(it, c.id, Contract.Sync(it, name, today(), contractType, currencyId, firm)) }
        }
        owner.companyId = c.id
        owner.typeId = UserRec.DIRECTOR
        owner.divisionId = division
        return c
    }

    /** Takes the user out of their company; a company left with no user is removed with all its rows. */
    fun detach(user: UserRec) {
        val c = user.companyId ?: return
        user.companyId = null
        user.divisionId = 0
        if (users.values.none { it.companyId == c }) removeCompany(c)
    }

    fun removeCompany(companyId: Int) {
        users.values.filter { it.companyId == companyId }.forEach { it.companyId = null; it.divisionId = 0 }
        items.rowsOf(companyId).forEach { images.remove(it.id) }
        tables.forEach { t -> t.rows.values.removeIf { it.companyId == companyId } }
        primaryData.remove(companyId)
        purchaseTokens.values.removeIf { it == companyId }
        companies.remove(companyId)
    }

    private fun names(lang: String) = when (lang) {
        "uk" -> listOf("Моя компанія", "Головний підрозділ", "Основний склад", "Основна каса", "Роздрібний покупець", "Постачальник")
        "ru" -> listOf("Моя компания", "Главное подразделение", "Основной склад", "Основная касса", "Розничный покупатель", "Поставщик")
        else -> listOf("My company", "Main division", "Main warehouse", "Main cash register", "Retail buyer", "Supplier")
    }

    companion object {
        private val dayFormat = DateTimeFormatter.ofPattern("dd.MM.uuuu").withResolverStyle(ResolverStyle.STRICT)
        fun today(): String = LocalDate.now().format(dayFormat)
        /** A `dd.MM.yyyy` date as the app writes it, or null. */
        fun parseDate(s: String?): LocalDate? = try { LocalDate.parse(s ?: "", dayFormat) } catch (e: Exception) { null }
    }
}
