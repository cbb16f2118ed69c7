package cd.lezhongsh.yx.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.int
import backend.objects
import backend.set
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.shopping.OrderActivity
import cd.lezhongsh.yx.ui.tabfive.AddressActivity
import cd.lezhongsh.yx.ui.shopping.ShoppingCartActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderTest : ShopTest() {

    fun cart(vararg rows: Triple<Int, Int, Int>) = rows.forEach { (g, s, n) ->
        backend.table("carts").add(JsonObject().set("user_id", 1).set("goods_id", g).set("sku_id", s).set("number", n)) }

    /** Taps the view [id] of the row at [position]. */
    fun RecyclerView.tap(position: Int, id: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    @Test
    fun cartGroupsByShopSelectsCountsDeletesFollowsEmptiesAndSettles() {
        signIn()
        cart(Triple(1, 11, 2), Triple(3, 31, 1), Triple(5, 51, 1))
        val a = Robolectric.buildActivity(ShoppingCartActivity::class.java).setup().get()
        val rows = a.findViewById<RecyclerView>(R.id.rv_cart)
        assertTrue(idleUntil { rows.adapter!!.itemCount == 5 })
        assertTrue(a.texts().containsAll(listOf("乐众自营", "坚果礼盒", "红茶", "好物小店", "洗衣液", "规格：标准装")))
        a.tap(R.id.tv_settlement)
        assertEquals("请选择要操作的数据", toast())
        rows.tap(0, R.id.cb_store)
        rows.tap(1, R.id.tv_add)
        idle()
        assertEquals("共4件", a.text(R.id.tv_total))
        assertTrue(a.text(R.id.tv_money), a.text(R.id.tv_money).startsWith("713.50 积分 + 35.00 现金"))
        pause()
        a.tap(R.id.tv_settlement)
        val order = shadowOf(a).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, order.component!!.className)
        assertTrue(order.getStringExtra("datas")!!.contains("\"number\":3"))

        a.tap(R.id.tv_menu)
        val delete = a.findViewById<View>(R.id.rl_edit).findViewById<View>(R.id.tv_delete)
        rows.tap(4, R.id.cb_cart)
        a.tap(R.id.tv_like)
        assertTrue(idleUntil { backend.table("goods_likes").objects().map { it.int("goods_id") } == listOf(1, 3, 5) })
        assertTrue("reloaded, nothing selected", idleUntil { (rows.adapter as cd.lezhongsh.yx.adapter.CartSelectAdapter).data.none { it.checked } })
        a.tap(R.id.tv_menu)
        nextToast()
        delete.performClick()
        assertTrue(idleUntil { toast() == "请选择要操作的数据" })
        pause()
        rows.tap(4, R.id.cb_cart)
        delete.performClick()
        assertTrue(idleUntil { rows.adapter!!.itemCount == 3 })
        assertEquals(listOf(1, 3), backend.table("carts").objects().map { it.int("goods_id") })
        a.tap(R.id.ll_select_all)
        pause()
        delete.performClick()
        assertTrue(idleUntil { a.texts().contains("哎呀，购物车空空如也!") })
        assertEquals(0, backend.table("carts").size())
    }

    /** Picks the rows [rows] of the area picker's lists, province to district. */
    fun pickArea(vararg rows: Int) = rows.forEach { i ->
        val list = (dialog() as android.app.AlertDialog).listView
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        idle()
    }

    @Test
    fun addressesAddEditPickAndDelete() {
        signIn()
        System.setProperty("amap.geocode", backend.host + "v3/geocode/geo")
        val list = Robolectric.buildActivity(AddressActivity::class.java, android.content.Intent().putExtra("need_result", true)).setup()
        val a = list.get()
        val rows = a.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(idleUntil { a.texts().contains("暂无数据!") })
        a.tap(R.id.btn_submit)
        val add = open<DecorateActivity>(a)
        add.type(R.id.tv_receiver, "张三")
        add.type(R.id.tv_phone, "13900000000")
        add.type(R.id.tv_more, "人民南路1号")
        idleUntil(2) { false }
        add.tap(R.id.ll_selector)
        pickArea(0, 0, 1)
        assertEquals("四川省成都市武侯区", add.text(R.id.tv_area))
        idleUntil(2) { false }
        add.tap(R.id.btn_submit)
        assertTrue(idleUntil { add.isFinishing })
        assertEquals(200, shadowOf(add).resultCode)
        val saved = backend.table("addresses").objects().single()
        assertEquals(listOf("张三", "104.04,30.64", "武侯区", "1"), listOf("name", "location", "district", "user_id").map { saved.get(it).asString })

        list.pause().resume()
        assertTrue(idleUntil { a.texts().contains("四川省成都市武侯区 人民南路1号") })
        rows.tap(0, R.id.iv_edit)
        val edit = open<DecorateActivity>(a)
        assertEquals("张三", edit.text(R.id.tv_receiver))
        edit.type(R.id.tv_receiver, "李四")
        edit.tap(R.id.cb_def)
        edit.tap(R.id.btn_submit)
        assertTrue(idleUntil { edit.isFinishing })
        list.pause().resume()
        assertTrue(idleUntil { a.texts().contains("李四") })
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_def).visibility)
        rows.tap(0, R.id.cl_item)
        assertEquals(200, shadowOf(a).resultCode)
        assertTrue(shadowOf(a).resultIntent.getStringExtra("data")!!.contains("\"name\":\"李四\""))

        rows.tap(0, R.id.iv_edit)
        val del = open<DecorateActivity>(a)
        del.tap(R.id.btn_delete)
        assertTrue(idleUntil { del.isFinishing })
        assertEquals(0, backend.table("addresses").size())
    }
}
