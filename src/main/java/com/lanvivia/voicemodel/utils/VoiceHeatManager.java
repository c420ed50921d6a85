/*
 * Runs a repeating timer that calls the attached view's heatTimerCallback every DEFAULT_TIME
 * seconds until release. start posts a delayed message, and the handler callback notifies the view
 * and calls start again. release drops pending messages and the handler, which ends the loop, and
 * clears the static instance so INSTANCE builds a fresh one.
 */
package com.lanvivia.voicemodel.utils;

import android.os.Handler;
import android.os.Message;

import com.lanvivia.voicemodel.contract.VoiceContract;

/**
 * description : 热度值
 */
public class VoiceHeatManager {
    private  static  VoiceHeatManager manager;
    private VoiceContract.View view;
    private int DEFAULT_TIME=10;


    public static VoiceHeatManager INSTANCE(){
        if(manager==null)
            manager=new VoiceHeatManager();
        return manager;
    }

    public VoiceHeatManager attach(VoiceContract.View view){
        this.view=view;
        return manager;
    }

    public VoiceHeatManager time(int time){
        this.DEFAULT_TIME=time;
        return manager;
    }

    public  VoiceHeatManager start(){
          LogUtil.e("---->热度值获取()start__");
        if(handler!=null){
            // Converts seconds to milliseconds: the default 10 gives a 10000 ms delay.
            handler.sendEmptyMessageDelayed(0, DEFAULT_TIME * 1000);
        }
       return  manager;
    }

    public void release(){
         LogUtil.e("---->获取热度()release");
        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(manager!=null)
           manager=null;
        if(view!=null)
          view=null;

    }

    /**
     * Handler(Callback) binds to the looper of the thread that creates this object, so callbacks
     * run there.
     */
    private  Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(view!=null)
              view.heatTimerCallback();
            start(); //继续轮训
            return false;
        }
    });

}
