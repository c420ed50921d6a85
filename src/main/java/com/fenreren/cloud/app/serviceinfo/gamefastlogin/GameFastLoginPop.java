/*
 * A popup listing game accounts for quick login, plus an add/manage row that opens
 * AccountAssistantActivity. refreshData rebuilds the list for a start mode and official status.
 * Mode -1 loads every locally saved account. Other modes go through refreshSub and addLocalGame,
 * which add the given game, a copy filled from the locally saved account, or both. It then records
 * the mode and appointed game code for the add row, restores a pending selection from
 * setSelectedGame, and sizes the RecyclerView to at most four rows. Item taps go to
 * OnGameSelectListener, with null when the selected row is tapped again.
 */
package com.fenreren.cloud.app.serviceinfo.gamefastlogin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.evvovia.gamestream.core.utils.GSLog;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountassistant.AccountAssistantActivity;
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil;

import java.util.ArrayList;
import java.util.List;

public class GameFastLoginPop extends PopupWindow {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final String mProductCode;
    /**
     * Selection to restore on the next refreshData; it is consumed and cleared there.
     */
    private GameAccountInfo mSelectedGame;
    private OnGameSelectListener listener;
    /**
     * Game code passed to AccountAssistantActivity; -1 when no game is given or only the official
     * game is allowed.
     */
    private int mAppointGameCode = -1;
    private RecyclerView mRecyclerView;
    private PopGamesAdapter popGamesAdapter;
    private ImageView mImgAdd;
    private TextView mTvAdd;
    /**
     * List height set by the last refreshData, read by getPopHeight.
     */
    private int recyclerViewHeight = 0;
    private List<GameAccountInfo> accountInfos;
    private int mStartMode;
    /**
     * Inverse of the flag last given to showAddUi, passed on to AccountAssistantActivity.
     */
    private boolean mIsShowAdd;

