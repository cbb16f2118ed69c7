// Replacement backend: browsing (category tree, home tabs, goods lists with filters and sorts, recommendations,
// hot searches, goods detail, comments, shops) and the user's likes of goods and follows of shops.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID

fun Backend.browse() {
    route("api/haofashop/common/init") {
        mapOf("modulesData" to mapOf("categoryModules" to table("categories").objects().map { c ->
            module(c, 0).set("isSelect", false).set("childlist", JsonArray().apply {
                c.getAsJsonArray("childlist").objects().forEach { add(module(it, c.int("id")).set("childlist", JsonArray())) }
            })
        }), "adpid" to "", "serviceVersion" to str("version"), "appConfig" to db.obj("app_config"))
    }
    route("api/haofashop/product/getCategory") {
        mapOf("tabs" to listOf(mapOf("id" to 0, "name" to "推荐")) +
            table("categories").objects().map { mapOf("id" to it.int("id"), "name" to it.str("name")) },
            "banner" to JsonArray(), "new_banner" to JsonArray())
    }
    route("api/haofashop/product/lists") {
        val filter = lenient(str("filter"))
        val categories = (filter?.str("category_id")?.ifEmpty { null } ?: str("category_id").ifEmpty { str("category") })
            .split(',').mapNotNull { it.trim().toIntOrNull() }.filter { it != 0 }
        val shop = filter?.str("shop_id")?.toIntOrNull()
        val keyword = str("search").trim()
        val rows = table("goods").objects().filter { g ->
            (keyword.isEmpty() || g.str("title").contains(keyword)) && (shop == null || g.int("shop_id") == shop) &&
                (categories.isEmpty() || categories.any { it == g.int("category_id") || it == parentOf(g.int("category_id")) })
        }
        page(sorted(rows, str("sort").ifEmpty { "weigh" }, str("order") != "asc").map { goodBean(it) }, int("page"))
    }
    route("api/haofashop/product/likes") {
        page(sorted(table("goods").objects(), "sales", true).map { goodBean(it) }, int("page"))
    }
    route("api/haofashop/common/searchList") { table("hot_searches") }
    route("api/haofashop/product/goods") { goodDetail(goods(int("id")), optUser()) }
    route("api/haofashop/product/comment") {
        val all = table("comments").objects().filter { it.int("goods_id") == goods(int("id")).int("id") }
        val tags = mapOf<String, (JsonObject) -> Boolean>("good" to { it.int("score") >= 4 }, "pertinent" to { it.int("score") == 3 },
            "poor" to { it.int("score") <= 2 }, "figure" to { it.getAsJsonArray("images").size() > 0 })
        val stats = tags.mapValues { (_, f) -> all.count(f) }
        val rows = all.filter { tags[str("tag")]?.invoke(it) ?: true }.sortedByDescending { it.int("createtime") }
        mapOf("comment" to page(rows.map { comment(it) }, int("page")), "statistics" to stats + mapOf("total" to all.size,
            "rate" to (if (all.isEmpty()) "0" else (stats.getValue("good") * 100 / all.size).toString())))
    }
    route("api/haofashop/product/follow") {
        val g = goods(int("id"))
        val on = toggle("goods_likes", user, "goods_id", g.int("id"))
        g.set("like", g.int("like") + if (on) 1 else -1)
        on
    }
    route("api/haofashop/product/collect") {
        val uid = user.obj("userinfo").int("id")
        val mine = table("goods_likes").objects().filter { it.int("user_id") == uid }.reversed()
        page(mine.map { l -> val g = goods(l.int("goods_id"))
            mapOf("goods_id" to g.int("id"), "goods" to mapOf("goodtype" to 0, "image" to g.str("image"), "like" to g.int("like"),
                "payment" to g.int("payment"), "price" to g.str("price"), "sales" to g.int("sales"), "shop_id" to g.int("shop_id"),
                "title" to g.str("title"), "views" to g.int("views")))
        }, int("page"))
    }
    route("api/haofashop/shop/page") { val s = shop(int("id")); mapOf("shop_id" to s.int("id"), "shop" to shops(s, optUser())) }
    route("api/haofashop/shop/follow") {
        val s = shop(int("id"))
        val on = toggle("shop_follows", user, "shop_id", s.int("id"))
        s.set("like", s.int("like") + if (on) 1 else -1)
        on
    }
    route("api/haofashop/shop/followList") {
        val u = user
        val mine = table("shop_follows").objects().filter { it.int("user_id") == u.obj("userinfo").int("id") }.reversed()
        page(mine.map { f -> shop(f.int("shop_id")).let { mapOf("shop_id" to it.int("id"), "shop" to shops(it, u)) } }, int("page"))
    }
    route("api/haofashop/cart/synchro") {
        val id = user.obj("userinfo").int("id")
        table("carts").objects().filter { it.int("user_id") == id }.map { row ->
            val g = goods(row.int("goods_id"))
            val sku = g.getAsJsonArray("sku").objects().first { it.int("id") == row.int("sku_id") }
            mapOf("isHeader" to false, "cart" to true, "goods_id" to g.int("id"), "image" to g.str("image"), "number" to row.int("number"),
                "shop_id" to g.int("shop_id"), "shop_name" to shop(g.int("shop_id")).str("shopname"), "sku_id" to sku.int("id"),
                "sum" to sku.float("price") * row.int("number"), "sku" to sku(sku), "title" to g.str("title"), "checked" to false,
                "needConner" to false)
        }
    }
}

