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
}
