package cd.lezhongsh.yx.data.bean

//商家信息
data class Shops(
    val avatar: String,
    val city: String,
    val isself: Int,
    val level: Int,
    val like: Int,
    val follow: Boolean,
    val shopname: String,
    val state: String
)