private fun Call.optUser(): JsonObject? = try { user } catch (e: Fail) { null }

/** A JSON text as the app writes it, which may hold unquoted words (`{"category_id":in}`). */
private fun lenient(s: String): JsonObject? = runCatching { JsonParser.parseString(s).asJsonObject }.getOrNull()

private fun module(c: JsonObject, pid: Int) = JsonObject().set("id", c.int("id")).set("name", c.str("name"))
    .set("image", c.str("image")).set("pid", pid).set("spacer", "")

fun Backend.goods(id: Int): JsonObject =
    table("goods").objects().firstOrNull { it.int("id") == id } ?: throw Fail("商品不存在或已下架")

fun Backend.shop(id: Int): JsonObject = table("shops").objects().firstOrNull { it.int("id") == id } ?: throw Fail("店铺不存在")

private fun Backend.parentOf(category: Int) =
    table("categories").objects().firstOrNull { c -> c.getAsJsonArray("childlist").objects().any { it.int("id") == category } }?.int("id") ?: 0

private fun Backend.category(id: Int): Map<String, Any> {
    val pid = parentOf(id)
    val name = table("categories").objects().flatMap { listOf(it) + it.getAsJsonArray("childlist").objects() }
        .firstOrNull { it.int("id") == id }?.str("name") ?: ""
    return mapOf("id" to id, "name" to name, "pid" to pid)
}

private fun sorted(rows: List<JsonObject>, sort: String, desc: Boolean): List<JsonObject> {
    val key = if (sort in listOf("weigh", "createtime", "price", "sales")) sort else "weigh"
    val asc = rows.sortedWith(compareBy<JsonObject> { it.float(key) }.thenBy { it.int("id") })
    return if (desc) asc.reversed() else asc
}

/** Sku as the app reads it, with sales and stock as they stand. */
private fun sku(s: JsonObject) = s.deepCopy().set("price_jf", s.float("price")).set("sales", s.int("sales")).set("sn", "SN" + s.int("id"))
    .set("state", "1").set("isSelect", false).set("weigh", 0).set("market_price", s.float("market_price"))

private fun Backend.goodBean(g: JsonObject): Map<String, Any> {
    val s = shop(g.int("shop_id"))
    val c = comments(g)
    return mapOf("activity" to "", "brand_id" to 0, "category" to category(g.int("category_id")), "category_attribute" to "",
        "category_id" to g.int("category_id"), "check" to "", "comment" to c.size, "content" to g.str("content"),
        "coupon_gid" to "", "coupon_limit" to "", "createtime" to g.int("createtime"), "deletetime" to "", "description" to "",
        "discount" to "", "distribution" to "", "duihuan" to 0, "flag" to "", "freight_id" to g.int("shop_id"), "goodtype" to 0,
        "grounding" to 1, "groupname" to "", "guige" to 1, "id" to g.int("id"), "image" to g.str("image"), "images" to g.get("images"),
        "isLive" to 0, "ishot" to 0, "isnew" to 0, "label_ids" to "", "labels" to JsonArray(), "like" to g.int("like"),
        "market_price" to g.float("market_price"), "cost" to g.float("cost"), "maxbuy" to 0, "moderate" to c.count { it.int("score") == 3 },
        "negative" to c.count { it.int("score") <= 2 }, "oldstatus" to "", "original" to "", "payment" to g.int("payment"),
        "praise" to c.count { it.int("score") >= 4 }, "price" to g.float("price"), "refuse" to "", "sales" to g.int("sales"), "seckill" to 0,
        "shop" to mapOf("city" to s.str("city"), "isself" to s.int("isself"), "lat" to s.str("lat"), "lng" to s.str("lng"),
            "shopname" to s.str("shopname"), "state" to s.str("state")),
        "sku" to g.getAsJsonArray("sku").objects().map { sku(it) }, "shop_category_id" to "", "shop_id" to g.int("shop_id"),
        "specs" to "", "status" to "normal", "stock" to g.getAsJsonArray("sku").objects().sumOf { it.int("stock") }.toString(),
        "title" to g.str("title"), "updatetime" to g.int("createtime"), "video" to "", "views" to g.int("views"), "visible_range" to 0,
        "wan" to 0, "weigh" to g.int("weigh"))
}

