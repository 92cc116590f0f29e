package com.jalnerel.smac_mini.context.other

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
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

class Sync{

    companion object {
        /**
         * Response body of the GS sync call. Because the documents are an Array, which compares by
         * identity, equals and hashCode are written out by hand to compare contents. The other
         * Get*Answer classes follow the same pattern for their own document type.
         */
        @Serializable class GetGSAnswer(
            val result: String?,
            val documents: Array<GSDocument>
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as GetGSAnswer

                if (result != other.result) return false
                // contentEquals compares element by element. With plain ==, two answers holding
                // equal documents in separate arrays would not be equal.
                return documents.contentEquals(other.documents)
            }

            override fun hashCode(): Int {
                // result may be null. Kotlin's Any?.hashCode() gives 0 for null, so this never
                // throws.
                var result1 = result.hashCode()
                // Uses contentHashCode to stay consistent with contentEquals in equals.
                result1 = 31 * result1 + documents.contentHashCode()
                return result1
            }
        }
        @Serializable class GetPDAnswer(
            val result: String?,
            val documents: Array<PDDocument>
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as GetPDAnswer

                if (result != other.result) return false
                return documents.contentEquals(other.documents)
            }

            override fun hashCode(): Int {
                var result1 = result.hashCode()
                result1 = 31 * result1 + documents.contentHashCode()
                return result1
            }
        }
        @Serializable class GetIDAnswer(
            val result: String?,
            val documents: Array<IDDocument>,
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as GetIDAnswer

                if (result != other.result) return false
                if (!documents.contentEquals(other.documents)) return false

                return true
            }

            override fun hashCode(): Int {
                var result1 = result.hashCode()
                result1 = 31 * result1 + documents.contentHashCode()
                return result1
            }
        }
        @Serializable class GetCDAnswer(
            val result: String?,
            val documents: Array<CDDocument>,
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as GetCDAnswer

                if (result != other.result) return false
                if (!documents.contentEquals(other.documents)) return false

                return true
            }

            override fun hashCode(): Int {
                var result1 = result.hashCode()
                result1 = 31 * result1 + documents.contentHashCode()
                return result1
            }
        }
        @Serializable class GetBDAnswer(
            val result: String?,
            val documents: Array<BDDocument>
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as GetBDAnswer

                if (result != other.result) return false
                if (!documents.contentEquals(other.documents)) return false

                return true
            }

            override fun hashCode(): Int {
                var result1 = result.hashCode()
                result1 = 31 * result1 + documents.contentHashCode()
                return result1
            }
        }
        @Serializable class GetTDAnswer(
            val result: String?,
            val documents: Array<TDDocument>,
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as GetTDAnswer

                if (result != other.result) return false
                if (!documents.contentEquals(other.documents)) return false

                return true
            }

            override fun hashCode(): Int {
                var result1 = result.hashCode()
                result1 = 31 * result1 + documents.contentHashCode()
                return result1
            }
        }
        @Serializable class GetSDAnswer(
            val result: String?,
            val documents: Array<SDDocument>
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as GetSDAnswer

                if (result != other.result) return false
                if (!documents.contentEquals(other.documents)) return false

                return true
            }

            override fun hashCode(): Int {
                var result1 = result.hashCode()
                result1 = 31 * result1 + documents.contentHashCode()
                return result1
            }
        }

        fun syncGS(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
            // A fresh connection per call. The path segments are sync, docs/gs, company,
            // sk_company, user, sk_user, in that order. The other sync* methods differ only in the
            // docs/ segment, the answer type and the document handler.
            val connection = HTTPSConnection()
            connection.appendQuery("sync")
                .appendQuery("docs/gs")
                .appendQuery("company").appendQuery(sk_company)
                .appendQuery("user").appendQuery(sk_user)
            with(connection.get()) {
                // Only 200 counts as success. Every other status, including other 2xx codes,
                // throws. The result field of the answer is never read, so success depends on the
                // status code alone.
                when (this.responseCode) {
                    200 -> {
                        // Throws if the body is malformed or does not match GetGSAnswer. In that
                        // case nothing is written to db.
                        val got = Json.decodeFromString<GetGSAnswer>(this.data)
                        // Only sk_company reaches the local write. sk_user is used only to build
                        // the request path.
                        GSDocument.sync(db, sk_company, got.documents)
                        // SUCCESS_SYNC is returned only after the local write finishes. An
                        // exception from the write propagates to the caller instead.
                        return ContextResult.SUCCESS_SYNC
                    }
                    else -> throw UnknownResponseCodeException(
                        this.responseCode,
                        this@Companion::class.simpleName ?: ""
                    )
                }
            }
        }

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
                        // ID documents go through importDocument rather than sync, unlike GS, PD,
                        // BD, TD and SD.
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
                        // CD documents also go through importDocument rather than sync.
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

        private inline fun <reified T> syncGeneric(root: String, sk_company: Int, sk_user: Int, action: (T) -> Unit): ContextResult {
            val connection = HTTPSConnection()
            connection.appendQuery("sync")
                .appendQuery(root)
                .appendQuery("company").appendQuery(sk_company)
                .appendQuery("user").appendQuery(sk_user)
            with(connection.get()) {
                when (this.responseCode) {
                    200 -> {
                        val got = Json.decodeFromString<T>(this.data)
                        // action runs before SUCCESS_SYNC is returned. Its exceptions are not
                        // caught here.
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
