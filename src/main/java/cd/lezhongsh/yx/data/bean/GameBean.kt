/*
 * Holds one game's record as plain fields; createtime is typed Any, so its JSON shape is not fixed
 * here.
 */
package cd.lezhongsh.yx.data.bean

data class GameBean(
    val createtime: Any,
    val game_desc: String,
    val game_icon: String,
    val game_name: String,
    val game_url: String,
    val id: Int,
    val game_id: Int,
    val total_point: Int,
    val ratio: Int,
    val status: Int,
    val updatetime: String,
    val nickname: String,
    val avatar: String
)
