// Replacement backend: the tasks tab (sign-in streak, points-task catalogue and exchanges that release points over
// days, contribution tasks with the browse-goods and rewarded-video views, the invite ext-task, partner activities) and the game
// server stand-in that the game screens reach as other hosts through the http proxy setting.
// Balances live on the user record (userinfo.money points, score contribution, mmoney activity); every change is
// written to table "money_logs" {id, user_id, type (the field), change, before, after, memo, createtime}.
package backend

import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

fun Backend.tasks() {
    route("api/haofashop/signin/getSignin") {
        val today = signin(user, LocalDate.now())
        val last = today ?: signin(user, LocalDate.now().minusDays(1))
        mapOf("date" to LocalDate.now().toString(), "fillupscore" to 0f, "isfillup" to "0", "score" to signScore(),
            "signin" to today, "successions" to (last?.int("successions") ?: 0),
            "user_score" to user.obj("userinfo").float("money").toString())
    }
    route("api/haofashop/signin/dosign") {
        val user = user
        if (signin(user, LocalDate.now()) != null) throw Fail("今天已经签到过了")
        val n = (signin(user, LocalDate.now().minusDays(1))?.int("successions") ?: 0) + 1
        val id = user.obj("userinfo").int("id")
        table("signins").add(JsonObject().set("id", table("signins").size() + 1).set("user_id", id)
            .set("date", LocalDate.now().toString()).set("successions", n).set("score", signScore()).set("createtime", now()))
        user.obj("userinfo").set("successions", n).set("maxsuccessions", maxOf(n, user.obj("userinfo").int("maxsuccessions")))
        change(user, "money", signScore(), "连续签到${n}天奖励")
        "已连续签到${n}天，获得${signScore()}积分"
    }
    route("api/haofashop/user/tasklist") {
        val user = user
        settle(user)
        val list2 = table("contribute_tasks").objects().map { t -> task(t, "num" to progress(user, t.int("id"))) }
        mapOf("all" to mapOf("num" to list2.filter { it["name"] == "视频任务" || it["name"] == "资讯广告" }
            .sumOf { (it["maxnum"] as Int) - (it["num"] as Int) }, "num1" to "0", "num2" to 0f, "num3" to 0f, "num4" to 0f),
            "list" to table("point_tasks").objects().map { task(it, "num" to exchanges(user, it.int("id")).size) },
            "list2" to list2, "user_id" to user.obj("userinfo").int("id"))
    }
    route("api/haofashop/user/duihuan") {
        val user = user
        val t = table("point_tasks").objects().firstOrNull { it.int("id") == int("task_id") } ?: throw Fail("任务不存在")
        if (exchanges(user, t.int("id")).size >= t.int("maxnum")) throw Fail("已达兑换上限")
        if (user.obj("userinfo").float("money") < t.float("price")) throw Fail("积分不足，需要${t.float("price")}积分")
        change(user, "money", -t.float("price"), "兑换${t.str("name")}")
        table("user_tasks").add(JsonObject().set("id", table("user_tasks").size() + 1).set("user_id", user.obj("userinfo").int("id"))
            .set("task_id", t.int("id")).set("name", t.str("name")).set("day", t.int("day")).set("type", t.int("type"))
            .set("money", t.float("money")).set("mmoney", t.float("mmoney")).set("sendday", 0).set("createtime", now()))
        user.obj("userinfo").float("money")
    }
    route("api/haofashop/user/usertask") {
        val user = user
        settle(user)
        val ended = int("type") == 1
        val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault())
        val rows = table("user_tasks").objects().filter { it.int("user_id") == user.obj("userinfo").int("id") &&
            (it.int("sendday") >= it.int("day")) == ended }.sortedByDescending { it.int("id") }.map {
            task(it, "task_id" to it.int("task_id"), "createtime_text" to fmt.format(Instant.ofEpochSecond(it.long("createtime"))),
                "money" to it.float("money").toString(), "status" to if (ended) "2" else "1",
                "statusname" to if (ended) "已结束" else "进行中")
        }
        mapOf("all" to mapOf("num" to rows.size, "num1" to "0", "num2" to 0f, "num3" to 0f, "num4" to 0f),
            "list" to rows, "list2" to emptyList<Any>(), "user_id" to user.obj("userinfo").int("id"))
    }
    route("api/haofashop/product/addview") {
        val user = user
        if (int("id") <= 0 || str("key").isEmpty()) throw Fail("浏览记录无效")
        val t = table("contribute_tasks").objects().first { it.int("id") == 2 }
        val done = progress(user, 2)
        if (done >= t.int("maxnum")) throw Fail("今日浏览任务已完成")
        table("task_progress").add(JsonObject().set("user_id", user.obj("userinfo").int("id")).set("task_id", 2)
            .set("goods_id", int("id")).set("date", LocalDate.now().toString()).set("createtime", now()))
        change(user, "score", t.float("score"), "浏览商品任务")
        mapOf("num" to done + 1, "maxnum" to t.int("maxnum"))
    }
    // A rewarded ad view: types 0 and 1 count for 视频任务, 3 for 资讯广告; code 0 is what the app counts as watched.
    route("api/haofashop/user/RewardedVideo") {
        val user = user
        val name = when (int("type")) { 0, 1 -> "视频任务"; 3 -> "资讯广告"; else -> throw Fail("未知的视频类型", -1) }
        val t = table("contribute_tasks").objects().first { it.str("name") == name }
        if (progress(user, t.int("id")) >= t.int("maxnum")) throw Fail("今日${name}已完成", -1)
        table("task_progress").add(JsonObject().set("user_id", user.obj("userinfo").int("id")).set("task_id", t.int("id"))
            .set("oaid", str("oaid")).set("date", LocalDate.now().toString()).set("createtime", now()))
        change(user, "score", t.float("score"), name)
        Msg("观看完成", emptyList<Any>(), 0)
    }
    route("api/haofashop/userinvitetask/get_invite_exttask") { db.obj("invite_exttask") }
    route("api/haofashop/userinvitetask/get_task") { extTask(user) }
    route("api/haofashop/userinvitetask/take_exttask") {
        val user = user
        val def = db.obj("invite_exttask")
        if (!def.get("enabled").asBoolean) throw Fail("活动未开启")
        if (extTask(user) != null) throw Fail("你已经领取过了")
        table("user_exttasks").add(JsonObject().set("user_id", user.obj("userinfo").int("id"))
            .set("exttask_id", def.obj("data").int("id")).set("createtime", now()))
        true
    }
    route("api/Unioncard/actives") { user; table("activities").objects().filter { it.int("enabled") == 1 }
        .map { mapOf("name" to it.str("name"), "posters" to it.get("posters"), "url" to it.str("url")) } }
    // The game server stand-in (backend.example / api.example in the app's URLs).
    route("api/game/game_list") { table("games").objects().map { game(it, 0) } }
    route("api/game/playgame_list") {
        val id = user.obj("userinfo").int("id")
        table("game_points").objects().filter { it.int("user_id") == id }.map { p ->
            game(table("games").objects().first { it.int("id") == p.int("game_id") }, p.int("total_point")) }
    }
    route("api/game/ranking_list") {
        table("game_points").objects().groupBy { it.int("user_id") }.map { (uid, ps) -> uid to ps.sumOf { it.int("total_point") } }
            .sortedByDescending { it.second }.mapNotNull { (uid, points) ->
                val u = table("users").objects().firstOrNull { it.obj("userinfo").int("id") == uid } ?: return@mapNotNull null
                game(table("games").objects().first(), points).apply {
                    put("nickname", u.obj("userinfo").str("nickname")); put("avatar", u.obj("userinfo").str("avatar"))
                }
            }
    }
}

