/*
 * Wraps one non-null list of CategoryModule values in an immutable data class.
 */
package cd.lezhongsh.yx.data.bean

data class ModulesData(
    val categoryModules: List<CategoryModule>
)
