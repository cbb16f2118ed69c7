package cd.lezhongsh.yx.data.bean

//邀请好友
data class MyShareBean(
    val auth: Int,
    val avatar: String,
    val contact_mobile: Any,
    val down: Int,//1
    val group_id: Int,//1
    val id: Int,//1
    val invite: Invite?,
    val jointime: Long,
    val level: Int,//2
    val levelname: String,//普通会员
    val mmoney: String,//0.10
    val mobile: String,
    val money: String,//0.02
    val nickname: String,
    val remark: String,
    val score: String,//1.00
    val status: String,//normal
    val url: String
)
