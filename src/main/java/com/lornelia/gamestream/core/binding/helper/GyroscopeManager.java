/*
 * Turns phone motion into game input: depending on the selected sensor mode, readings become mouse
 * moves or keyboard-angle callbacks. It is a singleton. register adds an activity and attaches
 * this listener to the orientation, accelerometer, gyroscope and gravity sensors at game rate.
 * unregister detaches it only once no activity remains. onSensorChanged picks a branch from the
 * sensor type and sensorMode: gravity in mode 4 gives tilt-driven moves, gyroscope in modes 2 and
 * 3 gives rate-scaled moves, and orientation in modes 5 and 6 goes to the angle listener. Settings
 * and listeners come through setters and are read on every event, so a move listener must be set
 * before mode 4 is selected.
 */
package com.lornelia.gamestream.core.binding.helper;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.lornelia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.utils.GSLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe：陀螺仪管理
 */
public class GyroscopeManager implements SensorEventListener {
    /**
     * Calibration offsets subtracted from the gravity X/Y readings in mode 4. They are recomputed
     * only when the device lies nearly flat (Z close to the full magnitude) and otherwise carry
     * over between events.
     */
    private float offsetX = 0;
    private float offsetY = 0;
    /**
     * When true, X, Y and Z are divided by the gravity magnitude after the offset is removed. Set
     * during calibration when either |X| or |Y| has its first nonzero decimal in the tenths place.
     */
    private boolean useScaled = false;
    private int offsetCount = 0;

    /**
     * Long side divided by short side of the content size, so it is always at least 1. For
     * example, 1920 by 1080 gives about 1.78. It widens horizontal gyroscope moves.
     */
    private float aspectRatio;

    private static final String LOG_TAG = "BY000";
    private SensorManager sensorManager;
    private List<Activity> activities = new ArrayList<Activity>();
    /**
     * Centre pitch in degrees for mode 4; pitch within 5 degrees either side of it (with small Y)
     * produces no movement.
     */
    private int defaultAngle = 0;
    private OnDirectionListener directionListener;
    private OnGyroscopeMoveListener moveListener;
    private OnGyroscopeAngleListener angleListener;
    private DirectionMode directionMode = DirectionMode.DIRECTION_4;
    private Direction direction = Direction.DIRECTION_CENTER;
    private Direction lastDirection = direction;
    /**
     * Starts as SENSOR_MODE_NONE, so every event is ignored until setSensorMode picks another
     * mode.
     */
    private int sensorMode = SENSOR_MODE_NONE;// 1 无陀螺仪  2 平移建模  3 平移建模反向  4 上下晃动  5 用作正向键盘  6 用作反向键盘
    /**
     * Multiplies every mouse delta. In modes 5 and 6, values 1 to 11 also index angleSteps
     * (sensitivity 6 → index 5 → step 8).
     */
    private int sensitivity = 6;
    //1-11
    private int[] angleSteps = new int[]{11, 10, 10, 9, 9, 8, 8, 7, 7, 6, 6};
    /**
     * Working copies of the latest event's axes; each branch overwrites the ones it uses, and no
     * branch keeps them for later.
     */
    private float sensorX;
    private float sensorY;
    private float sensorZ;
    /**
     * Length of the gravity vector, about 9.8 at rest; used for the flat-device test and for
     * scaling.
     */
    private float magnitude;
    private int deltaX;
    private int deltaY;
    private float normX;
    private float normY;
    private double pitchAngle;
    private int decimalsX;
    private int decimalsY;
    /**
     * Formats logged sensor values to at most four decimal places.
     */
    private DecimalFormat formatter = new DecimalFormat("###.####");

    /**
     * Computes aspectRatio both ways round so portrait and landscape content sizes give the same
     * ratio of at least 1.
     */
    private GyroscopeManager() {
        aspectRatio = ConstantData.DL_CONTENT_WIDTH / (float) ConstantData.DL_CONTENT_HEIGHT;
        if (aspectRatio < 1) {
            aspectRatio = ConstantData.DL_CONTENT_HEIGHT / (float) ConstantData.DL_CONTENT_WIDTH;
        }
    }

    private static GyroscopeManager INSTANCE;

