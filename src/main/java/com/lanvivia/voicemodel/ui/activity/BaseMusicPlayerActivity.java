/*
 * Base screen for a music list: it loads saved tracks from the local database, marks the one
 * RtcLiveManager is currently mixing, and shows them in a RecyclerView with play, mode and volume
 * controls. initViewAndData runs title, list loading, view setup, adapter fill and empty-state
 * toggling in that order. initView creates the adapter that initData fills, and stateEmpty depends
 * on the list that initDao loads. Playback state, play mode and volume are read from and written
 * back to the RtcLiveManager singleton, and the adapter's list is synced to it after each load.
 * Adding music scans local files after a storage permission grant, then replaces the database
 * contents and reloads.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.contract.MusicPlayerContract;
import com.lanvivia.voicemodel.model.MusicModel;
import com.lanvivia.voicemodel.ui.adapter.MusicAdapter;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.DbUtils;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.MusicUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Class : BaseMusicPlayerActivity <br>
 * Description: 音乐播放基础页
 */
public abstract class BaseMusicPlayerActivity<T extends RxPresenter> extends BaseActivity<T>
        implements MusicPlayerContract.View, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Play mode values held in mPlayMode and passed to RtcLiveManager; switchMode cycles through
     * them in this numeric order.
     */
    public static final int LIST_CYCLE = 0;
    public static final int RANDOM = 1;
    public static final int SINGLE_CYCLE = 2;

    @BindView(R2.id.iv_back)
    ImageView iv_back;
    @BindView(R2.id.tv_right_click)
    TextView tv_right_click;
    @BindView(R2.id.tv_title)
    TextView tv_title;
    @BindView(R2.id.tv_music_title)
    TextView tv_music_title;
    @BindView(R2.id.rc_music_list)
    RecyclerView rc_music_list;
    @BindView(R2.id.rl_empty)
    RelativeLayout rl_empty;
    @BindView(R2.id.btn_empty)
    Button btn_empty;
    @BindView(R2.id.tv_music_name)
    TextView tv_music_name;
    @BindView(R2.id.iv_music_mode)
    ImageView iv_music_mode;
    @BindView(R2.id.iv_music_sound)
    ImageView iv_music_sound;
    @BindView(R2.id.iv_music_next)
    ImageView iv_music_next;
    @BindView(R2.id.iv_play)
    ImageView iv_play;
    @BindView(R2.id.iv_music_previous)
    ImageView iv_music_previous;
    @BindView(R2.id.pb_volume)
    SeekBar pb_volume;
    protected MusicAdapter mMusicAdapter;
    /**
     * Created once by initDao and later refilled in place rather than replaced.
     */
    protected List<MusicModel> mMusicList;
    /**
     * Starts true before any load and is rewritten as a side effect of each isEmptyData() call.
     */
    protected boolean isEmptyData = true;
    /**
     * Read from RtcLiveManager once when the activity object is constructed; used as the seek
     * bar's starting position.
     */
    protected int mVolume = RtcLiveManager.getInstance().getMixingVolume();//混音音量
    protected int mPlayMode = RtcLiveManager.getInstance().getMusicPlayModel(); //0列表循环  1随机播放  2单曲循环；
    /**
     * Position in mMusicList of the track RtcLiveManager reports as mixing; stays 0 if no track
     * matches.
     */
    protected int mPlayIndex = 0;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_music_player;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        // initView must run before initData, because initData fills the adapter that initView
        // creates.
        initTitle();
        initDao();
        initView();
        initData();
        stateEmpty();
    }

    private void initTitle() {
        tv_title.setText(Utils.getString(R.string.voice_text_music_list));
        tv_right_click.setText(Utils.getString(R.string.voice_text_add_music));
    }

    /**
     * 初始化数据库信息
     */
    private void initDao() {
        // Calling this again after an import clears the existing list, so tracks are replaced
        // rather than appended.
        if (mMusicList == null) {
            mMusicList = new ArrayList<>();
        } else {
            mMusicList.clear();
        }
        List<MusicModel> cacheLiveMusicModels = DbUtils.getInstance().searchAll();
        // Matching is by id: a track counts as current only when both ids are present and equal;
        // e.g. if the third database row has the mixing track's id, mPlayIndex becomes 2.
        MusicModel mixingInfo = RtcLiveManager.getInstance().getAudioMixingInfo();
        int index = 0;
        //判断当前歌曲，是否在播放状态
        for (MusicModel cacheLiveMusicModel : cacheLiveMusicModels) {
            if (mixingInfo != null
                    && cacheLiveMusicModel.getId() != null
                    && cacheLiveMusicModel.getId().equals(mixingInfo.getId())) {
                //当前歌曲
                mPlayIndex = index;
                // The current track's playing flag follows whether mixing is active, so a paused
                // current track is still indexed but shown as not playing.
                cacheLiveMusicModel.setPlaying(RtcLiveManager.getInstance().isAudioMixing());
            } else {
                // Every other track is cleared, so a playing flag loaded from the database never
                // shows on a non-current track.
                cacheLiveMusicModel.setPlaying(false);
            }
            mMusicList.add(cacheLiveMusicModel);
            index++;
        }
    }

    private void setPlayMode() {
        //设置播放的状态
        switch (mPlayMode) {
            case LIST_CYCLE:
                iv_music_mode.setImageResource(R.mipmap.music_btn_loop);
                break;
            case RANDOM:
                iv_music_mode.setImageResource(R.mipmap.music_btn_random);
                break;
            case SINGLE_CYCLE:
                iv_music_mode.setImageResource(R.mipmap.music_btn_single);
                break;
            // An unknown mode value leaves the icon unchanged.
            default:
        }
    }

    private void initView() {
        mMusicAdapter = new MusicAdapter();
        rc_music_list.setLayoutManager(new LinearLayoutManager(this));
        rc_music_list.setAdapter(mMusicAdapter);
        pb_volume.setProgress(mVolume);
        pb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The volume goes to RtcLiveManager only when the drag ends, so the mixer gets one
            // update per gesture rather than one per progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                RtcLiveManager.getInstance().setMusicVolume(seekBar.getProgress());
            }
        });
        //刷新当前音乐播放状态
        updatePlay();
        //设置播放状态
        setPlayMode();
    }

    /**
     * 刷新播放状态和歌名
     */
    protected void updatePlay() {
        // The button shows the pause icon while mixing and the play icon otherwise.
        if (RtcLiveManager.getInstance().isAudioMixing()) {
            iv_play.setImageResource(R.mipmap.music_btn_suspend);
        } else {
            iv_play.setImageResource(R.mipmap.music_btn_paly);
        }
        MusicModel info = RtcLiveManager.getInstance().getAudioMixingInfo();
        // A missing track or empty singer leaves the label's earlier text in place.
        if (info != null && !TextUtils.isEmpty(info.getSinger())) {
            tv_music_name.setText(info.getSinger());
        }
    }

    /**
     * 搜索本地音乐
     */
    protected void seachLocal() {
        // The scan and dialog run only when storage permission is granted; a denial does nothing.
        DlPermissionUtil.permissionRequest(this, aBoolean -> {
            if (aBoolean) {
                List<MusicModel> musicModels = MusicUtil.getmusic();
                showEnterDialog(musicModels);
            }
        }, DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE);
    }

    private void showEnterDialog(final List<MusicModel> localMusicList) {
        // Only a null result is rejected with a toast; an empty list still opens the dialog with a
        // count of zero.
        if (localMusicList == null) {
            ToastUtil.show(Utils.getString(R.string.voice_text_local_no_music));
            return;
        }
        AlertDialog dialog = new AlertDialog(this);
        dialog.setContent(Utils.getString(R.string.voice_text_make_sure_add_music));
        dialog.setHint(Utils.getString(R.string.voice_text_local_music_info, localMusicList.size()));

        dialog.setOnClickListener(new OnClickCallback() {
            @Override
            public void onLeftClickListener(View view) {
            }

            @Override
            public void onRightClickListener(View view) {
                // Confirming replaces rather than merges: the in-memory list and the database
                // table are cleared and refilled with the scanned tracks.
                mMusicList.clear();
                mMusicList.addAll(localMusicList);
                DbUtils.getInstance().deleteAll();
                //添加到本地数据库
                DbUtils.getInstance().insert(mMusicList);
                // stateEmpty sees the scanned list; initDao then rebuilds the list from the
                // database and re-marks the current track, and initData pushes it to the adapter
                // and RtcLiveManager.
                stateEmpty();
                initDao();
                initData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void initEvent() {
        // Registers this activity for item, child and long clicks; the handlers come from the
        // subclass, since this class does not implement them.
        mMusicAdapter.setOnItemChildClickListener(this);
        mMusicAdapter.setOnItemClickListener(this);
        mMusicAdapter.setOnItemLongClickListener(this);
    }

    @OnClick(R2.id.iv_music_mode)
    public void switchMode() {
        //循环
        mPlayMode = (mPlayMode + 1) % 3;
        switch (mPlayMode) {
            case LIST_CYCLE:
                iv_music_mode.setImageResource(R.mipmap.music_btn_loop);
                ToastUtil.show(Utils.getString(R.string.voice_recycle_play));
                break;
            case RANDOM:
                iv_music_mode.setImageResource(R.mipmap.music_btn_random);
                ToastUtil.show(Utils.getString(R.string.voice_random_play));
                break;
            case SINGLE_CYCLE:
                iv_music_mode.setImageResource(R.mipmap.music_btn_single);
                ToastUtil.show(Utils.getString(R.string.voice_single_recycle));
                break;
            default:
        }
        // Written back to RtcLiveManager, the same source mPlayMode is read from when the activity
        // is created.
        RtcLiveManager.getInstance().setMusicPlayModel(mPlayMode);
    }

    protected void initData() {
        // The adapter gets the list first, so cacheMusicList then syncs the adapter's data, and
        // the count label is updated last.
        mMusicAdapter.setNewData(mMusicList);
        cacheMusicList();
        musicUpdate();
    }

    protected void musicUpdate() {
        tv_music_title.setText(Utils.getString(R.string.voice_text_music_list_count, mMusicList.size()));
    }

    @OnClick(R2.id.tv_right_click)
    public void rightClick() {
        seachLocal();
    }

    @Override
    public void stateEmpty() {
        // Calls the method rather than reading the field, so emptiness is recomputed from the
        // current list first.
        if (isEmptyData()) {
            //空布局
            rl_empty.setVisibility(View.VISIBLE);
            rc_music_list.setVisibility(View.GONE);
        } else {
            rl_empty.setVisibility(View.GONE);
            rc_music_list.setVisibility(View.VISIBLE);
        }
    }

    public boolean isEmptyData() {
        // Assigns and returns in one step, keeping the isEmptyData field in step with the last
        // check.
        return isEmptyData = ListUtil.isEmpty(mMusicList);
    }

    /**
     * 同步音乐库歌单
     */
    protected void cacheMusicList() {
        // Syncs from the adapter's data rather than mMusicList, so it reflects whatever the
        // adapter was last given.
        RtcLiveManager.getInstance().syncMusicList(mMusicAdapter.getData());
    }
}
