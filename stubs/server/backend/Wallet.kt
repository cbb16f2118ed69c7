// Replacement backend: wallet logs (points, contribution, vouchers, revenue: rows of "money_logs" that every balance
// change writes), the daily-reward items, buying exchange proofs with points, the flash transfer-in orders and the
// invite link, team figures and poster. Checking a chain transfer is an outside service: the
// stand-in reviews a submitted order once "review_seconds" have passed and passes a well-formed hash with an amount.
package backend

import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Request handlers read and write shared tables (money_logs, daily_rewards, flash_orders, users)
 * and the wallet, flash and invite settings. Log routes keep the caller's rows of one balance,
 * newest first, then format and page them. Buying proofs checks the trade password and the points
 * balance, takes the points through change, then adds num × num1 × (100 − num2) / 100 to
 * dhwallet_num and logs that credit; for example, 10 points at num1 5 and num2 20 give 40.00. Both
 * order routes first call flashOrders, which moves expired open orders to status 4 and settles
 * submitted ones to 2 or 3; invite figures walk parent_id links recursively.
 */
private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

fun Backend.wallet() {
    route("api/haofashop/pay/moneyLog") { page(logs(user, "money", int("type")).map { logRow(it) }, int("page")) }
    route("api/haofashop/pay/scoreLog") { page(logs(user, "score", int("type")).map { logRow(it) }, int("page")) }
    route("api/haofashop/locallife/moneylog") { page(logs(user, "locallife_money", 0).map { logRow(it) }, int("page")) }
    route("api/haofashop/pay/consumemoneyLog") {
        page(logs(user, "consume_money", int("type")).map { mapOf("change_money" to sign(it.float("change")),
            "createtime" to it.int("createtime"), "id" to it.int("id"), "ltype" to if (it.float("change") > 0) 1 else 2,
            "memo" to it.str("memo"), "now_consume_money" to "%.2f".format(it.float("after")),
            "org_consume_money" to "%.2f".format(it.float("before")), "service_id" to 0, "user_id" to it.int("user_id")) }, int("page"))
    }
    route("api/dailyreward/Dailyrewarditem/list") {
        val u = user.obj("userinfo")
        val items = table("daily_rewards").objects().filter { it.int("user_id") == u.int("id") }.sortedByDescending { it.int("id") }
        fun rows(type: Int) = items.filter { it.int("item_type") == type }.map { mapOf("active_time" to it.int("createtime").toLong(),
            "createtime" to it.int("createtime").toLong(), "id" to it.int("id"), "mobile" to u.str("mobile"), "item_id" to it.int("item_id"),
            "item_type" to type, "recent_sendtime" to it.int("recent_sendtime"), "recent_tasktime" to null, "reward_money" to it.str("reward_money"),
            "reward_score" to "0.00", "send_progress" to it.int("send_progress"), "send_reward_money" to it.str("send_reward_money"),
            "send_reward_score" to "0.00", "send_times" to it.int("send_times"), "state" to it.int("state"),
            "state_text" to when (it.int("state")) { 2 -> "已激活"; 3 -> "已完成"; else -> "待激活" }, "summary" to it.str("summary"),
            "realname" to u.str("realname"), "user_id" to u.int("id")) }
        mapOf("daily" to rows(1), "invite" to rows(2))
    }
    route("api/haofashop/user/addorder") {
        val u = user
        val num = int("num")
        if (str("paypwd").isEmpty()) throw Fail("请输入交易密码")
        if (str("paypwd") != u.str("paypwd")) throw Fail("交易密码错误")
        if (num < 1) throw Fail("请输入购买数量")
        if (u.obj("userinfo").float("money") < num) throw Fail("积分不足")
        val w = db.obj("wallet")
        val tokens = num * w.float("num1") * (100 - w.float("num2")) / 100
        change(u, "money", -num.toFloat(), "购买凭证${num}个")
        val before = u.str("dhwallet_num").toFloatOrNull() ?: 0f
        u.set("dhwallet_num", "%.2f".format(before + tokens))
            .set("dhmoney", "%.2f".format((u.str("dhmoney").toFloatOrNull() ?: 0f) + num))
        table("money_logs").add(JsonObject().set("id", table("money_logs").size() + 1).set("user_id", u.obj("userinfo").int("id"))
            .set("type", "dhwallet_num").set("change", tokens).set("before", before).set("after", before + tokens)
            .set("memo", "购买凭证${num}个").set("createtime", now()))
        Msg("购买成功")
    }
    route("api/haofashop/User/flashCreateV2") {
        val id = user.obj("userinfo").int("id")
        val f = JsonObject().set("id", table("flash_orders").size() + 1).set("user_id", id)
            .set("ordersn", "FL" + System.currentTimeMillis() + id).set("status", 0).set("hash", "").set("block_height", "")
            .set("transfer_in_num", "").set("transfer_out_address", "").set("integral", "0.00").set("memo", "").set("examine_create_time", "")
            .set("create_time", LocalDateTime.now().format(TIME)).set("updatetime", now())
            .set("end_time", LocalDateTime.now().plusMinutes(db.obj("flash").int("minutes").toLong()).format(TIME))
        table("flash_orders").add(f)
        mapOf("ordersn" to f.str("ordersn"), "end_time" to f.str("end_time"))
    }
    route("api/haofashop/User/flashHashV2") {
        val b = json?.asJsonObject ?: throw Fail("参数错误")
        val f = flashOrders(user).firstOrNull { it.str("ordersn") == b.str("ordersn") } ?: throw Fail("订单不存在")
        if (f.int("status") == 4) throw Fail("订单已超时，请重新发起")
        if (f.int("status") != 0) throw Fail("订单已提交")
        if (b.str("hash").isBlank()) throw Fail("请输入交易哈希")
        if (b.str("block_height").toLongOrNull() == null) throw Fail("请输入正确的区块高度")
        if (b.str("transfer_num").isNotEmpty() && (b.str("transfer_num").toFloatOrNull() ?: 0f) <= 0f) throw Fail("请输入正确的转入数量")
        f.set("hash", b.str("hash").trim()).set("block_height", b.str("block_height")).set("transfer_in_num", b.str("transfer_num"))
            .set("transfer_out_address", b.str("transfer_out_address")).set("status", 1).set("updatetime", now())
        Msg("提交成功，等待审核")
    }
    route("api/haofashop/user/flashList") {
        val b = json?.asJsonObject ?: JsonObject()
        val want = b.str("status").split(',').mapNotNull { it.trim().toIntOrNull() }
        val rows = flashOrders(user).filter { want == listOf(0) || it.int("status") in want }.sortedByDescending { it.int("id") }
        val w = db.obj("wallet")
        page(rows.map { f -> mapOf("block_height" to f.str("block_height"), "create_time" to f.str("create_time"), "end_time" to f.str("end_time"),
            "examine_create_time" to f.str("examine_create_time"), "hash" to f.str("hash"), "id" to f.int("id"), "integral" to f.str("integral"),
            "memo" to f.str("memo"), "ordersn" to f.str("ordersn"), "rate" to w.str("num1"), "status" to f.int("status"),
            "transfer_in_address" to w.str("address"), "transfer_in_num" to f.str("transfer_in_num"),
            "transfer_out_address" to f.str("transfer_out_address"), "updatetime" to f.str("updatetime"), "user_id" to f.int("user_id"),
            "view_key" to "") }, b.int("page"))
    }
    route("api/haofashop/user/invite") {
        val u = user
        val info = u.obj("userinfo")
        val direct = downline(info.int("id"))
        val team = teamOf(info.int("id"))
        val today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()
        fun joined(l: List<JsonObject>) = l.count { it.obj("userinfo").get("jointime").asLong >= today }.toFloat()
        fun mm(l: List<JsonObject>) = l.sumOf { it.obj("userinfo").float("mmoney").toDouble() }
        val lines = direct.map { mm(listOf(it) + teamOf(it.obj("userinfo").int("id"))) }
        val main = lines.maxOrNull() ?: 0.0
        val reward = table("money_logs").objects().filter { it.int("user_id") == info.int("id") && it.str("memo").startsWith("邀请") }
            .sumOf { it.float("change").toDouble() }
        val url = db.obj("invite").str("link") + "?mid=" + u.str("invite_code")
        mapOf("url" to url, "new_url" to url,
            "money" to mapOf("num1" to "%.2f".format(reward), "num2" to "%.2f".format(mm(team)), "num3" to "%.2f".format(mm(direct)),
                "num4" to "%.2f".format(info.float("mmoney")), "num5" to "%.2f".format(lines.sum() - main), "num6" to "%.2f".format(main)),
            "team" to mapOf("all_zhitui" to direct.size.toFloat(), "jiantui_count" to (team.size - direct.size).toFloat(),
                "levelname" to info.str("teamlevel"), "team" to team.size.toFloat(), "zhitui" to direct.size.toFloat()),
            "today" to mapOf("jiantui" to joined(team) - joined(direct), "team" to joined(team), "zhitui" to joined(direct)))
    }
    route("api/haofashop/poster/new_getposter") { db.obj("invite").str("poster_host") + "/poster.png?mid=" + user.str("invite_code") }
    // The poster picture: a QR code of the invite link of the code it names.
    route("poster.png") { Binary("image/png", qrPng(db.obj("invite").str("link") + "?mid=" + str("mid"))) }
}

