/*
 * Presents the same alias picker as a standalone fragment with its own listener interface, and
 * reads keyboard_txt from a GameAccountInfo imported from a different bean package. newInstance
 * stores an integer type and an optional account object as arguments. initView, run from
 * onViewCreated, builds a VkAdapter.AliasAdapter, fills it with the fixed identifier list for type
 * 1 or the placeholder-led name list for type 0, and sets a four- or two-column grid. Each tap
 * marks the position in the adapter and calls the listener with type, position and the cell's
 * text.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.utils.ParseUtils
import com.evvovia.gamestream.core.bean.GameAccountInfo

class KeyAliasFragmentLocal : Fragment() {
    /**
     * The click lambda looks this up when a cell is tapped, so setting it after the view exists
     * still works; with no listener set, taps only update the selection.
     */
    private var listener: OnItemSelectedListener? = null
    var isFirstPosition = false
    /**
     * Null before onViewCreated; each new view gets a fresh adapter.
     */
    var aliasAdapter: VkAdapter.AliasAdapter? = null
    /**
     * Stays null when newInstance got no account, so type 0 falls back to the string resources.
     */
    private var gameAccountInfo: GameAccountInfo? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dl_recycler_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the fragment's view property, which is only available once onCreateView has
        // returned.
        initView()
    }

    private fun initView() {
        // getInt returns 0 for a missing key, so this is null only without any arguments. That
        // case leaves the adapter empty and suppresses listener calls.
        val type = arguments?.getInt("type")
        gameAccountInfo = arguments?.getParcelable("game")


        // The adapter receives 0 for a null type, while the checks below keep comparing the
        // nullable value.
        aliasAdapter = VkAdapter.AliasAdapter(type ?: 0)

        // For values other than 0 and 1, no data and no layout manager are set.
        if (type == 1) {
            view?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = GridLayoutManager(context, 4)
            val wechatAliasList = arrayListOf<String>()
            // Index 0 of 25 entries; real identifiers start at position 1.
            wechatAliasList.add("no_select")
            wechatAliasList.add("main_weapon")
            wechatAliasList.add("vice_weapon")
            wechatAliasList.add("aim")
            wechatAliasList.add("bag")
            wechatAliasList.add("mission")
            wechatAliasList.add("run")
            wechatAliasList.add("stand")
            wechatAliasList.add("squat")
            wechatAliasList.add("grenade")
            wechatAliasList.add("c4")
            wechatAliasList.add("jump")
            wechatAliasList.add("pickup")
            wechatAliasList.add("attack")
            wechatAliasList.add("reload")
            wechatAliasList.add("item")
            wechatAliasList.add("ultimate_skill")
            wechatAliasList.add("map")
            wechatAliasList.add("property")
            wechatAliasList.add("skill")
            wechatAliasList.add("market")
            wechatAliasList.add("friend")
            wechatAliasList.add("expression")
            wechatAliasList.add("sell")
            wechatAliasList.add("system")
            aliasAdapter?.setNewData(wechatAliasList)
        } else if (type == 0) {
            val aliasList = arrayListOf<String>()
            // Occupies position 0 whichever source fills the rest, so alias n is reported at
            // position n.
            aliasList.add("不选择")
            // Both a null account and a null or empty keyboard_txt select the resource names.
            if (gameAccountInfo?.keyboard_txt.isNullOrEmpty()){
                aliasList.add(getString(R.string.dl_alias_bag))
                aliasList.add(getString(R.string.dl_alias_aim))
                aliasList.add(getString(R.string.dl_alias_main_weapon))
                aliasList.add(getString(R.string.dl_alias_vice_weapon))
                aliasList.add(getString(R.string.dl_alias_system))
                aliasList.add(getString(R.string.dl_alias_attack))
                aliasList.add(getString(R.string.dl_alias_squat))
                aliasList.add(getString(R.string.dl_alias_run))
                aliasList.add(getString(R.string.dl_alias_stand))
                aliasList.add(getString(R.string.dl_alias_grenade))
                aliasList.add(getString(R.string.dl_alias_c4))
                aliasList.add(getString(R.string.dl_alias_reload))
                aliasList.add(getString(R.string.dl_alias_map))
                aliasList.add(getString(R.string.dl_alias_pickup))
                aliasList.add(getString(R.string.dl_alias_ultimate_skill))
                aliasList.add(getString(R.string.dl_alias_item))
                aliasList.add(getString(R.string.dl_alias_mission))
                aliasList.add(getString(R.string.dl_alias_property))
                aliasList.add(getString(R.string.dl_alias_expression))
                aliasList.add(getString(R.string.dl_alias_friend))
                aliasList.add(getString(R.string.dl_alias_jump))
                aliasList.add(getString(R.string.dl_alias_sell))
                aliasList.add(getString(R.string.dl_alias_market))
            } else {
                // One cell per parsed element after the placeholder. A five-character entry
                // displays its first two characters, while one of three characters or fewer is
                // unchanged.
                val keyboardString = ParseUtils.stringToList(gameAccountInfo?.keyboard_txt)
                for (string in keyboardString) {
                    // Aliases longer than three characters are shortened to two
                    aliasList.add(if (string.length > 3) string.substring(0,2) else string)
                }
            }
            aliasAdapter?.setNewData(aliasList)
            view?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = GridLayoutManager(context, 2)
        }
        aliasAdapter?.setOnItemClickListener { adapter, _, position ->
            aliasAdapter?.setSelectedPositon(position)
            if (type != null) {
                // The reported content is the cell's displayed text, which for parsed entries may
                // be truncated.
                listener?.onSelected(type, position, adapter.getItem(position) as String)
            }
        }

        // Set last, once data, click handling and, for types 0 and 1, the grid are configured.
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = aliasAdapter
    }


    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    interface OnItemSelectedListener {
        fun onSelected(type: Int, positon: Int, content: String)
    }

    companion object {
        /**
         * "type" is always written, so the null-type path cannot occur for fragments built here; a
         * null account is simply left out of the arguments.
         */
        fun newInstance(type: Int, gameAccountInfo: GameAccountInfo?): KeyAliasFragmentLocal {
            val args = Bundle()
            val keyAliasFragment =
                KeyAliasFragmentLocal()
            args.putInt("type", type)
            if (gameAccountInfo != null) {
                args.putParcelable("game",gameAccountInfo)
            }
            keyAliasFragment.arguments = args
            return keyAliasFragment
        }
    }
}
