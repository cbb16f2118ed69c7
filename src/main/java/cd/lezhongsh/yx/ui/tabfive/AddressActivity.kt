/*
 * Lists the user's addresses and, when opened with need_result set to true, lets a tap on a row
 * hand that address back to the caller. initView reads the flag, wires the add button and the row
 * clicks, and attaches the adapter. onResume reloads the list from HttpClient.api every time, so
 * addresses added or edited in the screens it opens appear on return. The edit icon passes the
 * bean as a Serializable bundle entry, while a picked row comes back as JSON under "data".
 */
package cd.lezhongsh.yx.ui.tabfive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.data.api.HttpClient
import cd.lezhongsh.yx.data.bean.AddressBean
import cd.lezhongsh.yx.ext.clickWithTrigger
import cd.lezhongsh.yx.ext.logError
import cd.lezhongsh.yx.ext.parseErrorString
import cd.lezhongsh.yx.ui.base.BaseActivity
import cd.lezhongsh.yx.ui.base.DecorateActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import kotlinx.coroutines.launch

class AddressActivity : BaseActivity() {
    /**
     * Read once in initView from the need_result extra; while it is false, tapping a row does
     * nothing.
     */
    var needResult: Boolean = false
    override fun layoutId() = R.layout.fragment_address

    lateinit var recyclerView: RecyclerView
    /**
     * Created with the activity and reused; each load replaces its whole list through setList.
     */
    val adapter: AddressAdapter = AddressAdapter()
    override fun initView(savedInstanceState: Bundle?) {
        needResult = intent.getBooleanExtra("need_result", false)
        setTitleText("我的地址")
        recyclerView = findViewById(R.id.recycler_view)
        // Opens the add-address form; the new entry shows up once onResume reloads the list.
        findViewById<Button>(R.id.btn_submit).clickWithTrigger {
            DecorateActivity.start(
                this@AddressActivity,
                AddAddressFragment::class.java
            )
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        adapter.apply {
            // Only these two child ids reach the listener below; clicks elsewhere in a row are not
            // handled.
            addChildClickViewIds(R.id.iv_edit, R.id.cl_item)
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.iv_edit -> {
                        adapter.getItem(position).also {
                            val bundle = Bundle()
                            bundle.putSerializable("address_bean", it)
                            DecorateActivity.start(
                                this@AddressActivity,
                                EditAddressFragment::class.java,
                                bundle
                            )
                        }

                    }

                    R.id.cl_item -> {
                        if (needResult) {
                            val item = adapter.getItem(position)
                            // The caller gets result code 200 with the item as a Gson JSON string,
                            // so it must decode that string with a matching bean type.
                            setResult(200, Intent().apply {
                                putExtra("data", Gson().toJson(item))
                            })
                            finish()
                        }
                    }
                }

            }
        }

    }

    private fun loadData() =
        lifecycleScope.launch {
            kotlin.runCatching {
                HttpClient.api.getAddress()
            }.onSuccess {
                // A total of 0 sets the empty view, and setList still replaces the old rows. With
                // a nonzero total, only the returned list is shown.
                if (it.data.total == 0) {
                    adapter.setEmptyView(getEmptyView())
                }
                adapter.setList(it.data.data)
            }.onFailure {
                logError("请求地址列表失败：${it.parseErrorString()}")
                // On failure the empty view is set but the current list is not cleared.
                adapter.setEmptyView(getEmptyView())
            }
        }

    override fun onResume() {
        super.onResume()
        loadData()

    }

    inner class AddressAdapter :
        BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_address) {
        override fun convert(holder: BaseViewHolder, item: AddressBean) {
            holder.setText(R.id.tv_name, item.name)
            holder.setText(R.id.tv_phone, item.mobile)
            // Joins the formatted area and the detail line with a space; for example, "A District"
            // and "No. 5" give "A District No. 5".
            holder.setText(R.id.tv_address, "${item.formatted_address} ${item.address}")
            // Only default == 1 shows the default tag; any other value hides it.
            holder.setVisible(R.id.tv_def, item.default == 1)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AddressActivity::class.java))
        }
    }
}
