/*
 * Robolectric tests of browsing against the backend that AppTest starts with seed data for each
 * test. ShopTest adds helpers that start the activity another one launched, find fragments and
 * views, gather every text on screen and tap list rows. BrowseTest drives home paging and sorting,
 * notices, categories, search with history, goods detail, comments, stores and follows through the
 * screens, and checks the goods, like and follow endpoints directly through the API client.
 * Requests finish asynchronously, so each check polls with idleUntil, which idles the main looper
 * until the condition holds or time runs out.
 */
package cd.lezhongsh.yx.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.article
import backend.int
import backend.objects
import backend.set
import cd.lezhongsh.yx.AppTest
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.UserCenter
import cd.lezhongsh.yx.ui.base.DecorateActivity
import com.google.gson.JsonObject
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.GoodBean
import cd.lezhongsh.yx.ext.decode
import cd.lezhongsh.yx.ext.encode
import cd.lezhongsh.yx.ext.lastToastTime
import cd.lezhongsh.yx.ui.base.WebViewActivity
import cd.lezhongsh.yx.ui.shopping.ComentsFragment
import cd.lezhongsh.yx.ui.shopping.GoodDetailActivity
import cd.lezhongsh.yx.ui.shopping.StoreActivity
import cd.lezhongsh.yx.ui.tabfive.CollectGoodsFragment
import cd.lezhongsh.yx.ui.tabfive.CollectStoreFragment
import cd.lezhongsh.yx.ui.viewmodel.MainVM
import cd.lezhongsh.yx.ext.RequestState
import androidx.lifecycle.ViewModelProvider
import cd.lezhongsh.yx.view.flowlayout.TagFlowLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import java.net.URL
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Helpers shared by the browsing and buying tests: signing in as a person does, and reading screens. */
abstract class ShopTest : AppTest() {
    /** Starts the activity [from] started last, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(from: Activity): T {
        // nextStartedActivity removes the recorded intent, unlike the peek in nextActivity, and !!
        // fails when none was started. The class is loaded by name and taken through create, start
        // and resume with that intent, so its extras reach the new activity.
        val intent = shadowOf(from).nextStartedActivity!!
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    /**
     * first() throws when no fragment of that type was added; MainActivity adds a tab's fragment
     * only on its first visit, so tests call changeTab before asking for one.
     */
    inline fun <reified F> Activity.fragment(): F = (this as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<F>().first()

    /** Every text shown under this view, popups and list rows included. */
    fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The texts of the screen and of the dialog shown last over it. */
    fun Activity.texts() = window.decorView.texts() + (dialog()?.takeIf { it.isShowing }?.window?.decorView?.texts() ?: emptyList())

    /** Lets a new toast show: the app drops toasts within 6 s of the last one. */
    fun allowToast() { lastToastTime = 0 }

    /** The text of the app's toast, which shows its own text view. */
    fun toastText() = (org.robolectric.shadows.ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    /**
     * Depth-first, children in index order; only a TextView whose whole text equals the argument
     * matches.
     */
    fun View.withText(text: String): View? = if (this is TextView && this.text.toString() == text) this else
        (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).withText(text) } }

    fun RecyclerView.tapItem(position: Int) {
        // Measuring and laying out at 1080 by 20000 px binds rows without a window, so
        // findViewHolderForAdapterPosition finds any row within that height; the !! fails beyond
        // it.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The HTML the web view of [a] was given. */
    fun html(a: Activity): String? = a.window.decorView.find<WebView>()?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }

    inline fun <reified V : View> View.find(): V? = find(V::class.java)

