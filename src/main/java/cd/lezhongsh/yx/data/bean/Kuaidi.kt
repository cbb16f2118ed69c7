/*
 * Holds a logo, a name and a telephone string for one entry.
 */
package cd.lezhongsh.yx.data.bean

data class Kuaidi(val logo: String, val name: String, val tel: String)
