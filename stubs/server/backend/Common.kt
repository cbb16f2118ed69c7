// Replacement backend: uploads and the files it serves back, paging, the area tree, and the geocoding stand-in
// (the map service is an outside service: it answers from the area tree).
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun Backend.common() {
    route("addons/alioss/index/upload") {
        user
        val (name, bytes) = file ?: throw Fail("没有上传文件")
        val path = "uploads/" + System.nanoTime() + "_" + name.replace(Regex("[^\\w.]"), "_")
        uploads[path] = bytes
        mapOf("url" to "/$path", "fullurl" to host.substringBefore("index.php/") + path)
    }
    route("api/haofashop/common/area") { table("areas") }
    route("v3/geocode/geo") {
        val address = str("address")
        val province = table("areas").map { it.asJsonObject }.firstOrNull { address.contains(it.str("name")) }
        val city = province?.getAsJsonArray("city")?.map { it.asJsonObject }?.firstOrNull { address.contains(it.str("name")) }
        val area = city?.getAsJsonArray("area")?.map { it.asJsonObject }?.firstOrNull { address.contains(it.str("name")) }
        // The map service answers in its own shape, not in the app server's envelope.
        Binary("application/json; charset=utf-8", gson.toJson(if (area == null) mapOf("status" to 0, "info" to "地址无法识别", "infocode" to 10001, "geocodes" to JsonArray())
        else mapOf("status" to 1, "info" to "OK", "infocode" to 10000, "geocodes" to listOf(mapOf(
            "adcode" to area.int("id"), "address" to "", "address_name" to "", "city" to city.str("name"),
            "citycode" to city.int("id"), "country" to "中国", "default" to 0, "district" to area.str("name"),
            "formatted_address" to province.str("name") + city.str("name") + area.str("name"), "id" to 0,
            "location" to area.str("location"), "mobile" to "", "name" to "", "province" to province.str("name"), "user_id" to 0)))
        ).toByteArray())
    }
}

/** One page of [rows] as ListBean: {total, per_page, current_page, last_page, data}. */
fun page(rows: List<Any>, page: Int, perPage: Int = 10): Map<String, Any> {
    val current = maxOf(page, 1)
    return mapOf("total" to rows.size, "per_page" to perPage, "current_page" to current,
        "last_page" to maxOf(1, (rows.size + perPage - 1) / perPage),
        "data" to rows.drop((current - 1) * perPage).take(perPage))
}

fun JsonArray.objects(): List<JsonObject> = map { it.asJsonObject }
