// Replacement for the company's backend (not available here): the HTTPS server, its routing, auth and replies.
package backend.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * The backend the app talks to, on 127.0.0.1 at a free port, HTTPS with the certificate in
 * stubs/backend/server.p12 (trusted by stubs/backend/truststore.p12; both PKCS12, password `changeit`).
 * [start] starts it once per process and returns the base URL for `CustomApplication.baseURL`.
 * [store] holds the state, for tests to look into (e.g. `store.resetCodeFor(email)`).
 */
object BackendServer {
    val store = Store()

    private var server: HttpsServer? = null
    private var baseUrl: String? = null
    private val router = Router().also { r ->
        accountRoutes(r)
        directoryRoutes(r)
        documentRoutes(r)
        syncRoutes(r)
        reportRoutes(r)
    }

    /** Starts the server if it is not running yet; returns `https://127.0.0.1:<port>` (no trailing slash). */
    @Synchronized
    fun start(): String {
        baseUrl?.let { return it }
        val password = "changeit".toCharArray()
        val keys = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("backend.keystore") ?: "stubs/backend/server.p12").use { keys.load(it, password) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(keys, password)
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(kmf.keyManagers, null, null)
        val s = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.httpsConfigurator = HttpsConfigurator(ssl)
        s.executor = Executors.newFixedThreadPool(8) { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
        s.createContext("/") { exchange -> router.handle(exchange, store) }
        s.start()
        server = s
        return "https://127.0.0.1:${s.address.port}".also { baseUrl = it }
    }
}

/** An answer that ends the request: a status code and a small JSON body {"message": ...}. */
class HttpError(val code: Int, message: String) : Exception(message)

class Reply(val code: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json")

/** Reads request bodies: the app's own wire shapes, tolerant of extra keys and of nulls left out. */
@OptIn(ExperimentalSerializationApi::class)
internal val json = Json { ignoreUnknownKeys = true; explicitNulls = false }

internal fun noContent() = Reply(204)
internal fun idReply(id: Int, code: Int = 200) = Reply(code, id.toString().toByteArray(), "text/plain")
internal fun <T> jsonReply(serializer: KSerializer<T>, value: T, code: Int = 200) =
    Reply(code, Json.encodeToString(serializer, value).toByteArray())
internal fun messageReply(code: Int, message: String) =
    Reply(code, JsonObject(mapOf("message" to JsonPrimitive(message))).toString().toByteArray())

internal fun fail(code: Int, message: String): Nothing = throw HttpError(code, message)

/** One request: path parameters, query, body and the signed-in user (Bearer routes only). */
class Ctx(val store: Store, val params: Map<String, String>, val query: Map<String, String>, val body: ByteArray) {
    private var signedIn: UserRec? = null
    val me: UserRec get() = signedIn ?: fail(401, "authentication required")
    internal fun signIn(user: UserRec) { signedIn = user }

    fun int(name: String): Int = params[name]?.toIntOrNull() ?: fail(404, "no such $name: ${params[name]}")
    fun text(): String = String(body, Charsets.UTF_8)

    fun <T> body(serializer: KSerializer<T>): T =
        try { json.decodeFromString(serializer, text()) } catch (e: Exception) { fail(400, "bad request body: ${e.message?.lineSequence()?.first()}") }

    /** The signed-in user's company, which must be [companyId] when given. */
    fun company(companyId: Int? = null): CompanyRec {
        val c = me.companyId?.let { store.companies[it] } ?: fail(403, "the user has no company")
        if (companyId != null && companyId != c.id) fail(403, "not a member of company $companyId")
        return c
    }

    /** The row named by the path's {id}, of the signed-in user's company. */
    fun <T> row(table: Table<T>): Row<T> {
        val r = table.rows[int("id")] ?: fail(404, "no such ${table.name}")
        if (r.companyId != me.companyId) fail(404, "no such ${table.name}")
        return r
    }

    /** A reference in a body: 0 or null means none, anything else must be a row of the same company. */
    fun ref(table: Table<*>, id: Int?) {
        if (id == null || id == 0) return
        if (table.rows[id]?.companyId != me.companyId) fail(400, "unknown ${table.name} $id")
    }

    fun director(company: CompanyRec) {
        if (me.companyId != company.id || me.typeId == UserRec.MANAGER) fail(403, "only a director may do this")
    }
}

class Route(val method: String, val pattern: List<String>, val auth: Boolean, val handler: Ctx.() -> Reply) {
    val literals = pattern.count { !it.startsWith("{") }
    fun match(segments: List<String>): Map<String, String>? {
        if (segments.size != pattern.size) return null
        val params = HashMap<String, String>()
        for ((p, s) in pattern.zip(segments)) {
            if (p.startsWith("{")) params[p.trim('{', '}')] = s else if (p != s) return null
        }
        return params
    }
}

class Router {
    private val routes = ArrayList<Route>()

    fun add(method: String, path: String, auth: Boolean = true, handler: Ctx.() -> Reply) {
        routes += Route(method, path.split('/').filter { it.isNotEmpty() }, auth, handler)
    }
    fun get(path: String, auth: Boolean = true, h: Ctx.() -> Reply) = add("GET", path, auth, h)
    fun post(path: String, auth: Boolean = true, h: Ctx.() -> Reply) = add("POST", path, auth, h)
    fun put(path: String, auth: Boolean = true, h: Ctx.() -> Reply) = add("PUT", path, auth, h)
    fun delete(path: String, auth: Boolean = true, h: Ctx.() -> Reply) = add("DELETE", path, auth, h)

    fun handle(exchange: HttpExchange, store: Store) {
        val reply = try {
            val uri = exchange.requestURI
            val segments = (uri.rawPath ?: "").split('/').filter { it.isNotEmpty() }.map(::decode)
            val candidates = routes.mapNotNull { r -> r.match(segments)?.let { r to it } }
            if (candidates.isEmpty()) fail(404, "no such endpoint: ${uri.rawPath}")
            val (route, params) = candidates.filter { it.first.method == exchange.requestMethod }
                .maxByOrNull { it.first.literals } ?: fail(405, "method not allowed")
            val query = (uri.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
                .associate { it.substringBefore('=') to decode(it.substringAfter('=', "")) }
            val ctx = Ctx(store, params, query, exchange.requestBody.readBytes())
            synchronized(store) {
                if (route.auth) ctx.signIn(store.authenticate(exchange.requestHeaders.getFirst("Authorization")))
                route.handler(ctx)
            }
        } catch (e: HttpError) {
            messageReply(e.code, e.message ?: "")
        } catch (e: Exception) {
            messageReply(500, "server error: $e")
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        if (reply.code == 204 || (reply.body.isEmpty() && reply.code in 200..299)) {
            exchange.sendResponseHeaders(reply.code, -1)
        } else {
            exchange.sendResponseHeaders(reply.code, reply.body.size.toLong())
            exchange.responseBody.use { it.write(reply.body) }
        }
        exchange.close()
    }

    /** Percent-decoding only: the app encodes nothing, so a '+' stays a '+'. */
    private fun decode(s: String): String =
        try { URLDecoder.decode(s.replace("+", "%2B"), Charsets.UTF_8) } catch (e: Exception) { s }
}
