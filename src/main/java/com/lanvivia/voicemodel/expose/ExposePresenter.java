/*
 * Collects exposure records from list views into four lazily created string buckets and passes
 * them to one OnExposureListener as JSON strings. Callers add items with reportExposeElement,
 * whose type code chooses both the bucket and the shared fromType. startTimer then schedules a
 * single post one second later. stopTimer clears the buckets, cancels any pending post and returns
 * how long the timer ran. All state lives in one shared instance, and the methods that touch the
 * buckets synchronize on it.
 */
package com.lanvivia.voicemodel.expose;

import android.util.Log;

import com.lornelia.dlbaselib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ExposePresenter<T> {

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static ExposePresenter instance;
    private String TAG = "mrj";

    /**
     * Checks for null both outside and inside the class lock, so the lock is taken only while no
     * instance exists, and two racing first calls still produce one instance.
     */
    public static ExposePresenter getInstance() {
        if (instance == null) {
            synchronized (ExposePresenter.class) {
                if (instance == null)
                    instance = new ExposePresenter();
            }
        }
        return instance;
    }

    /**
     * While true, startTimer returns immediately; a timer that is already scheduled is not
     * affected.
     */
    private boolean isDialogShowing;
    /**
     * Wall-clock milliseconds; 0 means not set. stopTimer resets startTimerTime, and
     * postExposeDataLastTime resets lastTime and stopTimerTime.
     */
    private long startTimerTime = 0;
    private long lastTime = 0;
    private long stopTimerTime = 0;

    /**
     * True from startTimer until the next stopTimer.
     */
    public boolean isWorking() {
        return isWorking;
    }

    private boolean isWorking = false;

    /**
     * Schedules one post 1000 ms from now; the task runs once and then shuts its own Timer down.
     */
    public void startTimer() {
        if (isDialogShowing)
            return;
        // Clearing the stop time ensures the pending task sees 0 and posts, unless a later stop
        // sets it again.
        stopTimerTime = 0;
        startTimerTime = System.currentTimeMillis();
        isWorking = true;
        // Each call creates a new Timer and makes it the current one in the field; the task
        // captures its own copy.
        final Timer localTimer = new Timer();
        timer = localTimer;
        try {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Posts when no stop time has been recorded since the start, or when the
                    // recorded stop came more than 1000 ms after the start.
                    if (0 == stopTimerTime || 1000 < (stopTimerTime - startTimerTime)) {
                        postExposeData();
                    }
                    try {
                        localTimer.cancel();
                        // The field is cleared only if it still points at this task's timer, so a
                        // newer timer from a later startTimer stays reachable for stopTimer.
                        if (timer == localTimer) {
                            timer = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cancel();
                }
            };
            // The schedule call sits inside the try, so an exception from it is printed rather
            // than thrown.
            if (timer != null) {
                timer.schedule(timerTask,1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns how many milliseconds have passed since startTimer. Example: stopping 1500 ms after
     * the start returns 1500; because 1500 > 1000, lastTime is then reset to 0, so a second
     * stopTimer call returns 0. Stopping after 800 ms returns 800 and keeps it, so a repeat call
     * also returns 800.
     */
    public long stopTimer() {
        // The buckets are emptied on every call, even when no timer is running, so items reported
        // before the stop are not carried into the next post.
        clearData();
        if (isWorking) {
            isWorking = false;
            try {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            stopTimerTime = System.currentTimeMillis();
            lastTime = System.currentTimeMillis() - startTimerTime;
            // Copied before postExposeDataLastTime runs, because that method sets lastTime back to
            // 0.
            long duration = lastTime;
            if (1000 < lastTime){
                postExposeDataLastTime();
            }
            startTimerTime = 0;
            return duration;
        }
        // When not working, returns the previous stop's duration, or 0 if it was above 1000 ms.
        return lastTime;
    }

    /**
     * Logs the new state; it only changes the outcome of later startTimer calls.
     */
    public void setDialogShowing(boolean dialogShowing) {
        Log.d(TAG, "是否广告弹窗显示" + dialogShowing);
        isDialogShowing = dialogShowing;
    }


    /**
     * Synchronized on the instance, like reportExposeElement and postExposeData, so it cannot
     * interleave with an add or a post.
     */
    private synchronized void clearData() {
        clearStringList(firstTypeData);
        clearStringList(secondTypeData);
        clearStringList(thirdTypeData);
        clearStringList(fourthTypeData);
    }

    /**
     * Null-safe because each bucket is only created on its first report.
     */
    private void clearStringList(List<String> list) {
        if (list != null)
            list.clear();
    }

    private Timer timer;

    private OnExposureListener onExposureListener;
    /**
     * -1 until the first report. Each reportExposeElement call overwrites it, so one post carries
     * the type of the most recent report, even when the buckets hold items from several screens.
     */
    private int fromType = -1;
    private List<String> firstTypeData;
    private List<String> secondTypeData;
    private List<String> thirdTypeData;
    private List<String> fourthTypeData;

    /**
     * Only resets lastTime and stopTimerTime to 0; it sends nothing to the listener.
     */
    public void postExposeDataLastTime() {
        lastTime = 0;
        stopTimerTime = 0;
    }

    /**
     * Each bucket is sent as "" when null or empty, otherwise as the result of
     * GsonUtil.ToJsonString. The buckets are not cleared here. If no listener has been set, the
     * exception from the call is caught and printed, and nothing is reported.
     */
    public synchronized void postExposeData() {
        try {
            onExposureListener.onElementExpose(
                    fromType,
                    isListEmpty(firstTypeData) ? "" : GsonUtil.ToJsonString(firstTypeData),  //组件
                    isListEmpty(secondTypeData) ? "" : GsonUtil.ToJsonString(secondTypeData),  //组件
                    isListEmpty(thirdTypeData) ? "" : GsonUtil.ToJsonString(thirdTypeData),  //组件
                    isListEmpty(fourthTypeData) ? "" : GsonUtil.ToJsonString(fourthTypeData)  //组件
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setExposeListener(OnExposureListener onExposureListener) {
        this.onExposureListener = onExposureListener;
    }

    /**
     * Treats a bucket that was never created the same as an empty one.
     */
    private boolean isListEmpty(List<String> list) {
        return null == list || 0 == list.size();
    }

    private void setData(int fromType, List<String> list, T data, String componentId, String locationId) {
        this.fromType = fromType;
        if (null == list) {
            list = new ArrayList<>();
        }
        list.add(data + "||" + componentId + "||" + locationId);
    }

    /**
     * Appends "data||componentId||locationId" to the bucket chosen by type and sets fromType.
     * Example: type 12 with data "a", component "c1" and location "3" adds "a||c1||3" to the
     * second bucket and sets fromType to 1. Some codes share a bucket but differ in fromType: 0
     * and 5 both use the fourth bucket, and 60, 61 and 62 all use the first.
     */
    public synchronized void reportExposeElement(int type, T data, String componentId, String locationId) {
        switch (type) {
            case 0://树状图曝光上报
                fromType = 0;
                if (null == fourthTypeData) {
                    fourthTypeData = new ArrayList<>();
                }
                fourthTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 1://首页精选Banner＞列表视图曝光上报
                fromType = 0;
                if (null == firstTypeData) {
                    firstTypeData = new ArrayList<>();
                }
                firstTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 2://首页精选分类＞列表视图曝光上报
                fromType = 0;
                if (null == thirdTypeData) {
                    thirdTypeData = new ArrayList<>();
                }
                thirdTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 3://首页专区＞关注＞列表视图曝光上报
                fromType = 5;
                if (null == firstTypeData) {
                    firstTypeData = new ArrayList<>();
                }
                firstTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 4://首页精选热门推荐＞列表视图曝光上报
                fromType = 0;
                if (null == secondTypeData) {
                    secondTypeData = new ArrayList<>();
                }
                secondTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 5://主页关注推荐曝光
                fromType = 2;
                if (null == fourthTypeData) {
                    fourthTypeData = new ArrayList<>();
                }
                fourthTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 6://服务条款曝光
                fromType = 8;
                if (null == firstTypeData) {
                    firstTypeData = new ArrayList<>();
                }
                firstTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 11://游戏tab精选=游戏tab＞banner＞列表视图曝光上报
                fromType = 1;
                if (null == firstTypeData) {
                    firstTypeData = new ArrayList<>();
                }
                firstTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 12://游戏tab精选＞游戏列表＞列表视图曝光上报
                fromType = 1;
                if (null == secondTypeData) {
                    secondTypeData = new ArrayList<>();
                }
                secondTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 13://游戏tab精选＞推荐房间＞列表视图曝光上
                fromType = 1;
                if (null == thirdTypeData) {
                    thirdTypeData = new ArrayList<>();
                }
                thirdTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 14://游戏tab精选＞教程＞列表视图曝光上报
                fromType = 1;
                if (null == fourthTypeData) {
                    fourthTypeData = new ArrayList<>();
                }
                fourthTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 21://语音房Banner曝光
                fromType = 2;
                if (null == firstTypeData) {
                    firstTypeData = new ArrayList<>();
                }
                firstTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 22://语音房分类＞列表视图曝光上报
                fromType = 2;
                if (null == secondTypeData) {
                    secondTypeData = new ArrayList<>();
                }
                secondTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 23://语音房热门推荐＞列表视图曝光上报
                fromType = 2;
                if (null == thirdTypeData) {
                    thirdTypeData = new ArrayList<>();
                }
                thirdTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 31://语音房关注Banner曝光
                fromType = 3;
                if (null == firstTypeData) {
                    firstTypeData = new ArrayList<>();
                }
                firstTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 32://语音房关注热门推荐＞列表视图曝光上报
                fromType = 3;
                if (null == secondTypeData) {
                    secondTypeData = new ArrayList<>();
                }
                secondTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 33://语音房关注关注热门推荐＞列表视图曝光上报
                fromType = 3;
                if (null == thirdTypeData) {
                    thirdTypeData = new ArrayList<>();
                }
                thirdTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 60://搜索游戏推荐
                fromType = 6;
                if (null == firstTypeData) {
                    firstTypeData = new ArrayList<>();
                }
                firstTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 61://搜索结果
                fromType = 7;
                if (null == firstTypeData) {
                    firstTypeData = new ArrayList<>();
                }
                firstTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            case 62://搜索语音房结果
                fromType = 9;
                if (null == firstTypeData) {
                    firstTypeData = new ArrayList<>();
                }
                firstTypeData.add(data + "||" + componentId + "||" + locationId);
                break;
            // Unknown type codes leave every bucket and fromType unchanged.
            default:
                break;
        }
    }


}
