/*
 * Groups the ModulesData and AppConfig objects with two non-null strings, adpid and
 * serviceVersion.
 */
package cd.lezhongsh.yx.data.bean

data class CommonInitBean(
        val modulesData: ModulesData,
        val adpid: String,
        val serviceVersion: String,
        val appConfig: AppConfig
)
