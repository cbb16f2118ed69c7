/*
 * Shows a ranked list of games: initView attaches a vertical list to the shared adapter, and
 * initData fetches the ranking in a coroutine and hands the games to that adapter. The adapter
 * shows each game's icon, name and points, plus a rank number taken from the row's position.
 */
package cd.lezhongsh.yx.ui.tabfour

import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.GameBean
import cd.lezhongsh.yx.ext.loadImage
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseFragment
import cd.lezhongsh.yx.ui.base.DecorateAnnotation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.launch

@DecorateAnnotation(
    tag = "cd.lezhongsh.yx.ui.tabfour.GameRankingFragment",
    title = "排行榜",
)
class GameRankingFragment : BaseFragment() {


    lateinit var recyclerView: RecyclerView

    override fun layoutResId(): Int = R.layout.layout_recycler_view

    override fun initView() {
        recyclerView = getRootView().findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // mAdapter is initialized when the fragment is constructed, so it already exists here even
        // though it is declared further down.
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        // Running in lifecycleScope cancels the request when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            runCatching {
                HttpClient.api.getGameLists("http://api.example/api/game/ranking_list")
            }.onSuccess {
                // If the response is not correct, the list stays as it was and nothing is logged.
                if (it.isCorrect()) {
                    mAdapter.setList(it.data)
                }
            }.onFailure {
                logError(it.parseErrorString())
            }
        }
    }

    val mAdapter: RankingAdapter = RankingAdapter()

    inner class RankingAdapter :
        BaseQuickAdapter<GameBean, BaseViewHolder>(R.layout.item_game_list) {
        override fun convert(holder: BaseViewHolder, item: GameBean) {
            holder.getView<ImageView>(R.id.iv_game)
                .loadImage("http://oss.example" + item.game_icon)
            holder.setText(R.id.tv_game_name, item.nickname)
            holder.setText(R.id.tv_rank, "游戏点：${item.total_point}")
            holder.setVisible(R.id.tv_start, false)
            holder.setVisible(R.id.tv_rank_num, true)
            // Rank is 1-based: the row at position 0 shows "1", and the row at position 4 shows
            // "5".
            holder.setText(R.id.tv_rank_num, "${holder.layoutPosition + 1}")
            holder.getView<ImageView>(R.id.iv_game).loadImage(item.game_icon)
        }
    }

}
