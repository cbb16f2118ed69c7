/*
 * Stores and reads values in the default MMKV instance, picking the typed MMKV call from the
 * runtime type of the value. decode uses its second argument both to choose the type and as the
 * fallback returned when the key is missing.
 */
package cd.lezhongsh.yx.ext

import com.tencent.mmkv.MMKV

/**
 * 支持 String，Float，Boolean，Int，Long，Double，ByteArray
 * 类型作为mmkv进行编码存储
 *
 * @param key 存储的key
 * @param value 存储的值
 */
fun encode(key: String, value: Any): Boolean {
    when (value) {
        is String -> return MMKV.defaultMMKV().encode(key, value)
        is Float -> return MMKV.defaultMMKV().encode(key, value)
        is Boolean -> return MMKV.defaultMMKV().encode(key, value)
        is Int -> return MMKV.defaultMMKV().encode(key, value)
        is Long -> return MMKV.defaultMMKV().encode(key, value)
        is Double -> return MMKV.defaultMMKV().encode(key, value)
        is ByteArray -> return MMKV.defaultMMKV().encode(key, value)
    }
    // Any other type, such as a Short or a list, is not stored and yields false.
    return false
}

/**
 * 支持 String，Float，Boolean，Int，Long，Double，ByteArray
 * 类型作为mmkv进行解码返回
 *
 * @param key 存储的key
 * @param value 存储的默认值，其他类型时原样返回
 */
fun <T> decode(key: String, value: T): T {
    // An unsupported or null default is returned unchanged without touching MMKV.
    var t: T = value
    when (value) {
        is String -> {
            t = MMKV.defaultMMKV().decodeString(key, value) as T
        }
        is Float -> {
            t = MMKV.defaultMMKV().decodeFloat(key, value) as T
        }
        is Boolean -> {
            t = MMKV.defaultMMKV().decodeBool(key, value) as T
        }
        is Int -> {
            // For example, decode("count", 0) reads an Int and falls back to 0.
            t = MMKV.defaultMMKV().decodeInt(key, value) as T
        }
        is Long -> {
            t = MMKV.defaultMMKV().decodeLong(key, value) as T
        }
        is Double -> {
            t = MMKV.defaultMMKV().decodeDouble(key, value) as T
        }
        is ByteArray -> {
            t = MMKV.defaultMMKV().decodeBytes(key, value) as T
        }
    }
    return t
}
