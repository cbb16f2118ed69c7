/*
 * Pairs a captcha image held as a Base64 string with a uuid string.
 */
package cd.lezhongsh.yx.data.bean

data class CaptchaBean(
    val imgBase64: String,
    val uuid: String
)
