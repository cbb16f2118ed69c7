/*
 * Serializable data class holding one brand name; equality compares that name.
 */
package cd.lezhongsh.yx.data.bean

import java.io.Serializable

data class Brand(val name: String) : Serializable
