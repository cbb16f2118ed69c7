/*
 * Robolectric tests of buying a good: the add-to-cart dialog on the good detail screen, whether
 * that dialog survives recreation, the address screens' handling of refusals, and the cart API
 * called directly. Each UI test builds real activities, runs the main looper with idle or
 * idleUntil, and then checks both what the screen shows and the rows left in backend.table(...).
 * The tests that reach server data call signIn first; theCartDialogOutlivesRecreation does not,
 * and needs only the detail page to load.
 */
package cd.lezhongsh.yx.ui

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.int
import backend.objects
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.BaseRequest
import cd.lezhongsh.yx.data.bean.SubmitCart
import cd.lezhongsh.yx.data.bean.AddressBean
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.tabfive.AddAddressFragment
import cd.lezhongsh.yx.ui.tabfive.EditAddressFragment
import cd.lezhongsh.yx.ui.dialog.Add2CarDialog
import cd.lezhongsh.yx.ui.shopping.GoodDetailActivity
import cd.lezhongsh.yx.ui.shopping.OrderActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The helpers used below (signIn, idle, idleUntil, tap, text, toastText, nextActivity and others)
 * come from ShopTest or its parents.
 */
@RunWith(RobolectricTestRunner::class)
class BuyTest : ShopTest() {

    @Test
    fun addToCartWithinTheSkuStockAndBuyNow() {
        signIn()
        // The good_id extra picks the good whose title the next line waits for.
        val a = Robolectric.buildActivity(GoodDetailActivity::class.java, Intent().putExtra("good_id", 1)).setup().get()
        // The detail loads asynchronously, and idleUntil returns whether its condition came true
        // in time, hence the assertTrue.
        assertTrue(idleUntil { a.text(R.id.tv_title) == "坚果礼盒" })
        a.tap(R.id.iv_add_car)
        idle()
        // The cast throws if the dialog was not added under this tag, so the test fails there
        // rather than later.
        val d = a.supportFragmentManager.findFragmentByTag("Add2CarDialog") as Add2CarDialog
        val v = d.requireView()
        val skus = v.findViewById<RecyclerView>(R.id.rv_sku)
        val count = v.findViewById<EditText>(R.id.et_count)
        // Row index 2 is the SKU whose stock is one, as the next line and the message on the cap
        // assertion show.
        skus.tapItem(2)
        assertEquals("库存1件", v.findViewById<android.widget.TextView>(R.id.tv_inventory).text.toString())
        count.setText("1")
        // With the count at 1 and the stock at 1, the plus tap must leave the count unchanged.
        v.findViewById<android.view.View>(R.id.tv_add).performClick()
        assertEquals("capped at the stock of 大份装", "1", count.text.toString())
        skus.tapItem(1)
        // Starting from a count of 1, two plus taps on the row-1 SKU give the 3 checked next.
        for (i in 1..2) { pause(); v.findViewById<android.view.View>(R.id.tv_add).performClick() }
        assertEquals("3", count.text.toString())
        allowToast()
        v.findViewById<android.view.View>(R.id.iv_submit).performClick()
        // Waits for both the success toast and the cart badge showing one cart line.
        assertTrue(idleUntil { toastText() == "加入购物车成功" && a.text(R.id.tv_cart_count) == "1" })
        // single() throws unless there is exactly one cart row, so this also proves the submit did
        // not add a row per tap.
        assertEquals(3, backend.table("carts").objects().single().int("number"))

        // The buy button opens a dialog under the same tag; submitting it must start
        // OrderActivity, which nextActivity reports by class name.
        a.tap(R.id.iv_buy)
        idle()
        (a.supportFragmentManager.findFragmentByTag("Add2CarDialog") as Add2CarDialog).requireView().findViewById<android.view.View>(R.id.iv_submit).performClick()
        assertEquals(OrderActivity::class.java.name, nextActivity(a))
    }

    @Test
    fun theCartDialogOutlivesRecreation() {
        // The controller is kept so it can recreate; c.get() then returns the new activity
        // instance.
        val c = Robolectric.buildActivity(GoodDetailActivity::class.java, Intent().putExtra("good_id", 1)).setup()
        assertTrue(idleUntil { c.get().text(R.id.tv_title) == "坚果礼盒" })
        c.get().tap(R.id.iv_add_car)
        idle()
        // Destroys and rebuilds the activity, so the dialog must come back through the fragment
        // manager's saved state.
        c.recreate()
        idle()
        // isAddCar tells the add-to-cart opening apart from the buy opening, which uses the same
        // dialog tag.
        assertTrue("still the add-to-cart dialog", (c.get().supportFragmentManager.findFragmentByTag("Add2CarDialog") as Add2CarDialog).isAddCar)
    }

