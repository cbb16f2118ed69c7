// Replacement for the app's own server, which can't be had here. It answers the app's API paths in the envelope
// the app reads ({code, msg, time, data}: code 1 is success, always HTTP 200), from state kept in memory and seeded
// from stubs/server/seed.json. Tests start it in-process on a free loopback port; main() runs it by itself.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** A business failure: answered as {code, msg} with HTTP 200. */
class Fail(msg: String, val code: Int = 0) : Exception(msg)

/** Code of the answer to a call that needs a signed-in user and has no valid token. */
const val NOT_SIGNED_IN = 401

/** A message the SMS gateway stand-in delivered: what a person reads off the phone. */
data class Sms(val mobile: String, val event: String, val code: String)

class Call(val ex: HttpExchange, private val backend: Backend) {
    val path: String = ex.requestURI.path.removePrefix("/").removePrefix("index.php/").trimEnd('\n').lowercase()
    private val raw = ex.requestBody.readBytes()
    private val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
    val params: Map<String, String> = parse(ex.requestURI.rawQuery) +
        (if (type.startsWith("application/x-www-form-urlencoded")) parse(String(raw)) else emptyMap())
    val json: JsonElement? get() = if (type.startsWith("application/json")) JsonParser.parseString(String(raw)) else null

    /** The multipart part named `file`: its file name and bytes. */
    val file: Pair<String, ByteArray>? get() {
        val boundary = ("--" + type.substringAfter("boundary=", "")).toByteArray(Charsets.ISO_8859_1)
        val text = String(raw, Charsets.ISO_8859_1)
        val part = text.split(String(boundary, Charsets.ISO_8859_1)).firstOrNull { it.contains("name=\"file\"") } ?: return null
        val name = Regex("filename=\"([^\"]*)\"").find(part)?.groupValues?.get(1) ?: "file"
        return name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }

    fun str(key: String): String = params[key] ?: ""
    fun int(key: String): Int = params[key]?.toIntOrNull() ?: 0

    /** The signed-in user, from the `token` header the app sends (or a `token` parameter). */
    val user: JsonObject
        get() = backend.userByToken(ex.requestHeaders.getFirst("token") ?: params["token"])
            ?: throw Fail("请先登录", NOT_SIGNED_IN)

    private fun parse(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val kv = it.split('=', limit = 2)
        URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
    }
}

class Binary(val contentType: String, val bytes: ByteArray)

/** A success answer whose `msg` the app shows, with the code that the calling path counts as success. */
class Msg(val msg: String, val data: Any? = null, val code: Int = 1)

class Backend(seed: File = File("stubs/server/seed.json")) {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    /** All state: the seed file's tables, changed by the calls. */
    val db: JsonObject = JsonParser.parseString(seed.readText()).asJsonObject
    private val routes = HashMap<String, Call.() -> Any?>()
    /** SMS gateway stand-in: every code sent, newest last. */
    val outbox: MutableList<Sms> = java.util.Collections.synchronizedList(mutableListOf())
    /** Captcha answers by uuid, and the answer of the image shown last (what a person reads off it). */
    val captchas = java.util.concurrent.ConcurrentHashMap<String, String>()
    @Volatile var lastCaptcha = ""
    /** Uploaded files by path, served back at that path. */
    val uploads = java.util.concurrent.ConcurrentHashMap<String, ByteArray>()
    private var server: HttpServer? = null

    init {
        auth()
        articles()
        common()
        account()
        tasks()
        merchant()
        browse()
        buy()
        wallet()
    }

    fun route(path: String, handler: Call.() -> Any?) {
        routes[path.lowercase()] = handler
    }

    fun table(name: String): JsonArray = db.getAsJsonArray(name) ?: JsonArray().also { db.add(name, it) }

    fun userByToken(token: String?): JsonObject? =
        if (token.isNullOrEmpty()) null else table("users").map { it.asJsonObject }.firstOrNull {
            it.obj("userinfo").str("token") == token && it.int("closed") == 0
        }

    fun start(port: Int = 0): Backend {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { ex -> synchronized(this) { answer(ex) } }
        s.start()
        server = s
        return this
    }

    fun stop() = server?.stop(0)

    /** The base URL the app is pointed at. */
    val host: String get() = "http://127.0.0.1:${server!!.address.port}/index.php/"

    private fun answer(ex: HttpExchange) {
        val call = Call(ex, this)
        val handler = routes[call.path] ?: uploads[call.path]?.let { bytes -> { Binary("image/jpeg", bytes) } }
        val out: Any? = try {
            if (handler == null) envelope(404, "接口不存在: ${call.path}", null) else handler(call).let { if (it is Msg) envelope(it.code, it.msg, it.data) else envelope(1, "ok", it) }
        } catch (e: Fail) {
            envelope(e.code, e.message ?: "", null)
        }
        val (type, bytes) = if (out is Binary) out.contentType to out.bytes
            else "application/json; charset=utf-8" to gson.toJson(out).toByteArray()
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun envelope(code: Int, msg: String, data: Any?): Any =
        if (data is Binary) data else mapOf("code" to code, "msg" to msg, "time" to System.currentTimeMillis() / 1000, "data" to data)
}

fun JsonObject.obj(key: String): JsonObject = getAsJsonObject(key)
fun JsonObject.str(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""
fun JsonObject.int(key: String): Int = get(key)?.takeIf { !it.isJsonNull }?.asInt ?: 0
fun JsonObject.float(key: String): Float = get(key)?.takeIf { !it.isJsonNull }?.asFloat ?: 0f
fun JsonObject.set(key: String, value: Any?): JsonObject = apply {
    when (value) {
        is JsonElement -> add(key, value)
        is Number -> addProperty(key, value)
        is Boolean -> addProperty(key, value)
        null -> add(key, com.google.gson.JsonNull.INSTANCE)
        else -> addProperty(key, value.toString())
    }
}

fun now(): Long = System.currentTimeMillis() / 1000

fun main(args: Array<String>) {
    val backend = Backend().start(args.firstOrNull()?.toInt() ?: 8080)
    println("Backend replacement on ${backend.host}")
}
