// Stand-in for the app's backend, which cannot be had: a small HTTP server on loopback that answers
// the endpoints the app calls from JSON data files, pages lists and keeps what the app posts.
package standin

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Serves `GET|POST /<endpoint>` from `<data>/<endpoint>.json`, or from `<data>/<endpoint>@<param>=<value>.json`
 * when the request carries that parameter, and `/files/<name>` from `<data>/files`. In a data file,
 * `{{base}}` stands for this server's address, and a top-level `"$page"` object pages a list:
 * `{"list": "data.list", "param": "page", "first": 1, "size": 10, "sizeParam": "pageSize"}`.
 * A top-level `"$posted"` object adds what the app posted to another endpoint to a list:
 * `{"list": "data.list", "from": "<endpoint>", "match": "<param>"}`, the newest first, keeping only
 * posts whose `match` parameter equals this request's; optional `"id"` and `"time"` name the keys under
 * which each post gets an id and the time it was posted (seconds). Every request is kept.
 */
class StandInServer(private val dataDir: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val moshi = Moshi.Builder().build()
    private val jsonAdapter = moshi.adapter<Any>(Object::class.java)
    private val posted = HashMap<String, MutableList<Map<String, String>>>()
    private val overrides = HashMap<String, String>()
    private val postedTime = java.util.IdentityHashMap<Map<String, String>, Long>()

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                respond(exchange, 500, "application/json", "{\"stateCode\":500,\"message\":\"${e.message}\"}".toByteArray())
            }
        }
    }

    fun start(): StandInServer {
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    /** What the app sent to an endpoint, in order. */
    @Synchronized
    fun received(endpoint: String): List<Map<String, String>> = ArrayList(posted[endpoint] ?: emptyList())

    /** Answers an endpoint with the given JSON instead of its data file, until [clear]. */
    @Synchronized
    fun put(endpoint: String, json: String) {
        overrides[endpoint] = json
    }

    @Synchronized
    fun clear() {
        overrides.clear()
        posted.clear()
        postedTime.clear()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trim('/')
        if (path.contains("..")) return respond(exchange, 404, "text/plain", ByteArray(0))
        if (path.startsWith("files/")) {
            val file = File(dataDir, path)
            if (!file.isFile) return respond(exchange, 404, "text/plain", ByteArray(0))
            return respond(exchange, 200, contentType(file.name), file.readBytes())
        }
        val params = LinkedHashMap<String, String>()
        parseForm(exchange.requestURI.rawQuery, params)
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        if (type.startsWith("application/x-www-form-urlencoded")) parseForm(body, params) else if (body.isNotEmpty()) params["body"] = body
        val text = synchronized(this) {
            posted.getOrPut(path) { ArrayList() }.add(params)
            postedTime[params] = System.currentTimeMillis() / 1000
            overrides[path] ?: findData(path, params)?.readText()
        } ?: return respond(exchange, 404, "application/json", "{\"stateCode\":404,\"message\":\"no data for $path\"}".toByteArray())
        val base = baseUrl.trimEnd('/')
        @Suppress("UNCHECKED_CAST")
        val json = jsonAdapter.fromJson(text.replace("{{base}}", base)) as Any
        if (json is MutableMap<*, *>) {
            val map = json as MutableMap<String, Any?>
            (map.remove("\$posted") as? Map<String, Any?>)?.let { addPosted(map, it, params) }
            (map.remove("\$page") as? Map<String, Any?>)?.let { page(map, it, params) }
        }
        respond(exchange, 200, "application/json; charset=utf-8", jsonAdapter.toJson(wholeNumbers(json)).toByteArray())
    }

    // Moshi reads every number as a double: write whole ones back without ".0".
    private fun wholeNumbers(node: Any?): Any? = when (node) {
        is Double -> if (node % 1.0 == 0.0 && Math.abs(node) < 1e15) node.toLong() else node
        is Map<*, *> -> node.mapValues { wholeNumbers(it.value) }
        is List<*> -> node.map { wholeNumbers(it) }
        else -> node
    }

    private fun findData(path: String, params: Map<String, String>): File? {
        for ((key, value) in params) {
            val file = File(dataDir, "$path@$key=$value.json")
            if (file.isFile) return file
        }
        return File(dataDir, "$path.json").takeIf { it.isFile }
    }

    @Suppress("UNCHECKED_CAST")
    private fun listAt(root: MutableMap<String, Any?>, dotted: String): MutableList<Any?>? {
        var node: Any? = root
        for (key in dotted.split('.')) node = (node as? Map<String, Any?>)?.get(key)
        return node as? MutableList<Any?>
    }

    private fun addPosted(root: MutableMap<String, Any?>, spec: Map<String, Any?>, params: Map<String, String>) {
        val list = listAt(root, spec["list"] as String) ?: return
        val match = spec["match"] as String?
        val posts = synchronized(this) { ArrayList(posted[spec["from"] as String] ?: emptyList()) }
        posts.forEachIndexed { index, post ->
            if (match != null && post[match] != params[match]) return@forEachIndexed
            val item = LinkedHashMap<String, Any?>(post)
            (spec["id"] as String?)?.let { item[it] = "${spec["from"]}#$index" }
            (spec["time"] as String?)?.let { item[it] = synchronized(this) { postedTime[post] }.toString() }
            list.add(0, item)
        }
    }

    private fun page(root: MutableMap<String, Any?>, spec: Map<String, Any?>, params: Map<String, String>) {
        val list = listAt(root, spec["list"] as String) ?: return
        val first = (spec["first"] as Number?)?.toInt() ?: 1
        val size = params[spec["sizeParam"] as String? ?: "pageSize"]?.toIntOrNull() ?: (spec["size"] as Number?)?.toInt() ?: 10
        val page = params[spec["param"] as String? ?: "page"]?.toIntOrNull() ?: first
        val from = ((page - first) * size).coerceIn(0, list.size)
        val to = (from + size).coerceAtMost(list.size)
        val slice = ArrayList(list.subList(from, to))
        list.clear()
        list.addAll(slice)
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) return
        for (pair in text.split('&')) {
            val i = pair.indexOf('=')
            if (i <= 0) continue
            into[URLDecoder.decode(pair.substring(0, i), "UTF-8")] = URLDecoder.decode(pair.substring(i + 1), "UTF-8")
        }
    }

    private fun contentType(name: String) = when (name.substringAfterLast('.').lowercase()) {
        "png" -> "image/png"
        "jpg", "jpeg" -> "image/jpeg"
        "json" -> "application/json"
        "html" -> "text/html; charset=utf-8"
        "mp4" -> "video/mp4"
        else -> "application/octet-stream"
    }

    private fun respond(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) } else exchange.close()
    }

    companion object {
        /** Runs the server: `--port <n>` (default 8080), `--data <folder>` (default stubs/server/data). */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.indexOf("--port").takeIf { it >= 0 }?.let { args[it + 1].toInt() } ?: 8080
            val data = args.indexOf("--data").takeIf { it >= 0 }?.let { args[it + 1] } ?: "stubs/server/data"
            val server = StandInServer(File(data), port).start()
            println("stand-in server at ${server.baseUrl} serving $data")
        }
    }
}