    /**
     * Creates the instance lazily, checking again inside the class lock so two concurrent first
     * calls build only one.
     */
    public static GyroscopeManager getInstance() {
        if (INSTANCE == null) {
            synchronized (GyroscopeManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GyroscopeManager();
                }
            }
        }
        return INSTANCE;
    }

    //    无陀螺仪
    public static final int SENSOR_MODE_NONE = 1;
    //    上下晃动
    public static final int SENSOR_MODE_ABSOLUTE = 4;
    // 平移建模
    public static final int SENSOR_MODE_RELATIVE = 2;
    //    平移建模反向
    public static final int SENSOR_MODE_RELATIVE_REVERSE = 3;
    //    用作正向键盘
    public static final int SENSOR_MODE_ORIENTATION_RELATIVE = 5;
    //    用作反向键盘
    public static final int SENSOR_MODE_ORIENTATION_RELATIVE_REVERSE = 6;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Returns before reading the event, so mode 1 costs nothing even though all four sensors
        // stay registered.
        if (sensorMode == SENSOR_MODE_NONE) {
            // 无陀螺仪 直接返回
            return;
        }

        if (event.sensor.getType() == Sensor.TYPE_GRAVITY
                && sensorMode == SENSOR_MODE_ABSOLUTE) {
            // Euclidean length of the three gravity components.
            magnitude = (float) Math.sqrt(event.values[0] * event.values[0] +
                    event.values[1] * event.values[1] +
                    event.values[2] * event.values[2]);
            // Pitch is atan2(Z, length of XY), in degrees: 90 lying face up, 0 standing upright,
            // negative face down.
            pitchAngle = Math.toDegrees(Math.atan2(
                    event.values[2],  // Z 轴分量
                    Math.sqrt(event.values[0] * event.values[0] +
                            event.values[1] * event.values[1]) // XY 平面分量（俯仰角）
            ));
            GSLog.info(LOG_TAG + " absolutea = "
                    + formatter.format(event.values[0]) + " , "
                    + formatter.format(event.values[1]) + " , "
                    + formatter.format(event.values[2]) + " , "
                    + magnitude + " , "
                    + pitchAngle);

            sensorX = event.values[0];
            sensorY = event.values[1];
            sensorZ = event.values[2];

            // Z 分量与总量几乎相等时重新计算偏移
            if (Math.abs(Math.abs(sensorZ) - Math.abs(magnitude)) < 0.003) {

                // First nonzero decimal position of each axis, e.g. 0.0345 → 2, 0.12 → 1, 0 or a
                // whole number → 0.
                decimalsX = countDecimals(Math.abs(sensorX));
                decimalsY = countDecimals(Math.abs(sensorY));

                // A first decimal in the tenths place means a component of at least 0.1 in its
                // fractional part, so values are then normalised by magnitude.
                if (decimalsX == 1 || decimalsY == 1) {
                    useScaled = true;
                } else {
                    useScaled = false;
                }

                // Offsets are taken only when both axes have their first nonzero decimal in the
                // same nonzero place. For example, X 0.012 and Y -0.034 are both in place 2, so
                // the offsets become 0.012 and -0.034.
                if (decimalsX == decimalsY && decimalsX != 0) {
                    offsetX = Math.abs(sensorX);
                    offsetY = Math.abs(sensorY);

                    // Restoring the sign makes each offset equal the raw reading, so subtracting
                    // it zeroes this event's X and Y.
                    if (sensorX < 0) {
                        offsetX = -offsetX;
                    }
                    if (sensorY < 0) {
                        offsetY = -offsetY;
                    }
                } else {
                    // Mismatched decimal places clear the calibration instead of keeping an old
                    // one.
                    offsetX = 0;
                    offsetY = 0;
                }
            }

            // Applied on every event, so the last calibration keeps shifting readings until the
            // next flat moment.
            sensorX -= offsetX;
            sensorY -= offsetY;

            // magnitude comes from the raw values before the offset, so scaled components stay
            // roughly within -1 to 1.
            if (useScaled) {
                sensorX = sensorX / magnitude;
                sensorY = sensorY / magnitude;
                sensorZ = sensorZ / magnitude;
            }
            GSLog.info(LOG_TAG + "absolute0 : "
                    + formatter.format(sensorX) + " , "
                    + formatter.format(sensorY) + " , "
                    + formatter.format(sensorZ) + " , "
                    + pitchAngle + " , " + magnitude);

            // 俯角偏离默认角度5°以上 或者Y绝对值不小于0.02时 滑动
            if (!(pitchAngle > (defaultAngle - 5) && pitchAngle < (defaultAngle + 5) && Math.abs(sensorY) < 0.02)) {
                // 根据 XY 平面计算单位方向向量
                float sensorYSquared = sensorY * sensorY;
                // normY = |Y| / length of XY and normX = |X| / length of XY form a unit vector.
                // For example, X 0.3 and Y 0.4 give normX 0.6 and normY 0.8.
                normY = (float) Math.sqrt(sensorYSquared / (sensorX * sensorX + sensorYSquared));
                normX = Math.abs(normY * sensorX / sensorY);

                // The square roots dropped the signs; they are put back from the offset-adjusted
                // readings.
                if (sensorX < 0) normX = -normX;
                if (sensorY < 0) normY = -normY;

                // 方向向量映射为鼠标移动的值
                deltaX = (int) (normX * 2f);
                // The cast truncates, so a component needs at least 0.5 to give ±1. A unit vector
                // yields at most ±2, and that only on an axis.
                deltaY = (int) (normY * 2f);
                if (deltaX != 0 || deltaY != 0) {
                    // X and Y are swapped on the way out. Deltas 1 and 1 with sensitivity 6 give a
                    // move of 3 by 3.
                    moveListener.mouseMoved(deltaY * sensitivity * 0.5f, deltaX * sensitivity * 0.5f);
                }
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE
                && sensorMode == SENSOR_MODE_RELATIVE) { // 陀螺仪角速度 平移建模
            // Gyroscope values are angular rates in rad/s; a rate above 0.015 on either axis
            // counts as movement.
            this.sensorX = event.values[0];
            this.sensorY = event.values[1];
            this.sensorZ = event.values[2];
            if (moveListener != null) {
                if (Math.abs(sensorX) > 0.015 || Math.abs(sensorY) > 0.015) {
                    // Example: X rate 0.1, sensitivity 6 and aspectRatio 1.78 give 2.13, truncated
                    // to 2; Y rate 0.1 gives 1.2, truncated to 1. The move is then (2, -1).
                    deltaX = (int) (event.values[0] * sensitivity * 2 * aspectRatio);
                    deltaY = (int) (event.values[1] * sensitivity * 2);
                    Log.e("dddddddddddddX", deltaX + "");
                    if (deltaX != 0 || deltaY != 0) {
                        moveListener.mouseMoved(deltaX, -deltaY);
                    }
                }
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE
                && sensorMode == SENSOR_MODE_RELATIVE_REVERSE) { // 陀螺仪角速度 平移建模反向
            this.sensorX = event.values[0];
            this.sensorY = event.values[1];
            if (moveListener != null) {
                if (Math.abs(sensorX) > 0.015 || Math.abs(sensorY) > 0.015) {
                    deltaX = (int) (event.values[0] * sensitivity * 2 * aspectRatio);
                    deltaY = (int) (event.values[1] * sensitivity * 2);
                    if (deltaX != 0 || deltaY != 0) {
                        // Same scaling as mode 2, with the sign of each axis flipped relative to
                        // that mode.
                        moveListener.mouseMoved(-deltaX, deltaY);
                    }
                }
            }
        } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION && (sensorMode == SENSOR_MODE_ORIENTATION_RELATIVE || sensorMode == SENSOR_MODE_ORIENTATION_RELATIVE_REVERSE)) {
            // Orientation values are degrees: values[0] is the rounded azimuth and values[1] is
            // the pitch, which is passed through as the angle.
            int rotation = Math.round(event.values[0]);
            double deltaAngle = event.values[1];

            if (this.angleListener != null && (rotation >= 10 || rotation <= 170)) {
                // A sensitivity outside 1 to 11 falls back to angleSteps[5], the same step as
                // sensitivity 6.
                if (sensitivity >= 1 && sensitivity <= 11) {
                    this.angleListener.sensorKeyboardCallBack(deltaAngle, deltaAngle > 0, angleSteps[sensitivity - 1], sensorMode);
                } else {
                    this.angleListener.sensorKeyboardCallBack(deltaAngle, deltaAngle > 0, angleSteps[5], sensorMode);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Each call appends the activity, so it needs a matching unregister. The SensorManager is
     * fetched from the first activity that registers while none is held.
     */
    public void register(Activity activity) {
        activities.add(activity);

        if (sensorManager == null) {
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        }

        if (sensorManager != null) {
            Sensor sensor;

            // 回调取向
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.registerListener(GyroscopeManager.this, sensor, SensorManager.SENSOR_DELAY_GAME);
            // 加速度计
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(GyroscopeManager.this, sensor, SensorManager.SENSOR_DELAY_GAME);
            // 陀螺仪
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            sensorManager.registerListener(GyroscopeManager.this, sensor, SensorManager.SENSOR_DELAY_GAME);
            // 重力传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            sensorManager.registerListener(GyroscopeManager.this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Sets the centre of the mode 4 pitch dead zone, in degrees.
     */
    public void setDefautAngle(int defaultAngle) {
        this.defaultAngle = defaultAngle;
    }

    /**
     * 方向监听
     *
     * @param directionMode     模式
     * @param directionListener 监听
     */
    public void setOnDirectionListener(DirectionMode directionMode, OnDirectionListener directionListener) {
        this.directionMode = directionMode;
        this.directionListener = directionListener;
    }

    /**
     * 回调取向监听
     *
     * @param angleListener 监听
     */
    public void setOnGyroscopeAngleListener(OnGyroscopeAngleListener angleListener) {
        this.angleListener = angleListener;
    }

    /**
     * 设置陀螺仪监听
     *
     * @param moveListener 监听
     */
    public void setOnGyroscopeMoveListener(OnGyroscopeMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Expects one of the SENSOR_MODE constants; it takes effect on the next sensor event.
     */
    public void setSensorMode(int sensorMode) {
        this.sensorMode = sensorMode;
    }

    /**
     * Scales move deltas in modes 2 to 4 and picks the angle step in modes 5 and 6.
     */
    public void setSensorSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
        Log.e("mSensorSensitivity==", sensitivity + "");
    }

    /**
     * Removes one occurrence of the activity. When the list empties, all sensors are detached and
     * the manager is dropped, so the next register fetches it again.
     */
    public void unregister(Activity activity) {
        activities.remove(activity);

        if (sensorManager != null && activities.isEmpty()) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    public enum Direction {
        DIRECTION_LEFT,
        DIRECTION_RIGHT,
        DIRECTION_UP,
        DIRECTION_DOWN,
        DIRECTION_UP_LEFT,
        DIRECTION_UP_RIGHT,
        DIRECTION_DOWN_LEFT,
        DIRECTION_DOWN_RIGHT,
        DIRECTION_CENTER
    }

    public enum DirectionMode {
        DIRECTION_2_HORIZONTAL,
        DIRECTION_2_VERTICAL,
        DIRECTION_4,
        DIRECTION_8
    }

    // 滑动鼠标动作
    public interface OnGyroscopeMoveListener {
        void mouseMoved(float mouseX, float mouseY);
    }

    // 方向监听
    public interface OnDirectionListener {
        void direction(Direction direction, Direction lastDirection);
    }

    // 角度监听
    public interface OnGyroscopeAngleListener {
        /**
         * deltaAngle is the pitch in degrees, toward is true when it is positive, angleRange is
         * the step from angleSteps, and angleMode is the current mode (5 or 6).
         */
        void sensorKeyboardCallBack(double deltaAngle, boolean toward, int angleRange, int angleMode);
    }

    // 返回小数部分第一个非零位的位置（最多5位），否则返回0
    private int countDecimals(float value) {
        // The callers pass absolute values, so only zero reaches this early return.
        if (value <= 0) {
            return 0;
        }

        // Drops the integer part so only the fraction is scanned.
        float tempValue = value - (int) value;
        int decimalCount = 0;
        int maxDecimals = 5;

        // Each pass shifts one more decimal place left. For example, 0.0345 becomes 0.345 and then
        // 3.45, returning 2. A fraction with no nonzero digit in five places returns 0.
        for (int i = 0; i < maxDecimals; i++) {
            tempValue *= 10;
            decimalCount++;
            if ((int) tempValue != 0) {
                return decimalCount;
            }
        }
        return 0;
    }
}
