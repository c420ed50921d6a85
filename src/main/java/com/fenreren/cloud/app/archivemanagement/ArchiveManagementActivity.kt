/*
 * Shows the user's games that have saved archives and lets the user tick entries in an edit mode
 * and delete them. On start it queries the list directly when a cached user name exists; otherwise
 * it asks the presenter to load user info first. Results come back through updateGameList. The
 * title bar's right actions and the cancel button switch edit mode, and each switch updates the
 * adapter's checkboxes and the bottom action bar together. Deleting goes from the delete button
 * through a confirmation dialog to the presenter, and delGameCallBack then removes the
 * still-checked rows locally.
 */
package com.fenreren.cloud.app.archivemanagement

import android.os.Bundle
import android.view.View
import android.widget.Toast
import butterknife.OnClick
import com.lornelia.dlbaselib.util.ToastUtil
import com.fenreren.cloud.R
import com.fenreren.cloud.app.archivemanagement.adapter.ExplainAdapter
import com.fenreren.cloud.app.archivemanagement.adapter.GameListAdapter
import com.fenreren.cloud.app.archivemanagement.bean.requestbean.ArchiveManagementRequest
import com.fenreren.cloud.app.archivemanagement.bean.responsebean.Game
import com.fenreren.cloud.core.base.BaseAcitivity
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar
import com.fenreren.cloud.util.NetCacheUtil
import com.fenreren.cloud.wiget.dialog.GameSaveDelDialog
import kotlinx.android.synthetic.main.activity_archive_management.*

/**
 * 已有的存档游戏展示页面
 */
class ArchiveManagementActivity : BaseAcitivity<ArchiveManagementPresenter>(), ArchiveManagementContract.View,
    View.OnClickListener {
    // True while checkboxes and the bottom action bar are shown; item taps toggle selection only
    // in this state.
    var mIsEdit: Boolean = false
    // One instance is reused for the direct list query and for every deletion, and each deletion
    // overwrites its games field.
    val mGameSaveRequest by lazy { ArchiveManagementRequest() } // n2 is the user name queryUserInfo caches first
    val mGameListAdapter = GameListAdapter()
    // 删除游戏确认弹窗
    val mGameSaveDelDialog: GameSaveDelDialog by lazy { GameSaveDelDialog(this) }

    override fun initViews(savedInstanceState: Bundle?) {
        // The explain list is a fixed set of strings from the presenter, so it is bound once here.
        archive_management_recyclerview_explain.adapter = ExplainAdapter(mPresenter.getExplainList())
        archive_management_recyclerview_list.adapter = mGameListAdapter

        // Queries the game list directly only when cached user data has a non-empty uname;
        // otherwise queryUserInfo fetches and caches the user and then starts the list query
        // itself.
        if ((null != NetCacheUtil.getMineModuleData() && ((NetCacheUtil.getMineModuleData()?.uname?:"").isNotEmpty())))
            mPresenter.getGamesRequest(mGameSaveRequest)
        else
            mPresenter.queryUserInfo()
    }

    override fun initViewClick() {
        super.initViewClick()

        mGameListAdapter.setOnItemClickListener { _, _, position ->
            if (mIsEdit)
                mGameListAdapter.setPosChecked(position)
        }

        mTitleBar.setOnTitleBarClickListener { _, which, _ ->
            when (which) {
                DLTitleBar.ACTION_LEFT_BUTTON -> {
                    finish()
                }
                DLTitleBar.ACTION_RIGHT_TEXT, DLTitleBar.ACTION_RIGHT_BUTTON, DLTitleBar.ACTION_RIGHT_TEXT_2, DLTitleBar.ACTION_RIGHT_BUTTON_2 -> {
                    // Edit mode cannot be entered while the list is empty; the click returns right
                    // after the toast.
                    if (mGameListAdapter.getData().isEmpty()) {
                        ToastUtil.show("没有数据可编辑")
                        return@setOnTitleBarClickListener
                    }
                    // Any of the four right-side actions flips the mode, and the title text,
                    // checkboxes and action bar are all set from the new value so they stay in
                    // step.
                    mIsEdit = !mIsEdit;
                    mTitleBar.getmTvRight().text = if (mIsEdit) "取消" else "编辑"

                    mGameListAdapter.setShowCheckBox(mIsEdit)
                    archive_management_ll_action_btn.visibility = if (mIsEdit) View.VISIBLE else View.GONE
                }
            }
        }
        // Only the value 2 from the dialog is handled, as the confirm action; other values leave
        // the selection unchanged.
        mGameSaveDelDialog.setListener { i: Int ->
            if (i == 2) {
                // 点击了确认
                val list = mutableListOf<String>()
                // Collects the names of checked games; for example, three rows with the second and
                // third checked send those two GameName values.
                mGameListAdapter.getData().forEach {
                    if (it.checked) {
                        list.add(it.GameName)
                    }
                }
                mGameSaveRequest.games = list
                mPresenter.delGameRequest(mGameSaveRequest)
            }
        }
    }

    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    override fun updateGameList(games: MutableList<Game>?) {
        // A null or empty result hides the list and shows the no-data text, and in that case the
        // adapter keeps its previous data.
        if (games.isNullOrEmpty()) {
            archive_management_recyclerview_list.visibility = View.GONE
            archive_management_tv_no_list_data.visibility = View.VISIBLE
        } else {
            archive_management_recyclerview_list.visibility = View.VISIBLE
            archive_management_tv_no_list_data.visibility = View.GONE
            mGameListAdapter.setNewData(games)
        }
    }

    override fun delGameCallBack(isSuccess: Boolean) {
        if (isSuccess) {
            showToast("删除成功")
            // Row positions come from the checked flags at callback time, after the server reports
            // success, and are handed to the adapter in ascending order.
            val list = arrayListOf<Int>()
            mGameListAdapter.getData().forEachIndexed { i, game ->
                if (game.checked) {
                    list.add(i)
                }
            }
            mGameListAdapter.delPos(list)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_archive_management

    @OnClick(R.id.archive_management_tv_action_cancel, R.id.archive_management_tv_action_del)
    override fun onClick(view: View) {
        when (view.id) {
            R.id.archive_management_tv_action_cancel -> {
                // Leaves edit mode the same way the title bar toggle does, but always sets it off
                // rather than flipping it.
                mIsEdit = false
                mGameListAdapter.setShowCheckBox(false)
                mTitleBar.getmTvRight().text = "编辑"
                archive_management_ll_action_btn.visibility = View.GONE
            }
            R.id.archive_management_tv_action_del -> {
                // The confirmation dialog opens only when at least one row is checked.
                val index = mGameListAdapter.getData().indexOfFirst { it.checked }
                if (index == -1) {
                    ToastUtil.show("请先选择要删除的存档")
                    return
                }
                mGameSaveDelDialog.show()
            }
        }
    }
}
