/*
 * Keeps the state of one virtual gamepad and streams it over an NvConnection. sendKey maps a key
 * label to a trigger value or a bit in the inputMap bitmap, and sendAngle turns a stick angle and
 * distance into stick axes; both then send the whole pad state as one packet. While a trigger or a
 * non-D-pad key is held, one background thread resends that packet every 50 ms until all are
 * released. addJosystick and removeJosystick announce the pad to the stream, and every send goes
 * through three protected hooks that a subclass can point elsewhere.
 */
package com.evvovia.gamestream.core.binding.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvovia.base.components.AppInfo;
import com.evvovia.base.util.MResource;
import com.evvovia.games.communication.dlstream.NvConnection;
import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.utils.GSLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VirtualController {

    private Context mContext;

    private static final short EVENT_JOYSTICK_REMOEVED = 0;             // 手柄删除
    private static final short EVENT_JOYSTICK_ADDED = 1;                // 手柄添加

    /**
     * Full pad state sent in every packet; fields keep their values between calls, so each packet
     * carries every held key and stick position, not just the one that changed.
     */
    public static class ControllerInputContext {
        public short inputMap = 0;             //输入键盘映射，bitmap
        public byte leftTrigger = 0;          //左扳机键
        public byte rightTrigger = 0;         //右扳机键
        public short rightStickX = 0;          //右摇杆X
        public short rightStickY = 0;          //右摇杆Y
        public short leftStickX = 0;           //左摇杆X
        public short leftStickY = 0;           //左摇杆Y
    }

    private ControllerInputContext inputContext = new ControllerInputContext();

    private NvConnection mNvConnection = null;  //nvstream引用

    /**
     * Guards addJosystick and removeJosystick so the add or remove event goes out once per change
     * unless forced.
     */
    private boolean mIsStickAdded = false;     //判断手柄是否开启
    private int mDownCount = 0;                //记录按键按下的数量
    /**
     * Number of held keys that need repeating (triggers and non-D-pad keys); the resend thread
     * runs while it is above zero, so it is volatile for that thread to read.
     */
    private volatile int mLoopSendCount = 0;

    //当前按键在inputMap中对应的位值，D-Pad各方位分别为：0x0001, 0x0002, 0x0004, 0x0008
    private short mTempInputMap = 0;

    private static final int ROCKER_TYPE_LEFT = 105;
    private static final int ROCKER_TYPE_RIGHT = 106;

    /**
     * True from the moment a resend task is queued until it finishes; checked so a second press
     * does not queue a second loop.
     */
    private volatile boolean mIsRunning = false;

    private ExecutorService mSingleThreadExecutor;



    private static final String TAG = "VirtualController ";

    public VirtualController(Context context, NvConnection nvConnection){
        mContext = context;
        this.mNvConnection = nvConnection;
    }

    /**
     * 按名称发送手柄按键
     */
    public synchronized void sendKey(String sendName, boolean isPressDown){
        GSLog.info(TAG + "sendName = " + sendName + " ,isDown = " + isPressDown);

        if (TextUtils.isEmpty(sendName)) {
            return;
        }

        if (inputContext == null) {
            return;
        }
        // Labels come from string resources looked up on each comparison and match
        // case-insensitively. Triggers are all or nothing: 0xFF on press (stored as byte -1), 0 on
        // release.
        if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keylabel_lt")))) {
            inputContext.leftTrigger = (isPressDown ? (byte) 0xFF : 0);


            sendRockerData(isPressDown,true);

        } else if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keylabel_rt")))) {
            inputContext.rightTrigger = (isPressDown ? (byte) 0xFF : 0);


            sendRockerData(isPressDown,true);

        } else {
            // Reset first so a label that matches nothing leaves inputMap unchanged, though the
            // press is still counted and a packet still sent.
            mTempInputMap = 0;
            if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keylabel_select")))) {
                mTempInputMap = 0x0020;
            } else if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keylabel_start")))) {
                mTempInputMap = 0x0010;
            }  else if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keylabel_lb")))) {
                mTempInputMap = 0x0100;
            }else if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keylabel_rb")))) {
                mTempInputMap = 0x0200;
            } else if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keylabel_ls")))) {
                mTempInputMap = 0x0040;
            }  else if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keylabel_rs")))) {
                mTempInputMap = 0x0080;
            } else if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keylabel_a")))) {
                mTempInputMap = 0x1000;
            } else if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keylabel_b")))) {
                mTempInputMap = 0x2000;
            } else if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keylabel_x")))) {
                mTempInputMap = 0x4000;
            } else if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keylabel_y")))) {
                // 0x8000 is above the positive short range, so it needs the cast and sets the sign
                // bit.
                mTempInputMap = (short) 0x8000;
            }
            else if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keyboard_lfr_up")))) {
                mTempInputMap = 0x0001;
            }
            else if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keyboard_lfr_down")))) {
                mTempInputMap = 0x0002;
            }
            else if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keyboard_lfr_left")))) {
                mTempInputMap = 0x0004;
            }
            else if (sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keyboard_lfr_right")))) {
                mTempInputMap = 0x0008;
            }


            // Press sets and release clears only this key's bit, so other held keys stay set; e.g.
            // A held (0x1000) then B pressed gives 0x3000, and releasing A leaves 0x2000.
            if (isPressDown) {
                inputContext.inputMap |= mTempInputMap;
            } else {
                inputContext.inputMap &= ~mTempInputMap;
            }

            // D-pad keys are sent once per change without joining the resend loop; all other keys
            // join it.
            if(sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keyboard_lfr_up"))) || sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keyboard_lfr_down"))) || sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keyboard_lfr_left"))) || sendName.equalsIgnoreCase(mContext.getString(MResource.getStringId(AppInfo.getContext(),"dl_keyboard_lfr_right")))){

                sendRockerData(isPressDown,false);
            }else{
                sendRockerData(isPressDown,true);
            }

        }


    }

    /**
     * Runs under the lock taken by sendKey. Both counters are clamped at zero so extra releases
     * cannot drive them negative. The packet is sent before the thread starts, so a press goes out
     * at once rather than after the first 50 ms sleep.
     */
    private void sendRockerData(boolean isPressDown ,boolean isCushion){
        if(isPressDown){
            mDownCount = mDownCount + 1;
            if(isCushion){
                mLoopSendCount++;
            }

            sendControllerInputPacket();
            if (mLoopSendCount > 0) {
                if (!mIsRunning) {
                    startSingleThread();
                }
            }

        }else{
            mDownCount = mDownCount - 1;
            mDownCount = (mDownCount < 0 ? 0 : mDownCount);
            if(isCushion){
                mLoopSendCount--;
                mLoopSendCount = (mLoopSendCount < 0 ? 0 : mLoopSendCount);
            }
            sendControllerInputPacket();
        }
    }

    /**
     * An angle of -1000 centers the chosen stick. Otherwise the magnitude is (0.5 + 0.05 ×
     * sensitivity level) × 30006 × distance + 2503, split by cos and -sin of the angle in radians;
     * e.g. level 10, distance 1, angle 0 gives X = 32509, Y = 0, and distance 0 still gives 2503
     * along the angle. Y is negated, so an angle of π/2 yields a negative Y. Any other
     * rockerKeyCode changes nothing but still sends a packet.
     */
    public synchronized void sendAngle(double angle,float distance, int rockerKeyCode){

        if(rockerKeyCode == ROCKER_TYPE_LEFT){
            if (angle == -1000) {
                inputContext.leftStickX = 0;
                inputContext.leftStickY = 0;
            } else {
                inputContext.leftStickX = (short) (int) (Math.cos(angle) * ((0.5 + ConstantData.LEFTROCKER_SENSITIVITY_LEVEL * 0.05) * 30006.0 * distance + 2503.0));
                inputContext.leftStickY = (short) (int) (-Math.sin(angle) * ((0.5 + ConstantData.LEFTROCKER_SENSITIVITY_LEVEL * 0.05) * 30006.0 * distance + 2503.0));
            }
        }else if(rockerKeyCode == ROCKER_TYPE_RIGHT){
            if (angle == -1000) {
                inputContext.rightStickX = 0;
                inputContext.rightStickY = 0;
            } else {
                inputContext.rightStickX = (short) (int) (Math.cos(angle) * ((0.5 + ConstantData.RIGHTROCKER_SENSITIVITY_LEVEL * 0.05) * 30006.0 * distance + 2503.0));
                inputContext.rightStickY = (short) (int) (-Math.sin(angle) * ((0.5 + ConstantData.RIGHTROCKER_SENSITIVITY_LEVEL * 0.05) * 30006.0 * distance + 2503.0));
            }
        }


        sendControllerInputPacket();

    }

    /**
     * 添加虚拟手柄
     * @param isForce 是否强制发送添加手柄命令
     */
    public void addJosystick(boolean isForce) {
        // isForce resends the add event even when the pad is already marked added; without a
        // connection nothing is sent and the flag stays as it was.
        if (hasConnection() && (isForce || !mIsStickAdded)) {
            mIsStickAdded = true;
            sendSpecialOperate((short) 12, EVENT_JOYSTICK_ADDED);
        }
    }

    public void addJosystick() {
        addJosystick(false);
    }

    /**
     * 删除虚拟手柄
     */
    public void removeJosystick() {
        // Sends the remove event only if an add was recorded, so repeated calls send it once.
        if (hasConnection() && mIsStickAdded) {
            mIsStickAdded = false;
            sendSpecialOperate((short) 12, EVENT_JOYSTICK_REMOEVED);
        }
    }

    /**
     * Synchronized on the same monitor as sendKey and sendAngle, so the resend thread never sends
     * a half-updated state.
     */
    private synchronized void sendControllerInputPacket(){
        if (!hasConnection()) {
            return;
        }

        GSLog.info(TAG + "VirtualController inputMap = " + inputContext.inputMap + " , lt = " +
                inputContext.leftTrigger + " , rt = " + inputContext.rightTrigger
                + " , lsX = " + inputContext.leftStickX + " , lsY = " + inputContext.leftStickY
                + " , rsX = " + inputContext.rightStickX + " , rsY = " + inputContext.rightStickY
        );

        Log.i(TAG, "手柄4");
        sendControllerInput(inputContext);

    }

    /** The connection the pad state goes to; a controller of another stream overrides these three. */
    protected boolean hasConnection() {
        return mNvConnection != null;
    }

    protected void sendSpecialOperate(short operate, short event) {
        mNvConnection.sendSpecialOperate(operate, event, 0, 0, 0);
    }

    protected void sendControllerInput(ControllerInputContext inputContext) {
        mNvConnection.sendControllerInput((short) 0, (short) 1, inputContext.inputMap,
                inputContext.leftTrigger, inputContext.rightTrigger, inputContext.leftStickX, inputContext.leftStickY
                , inputContext.rightStickX, inputContext.rightStickY);

    }

    /**
     * Creates the single-thread executor lazily and queues one loop that sleeps 50 ms, then
     * resends, until mLoopSendCount reaches zero.
     */
    private void startSingleThread(){

        if (mSingleThreadExecutor == null) {
            mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }

        mIsRunning = true;
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while(mLoopSendCount > 0){
                    mIsRunning = true;
                    try {
                        // Interruption is only logged; the loop keeps going while keys are held.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendControllerInputPacket();
                }
                // Clearing the flag and rechecking the count happen under the instance lock, which
                // sendKey also holds, so a press arriving after the loop exits is not lost: either
                // it sees mIsRunning true and this recheck restarts the loop, or it sees it false
                // and starts one itself.
                synchronized (VirtualController.this) {
                    mIsRunning = false;
                    if (mLoopSendCount > 0) {
                        // Runs on the executor thread, so the new task is queued behind this one
                        // and starts once it returns.
                        startSingleThread();
                    }
                }
            }
        });

    }




}
