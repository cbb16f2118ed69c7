/*
 * Immutable holder of nineteen configuration values, every one typed as String.
 */
package cd.lezhongsh.yx.data.bean

/**
 * As a data class, equals and hashCode compare all nineteen fields; switches such as
 * comment_switch are strings, so any check on them compares text, not a Boolean.
 */
data class AppConfig(
    val auth_reply: String,
    val comment_switch: String,
    val domain: String,
    val help_category: String,
    val mp_weixin_id: String,
    val new_category: String,
    val not_online: String,
    val openlogin: String,
    val openstore: String,
    val privacy_protection: String,
    val service_initial: String,
    val shop_document: String,
    val shop_qun: String,
    val store_audit: String,
    val sys_category: String,
    val tel_phone: String,
    val user_agreement: String,
    val working_hours: String,
    val youbao_switch: String
)
