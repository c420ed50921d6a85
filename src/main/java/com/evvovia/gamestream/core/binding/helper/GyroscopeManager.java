/*
 * Singleton that turns device sensor events into mouse-movement deltas or keyboard-direction
 * callbacks, depending on the mode set through setSensorMode. Activities call register and
 * unregister, and the shared SensorManager listener stays active until the last registered
 * activity leaves. onSensorChanged sends events to one of three paths. Gravity readings in
 * absolute mode and gyroscope readings in the two relative modes go to OnGyroscopeMoveListener,
 * and orientation readings in the two orientation modes go to OnGyroscopeAngleListener. Fields
 * such as startX, startY and needDivided carry calibration state from one event to the next.
 */
package com.evvovia.gamestream.core.binding.helper;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.utils.GSLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 陀螺仪传感器
 */
public class GyroscopeManager implements SensorEventListener {
    /**
     * Created lazily by getInstance, which checks for null again inside the class lock so only one
     * instance is built.
     */
    private static GyroscopeManager gyroscopeManager = null;
    private static final String TAG = "BY000";
    //传感器方向显示
    private SensorManager sensorManager;
    // 移动回调监听
    private OnGyroscopeMoveListener mMovelistener;
    // 触控方向监听
    private OnDirectionListener mDirectionListener;
    //陀螺仪穿透
    public static final int SENSOR_MODE_NONE = 1;              //无陀螺仪

    public static final int SENSOR_MODE_RELATIVE = 2;            //相对
    public static final int SENSOR_MODE_RELATIVE_REVERSE = 3;    //相对-反转
    public static final int SENSOR_MODE_ABSOLUTE = 4;            //绝对
    public static final int SENSOR_MODE_ORIENTATION_RELATIVE = 5;  //键盘传感器模式
    public static final int SENSOR_MODE_ORIENTATION_RELATIVE_REVERSE = 6;  //键盘传感器模式方向键调转
    /**
     * While the mode is SENSOR_MODE_NONE, onSensorChanged returns at once, so nothing reaches any
     * listener until setSensorMode picks another mode.
     */
    private int mSensorMode = SENSOR_MODE_NONE;   //默认不使用陀螺仪
    /**
     * The orientation modes use this value as a 1-based index into mKeySensorGears. Values outside
     * 1..11 fall back to index 5.
     */
    private int mSensorSensitivity = 6;  //传感器灵敏度

    /**
     * An ArrayList allows duplicates, and remove drops only one occurrence, so an activity
     * registered twice must be unregistered twice before the sensors are released.
     */
    private List<Activity> mActivityList = new ArrayList<>();
    // 绝对模式下暂停移动的角度阈值
    private int mAngle = 0;
    private double zTheta;
    // 触控方向模式
    private DirectionMode mDirectionMode = DirectionMode.DIRECTION_4;
    // 上一个触控方向
    private Direction mPreDirection = Direction.DIRECTION_CENTER;
    // 当前触控方向
    private Direction mCurDirection = Direction.DIRECTION_CENTER;
    /**
     * Indexed by sensitivity minus one: sensitivity 1 gives 11, sensitivity 6 gives 8 and
     * sensitivity 11 gives 6.
     */
    private int[] mKeySensorGears = new int[]{11,10,10,9,9,8,8,7,7,6,6};
    private OnGyroscopeAngleListener mAngleListener;  //键盘方向监听
    public static GyroscopeManager getInstance() {
        if (gyroscopeManager == null) {
            synchronized (GyroscopeManager.class) {
                if (gyroscopeManager == null) {
                    gyroscopeManager = new GyroscopeManager();
                }
            }
        }
        return gyroscopeManager;
    }

    private GyroscopeManager() {
        // The ratio is always the longer content side over the shorter one, so it is at least 1.
        // For example, 1920 by 1080 gives about 1.78 either way round. Only the relative modes use
        // it, to scale horizontal movement.
        mRatio = ((float) ConstantData.DL_CONTENT_WIDTH) / ((float) ConstantData.DL_CONTENT_HEIGHT);
        if (mRatio < 1) {
            mRatio = ((float) ConstantData.DL_CONTENT_HEIGHT) / ((float) ConstantData.DL_CONTENT_WIDTH);
        }
    }

