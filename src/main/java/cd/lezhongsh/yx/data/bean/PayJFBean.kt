package cd.lezhongsh.yx.data.bean

/**
 *  @explain 提交支付订单参数
 */
data class PayJFBean(
        /**
         * 是否使用积分抵消
         */
        var consumeMoney: Float,
        /**
         * 积分数量
         */
        var incCost: Float,
        /**
         * 是否使用余额
         */
        var pay: Float,
        /**
         * 占位
         */
        var placeholder: String,
        /**
         * 积分兑换比例
         */
        var rate: Float,
        /**
         * 积分总额
         */
        var total: Float,
        var max: Float
)