    @Test
    fun addressScreensStayOpenAndShowWhyTheServerRefused() {
        signIn()
        // Sends geocode lookups to the backend's geocode path, as MerchantTest does before each of
        // its tests.
        System.setProperty("amap.geocode", backend.host + "v3/geocode/geo")
        // Builds a DecorateActivity that hosts the given fragment class, with an optional
        // arguments bundle.
        fun screen(fragment: Class<*>, args: android.os.Bundle? = null) = Robolectric.buildActivity(DecorateActivity::class.java,
            Intent(org.robolectric.RuntimeEnvironment.getApplication(), DecorateActivity::class.java).putExtra(DecorateActivity.FRAGMENT_CLASS, fragment).putExtra(DecorateActivity.ARGUMENTS, args)).setup().get()
        val add = screen(AddAddressFragment::class.java)
        add.type(R.id.tv_phone, "13900000000")
        // The condition is never true, so this just runs the looper for the whole limit.
        idleUntil(2) { false }
        add.tap(R.id.ll_selector)
        // Three successive list dialogs, one per level, get items 0, 0 and 1.
        for (i in listOf(0, 0, 1)) (dialog() as android.app.AlertDialog).listView.let { it.performItemClick(it.adapter.getView(i, null, it), i, i.toLong()); idle() }
        idleUntil(2) { false }
        nextToast()
        add.tap(R.id.btn_submit)
        // Phone and area are set but the receiver is not, so the submit is refused with this
        // toast.
        assertTrue(idleUntil { toastText() == "请填写完整的收货信息" })
        // The screen stays open and no address row reaches the backend.
        assertTrue(!add.isFinishing && backend.table("addresses").size() == 0)

        // One JSON row feeds both the backend table and, through Gson, the AddressBean that the
        // edit screen receives as address_bean.
        val row = com.google.gson.JsonParser.parseString("""{"id": 1, "user_id": 1, "name": "王五", "mobile": "13700000000", "province": "四川省",
            "city": "成都市", "district": "锦江区", "address": "春熙路1号", "formatted_address": "四川省成都市锦江区", "default": 0, "adcode": 510104,
            "citycode": 510100, "country": "中国", "location": "104.08,30.66", "address_name": ""}""").asJsonObject
        backend.table("addresses").add(row)
        val bean = com.google.gson.Gson().fromJson(row, AddressBean::class.java)
        val edit = screen(EditAddressFragment::class.java, android.os.Bundle().apply { putSerializable("address_bean", bean) })
        edit.type(R.id.tv_receiver, "")
        nextToast()
        edit.tap(R.id.btn_submit)
        assertTrue(idleUntil { toastText() == "请填写完整的收货信息" })
        // Clearing the receiver is refused before the backend row changes, so the row keeps its
        // name.
        assertTrue(!edit.isFinishing && row.get("name").asString == "王五")
        backend.table("addresses").remove(row) // deleted on another phone
        nextToast()
        // Deleting a row that no longer exists on the backend shows the server's message and
        // leaves the screen open.
        edit.tap(R.id.btn_delete)
        assertTrue(idleUntil { toastText() == "地址不存在" })
        assertTrue(!edit.isFinishing)
    }

    @Test
    fun cartStorageChecksStockAndSkuAndDeletesEmptiesFollows() = runBlocking {
        signIn()
        val api = HttpClient.api
        // Only the goods id, SKU id and number vary between rows; the other SubmitCart arguments
        // are fixed.
        fun row(goods: Int, sku: Int, n: Int) = SubmitCart(0f, goods, "", n, 1, "", sku, 0f, "", null)
        assertEquals(1, api.updateCart(BaseRequest<Any?>("add", row(1, 11, 20))).code)
        // The stock check counts what is already in the cart: 20 fitted alone, but 20 + 2 = 22 is
        // refused.
        assertEquals("库存不足", api.updateCart(BaseRequest<Any?>("add", row(1, 11, 2))).msg)
        // SKU 99 is not one of good 1's SKUs, so the request is refused.
        assertEquals("请选择商品规格", api.updateCart(BaseRequest<Any?>("add", row(1, 99, 1))).msg)
        assertEquals("购买数量至少为1", api.updateCart(BaseRequest<Any?>("add", row(5, 51, 0))).msg)
        api.updateCart(BaseRequest<Any?>("add", row(3, 31, 1)))
        // Cart lines come back in the order they were added: good 1's 20, then good 3's 1.
        assertEquals(listOf(20, 1), api.synchroCart().data.map { it.number })
        api.updateCart(BaseRequest<Any?>("follow", listOf(row(3, 31, 1))))
        api.updateCart(BaseRequest<Any?>("del", listOf(row(1, 11, 20))))
        // After "follow" on good 3 and "del" on good 1, only good 3 remains in the cart.
        assertEquals(listOf(3), api.synchroCart().data.map { it.goods_id })
        // The followed good also shows in the list that collectProduct returns.
        assertEquals(listOf(3), api.collectProduct(1).data.data!!.map { it.goods_id })
        // "empty" takes no body and leaves the cart with no lines.
        api.updateCart(BaseRequest<Any?>("empty", null))
        assertEquals(0, api.synchroCart().data.size)
    }
}
