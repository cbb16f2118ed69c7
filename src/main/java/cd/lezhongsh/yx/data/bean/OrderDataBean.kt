/*
 * Order payload: goods type, statistics and entry list, all nullable.
 */
package cd.lezhongsh.yx.data.bean

data class OrderDataBean (

    val  goodtype:Int?,
    val statis: StatisBean?,
    val lists: MutableList<OrderDataListBean>?
)
