/*
 * Drives the shop's cart, address, order, payment and after-sales screens under Robolectric
 * against an in-process fake backend, checking both what each screen shows and what lands in the
 * backend's tables. Each test signs in, seeds tables through small builders (cart, address,
 * order), builds activities directly or from the intents the screen under test started, then waits
 * with idleUntil for asynchronous loads before asserting. Screens that hand off to another screen
 * are linked by hand: the started intent is built into a new activity and its result is fed back
 * with receiveResult. The helpers keep no state of their own; all shared state lives in the
 * backend tables and the inherited ShopTest helpers.
 */
package cd.lezhongsh.yx.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.int
import backend.now
import backend.objects
import backend.set
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.shopping.OrderActivity
import cd.lezhongsh.yx.ui.shopping.PayFragment
import cd.lezhongsh.yx.ui.shopping.MyOrderActivity
import cd.lezhongsh.yx.ui.shopping.AllOrderFragment
import backend.str
import backend.obj
import backend.payBean
import cd.lezhongsh.yx.ui.mine.pickImage
import cd.lezhongsh.yx.ui.tabfive.AddressActivity
import cd.lezhongsh.yx.ui.shopping.ShoppingCartActivity
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderTest : ShopTest() {

    /**
     * Each Triple is (goods_id, sku_id, number), inserted as one carts row for user 1, in the
     * given order.
     */
    fun cart(vararg rows: Triple<Int, Int, Int>) = rows.forEach { (g, s, n) ->
        backend.table("carts").add(JsonObject().set("user_id", 1).set("goods_id", g).set("sku_id", s).set("number", n)) }

    /** Taps the view [id] of the row at [position]. */
    fun RecyclerView.tap(position: Int, id: Int) {
        // The view is measured to a tall exact size so every row gets laid out; otherwise
        // findViewHolderForAdapterPosition may return null for rows that are not bound yet.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    @Test
    fun cartGroupsByShopSelectsCountsDeletesFollowsEmptiesAndSettles() {
        signIn()
        // Goods 1 and 3 belong to one shop and goods 5 to another, so the list has two shop
        // headers plus three goods rows: 2 + 3 = 5 items.
        cart(Triple(1, 11, 2), Triple(3, 31, 1), Triple(5, 51, 1))
        val a = Robolectric.buildActivity(ShoppingCartActivity::class.java).setup().get()
        val rows = a.findViewById<RecyclerView>(R.id.rv_cart)
        assertTrue(idleUntil { rows.adapter!!.itemCount == 5 })
        assertTrue(a.texts().containsAll(listOf("乐众自营", "坚果礼盒", "红茶", "好物小店", "洗衣液", "规格：标准装")))
        a.tap(R.id.tv_settlement)
        // Settling with nothing selected must be refused with a toast before any other screen
        // opens.
        assertEquals("请选择要操作的数据", toast())
        // Row 0 is the first shop's header; its checkbox selects that shop's goods 1 and 3.
        // Tapping add on row 1 then raises goods 1 from 2 to 3, so the selected total is 3 + 1 = 4
        // pieces.
        rows.tap(0, R.id.cb_store)
        rows.tap(1, R.id.tv_add)
        idle()
        assertEquals("共4件", a.text(R.id.tv_total))
        assertTrue(a.text(R.id.tv_money), a.text(R.id.tv_money).startsWith("713.50 积分 + 35.00 现金"))
        pause()
        a.tap(R.id.tv_settlement)
        val order = shadowOf(a).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, order.component!!.className)
        // The intent passed to OrderActivity carries the edited quantity of 3, not the seeded 2.
        assertTrue(order.getStringExtra("datas")!!.contains("\"number\":3"))

        // The menu toggles edit mode; the delete view lives inside rl_edit, so it is looked up
        // once and clicked directly afterwards.
        a.tap(R.id.tv_menu)
        val delete = a.findViewById<View>(R.id.rl_edit).findViewById<View>(R.id.tv_delete)
        a.tap(R.id.ll_select_all)
        a.tap(R.id.tv_like)
        // Following with everything selected adds likes for all three goods in cart order, after
        // which the cart reloads with no row or select-all checked.
        assertTrue(idleUntil { backend.table("goods_likes").objects().map { it.int("goods_id") } == listOf(1, 3, 5) })
        assertTrue("reloaded, nothing selected", idleUntil { (rows.adapter as cd.lezhongsh.yx.adapter.CartSelectAdapter).data.none { it.checked } })
        assertTrue("nor select-all", !a.findViewById<android.widget.CheckBox>(R.id.cb_all).isChecked)
        // The menu is toggled again so delete runs with nothing selected, which must raise the
        // same refusal toast as an empty settlement.
        a.tap(R.id.tv_menu)
        nextToast()
        delete.performClick()
        assertTrue(idleUntil { toast() == "请选择要操作的数据" })
        pause()
        // Row 4 is the last row, goods 5 under the second shop; deleting it leaves one header plus
        // goods 1 and 3, three items.
        rows.tap(4, R.id.cb_cart)
        delete.performClick()
        assertTrue(idleUntil { rows.adapter!!.itemCount == 3 })
        assertEquals(listOf(1, 3), backend.table("carts").objects().map { it.int("goods_id") })
        a.tap(R.id.ll_select_all)
        pause()
        delete.performClick()
        // Selecting all and deleting empties both the list and the carts table, and the empty-cart
        // text is shown.
        assertTrue(idleUntil { a.texts().contains("哎呀，购物车空空如也!") })
        assertEquals(0, backend.table("carts").size())
    }

    /** Picks the rows [rows] of the area picker's lists, province to district. */
    fun pickArea(vararg rows: Int) = rows.forEach { i ->
        val list = (dialog() as android.app.AlertDialog).listView
        // performItemClick needs a real row view, so the adapter's view for that index is built
        // and passed with it.
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        idle()
    }

    @Test
    fun addressesAddEditPickAndDelete() {
        signIn()
        // The geocoding endpoint is pointed at the fake backend so the saved address gets the
        // backend's location rather than a network answer.
        System.setProperty("amap.geocode", backend.host + "v3/geocode/geo")
        // need_result makes a tapped address row return its data as the activity result, checked
        // further down.
        val list = Robolectric.buildActivity(AddressActivity::class.java, android.content.Intent().putExtra("need_result", true)).setup()
        val a = list.get()
        val rows = a.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(idleUntil { a.texts().contains("暂无数据!") })
        a.tap(R.id.btn_submit)
        // The add form opens as a DecorateActivity started from the list.
        val add = open<DecorateActivity>(a)
        add.type(R.id.tv_receiver, "张三")
        add.type(R.id.tv_phone, "13900000000")
        add.type(R.id.tv_more, "人民南路1号")
        // The condition is never true, so idleUntil simply spends its bound of 2 letting pending
        // work settle before the area picker is opened.
        idleUntil(2) { false }
        add.tap(R.id.ll_selector)
        // Row 0 at province and city level and row 1 at district level yield the area text
        // asserted next.
        pickArea(0, 0, 1)
        assertEquals("四川省成都市武侯区", add.text(R.id.tv_area))
        idleUntil(2) { false }
        add.tap(R.id.btn_submit)
        assertTrue(idleUntil { add.isFinishing })
        // A successful save finishes the form with result code 200 and stores exactly one address
        // carrying the geocoded location and the signed-in user's id.
        assertEquals(200, shadowOf(add).resultCode)
        val saved = backend.table("addresses").objects().single()
        assertEquals(listOf("张三", "104.04,30.64", "武侯区", "1"), listOf("name", "location", "district", "user_id").map { saved.get(it).asString })

        // Pausing and resuming the list makes it fetch again, which is how the new address shows
        // up.
        list.pause().resume()
        assertTrue(idleUntil { a.texts().contains("四川省成都市武侯区 人民南路1号") })
        rows.tap(0, R.id.iv_edit)
        val edit = open<DecorateActivity>(a)
        assertEquals("张三", edit.text(R.id.tv_receiver))
        edit.type(R.id.tv_receiver, "李四")
        // Toggling cb_def marks the edited address as default, shown afterwards by tv_def being
        // visible on row 0.
        edit.tap(R.id.cb_def)
        edit.tap(R.id.btn_submit)
        assertTrue(idleUntil { edit.isFinishing })
        list.pause().resume()
        assertTrue(idleUntil { a.texts().contains("李四") })
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_def).visibility)
        // Because need_result was set, tapping the row sets result 200 with the address as JSON in
        // the data extra.
        rows.tap(0, R.id.cl_item)
        assertEquals(200, shadowOf(a).resultCode)
        assertTrue(shadowOf(a).resultIntent.getStringExtra("data")!!.contains("\"name\":\"李四\""))

        // The same edit screen offers delete; confirming it finishes the screen and empties the
        // table.
        rows.tap(0, R.id.iv_edit)
        val del = open<DecorateActivity>(a)
        del.tap(R.id.btn_delete)
        assertTrue(idleUntil { del.isFinishing })
        assertEquals(0, backend.table("addresses").size())
    }

    fun address(id: Int, name: String) = backend.table("addresses").add(JsonObject().set("id", id).set("user_id", 1).set("name", name)
        .set("mobile", "13700000000").set("province", "四川省").set("city", "成都市").set("district", "锦江区").set("address", "春熙路${id}号")
        .set("formatted_address", "四川省成都市锦江区").set("default", 0).set("adcode", 510104).set("citycode", 510100).set("country", "中国")
        .set("location", "104.08,30.66").set("address_name", ""))

    @Test
    fun confirmOrderNeedsAnAddressTakesThePickedOneRemarkAndPointsAndLeavesTheCart() {
        signIn()
        // Goods 1 and 5 sit in different shops, giving two headers and two goods rows, four items;
        // only the first shop is selected.
        cart(Triple(1, 11, 2), Triple(5, 51, 1))
        val c = Robolectric.buildActivity(ShoppingCartActivity::class.java).setup().get()
        val rows = c.findViewById<RecyclerView>(R.id.rv_cart)
        assertTrue(idleUntil { rows.adapter!!.itemCount == 4 })
        rows.tap(0, R.id.cb_store)
        c.tap(R.id.tv_settlement)
        val o = open<OrderActivity>(c)
        assertTrue(idleUntil { o.texts().containsAll(listOf("乐众自营", "坚果礼盒", "共2件", "200.0可用")) })
        o.tap(R.id.btn_submit)
        // Submitting without an address is refused before any order is created.
        assertEquals("请选择收货地址", toast())

        address(1, "王五")
        o.tap(R.id.cl_address)
        // Tapping the address block starts AddressActivity; that intent is built into a real
        // activity so its row tap yields a result.
        val pick = shadowOf(o).nextStartedActivity
        val book = Robolectric.buildActivity(AddressActivity::class.java, pick).setup().get()
        val list = book.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(idleUntil { list.adapter!!.itemCount == 1 })
        list.tap(0, R.id.cl_item)
        // Robolectric does not link the two activities, so the picker's result intent is delivered
        // back to the order screen by hand with code 200.
        shadowOf(o).receiveResult(pick, 200, shadowOf(book).resultIntent)
        assertEquals(listOf("四川省 成都市 锦江区 春熙路1号", "王五"), listOf(o.text(R.id.tv_address), o.text(R.id.tv_name)))

        o.findViewById<RecyclerView>(R.id.rv_goods).tap(0, R.id.tv_remark)
        idle()
        // The remark dialog is found by its fragment tag once the tap on tv_remark has been idled
        // through.
        val remark = (o.supportFragmentManager.findFragmentByTag("OrderRemarkDialog") as androidx.fragment.app.DialogFragment).requireView()
        remark.findViewById<android.widget.EditText>(R.id.et_content).setText("尽快发货")
        remark.findViewById<View>(R.id.iv_submit).performClick()
        val seek = o.findViewById<android.widget.SeekBar>(R.id.seekbar)
        seek.progress = 50
        // Setting progress from code does not fire the stop-tracking callback, so it is invoked
        // directly to make the page recompute the points and cash split.
        shadowOf(seek).onSeekBarChangeListener.onStopTrackingTouch(seek)
        assertTrue(o.text(R.id.tv_need_cash), o.text(R.id.tv_need_cash).startsWith("+29.80现金"))
        o.tap(R.id.btn_submit)
        // Placing the order removes only the ordered goods from the cart, so goods 5 stays as the
        // single row.
        assertTrue(idleUntil { backend.table("carts").size() == 1 })
        val order = backend.table("orders").objects().single()
        // The stored order is expected to be in state 1 with 100 points, 29.8 cash, the typed
        // remark and the picked address.
        assertEquals(listOf(1, 100f, 29.8f, "尽快发货", "王五"), listOf(order.int("state"), order.get("price_jf").asFloat,
            order.get("cost").asFloat, order.get("remarks").asString, order.obj("address").get("name").asString))
        assertEquals("the stock is taken", 19, backend.table("goods").objects().first().getAsJsonArray("sku")[0].asJsonObject.int("stock"))
        assertEquals(5, backend.table("carts").objects().single().int("goods_id"))
        // After booking, the page starts PayFragment inside DecorateActivity with the booked order
        // as JSON.
        val pay = shadowOf(o).nextStartedActivity
        assertEquals(PayFragment::class.java, pay.getSerializableExtra(DecorateActivity.FRAGMENT_CLASS))
        assertTrue(pay.getBundleExtra(DecorateActivity.ARGUMENTS)!!.getString("payResultJson")!!.contains("\"price_jf\":100.0"))
    }

    /** An order of the signed-in user for one 坚果礼盒, as order/addOrder books it. */
    fun order(id: Int, state: Int, jf: Float, cost: Float) = backend.table("orders").add(JsonObject().set("id", id).set("user_id", 1)
        .set("shop_id", 1).set("state", state).set("createtime", 1700000000).set("order_no", "D$id").set("pay_no", "P$id").set("price_jf", jf)
        .set("cost", cost).set("price", 199).set("number", 1).set("remarks", "").set("paymenttime", if (state > 1) now() else 0)
        .set("goods", com.google.gson.JsonParser.parseString("[{\"id\":1,\"title\":\"坚果礼盒\",\"image\":\"/goods/1.png\",\"number\":1,\"sku\":{\"id\":11,\"difference\":[\"标准装\"],\"price_jf\":199.0,\"cost\":0.0}}]"))
        .set("address", JsonObject().set("name", "王五").set("mobile", "13700000000").set("address", "春熙路1号")))

    /** Opens [fragment] in DecorateActivity with [args], as the app's screens do. */
    fun decorate(fragment: Class<*>, args: android.os.Bundle): DecorateActivity {
        // Starting from the application context records the intent on the application's shadow,
        // which is where it is read back.
        DecorateActivity.start(cd.lezhongsh.yx.App.CONTEXT, fragment, args)
        val intent = shadowOf(cd.lezhongsh.yx.App.CONTEXT as android.app.Application).nextStartedActivity
        return Robolectric.buildActivity(DecorateActivity::class.java, intent).setup().get()
    }

    /**
     * Each character is a digit; subtracting '0' turns it into an index 0 to 9 into the keypad
     * view ids, which are tapped on the open dialog.
     */
    fun password(p: String) = p.forEach { d ->
        dialog()!!.tap(listOf(R.id.tv_num0, R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num4, R.id.tv_num5, R.id.tv_num6,
            R.id.tv_num7, R.id.tv_num8, R.id.tv_num9)[d - '0'])
    }

    @Test
    fun payWithPointsNeedsTheSmsCodeAndPayPasswordAndCashGoesToAnUnpaidPage() {
        signIn()
        // Order 1 costs 150 points and no cash, so paying it takes the SMS code and the
        // pay-password path.
        order(1, 1, 150f, 0f)
        val a = decorate(PayFragment::class.java, android.os.Bundle().apply { putString("orderId", "1") })
        assertTrue(idleUntil { a.findViewById<View>(R.id.ll_captcha).visibility == View.VISIBLE })
        assertEquals("已经向手机13800000000发送验证码", a.text(R.id.tv_captcha))
        assertTrue(idleUntil { a.text(R.id.tv_pay_des) == "可用积分 1000.0 | 消费券200.0" })
        assertEquals("订单号：D1", a.text(R.id.tv_order_no))
        val code = backend.outbox.last().code
        // Each case types an SMS code, submits, enters a password and waits for its error: empty
        // code, a wrong code, then the right code with a wrong password.
        for ((sms, pwd, msg) in listOf(Triple("", "123456", "请输入验证码"), Triple("000000", "123456", "验证码不正确"),
                Triple(code, "654321", "支付密码错误"))) {
            a.type(R.id.et_code, sms)
            a.tap(R.id.btn_submit)
            nextToast()
            password(pwd)
            assertTrue(msg, awaitToast(msg))
        }
        a.tap(R.id.btn_submit)
        password("123456")
        assertTrue(idleUntil { a.findViewById<View>(R.id.cl_pay_result).visibility == View.VISIBLE })
        val info = backend.table("users")[0].asJsonObject.obj("userinfo")
        // Both balances are expected to drop by the order's 150 points, 1000 to 850 and 200 to 50,
        // with one money log for each.
        assertEquals(listOf(850f, 50f), listOf(info.get("money").asFloat, info.get("consume_money").asFloat))
        assertEquals(listOf("money", "consume_money"), backend.table("money_logs").objects().map { it.get("type").asString })
        val paid = backend.table("orders").objects().single()
        assertEquals("paid, it waits to ship", listOf(2, ""), listOf(paid.int("state"), paid.str("express_no")))
        // With the shipping delay set to zero, the list fetched with 3 as its first argument
        // returns the paid order.
        backend.db.set("ship_seconds", 0)
        assertEquals("then ships", listOf(1), runBlocking { HttpClient.api.getOrderList(3, 1, 1) }.data.data!!.map { it.id })

        // Order 2 carries cash only, so the button offers the cash payment of 12.50 instead of the
        // password flow.
        order(2, 1, 0f, 12.5f)
        val cash = decorate(PayFragment::class.java, android.os.Bundle().apply { putString("orderId", "2") })
        assertTrue(idleUntil { cash.text(R.id.btn_submit).startsWith("支付宝支付：12.50") })
        cash.tap(R.id.btn_submit)
        var page: android.content.Intent? = null
        // Started intents are drained inside the wait until one targets WebViewActivity; page
        // keeps the last one read.
        assertTrue(idleUntil { page = shadowOf(cash).nextStartedActivity; page?.component?.className == cd.lezhongsh.yx.ui.base.WebViewActivity::class.java.name })
        // The URL is dug out of the first nested bundle in the extras as the first string value
        // starting with http, then fetched to get the page the backend serves.
        assertEquals("<html><body>支付未完成</body></html>", 
            java.net.URL(page!!.extras!!.let { e -> e.keySet().firstNotNullOf { e.getBundle(it) } }.let { b -> b.keySet().mapNotNull { b.getString(it) } }
                .first { it.startsWith("http") }).readText())
        assertEquals("the billing stand-in answers unpaid", 1, backend.table("orders").objects().last().int("state"))
    }

    @Test
    fun mergedCashPaymentTradesEveryOrderForItsExactCents() {
        signIn()
        order(2, 1, 0f, 4.99f)
        order(3, 1, 0f, 3.12f)
        // payBean turns each stored order into the payload used for a merged payment; both orders
        // go in as one JSON list.
        val json = com.google.gson.Gson().toJson(backend.table("orders").objects().map { payBean(it) })
        val a = decorate(PayFragment::class.java, android.os.Bundle().apply { putString("payResultJson", json) })
        // The merged cash amount is the exact sum of the orders' cents: 4.99 + 3.12 = 8.11.
        assertTrue(a.text(R.id.btn_submit), a.text(R.id.btn_submit).startsWith("支付宝支付：8.11"))
        a.tap(R.id.btn_submit)
        assertTrue(toast(), idleUntil(10) { shadowOf(a).nextStartedActivity?.component?.className == cd.lezhongsh.yx.ui.base.WebViewActivity::class.java.name })
    }

    /** The next activity started of class [c], skipping others started before. */
    fun started(a: android.app.Activity, c: Class<*>) = generateSequence { shadowOf(a).nextStartedActivity }.first { it.component?.className == c.name }

    @Test
    fun ordersTabsListTheirOwnStateCancelChangeAddressAndConfirmReceipt() {
        signIn()
        (1..4).forEach { order(it, it, 100f, 0f) }
        address(1, "赵六")
        val a = Robolectric.buildActivity(MyOrderActivity::class.java, android.content.Intent().putExtra("jump_type", 0)).setup().get()
        // Tab fragments are told apart by their type argument and created as pages are visited, so
        // a tab not yet shown yields null.
        fun tab(i: Int) = a.supportFragmentManager.fragments.filterIsInstance<AllOrderFragment>().firstOrNull { it.arguments!!.getInt("type") == i }
        fun ids(i: Int) = tab(i)?.orderAdapter?.data?.map { it.id }
        // Orders 1 to 4 have states 1 to 4; tab 0 lists them all, newest id first.
        assertTrue(idleUntil { ids(0) == listOf(4, 3, 2, 1) })
        val pager = a.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager2)
        // Tab i is expected to list only the order whose state is i.
        for (i in 1..3) {
            pager.currentItem = i
            assertTrue("tab $i", idleUntil { ids(i) == listOf(i) })
        }
        // Visiting later tabs must not overwrite tab 2's list.
        assertEquals("each tab keeps its own list", listOf(2), ids(2))

        // btn3 on the state-3 order confirms receipt behind the pay password; a wrong password
        // fails, the right one empties the tab.
        tab(3)!!.recyclerView.tap(0, R.id.btn3)
        password("654321")
        assertTrue(awaitToast("支付密码错误"))
        tab(3)!!.recyclerView.tap(0, R.id.btn3)
        nextToast()
        password("123456")
        assertTrue(idleUntil { toast() == "收货成功" && ids(3) == emptyList<Int>() })

        pager.currentItem = 2
        assertTrue(idleUntil { ids(2) == listOf(2) })
        // btn3 on the state-2 order starts the address picker; the picked address is then saved
        // into that order.
        tab(2)!!.recyclerView.tap(0, R.id.btn3)
        val pick = started(a, AddressActivity::class.java)
        val book = Robolectric.buildActivity(AddressActivity::class.java, pick).setup().get()
        val list = book.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(idleUntil { list.adapter!!.itemCount == 1 })
        list.tap(0, R.id.cl_item)
        shadowOf(a).receiveResult(pick, 200, shadowOf(book).resultIntent)
        val orders = backend.table("orders").objects()
        assertTrue(idleUntil { orders[1].obj("address").str("name") == "赵六" })

        pager.currentItem = 1
        assertTrue(idleUntil { ids(1) == listOf(1) })
        nextToast()
        tab(1)!!.recyclerView.tap(0, R.id.btn2)
        assertTrue(idleUntil { toast() == "取消订单成功" })
        // Afterwards order 1 is cancelled to state 7, order 2 stays 2, order 3 is received to
        // state 4 and order 4 was already 4.
        assertEquals(listOf(7, 2, 4, 4), orders.map { it.int("state") })
        assertEquals("the stock is back", 22, backend.table("goods").objects().first().getAsJsonArray("sku")[0].asJsonObject.int("stock"))
    }

    @Test
    fun ordersComingBackShowTheFirstPageAgain() {
        signIn()
        (1..12).forEach { order(it, 1, 100f, 0f) }
        val c = Robolectric.buildActivity(MyOrderActivity::class.java, android.content.Intent().putExtra("jump_type", 0)).setup()
        fun ids() = c.get().supportFragmentManager.fragments.filterIsInstance<AllOrderFragment>().firstOrNull()?.orderAdapter?.data?.map { it.id }
        // Twelve orders load as a first page of ten, and triggering load-more brings in the other
        // two.
        assertTrue(idleUntil { ids()?.size == 10 })
        c.get().supportFragmentManager.fragments.filterIsInstance<AllOrderFragment>().first().orderAdapter.loadMoreModule.loadMoreToLoading()
        assertTrue(idleUntil { ids()?.size == 12 })
        c.pause().resume()
        // Resuming reloads from page one, so only the ten newest ids, 12 down to 3, remain.
        assertTrue(ids().toString(), idleUntil(10) { ids() == (12 downTo 3).toList() })
    }

    @Test
    fun orderDetailAndLogisticsOfAShippedOrder() {
        signIn()
        order(1, 3, 100f, 0f)
        // Setting createtime 3000 seconds back means a ten-day countdown has 9 days 23 hours and
        // 10 minutes left, which the remaining-time prefix matches.
        backend.table("orders")[0].asJsonObject.set("delivertime", 1700003600).set("express_no", "SF0001").set("remarks", "放门口").set("createtime", now() - 3000)
        val d = decorate(cd.lezhongsh.yx.ui.shopping.OrderDetailFragment::class.java, android.os.Bundle().apply { putInt("id", 1) })
        assertTrue(idleUntil { d.texts().containsAll(listOf("坚果礼盒", "乐众自营", "放门口", "王五", "积分商品交易手续费（0）%")) })
        assertTrue("ten days to confirm", d.text(R.id.tv_remain_time).startsWith("还剩9.0天23.0小时"))
        val l = decorate(cd.lezhongsh.yx.ui.shopping.LogisticsFragment::class.java, android.os.Bundle().apply { putInt("id", 1) })
        assertTrue(idleUntil { l.texts().containsAll(listOf("顺丰速运  SF0001", "顺丰速运已揽收，运单号SF0001")) })
        nextToast()
        l.tap(R.id.tv_copy)
        assertEquals("复制成功", toast())
        assertEquals("SF0001", (cd.lezhongsh.yx.App.CONTEXT.getSystemService(android.content.ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text.toString())
        nextToast()
        // Id 99 matches no order, so the detail screen reports the lookup failure in a toast.
        decorate(cd.lezhongsh.yx.ui.shopping.OrderDetailFragment::class.java, android.os.Bundle().apply { putInt("id", 99) })
        assertTrue(awaitToast("查询订单信息失败！"))
    }

    @Test
    fun afterSalesFromAReceivedOrderSendsTheChoicesAndListsUnderRefunds() {
        signIn()
        order(1, 4, 100f, 0f)
        // jump_type 4 opens the page on the tab of type 4, where the seeded state-4 order is
        // listed.
        val a = Robolectric.buildActivity(MyOrderActivity::class.java, android.content.Intent().putExtra("jump_type", 4)).setup().get()
        fun tab(i: Int) = a.supportFragmentManager.fragments.filterIsInstance<AllOrderFragment>().firstOrNull { it.arguments!!.getInt("type") == i }
        assertTrue(idleUntil { tab(4)?.orderAdapter?.data?.size == 1 })
        tab(4)!!.recyclerView.tap(0, R.id.btn1)
        val s = decorateFrom(a)
        // Each choice taps a field, idles so its dialog appears, then clicks the view in that
        // dialog showing the given text.
        fun choose(id: Int, text: String) { s.tap(id); idle(); dialog()!!.window!!.decorView.withText(text)!!.performClick() }
        nextToast()
        s.tap(R.id.btn_submit)
        // Submitting before any choice names the missing logistics state in the failure toast.
        assertTrue(awaitToast("售后申请失败：请选择物流状态"))
        choose(R.id.tv1, "已收到货"); choose(R.id.tv2, "退货退款"); choose(R.id.tv11, "质量问题")
        s.type(R.id.et_reason, "漏气")
        val up = s.findViewById<RecyclerView>(R.id.rv_upload)
        // Two pictures are picked through the first and second upload slots, and each is sent to
        // the backend before the next step.
        up.tap(0, R.id.image_view)
        pickImage(s)
        assertTrue(idleUntil { backend.uploads.size == 1 })
        val first = backend.uploads.keys.single()
        up.tap(1, R.id.image_view)
        pickImage(s)
        assertTrue(idleUntil { backend.uploads.size == 2 })
        idleUntil(2) { false }
        // Removing the picture in row 0 leaves one image; the assertion expects the first upload
        // to be the one kept.
        up.tap(0, R.id.iv_remove)
        pause(); nextToast()
        s.tap(R.id.btn_submit)
        assertTrue(awaitToast("售后申请成功"))
        val refund = backend.table("orders")[0].asJsonObject.obj("refund")
        // The three chosen options are expected to arrive as codes 1, 1 and 4, with the typed
        // reason as refund_content.
        assertEquals(listOf(1, 1, 4, "漏气"), listOf(refund.int("expressType"), refund.int("type"), refund.int("reason"), refund.str("refund_content")))
        // The kept image is sent as the upload key prefixed with the backend host up to
        // index.php/.
        assertEquals("the older picture stays", listOf(backend.host.substringBefore("index.php/") + first), refund.getAsJsonArray("images").map { it.asString })
        a.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager2).currentItem = 5
        assertTrue(idleUntil { tab(5)?.orderAdapter?.data?.map { it.id } == listOf(1) })
    }

    /**
     * Builds the next DecorateActivity that a started intent targets, skipping other intents
     * started earlier.
     */
    fun decorateFrom(a: android.app.Activity) = Robolectric.buildActivity(DecorateActivity::class.java, started(a, DecorateActivity::class.java)).setup().get()

    @Test
    fun theRemarkDialogClosesWhenTheOrderPageIsRecreated() {
        signIn()
        // The order page is opened directly with one goods entry, so the remark dialog can be
        // shown without going through the cart.
        val c = Robolectric.buildActivity(OrderActivity::class.java, android.content.Intent().putExtra("type", 1)
            .putExtra("datas", "{\"id\":1,\"count\":1,\"skuId\":11}")).setup()
        val goods = c.get().findViewById<RecyclerView>(R.id.rv_goods)
        assertTrue(idleUntil { goods.adapter!!.itemCount > 0 })
        goods.tap(0, R.id.tv_remark)
        idle()
        assertTrue(c.get().supportFragmentManager.findFragmentByTag("OrderRemarkDialog") != null)
        // After recreation the remark dialog must not be restored by the fragment manager.
        c.recreate()
        idle()
        assertEquals(null, c.get().supportFragmentManager.findFragmentByTag("OrderRemarkDialog"))
    }
}
