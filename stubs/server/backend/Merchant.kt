// Replacement backend: merchant applications (shop/apply: base info, store info, deposit hash) with the review
// rule that stands in for the platform's reviewer, and a user's auth and wallet view (user/getUser).
package backend

import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

fun Backend.merchant() {
    route("api/haofashop/shop/apply") {
        if (ex.requestMethod == "GET") applyView(user, int("type"))
        else applyStep(user, json?.asJsonObject ?: throw Fail("参数错误"))
    }
    route("api/haofashop/user/getUser") { authView(user) }
    route("wallet/qr.png") { Binary("image/png", qrPng(db.obj("wallet").str("address"))) }
}

private const val ALL_REQUIRED = "所有选项均为必填项，请确认各项都输入正确"

private fun Backend.findApply(user: JsonObject, type: Int) =
    table("shop_applies").objects().firstOrNull { it.int("user_id") == user.obj("userinfo").int("id") && it.int("type") == type }

/** The user's application of that type (a blank one before applying), reviewed once its time is up, with the industries. */
private fun Backend.applyView(user: JsonObject, type: Int): JsonObject {
    val a = findApply(user, type) ?: blankApply(user, type)
    if (a.str("verify") == "2" && now() - a.int("updatetime") >= db.obj("shop_apply").int("review_seconds")) review(a)
    return a.deepCopy().set("state_text", db.obj("shop_apply").getAsJsonArray("industries"))
}

private fun blankApply(user: JsonObject, type: Int) = JsonObject().apply {
    ("address avatar bio city content deletetime email idcard image lat lng mobile mtz1 mtz2 name njz1 njz2 number " +
        "recommend_user_id refuse sfzfm sfzzm shopname status storecity storename trademark verify wechat xuke").split(' ')
        .forEach { set(it, "") }
    "category category_id createtime id state step updatetime".split(' ').forEach { set(it, 0) }
    set("type", type).set("user_id", user.obj("userinfo").int("id"))
}

/** The reviewer's plain rule: a complete application passes; else it is refused, naming what is missing. */
private fun review(a: JsonObject) {
    val missing = listOfNotNull("身份证号码".takeIf { a.str("idcard").isEmpty() },
        "身份证正面照".takeIf { a.str("sfzzm").isEmpty() }, "身份证反面照".takeIf { a.str("sfzfm").isEmpty() },
        "保证金转账哈希".takeIf { a.int("type") == 1 && !Regex("0x[0-9a-fA-F]{64}").matches(a.str("address")) })
    if (missing.isEmpty()) a.set("verify", "3").set("state", 1).set("status", "normal")
    else a.set("verify", "4").set("refuse", "资料不完整，缺少：" + missing.joinToString("、"))
    a.set("updatetime", now())
}

/** Step 1 base info, step 2 store info (local ones then go to review), step 3 the online deposit's hash. */
private fun Backend.applyStep(user: JsonObject, b: JsonObject): JsonObject {
    val type = b.str("type").toIntOrNull() ?: 0
    if (type != 1 && type != 2) throw Fail("入驻类型错误")
    fun need(keys: String, msg: String) { if (keys.split(' ').any { b.str(it).isBlank() }) throw Fail(msg) }
    fun copy(a: JsonObject, keys: String) = keys.split(' ').forEach { a.set(it, b.str(it).trim()) }
    var a = findApply(user, type)
    when (b.str("step")) {
        "1" -> {
            if (a != null) throw Fail("已提交过入驻申请")
            if (type == 2) need("recommend_user_id shopname mobile name", "推荐人ID，店铺名称，法人电话，法人姓名为必填项")
            else need("shopname name mobile email idcard sfzfm sfzzm", ALL_REQUIRED)
            if (!Regex("1\\d{10}").matches(b.str("mobile").trim())) throw Fail("法人电话格式不正确")
            val recommender = b.str("recommend_user_id").trim()
            if (type == 2 && table("users").objects().none { it.obj("userinfo").int("id").toString() == recommender })
                throw Fail("推荐人ID不存在")
            a = blankApply(user, type).set("id", table("shop_applies").size() + 1).set("createtime", now())
            copy(a, "email idcard mobile name recommend_user_id sfzfm sfzzm shopname")
            table("shop_applies").add(a.set("step", 1).set("verify", "1"))
        }
        "2" -> {
            if (a == null || a.int("step") != 1) throw Fail(if (a == null) "请先提交基本信息" else "店铺信息已提交")
            val category = b.str("category").toIntOrNull() ?: -1
            if (category !in 0 until db.obj("shop_apply").getAsJsonArray("industries").size()) throw Fail("请选择所属行业")
            need(if (type == 1) "storename number storecity xuke lat lng" else "storename storecity mtz1 mtz2 njz1 njz2", ALL_REQUIRED)
            need("lat lng", "请选择地理位置")
            copy(a, "lat lng mtz1 mtz2 njz1 njz2 number storecity storename xuke")
            a.set("category", category).set("category_id", category + 1).set("city", a.str("storecity"))
                .set("step", 2).set("verify", if (type == 2) "2" else "1")
        }
        "3" -> {
            if (type != 1 || a == null || a.int("step") != 2) throw Fail("请先提交店铺信息")
            a.set("address", b.str("address").trim()).set("step", 3).set("verify", "2")
        }
        else -> throw Fail("参数错误")
    }
    a.set("updatetime", now())
    return JsonObject().apply {
        "email idcard mobile name recommend_user_id sfzfm sfzzm shopname".split(' ').forEach { set(it, a.str(it)) }
        set("step", a.int("step").toString()).set("type", type.toString())
    }
}

/** The user's real-name state, balances, contribution by zone and the platform's wallet with its rule. */
fun Backend.authView(user: JsonObject): Map<String, Any?> {
    val info = user.obj("userinfo")
    val wallet = db.obj("wallet")
    // Contribution is what a team spent: the biggest direct line is the main zone, the other lines the partition.
    fun team(id: Int): Double = table("users").objects().filter { it.int("parent_id") == id }
        .sumOf { it.obj("userinfo").float("consume_money").toDouble() + team(it.obj("userinfo").int("id")) }
    val lines = table("users").objects().filter { it.int("parent_id") == info.int("id") }
        .map { it.obj("userinfo").float("consume_money").toDouble() + team(it.obj("userinfo").int("id")) }
    val main = lines.maxOrNull() ?: 0.0
    return mapOf("address" to info.str("address"), "auth" to info.int("auth"), "idcard" to info.str("idcard"),
        "realname" to info.str("realname"), "money" to "%.2f".format(info.float("money")), "score" to info.str("score"),
        "dhwallet_num" to (user.str("dhwallet_num").ifEmpty { "0" }), "dhmoney" to (user.str("dhmoney").ifEmpty { "0.00" }),
        "score1" to (lines.sum() - main).toFloat(), "score2" to main, "wallet_address" to wallet.str("address"),
        "wallet_address_qr" to "/wallet/qr.png",
        "data" to mapOf("guize" to wallet.str("guize"), "num1" to wallet.float("num1"), "num2" to wallet.float("num2")))
}

/** The wallet address as a QR code picture. */
fun qrPng(text: String): ByteArray {
    val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
    val img = BufferedImage(m.width, m.height, BufferedImage.TYPE_BYTE_BINARY)
    for (x in 0 until m.width) for (y in 0 until m.height) img.setRGB(x, y, if (m[x, y]) 0 else 0xFFFFFF)
    return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}