    /**
     * Depth-first, this view first, then children in order; the match includes subclasses of the
     * type.
     */
    fun <V : View> View.find(type: Class<V>): V? = if (type.isInstance(this)) type.cast(this) else
        (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    /** Waits out the app's guard against double taps (600 ms per view). */
    fun pause() = Thread.sleep(650)
}

/**
 * AppTest gives each test fresh seed data and a signed-out user.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseTest : ShopTest() {

    @Test
    fun homeShowsTabsPagedGoodsHeadlinesAndCartBadge() {
        // The cart row added next belongs to user_id 1 and holds number 2, yet the badge is
        // expected to read 1.
        signIn()
        backend.table("carts").add(JsonObject().set("user_id", 1).set("goods_id", 3).set("sku_id", 31).set("number", 2))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.fragment<OneFragment>()
        // 12 goods with pages of 10 give a first page of 10 and a last page of 2, so the list
        // grows to 12 after one load-more.
        assertTrue(idleUntil { home.tabLayout.tabCount == 3 && home.goodAdapter.data.size == 10 })
        assertEquals(listOf("推荐", "食品", "日用"), (0 until 3).map { home.tabLayout.getTabAt(it)!!.text.toString() })
        assertTrue(idleUntil { main.text(R.id.tv_cart_num) == "1" })
        // loadMoreToLoading triggers the adapter's load-more listener, as reaching the footer
        // would.
        home.goodAdapter.loadMoreModule.loadMoreToLoading()
        assertTrue("the second and last page is appended", idleUntil { home.goodAdapter.data.size == 12 })

        main.findViewById<RadioGroup>(R.id.radio_group).check(R.id.rb_price)
        // Sorting by price must move goods 7 and 1 to the front.
        assertTrue(idleUntil { home.goodAdapter.data.map { it.id }.take(2) == listOf(7, 1) })
        home.tabLayout.getTabAt(2)!!.select()
        // The third tab filters the goods to that category; the expected ids come from its two
        // sub-categories.
        assertTrue("日用 holds 清洁 and 厨具", idleUntil { home.goodAdapter.data.map { it.id } == listOf(7, 8, 12, 5, 6, 11) })

        // The headlines run in the marquee; tapping one opens its article.
        assertTrue(idleUntil { home.marqueeView.getData().size == 3 })
        // The click opens one of the marquee's headlines; the peek leaves the intent queued so
        // that open() can still start it.
        home.marqueeView.performClick()
        val id = shadowOf(main).peekNextStartedActivity().getBundleExtra(DecorateActivity.ARGUMENTS)!!.getInt("id")
        assertTrue(id in home.marqueeView.getData().map { it.id })
        val article = open<DecorateActivity>(main)
        // The article screen must hand the web view exactly the content stored for that id.
        assertTrue(idleUntil { html(article) == backend.article(id).get("content").asString })

        // "More" lists the notices, each opening its article.
        main.tap(R.id.iv_more_notice)
        val notices = open<DecorateActivity>(main)
        // NoticesFragment puts the tapped row's id and title into the bundle that opens the
        // detail, so row 0's id picks the expected content.
        val list = notices.fragment<NoticesFragment>().rootView.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(idleUntil { list.adapter!!.itemCount == 3 })
        list.tapItem(0)
        val first = (list.adapter as NoticesFragment.NoticeAdapter).getItem(0).id
        assertTrue(idleUntil { html(open<DecorateActivity>(notices)) == backend.article(first).get("content").asString })

        // Back on the first tab, the unfiltered first page of 10 is restored before the refresh.
        home.tabLayout.getTabAt(0)!!.select()
        assertTrue(idleUntil { home.goodAdapter.data.size == 10 })
        // Pull to refresh reloads: a goods added on the server shows, the tabs are not doubled.
        backend.table("goods").add(backend.table("goods")[0].deepCopy().asJsonObject.set("id", 13).set("title", "新品坚果").set("weigh", 99))
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(idleUntil { home.goodAdapter.data.any { it.title == "新品坚果" } && !swipe.isRefreshing })
        // Still 3 tabs after the reload, so the tab list is not appended a second time.
        assertEquals(3, home.tabLayout.tabCount)

        // A quick category opens the categories tab.
        assertTrue(idleUntil { home.categoryAdapter.data.size == 2 })
        home.rvQuick.tapItem(1)
        idle()
        // MainActivity hides every other tab in the same transaction, so TwoFragment must be the
        // only visible fragment.
        assertEquals(listOf(TwoFragment::class.java), main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
    }

    @Test
    fun aFailedNextPageOfHomeGoodsIsAskedForAgain() {
        // Runs signed out, which still loads the home goods.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.fragment<OneFragment>()
        assertTrue(idleUntil { home.goodAdapter.data.size == 10 })
        // With the backend stopped, the page-2 request fails and the footer shows Fail. After the
        // restart on the same port the retry must still bring page 2, so the failed attempt must
        // not have advanced the page counter.
        whileServerAway {
            home.goodAdapter.loadMoreModule.loadMoreToLoading()
            assertTrue("the footer offers a retry", idleUntil { home.goodAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail })
        }
        home.goodAdapter.loadMoreModule.loadMoreToLoading()
        assertTrue("the retry brings the second page", idleUntil { home.goodAdapter.data.size == 12 })
    }

    @Test
    fun noCategoriesOnTheServerLeaveTheCategoriesTabEmpty() {
        // Removes index 0 until the table is empty.
        backend.table("categories").let { while (it.size() > 0) it.remove(0) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // changeTab(1) adds TwoFragment; waiting for the view model's category LiveData to reach
        // Success and then idling lets the fragment apply the empty list before its adapter is
        // checked.
        main.changeTab(1)
        val categories = ViewModelProvider(main)[MainVM::class.java].categoryListLiveData
        assertTrue(idleUntil { categories.value is RequestState.Success })
        idle()
        assertEquals(0, main.fragment<TwoFragment>().categoryAdapter.data.size)
    }

    @Test
    fun categoriesOpenTheSearchWithTheSubCategory() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.changeTab(1)
        val two = main.fragment<TwoFragment>()
        assertTrue(idleUntil { two.categoryAdapter.data.size == 2 })
        assertEquals(listOf("食品", "日用"), two.categoryAdapter.data.map { it.name })
        assertEquals(listOf("清洁", "厨具"), two.subCategoryAdapter.data[1].childlist.map { it.name })
        // tapItem on the outer list binds row 1, and the inner list inside that row is then tapped
        // at position 1.
        val row = two.rvSubCategory.apply { tapItem(1) }.findViewHolderForAdapterPosition(1)!!.itemView
        row.find<RecyclerView>()!!.tapItem(1)
        val search = open<SearchGoodsActivity>(main)
        val results = search.findViewById<RecyclerView>(R.id.rv_search)
        // The search opened for that sub-category lists three goods and shows its name among the
        // screen's texts.
        assertTrue(idleUntil { results.adapter!!.itemCount == 3 })
        assertTrue(search.texts().containsAll(listOf("厨具", "不粘锅", "菜刀", "砧板")))
    }

    @Test
    fun searchByHotTagKeywordSortHistoryAndEmptyResult() {
        // An empty stored history string makes the history tags start empty.
        encode("search_history", "")
        val a = Robolectric.buildActivity(SearchGoodsActivity::class.java).setup().get()
        val hot = a.findViewById<TagFlowLayout>(R.id.fl_hot)
        val history = a.findViewById<TagFlowLayout>(R.id.fl_search_history)
        val results = a.findViewById<RecyclerView>(R.id.rv_search).adapter as BaseQuickAdapter<GoodBean, *>
        val recommend = a.findViewById<RecyclerView>(R.id.rv_recommend).adapter as BaseQuickAdapter<GoodBean, *>
        assertTrue(idleUntil { hot.childCount == 3 })
        assertEquals(listOf("茶", "坚果", "锅"), hot.texts())
        a.type(R.id.editText, "   ")
        a.tap(R.id.iv_search)
        idle()
        // A keyword made only of spaces must leave the result panel hidden.
        assertEquals("a blank keyword is ignored", View.GONE, a.findViewById<View>(R.id.cl_search_result).visibility)

        hot.getChildAt(0).performClick()
        // Tapping the first hot tag searches it; three titles hold it, ordered by weight, and
        // sorting by price below reverses that order.
        assertTrue("titles holding 茶, by weight", idleUntil { results.data.map { it.id } == listOf(4, 3, 10) })
        assertTrue(idleUntil { recommend.data.size == 10 })
        // The recommendations page as home does: 10, then 12 after one load-more.
        recommend.loadMoreModule.loadMoreToLoading()
        assertTrue(idleUntil { recommend.data.size == 12 })
        a.findViewById<RadioGroup>(R.id.radio_group).check(R.id.rb_price)
        assertTrue(idleUntil { results.data.map { it.id } == listOf(10, 3, 4) })

        for (word in listOf("锅", "没有的东西")) {
            // pause() waits out the 600 ms double-tap guard so the second search tap is not
            // dropped.
            pause()
            a.type(R.id.editText, word)
            assertEquals("the clear button shows with text", View.VISIBLE, a.findViewById<View>(R.id.iv_clear).visibility)
            a.tap(R.id.iv_search)
        }
        assertTrue("no match shows the empty view", idleUntil { results.data.isEmpty() && results.hasEmptyView() })
        assertTrue("a new search shows the first page of recommendations", idleUntil { recommend.data.size == 10 })
        // History shows the newest search first and each word once.
        assertEquals(listOf("没有的东西", "锅", "茶"), history.texts())
        // Tapping the third entry searches that word again and moves it to the front of the stored
        // comma-joined string.
        history.getChildAt(2).performClick()
        assertTrue(idleUntil { results.data.size == 3 })
        assertEquals("茶,锅,没有的东西", decode("search_history", ""))

        a.tap(R.id.iv_delete)
        idle()
        // After iv_delete, tapping entry 1 removes that word from both the view and storage
        // instead of searching it.
        history.getChildAt(1).performClick()
        assertEquals(listOf("茶", "没有的东西"), history.texts())
        assertEquals("茶,没有的东西", decode("search_history", ""))
        a.tap(R.id.tv_delete_all)
        // Delete-all asks for confirmation first.
        assertTrue(idleUntil { a.texts().contains("是否清理全部搜索历史？该操作不可逆") })
        (dialog()!!.window!!.decorView.withText("确定") ?: a.window.decorView.withText("确定"))!!.performClick()
        idle()
        assertEquals(0, history.childCount)
        // Confirming empties both the tag view and the stored string.
        assertEquals("", decode("search_history", ""))
    }

    /**
     * The goods id reaches the detail through the good_id extra.
     */
    private fun detail(id: Int) = Robolectric.buildActivity(GoodDetailActivity::class.java,
        Intent().putExtra("good_id", id)).setup().get()

