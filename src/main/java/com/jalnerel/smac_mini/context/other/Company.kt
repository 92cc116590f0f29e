/*
 * Keeps the signed-in company's profile in memory and in sync between a remote HTTPS API and the
 * local SQLite company and user tables. The three sign-in methods each fetch a SignIntoAccount
 * payload, store its auth tokens, copy it into the fields and replace the local rows. The edit,
 * currency and delete methods send the change to the server first, and the two write methods touch
 * SQLite only after a 204 reply. Response codes a method does not map throw
 * UnknownResponseCodeException instead of returning a ContextResult. getMainDivision reads sk_id
 * and utype, so it is meant to run after a sign-in has filled them.
 */
package com.jalnerel.smac_mini.context.other

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.google.gson.GsonBuilder
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.database.other.SQL_Delete
import com.jalnerel.smac_mini.database.other.Table
import com.jalnerel.smac_mini.database.tables.DIR_Company
import com.jalnerel.smac_mini.shared.api.APISubscriptionType
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.NonAuthorizedHTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import com.jalnerel.smac_mini.shared.persistence.tokens.AuthToken

import java.util.Date

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Profile of one company plus the signing-in user's ids; name, id and sk_id come from Directory,
 * and sk_id holds the server's company id once a sign-in succeeds.
 */
class Company : Directory() {

    var fullname: String = ""

    var address: String = ""

    var main_email: String = ""

    var main_telephone: String = ""

    var email: String = ""

    var username: String = ""

    var code: String = ""

    /**
     * Filled from the response's accountantUid and stored in the sk_buhid column.
     */
    var accountantId: String = ""

    var password: String = ""

    var mainWarehouse: Warehouse = Warehouse()

    var currency: Currency = Currency()

    var mainDivision: Division = Division()

    var table: DIR_Company = DIR_Company()

    /**
     * Filled from the response's sharedKey and stored in the company_key column; it stays null
     * when the server sends none.
     */
    var companyKey: String? = null

    /**
     * Never set in this class, so the keys column is written with whatever value the caller left
     * here, false by default.
     */
    var keys: Boolean = false

    /**
     * Server id of the signed-in user; it is sent as userId in update bodies and used as a path
     * segment in deleteCompany.
     */
    var sk_user: Int = 0

    var userEmail: String? = null

    /**
     * Server user type from typeUserId; getMainDivision uses it to choose which division type to
     * load.
     */
    var utype: Int = 0

    companion object{

        /**
         * Companion copy used by isExist and by other classes; inside instance methods the
         * unqualified name table resolves to the instance property above, which is a separate
         * DIR_Company.
         */
        val table = DIR_Company()

        /**
         * Path segment for company-scoped endpoints, followed by sk_id.
         */
        private const val endpointCompany = "companies"

        /**
         * Path segment for account lookup and creation endpoints.
         */
        private const val userAccounts = "userAccounts"

        /**
         * Reports whether the local company table holds at least one row, so callers can tell if a
         * sign-in was stored before.
         */
        fun isExist(db: SQLiteDatabase): Boolean {
            val query = "SELECT * FROM ${table.TABLE_NAME}"
            val cursor = db.rawQuery(query, null)
            // Only the row count is used; an empty table gives 0 and so false.
            val exist: Boolean = (cursor.count != 0)
            cursor.close()
            return exist
        }
    }

    /**
     * Display text is the company's short name, which is an empty string after sign-in when the
     * server sent no name.
     */
    override fun toString(): String = name

    /**
     * Body for account creation; kotlinx serialization uses the property names as JSON keys, so
     * renaming a property changes the request.
     */
    @Serializable
    data class CreateCompany(
         val fullName: String,
        val token: String,
        val code: String,
        val currencyId: Int,
        val lang: String,
    )

    /**
     * Body of the company edit PUT; editCompany fills it positionally, so main_email goes to email
     * and main_telephone goes to phoneNumber.
     */
    @Serializable
    data class UpdateCompany(
        val userId: Int,
        val name: String,
        val fullName: String,
        val code: String,
        val address: String,
        val email: String,
        val phoneNumber: String
    )

    /**
     * Body of the currency PUT, holding the user id and the new currency's server id.
     */
    @Serializable
    data class UpdateCompanyCurrency(
        val userId: Int,
        val currencyId: Int,
    )

