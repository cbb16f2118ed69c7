// Replacement backend: the signed-in user's account (profile, log out, account deletion, pay password, real-name
// check, phone-card binding, feedback), the daily-reward summary and the community figures of the Mine tab
// (downline, referrer, ranking, site-wide data). The identity check behind real names is an outside service: the
// stand-in decides from the data itself (an 18-character ID number with the right check digit and a name pass).
package backend

import com.google.gson.JsonObject
import kotlin.random.Random

/**
 * Registers routes that read and change the signed-in user's JSON record and shared tables in
 * place, answering with maps or rows built from them, and throw Fail when a check fails. Any
 * help_articles array in db is moved into the articles table when this runs. Community figures
 * count only accounts whose closed flag is 0; a team is every member reached by following
 * parent_id links downward, recursively, and the ranking keeps the 50 largest teams. Month bounds
 * for the ranking and today's start for the site-wide figures use UTC+8.
 */
fun Backend.account() {
    db.remove("help_articles")?.let { table("articles").addAll(it.asJsonArray) }
    route("api/haofashop/user/profile") {
        val u = user
        val info = u.obj("userinfo")
        for (k in listOf("nickname", "avatar", "contact_mobile", "address")) params[k]?.let { info.set(k, it.trim()) }
        for (k in listOf("qq_no", "weixin_no")) params[k]?.let { u.set(k, it.trim()) }
        if (params.containsKey("nickname") && info.str("nickname").isEmpty()) throw Fail("昵称不能为空")
        if (info.str("contact_mobile").let { it.isNotEmpty() && !Regex("1\\d{10}").matches(it) }) throw Fail("联系电话格式不正确")
        profile(u)
    }
    route("api/haofashop/user/logout") { user.obj("userinfo").set("token", ""); null }
    route("api/haofashop/user/zhuxiao") { user.set("closed", 1).obj("userinfo").set("token", ""); null }
    route("api/haofashop/user/paypwd") {
        val u = user
        if (str("mobile") != u.obj("userinfo").str("mobile")) throw Fail("手机号与账号不符")
        if (!Regex("\\d{6}").matches(str("pwd"))) throw Fail("支付密码为6位数字")
        if (str("pwd") != str("repwd")) throw Fail("两次输入的密码不一致")
        checkSms(str("mobile"), "resetpwd", str("captcha"))
        u.set("paypwd", str("pwd"))
        null
    }
    route("api/haofashop/auth/get_token") {
        val u = user
        if (u.obj("userinfo").int("auth") == 1) throw Fail("已通过实名认证")
        val ok = Regex("[\\u4e00-\\u9fa5·]{2,20}").matches(str("realname")) && idCardValid(str("idcard").uppercase())
        u.set("realname", str("realname")).set("idcard", str("idcard").uppercase()).obj("userinfo").set("auth", if (ok) 1 else 3)
        null
    }
    route("api/UnionPhoneBind/add_sms_captcha") {
        user
        if (!Regex("1\\d{10}").matches(str("phoneNo"))) throw Fail("手机号格式不正确")
        outbox.add(Sms(str("phoneNo"), "phonebind", (1000 + Random.nextInt(9000)).toString()))
        null
    }
    route("api/UnionPhoneBind/add") {
        val id = user.obj("userinfo").int("id")
        val binds = table("phone_binds")
        if (binds.objects().any { it.int("user_id") == id }) throw Fail("已绑定手机卡，不可重复绑定")
        if (binds.objects().any { it.str("phone_no") == str("phoneNo") }) throw Fail("该手机卡已被绑定")
        checkSms(str("phoneNo"), "phonebind", str("captcha"))
        binds.add(JsonObject().set("user_id", id).set("phone_no", str("phoneNo")).set("createtime", System.currentTimeMillis()))
        null
    }
    route("api/UnionPhoneBind/list") {
        val id = user.obj("userinfo").int("id")
        table("phone_binds").objects().filter { it.int("user_id") == id }.map { mapOf("phone_no" to it.str("phone_no"), "createtime" to it.get("createtime").asLong) }
    }
    route("api/haofashop/feedback/add") {
        val body = json?.asJsonObject ?: throw Fail("参数错误")
        if (body.str("content").isBlank()) throw Fail("请填写反馈内容")
        table("feedback").add(body.deepCopy().set("user_id", user.obj("userinfo").int("id")).set("createtime", now()))
        null
    }
    route("api/dailyreward/Dailyrewarditem/get_summary") {
        val id = user.obj("userinfo").int("id")
        val items = table("daily_rewards").objects().filter { it.int("user_id") == id }
        fun sum(rows: List<JsonObject>, key: String) = rows.sumOf { it.float(key).toDouble() }.toFloat()
        fun summary(type: Int) = items.filter { it.int("item_type") == type }.let { rows ->
            mapOf("active_reward_money" to sum(rows.filter { it.int("state") in 2..3 }, "reward_money"),
                "send_reward_money" to sum(rows, "send_reward_money"),
                "unactive_reward_money" to sum(rows.filter { it.int("state") !in 2..3 }, "reward_money"))
        }
        mapOf("total" to listOf(sum(items, "reward_money"), sum(items, "send_reward_money")), "daily" to summary(1), "userInvite" to summary(2))
    }
    route("api/haofashop/user/downlist") {
        val id = user.obj("userinfo").int("id")
        page(members().filter { it.int("parent_id") == id }.map { shareRow(it) }, int("page"))
    }
    route("api/haofashop/user/get_midinfo") {
        val parent = members().firstOrNull { it.obj("userinfo").int("id") == user.int("parent_id") } ?: throw Fail("暂无推荐人")
        val info = parent.obj("userinfo")
        mapOf("contact_mobile" to info.str("contact_mobile"), "mobile" to info.str("mobile"), "nickname" to info.str("nickname"),
            "qq_no" to parent.str("qq_no"), "weixin_no" to parent.str("weixin_no"))
    }
    route("api/haofashop/user/rankv2") {
        user
        // lastmonth=1 counts only the members who joined in the previous calendar month.
        val from = java.time.LocalDate.now().withDayOfMonth(1).let { if (int("lastmonth") == 1) it.minusMonths(1) else java.time.LocalDate.of(1970, 1, 1) }
        val to = java.time.LocalDate.now().withDayOfMonth(1).let { if (int("lastmonth") == 1) it else it.plusYears(100) }
        val range = from.toEpochSecond(java.time.LocalTime.MIN, java.time.ZoneOffset.ofHours(8)) until to.toEpochSecond(java.time.LocalTime.MIN, java.time.ZoneOffset.ofHours(8))
        members().map { it to team(it).filter { m -> m.obj("userinfo").get("jointime").asLong in range } }
            .filter { it.second.isNotEmpty() }.sortedByDescending { it.second.size }.take(50)
            .mapIndexed { i, (u, team) -> val info = u.obj("userinfo")
                mapOf("id" to info.int("id"), "num" to i + 1, "mid" to info.int("id"), "team" to team.size,
                    "valid_rs" to team.count { it.obj("userinfo").int("auth") == 1 }, "nickname" to info.str("nickname"), "avatar" to info.str("avatar"))
            }
    }
    route("api/haofashop/user/quanwang") {
        user
        val all = members()
        val today = java.time.LocalDate.now().toEpochSecond(java.time.LocalTime.MIN, java.time.ZoneOffset.ofHours(8))
        mapOf("num1" to all.size.toFloat(), "num2" to "%.2f".format(all.sumOf { it.obj("userinfo").float("money").toDouble() }),
            "num3" to false, "num4" to all.count { it.obj("userinfo").get("jointime").asLong >= today }.toFloat(),
            "num5" to all.count { it.obj("userinfo").int("auth") == 1 }.toFloat(), "num6" to false)
    }
}

