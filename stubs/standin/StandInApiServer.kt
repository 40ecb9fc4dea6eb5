// Stand-in for the stream API's servers (not reachable here): one HTTP server on 127.0.0.1 whose
// answers are computed from stubs/catalogue.json: the GraphQL shows search (by query, or in Trending
// order) and show details, the stream key, the signed persisted episode query (sub encrypted as
// tobeparsed, dub plain), and the pages its sources link to. It records every request it serves.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class StandInApiServer(catalogueFile: File = File("stubs/catalogue.json")) : AutoCloseable {
    /** A request as served: its path with query, and its headers (first value of each). */
    data class Seen(val path: String, val headers: Map<String, String>)

    private val gson = Gson()
    private val catalogueDir = catalogueFile.absoluteFile.parentFile
    private val shows = JsonParser.parseString(catalogueFile.readText()).asJsonObject.getAsJsonArray("shows").map { it.asJsonObject }
    private val key = UUID.randomUUID().toString()
    private val epoch = System.currentTimeMillis() / 1000
    private val executor = Executors.newCachedThreadPool()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val requests = CopyOnWriteArrayList<Seen>()
    val baseUrl get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { serve(it) } }
        server.executor = executor
        server.start()
    }

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun serve(exchange: HttpExchange) {
        val uri = exchange.requestURI
        requests.add(Seen(uri.toString(), exchange.requestHeaders.mapValues { it.value.first() }))
        val path = uri.path
        val name = path.substringAfterLast('/').substringBeforeLast('.')
        when {
            path == "/api/key" -> send(exchange, 200, gson.toJson(mapOf("key" to key, "epoch" to epoch, "serverTime" to System.currentTimeMillis())))
            path == "/api" && exchange.requestMethod == "POST" -> {
                val body = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
                val data = graphQl(body.get("query").asString, body.getAsJsonObject("variables"))
                if (data == null) send(exchange, 400, """{"errors":[{"message":"Unknown query"}]}""")
                else send(exchange, 200, gson.toJson(mapOf("data" to data)))
            }
            path == "/api" -> {
                val params = uri.rawQuery.orEmpty().split('&').associate {
                    it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
                }
                val (status, json) = episode(params["variables"], params["extensions"])
                send(exchange, status, json)
            }
            path.startsWith("/apivtwo/") -> send(exchange, 200, gson.toJson(mapOf("links" to listOf(mapOf("link" to "$baseUrl/video/$name-api.mp4")))))
            path.startsWith("/mp4upload.com/") ->
                send(exchange, 200, "<html><script>player.src({type: \"video/mp4\", src: \"$baseUrl/video/$name-mp4upload.mp4\"});</script></html>", "text/html")
            path.startsWith("/ok.ru/") -> {
                val videos = listOf("hd", "sd").map { mapOf("name" to it, "url" to "$baseUrl/video/$name-$it.mp4") }
                val options = gson.toJson(mapOf("flashvars" to mapOf("metadata" to gson.toJson(mapOf("videos" to videos)))))
                send(exchange, 200, "<html><div data-options=\"${options.replace("\"", "&quot;")}\"></div></html>", "text/html")
            }
            path.startsWith("/video/") -> send(exchange, 200, "stand-in video $name\n".repeat(64), "video/mp4")
            path.startsWith("/covers/") -> send(exchange, 200, File(catalogueDir, "cover.png").readBytes(), "image/png")
            else -> send(exchange, 404, """{"errors":[{"message":"Not found"}]}""")
        }
    }

    /** The data of a shows search or show details query, or null for any other query. */
    private fun graphQl(query: String, variables: JsonObject): Any? = when {
        query.contains("shows(") -> {
            val search = variables.getAsJsonObject("search")
            val text = search.get("query")?.asString.orEmpty()
            val found = shows.filter {
                text.isBlank() || it.get("name").asString.contains(text, true) || it.get("englishName").asString.contains(text, true)
            }
            val ordered = if (search.get("sortBy")?.asString == "Trending") {
                found.sortedByDescending { it.get("trending").asInt }
            } else {
                found.sortedByDescending { it.get("updated").asString }
            }
            mapOf("shows" to mapOf("edges" to ordered.take(variables.get("limit").asInt).map { show(it) }))
        }
        query.contains("show(") -> mapOf("show" to shows.find { it.get("_id").asString == variables.get("showId").asString }?.let { show(it) })
        else -> null
    }

    private fun show(show: JsonObject) = mapOf(
        "_id" to show.get("_id").asString,
        "name" to show.get("name").asString,
        "englishName" to show.get("englishName").asString,
        "thumbnail" to "$baseUrl/covers/${show.get("_id").asString}.png",
        "availableEpisodesDetail" to show.get("episodes")
    )

    /** Answers the persisted episode query when its hash is known and its aaReq signature holds. */
    private fun episode(variablesJson: String?, extensionsJson: String?): Pair<Int, String> {
        val variables = JsonParser.parseString(variablesJson ?: "{}").asJsonObject
        val extensions = JsonParser.parseString(extensionsJson ?: "{}").asJsonObject
        val hash = extensions.getAsJsonObject("persistedQuery")?.get("sha256Hash")?.asString
        if (hash != EPISODE_QUERY_HASH) return 400 to """{"errors":[{"message":"PersistedQueryNotFound"}]}"""
        if (!validAaReq(extensions.get("aaReq")?.asString.orEmpty(), hash)) return 403 to """{"errors":[{"message":"Invalid aaReq"}]}"""

        val type = variables.get("translationType").asString
        val number = variables.get("episodeString").asString
        val show = shows.find { it.get("_id").asString == variables.get("showId").asString }
        val listed = show?.getAsJsonObject("episodes")?.getAsJsonArray(type)?.any { it.asString == number } == true
        val withoutStreams = show?.getAsJsonArray("withoutStreams")?.any { it.asString == number } == true
        if (show == null || !listed || withoutStreams) return 200 to """{"data":{"episode":null}}"""
        val id = show.get("_id").asString
        val sources = show.getAsJsonObject("sources").getAsJsonArray(type).map { source ->
            source.asJsonObject.entrySet().associate { (field, value) ->
                field to value.asString.replace("{base}", baseUrl).replace("{id}", id).replace("{ep}", number)
            }
        }
        val episode = mapOf("episodeString" to number, "sourceUrls" to sources)
        val data = if (type == "sub") mapOf("tobeparsed" to encrypt(gson.toJson(mapOf("episode" to episode)))) else mapOf("episode" to episode)
        return 200 to gson.toJson(mapOf("data" to data))
    }

    private fun validAaReq(aaReq: String, hash: String): Boolean {
        val parts = aaReq.split(':')
        if (parts.size != 3 || parts[0] != epoch.toString()) return false
        val timestamp = parts[1].toLongOrNull() ?: return false
        if (Math.abs(System.currentTimeMillis() - timestamp) > 5 * 60_000L) return false
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA256")) }
        val expected = mac.doFinal("$epoch:$hash:$timestamp".toByteArray()).joinToString("") { "%02x".format(it) }
        return MessageDigest.isEqual(expected.toByteArray(), parts[2].toByteArray())
    }

    private fun encrypt(plain: String): String {
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val aesKey = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray()), "AES")
        cipher.init(Cipher.ENCRYPT_MODE, aesKey, GCMParameterSpec(128, iv))
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(plain.toByteArray()))
    }

    private fun send(exchange: HttpExchange, status: Int, body: String, type: String = "application/json") =
        send(exchange, status, body.toByteArray(), type)

    private fun send(exchange: HttpExchange, status: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    companion object {
        /** The persisted episode query's hash, as the app sends it. */
        const val EPISODE_QUERY_HASH = "f4662f4b7510b26795dd53ef824a0bf1740fbbc5d1273fab18222ac831bca8d0"
    }
}