    /**
     * Signs in with the stored session. It fetches the account payload, saves the tokens, rebuilds
     * the in-memory profile and replaces the local company row and this company's user rows; the
     * other two sign-in methods repeat these steps with a different request.
     */
    fun signInWithAccessToken(db: SQLiteDatabase): ContextResult {
        val connection = HTTPSConnection()
        /**
         * Goes through HTTPSConnection and sends no credentials of its own, unlike the two lookups
         * below that take a token or login.
         */
        val answer = connection.appendQuery(userAccounts).appendQuery("common").get()
        /**
         * Only 200 changes state; 404, 410, 401 and 402 map to results, and any other code,
         * including other 2xx codes, throws.
         */
        when (answer.responseCode) {
            200 -> {
                val data = answer.data
                // The date pattern lets Gson parse the two token expiry fields into
                // java.util.Date; a timestamp in another layout makes fromJson throw before
                // anything is saved.
                val gson = GsonBuilder()
                    .serializeNulls()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:sszzz")
                    .create()
                // Gson fills the object by reflection, so properties declared non-null, such as
                // accessToken, can still hold null if the JSON lacks them.
                val res = gson.fromJson(data, SignIntoAccount::class.java)
                val app = CustomApplication.getInstance()
                // Tokens are saved before any local write, so they stay stored even if a later
                // step below throws.
                app.tokenRepository.save(
                    AuthToken(
                        res.accessToken,
                        res.accessTokenExpiryDate,
                        res.refreshToken,
                        res.refreshTokenExpiryDate
                    )
                )
                // Deletes every company row, not just this company's, so after a successful
                // sign-in the table holds exactly the one row inserted below.
                db.delete(table.TABLE_NAME, null, null)
                utype = res.typeUserId
                sk_user = res.userId
                sk_id = res.companyId
                accountantId = res.accountantUid
                // Nullable text fields fall back to empty strings, so the inserted row never
                // carries null for them.
                name = res.name ?: ""
                fullname = res.fullName ?: ""
                code = res.registrationCode ?: ""
                address = res.companyAddress ?: ""
                main_email = res.companyEmail ?: ""
                main_telephone = res.phone ?: ""
                companyKey = res.sharedKey
                // A null userName throws NullPointerException here, after the tokens are saved and
                // the company table has been emptied, leaving no company row.
                username = res.userName!!
                userEmail = res.userEmail
                // The currency comes from the local directory by server id, so the currency table
                // must already hold that id for currency.sk_id to be meaningful.
                currency = Currency.load(db, res.currencyId)
                val values = ContentValues().also {
                    it.put("${table.name}", name)
                    it.put("${table.fullname}", fullname)
                    // The email field is not taken from the response, so this column receives
                    // whatever the field held before, an empty string on a fresh object.
                    it.put("${table.email}", email)
                    it.put("${table.username}", username)
                    it.put("${table.code}", code)
                    it.put("${table.keys}", keys)
                    it.put("${table.adress}", address)
                    it.put("${table.main_email}", main_email)
                    it.put("${table.main_telephone}", main_telephone)
                    it.put("${table.sk_user}", sk_user)
                    it.put("${table.sk_company}", sk_id)
                    it.put("${table.sk_buhid}", accountantId)
                    it.put("${table.company_key}", companyKey)
                    it.put("${table.sk_currency}", currency.sk_id)
                }
                // SQLiteDatabase.insert returns -1 on failure, so id becomes -1 rather than the
                // call throwing.
                id = db.insert(table.TABLE_NAME, null, values).toInt()
                // Removes only the user rows of this company before its single current user is
                // inserted again, so repeated sign-ins do not pile up duplicate users.
                SQL_Delete().execute(
                    db, User.table as Table,
                    "${User.table.sk_company} = $sk_id"
                )
                val userValues = ContentValues().also {
                    it.put("${User.table.name}", username)
                    it.put("${User.table.sk_type}", utype)
                    it.put("${User.table.sk_id}", sk_user)
                    it.put("${User.table.sk_company}", sk_id)
                    it.put("${User.table.enable}", 1)
                    // The warehouse comes from the in-memory mainWarehouse, not from the response,
                    // so on a fresh object it is the default Warehouse's sk_id unless
                    // getMainDivision ran earlier.
                    it.put("${User.table.sk_warehouse}", mainWarehouse.sk_id)
                }
                db.insert(User.table.TABLE_NAME, null, userValues)
                return ContextResult.SUCCESS_SIGN_IN
            }

            // Each mapped error returns without touching tokens or local tables.
            404 -> return ContextResult.ERROR_404
            410 -> return ContextResult.RESOURCE_BLOCKED
            401 -> return ContextResult.ERROR_WRONG_AUTH
            402 -> return ContextResult.ERROR_PAYMENT_REQUIRED

            else -> throw UnknownResponseCodeException(
                answer.responseCode,
                this::class.simpleName ?: ""
            )
        }
    }

