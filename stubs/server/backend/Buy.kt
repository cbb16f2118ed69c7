// Replacement backend: buying. The cart rows of each user (goods, sku, number), changed by cart/storage.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

fun Backend.buy() {
    route("api/haofashop/cart/storage") {
        val uid = user.obj("userinfo").int("id")
        val body = json?.asJsonObject ?: JsonObject()
        val type = body.str("type").ifEmpty { body.str("status") }
        val data: JsonElement? = body.get("data") ?: body.get("products")
        val rows = (data as? JsonArray)?.objects() ?: listOfNotNull((data as? JsonObject))
        val carts = table("carts")
        fun mine(r: JsonObject) = carts.objects().filter { it.int("user_id") == uid &&
            it.int("goods_id") == r.int("goods_id") && it.int("sku_id") == r.int("sku_id") }
        when (type) {
            "add" -> rows.forEach { r ->
                val sku = goods(r.int("goods_id")).getAsJsonArray("sku").objects().firstOrNull { it.int("id") == r.int("sku_id") }
                    ?: throw Fail("请选择商品规格")
                val row = mine(r).firstOrNull() ?: JsonObject().set("user_id", uid).set("goods_id", r.int("goods_id"))
                    .set("sku_id", sku.int("id")).set("number", 0).also { carts.add(it) }
                val number = row.int("number") + r.int("number")
                if (r.int("number") < 1) throw Fail("购买数量至少为1")
                if (number > sku.int("stock")) throw Fail("库存不足")
                row.set("number", number)
            }
            "del" -> rows.forEach { r -> mine(r).forEach { carts.remove(it) } }
            "empty" -> carts.objects().filter { it.int("user_id") == uid }.forEach { carts.remove(it) }
            "follow" -> rows.forEach { r ->
                val g = goods(r.int("goods_id"))
                if (table("goods_likes").objects().none { it.int("user_id") == uid && it.int("goods_id") == g.int("id") })
                    toggle("goods_likes", user, "goods_id", g.int("id")).also { g.set("like", g.int("like") + 1) }
            }
            else -> throw Fail("未知操作")
        }
        carts.objects().count { it.int("user_id") == uid }
    }
    route("api/haofashop/address/getaddress") { page(addresses(uid()).sortedByDescending { it.int("default") }, 1, 100) }
    route("api/haofashop/address/address") {
        val uid = uid()
        val body = json?.asJsonObject ?: throw Fail("参数错误")
        val data = body.obj("data")
        if (data.str("name").isBlank() || data.str("mobile").isBlank() || data.str("formatted_address").isBlank()) throw Fail("请填写完整的收货信息")
        val row = when (body.str("type")) {
            "add" -> JsonObject().also { table("addresses").add(it.set("id", (table("addresses").objects().maxOfOrNull { a -> a.int("id") } ?: 0) + 1)) }
            "edit" -> addresses(uid).firstOrNull { it.int("id") == data.int("id") } ?: throw Fail("地址不存在")
            else -> throw Fail("未知操作")
        }
        if (data.int("default") == 1) addresses(uid).forEach { it.set("default", 0) }
        data.entrySet().filter { it.key !in setOf("id", "user_id") }.forEach { row.add(it.key, it.value) }
        row.set("user_id", uid).int("id")
    }
    route("api/haofashop/address/deladdress") {
        table("addresses").remove(addresses(uid()).firstOrNull { it.int("id") == int("id") } ?: throw Fail("地址不存在")); addresses(uid()).size
    }
}

fun Call.uid() = user.obj("userinfo").int("id")

fun Backend.addresses(uid: Int) = table("addresses").objects().filter { it.int("user_id") == uid }