    public GameFastLoginPop(Context context, String productCode) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mProductCode = productCode;
        initPop();
    }

    public void setSelectedGame(GameAccountInfo mSelectedGame) {
        this.mSelectedGame = mSelectedGame;
    }

    private void initPop() {
        // 设置可以获取焦点
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new ColorDrawable());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View rootView = mInflater.inflate(R.layout.pop_serviceinfo_game_config, null);
        this.setContentView(rootView);
        // 游戏添加，可添加常用游戏，管理账号
        FrameLayout mFrlAdd = rootView.findViewById(R.id.pop_serviceinfo_id_add);
        mImgAdd = rootView.findViewById(R.id.img_account_assistant_add);
        mTvAdd = rootView.findViewById(R.id.tv_account_assistant_add);
        mRecyclerView = rootView.findViewById(R.id.pop_serviceinfo_id_recyclerview);
        mFrlAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                GSLog.info("account mStartMode = " + mStartMode + " , " + mAppointGameCode + " , " + mIsShowAdd);
                // Uses the mode, appointed code and flag from the most recent refreshData; before
                // any refresh they are 0, -1 and false.
                AccountAssistantActivity.startActivity(mContext, mProductCode, "", null, mStartMode, mAppointGameCode, mIsShowAdd);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        popGamesAdapter = new PopGamesAdapter();
        popGamesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // Tapping the selected row reports null so the caller can clear the choice.
                    // This handler does not change the adapter's selection itself.
                    if (popGamesAdapter.getSelectPosition() == position) {
                        listener.selecteGame(null);
                    } else {
                        listener.selecteGame((GameAccountInfo) adapter.getItem(position));
                    }
                }
            }
        });
        mRecyclerView.setAdapter(popGamesAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mRecyclerView.canScrollVertically(1)) {

                }
            }

        });
    }

    /**
     * 刷新数据
     *
     * @param startMode       启动类型，-1 使用本地保存的全部游戏账号
     * @param officalStatus   1 只使用本地游戏 , 2 只使用官游戏 , 3 用本地游戏，更新官游戏
     * @param info            游戏信息
     * @param minAccountCount 本地账号达到该数量时显示管理
     */
    public void refreshData(int startMode, String officalStatus, GameAccountInfo info, int minAccountCount) {
        GSLog.info("account GameFastLoginPop refrsh gameInfo = " + (info == null ? null : info.getGcode()) + "， startmode = " + startMode + " ,officalStatus: " + officalStatus);
        if (mContext == null) {
            return;
        }
        // The list is reused across refreshes; mode -1 replaces it with the list read from local
        // storage, which may be null.
        if (accountInfos == null) {
            accountInfos = new ArrayList<>();
        } else {
            accountInfos.clear();
        }
        boolean isShowAdd = true;//true 管理 , false 添加
        if (startMode == -1) {
            // 使用本地保存的全部游戏账号
            accountInfos = AccountAssistantUtil.getGameAccountInfos(mContext);
            // Manage is shown only when minAccountCount is positive and at least that many
            // accounts exist. For example, minAccountCount 3 with 2 saved accounts shows add.
            isShowAdd = (minAccountCount > 0 && accountInfos != null && accountInfos.size() >= minAccountCount);
        } else {
            if (startMode == 0) {
                //默认游戏 , 只使用本地游戏
                isShowAdd = addLocalGame(info, startMode);
            } else if (startMode == 1) {
                // Every mode except 0 goes through refreshSub with the official status; only mode
                // 0 ignores the status and adds just the local copy.
                isShowAdd = refreshSub(info, officalStatus, startMode);
            } else if (startMode == 2 || startMode == 8 || startMode == 4 || startMode == 5) {
                isShowAdd = refreshSub(info, officalStatus, startMode);
            } else {
                isShowAdd = refreshSub(info, officalStatus, startMode);
            }
        }
        showAddUi(isShowAdd);
        // Without info the code stays -1. Modes 2 and 8 map to 7297, mode 4 to 8716, mode 5 to
        // 4155, and other modes use the game's own code; addLocalGame and isSpecialStartCode use
        // the same mapping.
        int appointGameCode = -1;
        if (info != null) {
            if (2 == startMode || 8 == startMode) {
                appointGameCode = 7297;
            } else if (4 == startMode) {
                appointGameCode = 8716;
            } else if (5 == startMode) {
                appointGameCode = 4155;
            } else {
                appointGameCode = info.getGcode();
            }
        }

        if ("2".equals(officalStatus)) {
            // 只允许使用官游戏 , 指定游戏传递 -1
            appointGameCode = -1;
        }
        setAppointGame(startMode, appointGameCode);
        // The selection is reset first, so a refresh without a pending selection shows no row
        // selected.
        if (popGamesAdapter != null) {
            popGamesAdapter.setNewData(accountInfos);
            popGamesAdapter.setSelectPosition(-1);
            if (mSelectedGame != null) {
                // The first row matching both gcode and official flag wins. In a special start
                // mode, reaching index 1 without a match selects index 1, which is where status
                // "3" puts the local copy after the given game.
                for (int i = 0; accountInfos != null && i < accountInfos.size(); i++) {
                    if (mSelectedGame.getGcode() == accountInfos.get(i).getGcode() &&
                            mSelectedGame.isOffical() == accountInfos.get(i).isOffical()) {
                        popGamesAdapter.setSelectPosition(i);
                        break;
                    } else if (isSpecialStartCode(startMode) && i == 1) {
                        popGamesAdapter.setSelectPosition(i);
                        break;
                    }
                }
                // A pending selection applies to one refresh only.
                mSelectedGame = null;
            }
        }
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();

        // Each row is px79 high, capped at four rows. For example, 6 accounts give 4 × px79 and
        // the rest scroll; a null list collapses to 0.
        if (accountInfos == null) {
            params.height = 0;
        } else if (accountInfos.size() <= 4) {
            params.height = mContext.getResources().getDimensionPixelOffset(R.dimen.px79) * accountInfos.size();
        } else {
            params.height = mContext.getResources().getDimensionPixelOffset(R.dimen.px79) * 4;
        }
        recyclerViewHeight = params.height;
        mRecyclerView.setLayoutParams(params);
    }

    /**
     * Fills accountInfos by official status and returns whether manage is shown. "2" adds info and
     * returns true. "3" adds info then its local copy and returns addLocalGame's result, or false
     * when info is null. "1" adds only the local copy. Any other value adds nothing and returns
     * false.
     */
    private boolean refreshSub(GameAccountInfo info, String officalStatus, int startMode) {
        boolean isShowAdd = false;
        if ("2".equals(officalStatus)) {
            //  官游戏
            if (info != null) {
                accountInfos.add(info);
            }
            isShowAdd = true;
        } else if ("3".equals(officalStatus)) {
            //  只要本地游戏 , 且需要更新官游戏
            if (info != null) {
                accountInfos.add(info);
                isShowAdd = addLocalGame(info, startMode);
                return isShowAdd;
            }
        } else {
            if ("1".equals(officalStatus)) {
                //  只要本地游戏
                isShowAdd = addLocalGame(info, startMode);
                return isShowAdd;
            }
        }
        return isShowAdd;
    }

    /**
     * 启动类型对应的特殊游戏编号是否与已选游戏一致
     *
     * @param startMode 启动类型
     * @return 是否为特殊启动类型且游戏匹配
     */
    private boolean isSpecialStartCode(int startMode) {
        // Called only while mSelectedGame is non-null; true when the mode's fixed code (7297 for 2
        // and 8, 8716 for 4, 4155 for 5) equals the selected game's code.
        return (startMode == 2 && mSelectedGame.getGcode() == 7297) || (startMode == 8 && mSelectedGame.getGcode() == 7297) || (startMode == 4 && mSelectedGame.getGcode() == 8716) || (startMode == 5 && mSelectedGame.getGcode() == 4155);
    }

    private void showAddUi(boolean isShowAdd) {
        // true shows the manage icon and text, false shows the add icon and text; the stored flag
        // is the inverse of the argument.
        mIsShowAdd = !isShowAdd;
        mImgAdd.setImageResource(isShowAdd ? R.mipmap.account_assistant_config : R.mipmap.serviceinfo_account_assistant_add);
        mTvAdd.setText(isShowAdd ? mContext.getString(R.string.config_account_assistant) : mContext.getString(R.string.add_account_assistant));
    }

    private boolean addLocalGame(GameAccountInfo info, int startMode) {
        // 仅用本地游戏
        // 按启动类型确定游戏编号，从本地读取账号填充到复制的游戏信息中
        if (info == null) {
            return false;
        } else {
            int gameCode;
            if (2 == startMode || 8 == startMode) {
                gameCode = 7297;
            } else if (4 == startMode) {
                gameCode = 8716;
            } else if (5 == startMode) {
                gameCode = 4155;
            } else {
                gameCode = info.getGcode();
            }

            GameAccountInfo localInfo = com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil.getGameAccountInfo(mContext, gameCode);
            if (localInfo != null) {
                // The JSON round trip yields a separate object, so the passed info, which may
                // already be in the list, is left unmodified.
                GameAccountInfo gameInfo = GsonUtil.GsonToBean(GsonUtil.ToJsonString(info), GameAccountInfo.class);
                gameInfo.setOffical(false);
                // The platform flag is set only for modes 2, 8, 4 and 5, the modes with a fixed
                // game code.
                gameInfo.setPlatform(2 == startMode || 8 == startMode || 4 == startMode || 5 == startMode);
                gameInfo.setGaccount(localInfo.getGaccount());
                gameInfo.setGpasswd(localInfo.getGpasswd());
                gameInfo.setImgicon(localInfo.getImgicon());
                gameInfo.setGamename(localInfo.getGamename());
                gameInfo.setIs_region(localInfo.getIs_region());
                gameInfo.setExtra(localInfo.getExtra());

                // Returns true only when a local record exists and its copy was appended; with no
                // local record nothing is added.
                accountInfos.add(gameInfo);
                return true;
            } else {
                return false;
            }
        }
    }

    private void setAppointGame(int startmode, int appointGame) {
        mStartMode = startmode;
        mAppointGameCode = appointGame;
    }

    public int getPopHeight() {
        // Adds the fixed px74 dimension to the list height; before any refreshData the list height
        // is 0.
        return recyclerViewHeight + mContext.getResources().getDimensionPixelOffset(R.dimen.px74);
    }

    public void setOnGameChangedListener(OnGameSelectListener listener) {
        this.listener = listener;
    }

    public interface OnGameSelectListener {
        /**
         * Receives the tapped game, or null when the already selected row is tapped again.
         */
        void selecteGame(GameAccountInfo gameAccountInfo);
    }
}
