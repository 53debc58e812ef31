// Stand-in for the app's own backend server (see BackendServer.kt): its state, kept in memory and
// seeded from stubs/backend/seed.json, and one handler per endpoint of unnamed/ApiService.kt plus the
// addresses the served config points at (stream tokens, episode-data-decrypt, IP geolocation, media,
// images, pages). Field names are the wire names of com.evveria.base.api.model.
package backend

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import javax.imageio.ImageIO

typealias Obj = MutableMap<String, Any?>

@Suppress("UNCHECKED_CAST")
private fun Any?.obj() = this as? Obj ?: LinkedHashMap()
private fun Any?.list() = (this as? List<Any?>).orEmpty()
private fun Map<String, Any?>.int(key: String) = (this[key] as? Number)?.toInt()

class User(val id: Int, var device: String?) {
    var account: String? = null
    var email: String? = null
    var password: String? = null
    var name: String? = null
    var coins = 0
    var avatar: Int? = null
    var frame: Int? = null
    var removeAds = false
    val frames = mutableSetOf<Int>()
    /** movie id -> play list id (null: none) */
    val favorites = LinkedHashMap<Int, Int?>()
    val playLists = LinkedHashMap<Int, String>()
    /** movie id -> the last MovieHistoryRequest fields, history_id and updated_at; last written last */
    val histories = LinkedHashMap<Int, Obj>()
}

class Comment(val id: Long, val movie: Int, val name: String, val ava: String?, val frame: String?, val text: String) {
    val at = System.currentTimeMillis()
    val likes = mutableSetOf<Int>()
    val reports = mutableSetOf<Int>()
}

private class Route(val method: String, val regex: Regex, val api: Boolean, val handler: (Request) -> Any?)

class BackendState(private val base: String, seedText: String) {
    private val seed = Json.parse(seedText.replace("{base}", base)).obj()
    val config = seed["config"].obj()
    private val categories = seed["categories"].list().map { it.obj() }
    private val movies = seed["movies"].list().map { it.obj() }
    /** Seed avatars, then uploaded ones (with "owner"). */
    private val avatars = seed["avatars"].list().map { it.obj() }.toMutableList()
    private val frames = seed["frames"].list().map { it.obj() }
    private val users = LinkedHashMap<Int, User>()
    private val comments = mutableListOf<Comment>()
    private val votes = HashMap<Int, MutableMap<String, Int>>()
    private val views = HashMap<Int, MutableList<Long>>()
    private val searchCounts = HashMap<Int, Int>()
    private val streamRefs = HashMap<String, Int>()
    private val uploads = HashMap<Int, Raw>()
    private var nextUser = 1
    private var nextPlayList = 1
    private var nextHistory = 1
    private var nextComment = 1L
    private var nextAvatar = 1000
    private val routes = mutableListOf<Route>()

    private fun route(spec: String, api: Boolean = true, handler: (Request) -> Any?) {
        val (method, path) = spec.split(' ')
        routes += Route(method, Regex(path.replace("{id}", "(\\d+)").replace("*", "(.+)")), api, handler)
    }

    @Synchronized
    fun dispatch(r: Request): Any? {
        val matches = routes.filter { it.regex.matches(r.path) }
        val route = matches.firstOrNull { it.method == r.method }
            ?: throw ApiError(if (matches.isEmpty()) 404 else 405, "No ${r.method} ${r.path}")
        r.params = route.regex.matchEntire(r.path)!!.groupValues.drop(1)
        if (route.api) {
            (config["maintenance_message"] as? String)?.let { throw ApiError(503, it) }
            val min = config["min_app_version"] as? String
            val version = r.header("App-version")
            if (min != null && version != null && older(version, min)) {
                throw ApiError(526, "A new version is required", mapOf("update_url" to config["update_url"], "is_update_in_app" to false))
            }
        }
        return route.handler(r)
    }