    /**
     * Signs in with an external token and otherwise follows signInWithAccessToken's steps;
     * createCompany also calls it to load a newly created account.
     */
    fun getCompany(db: SQLiteDatabase, token: String): ContextResult {
        val connection = NonAuthorizedHTTPSConnection()
        // The token is placed into the segment text as is, with no URL encoding done here.
        val answer =
            connection.appendQuery(userAccounts).appendQuery("google?token=$token").get()
        when (answer.responseCode) {
            200 -> {
                val data = answer.data
                val gson = GsonBuilder()
                    .serializeNulls()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:sszzz")
                    .create()
                val res = gson.fromJson(data, SignIntoAccount::class.java)
                val app = CustomApplication.getInstance()
                app.tokenRepository.save(
                    AuthToken(
                        res.accessToken,
                        res.accessTokenExpiryDate,
                        res.refreshToken,
                        res.refreshTokenExpiryDate
                    )
                )
                // Same wipe and reinsert as in signInWithAccessToken, so the last successful
                // sign-in method alone decides the stored row.
                db.delete(table.TABLE_NAME, null, null)
                utype = res.typeUserId
                sk_user = res.userId
                sk_id = res.companyId
                accountantId = res.accountantUid
                name = res.name ?: ""
                fullname = res.fullName ?: ""
                code = res.registrationCode ?: ""
                address = res.companyAddress ?: ""
                main_email = res.companyEmail ?: ""
                main_telephone = res.phone ?: ""
                companyKey = res.sharedKey
                // As in the other sign-in paths, a missing userName throws after the company table
                // has been cleared.
                username = res.userName!!
                userEmail = res.userEmail
                currency = Currency.load(db, res.currencyId)
                val values = ContentValues().also {
                    it.put("${table.name}", name)
                    it.put("${table.fullname}", fullname)
                    it.put("${table.email}", email)
                    it.put("${table.username}", username)
                    it.put("${table.code}", code)
                    it.put("${table.keys}", keys)
                    it.put("${table.adress}", address)
                    it.put("${table.main_email}", main_email)
                    it.put("${table.main_telephone}", main_telephone)
                    it.put("${table.sk_user}", sk_user)
                    it.put("${table.sk_company}", sk_id)
                    it.put("${table.sk_buhid}", accountantId)
                    it.put("${table.company_key}", companyKey)
                    it.put("${table.sk_currency}", currency.sk_id)
                }
                id = db.insert(table.TABLE_NAME, null, values).toInt()
                SQL_Delete().execute(
                    db, User.table as Table,
                    "${User.table.sk_company} = $sk_id"
                )
                val userValues = ContentValues().also {
                    it.put("${User.table.name}", username)
                    it.put("${User.table.sk_type}", utype)
                    it.put("${User.table.sk_id}", sk_user)
                    it.put("${User.table.sk_company}", sk_id)
                    it.put("${User.table.enable}", 1)
                    it.put("${User.table.sk_warehouse}", mainWarehouse.sk_id)
                }
                db.insert(User.table.TABLE_NAME, null, userValues)
                return ContextResult.SUCCESS_SIGN_IN
            }

            404 -> return ContextResult.ERROR_404
            410 -> return ContextResult.RESOURCE_BLOCKED
            401 -> return ContextResult.ERROR_WRONG_AUTH
            402 -> return ContextResult.ERROR_PAYMENT_REQUIRED
            else -> throw UnknownResponseCodeException(
                answer.responseCode,
                this::class.simpleName ?: ""
            )
        }
    }