private fun Backend.comments(g: JsonObject) = table("comments").objects().filter { it.int("goods_id") == g.int("id") }

private fun Backend.comment(c: JsonObject): JsonObject {
    val u = table("users").objects().map { it.obj("userinfo") }.firstOrNull { it.int("id") == c.int("user_id") }
    return c.deepCopy().set("state_text", "").set("user", JsonObject().set("avatar", u?.str("avatar") ?: "").set("id", c.int("user_id"))
        .set("nickname", u?.str("nickname") ?: "匿名用户").set("url", ""))
}

private fun Backend.follows(table: String, user: JsonObject?, key: String, id: Int) = user != null &&
    table(table).objects().any { it.int("user_id") == user.obj("userinfo").int("id") && it.int(key) == id }

/** Adds or removes the user's row; true when it is there afterwards. */
fun Backend.toggle(table: String, user: JsonObject, key: String, id: Int): Boolean {
    val uid = user.obj("userinfo").int("id")
    val row = table(table).firstOrNull { it.asJsonObject.int("user_id") == uid && it.asJsonObject.int(key) == id }
    if (row != null) table(table).remove(row) else table(table).add(JsonObject().set("user_id", uid).set(key, id).set("createtime", now()))
    return row == null
}

private fun Backend.shops(s: JsonObject, user: JsonObject?) = mapOf("avatar" to s.str("avatar"), "city" to s.str("city"),
    "isself" to s.int("isself"), "level" to s.int("level"), "like" to s.int("like"), "follow" to follows("shop_follows", user, "shop_id", s.int("id")),
    "shopname" to s.str("shopname"), "state" to s.str("state"))

private fun Backend.goodDetail(g: JsonObject, user: JsonObject?): Map<String, Any?> {
    val s = shop(g.int("shop_id"))
    val c = comments(g)
    val skus = g.getAsJsonArray("sku").objects()
    val bean = goodBean(g)
    val spu = g.getAsJsonArray("specs").mapIndexed { i, name ->
        mapOf("isHeader" to false, "id" to i + 1, "name" to name.asString,
            "item" to skus.map { it.getAsJsonArray("difference")[i].asString }.distinct().map { mapOf("name" to it, "isSelect" to false) })
    }
    return mapOf("activity" to "", "brand" to mapOf("name" to g.str("brand")), "brand_id" to 0, "category" to bean["category"],
        "category_attribute" to "", "category_id" to g.int("category_id"), "comment" to c.size,
        "comment_list" to mapOf("data" to c.sortedByDescending { it.int("createtime") }.take(3).map { comment(it) },
            "figure" to c.count { it.getAsJsonArray("images").size() > 0 }),
        "content" to g.str("content"), "coupon" to JsonArray(), "discount" to "", "flag" to "",
        "follow" to follows("goods_likes", user, "goods_id", g.int("id")),
        "freight" to mapOf("delivery" to "", "id" to g.int("shop_id"), "isdelivery" to "1", "name" to "快递",
            "price" to g.float("freight_price"), "valuation" to "0"), "freight_id" to g.int("shop_id"), "goodtype" to 0,
        "id" to g.int("id"), "image" to g.str("image"), "images" to g.get("images"), "isLive" to 0, "isvip" to 0,
        "key" to UUID.randomUUID().toString(), "like" to g.int("like"), "moderate" to bean["moderate"], "negative" to bean["negative"],
        "payment" to g.int("payment"), "praise" to bean["praise"], "price" to g.str("price"), "promotion" to "", "sales" to g.int("sales"),
        "shop" to mapOf("avatar" to s.str("avatar"), "city" to s.str("city"), "isself" to s.int("isself"), "like" to s.int("like"),
            "shop_follow" to if (follows("shop_follows", user, "shop_id", s.int("id"))) 1 else 0,
            "score_describe" to s.float("score_describe"), "score_logistics" to s.float("score_logistics"),
            "score_service" to s.float("score_service"), "service_ids" to s.get("service_ids"), "shopname" to s.str("shopname")),
        "shop_category_id" to "", "shop_id" to g.int("shop_id"),
        "shop_recommend" to table("goods").objects().filter { it.int("shop_id") == s.int("id") && it.int("id") != g.int("id") }.take(3).map {
            mapOf("id" to it.int("id"), "image" to it.str("image"), "market_price" to it.str("market_price"), "price" to it.str("price"),
                "title" to it.str("title")) },
        "sku" to bean["sku"], "spu" to spu, "status" to "normal", "title" to g.str("title"), "views" to g.int("views"),
        "count" to 0, "skuId" to 0, "visible_range" to 0)
}