    @Test
    fun goodsDetailLikeAndFollowStayToggledAndListInFavourites() {
        // Signed in, so the like and follow taps are stored for this user.
        signIn()
        var a = detail(1)
        assertTrue(idleUntil { a.text(R.id.tv_title) == "坚果礼盒" })
        assertEquals("199.0积分", a.text(R.id.tv_price))
        assertEquals("成都  ｜  快递：免运费", a.text(R.id.tv_shipments))
        assertEquals("好评度75%", a.text(R.id.tv_acclaim))
        assertEquals("评价(9)", a.text(R.id.tv_praise))
        // The shop starts at 10 fans and not followed.
        assertEquals(listOf("乐众自营", "10粉丝", "+ 关注"), listOf(a.text(R.id.tv_shop_name), a.text(R.id.tv_like), a.text(R.id.tv_follow)))
        a.tap(R.id.tv_protect)
        assertTrue(idleUntil { a.texts().containsAll(listOf("正品保障", "签收七天内可无理由退货")) })
        a.tap(R.id.tv_params)
        assertTrue(idleUntil { a.texts().containsAll(listOf("品牌", "乐众优选")) })
        a.tap(R.id.tv_assistant)
        assertEquals(WebViewActivity::class.java.name, nextActivity(a))

        a.tap(R.id.iv_like)
        a.tap(R.id.tv_follow)
        // The like icon keeps its on state as a Boolean tag, which is how the test reads it.
        assertTrue(idleUntil { a.findViewById<View>(R.id.iv_like).tag == true && a.text(R.id.tv_follow) == "已关注" })
        // A fresh detail screen reloads from the server: the follow raised the fans from 10 to 11.
        a = detail(1)
        assertTrue("still liked and followed on the next open", idleUntil {
            a.text(R.id.tv_title) == "坚果礼盒" && a.findViewById<View>(R.id.iv_like).tag == true && a.text(R.id.tv_follow) == "已关注" })
        assertEquals("11粉丝", a.text(R.id.tv_like))
        // The description picture keeps its relative source inside a width-capped img tag.
        assertTrue("the picture keeps its source", html(a)!!.contains("<img style=\"max-width:100%;height:auto\" src=\"/goods/1_d.png\""))

        DecorateActivity.start(a, CollectGoodsFragment::class.java)
        val liked = open<DecorateActivity>(a)
        // The liked goods appear in the favourites list with title, counts and points.
        assertTrue(idleUntil { liked.texts().containsAll(listOf("坚果礼盒", "喜欢 1  付款 40", "积分 199")) })
    }