/** The user's log rows of one balance, newest first; type 1 only increases, 2 only decreases. */
private fun Backend.logs(user: JsonObject, field: String, type: Int) = table("money_logs").objects()
    .filter { it.int("user_id") == user.obj("userinfo").int("id") && it.str("type") == field &&
        (type == 0 || (type == 1) == (it.float("change") > 0)) }.sortedByDescending { it.int("id") }

private fun sign(v: Float) = (if (v > 0) "+" else "") + "%.2f".format(v)

private fun logRow(l: JsonObject) = mapOf("after" to "%.2f".format(l.float("after")), "before" to "%.2f".format(l.float("before")),
    "score" to sign(l.float("change")), "btime" to 0, "createtime" to l.int("createtime").toLong(), "id" to l.int("id"),
    "memo" to l.str("memo"), "change_money" to l.float("change"), "now_money" to l.float("after"), "money" to sign(l.float("change")),
    "service_ids" to "", "status" to 1, "type" to l.str("type"), "user_id" to l.int("user_id"))

/** The user's transfer-in orders; open ones past their end time time out, submitted ones are reviewed once due. */
private fun Backend.flashOrders(user: JsonObject): List<JsonObject> {
    val mine = table("flash_orders").objects().filter { it.int("user_id") == user.obj("userinfo").int("id") }
    for (f in mine) {
        if (f.int("status") == 0 && LocalDateTime.parse(f.str("end_time"), TIME).isBefore(LocalDateTime.now())) f.set("status", 4)
        if (f.int("status") == 1 && now() - f.int("updatetime") >= db.obj("flash").int("review_seconds")) {
            val num = f.str("transfer_in_num").toFloatOrNull() ?: 0f
            f.set("examine_create_time", LocalDateTime.now().format(TIME))
            if (Regex("0x[0-9a-fA-F]{64}").matches(f.str("hash")) && num > 0) {
                val points = num / db.obj("wallet").float("num1")
                f.set("status", 2).set("integral", "%.2f".format(points))
                change(user, "money", points, "闪兑转入${f.str("ordersn")}")
            } else f.set("status", 3).set("memo", "未查到该笔转入")
        }
    }
    return mine
}

private fun Backend.downline(id: Int) = table("users").objects().filter { it.int("closed") == 0 && it.int("parent_id") == id }

private fun Backend.teamOf(id: Int): List<JsonObject> = downline(id).let { d -> d + d.flatMap { teamOf(it.obj("userinfo").int("id")) } }
