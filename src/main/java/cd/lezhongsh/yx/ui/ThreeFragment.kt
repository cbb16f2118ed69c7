/*
 * Shows a conversation list inside a drawer layout, where swiping a row reveals two right-side
 * actions. initView looks up the views, wires the drawer open and close buttons, builds the swipe
 * menu and its click handling, then attaches the adapter. initData fills that same adapter with
 * 101 generated Category entries. The adapter binds no fields, so each row appears exactly as
 * item_conversation is inflated.
 */
package cd.lezhongsh.yx.ui

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager

import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.bean.Category
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.dip2px
import cd.lezhongsh.yx.ui.base.BaseFragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

class ThreeFragment : BaseFragment() {

    private lateinit var drawerLayout:DrawerLayout
    private lateinit var rvMessage:SwipeMenuRecyclerView
    /**
     * Created with the fragment, so initData fills the instance that initView attaches.
     */
    private val adapter = ConversationAdapter()

   override fun layoutResId(): Int {
        return R.layout.fragment_three
    }

    override fun initView() {
        rvMessage = getRootView().findViewById(R.id.rv_message)
        drawerLayout = getRootView().findViewById(R.id.drawer_layout)
        // Both buttons act on the drawer's START edge: iv_expend opens it and iv_collapse closes
        // it.
        getRootView().findViewById<ImageView>(R.id.iv_expend).clickWithTrigger() {
            drawerLayout.openDrawer(Gravity.START)
        }

        getRootView().findViewById<ImageView>(R.id.iv_collapse).clickWithTrigger() {
            drawerLayout.closeDrawer(Gravity.START)
        }

        // Called per row. position and leftMenu go unused, so every row gets the same two
        // right-side items: index 0 is read and index 1 is delete.
        rvMessage.setSwipeMenuCreator { leftMenu, rightMenu, position ->
            rightMenu.addMenuItem(SwipeMenuItem(requireContext())
                .setWidth(requireContext().dip2px(90))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .apply {
                    // Each item is 90 dp wide, converted to pixels, and fills the row height
                    // through MATCH_PARENT.
                    setBackground(requireContext().getDrawable(R.drawable.shape_blue_corner_0))
                    setText(getString(R.string.read))
                    setTextColor(Color.WHITE)
                })
            rightMenu.addMenuItem(SwipeMenuItem(requireContext())
                .setWidth(requireContext().dip2px(90))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .apply {
                    setBackground(requireContext().getDrawable(R.drawable.shape_orange_corner_0))
                    setText(getString(R.string.delete))
                    setTextColor(Color.WHITE)
                })
        }

        rvMessage.setSwipeItemClickListener { itemView, position ->

        }

        // The menu closes before the position is reported. For example, tapping delete on the
        // third row toasts adapterPosition 2 and menuPosition 1.
        rvMessage.setSwipeMenuItemClickListener { menuBridge ->
            menuBridge.closeMenu()
            // 左侧还是右侧菜单：
            val direction = menuBridge.direction
            // 菜单在RecyclerView的Item中的Position：
            val menuPosition = menuBridge.position
            val adapterPosition = menuBridge.adapterPosition
            // Only right-side menus produce a toast; other directions are silently ignored.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                Toast.makeText(requireContext(), "list第$adapterPosition; 右侧菜单第$menuPosition", Toast.LENGTH_SHORT)
                        .show()
            }
        }

        rvMessage.layoutManager = LinearLayoutManager(requireContext())
        rvMessage.adapter = adapter
    }

    override fun initData() {

        val list = ArrayList<Category>()
       // 0..100 is inclusive, so this makes 101 entries. Each uses i as its first and third
       // arguments and is named 会话 followed by i.
       for (i in 0..100){
           list.add(Category(i,"会话"+i,i))
       }
        // setList replaces the adapter's whole data set rather than appending to it.
        adapter.setList(list)
    }



    inner class ConversationAdapter :
        BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_conversation) {

        override fun convert(holder: BaseViewHolder, item: Category) {

        }
    }
}
