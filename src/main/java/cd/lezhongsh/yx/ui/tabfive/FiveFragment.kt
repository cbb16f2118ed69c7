/*
 * Builds the account tab: a header with the user's avatar, name, id and balances, plus three
 * five-column icon grids for orders, features and services, each backed by a FunctionAdapter.
 * initView binds the views, attaches the adapters and fills the header from the record cached in
 * UserCenter. initData fills the grids from string arrays paired by index with icon arrays, then
 * fetches the summary balance. onResume and a swipe-to-refresh both call refreshUserInfo, which
 * loads a fresh record, passes it through updateUser and then stores it in UserCenter; updateUser
 * also turns order counts into badges on the order grid. Clicks are routed by view id or grid
 * position to activities or to fragments hosted by DecorateActivity.
 */
package cd.lezhongsh.yx.ui.tabfive

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.Category
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.data.bean.Userinfo
import cd.lezhongsh.yx.ext.color
import cd.lezhongsh.yx.ext.copy
import cd.lezhongsh.yx.ext.dip2px
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ext.showToast
import cd.lezhongsh.yx.ext.twoDigit
import cd.lezhongsh.yx.ui.MainActivity
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.shopping.MyOrderActivity
import cd.lezhongsh.yx.ui.tabfour.GameFragment
import cd.lezhongsh.yx.view.GridSpacingItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.launch

/**
 * The fragment is itself the click listener for the header views registered in initListener, and
 * onClick dispatches on their ids.
 */
class FiveFragment : BaseFragment(), View.OnClickListener{

    companion object {
        fun newInstance(): FiveFragment {
            return FiveFragment()
        }
    }


    private lateinit var ivAvatar: ImageView
    private lateinit var tvName: TextView
    private lateinit var tvId: TextView
    private lateinit var tvBalance: TextView
    private lateinit var tvIntegral: TextView
    private lateinit var tvCash: TextView
    private lateinit var tvLevel: TextView
    private lateinit var tvIntegralBalance: TextView
    private lateinit var rvShopping: RecyclerView
    private lateinit var rvFunction: RecyclerView
    private lateinit var rvService: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout

    /**
     * Pixel size used by convert for each icon's width and height; it is 0 until initView sets it.
     */
    private var imageSize = 0
    /**
     * These lists are only appended to, in initData, and are then handed to the adapters with
     * setList.
     */
    private var shoppingMenus: MutableList<Category> = mutableListOf()
    private var functionMenus: MutableList<Category> = mutableListOf()
    private var serviceMenus: MutableList<Category> = mutableListOf()

    override fun layoutResId() = R.layout.fragment_five

    override fun initView() {
        ivAvatar = rootView.findViewById(R.id.iv_avatar)
        tvName = rootView.findViewById(R.id.tv_name)
        tvId = rootView.findViewById(R.id.tv_id)
        tvBalance = rootView.findViewById(R.id.tv_balance)
        tvIntegral = rootView.findViewById(R.id.tv_money)
        tvCash = rootView.findViewById(R.id.tv_cash)
        tvLevel = rootView.findViewById(R.id.tv_level)
        tvIntegralBalance = rootView.findViewById(R.id.tv_integral_balance)
        rvShopping = rootView.findViewById(R.id.rv_shopping)


        swipeRefresh = rootView.findViewById(R.id.swipe_refresh)
        swipeRefresh.setColorSchemeResources(R.color.color_e5432e)
        // The spinner scales in and travels from 0 to 200 pixels below the top.
        swipeRefresh.setProgressViewOffset(true, 0, 200)
        // A pull reloads both the user record and the summary balance, but only refreshUserInfo
        // clears the spinner.
        swipeRefresh.setOnRefreshListener {
            refreshUserInfo()
            getBalance()
        }
        rvShopping.layoutManager = GridLayoutManager(requireContext(), 5)
        rvShopping.adapter = shopAdapter

        rvFunction = rootView.findViewById(R.id.rv_function)
        // Only the function grid gets spacing between cells; the other two grids use the bare
        // GridLayoutManager.
        rvFunction.addItemDecoration(GridSpacingItemDecoration(5, requireContext().dip2px(10), false))
        rvFunction.layoutManager = GridLayoutManager(requireContext(), 5)
        rvFunction.adapter = functionAdapter

        rvService = rootView.findViewById(R.id.rv_service)
        rvService.layoutManager = GridLayoutManager(requireContext(), 5)
        rvService.adapter = serviceAdapter


        // Filling the header from the cache shows data before the network refresh returns; a null
        // record leaves the header as it is, but order badges are still applied.
        updateUser(UserCenter.getUserData()?.userinfo)
        imageSize = requireContext().dip2px(30)
        initListener()
    }

