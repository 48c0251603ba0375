/*
 * Stand-in for the event service that the app talks to (data/services/BribeliaService), which
 * can't be reached here. A small working replacement on this machine: it serves the countries,
 * cities, categories and events of event-service.json over the same form-POST endpoints, issues
 * API keys against the salted hash that the app sends, and filters and pages events for real.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigInteger
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class EventServiceStub(
    /** The version that versions/ reports for Android; null takes the data file's. */
    var androidVersion: String? = null,
    private val salt: String = "YOUR_API_SALT",
) {
    private class Country(val id: Int, val name: String)
    private class City(val id: Int, val name: String, val parent_id: Int, val url: String)
    private class Category(val id: Int, val name: String, val url: String)
    private class Event(
        val name: String, val anons: String, val loc_id: Int, val cat_id: Int, val cat_url: String,
        val idfull: String, val logo_p: String, val day: Int, val hour: Int,
    )
    private class Data(
        val lastdate: Long, val android: String, val ios: String, val countries: List<Country>,
        val cities: List<City>, val categories: List<Category>, val events: List<Event>,
    )

    private val gson = Gson()
    private val data = gson.fromJson(
        javaClass.getResource("/event-service.json")!!.readText(), Data::class.java
    )
    private val moscow = ZoneId.of("Europe/Moscow")
    private val today = LocalDate.now(moscow)
    private val issuedKeys = mutableSetOf<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The base URL to give the app, ending in "/". */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /** Endpoints that answer with a server error, for tests of the app's error paths. */
    val failing: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Endpoints that answer 200 with a body that is not JSON, for the same tests. */
    val garbled: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Requests so far, by endpoint with their form fields, for tests that check what the app asked. */
    val requests = mutableListOf<Pair<String, Map<String, String>>>()

    /** The start of an event, in epoch seconds: its day counted from today, Moscow time. */
    fun startOf(dayFromToday: Int, hour: Int = 0): Long =
        today.plusDays(dayFromToday.toLong()).atStartOfDay(moscow).plusHours(hour.toLong()).toEpochSecond()

    fun start(): EventServiceStub = apply {
        for (endpoint in listOf("getnewkey", "versions", "locales", "categories", "evs", "search")) {
            server.createContext("/$endpoint/") { exchange -> answer(exchange, endpoint) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    /** Issues a key as getnewkey/ does, for a test that starts with a stored key. */
    fun issueKey(): String = UUID.randomUUID().toString().replace("-", "").also {
        synchronized(issuedKeys) { issuedKeys += it }
    }

    private fun answer(exchange: HttpExchange, endpoint: String) {
        val form = exchange.requestBody.reader().readText().split('&').filter { it.contains('=') }
            .associate { field ->
                val (key, value) = field.split('=', limit = 2)
                URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }
        synchronized(requests) { requests += endpoint to form }
        if (endpoint in failing) return exchange.sendResponseHeaders(500, -1).also { exchange.close() }
        if (endpoint in garbled) return exchange.sendResponseHeaders(200, 0).also {
            exchange.responseBody.use { it.write("<html>Service unavailable</html>".toByteArray()) }
        }
        val authorised = synchronized(issuedKeys) { form["APIKey"] in issuedKeys }
        val reply: Any = when {
            endpoint == "getnewkey" -> newKey(form["secury_key"].orEmpty(), form["date_add"].orEmpty())
            endpoint == "versions" -> mapOf(
                "total" to if (authorised) 1 else 0,
                "versions" to mapOf(
                    "android" to if (authorised) androidVersion ?: data.android else "",
                    "ios" to if (authorised) data.ios else ""
                )
            )
            !authorised -> mapOf("error" to "wrong APIKey")
            endpoint == "locales" -> mapOf(
                "lastdate" to data.lastdate,
                "level" to mapOf("1" to data.countries, "3" to data.cities)
            )
            endpoint == "categories" -> mapOf("lastdate" to data.lastdate, "categories" to data.categories)
            else -> mapOf("events" to events(form, endpoint == "search"))
        }
        val bytes = gson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** A new key when secury_key is the MD5 of salt + date_add; an empty key refuses. */
    private fun newKey(securyKey: String, dateAdd: String): Map<String, Any> {
        val digest = MessageDigest.getInstance("MD5").digest((salt + dateAdd).toByteArray())
        if (securyKey != String.format("%032x", BigInteger(1, digest))) return mapOf("id" to 0, "APIKey" to "")
        return mapOf("id" to synchronized(issuedKeys) { issuedKeys.size + 1 }, "APIKey" to issueKey())
    }

    /**
     * The events of loc_id, of cat_id unless it is empty, starting between from and to unless
     * from is 0, and for search/ whose name (all=0) or description (all=1) holds the search text;
     * then limit of them from offset.
     */
    private fun events(form: Map<String, String>, search: Boolean): List<JsonObject> {
        val from = form["from"]?.toLongOrNull() ?: 0
        val to = form["to"]?.toLongOrNull() ?: 0
        val text = form["search"].orEmpty().lowercase()
        return data.events.asSequence()
            .filter { it.loc_id.toString() == form["loc_id"] }
            .filter { form["cat_id"].isNullOrEmpty() || it.cat_id.toString() == form["cat_id"] }
            .filter { from == 0L || startOf(it.day, it.hour) in from..to }
            .filter { !search || (if (form["all"] == "1") it.anons else it.name).lowercase().contains(text) }
            .drop(form["offset"]?.toIntOrNull() ?: 0)
            .take(form["limit"]?.toIntOrNull() ?: Int.MAX_VALUE)
            .map { gson.toJsonTree(it).asJsonObject.apply { remove("loc_id"); remove("day"); remove("hour") } }
            .toList()
    }
}