    /**
     * Looks up an account by login, using the login text directly as the path segment after
     * userAccounts, and then stores it the same way as the other sign-in methods.
     */
    fun getCompanyWithLogin(db: SQLiteDatabase, login: String): ContextResult {
        val connection = NonAuthorizedHTTPSConnection()
        // A login holding a slash or query characters changes the request path, since no encoding
        // is done here.
        val answer =
            connection.appendQuery(userAccounts).appendQuery(login).get()
        when (answer.responseCode) {
            200 -> {
                val data = answer.data
                val gson = GsonBuilder()
                    .serializeNulls()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:sszzz")
                    .create()
                val res = gson.fromJson(data, SignIntoAccount::class.java)
                val app = CustomApplication.getInstance()
                app.tokenRepository.save(
                    AuthToken(
                        res.accessToken,
                        res.accessTokenExpiryDate,
                        res.refreshToken,
                        res.refreshTokenExpiryDate
                    )
                )
                db.delete(table.TABLE_NAME, null, null)
                utype = res.typeUserId
                sk_user = res.userId
                sk_id = res.companyId
                accountantId = res.accountantUid
                name = res.name ?: ""
                fullname = res.fullName ?: ""
                code = res.registrationCode ?: ""
                address = res.companyAddress ?: ""
                main_email = res.companyEmail ?: ""
                main_telephone = res.phone ?: ""
                companyKey = res.sharedKey
                username = res.userName!!
                userEmail = res.userEmail
                currency = Currency.load(db, res.currencyId)
                val values = ContentValues().also {
                    it.put("${table.name}", name)
                    it.put("${table.fullname}", fullname)
                    it.put("${table.email}", email)
                    it.put("${table.username}", username)
                    it.put("${table.code}", code)
                    it.put("${table.keys}", keys)
                    it.put("${table.adress}", address)
                    it.put("${table.main_email}", main_email)
                    it.put("${table.main_telephone}", main_telephone)
                    it.put("${table.sk_user}", sk_user)
                    it.put("${table.sk_company}", sk_id)
                    it.put("${table.sk_buhid}", accountantId)
                    it.put("${table.company_key}", companyKey)
                    it.put("${table.sk_currency}", currency.sk_id)
                }
                id = db.insert(table.TABLE_NAME, null, values).toInt()
                SQL_Delete().execute(
                    db, User.table as Table,
                    "${User.table.sk_company} = $sk_id"
                )
                val userValues = ContentValues().also {
                    it.put("${User.table.name}", username)
                    it.put("${User.table.sk_type}", utype)
                    it.put("${User.table.sk_id}", sk_user)
                    it.put("${User.table.sk_company}", sk_id)
                    it.put("${User.table.enable}", 1)
                    it.put("${User.table.sk_warehouse}", mainWarehouse.sk_id)
                }
                db.insert(User.table.TABLE_NAME, null, userValues)
                return ContextResult.SUCCESS_SIGN_IN
            }

            404 -> return ContextResult.ERROR_404
            410 -> return ContextResult.RESOURCE_BLOCKED
            401 -> return ContextResult.ERROR_WRONG_AUTH
            402 -> return ContextResult.ERROR_PAYMENT_REQUIRED
            else -> throw UnknownResponseCodeException(
                answer.responseCode,
                this::class.simpleName ?: ""
            )
        }
    }

    /**
     * Pushes the current name, full name, code, address, email and phone to the server and, only
     * on 204, writes the same values into the local row for this company.
     */
    fun editCompany(db: SQLiteDatabase): ContextResult {
        val connection = HTTPSConnection()
        // The request is sent to companies followed by sk_id, so sk_id must already hold the
        // server id from a sign-in.
        val answer = connection.appendQuery(endpointCompany)
            .appendQuery(sk_id)
            .put(Json.encodeToString(UpdateCompany(sk_user, name, fullname, code, address, main_email, main_telephone)))
        // StringBuilder.append returns the same builder, so the reassignments below only continue
        // one statement.
        var builder = StringBuilder()
        when (answer.responseCode) {
            // Any code other than 204, including 200 or an error code, throws, and then the local
            // row is left unchanged.
            204 -> {
                builder = builder.append("UPDATE ").append(table.TABLE_NAME).append(" SET ")
                    .append(table.name).append(" = ?, ")
                    .append(table.code).append(" = ?, ")
                    .append(table.fullname).append(" = ?, ")
                    .append(table.adress).append(" = ?, ")
                    .append(table.main_telephone).append(" = ?, ")
                // The six placeholders must stay in the same order as the argument array below;
                // for sk_id 7 the statement ends with WHERE followed by the sk_company column and
                // = 7.
                builder = builder.append(table.main_email).append(" = ?")
                    .append(" WHERE ").append(table.sk_company)
                    .append(" = ").append(sk_id).append(';')
                // Text values are bound as arguments, while sk_id is concatenated into the
                // statement as a number.
                db.execSQL(
                    builder.toString(),
                    arrayOf<Any>(name, code, fullname, address, main_telephone, main_email)
                )
                // An update that matches no row still returns success, since execSQL reports no
                // row count.
                return ContextResult.SUCCESS_SAVE
            }

            else -> throw UnknownResponseCodeException(
                answer.responseCode,
                this::class.simpleName ?: ""
            )
        }
    }

