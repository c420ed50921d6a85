/*
 * Drives a music list screen where row clicks, play/pause, next and previous all mark one row of
 * mMusicList as playing, refresh that row in mMusicAdapter, and hand the track and its index to
 * the single shared RtcLiveManager for audio mixing. The state shared with BaseMusicPlayerActivity
 * is mPlayIndex, mMusicList, mPlayMode and the adapter. Before a new index is stored,
 * pausePrevious clears the playing flag on the old row. Row clicks and the play button go through
 * mPresenter rather than acting directly. Long presses and child clicks open a delete dialog that
 * removes the track from DbUtils and from the adapter.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.MusicModel;
import com.lanvivia.voicemodel.presenter.MusicPlayerPersenter;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.DbUtils;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.widget.dialog.MusicDeleteDialog;

import java.util.Random;

public class MusicPlayerActivity extends BaseMusicPlayerActivity<MusicPlayerPersenter> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener {

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Order matters: the old row is cleared before this.mPlayIndex is overwritten, because
     * pausePrevious reads that field. An index past the list end is still stored, but the method
     * returns before touching any row and skips updatePlay. A negative index or an empty list goes
     * straight to updatePlay.
     */
    @Override
    public void play(final int mPlayIndex) {
        if (mPlayIndex > -1 && !ListUtil.isEmpty(mMusicList)) {
            if (this.mPlayIndex != mPlayIndex) {
                pausePrevious();
            }

            this.mPlayIndex = mPlayIndex;
            if (this.mPlayIndex >= mMusicList.size()) return;
            MusicModel musicModel = mMusicList.get(this.mPlayIndex);

            musicModel.setPlaying(true);
            mMusicAdapter.notifyItemChanged(this.mPlayIndex);
            RtcLiveManager.getInstance().enqueueAudioMixing(musicModel, this.mPlayIndex);
        }
        updatePlay();
    }

    @Override
    public void pause() {
        if (mPlayIndex > -1 && !ListUtil.isEmpty(mMusicList)) {
            pausePrevious();
            RtcLiveManager.getInstance().pauseAudioMixing();
        }
        updatePlay();
    }

    /**
     * Bounds-checks mPlayIndex itself, so a negative or out-of-range index leaves the list and the
     * adapter untouched.
     */
    private void pausePrevious() {
        if (mPlayIndex < 0 || isEmptyData() || mPlayIndex >= mMusicList.size()) return;
        mMusicList.get(mPlayIndex).setPlaying(false);
        mMusicAdapter.notifyItemChanged(mPlayIndex);
    }

    @Override
    public void search() {

    }

    public void showFun(final int position) {
        MusicDeleteDialog musicDeleteDialog = new MusicDeleteDialog(this);
        musicDeleteDialog.setOnClickListener(() ->
        {
            delete(position);
            updatePlay();
        });
        musicDeleteDialog.show();
    }

    /**
     * Deletes by the track's id turned into a string, then removes the row; pos must still index
     * mMusicList.
     */
    private void delete(int pos) {
        DbUtils.getInstance().delete(mMusicList.get(pos).getId() + "");
        mMusicAdapter.remove(pos);
        musicUpdate();
    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.btn_empty)
    public void addLocalMusic() {
        seachLocal();

    }

    /**
     * next
     */
    @OnClick(R.id.iv_music_next)
    public void musicNext() {
        if (isEmptyData()) return;

        pausePrevious();
        // Wraps to the start: with 5 tracks at index 4, 4+1=5 and 5 % 5 = 0.
        mPlayIndex++;
        mPlayIndex = mPlayIndex % mMusicList.size();
        playAudioMixing(mPlayIndex);
    }

    /**
     * previous
     */
    @OnClick(R.id.iv_music_previous)
    public void musicPrevious() {
        if (isEmptyData()) return;
        pausePrevious();
        // Wraps backwards: at index 0 with 5 tracks it jumps to 4; a positive index steps back
        // one.
        if (mPlayIndex == 0) mPlayIndex = mMusicList.size() - 1;
        else if (mPlayIndex > 0) mPlayIndex--;

        playAudioMixing(mPlayIndex);
    }

    /**
     * play or pause
     */
    @OnClick(R.id.iv_play)
    public void btnPlay() {

        if (ListUtil.isEmpty(mMusicList)) {
            return;
        }

        // If mixing is running it pauses; otherwise it resumes a track RtcLiveManager still holds,
        // and with none it picks a start through preparePlay(-1).
        if (RtcLiveManager.getInstance().isAudioMixing()) {
            mPresenter.pause();
        } else {
            MusicModel musicModel = RtcLiveManager.getInstance().getAudioMixingInfo();
            if (musicModel != null) {
                RtcLiveManager.getInstance().resumeAudioMixing();
                updatePlay();
            } else {
                preparePlay(-1);
            }
        }

    }

    /**
     * mPlayMode picks the index: 0 advances with wraparound, 1 picks at random, 2 keeps it. From
     * -1 with 5 tracks, mode 0 gives 0, and mode 2 keeps -1, which the clamp below raises to 0.
     */
    private void preparePlay(int index) {
        switch (mPlayMode) {
            case 0:
                index++;
                index %= mMusicList.size();
                break;
            case 1:
                index = new Random().nextInt(mMusicList.size());
                break;
            case 2:
                break;
        }

        index = Math.max(0, index);

        playAudioMixing(index);
    }

    /**
     * This does not clear the previous row; musicNext and musicPrevious call pausePrevious first.
     * Any exception, such as an out-of-range get, is printed and swallowed, and mPlayIndex keeps
     * the new value.
     */
    private void playAudioMixing(int index) {
        try {
            mPlayIndex = index;
            MusicModel musicModel = mMusicList.get(index);
            musicModel.setPlaying(true);
            mMusicAdapter.notifyItemChanged(index);
            RtcLiveManager.getInstance().enqueueAudioMixing(musicModel, index);
            updatePlay();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.iv_music_sound)
    public void volume() {
        // Toggles the volume bar between shown and hidden and swaps the icon to match.
        if (pb_volume.getVisibility() == View.GONE) {
            pb_volume.setVisibility(View.VISIBLE);
            iv_music_sound.setImageResource(R.mipmap.music_btn_volume_click);
        } else {
            pb_volume.setVisibility(View.GONE);
            iv_music_sound.setImageResource(R.mipmap.music_btn_volume);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        showFun(position);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        showFun(position);
        // Returning false reports the long press as not consumed.
        return false;
    }

    public static void lauch(Context context) {
        context.startActivity(new Intent(context, MusicPlayerActivity.class));
    }

    @Override
    public void playFinish() {
        // Takes RtcLiveManager's mixing position as the current index so that pausePrevious clears
        // that row's playing flag.
        mPlayIndex = RtcLiveManager.getInstance().getMixingPosition();
        pausePrevious();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ListUtil.isEmpty(mMusicList)) {
            return;
        }
        MusicModel audioMixingInfo = RtcLiveManager.getInstance().getAudioMixingInfo();
        // Clicking the row whose path matches the track now mixing pauses it; any other row, or a
        // matching track that is stopped, is played.
        if (audioMixingInfo != null && audioMixingInfo.getPath().equals(mMusicList.get(position).getPath()) &&
                RtcLiveManager.getInstance().isAudioMixing()) {
            mPresenter.pause();
        } else {
            mPresenter.play(position);
        }
    }
}