    @Test
    fun commentsCountPerTagAndPageFilteredByTag() {
        // A second image on the ninth comment gives the image filter a comment with two pictures,
        // which the row-reuse check below needs.
        backend.table("comments")[8].asJsonObject.getAsJsonArray("images").add("/comment/9b.png")
        val a = detail(1)
        assertTrue(idleUntil { a.text(R.id.tv_title) == "坚果礼盒" })
        a.tap(R.id.tv_acclaim)
        val c = open<DecorateActivity>(a)
        val f = c.fragment<ComentsFragment>()
        assertTrue(idleUntil { f.mAdapter.data.size == 10 })
        // 12 comments split into 9 good, 1 middle and 2 bad, 3 of them with images; 9 of 12 is the
        // 75 shown as the rate.
        assertEquals(listOf("全部(12)", "好评(9)", "中评(1)", "差评(2)", "有图(3)", "好评率(75)%"),
            listOf(f.rb1, f.rb2, f.rb3, f.rb4, f.rb5, f.tvRate).map { it.text.toString() })
        f.mAdapter.loadMoreModule.loadMoreToLoading()
        // The second page adds the last 2 comments.
        assertTrue("the last page", idleUntil { f.mAdapter.data.size == 12 })
        f.rb4.performClick()
        assertTrue(idleUntil { f.mAdapter.data.map { it.content } == listOf("很差", "有点失望") })
        f.rb5.performClick()
        assertTrue(idleUntil { f.mAdapter.data.size == 3 && f.mAdapter.data.all { !it.images.isNullOrEmpty() } })

        // A row reused for another comment opens that comment's images, and shows none for a comment without.
        val row = f.mAdapter.createViewHolder(f.recyclerView, f.mAdapter.getItemViewType(0))
        val images = row.getView<RecyclerView>(R.id.rv_imgs)
        f.mAdapter.bindViewHolder(row, f.mAdapter.data.indexOfFirst { it.images!!.size == 1 })
        f.mAdapter.bindViewHolder(row, f.mAdapter.data.indexOfFirst { it.images!!.size == 2 })
        images.scrollToPosition(1)
        images.tapItem(1)
        assertTrue(dialog()!!.isShowing)
        f.rb4.performClick()
        assertTrue(idleUntil { f.mAdapter.data.map { it.content } == listOf("很差", "有点失望") })
        // Rebinding the same holder to a comment without images must hide the inner list.
        f.mAdapter.bindViewHolder(row, 0)
        assertEquals(View.GONE, images.visibility)
    }

