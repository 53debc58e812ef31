// Stand-in for the app's own backend server (the API of unnamed/ApiService.kt, which the app
// reaches at R.string.base_url), which can't be had: a small HTTP server on loopback that keeps its
// state in memory (BackendState), seeded from stubs/backend/seed.json. This file is the HTTP side:
// start/stop, requests, JSON, multipart, errors in the app's Error shape.
package backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Start in-process with `BackendServer().start(port)` (port 0 picks a free one), end with stop(). */
class BackendServer(private val seedFile: String = System.getProperty("backend.seed", "stubs/backend/seed.json")) {
    private var http: HttpServer? = null
    private var executor: ExecutorService? = null
    var port = 0
        private set
    val baseUrl get() = "http://127.0.0.1:$port/"
    lateinit var state: BackendState
        private set
    /** The served configuration; "maintenance_message" (answers 503) and "min_app_version" (526) can be changed live. */
    val config get() = state.config

    fun start(port: Int = Integer.getInteger("backend.port", DEFAULT_PORT)): BackendServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        this.port = server.address.port
        state = BackendState(baseUrl, File(seedFile).readText())
        executor = Executors.newCachedThreadPool { Thread(it, "backend").apply { isDaemon = true } }
        server.executor = executor
        server.createContext("/") { handle(it) }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
        executor?.shutdownNow()
        http = null
    }

    private fun handle(ex: HttpExchange) {
        var status = 200
        val out: Any? = try {
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
            }
            val req = Request(ex.requestMethod, ex.requestURI.rawPath.trim('/'), query, ex,
                ex.requestBody.readBytes())
            state.dispatch(req)
        } catch (e: ApiError) {
            status = e.status
            mapOf("error_code" to e.status, "message" to e.message) + e.extra
        } catch (e: Exception) {
            status = 500
            mapOf("error_code" to 500, "message" to e.toString())
        }
        val (type, bytes) = when (out) {
            is Raw -> {
                out.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
                out.type to out.bytes
            }
            null -> "" to ByteArray(0)
            else -> "application/json; charset=utf-8" to Json.write(out).toByteArray()
        }
        if (out == null && status == 200) status = 204
        if (type.isNotEmpty()) ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    companion object {
        const val DEFAULT_PORT = 18080

        /** `main [port]`: serves until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer().start(args.firstOrNull()?.toInt() ?: Integer.getInteger("backend.port", DEFAULT_PORT))
            println("Backend stand-in listening on ${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}

/** An error the app reads as its Error model: error_code (= the HTTP status) and message. */
class ApiError(val status: Int, message: String, val extra: Map<String, Any?> = emptyMap()) : RuntimeException(message)

/** Bytes that are not JSON (images, media, pages). */
class Raw(val type: String, val bytes: ByteArray, val headers: Map<String, String> = emptyMap())

class Part(val name: String?, val fileName: String?, val type: String?, val bytes: ByteArray)

class Request(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    private val ex: HttpExchange,
    private val body: ByteArray,
) {
    var params: List<String> = emptyList()
    val remote: String get() = ex.remoteAddress.address.hostAddress

    @Suppress("UNCHECKED_CAST")
    val json: Map<String, Any?> by lazy {
        val text = String(body, Charsets.UTF_8)
        if (text.isBlank()) emptyMap()
        else Json.parse(text) as? Map<String, Any?> ?: throw ApiError(400, "A JSON object is expected")
    }

    fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    fun id(i: Int = 0) = params[i].toLong()
    fun q(name: String) = query[name]?.takeIf { it.isNotEmpty() }
    fun qInt(name: String) = q(name)?.toIntOrNull()
    fun str(key: String) = json[key]?.toString()
    fun int(key: String) = when (val v = json[key]) {
        is Number -> v.toInt()
        else -> v?.toString()?.trim()?.toIntOrNull()
    }
    fun bool(key: String) = json[key] as? Boolean
    fun need(key: String) = str(key)?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "$key is required")

    /** The parts of a multipart/form-data body (bytes kept as they came, through ISO-8859-1). */
    fun parts(): List<Part> {
        val boundary = header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) throw ApiError(400, "A multipart body is expected")
        return String(body, Charsets.ISO_8859_1).split("--$boundary").drop(1).mapNotNull { chunk ->
            val sep = chunk.indexOf("\r\n\r\n")
            if (sep < 0) return@mapNotNull null
            val head = chunk.substring(0, sep)
            fun find(re: String) = Regex(re, RegexOption.IGNORE_CASE).find(head)?.groupValues?.get(1)
            Part(find("[; ]name=\"([^\"]*)\""), find("filename=\"([^\"]*)\""), find("content-type:\\s*(\\S+)"),
                chunk.substring(sep + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
    }
}

/** JSON through Moshi as plain maps and lists; whole numbers come back as Int or Long. */
object Json {
    private val adapter = Moshi.Builder().build().adapter(Any::class.java)

    fun parse(text: String): Any? = try {
        norm(adapter.fromJson(text))
    } catch (e: Exception) {
        throw ApiError(400, "Malformed JSON: ${e.message}")
    }

    fun write(value: Any?): String = adapter.toJson(value)

    private fun norm(v: Any?): Any? = when (v) {
        is Double -> if (v == Math.floor(v) && Math.abs(v) < 1e15) {
            if (v >= Int.MIN_VALUE && v <= Int.MAX_VALUE) v.toInt() else v.toLong()
        } else v
        is Map<*, *> -> v.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key.toString() to norm(it.value) }
        is List<*> -> v.mapTo(ArrayList()) { norm(it) }
        else -> v
    }
}
