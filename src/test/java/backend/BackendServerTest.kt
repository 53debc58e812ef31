package backend

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** A new user's writes through plain HTTP show up in the requests that read them. */
class BackendServerTest {
    private val server = BackendServer().start(0)
    private val client = HttpClient.newHttpClient()

    @After
    fun stop() = server.stop()

    private fun call(method: String, path: String, body: Any? = null, user: Any? = null, status: Int = 200): Map<*, *>? {
        val request = HttpRequest.newBuilder(URI(server.baseUrl + path))
            .method(method, body?.let { HttpRequest.BodyPublishers.ofString(Json.write(it)) } ?: HttpRequest.BodyPublishers.noBody())
            .header("Content-Type", "application/json")
            .apply { if (user != null) header("User-id", "user-$user") }
            .build()
        val response = client.send(request, HttpResponse.BodyHandlers.ofString())
        assertEquals(response.body(), status, response.statusCode())
        return Json.parse(response.body()).let { it as? Map<*, *> ?: mapOf("list" to it) }
    }

    @Test
    fun writesAreReadBack() {
        val account = mapOf("email" to "ann@example.com", "account_name" to "ann", "password" to "secret1")
        val id = call("POST", "user/register", account)!!["user_id"]
        call("POST", "user/register", account + ("account_name" to "ann2"), status = 409)

        val wrong = call("POST", "user/login", mapOf("account_name" to "ann", "password" to "nope"), status = 401)!!
        assertEquals(401, wrong["error_code"])
        assertEquals("Wrong password", wrong["message"])
        assertEquals(id, call("POST", "user/login", mapOf("account_name" to "ann@example.com", "password" to "secret1"))!!["user_id"])

        val lists = call("POST", "user/play-list", mapOf("play_list_name" to "Later"), id)!!["list"] as List<*>
        val listId = (lists.single() as Map<*, *>)["id"]
        assertEquals(lists, call("GET", "user/play-list", user = id)!!["list"])

        call("POST", "movie/3/favorite", mapOf("is_favorite" to true, "play_list_id" to listId), id)
        val favorites = call("GET", "user/favorites?play_list_id=$listId&page=1&limit=10", user = id)!!
        assertEquals(listOf(3), (favorites["data"] as List<*>).map { (it as Map<*, *>)["id"] })
        assertEquals(true, call("GET", "movie/3", user = id)!!["is_favorite"])

        call("POST", "movie/3/comment", mapOf("user_id" to id, "user_name" to "ann", "comment" to "Great show"))
        val comments = call("GET", "movie/3/comments?user_id=$id&page=1&limit=10")!!["comments"] as List<*>
        assertEquals("Great show", (comments.single() as Map<*, *>)["comment"])
        assertTrue(call("GET", "movie/4/comments?page=1&limit=10")!!["comments"] == emptyList<Any>())
    }
}
