/*
 * Hosts the voice room list. It creates a VoiceRoomListFragment with the value 43, hands it to a
 * FragNavController as the root shown in fl_voice, and after 500 ms calls changeGameId(43) on that
 * same fragment.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.component.FragNavController;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListFragment;

/**
 * 直播语音包含的页面
 */
public class VoiceRoomActivity extends BaseActivity<BasePresenter> implements BaseView {
    private VoiceRoomListFragment voiceRoomListFragment;

    public static void launch(Context context) {
        Intent intent = new Intent(context, VoiceRoomActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.activity_voice_room;
    }

    @Override
    protected void initViewAndData(Bundle bundle) {
        voiceRoomListFragment = VoiceRoomListFragment.instance(43);
        FragNavController mNavController = new FragNavController(bundle, getSupportFragmentManager(), R.id.fl_voice, voiceRoomListFragment);
        // The no-argument Handler posts to the looper of the thread running initViewAndData, so
        // the delayed call runs on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                voiceRoomListFragment.changeGameId(43);
            }
        }, 500);
    }
}