    @Test
    fun aLaterPageThatFailsIsOfferedAgainInCommentsAndStore() {
        val a = detail(1)
        assertTrue(idleUntil { a.text(R.id.tv_title) == "坚果礼盒" })
        a.tap(R.id.tv_acclaim)
        val f = open<DecorateActivity>(a).fragment<ComentsFragment>()
        (1..5).forEach { i -> backend.table("goods").add(backend.table("goods").objects().first { it.int("id") == 4 }.deepCopy().set("id", 100 + i)) }
        val s = Robolectric.buildActivity(StoreActivity::class.java, Intent().putExtra("isOnLine", true).putExtra("storeId", 2)).setup().get()
        val goods = s.findViewById<RecyclerView>(R.id.rv_good).adapter as BaseQuickAdapter<GoodBean, *>
        assertTrue(idleUntil { f.mAdapter.data.size == 10 && goods.data.size == 10 })
        // Both page-2 requests fail while the backend is stopped; the retries after the restart
        // must add 2 comments and 1 goods.
        whileServerAway {
            listOf(f.mAdapter, goods).forEach { it.loadMoreModule.loadMoreToLoading() }
            assertTrue("the footers offer a retry", idleUntil(10) { listOf(f.mAdapter, goods).all { it.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail } })
        }
        listOf(f.mAdapter, goods).forEach { it.loadMoreModule.loadMoreToLoading() }
        assertTrue("page 2 this time", idleUntil(10) { f.mAdapter.data.size == 12 && goods.data.size == 11 })
    }

