// Replacement backend: sign-in paths (image captchas, the SMS gateway stand-in, register, login, passwords,
// the signed-in user) and the app-update check with its download.
package backend

import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import kotlin.random.Random

/**
 * Registers the sign-in and update routes, reading and changing records in the users table in
 * place; failed checks throw Fail. Captcha answers and SMS codes are four-digit numbers from 1000
 * to 9999; an empty captcha answer fails before its uuid entry is touched. Registration needs
 * another user's invite_code, and the new user takes the largest existing id plus one and a random
 * six-letter invite code. Sign-in sets a fresh UUID token with a 30-day expiry, and userView
 * recounts the user's orders by the state ship gives each: 1 to 4 one bucket each, 5 and above
 * under customer.
 */
fun Backend.auth() {
    route("api/haofashop/Logincaptcha/new_captcha") { Binary("image/png", captchaPng(newCaptcha(str("uuid")))) }
    route("api/haofashop/registercaptcha/new_captcha") {
        val uuid = UUID.randomUUID().toString()
        val png = captchaPng(newCaptcha(uuid))
        mapOf("imgBase64" to "data:image/png;base64," + Base64.getEncoder().encodeToString(png), "uuid" to uuid)
    }
    route("api/haofashop/sms/send") {
        val mobile = str("mobile")
        val event = str("event")
        if (!Regex("1\\d{10}").matches(mobile)) throw Fail("手机号格式不正确")
        val known = userByMobile(mobile) != null
        if (event == "register" && known) throw Fail("该手机号已注册")
        if (event == "resetpwd" && !known) throw Fail("该手机号未注册")
        outbox.add(Sms(mobile, event, (1000 + Random.nextInt(9000)).toString()))
        null
    }
    route("api/haofashop/user/login") {
        checkCaptcha(str("uuid"), str("captcha"))
        val user = userByMobile(str("account"))
        if (user == null || user.str("password") != str("password")) throw Fail("账号或密码错误")
        if (user.int("closed") == 1) throw Fail("账号已注销")
        signIn(user)
    }
    route("api/haofashop/user/register") {
        checkCaptcha(str("uuid"), str("imgCaptcha"))
        val mobile = str("mobile")
        if (str("pwd").length < 6) throw Fail("密码至少6位")
        if (str("pwd") != str("repwd")) throw Fail("两次输入的密码不一致")
        if (!Regex("\\d{6}").matches(str("paypwd"))) throw Fail("支付密码为6位数字")
        if (userByMobile(mobile) != null) throw Fail("该手机号已注册")
        val parent = table("users").map { it.asJsonObject }.firstOrNull { it.str("invite_code") == str("code") }
            ?: throw Fail("邀请码不存在")
        checkSms(mobile, "register", str("captcha"))
        signIn(newUser(mobile, str("pwd"), str("paypwd"), parent))
    }
    route("api/haofashop/user/resetpwd") {
        val user = userByMobile(str("mobile")) ?: throw Fail("该手机号未注册")
        checkSms(str("mobile"), "resetpwd", str("captcha"))
        if (str("newpassword").length < 6) throw Fail("密码至少6位")
        user.set("password", str("newpassword"))
        null
    }
    route("api/haofashop/user/refresh") { userView(user) }
    route("api/haofashop/common/android_update") { db.obj("version") }
    route("files/app-release.apk") { Binary("application/vnd.android.package-archive", db.obj("version").toString().toByteArray()) }
}

fun Backend.userByMobile(mobile: String): JsonObject? =
    table("users").map { it.asJsonObject }.firstOrNull { it.obj("userinfo").str("mobile") == mobile }

private fun Backend.newCaptcha(uuid: String): String {
    val answer = (1000 + Random.nextInt(9000)).toString()
    captchas[uuid] = answer
    lastCaptcha = answer
    return answer
}

/** A captcha answer is good once: a wrong or used one fails. */
private fun Backend.checkCaptcha(uuid: String, answer: String) {
    if (answer.isEmpty() || captchas.remove(uuid) != answer) throw Fail("图形验证码错误")
}

