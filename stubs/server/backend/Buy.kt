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
        val rows = (data as? JsonArray)?.objects() ?: listOfNotNull(data as? JsonObject)
        val carts = table("carts")
        fun mine(r: JsonObject) = carts.objects().filter { it.int("user_id") == uid &&
            it.int("goods_id") == r.int("goods_id") && it.int("sku_id") == r.int("sku_id") }
        when (type) {
            "add" -> rows.forEach { r ->
                val sku = goods(r.int("goods_id")).getAsJsonArray("sku").objects().firstOrNull { it.int("id") == r.int("sku_id") }
                    ?: throw Fail("请选择商品规格")
                val row = mine(r).firstOrNull()
                val number = (row?.int("number") ?: 0) + r.int("number")
                if (r.int("number") < 1) throw Fail("购买数量至少为1")
                if (number > sku.int("stock")) throw Fail("库存不足")
                (row ?: JsonObject().set("user_id", uid).set("goods_id", r.int("goods_id")).set("sku_id", sku.int("id")).also { carts.add(it) })
                    .set("number", number)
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
    route("api/haofashop/order/getOrderGoodsList") {
        val lists = shops(json!!.asJsonObject.getAsJsonArray("data").objects())
        val jf = lists.sumOf { it.float("sub_jf").toDouble() }.toFloat()
        val statis = mapOf("all_cost" to lists.sumOf { it.float("sub_cost").toDouble() }.toFloat(), "all_jf" to jf, "all_jf_charges" to jf,
            "all_jf_exchange_money" to jf * HUILV, "all_dec_jf" to 0f, "all_inc_cost" to 0f, "all_charges" to 0f, "allcharges" to 0f,
            "allnum" to lists.sumOf { it.int("number") }, "allscore" to 0, "allsub" to jf, "allsub2" to jf, "charges" to 0f, "huilv" to HUILV)
        mapOf("addressData" to addresses(uid()).maxByOrNull { it.int("default") }, "all_visible_range2" to false,
            "orderData" to mapOf("goodtype" to 1, "statis" to statis, "lists" to lists))
    }
    route("api/haofashop/order/addOrder") {
        val body = json!!.asJsonObject
        val order = body.obj("order")
        val info = user.obj("userinfo")
        val address = addresses(uid()).firstOrNull { it.int("id") == order.int("address_id") } ?: throw Fail("请选择收货地址")
        val lists = order.getAsJsonArray("lists").objects()
        val shops = shops(lists.flatMap { l -> l.getAsJsonArray("products").objects().map {
            JsonObject().set("goods_id", it.int("goods_id")).set("sku_id", it.int("sku_id")).set("number", it.str("number").toIntOrNull() ?: 0) } })
        val total = shops.sumOf { it.float("sub_jf").toDouble() }.toFloat()
        val pay = body.getAsJsonObject("pay_jf")?.float("pay") ?: 0f
        if (pay < 0 || pay > minOf(total, info.float("consume_money"), info.float("money")) + 0.01f) throw Fail("积分不足")
        var dec = total - pay
        val payNo = "P" + System.nanoTime()
        shops.map { s ->
            val real = minOf(s.float("sub_jf"), maxOf(dec, 0f)).also { dec -= it }
            s.getAsJsonArray("products").objects().forEach { p -> p.obj("sku").let { k -> goods(p.int("id")).getAsJsonArray("sku").objects()
                .first { it.int("id") == k.int("id") }.let { it.set("stock", it.int("stock") - p.int("number")) } } }
            val id = (table("orders").objects().maxOfOrNull { it.int("id") } ?: 0) + 1
            JsonObject().set("id", id).set("user_id", uid()).set("shop_id", s.int("shop_id")).set("state", 1).set("createtime", now())
                .set("order_no", "D" + System.nanoTime()).set("pay_no", payNo).set("price_jf", s.float("sub_jf") - real)
                .set("cost", Math.round((s.float("sub_cost") + real * HUILV) * 100) / 100f).set("price", s.float("sub_price"))
                .set("number", s.int("number")).set("goods", s.get("products")).set("address", address.deepCopy())
                .set("remarks", lists.firstOrNull { it.int("shop_id") == s.int("shop_id") }?.str("remarks") ?: "")
                .also { table("orders").add(it) }.let(::payBean)
        }
    }
    route("api/haofashop/pay/getPay") { orderOf(this, int("order_id"), 1).let { payBean(it) + ("order_type" to 1) } }
    route("api/haofashop/pay/getPayinfo") {
        val info = user.obj("userinfo")
        mapOf("canpwd" to user.str("paypwd").isNotEmpty(), "consume_money" to info.float("consume_money"), "mmoney" to info.float("mmoney"),
            "mobile" to info.str("mobile"), "money" to info.float("money"))
    }
    route("api/haofashop/pay/send_payment_sms_captcha") {
        val code = (100000..999999).random().toString()
        outbox.add(Sms(user.obj("userinfo").str("mobile"), "payment", code))
        JsonArray()
    }
    route("api/haofashop/pay/payment") {
        val u = user
        if (str("paypwd") != u.str("paypwd")) throw Fail("支付密码错误")
        val sms = outbox.lastOrNull { it.mobile == u.obj("userinfo").str("mobile") && it.event == "payment" }
        if (sms == null || sms.code != str("smsCaptcha")) throw Fail("验证码不正确")
        val orders = str("order_id").split(",").map { orderOf(this, it.trim().toIntOrNull() ?: 0, 1) }
        if (orders.any { it.float("cost") > 0 }) throw Fail("订单含现金部分，请使用支付宝支付")
        val jf = orders.sumOf { it.float("price_jf").toDouble() }.toFloat()
        val info = u.obj("userinfo")
        if (jf > info.float("money") || jf > info.float("consume_money")) throw Fail("积分不足")
        outbox.remove(sms)
        change(u, "money", -jf, "订单支付")
        change(u, "consume_money", -jf, "订单支付")
        orders.forEach { it.set("state", 2).set("paymenttime", now()) }
        JsonArray()
    }
    route("api/unipay/Tradepay/create_trade_test") {
        user
        val body = json!!.asJsonObject
        val os = body.str("order_id").split(",").map { orderOf(this, it.trim().toIntOrNull() ?: 0, 1) }
        if (body.int("total_fee") != os.sumOf { Math.round(it.float("cost") * 100) }) throw Fail("支付金额与订单不符")
        val o = os[0]
        mapOf("createtime" to now(), "description" to body.str("description"), "order_id" to o.int("id"), "order_no" to o.str("order_no"),
            "order_type" to "1", "out_trade_no" to o.str("pay_no"), "payment" to host + "cashier?trade=" + o.str("pay_no"), "provider" to body.str("provider"),
            "total_fee" to body.str("total_fee"), "trade_no" to "T" + o.str("pay_no"), "type" to body.str("type"))
    }
    // The payment page of the outside billing service: the stand-in never takes money, so the order stays unpaid.
    route("cashier") { Binary("text/html; charset=utf-8", "<html><body>支付未完成</body></html>".toByteArray()) }
    route("api/haofashop/order/getOrderList") {
        page(myOrders(this).filter { int("state") == 0 || it.int("state") == int("state") }.map { orderView(it) }, int("page"))
    }
    route("api/haofashop/refund/refundList") { myOrders(this).filter { it.int("state") == 5 }.map { orderView(it) }.let { page(it, 1, maxOf(it.size, 1)) } }
    route("api/haofashop/order/cancelOrder") {
        val o = orderOf(this, int("id"), 1)
        o.getAsJsonArray("goods").objects().forEach { p -> goods(p.int("id")).getAsJsonArray("sku").objects()
            .firstOrNull { it.int("id") == p.obj("sku").int("id") }?.let { it.set("stock", it.int("stock") + p.int("number")) } }
        o.set("state", 7).int("state")
    }
    route("api/haofashop/order/confirmOrder") {
        if (str("paypwd") != user.str("paypwd")) throw Fail("支付密码错误")
        orderOf(this, int("id"), 3).set("state", 4).set("taketime", now()).int("state")
    }
    route("api/haofashop/order/editOrderAddress") {
        val a = addresses(uid()).firstOrNull { it.int("id") == int("address_id") } ?: throw Fail("地址不存在")
        orderOf(this, int("id"), 2).set("address", a.deepCopy()).int("id")
    }
    route("api/haofashop/order/getOrderInfo") {
        val o = myOrders(this).firstOrNull { it.int("id") == int("id") } ?: throw Fail("查询订单信息失败！")
        val v = orderView(o)
        v + mapOf("butie" to "0", "canrefuse" to 0, "createtime" to o.int("createtime"), "dealtime" to o.str("taketime"), "delivertime" to o.str("delivertime"),
            "express_name" to if (o.str("express_no").isEmpty()) "" else "顺丰速运", "express_no" to o.str("express_no"), "freight_type" to 0, "isaddress" to 1,
            "order_no" to o.str("order_no"), "order_type_text" to "普通订单", "paytype" to "balance", "sendtype" to "快递", "taketime" to o.int("taketime"),
            "buyer_remark" to o.str("remarks"), "address" to o.get("address"), "pay" to payBean(o), "goods" to (v["goods"] as List<Map<String, Any>>).map { it + ("price_jf" to it["price_jf"].toString()) },
            "config" to mapOf("autoagree" to 0, "cancel" to 1f, "comment" to 7f, "customer" to 0, "receiving" to 10f, "receivingtime" to 0, "returntime" to 0))
    }
    // The courier's record of a shipped order is its single step.
    route("api/haofashop/order/getLogistics") {
        val o = orderOf(this, int("id"))
        val shipped = o.str("express_no").isNotEmpty()
        mapOf("createtime" to o.int("createtime"), "createtime_text" to time(o.int("createtime")), "dealtime_text" to time(o.int("taketime")),
            "delivertime" to o.int("delivertime"), "delivertime_text" to time(o.int("delivertime")), "express_name" to if (shipped) "顺丰速运" else "",
            "express_no" to o.str("express_no"), "id" to o.int("id"), "order_no" to o.str("order_no"), "paymenttime" to o.int("paymenttime"),
            "paymenttime_text" to time(o.int("paymenttime")), "shop_id" to o.int("shop_id"), "taketime_text" to time(o.int("taketime")),
            "kuaidi" to if (shipped) mapOf("logo" to "/kuaidi/sf.png", "name" to "顺丰速运", "tel" to "95338") else null,
            "express" to if (shipped) listOf(mapOf("time" to time(o.int("delivertime")), "context" to "顺丰速运已揽收，运单号" + o.str("express_no"), "status" to "已揽收")) else null)
    }
    route("api/haofashop/refund/addApplyWithCost") {
        val b = json!!.asJsonObject
        val o = orderOf(this, b.str("order_id").toIntOrNull() ?: 0, 2, 3, 4)
        if (b.int("expressType") !in 0..1) throw Fail("请选择物流状态")
        if (b.int("type") !in 0..1) throw Fail("请选择退款类型")
        if (b.int("reason") !in 0..6) throw Fail("请选择退款原因")
        o.set("refund", b.deepCopy().set("createtime", now())).set("state", 5).int("state")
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

/** Points are turned into cash at this rate where the user does not pay them with points. */
const val HUILV = 0.1f

/** The goods of [items] ({goods_id, number, sku_id}) by shop, priced: what order/getOrderGoodsList shows and addOrder books. */
fun Backend.shops(items: List<JsonObject>): List<JsonObject> = items.groupBy { goods(it.int("goods_id")).int("shop_id") }.map { (sid, rows) ->
    val products = rows.map { r ->
        val g = goods(r.int("goods_id"))
        val s = g.getAsJsonArray("sku").objects().firstOrNull { it.int("id") == r.int("sku_id") } ?: throw Fail("请选择商品规格")
        if (r.int("number") < 1) throw Fail("购买数量至少为1")
        if (r.int("number") > s.int("stock")) throw Fail("库存不足")
        JsonObject().set("discount", "").set("freight_id", 0).set("id", g.int("id")).set("image", g.str("image")).set("number", r.int("number"))
            .set("sales", g.int("sales")).set("seckill", 0).set("shop_category_id", "").set("shop_id", sid).set("stock", s.int("stock").toString())
            .set("title", g.str("title")).set("visible_range", 1).set("freight", null).set("shop", null)
            .set("sku", s.deepCopy().set("price_jf", s.float("price")).set("sales", s.int("sales")).set("sn", "SN" + s.int("id")).set("state", s.str("state").ifEmpty { "1" }))
    }
    fun sum(f: (JsonObject) -> Float) = products.sumOf { (f(it.obj("sku")) * it.int("number")).toDouble() }.toFloat()
    val jf = sum { it.float("price_jf") }
    JsonObject().set("charges", 0).set("coupon", JsonArray()).set("freight", JsonObject().set("delivery", "").set("id", 0).set("isdelivery", "")
        .set("name", "快递 免运费").set("price", 0).set("valuation", "")).set("freight_price_bak", 0).set("number", products.sumOf { it.int("number") })
        .set("order_cost", sum { it.float("cost") }.toString()).set("order_jf", jf.toString()).set("order_price", sum { it.float("price") }.toString())
        .set("products", JsonArray().apply { products.forEach { add(it) } }).set("shop_id", sid).set("shop_name", shop(sid).str("shopname"))
        .set("sub_cost", sum { it.float("cost") }).set("sub_jf", jf).set("sub_jf_charges", jf).set("sub_jf_exchange_money", jf * HUILV)
        .set("sub_price", sum { it.float("price") }).set("decJf", 0).set("incCost", 0).set("remark", "").set("sub_score", 0)
}

/** The merchant's part: a paid order ships "ship_seconds" after payment, by one courier. */
fun Backend.ship(o: JsonObject) = o.apply {
    val at = int("paymenttime") + db.int("ship_seconds")
    if (int("state") == 2 && now() >= at) set("state", 3).set("delivertime", at).set("express_no", "SF" + str("order_no").drop(1).takeLast(10))
}

fun Backend.orderOf(c: Call, id: Int, vararg states: Int) = myOrders(c).firstOrNull { it.int("id") == id }
    ?.takeIf { states.isEmpty() || it.int("state") in states } ?: throw Fail("订单不存在或状态已变更")

fun payBean(o: JsonObject) = mapOf("charges" to 0f, "charges_bi" to "0", "cost" to o.float("cost"), "coupon_price" to 0f, "createtime" to o.int("createtime"),
    "discount_price" to 0f, "freight_price" to 0f, "id" to o.str("id"), "number" to o.int("number"), "order_gongxian" to 0, "order_id" to o.str("id"),
    "order_no" to o.str("order_no"), "order_price" to o.float("price").toString(), "order_settle" to 0f, "pay_no" to o.str("pay_no"), "price" to o.float("price"),
    "price_jf" to o.float("price_jf"), "shop_id" to o.str("shop_id"), "updatetime" to o.int("createtime"), "user_id" to o.int("user_id"))

private fun time(s: Int) = if (s <= 0) "" else java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    .format(java.time.LocalDateTime.ofEpochSecond(s.toLong(), 0, java.time.ZoneOffset.ofHours(8)))

/** An order as the order list and detail show it. */
fun Backend.orderView(o: JsonObject): Map<String, Any?> {
    val s = shop(o.int("shop_id"))
    val goods = o.getAsJsonArray("goods").objects().map { g -> val k = g.obj("sku"); mapOf("cost" to k.float("cost"),
        "difference" to k.getAsJsonArray("difference").joinToString("-") { it.asString }, "discount" to "", "fenhong" to "", "gongxian" to "",
        "id" to g.int("id"), "image" to g.str("image"), "market_price" to k.str("market_price"), "number" to g.int("number"),
        "price" to k.str("price_jf"), "price_jf" to k.str("price_jf"), "refund_status" to "0", "title" to g.str("title")) }
    return mapOf("createtime_text" to time(o.int("createtime")), "dealtime_text" to time(o.int("taketime")), "delivertime_text" to time(o.int("delivertime")),
        "djs" to 0, "goods" to goods, "id" to o.int("id"), "jiang" to "", "miao" to 0, "order_type" to 1, "paymenttime" to o.int("paymenttime"),
        "pay" to mapOf("actual_payment" to o.str("cost"), "discount_price" to "0", "freight_price" to "0", "number" to o.int("number"),
            "order_gongxian" to "0", "order_price" to o.str("price_jf"), "price" to o.str("price")),
        "paymenttime_text" to time(o.int("paymenttime")), "shop" to mapOf("city" to s.str("city"), "isself" to s.int("isself"), "lat" to s.str("lat"),
            "lng" to s.str("lng"), "shopname" to s.str("shopname"), "state" to s.str("state")), "shop_id" to o.int("shop_id"), "state" to o.int("state"),
        "taketime_text" to time(o.int("taketime")), "tuan" to 0, "ziti" to 0, "zm" to 0)
}

fun Backend.myOrders(c: Call) = table("orders").objects().filter { it.int("user_id") == c.uid() }.map { ship(it) }.sortedByDescending { it.int("id") }

fun Call.uid() = user.obj("userinfo").int("id")

fun Backend.addresses(uid: Int) = table("addresses").objects().filter { it.int("user_id") == uid }
