/*
 * Bottom navigation bar that swaps fragments in a host container as its three radio buttons are
 * checked. The host calls setFragmentChangeListener with its FragmentManager, a container id and a
 * TabConfigCallback. From then on, each switch to a different button runs one transaction: it
 * hides all created fragments, updates the tab icons, and adds or shows the chosen tab's fragment.
 * Fragments are built lazily through the callback and cached in fragments by position, and
 * changeTab drives the same path by checking a button.
 */
package cd.lezhongsh.yx.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import cd.lezhongsh.yx.R
import cd.lezhongsh.yx.ui.base.BaseFragment
import com.airbnb.lottie.LottieAnimationView

class BottomTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var radioGroup: RadioGroup
    lateinit var radioButtonOne: RadioButton
    lateinit var radioButtonTwo: RadioButton
    lateinit var radioButtonFive: RadioButton
    lateinit var lavOne: LottieAnimationView
    lateinit var lavTwo: LottieAnimationView
    lateinit var lavFive: LottieAnimationView
    lateinit var tvNewMsg: TextView

    /**
     * Id of the radio button whose fragment is showing. It is 0 until the first switch, so it
     * matches no generated view id and the first check is never skipped.
     */
    var currentFragmentId = 0

    /**
     * Cache indexed by tab position (0, 1, 2); a null slot means that tab's fragment has not been
     * created yet.
     */
    lateinit var fragments: MutableList<BaseFragment?>

    lateinit var tabIds: Array<Int>
    var tabConfigCallback: (TabConfigCallback)? = null

    init {
        initView()
    }

    fun initView() {
        View.inflate(context, R.layout.layout_tabview, this)
        radioGroup = findViewById(R.id.rg_tab)
        radioButtonOne = findViewById(R.id.rb_one)
        radioButtonTwo = findViewById(R.id.rb_two)
        radioButtonFive = findViewById(R.id.rb_five)
        lavOne = findViewById(R.id.lav_one)
        lavTwo = findViewById(R.id.lav_two)
        lavFive = findViewById(R.id.lav_five)
        tvNewMsg = findViewById(R.id.tv_new_msg)
        fragments = arrayListOf()
        for (i in 0 until 4) {
            fragments.add(null)
        }
        tabIds = arrayOf(R.id.rb_one, R.id.rb_two, R.id.rb_five)
    }

    /**
     * @param fragmentManagerOutSide 由fragment或activity的getFragmentManager();
     * @param action 用来构建具体的fragment
     */
    fun setFragmentChangeListener(fragmentManagerOutSide: FragmentManager, containerId: Int, action: TabConfigCallback) {
        // Stored first because addOrShowFragment asks this callback for new fragments and
        // dereferences the result with !!.
        tabConfigCallback = action
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == currentFragmentId) return@setOnCheckedChangeListener
            // Re-checking the showing tab has already returned above, so a transaction is opened
            // only for a real switch. Hiding every created fragment first leaves only the chosen
            // one visible after commit.
            val beginTransaction = fragmentManagerOutSide.beginTransaction()
            hideFragment(beginTransaction)
            setLottieBgChange(checkedId)
            // Unknown ids fall back to position 0; for example, rb_two gives 1 and rb_five gives
            // 2.
            val position = if (checkedId == R.id.rb_one) {
                0
            } else if (checkedId == R.id.rb_two) {
                1
            } else if (checkedId == R.id.rb_five) {
                2
            } else {
                0
            }
            addOrShowFragment(containerId, position, beginTransaction)
            tabConfigCallback?.onTabSelected(position)
            currentFragmentId = checkedId
            beginTransaction.commitAllowingStateLoss()
        }
        // Checking the first button here fires the listener above, so tab 0 is built as soon as
        // the bar is wired up.
        radioGroup.check(R.id.rb_one)
    }

    /**
     * Resets all three icons to their normal image, then sets only the checked tab's selected
     * image, so for the three known ids exactly one icon looks selected.
     */
    private fun setLottieBgChange(checkedId: Int) {
        lavOne.setImageResource(R.mipmap.icon_tab_one_normal)
        lavTwo.setImageResource(R.mipmap.icon_tab_two_normal)
        lavFive.setImageResource(R.mipmap.icon_tab_five_normal)
        if (checkedId == R.id.rb_one) {
            lavOne.setImageResource(R.mipmap.icon_tab_one_selected)
        } else if (checkedId == R.id.rb_two) {
            lavTwo.setImageResource(R.mipmap.icon_tab_two_selected)
        } else if (checkedId == R.id.rb_five) {
            lavFive.setImageResource(R.mipmap.icon_tab_five_selected)
        }
    }

    fun hideFragment(beginTransaction: FragmentTransaction) {
        for (f in fragments) {
            if (f != null) {
                beginTransaction.hide(f)
            }
        }
    }

    fun addOrShowFragment(containerId: Int, position: Int, transaction: FragmentTransaction) {
        // On the first visit the fragment is created and added with its simple class name as tag;
        // adding already makes it visible, so the show branch is skipped. On later visits the
        // hidden instance is shown and its onResume is called directly, since hide and show do not
        // change its lifecycle state.
        if (fragments[position] == null) {
            fragments[position] = tabConfigCallback?.createRealFragment(position)
            transaction.add(containerId, fragments[position]!!, fragments[position]!!.javaClass.simpleName)
            Log.d("tab", "name:${fragments[position]!!.javaClass.simpleName}")
            return
        }
        transaction.show(fragments[position]!!)
        fragments[position]?.onResume()
    }

    fun changeTab(index: Int) {
        // Indexes 0 to 2 select a tab, and larger ones are ignored. Checking the button triggers
        // the listener, which performs the switch.
        if (index >= tabIds.size) return
        radioGroup.check(tabIds[index])
    }

    /**
     * 清除掉fragment
     */
    fun clearFragmentWhenRestoreInstanceState(fragmentManagerOutSide: FragmentManager, names: Array<String>) {
        // Looks up each name as a fragment tag, like those set in addOrShowFragment, and removes
        // every match in one transaction; names with no fragment are skipped.
        val tx = fragmentManagerOutSide.beginTransaction()
        for (name in names) {
            val fragment = fragmentManagerOutSide.findFragmentByTag(name) ?: continue
            tx.remove(fragment)
        }
        tx.commitAllowingStateLoss()
    }

    /**
     * createRealFragment must return the fragment for positions 0 to 2. onTabSelected is empty by
     * default and receives the position after each switch.
     */
    interface TabConfigCallback {
        fun createRealFragment(position: Int): BaseFragment
        fun onTabSelected(index: Int) {}
    }
}