/** The newest code sent to that number for that event must match; it is used up once it does. */
fun Backend.checkSms(mobile: String, event: String, code: String) {
    val sms = synchronized(outbox) { outbox.lastOrNull { it.mobile == mobile && it.event == event } }
    if (sms == null || sms.code != code) throw Fail("短信验证码错误")
    outbox.remove(sms)
}

private fun Backend.newUser(mobile: String, password: String, paypwd: String, parent: JsonObject): JsonObject {
    val id = table("users").maxOf { it.asJsonObject.obj("userinfo").int("id") } + 1
    val user = db.obj("new_user").deepCopy()
    user.set("password", password).set("paypwd", paypwd).set("parent_id", parent.obj("userinfo").int("id"))
        .set("invite_code", (1..6).map { ('A'..'Z').random() }.joinToString(""))
    user.obj("userinfo").set("id", id).set("user_id", id).set("mobile", mobile).set("username", mobile)
        .set("nickname", "用户" + mobile.takeLast(4)).set("createtime", now()).set("jointime", now())
    table("users").add(user)
    return user
}

private fun Backend.signIn(user: JsonObject): JsonObject {
    user.obj("userinfo").set("token", UUID.randomUUID().toString()).set("prevtime", user.obj("userinfo").int("logintime"))
        .set("logintime", now()).set("expiretime", now() + 30 * 24 * 3600).set("expires_in", 30 * 24 * 3600)
    return userView(user)
}

/** What the app sees of a user: its statistics, with order counts from its orders, and its userinfo. */
fun Backend.userView(user: JsonObject): JsonObject {
    val id = user.obj("userinfo").int("id")
    val states = table("orders").map { it.asJsonObject }.filter { it.int("user_id") == id }.map { ship(it).int("state") }
    val statistics = user.obj("statistics").deepCopy()
    statistics.obj("order").set("pay", states.count { it == 1 }).set("delive", states.count { it == 2 })
        .set("receiving", states.count { it == 3 }).set("evaluate", states.count { it == 4 })
        .set("customer", states.count { it >= 5 })
    return JsonObject().set("statistics", statistics).set("userinfo", user.obj("userinfo"))
}

/** A PNG showing the digits of [text], drawn in a 3x5 pixel font, for a person to read. */
fun captchaPng(text: String): ByteArray {
    val font = listOf("111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
        "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111")
    val scale = 6
    val w = (text.length * 4 + 1) * scale
    val h = 7 * scale
    val raw = ByteArrayOutputStream()
    for (y in 0 until h) {
        raw.write(0)
        for (x in 0 until w) {
            val cx = x / scale - 1
            val cy = y / scale - 1
            val digit = cx / 4
            val on = cx >= 0 && cy in 0..4 && cx % 4 < 3 && digit < text.length &&
                font[text[digit] - '0'][cy * 3 + cx % 4] == '1'
            raw.write(if (on) byteArrayOf(0x1F, 0x1C, 0x1E) else byteArrayOf(0xF5.toByte(), 0xF5.toByte(), 0xF5.toByte()))
        }
    }
    val png = ByteArrayOutputStream()
    fun chunk(type: String, data: ByteArray) {
        val crc = CRC32().apply { update(type.toByteArray()); update(data) }
        png.write(java.nio.ByteBuffer.allocate(4).putInt(data.size).array())
        png.write(type.toByteArray()); png.write(data)
        png.write(java.nio.ByteBuffer.allocate(4).putInt(crc.value.toInt()).array())
    }
    png.write(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A))
    chunk("IHDR", java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).put(0).put(0).put(0).array())
    chunk("IDAT", ByteArrayOutputStream().also { DeflaterOutputStream(it).use { d -> d.write(raw.toByteArray()) } }.toByteArray())
    chunk("IEND", ByteArray(0))
    return png.toByteArray()
}
