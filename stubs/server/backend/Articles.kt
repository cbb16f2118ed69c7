// Replacement backend: articles (the user agreement, the privacy policy, notices and help) and the legal pages.
package backend

fun Backend.articles() {
    route("api/haofashop/article/details") { article(int("id")) }
    route("api/haofashop/article/getList") {
        page(table("articles").objects().filter { it.str("flag") == str("type") }.map { article(it.int("id")) }, int("page"))
    }
    route("new-protocol.html") { Binary("text/html; charset=utf-8", article(119).str("content").toByteArray()) }
    route("new-privacy-policy.html") { Binary("text/html; charset=utf-8", article(120).str("content").toByteArray()) }
}

/** An article as HelpBean and ArticleBean read it. */
fun Backend.article(id: Int) = table("articles").map { it.asJsonObject }.firstOrNull { it.int("id") == id }?.deepCopy()
    ?.apply {
        for (k in listOf("admin_id", "category_id", "createtime", "updatetime", "views", "weigh")) if (!has(k)) set(k, 0)
        for (k in listOf("attachfile", "description", "flag_text", "image", "keywords", "createtime_text")) if (!has(k)) set(k, "")
        if (!has("status")) set("status", "normal")
        if (!has("images")) add("images", com.google.gson.JsonArray())
        set("deletetime", null)
    } ?: throw Fail("文章不存在")