/** The accounts not deleted. */
private fun Backend.members() = table("users").objects().filter { it.int("closed") == 0 }

/** Everyone below [u] in the referral tree. */
private fun Backend.team(u: JsonObject): List<JsonObject> {
    val direct = members().filter { it.int("parent_id") == u.obj("userinfo").int("id") }
    return direct + direct.flatMap { team(it) }
}

private fun Backend.shareRow(u: JsonObject): Map<String, Any?> {
    val info = u.obj("userinfo")
    val active = info.float("mmoney") > 0
    return mapOf("auth" to info.int("auth"), "avatar" to info.str("avatar"), "contact_mobile" to info.str("contact_mobile"),
        "down" to members().count { it.int("parent_id") == info.int("id") }, "group_id" to info.int("group_id"), "id" to info.int("id"),
        "invite" to null, "jointime" to info.get("jointime").asLong, "level" to (info.str("level").toIntOrNull() ?: 0), "levelname" to info.str("teamlevel"),
        "mmoney" to "%.2f".format(info.float("mmoney")), "mobile" to info.str("mobile"), "money" to "%.2f".format(info.float("money")),
        "nickname" to info.str("nickname"), "remark" to "", "score" to "%.2f".format(info.float("score")),
        "status" to (if (active) "活跃" else "不活跃") + "-" + (if (info.int("auth") == 1) "已实名" else "未实名"), "url" to "")
}

/** ProfileBean of [u]. */
private fun profile(u: JsonObject): Map<String, Any> {
    val info = u.obj("userinfo")
    return mapOf("address" to info.str("address"), "auth" to info.int("auth"), "avatar" to info.str("avatar"),
        "contact_mobile" to info.str("contact_mobile"), "id" to info.int("id"), "idcard" to u.str("idcard"),
        "jointime" to info.get("jointime").asLong, "mmoney" to "%.2f".format(info.float("mmoney")), "mobile" to info.str("mobile"),
        "money" to "%.2f".format(info.float("money")), "nickname" to info.str("nickname"), "onekey" to info.str("onekey"),
        "qq_no" to u.str("qq_no"), "realname" to u.str("realname"), "score" to "%.2f".format(info.float("score")),
        "username" to info.str("username"), "weixin_no" to u.str("weixin_no"))
}

/** An 18-character ID number: 17 digits, a valid birth date, and the ISO 7064 MOD 11-2 check character. */
fun idCardValid(id: String): Boolean {
    if (!Regex("\\d{17}[\\dX]").matches(id)) return false
    if (runCatching { java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE) }.isFailure) return false
    val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    return "10X98765432"[(0 until 17).sumOf { (id[it] - '0') * weights[it] } % 11] == id[17]
}
