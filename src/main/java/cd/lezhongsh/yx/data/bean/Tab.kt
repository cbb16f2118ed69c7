/*
 * Data class pairing a tab's numeric id with its display name.
 */
package cd.lezhongsh.yx.data.bean

data class Tab(val id: Int, val name: String)
