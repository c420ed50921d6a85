/*
 * Turns key requests into press and release events for a VirtualKeyboardCall. Mode 1 events, and
 * type 2 combinations, go into a concurrent queue that one background thread drains. That thread
 * calls onKey with numeric codes, or onHandleKey for mode 5 items, and pauses 50 ms after each
 * event. Direct paths (single mode 5, combination type 4) call onHandleKey on the caller's thread
 * with the key names. init must run before any queued send, since it creates the queue and starts
 * the thread. release stops the loop and drops pending events.
 */
package com.lornelia.gamestream.core.utils.helper;

import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeySendBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCall;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AnalogSendKeyHelper {

    private VirtualKeyboardCall mCall;

    private static AnalogSendKeyHelper INSTANCE = null;

    /**
     * Loop condition for KeySendThread; volatile so that release on another thread is seen by the
     * worker.
     */
    private volatile boolean isSendKeyRunning;

    private KeySendThread mKeySendThread;

    private ConcurrentLinkedQueue<KeySendBean> mKeySendQueue;

    private volatile boolean isInit;

    public static AnalogSendKeyHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AnalogSendKeyHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AnalogSendKeyHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Required before the queued sendKey paths, which add to mKeySendQueue; that queue is null
     * until this runs.
     */
    public void init(VirtualKeyboardCall call) {
        this.mCall = call;
        initAndStartSendThread();
        isInit = true;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Repeated calls reuse the existing queue and thread. After release the old thread has
     * finished, so isAlive is false and start throws IllegalThreadStateException; the catch then
     * builds and starts a new thread.
     */
    private void initAndStartSendThread() {
        if(mKeySendQueue==null){
            mKeySendQueue = new ConcurrentLinkedQueue<>();
        }

        isSendKeyRunning = true;
        if (null == mKeySendThread) {
            mKeySendThread = new KeySendThread();
        }
        try {
            if (!mKeySendThread.isAlive()) mKeySendThread.start();
        } catch (IllegalThreadStateException ex) {
            mKeySendThread = new KeySendThread();
            mKeySendThread.start();
        }
    }


    /**
     * Queues a down event followed by an up event for the same code, so one call gives a full
     * click; modes other than 1 do nothing.
     */
    public void sendKey(String key, int mode) {
        //模拟键盘单击时，添加进队列时按下抬起的事件都存入
        if (1 == mode) {
            KeySendBean downBean = new KeySendBean(KeyCodeUtil.getKeyCode(key), mode, true);
            mKeySendQueue.add(downBean);
            KeySendBean upBe = new KeySendBean(KeyCodeUtil.getKeyCode(key), mode, false);
            mKeySendQueue.add(upBe);
        }
    }

    /**
     * Mode 1 queues a single press or release. Mode 5 skips the queue and calls onHandleKey at
     * once with the key name, so mCall must already be set. Other modes do nothing.
     */
    public void sendKey(String key, int mode, boolean isDown) {
        if (1 == mode) {
            KeySendBean bean = new KeySendBean(KeyCodeUtil.getKeyCode(key), 1, isDown);
            mKeySendQueue.add(bean);
        }else if(5==mode){
            //APP的虚拟键盘按下抬起直接触发事件，不需要将事件存入队列
            mCall.onHandleKey(key,isDown);
        }
    }

    /**
     * Uses mode 1 for every event, which the worker delivers through onKey.
     */
    public void sendKey(List<String> keys, int type) {
        sendKey(keys,type,1);
    }
        /**
         * 按键操作，模拟给直播方发送按键信息，需要一次性传入的key集合
         *
         * @param keys 模拟的key的名称集合
         * @param type 2是组合键，按下，等间隔抬起
         */
    public void sendKey(List<String> keys, int type,int mode) {
        if (CommonUtils.isListEmpty(keys)) {
            return;
        }
        //组合按下事件，按键按下并抬起发生分组组合操作
        if (2 == type) {
            //遍历keys，组装多个按键按下组合加入队列
            for (int i = 0; i < keys.size(); i++) {
                // Every press is queued before any release: for keys [A, B] the worker sends A
                // down, B down, A up, B up, each followed by a 50 ms pause. Types other than 2 and
                // 4 do nothing.
                KeySendBean bean = new KeySendBean(KeyCodeUtil.getKeyCode(keys.get(i)), mode, true);
                mKeySendQueue.add(bean);
            }
            //遍历keys，组装多个按键抬起组合加入队列
            for (int i = 0; i < keys.size(); i++) {
                KeySendBean bean = new KeySendBean(KeyCodeUtil.getKeyCode(keys.get(i)), mode, false);
                mKeySendQueue.add(bean);
            }
        }else if(4==type){
            //APP的虚拟键盘组合按下事件，直接触发事件，不入队列
            for (int i = 0; i < keys.size(); i++) {
                // Presses and releases arrive back to back in the caller's thread, with no delay
                // between them.
                mCall.onHandleKey(keys.get(i), true);
            }
            for (int i = 0; i < keys.size(); i++) {
                mCall.onHandleKey(keys.get(i), false);
            }
        }
    }


    class KeySendThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isSendKeyRunning) {
                // The sleep sits inside this branch, so it follows each dequeued item and spaces
                // consecutive events by at least 50 ms.
                if (!mKeySendQueue.isEmpty()) {
                    KeySendBean poll = mKeySendQueue.poll();
                    if (null != poll && null != poll.getKeyCode()
                            && !TextUtils.isEmpty((CharSequence) poll.getKeyCode())) {
                        if(poll.getKeyMode()==1){
                            // A mode 1 code reaches onKey only if CommonUtils.isNum accepts it;
                            // any other code is dropped without notice.
                            if (null != mCall && CommonUtils.isNum(poll.getKeyCode())) {
                                mCall.onKey(Integer.parseInt(poll.getKeyCode()), poll.isDown());
                            }
                        }
                        else if(poll.getKeyMode()==5){
                            if (null != mCall ) {
                                mCall.onHandleKey(poll.getKeyCode(), poll.isDown());
                            }
                        }
                    }

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the pause short; the loop runs until
                        // isSendKeyRunning is false.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The worker exits after the item it is handling. mCall is kept, and a later init starts a new
     * thread.
     */
    public void release(){
        isSendKeyRunning = false;
        if(mKeySendQueue!=null){
            mKeySendQueue.clear();
        }
        isInit = false;
    }
}