    /**
     * Rewrites every company column from this object's fields and sets sk_currency to the given
     * currency. On success the field currency is set to the given currency as well.
     */
    fun updateCompanyCurrency(db: SQLiteDatabase, currency: Currency): ContextResult {
        // The server is changed first; if the local write below throws, the server already holds
        // the new currency while the field keeps the old one.
        val connection = HTTPSConnection()
        val answer = connection.appendQuery(endpointCompany)
            .appendQuery(sk_id)
            .appendQuery("currency")
            .put(Json.encodeToString(UpdateCompanyCurrency(sk_user, currency.sk_id)))
        // Only 204 counts as success; every other code throws before the local row or the field
        // changes.
        when (answer.responseCode) {
            204 -> {
                var builder = StringBuilder()
                builder = builder.append("UPDATE ").append(table.TABLE_NAME).append(" SET ")
                    .append(table.name).append(" = ?, ")
                    .append(table.code).append(" = ?, ")
                    .append(table.fullname).append(" = ?, ")
                    .append(table.adress).append(" = ?, ")
                    .append(table.main_telephone).append(" = ?, ")
                // The currency id is concatenated after the bound columns, so it adds no
                // placeholder and the array still has six values.
                builder = builder.append(table.main_email).append(" = ?")
                    .append(", ").append(table.sk_currency).append(" = ")
                    .append(currency.sk_id).append(" WHERE ").append(table.sk_company).append(" = ")
                    .append(sk_id).append(';')
                db.execSQL(
                    builder.toString(),
                    arrayOf<Any>(name, code, fullname, address, main_telephone, main_email)
                )
                // The field is replaced only after the local row is written, so the in-memory
                // currency and the row agree on success.
                this.currency = currency
                return ContextResult.SUCCESS_SAVE
            }

            else -> throw UnknownResponseCodeException(
                answer.responseCode,
                this::class.simpleName ?: ""
            )
        }
    }

    /**
     * Creates an account on the server from fullname, code, the named currency and the language,
     * then signs in with the same token to load it; fullname and code must be set on this object
     * before the call.
     */
    fun createCompany(
        db: SQLiteDatabase,
        token: String,
        currencyName: String,
        lang: String
    ): ContextResult {
        // The currency is resolved locally by name before any request, so an unknown name costs no
        // network call.
        val curr: Currency = Currency.loadByName(db, currencyName)
        // The field currency is replaced as soon as the lookup is valid, even if the request below
        // later fails.
        if (curr.isNotValid()) return ContextResult.ERROR_UNKNOWN_CURRENCY
        else currency = curr
        val connection = NonAuthorizedHTTPSConnection()
        // Posted through NonAuthorizedHTTPSConnection, which is the same connection class
        // getCompany uses.
        val answer = connection.appendQuery(userAccounts).appendQuery("google")
            .appendQuery("token")
            .post(
                Json.encodeToString(
                    CreateCompany(
                        fullname, token, code, currency.sk_id, lang
                    )
                )
            )
        // Only 200 leads on; any other code throws even though the field currency was already
        // changed.
        when (answer.responseCode) {
            200 -> {
                // The result of this second request decides the returned value, so a created
                // account can still yield ERROR_404 or another sign-in error.
                return getCompany(db, token)
            }

            else -> throw UnknownResponseCodeException(
                answer.responseCode,
                this::class.simpleName ?: ""
            )
        }
    }