private fun JsonObject.long(key: String): Long = get(key)?.takeIf { !it.isJsonNull }?.asLong ?: 0

private fun Backend.signScore(): Float = db.obj("signin_rule").float("score")

private fun Backend.signin(user: JsonObject, day: LocalDate): JsonObject? = table("signins").objects()
    .firstOrNull { it.int("user_id") == user.obj("userinfo").int("id") && it.str("date") == day.toString() }

/** Changes a balance field of the user and logs it in "money_logs". */
fun Backend.change(user: JsonObject, field: String, amount: Float, memo: String) {
    val info = user.obj("userinfo")
    val before = info.float(field)
    val after = Math.round((before + amount) * 100) / 100f
    info.set(field, after)
    table("money_logs").add(JsonObject().set("id", table("money_logs").size() + 1).set("user_id", info.int("id"))
        .set("type", field).set("change", amount).set("before", before).set("after", after).set("memo", memo).set("createtime", now()))
}

private fun Backend.exchanges(user: JsonObject, taskId: Int) =
    table("user_tasks").objects().filter { it.int("user_id") == user.obj("userinfo").int("id") && it.int("task_id") == taskId }

/** Releases each exchanged task's points and activity, one day's share per day elapsed since the exchange. */
private fun Backend.settle(user: JsonObject) {
    for (t in table("user_tasks").objects().filter { it.int("user_id") == user.obj("userinfo").int("id") }) {
        val elapsed = ChronoUnit.DAYS.between(LocalDate.ofInstant(Instant.ofEpochSecond(t.long("createtime")), ZoneId.systemDefault()), LocalDate.now())
        val due = minOf(elapsed.toInt(), t.int("day"))
        while (t.int("sendday") < due) {
            val k = t.int("sendday") + 1
            t.set("sendday", k)
            for (f in listOf("money", "mmoney")) {
                fun part(n: Int) = Math.round(t.float(f) * n * 100 / t.int("day")) / 100f
                change(user, f, part(k) - part(k - 1), "${t.str("name")}第${k}天释放")
            }
        }
    }
}

