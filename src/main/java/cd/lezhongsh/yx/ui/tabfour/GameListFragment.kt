/*
 * Lists games in one of two modes, selected by the type argument. newInstance stores the type, and
 * initView copies it into both the fragment and the adapter and registers the row button clicks.
 * initData picks the endpoint for that type and loads the result into the adapter. The start
 * button opens the game URL in WebViewActivity, and the rank button opens GameRankingFragment
 * inside DecorateActivity.
 */
package cd.lezhongsh.yx.ui.tabfour

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.GameBean
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateActivity
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import cd.lezhongsh.yx.ui.base.WebViewActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.launch

@DecorateAnnotation(title = "游戏中心", tag = "cd.lezhongsh.yx.ui.tabfour.GameFragment")
class GameListFragment : BaseFragment() {

    companion object {
        fun newInstance(type: Int): GameListFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = GameListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * A value of 1 selects the played-games endpoint and row layout. Any other value selects the
     * full game list.
     */
    private var type = 0

    lateinit var recyclerView: RecyclerView

    private val mAdapter = GameListAdapter()

    override fun layoutResId(): Int = R.layout.layout_recycler_view

    override fun initView() {
        type = arguments?.getInt("type") ?: 0
        // convert reads the adapter's own copy of type, so it must be set before any row binds.
        mAdapter.setType(type)
        recyclerView = getRootView().findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = mAdapter
        // Child click callbacks fire only for views whose ids are registered here.
        mAdapter.addChildClickViewIds(R.id.tv_start, R.id.tv_record, R.id.tv_rank)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val game = (adapter as GameListAdapter).getItem(position)
            when (view.id) {
                R.id.tv_start -> {
                    WebViewActivity.start(requireContext(), game.game_url, game.game_name)
                }

                R.id.tv_rank -> {
                    DecorateActivity.start(
                        requireContext(),
                        GameRankingFragment::class.java, null
                    )
                }
            }

        }
    }

    override fun initData() {
        lifecycleScope.launch {
            // For example, type 1 requests playgame_list, while 0 or any other value requests
            // game_list.
            val url = if (type == 1) {
                "http://backend.example/api/game/playgame_list"
            } else {
                "http://backend.example/api/game/game_list"
            }
            runCatching {
                HttpClient.api.getGameLists(url)
            }.onSuccess {
                // A response that is not correct leaves the list as it was, with no message.
                // Exceptions are only logged.
                if (it.isCorrect()) {
                    mAdapter.setList(it.data)
                }
            }.onFailure {
                logError(it.parseErrorString())
            }
        }
    }

    inner class GameListAdapter :
        BaseQuickAdapter<GameBean, BaseViewHolder>(R.layout.item_game_list) {

        /**
         * Defaults to 0, so rows render in full-list form until setType is called.
         */
        private var type = 0

        fun setType(type: Int) {
            this.type = type
        }

        override fun convert(holder: BaseViewHolder, item: GameBean) {
            holder.setText(R.id.tv_game_name, item.game_name)
            holder.getView<ImageView>(R.id.iv_game).loadImage(item.game_icon)
            // In played mode the record button is shown and tv_rank shows the point total, e.g.
            // total_point 120 gives "游戏点：120". Otherwise the record button is hidden and tv_rank
            // shows the ranking link text.
            if (type == 1) {
                holder.setVisible(R.id.tv_record, true)
                holder.setText(R.id.tv_rank, "游戏点：${item.total_point}")
            } else {
                holder.setVisible(R.id.tv_record, false)
                holder.setText(R.id.tv_rank, "查看排行榜")
            }
        }
    }

}