    /**
     * Asks the server to remove this user from the company; no local table is changed here.
     */
    fun deleteCompany(): ContextResult{
        val connection = HTTPSConnection()
        // The path carries both ids, companies then sk_id then user then sk_user, so both must
        // come from a sign-in.
        val answer = connection.appendQuery(endpointCompany)
            .appendQuery(sk_id).appendQuery("user").appendQuery(sk_user).delete()
        when(answer.responseCode){
            // 204 reports SUCCESS_SAVE; 403 and 404 return results and every other code throws.
            204 -> return ContextResult.SUCCESS_SAVE
            403 -> return ContextResult.ERROR_403
            404 -> return ContextResult.ERROR_404
            else -> throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName?:"")
        }
    }

    /**
     * Reply of the subscription endpoint; it is decoded with Gson, so the property names must
     * match the JSON keys.
     */
    @Serializable
    data class GetSubscriptionData(
        val subscriptionType: APISubscriptionType,
        val expirationDate: String
    )

    /**
     * Reads the company's subscription from the server and stores its type on the application
     * object.
     */
    fun getSubscriptionData(application: CustomApplication): ContextResult{
        val connection = HTTPSConnection()
        /**
         * Unlike the other calls, 404 is not mapped here and so throws.
         */
        val answer = connection.appendQuery(endpointCompany).appendQuery(sk_id).appendQuery("subscription").get()
        when(answer.responseCode){
            200 -> {
                val gson = GsonBuilder()
                    .serializeNulls()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:sszzz")
                    .create()
                // Only subscriptionType is copied to the application; expirationDate is decoded
                // with it and then dropped.
                application.subscriptionType = gson.fromJson(answer.data, GetSubscriptionData::class.java).subscriptionType
                return ContextResult.SUCCESS
            }
            // A 403 returns ERROR_403 and leaves application.subscriptionType unchanged.
            403 -> return ContextResult.ERROR_403
            else -> throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName?:"")
        }
    }

    /**
     * Loads mainDivision and mainWarehouse from local tables for this company; it does no network
     * call and changes no table.
     */
    fun getMainDivision(db: SQLiteDatabase){
        val query: String
        // user types 2 and 6 take the division of type 1, all others the division of type 2
        if (utype == 2 || utype == 6)
            query = "SELECT ${Division.table.sk_id} FROM ${Division.table.TABLE_NAME} " +
                "WHERE ${Division.table.sk_company} = $sk_id AND ${Division.table.type} = 1;"
        else
            query = "SELECT ${Division.table.sk_id} FROM ${Division.table.TABLE_NAME} " +
                "WHERE ${Division.table.sk_company} = $sk_id AND ${Division.table.type} = 2;"
        // For utype 3 and sk_id 12 the query selects divisions whose company is 12 and whose type
        // is 2.
        val cursor = db.rawQuery(query, null)
        // The count check below, not the result of moveToFirst, guards the read; with no match
        // mainDivision keeps its previous value.
        cursor.moveToFirst()
        if (cursor.count != 0){
            // Only the first matching row is used; with several matches and no ORDER BY, SQLite
            // decides which row comes first.
            mainDivision.load(db, cursor.getInt(0))
        }
        cursor.close()
        // Any warehouse of the company is taken, with no filter on type and no ORDER BY, so the
        // first row SQLite returns becomes mainWarehouse.
        val query2 = "SELECT ${Warehouse.table.sk_id} FROM ${Warehouse.table.TABLE_NAME} " +
            "WHERE ${Warehouse.table.sk_company} = $sk_id;"
        val curs = db.rawQuery(query2, null)
        curs.moveToFirst()
        if (curs.count != 0){
            // With no warehouse row mainWarehouse keeps its previous value, which later sign-ins
            // copy into the user row.
            mainWarehouse.load(db, curs.getInt(0))
        }
        curs.close()
        // This log line runs even when no warehouse was found.
        Log.d("JSON", "main warehouse setted")
    }

    /**
     * Account payload shared by the three sign-in methods and read with Gson, so each property
     * name must match a JSON key; the nullable fields are the ones the sign-in code replaces with
     * empty strings or keeps as null.
     */
    data class SignIntoAccount(
        val companyId: Int,
        val userId: Int,
        val accountantUid: String,
        val name: String?,
        val userName: String?,
        val registrationCode: String?,
        val sharedKey: String?,
        val typeUserId: Int,
        val fullName: String?,
        val companyAddress: String?,
        val companyEmail: String?,
        val phone: String?,
        val currencyId: Int,
        val primaryDate: String?,
        val warehouseId: Int,
        val userEmail: String?,
        val accessToken: String,
        val accessTokenExpiryDate: Date,
        val refreshToken: String,
        val refreshTokenExpiryDate: Date,
    )
}