    @Test
    fun storeShowsItsGoodsSortedFollowsAndListsInFollowedShops() {
        signIn()
        val a = Robolectric.buildActivity(StoreActivity::class.java, Intent().putExtra("isOnLine", true).putExtra("storeId", 2)).setup().get()
        val goods = a.findViewById<RecyclerView>(R.id.rv_good).adapter as BaseQuickAdapter<GoodBean, *>
        assertTrue(idleUntil { a.text(R.id.tv_store_name) == "好物小店" && goods.data.size == 6 })
        assertEquals(listOf("3粉丝", "+ 关注"), listOf(a.text(R.id.tv_fans), a.text(R.id.tv_follow)))
        // The first tab orders store 2's goods by weight, and the second tab by sales.
        assertEquals("by weight", listOf(12, 5, 8, 4, 6, 9), goods.data.map { it.id })
        a.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        assertTrue("by sales", idleUntil { goods.data.map { it.id } == listOf(9, 5, 6, 12, 8, 4) })
        a.tap(R.id.tv_follow)
        assertTrue(idleUntil { a.text(R.id.tv_follow) == "已关注" })

        DecorateActivity.start(a, CollectStoreFragment::class.java)
        val followed = open<DecorateActivity>(a)
        val list = followed.fragment<CollectStoreFragment>()
        // The followed shop appears with 4 fans, one more than the 3 shown before the follow.
        assertTrue(idleUntil { followed.texts().containsAll(listOf("好物小店", "4粉丝")) })
        list.recyclerView.tapItem(0)
        val store = open<StoreActivity>(followed)
        assertTrue(idleUntil { store.text(R.id.tv_follow) == "已关注" })
        // Waits out the double-tap guard; unfollowing from the reopened store must delete the only
        // shop_follows row.
        pause()
        store.tap(R.id.tv_follow)
        assertTrue(idleUntil { store.text(R.id.tv_follow) == "+ 关注" })
        assertEquals(0, backend.table("shop_follows").size())
    }

    @Test
    fun goodsIdMinusOneAndUnknownGoods() {
        // allowToast clears the 6 s toast throttle before each expected toast; with no good_id
        // extra the detail queries id -1.
        allowToast()
        Robolectric.buildActivity(GoodDetailActivity::class.java).setup()
        idle()
        assertEquals("查询商品异常，商品id为-1", toastText())
        allowToast()
        val a = detail(999)
        assertTrue(idleUntil { toastText() == "商品不存在或已下架" })
        // An unknown id shows a toast and finishes the screen.
        assertTrue(a.isFinishing)
        a.tap(R.id.cl_store)
        a.tap(R.id.tv_store)
        // With no shop loaded, taps on the store areas start no activity.
        assertEquals("no shop to open", null, nextActivity(a))
    }