    private fun older(a: String, b: String): Boolean {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d < 0
        }
        return false
    }

    // ---- users: the User-id header ("user-<id>"), else a guest of the Device-id header, else body user_id

    private fun caller(r: Request): User? =
        userOf(r.header("User-id")?.substringAfter("user-")?.toIntOrNull()) ?: guest(r.header("Device-id"))

    private fun guest(device: String?) = users.values.lastOrNull { device != null && it.device == device && it.account == null }
    private fun user(r: Request) = caller(r) ?: throw ApiError(401, "Unknown user")
    private fun userOf(id: Int?) = id?.let { users[it] }
    private fun bodyUser(r: Request) = userOf(r.int("user_id")) ?: user(r)
    private fun ok() = mapOf("success" to true)

    private fun newUser(device: String?) = User(nextUser++, device).also {
        it.coins = config.int("new_user_coins") ?: 0
        it.avatar = avatars.firstOrNull()?.int("id")
        users[it.id] = it
    }

    private fun info(u: User) = mapOf(
        "user_id" to u.id, "user_name" to u.name, "email" to u.email, "coins" to u.coins,
        "avatar_url" to avatars.firstOrNull { it.int("id") == u.avatar }?.get("url"),
        "avatar_frame_url" to frames.firstOrNull { it.int("id") == u.frame }?.get("url"),
        "verified" to if (u.account != null) 1 else 0,
        "invite_code" to "INV${u.id}", "invite_link_share" to "${base}page/invite-INV${u.id}",
    )

    private fun taken(account: String?, email: String?, except: User? = null) = users.values.any { u ->
        u !== except && ((account != null && u.account.equals(account, true)) || (email != null && u.email.equals(email, true)))
    }

    private fun avatarsOf(u: User?) = avatars.filter { it["owner"] == null || it["owner"] == u?.id }
        .map { mapOf("id" to it["id"], "url" to it["url"], "is_using" to (u?.avatar == it.int("id"))) }

    private fun frame(id: Int?) = frames.firstOrNull { it.int("id") == id } ?: throw ApiError(404, "Frame not found")
    private fun owns(u: User, f: Map<String, Any?>) = (f.int("price") ?: 0) == 0 || f.int("id") in u.frames

    // ---- movies

    private fun movie(id: Long) = movies.firstOrNull { it.int("id")?.toLong() == id } ?: throw ApiError(404, "Movie not found")
    private fun Map<String, Any?>.id() = int("id")!!
    private fun episodes(m: Map<String, Any?>) = m["episodes"].list().map { it.obj() }
    private fun cats(m: Map<String, Any?>) = m["categories"].list().map { it.toString() }
    private fun views(m: Map<String, Any?>) = m.int("view_count") ?: 0
    private fun episode(id: Long) = movies.flatMap { episodes(it) }.firstOrNull { it.int("id")?.toLong() == id }?.id()
        ?: throw ApiError(404, "Episode not found")

    private fun rate(m: Map<String, Any?>): Double {
        val count = m.int("rate_count") ?: 0
        val cast = votes[m.id()].orEmpty().values
        val total = count + cast.size
        return if (total == 0) 0.0 else ((m["rate"] as? Number ?: 0).toDouble() * count + cast.sum()) / total
    }

    private fun weekly(m: Map<String, Any?>): Int {
        val since = System.currentTimeMillis() - 7 * 24 * 3600 * 1000L
        return (m.int("weekly_view_count") ?: 0) + views[m.id()].orEmpty().count { it >= since }
    }

    private fun topTen() = movies.sortedByDescending { views(it) }.take(10).map { it.id() }

    private fun item(m: Map<String, Any?>, u: User?): Map<String, Any?> {
        val id = m.id()
        val h = u?.histories?.get(id)
        return mapOf(
            "id" to id, "movie_name" to m["movie_name"], "thumbnail" to m["thumbnail"], "description" to m["plot_summary"],
            "year_released" to m["year_released"], "latest_episode" to episodes(m).lastOrNull()?.get("title"),
            "is_top10" to (id in topTen()), "is_have_new_episode" to m["is_have_new_episode"],
            "is_favorite" to (u?.favorites?.containsKey(id) == true), "is_movie" to (m["movie_type"] == "Movie"),
            "download_url" to m["download_url"], "categories" to m["categories"], "sub_type" to m["sub_type"],
            "play_list_id" to u?.favorites?.get(id), "history_id" to h?.get("history_id"),
            "history_data" to h?.let { HISTORY_KEYS.associateWith { k -> h[k] } },
        )
    }

    private fun limit(r: Request, default: Int = 20) = (r.qInt("limit") ?: default).coerceAtLeast(1)
    private fun pageNo(r: Request) = (r.qInt("page") ?: 1).coerceAtLeast(1)
    private fun <T> page(list: List<T>, r: Request, default: Int = 20) =
        list.drop((pageNo(r) - 1) * limit(r, default)).take(limit(r, default))

    private fun movieData(r: Request, label: String, list: List<Map<String, Any?>>) =
        mapOf("data" to page(list, r).map { item(it, caller(r)) }, "label" to label, "current_page" to pageNo(r))

    /** type: ALL / MOVIE / SHOWS; category: titles (or ids) separated by commas, anything else means all. */
    private fun filtered(r: Request): List<Obj> {
        val type = r.q("type")?.uppercase()
        val wanted = r.q("category")?.split(',')?.mapNotNull { t ->
            categories.firstOrNull { c -> c["title"].toString().equals(t.trim(), true) || c["id"].toString() == t.trim() }?.get("title")
        }.orEmpty()
        return movies.filter { m ->
            (type != "MOVIE" || m["movie_type"] == "Movie") && (type != "SHOWS" || m["movie_type"] == "Series") &&
                (wanted.isEmpty() || cats(m).any { it in wanted })
        }
    }

    private fun favoriteCount(m: Map<String, Any?>) = users.values.count { m.id() in it.favorites }

    /** The servers of one episode (Server.server_data); the token address follows switch_episode_server. */
    private fun serverData(eid: Int): List<Map<String, Any?>> {
        val mode = config["episode_server"].obj().int("switch_episode_server")
        return listOf(
            mapOf("title" to "Server 1", "type_server" to "urlToken",
                "url" to "${base}stream/$eid/${if (mode == 3) "ref" else "sources"}",
                "anime_url" to "${base}stream/$eid/sources", "origin_data" to "episode-$eid"),
            mapOf("title" to "Embed", "type_server" to "iframe", "url" to "${base}embed/$eid"),
        )
    }

    /** UrlTokenData of an episode, built from the seed's stream_sources. */
    private fun sources(eid: Int): Map<String, Any?> {
        val s = config["stream_sources"].obj()
        fun of(key: String) = s[key].list().map { it.obj() }.map {
            mapOf("file" to "${base}media/$eid/${it["label"]}.${it["ext"]}", "label" to it["label"],
                "default" to it["default"], "type" to it["type"])
        }
        return mapOf("source" to of("source"), "source_bk" to of("source_bk"))
    }

    private fun comment(id: Long) = comments.firstOrNull { it.id == id } ?: throw ApiError(404, "Comment not found")
    private fun iso(ms: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(ms))

    private fun png(name: String): Raw {
        val rgb = Color.HSBtoRGB((name.hashCode() and 0xff) / 255f, 0.45f, 0.8f)
        val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        img.setRGB(0, 0, 64, 64, IntArray(64 * 64) { rgb }, 0, 64)
        return Raw("image/png", ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray())
    }

    private fun html(title: String, body: String = "<h1>$title</h1>", headers: Map<String, String> = emptyMap()) =
        Raw("text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>$title</title></head><body>$body</body></html>".toByteArray(), headers)

    init {
        // ---- config
        route("GET app-config") { config["app"] }
        route("GET stream-config") { config["stream"] }
        route("GET ad-config") { r -> if (caller(r)?.removeAds == true) emptyMap<String, Any?>() else mapOf("data" to config["ad"]) }
        route("GET coin-bonus") { config["coin_bonus"] }
        route("GET app-notice") { config["notice"] }
        route("GET episode-server-config") { config["episode_server"] }
        route("GET country-restriction") { r ->
            val c = config["country_restriction"].obj()
            val country = r.header("Country").orEmpty()
            mapOf("server" to c["server"].list().map { it.obj() }.map { mapOf("label" to it["label"], "is_restriction" to (country in it["countries"].list())) },
                "download" to (country !in c["no_download_countries"].list()),
                "buy_message" to c["buy_message"], "buy_url" to c["buy_url"], "button_label" to c["button_label"])
        }
        route("GET ip-geolocation", api = false) { r -> config["geolocation"].obj() + ("query" to r.remote) }

        // ---- users
        route("GET user-info") { r ->
            val device = r.q("device_id")
            val u = userOf(r.qInt("user_id")) ?: guest(device) ?: newUser(device ?: throw ApiError(400, "device_id is required"))
            info(u)
        }
        route("POST user/register") { r ->
            val account = r.need("account_name").trim()
            val password = r.need("password")
            val email = r.str("email")?.trim()?.takeIf { it.isNotEmpty() }
            if (email != null && taken(null, email)) throw ApiError(409, "This email is already registered")
            if (taken(account, null)) throw ApiError(409, "This account name is already taken")
            // A guest registering keeps its coins, favorites and history.
            val u = caller(r)?.takeIf { it.account == null } ?: newUser(r.header("Device-id"))
            u.account = account
            u.email = email
            u.password = password
            u.name = u.name ?: account
            info(u)
        }
        route("POST user/login") { r ->
            val name = r.need("account_name").trim()
            val u = users.values.firstOrNull { it.account.equals(name, true) || it.email.equals(name, true) }
                ?: throw ApiError(404, "No account with this name or email")
            if (u.password != r.str("password")) throw ApiError(401, "Wrong password")
            info(u)
        }
        route("GET user/verify") { r -> if (caller(r)?.account != null) ok() else throw ApiError(401, "Not logged in") }
        route("POST user/set-name") { r -> user(r).apply { name = r.need("user_name").trim() }.let { info(it) } }
        route("POST user/update") { r ->
            val u = user(r)
            val name = r.need("user_name").trim()
            val password = r.need("password")
            val email = r.str("email")?.trim()?.takeIf { it.isNotEmpty() }
            if (u.account != null && u.password != password) throw ApiError(401, "Wrong password")
            if (taken(if (u.account == null) name else null, email, u)) throw ApiError(409, "This account name or email is already taken")
            if (u.account == null) {
                u.account = name
                u.password = password
            }
            u.name = name
            u.email = email ?: u.email
            ok()
        }
        route("POST user/change-password") { r ->
            val u = user(r)
            if (u.password == null || u.password != r.str("current_password")) throw ApiError(401, "Wrong current password")
            u.password = r.need("new_password")
            ok()
        }
        route("POST user/forgot-password") { r ->
            val email = r.str("email") ?: r.need("account_name")
            if (users.values.none { it.email.equals(email.trim(), true) || it.account.equals(email.trim(), true) }) {
                throw ApiError(404, "No account with this email")
            }
            ok()
        }
        route("POST user/coin-bonus") { r ->
            val u = bodyUser(r)
            val coins = r.int("coin_bonus") ?: 0
            if (coins <= 0) throw ApiError(400, "coin_bonus must be positive")
            u.coins += coins
            ok()
        }
        route("GET user/check-remove-ads") { r -> mapOf("is_remove" to (caller(r)?.removeAds ?: false)) }

        // ---- shop
        route("GET shop/avatars") { r ->
            mapOf("data" to avatarsOf(userOf(r.qInt("user_id")) ?: caller(r)), "change_price" to config.int("avatar_change_price"))
        }
        route("GET shop/avatar-frames") { r ->
            val u = caller(r)
            frames.map { f ->
                mapOf("id" to f["id"], "url" to f["url"], "price" to f["price"], "name" to f["name"],
                    "is_owner" to (u != null && owns(u, f)), "is_using" to (u?.frame == f.int("id")))
            }
        }
        route("POST shop/user/buy-avatar-frame") { r ->
            val u = user(r)
            val f = frame(r.int("frame_id"))
            if (!owns(u, f)) {
                val price = f.int("price") ?: 0
                if (u.coins < price) throw ApiError(400, "Not enough coins")
                u.coins -= price
                u.frames += f.id()
            }
            ok()
        }
        route("POST shop/user/select-avatar") { r ->
            val u = bodyUser(r)
            val id = r.int("ava_id")
            if (avatarsOf(u).none { it["id"] == id }) throw ApiError(404, "Avatar not found")
            u.avatar = id
            ok()
        }
        route("POST shop/user/select-avatar-frame") { r ->
            val u = user(r)
            val f = frame(r.int("frame_id"))
            if (!owns(u, f)) throw ApiError(400, "Buy this frame first")
            u.frame = f.id()
            ok()
        }
        route("POST shop/user/upload-avatar") { r ->
            val parts = r.parts()
            val u = userOf(parts.firstOrNull { it.name == "user_id" }?.bytes?.let { String(it).trim().trim('"').toIntOrNull() })
                ?: user(r)
            val file = parts.firstOrNull { it.fileName != null || it.name != "user_id" } ?: throw ApiError(400, "file is required")
            val price = config.int("avatar_change_price") ?: 0
            if (u.coins < price) throw ApiError(400, "Not enough coins")
            u.coins -= price
            val id = nextAvatar++
            uploads[id] = Raw(file.type ?: "image/jpeg", file.bytes)
            avatars += mutableMapOf<String, Any?>("id" to id, "url" to "${base}uploads/$id", "owner" to u.id)
            u.avatar = id
            avatarsOf(u)
        }

        // ---- movie lists
        route("GET movie/recent-release") { r -> movieData(r, "Recent Release", filtered(r).sortedByDescending { it["updated_at"].toString() }) }
        route("GET movie/top-ranking") { r -> movieData(r, "Top Ranking", filtered(r).sortedByDescending { views(it) }) }
        route("GET movie/popular") { r ->
            movieData(r, "Popular", filtered(r).sortedWith(compareByDescending<Obj> { favoriteCount(it) }.thenByDescending { views(it) }))
        }
        route("GET movie/weekly-ranking") { r -> movieData(r, "Weekly Ranking", filtered(r).sortedByDescending { weekly(it) }) }
        route("GET movie/have-not-watched") { r ->
            val u = caller(r)
            movieData(r, "Have Not Watched", filtered(r).filter { u?.histories?.containsKey(it.id()) != true })
        }
        route("GET movie/recommend") { r ->
            // Movies sharing categories with the caller's favorites and history, not yet in them.
            val u = caller(r)
            val seen = u?.favorites?.keys.orEmpty() + u?.histories?.keys.orEmpty()
            val liked = movies.filter { it.id() in seen }.flatMap { cats(it) }
            movieData(r, "Recommended For You", movies.filter { it.id() !in seen }
                .sortedWith(compareByDescending<Obj> { m -> cats(m).count { it in liked } }.thenByDescending { rate(it) }))
        }
        route("GET search") { r ->
            val key = r.q("key_word").orEmpty().trim()
            val year = r.qInt("year")
            movieData(r, "Search", filtered(r).filter { m ->
                (year == null || m.int("year_released") == year) &&
                    listOf(m["movie_name"], m["other_name"]).any { it?.toString()?.contains(key, true) == true }
            })
        }
        route("POST search-tracking") { r ->
            r.json["conditions"].obj()["key_word"] ?: throw ApiError(400, "conditions.key_word is required")
            r.int("movie_id")?.let { id -> movie(id.toLong()); searchCounts[id] = (searchCounts[id] ?: 0) + 1 }
            ok()
        }
        route("GET search-top-ranking") { r ->
            movieData(r, "Top Search", movies.sortedWith(compareByDescending<Obj> { searchCounts[it.id()] ?: 0 }.thenByDescending { views(it) }).take(10))
        }
        route("GET movie/categories") { mapOf("data" to categories) }
        route("GET user/favorite-categories") { r ->
            val u = caller(r)
            val ids = u?.favorites?.keys.orEmpty().ifEmpty { u?.histories?.keys.orEmpty() }
            val counts = movies.filter { it.id() in ids }.flatMap { cats(it) }.groupingBy { it }.eachCount()
            categories.filter { it["title"].toString() in counts }.sortedByDescending { counts[it["title"].toString()] }
        }

        // ---- one movie
        route("GET movie/{id}") { r ->
            val m = movie(r.id())
            m["view_count"] = views(m) + 1
            views.getOrPut(m.id()) { mutableListOf() } += System.currentTimeMillis()
            DETAIL_KEYS.associateWith { m[it] } + mapOf("rate" to rate(m), "is_favorite" to (caller(r)?.favorites?.containsKey(m.id()) == true))
        }
        route("GET movie/{id}/suggestion") { r ->
            val m = movie(r.id())
            movieData(r, "Suggestion", movies.filter { it !== m && cats(it).any { c -> c in cats(m) } }
                .sortedByDescending { cats(it).count { c -> c in cats(m) } })
        }
        route("GET movie/{id}/episodes") { r ->
            val eps = episodes(movie(r.id()))
            // start_position is the 1-based number of the first episode of a block.
            val start = ((r.qInt("start_position") ?: 1) - 1).coerceAtLeast(0)
            mapOf("data" to page(eps.drop(start), r, 50).map { e ->
                mapOf("id" to e["id"], "title" to e["title"], "intro_time" to e["intro_time"], "server_data" to serverData(e.id()))
            }, "user_agent" to config["app"].obj()["user_agent"], "current_page" to pageNo(r), "total_items" to eps.size)
        }
        route("POST movie/{id}/vote") { r ->
            val m = movie(r.id())
            val point = r.int("point") ?: 0
            if (point !in 1..10) throw ApiError(400, "point must be between 1 and 10")
            votes.getOrPut(m.id()) { HashMap() }[r.need("device_id")] = point
            ok()
        }
        route("POST movie/{id}/favorite") { r ->
            val u = user(r)
            val id = movie(r.id()).id()
            val list = r.int("play_list_id")
            if (list != null && list !in u.playLists) throw ApiError(404, "Play list not found")
            when (r.bool("is_favorite")) {
                true -> u.favorites[id] = list
                false -> u.favorites.remove(id)
                null -> throw ApiError(400, "is_favorite is required")
            }
            ok()
        }
        route("GET user/favorites") { r ->
            val u = user(r)
            val list = r.qInt("play_list_id")
            val ids = u.favorites.filter { list == null || it.value == list }.keys.reversed()
            val found = movies.filter { it.id() in ids }.sortedBy { ids.indexOf(it.id()) }
            mapOf("data" to page(found, r).map { item(it, u) }, "current_page" to pageNo(r), "total_items" to found.size)
        }

        // ---- play lists
        fun playLists(u: User) = u.playLists.map { (id, name) -> mapOf("id" to id, "play_list_name" to name) }
        route("GET user/play-list") { r -> playLists(user(r)) }
        route("POST user/play-list") { r ->
            val u = user(r)
            val name = r.need("play_list_name").trim()
            if (u.playLists.values.any { it.equals(name, true) }) throw ApiError(409, "A play list with this name exists")
            u.playLists[nextPlayList++] = name
            playLists(u)
        }
        route("DELETE user/play-list") { r ->
            val u = user(r)
            val id = r.int("play_list_id")
            u.playLists.remove(id) ?: throw ApiError(404, "Play list not found")
            // Its movies stay favorites, outside any list.
            u.favorites.replaceAll { _, v -> if (v == id) null else v }
            playLists(u)
        }

        // ---- watch history
        route("POST movie/{id}/history") { r ->
            val u = user(r)
            val id = movie(r.id()).id()
            val h = u.histories.remove(id) ?: mutableMapOf<String, Any?>("history_id" to nextHistory++)
            REQUEST_HISTORY_KEYS.forEach { h[it] = r.json[it] }
            h["updated_at"] = System.currentTimeMillis()
            u.histories[id] = h
            ok()
        }
        route("GET movie/{id}/history") { r ->
            val m = movie(r.id())
            val h = caller(r)?.histories?.get(m.id())
            mapOf("movie_id" to m.id(), "movie_type" to m["movie_type"], "history_data" to h?.let {
                (h - "history_id") + mapOf(
                    "episode_play_url" to listOfNotNull(h["episode_play_url"]?.let { url -> mapOf("title" to h["last_episode_watched"], "url" to url) }),
                    "server_data" to h.int("episode_id")?.let { serverData(it) },
                )
            })
        }
        route("DELETE movie/{id}/history") { r ->
            user(r).histories.remove(movie(r.id()).id())
            ok()
        }
        route("GET movie/histories") { r ->
            val u = user(r)
            val ids = u.histories.keys.reversed()
            val found = movies.filter { it.id() in ids }.sortedBy { ids.indexOf(it.id()) }
            mapOf("data" to page(found, r).map { item(it, u) }, "label" to "Continue Watching", "current_page" to pageNo(r))
        }

        // ---- comments
        route("GET movie/{id}/comments") { r ->
            val id = movie(r.id()).id()
            val viewer = r.qInt("user_id")
            val all = comments.filter { it.movie == id }
            // The three most liked lead (top_comment 3, 2, 1), then the newest.
            val top = all.filter { it.likes.isNotEmpty() }.sortedByDescending { it.likes.size }.take(3)
            val ordered = top + all.filter { it !in top }.sortedByDescending { it.id }
            mapOf("comments" to page(ordered, r).map { c ->
                mapOf("id" to c.id, "user_name" to c.name, "avatar_url" to c.ava, "avatar_frame_url" to c.frame,
                    "comment" to c.text, "created_at" to iso(c.at), "total_like" to c.likes.size,
                    "top_comment" to if (c in top) 3 - top.indexOf(c) else 0,
                    "is_like" to (viewer in c.likes), "is_report" to (viewer in c.reports))
            }, "current_page" to pageNo(r), "total_page" to (all.size + limit(r) - 1) / limit(r))
        }
        route("POST movie/{id}/comment") { r ->
            val id = movie(r.id()).id()
            val u = bodyUser(r)
            val c = Comment(nextComment++, id, r.str("user_name")?.takeIf { it.isNotBlank() } ?: u.name ?: "Anonymous User",
                r.str("user_ava"), r.str("user_ava_frame"), r.need("comment"))
            comments += c
            mapOf("id" to c.id, "comment" to c.text, "created_at" to iso(c.at), "total_like" to 0, "is_like" to false)
        }
        route("POST comment/{id}/like") { r ->
            val c = comment(r.id())
            val u = bodyUser(r)
            if (r.bool("is_like") == false) c.likes -= u.id else c.likes += u.id
            ok()
        }
        route("POST comment/{id}/report") { r ->
            comment(r.id()).reports += bodyUser(r).id
            ok()
        }

        // ---- episode streams: the token address, its opaque reference, and the reference resolved
        route("GET stream/{id}/sources", api = false) { r -> sources(episode(r.id())) }
        route("GET stream/{id}/ref", api = false) { r ->
            val ref = UUID.randomUUID().toString()
            streamRefs[ref] = episode(r.id())
            mapOf("ref" to ref)
        }
        route("POST episode-data-decrypt") { r ->
            val ref = (Json.parse(r.need("data")) as? Map<*, *>)?.get("ref") as? String
            val eid = ref?.let { streamRefs.remove(it) } ?: throw ApiError(404, "Unknown or used stream reference")
            val origin = r.str("origin_data")
            if (!origin.isNullOrEmpty() && origin != "episode-$eid") throw ApiError(400, "The reference belongs to another episode")
            sources(eid)
        }

        // ---- placeholder bytes where the app fetches them
        route("GET media/*", api = false) { r ->
            if (r.path.endsWith(".m3u8")) {
                Raw("application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\nsegment0.ts\n#EXT-X-ENDLIST\n".toByteArray())
            } else Raw(if (r.path.endsWith(".ts")) "video/mp2t" else "video/mp4", ByteArray(1024))
        }
        route("GET img/*", api = false) { r -> png(r.params[0]) }
        route("GET uploads/{id}", api = false) { r -> uploads[r.id().toInt()] ?: throw ApiError(404, "No such upload") }
        route("GET embed/{id}", api = false) { r ->
            val file = sources(episode(r.id()))["source"].list().firstOrNull().obj()["file"]
            html("Episode ${r.params[0]}", "<video src=\"$file\" controls autoplay></video>")
        }
        route("GET page/*", api = false) { r -> html(r.params[0]) }
        route("GET cookie", api = false) { html("Cookie", headers = mapOf("Set-Cookie" to "session=${UUID.randomUUID()}; Path=/")) }
    }

    private companion object {
        val HISTORY_KEYS = listOf("last_episode_watched", "current_episode", "total_episode", "last_time_watched", "episode_total_time")
        val REQUEST_HISTORY_KEYS = HISTORY_KEYS + listOf("episode_play_url", "episode_id")
        val DETAIL_KEYS = listOf("id", "movie_name", "thumbnail", "sub_type", "movie_type", "year_released", "plot_summary",
            "status", "other_name", "categories", "view_count")
    }
}
