// Replacement for the company's backend (not available here): sign-in and sign-up, tokens, passwords, company, subscription and users.
package backend.stub

import billing.stub.PlayStore
import com.google.gson.GsonBuilder
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.other.Company
import com.jalnerel.smac_mini.context.other.GooglePurchaseController
import com.jalnerel.smac_mini.context.verification.PasswordController
import com.jalnerel.smac_mini.subscriptions.feature.IAPProduct
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64

/** The answers the app reads with Gson (sign-in, token refresh, subscription, purchase). */
private val gson = GsonBuilder().serializeNulls().create()
private fun gsonReply(value: Map<String, Any?>) = Reply(200, gson.toJson(value).toByteArray())

/** Token expiry as the app's Gson pattern `yyyy-MM-dd'T'HH:mm:sszzz` reads it. */
private val expiryFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'+0000'").withZone(ZoneOffset.UTC)
internal fun expiry(millis: Long): String = expiryFormat.format(Instant.ofEpochMilli(millis))

internal fun sha256(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
private fun isHash(s: String) = Regex("[0-9a-fA-F]{64}").matches(s)
internal fun validCurrency(id: Int) = id == 1 || id in 3..126

/**
 * The Google identity an id token stands for. Nothing here can check a Google signature, so a JWT's
 * payload is read unverified (sub, else email); any other string is the identity itself.
 */
internal fun googleIdentity(token: String): Pair<String, String?> {
    val parts = token.split('.')
    if (parts.size == 3) try {
        val claims = Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject
        val sub = claims["sub"]?.jsonPrimitive?.contentOrNull
        val email = claims["email"]?.jsonPrimitive?.contentOrNull
        if (sub != null || email != null) return (sub ?: email!!) to email
    } catch (e: Exception) { /* not a JWT: the string is the identity */ }
    return token to token.takeIf { '@' in it }
}

private fun Store.findUser(identity: String, email: String?): UserRec? =
    users.values.find { it.identity == identity } ?: email?.let { e -> users.values.find { it.email.equals(e, true) } }

/** The sign-in answer (Company.SignIntoAccount) with a fresh token pair. */
private fun Ctx.signInAnswer(user: UserRec): Reply {
    if (!user.enabled) fail(410, "user blocked")
    val c = store.companyOf(user) ?: fail(404, "the account has no company")
    // Managers past the plan's number (e.g. after a paid plan ran out) must wait for the company to pay
    val managers = store.users.values.filter { it.companyId == c.id && it.typeId == UserRec.MANAGER }.sortedBy { it.id }
    if (managers.indexOf(user) >= store.plan(c).managers) fail(402, "payment required")
    val (access, refresh) = store.issueTokens(user.id)
    return gsonReply(linkedMapOf(
        "companyId" to c.id, "userId" to user.id, "accountantUid" to c.accountantUid, "name" to c.name,
        "userName" to user.name, "registrationCode" to c.code, "sharedKey" to c.sharedKey, "typeUserId" to user.typeId,
        "fullName" to c.fullName, "companyAddress" to c.address, "companyEmail" to c.email, "phone" to c.phone,
        "currencyId" to c.currencyId, "primaryDate" to c.primaryDate, "warehouseId" to store.warehouseOf(user),
        "userEmail" to user.email,
        "accessToken" to access.value, "accessTokenExpiryDate" to expiry(access.expires),
        "refreshToken" to refresh.value, "refreshTokenExpiryDate" to expiry(refresh.expires),
    ))
}

private fun Store.subscription(c: CompanyRec): Map<String, Any?> {
    val plan = plan(c)
    return linkedMapOf("subscriptionType" to plan.wire, "expirationDate" to if (plan == Plan.FREE) "" else expiry(c.planExpires))
}

/** A password-reset code check: 404 unknown e-mail or no code asked, 405 expired or tried too often, 401 wrong. */
private fun Ctx.checkResetCode(email: String, code: String): UserRec {
    val key = email.trim().lowercase()
    val user = store.users.values.find { it.email?.lowercase() == key } ?: fail(404, "no account with this e-mail")
    val pending = store.resetCodes[key] ?: fail(404, "no reset code was asked for")
    if (pending.expires <= System.currentTimeMillis() || pending.attempts >= 5) fail(405, "the code expired: ask for a new one")
    if (pending.code != code.trim()) { pending.attempts++; fail(401, "wrong code") }
    return user
}

private fun Ctx.self() { if (int("id") != me.id) fail(403, "only for the signed-in user") }

/** A user of the company [c] named by the path's {id}. */
private fun Ctx.member(c: CompanyRec): UserRec =
    store.users[int("id")]?.takeIf { it.companyId == c.id } ?: fail(404, "no such user")

fun accountRoutes(r: Router) {
    // ---- sign-in, sign-up, tokens ----
    r.get("userAccounts/common") { signInAnswer(me) }

    r.get("userAccounts/google", auth = false) {
        val token = query["token"]?.takeIf { it.isNotEmpty() } ?: fail(400, "token required")
        val (identity, email) = googleIdentity(token)
        signInAnswer(store.findUser(identity, email) ?: fail(404, "no account for this Google identity"))
    }

    r.get("userAccounts/{login}", auth = false) {
        val login = params.getValue("login").trim()
        signInAnswer(store.users.values.find { it.email.equals(login, true) || it.identity == login } ?: fail(404, "no such login"))
    }

    r.post("userAccounts/google/token", auth = false) {
        val b = body(Company.CreateCompany.serializer())
        val (identity, email) = googleIdentity(b.token)
        if (!validCurrency(b.currencyId)) fail(400, "unknown currency ${b.currencyId}")
        val user = store.findUser(identity, email)
            ?: UserRec(store.newId(), b.fullName.ifBlank { "Owner" }, email, identity).also { store.users[it.id] = it }
        if (!user.enabled) fail(410, "user blocked")
        if (user.companyId != null) fail(409, "the account already has a company")
        idReply(store.createCompany(user, b.currencyId, b.lang, b.code).id)
    }

    r.put("users/token", auth = false) {
        val value = query["token"]?.takeIf { it.isNotEmpty() } ?: fail(400, "token required")
        val old = store.refreshTokens.remove(value) ?: fail(400, "unknown refresh token")
        if (old.expires <= System.currentTimeMillis()) fail(400, "refresh token expired")
        store.users[old.userId] ?: fail(400, "unknown user")
        val (access, refresh) = store.issueTokens(old.userId)
        gsonReply(linkedMapOf(
            "accessToken" to access.value, "accessTokenExpiryDate" to expiry(access.expires),
            "refreshToken" to refresh.value, "refreshTokenExpiryDate" to expiry(refresh.expires),
        ))
    }

    // ---- passwords (the reset calls come signed out) ----
    r.post("password/reset/init", auth = false) {
        val email = body(PasswordController.Init.serializer()).email.trim()
        store.users.values.find { it.email.equals(email, true) } ?: fail(404, "no account with this e-mail")
        store.resetCodes[email.lowercase()] = ResetCode(store.randomDigits(6), System.currentTimeMillis() + store.resetCodeTtlMillis)
        noContent()
    }

    r.post("password/reset/verify", auth = false) {
        val b = body(PasswordController.Verify.serializer())
        checkResetCode(b.email, b.code)
        noContent()
    }

    r.post("password/reset/complete", auth = false) {
        val b = body(PasswordController.Complete.serializer())
        val user = checkResetCode(b.email, b.code)
        if (b.newPassword.isEmpty()) fail(400, "empty password")
        user.passwordHash = if (isHash(b.newPassword)) b.newPassword.lowercase() else sha256(b.newPassword)
        store.resetCodes.remove(b.email.trim().lowercase())
        noContent()
    }

    r.put("password/user/{id}") {
        self()
        val b = body(User.UpdatePassword.serializer())
        company(b.companyId)
        if (!b.oldPassword.equals(me.passwordHash ?: sha256(""), ignoreCase = true)) fail(401, "wrong password")
        if (!isHash(b.newPassword)) fail(400, "the new password must be a SHA-256 hex string")
        me.passwordHash = b.newPassword.lowercase()
        noContent()
    }

    // ---- company and subscription ----
    r.put("companies/{c}") {
        val c = company(int("c"))
        val b = body(Company.UpdateCompany.serializer())
        // Managers' settings screen saves the company as it is: only that no-op is allowed to them.
        if (listOf(b.name, b.fullName, b.code, b.address, b.email, b.phoneNumber) !=
            listOf(c.name, c.fullName, c.code, c.address ?: "", c.email ?: "", c.phone ?: "")) director(c)
        c.name = b.name; c.fullName = b.fullName; c.code = b.code
        c.address = b.address; c.email = b.email; c.phone = b.phoneNumber
        noContent()
    }

    r.put("companies/{c}/currency") {
        val c = company(int("c"))
        director(c)
        val b = body(Company.UpdateCompanyCurrency.serializer())
        if (!validCurrency(b.currencyId)) fail(400, "unknown currency ${b.currencyId}")
        c.currencyId = b.currencyId
        noContent()
    }

    // A director deletes the company (its users are left without one); anyone else leaves it.
    r.delete("companies/{c}/user/{u}") {
        val c = store.companies[int("c")] ?: fail(404, "no such company")
        if (int("u") != me.id || me.companyId != c.id) fail(403, "not a member of this company")
        if (me.typeId == UserRec.MANAGER) store.detach(me) else store.removeCompany(c.id)
        noContent()
    }

    r.get("companies/{c}/subscription") { gsonReply(store.subscription(company(int("c")))) }

    // The Play purchase token is checked with the store itself (PlayStore); only then does the company become paid.
    r.post("googlePurchase") {
        val b = body(GooglePurchaseController.RegisterPurchase.serializer())
        val c = company(b.companyId)
        val product = PlayStore.current.purchasedProduct(b.token) ?: fail(400, "invalid purchase token")
        val plan = when (product) {
            IAPProduct.PREMIUM.id -> Plan.PREMIUM
            IAPProduct.PREMIUM_PLUS.id -> Plan.PREMIUM_PLUS
            else -> fail(400, "unknown product $product")
        }
        val owner = store.purchaseTokens[b.token]
        if (owner != null && owner != c.id) fail(400, "the purchase belongs to another company")
        store.purchaseTokens[b.token] = c.id
        c.plan = plan
        c.planExpires = System.currentTimeMillis() + 31L * 24 * 60 * 60 * 1000
        gsonReply(store.subscription(c))
    }

    // ---- users ----
    r.post("users/{id}/uid") {
        self()
        me.firebaseUid = body(User.CreateUID.serializer()).uid
        noContent()
    }

    // A manager leaves the company and directs a new one of their own.
    r.put("users/{id}/upgrade") {
        self()
        val b = body(User.UpdateToBoss.serializer())
        if (me.typeId != UserRec.MANAGER) fail(400, "the user already directs a company")
        val currency = store.companyOf(me)?.currencyId ?: 1
        store.detach(me)
        val c = store.createCompany(me, currency, b.lang)
        jsonReply(User.UpdateToBossAnswer.serializer(), User.UpdateToBossAnswer(me.id, c.id, c.sharedKey, 0, store.warehouseOf(me)))
    }

    // The user joins the company with that key as a manager (leaving their own; a company left empty goes).
    r.put("users/{id}/downgrade") {
        self()
        val key = body(User.UpdateToManager.serializer()).companyKey.trim()
        val target = store.companies.values.find { it.sharedKey.equals(key, true) } ?: fail(404, "no company with this key")
        if (me.companyId == target.id) fail(400, "already in this company")
        val managers = store.users.values.count { it.companyId == target.id && it.typeId == UserRec.MANAGER }
        if (managers >= store.plan(target).managers) fail(409, "the company's plan allows no more managers")
        store.detach(me)
        val divisions = store.divisions.rowsOf(target.id)
        me.companyId = target.id
        me.typeId = UserRec.MANAGER
        me.divisionId = (divisions.firstOrNull { it.data.typeId == 2 } ?: divisions.firstOrNull { it.data.typeId == 1 })?.id ?: 0
        jsonReply(User.UpdateToManagerAnswer.serializer(), User.UpdateToManagerAnswer(me.id, store.warehouseOf(me)))
    }

    r.put("users/{id}") {
        val b = body(User.UpdateName.serializer())
        val c = company(b.companyId)
        val user = member(c)
        if (user.id != me.id) director(c)
        if (b.name.isBlank()) fail(400, "empty name")
        val email = b.email?.trim()?.takeIf { it.isNotEmpty() }
        if (email != null && store.users.values.any { it.id != user.id && it.email.equals(email, true) }) fail(409, "the e-mail belongs to another user")
        user.name = b.name
        if (email != null) user.email = email
        noContent()
    }

    r.put("users/{id}/division") {
        val b = body(User.UpdateDivision.serializer())
        val c = company(b.companyId)
        director(c)
        val user = member(c)
        if (b.divisionId == 0) fail(400, "no division")
        ref(store.divisions, b.divisionId)
        user.divisionId = b.divisionId
        noContent()
    }

    r.put("users/{id}/enabled") {
        val b = body(User.UpdateDeleteMark.serializer())
        val c = company(b.companyId)
        director(c)
        val user = member(c)
        if (user.id == me.id && !b.isActive) fail(400, "a director cannot block themselves")
        user.enabled = b.isActive
        noContent()
    }
}
