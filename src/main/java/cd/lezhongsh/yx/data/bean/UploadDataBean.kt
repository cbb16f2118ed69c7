/*
 * Holds upload settings: target bucket and storage mode, URLs, chunking options, size and type
 * limits, and a Multipart value.
 */
package cd.lezhongsh.yx.data.bean

data class UploadDataBean(
    val bucket: String,
    val cdnurl: String,
    val chunking: Boolean,
    val chunksize: Int,
    val maxsize: String,
    val mimetype: String,
    val multipart: Multipart,
    val multiple: Boolean,
    val savekey: String,
    val storage: String,
    val uploadmode: String,
    val uploadurl: String
)