    /**
     * The SensorManager is taken from the first activity that arrives and kept until unregister
     * clears it. Every call registers this listener for the orientation, accelerometer, gyroscope
     * and gravity sensors at game rate.
     */
    public void register(Activity context) {
        mActivityList.add(context);
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            Sensor orietationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.registerListener(this, orietationSensor, SensorManager.SENSOR_DELAY_GAME);

           Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
           sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);

            Sensor sensor2 = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            sensorManager.registerListener(this, sensor2, SensorManager.SENSOR_DELAY_GAME);

            Sensor sensor3 = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            sensorManager.registerListener(this, sensor3, SensorManager.SENSOR_DELAY_GAME);

        }
    }

    /**
     * Sensors are released only when no activities remain. The manager is then set to null so the
     * next register fetches it again.
     */
    public void unregister(Activity context) {
        mActivityList.remove(context);
        if (sensorManager != null && mActivityList.isEmpty()) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    /**
     * 设置绝对模式下的默认角度
     *
     * @param mAngle 角度
     */
    public void setDefautAngle(int mAngle) {
        this.mAngle = mAngle;
    }


    /**
     * 灵敏度
     * @param mSensorSensitivity
     */
    public void setSensorSensitivity(int mSensorSensitivity) {
        this.mSensorSensitivity = mSensorSensitivity;
        Log.e("mSensorSensitivity==",mSensorSensitivity+"");
    }

    /**
     * 穿透模式
     * @param mSensorMode
     */
    public void setSensorMode(int mSensorMode) {
        this.mSensorMode = mSensorMode;
    }

    /**
     * Used only to shorten the logged sensor values.
     */
    private DecimalFormat format = new DecimalFormat("###.####");
    private float startX = 0F;
    private float startY = 0F;
    /**
     * Working values shared across events. startX and startY keep the zero offset from the last
     * flat calibration until the next one.
     */
    private float dX, dY, dZ;
    private float tempX, tempY;
    private int detaX, detaY;
    private int xFirstPoint, yFirstPoint;
    private float g;

    /**
     * Each branch requires a matching pair of sensor type and mode, so events from other sensors
     * are ignored.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mSensorMode == SENSOR_MODE_NONE){
            return;
        } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY && mSensorMode == SENSOR_MODE_ABSOLUTE) {         //绝对
            //重力加速度的大小
            g = (float) Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1] + event.values[2] * event.values[2]);
            //z轴与水平面的夹角
            zTheta = Math.toDegrees(Math.atan2(event.values[2], Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1])));
            GSLog.info(TAG + " absolutea = " + format.format(event.values[0]) + " , " + format.format(event.values[1]) + " , " + format.format(event.values[2]) + " , " + g + " , " + zTheta);
            dX = event.values[0];
            dY = event.values[1];
            dZ = event.values[2];

            //归零处理
            if (Math.abs(Math.abs(dZ) - Math.abs(g)) < 0.003) {
                // This block runs only when the device is nearly flat, meaning |dZ| is within
                // 0.003 of the gravity magnitude g. getFirstPointNoZero returns the decimal place
                // of the first nonzero fraction digit, for example 0.0123 gives 2.
                xFirstPoint = getFirstPointNoZero(Math.abs(dX));
                yFirstPoint = getFirstPointNoZero(Math.abs(dY));
                // A first nonzero digit in the tenths place means that axis has a fraction of at
                // least 0.1. The readings are then divided by g, and this choice stays in force
                // until the next flat calibration.
                if (xFirstPoint == 1 || yFirstPoint == 1) {
                    needDivided = true;
                } else {
                    needDivided = false;
                }
                // When both axes share the same nonzero digit position, the signed readings become
                // the new zero offset. For example, dX = -0.042 and dY = 0.051 both give 2, so
                // startX = -0.042 and startY = 0.051. Otherwise the offset is cleared.
                if (xFirstPoint == yFirstPoint && xFirstPoint != 0) {
                    startX = Math.abs(dX);
                    startY = Math.abs(dY);
                    if (dX < 0) {
                        startX = -startX;
                    }
                    if (dY < 0) {
                        startY = -startY;
                    }
                } else {
                    startX = 0;
                    startY = 0;
                }
            }
            // The offset is subtracted on every gravity event, not only on calibration events.
            dX -= startX;
            dY -= startY;
            if (needDivided) {
                dX /= g;
                dY /= g;
                dZ /= g;
            }
            GSLog.info(TAG + "absolute0 : " + format.format(dX) + " , " + format.format(dY) + " , " + format.format(dZ) + " , " + zTheta + " , " + g);

            //当旋转角度过于水平时，暂停绘制陀螺仪数据。以免鼠标移动
            if ((zTheta > mAngle - 5) && (zTheta < mAngle + 5) && (Math.abs(dY) < 0.02)) {
                // Skipping here stops the cursor from drifting while the tilt is close to the
                // configured angle.
                return;
            }

            // These lines compute the unit direction of (dX, dY) with its signs restored, so each
            // component lies in [-1, 1]. For example, dX = 0.3 and dY = 0.4 give tempX = 0.6 and
            // tempY = 0.8.
            tempY = (float) Math.sqrt((dY * dY) / (dX * dX + dY * dY));
            tempX = Math.abs(tempY * dX / dY);
            if (dX < 0) {
                tempX = -tempX;
            }
            if (dY < 0) {
                tempY = -tempY;
            }
            // Doubling and then truncating gives steps from -2 to 2. Continuing the example, 1.2
            // becomes 1 and 1.6 becomes 1.
            detaX = (int) (tempX * 2);
            detaY = (int) (tempY * 2);
            if ((detaX != 0) || (detaY != 0)) {
                // The Y step is passed as the first argument and the X step as the second. Each is
                // scaled by half the sensitivity, so the example at sensitivity 6 calls
                // mouseMoved(3, 3).
                mMovelistener.mouseMoved(detaY * mSensorSensitivity * 0.5f,detaX * mSensorSensitivity * 0.5f);
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE && mSensorMode == SENSOR_MODE_RELATIVE) { // 相对

            dX = event.values[0];
            dY = event.values[1];
            dZ = event.values[2];
            if (mMovelistener != null) {
                // A dead zone of 0.015 on both rotation axes filters out tremors.
                if (Math.abs(dX) > 0.015 || Math.abs(dY) > 0.015) {
                    // Casting to int truncates. For example, at sensitivity 6 with a ratio of
                    // 1.78, a rotation of 0.1 gives 2.13, which becomes 2, and 0.05 on the other
                    // axis gives 0.6, which becomes 0.
                    detaX = (int) (event.values[0] * mSensorSensitivity * 2 * mRatio);
                    detaY = (int) (event.values[1] * mSensorSensitivity * 2);
                    Log.e("dddddddddddddX", detaX + "");
                    if (detaX != 0 || detaY != 0) {
                        // Relative mode negates the Y step.
                        mMovelistener.mouseMoved(detaX, -detaY);
                    }
                }
            }
        }else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE && mSensorMode == SENSOR_MODE_RELATIVE_REVERSE) { // 相对-反转

            dX = event.values[0];
            dY = event.values[1];

            if (mMovelistener != null) {
                if (Math.abs(dX) > 0.015 || Math.abs(dY) > 0.015) {
                    detaX = (int) (event.values[0] * mSensorSensitivity * 2 * mRatio);
                    detaY = (int) (event.values[1] * mSensorSensitivity * 2);
                    if (detaX != 0 || detaY != 0) {
                        // Reverse mode negates the X step instead and leaves Y as it is.
                        mMovelistener.mouseMoved(-detaX, detaY);
                    }
                }
            }
        } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION && mSensorMode == SENSOR_MODE_ORIENTATION_RELATIVE ||
                event.sensor.getType() == Sensor.TYPE_ORIENTATION && mSensorMode == SENSOR_MODE_ORIENTATION_RELATIVE_REVERSE  ){  //键盘传感器模式
            // values[0] of the orientation event is rounded, and values[1] is passed on as the
            // tilt, with its sign reported as a boolean.
            int anglen = Math.round(event.values[0]);
            double dx1 = event.values[1];
            if (mAngleListener != null ) {
                if (anglen >= 10 || anglen <= 170 ) {
                    if (mSensorSensitivity >= 1 && mSensorSensitivity <= 11) {
                        // The gear passed on is looked up from the sensitivity, along with the
                        // current mode so the listener can tell the normal orientation mode from
                        // the reversed one.
                        mAngleListener.sensorKeyboardCallBack(dx1, dx1 > 0 ? true : false,mKeySensorGears[mSensorSensitivity - 1],mSensorMode);
                    } else {//默认用灵敏度6 对应键盘 8的灵敏度
                        mAngleListener.sensorKeyboardCallBack(dx1, dx1 > 0 ? true : false,mKeySensorGears[5],mSensorMode);
                    }
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 设置陀螺仪移动监听
     *
     * @param mMovelistener
     */
    public void setOnGyroscopeMoveListener(OnGyroscopeMoveListener mMovelistener) {
        this.mMovelistener = mMovelistener;
    }

    /**
     * 陀螺仪滑动回调
     */
    public interface OnGyroscopeMoveListener {
        /**
         * @param deltaX x轴移动距离
         * @param deltaY y轴移动距离
         */
        void mouseMoved(float deltaX, float deltaY);
    }

    /**
     * 手指滑动方向回调
     */
    public interface OnDirectionListener {
        /**
         * @param preDirection 上一个方向
         * @param curDirection 当前方向
         */
        void direction(Direction preDirection, Direction curDirection);
    }
    /**
     * 陀螺仪转成键盘回调
     */
    public interface OnGyroscopeAngleListener {
        /**
         * @param dx1    倾斜角度
         * @param isX    角度是否为正
         * @param second 灵敏度档位
         * @param mode   穿透模式
         */
        void sensorKeyboardCallBack(double dx1, boolean isX, int second,int mode);
    }
    /**
     * Set once in the constructor.
     */
    private float mRatio;
    /**
     * Written only on flat-calibration events and then reused by later gravity events.
     */
    private boolean needDivided = false;
    private int index = 0;

    /**
     * 设置方向滑动回调
     *
     * @param mode             触控方向模式
     * @param directionListener 滑动方向回调监听
     */
    public void setOnDirectionListener(DirectionMode mode, OnDirectionListener directionListener) {
        // Stores the mode and the listener together. onSensorChanged does not read either of them.
        this.mDirectionMode = mode;
        this.mDirectionListener = directionListener;
    }
    /**
     * 陀螺仪转键盘监听
     * @param listener
     */
    public void setOnGyroscopeAngleListener(OnGyroscopeAngleListener listener) {
        this.mAngleListener = listener;
    }
    /**
     * 方向模式: 2个方向、4个方向、8个方向
     */
    public enum DirectionMode {
        DIRECTION_2_HORIZONTAL, // 水平2个方向
        DIRECTION_2_VERTICAL, // 垂直的2个方向
        DIRECTION_4, // 4个方向、默认的方式
        DIRECTION_8 // 8个方向
    }

    /**
     * 方向
     */
    public enum Direction {
        DIRECTION_LEFT, // 水平向左
        DIRECTION_RIGHT, // 水平向右
        DIRECTION_UP, // 垂直向上
        DIRECTION_DOWN, // 垂直向下
        DIRECTION_UP_LEFT, // 左上
        DIRECTION_UP_RIGHT, // 右上
        DIRECTION_DOWN_LEFT, // 左下
        DIRECTION_DOWN_RIGHT, // 右下
        DIRECTION_CENTER // 中心
    }

    // 小数部分第一个非零数字所在的位数（最多5位），没有则返回0
    private int getFirstPointNoZero(float deta) {
        // Zero and negative input return 0. Otherwise the fraction is multiplied by 10 up to five
        // times, and the 1-based position of the first nonzero digit is returned. For example,
        // 2.0307 leaves 0.0307, which becomes 0.307 and then 3.07, giving 2. A fraction with no
        // nonzero digit in the first five places gives 0.
        if (deta <= 0) {
            return 0;
        }
        float j = deta - (int) deta;
        for (int i = 0; i < 5; i++) {
            j *= 10;
            int n = (int) j;
            if (n != 0) {
                return i + 1;
            }
        }
        return 0;
    }

}