/** Today's progress of a contribution task: referrals registered today for the invite task, else recorded views. */
private fun Backend.progress(user: JsonObject, taskId: Int): Int {
    val id = user.obj("userinfo").int("id")
    val start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
    return if (taskId == 1) table("users").objects().count { it.int("parent_id") == id && it.obj("userinfo").long("createtime") >= start }
    else table("task_progress").objects().count { it.int("user_id") == id && it.int("task_id") == taskId && it.str("date") == LocalDate.now().toString() }
}

/** The user's taken invite ext-task with its progress (referrals registered since taking it), or null. */
private fun Backend.extTask(user: JsonObject): Map<String, Any?>? {
    val id = user.obj("userinfo").int("id")
    val taken = table("user_exttasks").objects().firstOrNull { it.int("user_id") == id } ?: return null
    val def = db.obj("invite_exttask").obj("data")
    val progress = table("users").objects().count { it.int("parent_id") == id && it.obj("userinfo").long("createtime") >= taken.long("createtime") }
    return def.entrySet().associate { it.key to it.value as Any? } + mapOf("progress" to minOf(progress, def.int("take_max")),
        "exttask_id" to def.int("id"), "createtime" to taken.int("createtime"))
}

/** A Task bean with every declared field: the record's own fields over defaults, then [extra]. */
private fun task(row: JsonObject, vararg extra: Pair<String, Any?>): MutableMap<String, Any?> {
    val m = linkedMapOf<String, Any?>("consume_money" to "0", "createtime_text" to "", "createtime" to 0, "day" to 0, "sendday" to 0,
        "deletetime" to "", "exchange_conditions" to 0, "exchange_integral" to 0, "exchange_mmoney" to 0, "id" to 0, "task_id" to 0,
        "maxnum" to 0, "mmoney" to 0f, "money" to "0", "name" to "", "num" to 0, "price" to 0f, "status" to "1", "status_text" to "",
        "type" to 0, "type_text" to "", "updatetime" to 0, "image" to "", "info" to "", "score" to "0", "enabled" to true,
        "content" to "", "statusname" to "")
    for ((k, v) in row.entrySet()) if (k in m) m[k] = if (v.isJsonPrimitive && v.asJsonPrimitive.isNumber && m[k] is Int) v.asInt
        else if (v.isJsonPrimitive && m[k] is String) v.asString else v
    m.putAll(extra)
    return m
}

private fun game(g: JsonObject, points: Int): MutableMap<String, Any?> = linkedMapOf("createtime" to g.int("createtime"),
    "game_desc" to g.str("game_desc"), "game_icon" to g.str("game_icon"), "game_name" to g.str("game_name"),
    "game_url" to g.str("game_url"), "id" to g.int("id"), "game_id" to g.int("id"), "total_point" to points, "ratio" to g.int("ratio"),
    "status" to 1, "updatetime" to g.str("updatetime"), "nickname" to "", "avatar" to "")