    @Test
    fun goodsListFiltersSortsAndPages() = runBlocking {
        val api = HttpClient.api
        // Defaults page 1 and order desc, and the map's + lets later pairs override them, e.g.
        // page 2.
        fun q(vararg p: Pair<String, Any>) = mapOf<String, Any>("page" to 1, "order" to "desc") + p
        val all = api.getProducts(q("pages" to "index", "index" to 0, "category" to 0)).data
        // 12 goods at 10 per page give last_page 2, 10 on page 1 and 2 on page 2.
        assertEquals(listOf(12, 2, 10, 1), listOf(all.total, all.last_page, all.data!!.size, all.current_page))
        val last = api.getProducts(q("pages" to "index", "index" to 0, "category" to 0, "page" to 2)).data
        assertEquals(listOf(2, 2, 2), listOf(last.data!!.size, last.current_page, last.last_page))
        // Asking for top category 1 also returns goods from its sub-categories.
        assertEquals("a top category holds its children", setOf(1, 2, 3, 4, 9, 10),
            api.getProducts(q("category" to 1, "index" to 1)).data.data!!.map { it.id }.toSet())
        // The filter and op JSON strings select category 12 with an in operator, and ascending
        // creation time gives 4, 3, 10.
        assertEquals("keyword within a sub-category, oldest first", listOf(4, 3, 10), api.getProducts(q("search" to "茶", "sort" to "createtime",
            "order" to "asc", "category_id" to 12, "filter" to "{\"category_id\":12}", "op" to "{\"category_id\":in}")).data.data!!.map { it.id })
        assertEquals(listOf(5, 6), api.getProducts(q("search" to "洗", "sort" to "sales", "filter" to "{\"shop_id\":\"2\"}", "op" to "{\"shop_id\":\"=\"}")).data.data!!.map { it.id })
        assertEquals(0, api.getProducts(q("search" to "洗", "filter" to "{\"shop_id\":\"1\"}")).data.total)
        // An empty result still reports last_page 1, so a check like last_page <= current_page
        // ends paging on the first page.
        assertEquals(1, api.getProducts(q("search" to "洗", "filter" to "{\"shop_id\":\"1\"}")).data.last_page)
        assertEquals("hot searches are always a list", 3, api.searchList().data.size)
        assertEquals(listOf(9, 5, 2), api.getLikeProducts(mapOf("pages" to "cart", "page" to 1)).data.data!!.take(3).map { it.id })
        // Signed out, the favourites call answers with code 401 in the body.
        assertEquals("favourites need a signed-in user", 401, api.collectProduct(1).code)
    }

    @Test
    fun likesAndFollowsToggleAndCount() = runBlocking {
        signIn()
        val api = HttpClient.api
        // followGoods toggles: three calls return true, false, true and leave goods 3 liked once.
        assertEquals(listOf(true, false, true), listOf(api.followGoods(3).data, api.followGoods(3).data, api.followGoods(3).data))
        api.followGoods(5)
        // Favourites list newest first, so goods 5 comes before goods 3.
        assertEquals("newest first", listOf(5, 3), api.collectProduct(1).data.data!!.map { it.goods_id })
        assertEquals(1, api.getGoodById(3).data.like)
        assertTrue(api.getGoodById(3).data.follow)
        // Following store 1 twice cancels out and leaves only store 2 followed; its fans rise from
        // 3 to 4, and store 1 stays at 10.
        api.followStore(1); api.followStore(2); api.followStore(1)
        assertEquals(listOf(2), api.followList(1).data.data!!.map { it.shop_id })
        assertEquals(listOf(10, false), api.getShopInfo(1).data.shop!!.let { listOf(it.like, it.follow) })
        assertEquals(listOf(4, true), api.getShopInfo(2).data.shop!!.let { listOf(it.like, it.follow) })
        // An invalid goods id returns the not-found message.
        assertEquals("商品不存在或已下架", api.followGoods(-1).msg)
    }
}