    fun initListener() {
        rootView.findViewById<TextView>(R.id.tv_all_order).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_integral).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_cash).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_integral_balance).setOnClickListener(this)
        rootView.findViewById<ImageView>(R.id.iv_invite).setOnClickListener(this)
        rootView.findViewById<ImageView>(R.id.iv_sign).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_id).setOnClickListener(this)

        // Grid positions are shifted by one for MyOrderActivity: position 0 opens it with 1 and
        // position 4 with 5, because 0 is what the all-orders link in onClick passes.
        shopAdapter.setOnItemClickListener { _, _, position ->
            MyOrderActivity.start(requireContext(), position + 1)
        }
        // Positions follow the order of function_menus and functionIcon, so reordering either
        // array means reordering this when as well; positions past 7 do nothing.
        functionAdapter.setOnItemClickListener { _, _, position ->
            when(position){
                0 -> DecorateActivity.start(requireContext(), AllDataFragment::class.java)
                1 -> DecorateActivity.start(requireContext(), MerchantGuideFragment::class.java)
                2 -> DecorateActivity.start(requireContext(), CollectGoodsFragment::class.java)
                3 -> DecorateActivity.start(requireContext(), CollectStoreFragment::class.java)
                4 -> DecorateActivity.start(requireContext(), MyShareFragment::class.java)
                5 -> DecorateActivity.start(requireContext(), NetAllRankingFragment::class.java)
                6 -> DecorateActivity.start(requireContext(), GameFragment::class.java)
                7 -> DecorateActivity.start(requireContext(), ReferrersFragment::class.java)
            }
        }
        serviceAdapter.setOnItemClickListener { _, _, position ->
            when(position){
                0 -> AddressActivity.start(requireContext())
                1 -> DecorateActivity.start(requireContext(), SettingFragment::class.java)
                2 -> DecorateActivity.start(requireContext(), AboutUsFragment::class.java)
                // The call only starts once CALL_PHONE is granted, and a denial does nothing.
                // ACTION_CALL places the call directly instead of opening the dialer.
                3 ->
                    XXPermissions.with(this)
                        .permission("android.permission.CALL_PHONE")
                        .request { _, allGranted ->
                            if (allGranted) {  // 权限通过
                                val intent = Intent(Intent.ACTION_CALL)
                                intent.data = Uri.parse("tel:00000000000")
                                startActivity(intent)
                            }
                        }
                // Shows the R.string.shouhou text in a confirm popup whose button listeners are
                // empty.
                4 ->
                    XPopup.Builder(requireContext())
                        .asConfirm("售后提示", getString(R.string.shouhou), "", "确定", {}, {}, false)
                        .show()
            }
        }
    }

    override fun initData() {

        // Each string array is paired with its icon array by index, so a string array longer than
        // its icon array throws when the icon array is indexed. For example, entry 4 of
        // shopping_menus gets icon_after_sales.
        val shoppingIcon = intArrayOf(
            R.mipmap.icon_un_pay, R.mipmap.icon_un_send, R.mipmap.icon_un_receive,
            R.mipmap.icon_un_comment, R.mipmap.icon_after_sales
        )
        val shopping = resources.getStringArray(R.array.shopping_menus)
        shopping.forEachIndexed { index, s ->
            shoppingMenus.add(Category(index, s, shoppingIcon[index]))
        }
        shopAdapter.setList(shoppingMenus)
        val functionIcon = intArrayOf(
            R.mipmap.icon_all_data, R.mipmap.icon_merchant_settled, R.mipmap.icon_good_like,
            R.mipmap.icon_store_like, R.mipmap.icon_my_user, R.mipmap.icon_all_ranking,
            R.mipmap.icon_amusement_center, R.mipmap.icon_referrers
        )
        resources.getStringArray(R.array.function_menus).forEachIndexed { index, s ->
            functionMenus.add(Category(index, s, functionIcon[index]))
        }
        functionAdapter.setList(functionMenus)
        val serviceIcon = intArrayOf(
            R.mipmap.icon_address, R.mipmap.icon_setting, R.mipmap.icon_about_us,
            R.mipmap.icon_contact_us, R.mipmap.icon_help_center
        )
        resources.getStringArray(R.array.service_menus).forEachIndexed { index, s ->
            serviceMenus.add(Category(index, s, serviceIcon[index]))
        }
        serviceAdapter.setList(serviceMenus)
        getBalance()
    }

    /**
     * Fields are copied straight into the header views; a null userInfo skips the header entirely.
     */
    fun updateUser(userInfo: Userinfo?) {
        if (userInfo != null) {
            // The avatar is read from userInfo, which in refreshUserInfo is the fresh record, not
            // yet in UserCenter.
            val avatar = userInfo.avatar
            loadImage(avatar, ivAvatar)
            tvName.text = userInfo.nickname
            tvId.text = userInfo.id.toString()
            tvBalance.text = userInfo.locallife_money
            tvIntegral.text = userInfo.money.twoDigit()
            tvCash.text = userInfo.cashable_coupon.toString()
            tvLevel.text = userInfo.teamlevel
        }
        // Badge counts come from UserCenter, not from userInfo, so during refreshUserInfo they
        // reflect the record stored before UserCenter.update runs. The array order (pay, delive,
        // receiving, evaluate, customer) must match grid positions 0 to 4.
        UserCenter.getUserData()?.statistics?.order?.let {
            shopAdapter.setUnReads(arrayOf(it.pay, it.delive, it.receiving, it.evaluate, it.customer))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_all_order ->
                MyOrderActivity.start(requireContext(), 0)
            R.id.ll_integral ->
                DecorateActivity.start(requireContext(), WalletFragment::class.java)
            R.id.ll_cash ->
                DecorateActivity.start(requireContext(), CashFragment::class.java)

            R.id.ll_integral_balance ->
                DecorateActivity.start(requireContext(), BalanceFragment::class.java)
            R.id.iv_invite ->
                DecorateActivity.start(requireContext(), InviteFragment::class.java)
            // Switches MainActivity to tab index 3 instead of opening a screen; the cast throws if
            // the fragment is hosted by any other activity.
            R.id.iv_sign ->
                (requireActivity() as MainActivity).changeTab(3)
            // Copies whatever the id view currently shows, so before any user data is loaded it
            // copies the layout's default text.
            R.id.ll_id -> {
                val userId = tvId.text.toString().trim()
                requireContext().copy(userId)
                showToast("复制成功:${userId}")
            }
        }
    }

    /**
     * Refreshing here also updates the header after returning from any screen opened from this
     * tab.
     */
    override fun onResume() {
        super.onResume()
        refreshUserInfo()

    }

    fun refreshUserInfo() {
        // Without a login no request is made, the views keep their current values and a pull's
        // spinner stops.
        if (!UserCenter.isLogin()) {
            swipeRefresh.isRefreshing = false
            return
        }
        // The request runs in lifecycleScope, so it is cancelled with the fragment's lifecycle. A
        // response that fails isCorrect, or that has null data, only stops the spinner.
        lifecycleScope.launch {
            runCatching{
                HttpClient.api.refreshUserInfo()
            }.onSuccess {
                if (it.isCorrect()){
                    it.data?.let {
                        user ->
                        updateUser(user.userinfo)
                        UserCenter.update(user)
                    }
                }
                swipeRefresh.isRefreshing = false
            }.onFailure {
                swipeRefresh.isRefreshing = false
                logError("refreshUserInfo调用失败：${it.parseErrorString()}")
            }
        }
    }


    /**
     * Reads the second entry of the summary's total list and shows it as a float in the integral
     * balance view.
     */
    fun getBalance() {
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getSummary()
            }.onSuccess {
                if (it.isCorrect()) {
                    it.data?.total?.let { list ->
                        if (list.size > 1) {
                            tvIntegralBalance.text = list[1].toFloat().toString()
                        }

                    }
                }
            }.onFailure {
                // A failure is only logged; the view keeps its last value and the spinner is left
                // to refreshUserInfo.
                logError("getMyShareList接口调用失败：${it.parseErrorString()}")
            }
        }
    }

    /**
     * These are created when the fragment is constructed, so they already exist when initView
     * attaches them and initListener sets their click handlers. All three share one class, but
     * only shopAdapter ever receives setUnReads.
     */
    private val shopAdapter = FunctionAdapter()
    private val functionAdapter = FunctionAdapter()
    private val serviceAdapter = FunctionAdapter()

    /**
     * It is an inner class so that convert can read the fragment's imageSize.
     */
    inner class FunctionAdapter : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_top_img_bottom_text) {

        // While this is null, convert never touches tv_un_read, so the badge keeps the visibility
        // set in the item layout.
        private var unReads:Array<Int?>? = null

        fun setUnReads(array: Array<Int?>) {
            unReads = array
            // Every item is rebound, so all badges are redrawn from the new counts.
            notifyDataSetChanged()
        }

        override fun convert(holder: BaseViewHolder, item: Category) {
            holder.getView<ImageView>(R.id.iv_good).apply {
                // The existing layoutParams are changed in place, so each icon becomes imageSize
                // pixels square.
                layoutParams.width = imageSize
                layoutParams.height = imageSize
                setImageResource(item.pid)
            }
            holder.getView<TextView>(R.id.tv_good_name).apply {
                setTextColor(this@FunctionAdapter.context.color(R.color.color_1f1c1e))
                text = item.name
            }
            // Counts are indexed by adapter position, matching the order grid's item order. With
            // counts [2, 0, …], the first item shows "2" and the second hides its badge.
            unReads?.let {
                holder.getView<TextView>(R.id.tv_un_read).apply {
                    if (it[holder.adapterPosition]!!> 0){
                        visibility = View.VISIBLE
                        text = it[holder.adapterPosition].toString()
                    }else{
                        visibility = View.GONE
                    }

                }
            }
        }
    }
}
