/*
 * Shared latency-test logic. prepareTestNet flattens the server groups into one node list, hands
 * it to TestNetDelay, and collects one measured result per node through a listener. Each result
 * before the last is copied back into the matching node of the original data and reported as
 * TESTING, with progress raised by 100 divided by the node count. The last result sets progress to
 * 100, merges the data into the cache, and ranks the nodes: the manual ranking keeps every node,
 * while the auto ranking filters by delay and fluctuation thresholds and trims to a maximum count.
 * Both rankings store the ranked lists in Cache. setTestStatus records the status and notifies the
 * callback, dropping it once the test completes.
 */
package com.fenreren.cloud.app.testserver.util;

import android.text.TextUtils;

import com.beltetra.matisse.utils.MLog;
import com.fenreren.cloud.app.testserver.bean.TestServerDelayData;
import com.fenreren.cloud.app.testserver.bean.TestServerInfoNew;
import com.fenreren.cloud.app.testserver.bean.UseableIdc;
import com.fenreren.cloud.util.Cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 测网基类
 */
public class BaseTestNetManager {

    private static final String TAG = "BY000";
    /**
     * Status codes returned by getTestStatus and passed to TestServerCallBack.
     */
    public static final int STATUS_NONE = 1;
    public static final int STATUS_TESTING = 2;
    public static final int STATUS_COMPLETE = 3;
    public static final int STATUS_ERROR = 4;

    /**
     * Progress value for a finished test; the per-node step is this divided by the node count.
     */
    private final int DEFAULT_MAX_DELAY = 100;
    /**
     * One measurer per manager; prepareTestNet replaces its listener on each run.
     */
    protected TestNetDelay mTestNetDelay;
    protected int mTestingProgress = 0;

    protected int mTestStatus = STATUS_NONE;
    protected TestServerCallBack mCallBack;
    /**
     * Flattened node list for the current run; it is cleared and refilled by setRealTestList.
     */
    private List<TestServerInfoNew.IdcListBean> mRealTestList;

    protected BaseTestNetManager() {
        mTestNetDelay = new TestNetDelay();
        mRealTestList = new ArrayList<>();
    }

    /**
     * 初始化数据，默认delay参数、网络抖动、最多测网数量
     */
    public static void init() {
        TestServerDelayData.Extra delayExtra = Cache.getDelayExtra();
        // Defaults are written only when no thresholds are cached; selectGoodIdc falls back to the
        // same values.
        if (delayExtra == null) {
            delayExtra = new TestServerDelayData.Extra();
            TestServerDelayData.Level level = new TestServerDelayData.Level(30, 40, 67);
            TestServerDelayData.Level level1 = new TestServerDelayData.Level(0, 0, 65);
            delayExtra.setDelay_param(level);
            delayExtra.setNetWork_param(level1);
            delayExtra.setMax_idc(5);
            Cache.putDelayExtra(delayExtra);
        }

    }

    public void prepareTestNet(final TestServerDelayData mData, final boolean isAuto) {
        // Missing or empty server data ends the run as ERROR before any measurement.
        if (mData == null || mData.getData() == null || mData.getData().size() == 0) {
            setTestStatus(STATUS_ERROR, null);
            return;
        }
        //获取到测网列表
        setRealTestList(mData.getData());
        //待测节点总数
        final int finalTotalSize = mRealTestList.size();
        // The list can still be empty when every group with several siblings has a null or empty
        // idc_list.
        if (finalTotalSize == 0) {
            setTestStatus(STATUS_ERROR, null);
            return;
        }
        final TestServerDelayData.Extra extra = mData.getExtra();
        mTestingProgress = 0;
        // A manual run stops any measurement in progress; cancel sets NONE, which the next line
        // overwrites with TESTING.
        if (!isAuto) {//手动测网的时候停掉自动测网
            cancel();
        }
        setTestStatus(STATUS_TESTING, null);
        // Integer division: 7 nodes give a step of 14, so six results reach 84 and the last jumps
        // to 100; with more than 100 nodes the step is 0.
        final int tempValue = DEFAULT_MAX_DELAY / finalTotalSize;
        // Completion is detected when this list's size reaches the node count, so the run finishes
        // only if TestNetDelay delivers one result per node.
        final List<TestServerInfoNew.IdcListBean> testIdcList = new ArrayList<>(finalTotalSize);
        MLog.d(TAG, "tempValue = " + tempValue + " , totalSize = " + finalTotalSize);
        mTestNetDelay.setOnTestNetDelayListener(new TestNetDelay.OnTestNetDelayListener() {
            @Override
            public void onResult(TestServerInfoNew.IdcListBean idcListBean) {
                //测网一次回调一次
                testIdcList.add(idcListBean);
                if (testIdcList.size() == finalTotalSize) {
                    //全部测完
                    mTestingProgress = DEFAULT_MAX_DELAY;
                    //测试结束，保存节点数据.
                    Cache.putTestServerDelayData(getCacheTestServerData(mData));
                    selectGoodIdc(mData, extra, isAuto);
                } else {
                    mTestingProgress += tempValue;
                    //返回Resid为null说明使用ip
                    if (TextUtils.isEmpty(idcListBean.getResid())) {
                        for (TestServerInfoNew data : mData.getData()) {
                            List<TestServerInfoNew.IdcListBean> idcList = data.getIdc_list();
                            for (TestServerInfoNew.IdcListBean idcListBeanLocal : idcList) {
                                if (!TextUtils.isEmpty(idcListBeanLocal.getIp())) {
                                    if (idcListBeanLocal.getIp().equals(idcListBean.getIp())) {
                                        idcListBeanLocal.setDelay(idcListBean.getDelay());
                                        idcListBeanLocal.setNetFluctuate(idcListBean.getNetFluctuate());
                                        idcListBeanLocal.setResid(data.getResid());
                                        setTestStatus(STATUS_TESTING, idcListBeanLocal);
                                    }
                                }
                            }
                        }
                    } else {
                        // Results with a resid are matched only inside the group with that resid,
                        // and the break stops at the first node with the same IP.
                        for (TestServerInfoNew data : mData.getData()) {
                            if (data.getResid() != null && data.getResid().equals(idcListBean.getResid())) {
                                List<TestServerInfoNew.IdcListBean> idcList = data.getIdc_list();
                                for (TestServerInfoNew.IdcListBean idcListBeanLocal : idcList) {
                                    if (!TextUtils.isEmpty(idcListBeanLocal.getIp())) {
                                        if (idcListBeanLocal.getIp().equals(idcListBean.getIp())) {
                                            idcListBeanLocal.setDelay(idcListBean.getDelay());
                                            idcListBeanLocal.setNetFluctuate(idcListBean.getNetFluctuate());
                                            setTestStatus(STATUS_TESTING, idcListBeanLocal);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        });

        mTestNetDelay.setDataAndStart(mRealTestList);
    }

    /**
     * Returns mData when nothing is cached or mData is empty. A single-group run replaces that
     * group's node list in the cached data, or appends the group if it is new, keeping other
     * groups' cached results. A multi-group run returns mData as a whole.
     */
    private TestServerDelayData getCacheTestServerData(TestServerDelayData mData) {
        TestServerDelayData testServerData = Cache.getTestServerDelayData();
        if (testServerData == null || testServerData.getData() == null || testServerData.getData().size() == 0) {
            return mData;
        } else {
            //缓存存在情况下。判断当前的测网节点是否在缓存数据中
            if (mData == null || mData.getData() == null || mData.getData().size() == 0) {
                return mData;
            }
            boolean isExist = false;
            if (mData.getData().size() == 1) {
                for (TestServerInfoNew datas : testServerData.getData()) {
                    for (TestServerInfoNew data : mData.getData()) {
                        if (datas != null && !TextUtils.isEmpty(datas.getResid()) && datas.getResid().equals(data.getResid())) {
                            datas.setIdc_list(data.getIdc_list());
                            isExist = true;
                        }
                    }

                }
                if (!isExist) {
                    testServerData.getData().add(mData.getData().get(0));
                }
                return testServerData;
            } else {
                return mData;
            }
        }
    }

    private void setRealTestList(List<TestServerInfoNew> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (mRealTestList == null) {
            mRealTestList = new ArrayList<>();
        } else {
            mRealTestList.clear();
        }
        // A single group is not deduplicated; each node is stamped with the group's resid so
        // results can be matched back to it.
        if (data.size() == 1) {

            List<TestServerInfoNew.IdcListBean> idc_list = data.get(0).getIdc_list();
            for (TestServerInfoNew.IdcListBean i : idc_list) {
                i.setResid(data.get(0).getResid());
            }
            mRealTestList.addAll(data.get(0).getIdc_list());
            return;
        }

        // Nodes from several groups keep their own resid; nodes whose resid is empty are later
        // matched by IP in prepareTestNet.
        for (TestServerInfoNew d : data) {
            if (null != d.getIdc_list() && d.getIdc_list().size() != 0) {
                mRealTestList.addAll(d.getIdc_list());
            }
        }
        //重复数据过滤
        for (int i = 0; i < mRealTestList.size(); i++) {
            for (int j = mRealTestList.size() - 1; j > i; j--) {
                if (mRealTestList.get(j) != null && !TextUtils.isEmpty(mRealTestList.get(j).getIp())) {
                    if (mRealTestList.get(j).getIp().equals(mRealTestList.get(i).getIp())) {
                        mRealTestList.remove(j);
                    }
                }
            }
        }
    }


    private void selectGoodIdc(TestServerDelayData mData, TestServerDelayData.Extra extra, boolean isAuto) {
        if (mData == null) {
            return;
        }
        // Thresholds come from the server's extra if complete (and are then cached), else from the
        // cache, else from built-in defaults.
        if (extra == null || extra.getDelay_param() == null || extra.getNetWork_param() == null) {
            extra = Cache.getDelayExtra();
            if (extra == null || extra.getDelay_param() == null || extra.getNetWork_param() == null) {
                extra = new TestServerDelayData.Extra();
                TestServerDelayData.Level level = new TestServerDelayData.Level(30, 40, 67);
                TestServerDelayData.Level level1 = new TestServerDelayData.Level(0, 0, 65);
                extra.setDelay_param(level);
                extra.setNetWork_param(level1);
                extra.setMax_idc(5);
                Cache.putDelayExtra(extra);
            }

        } else {
            Cache.putDelayExtra(extra);
        }

        // An auto run filters and trims the nodes; a manual run keeps every node.
        if (isAuto) {
         selectAutoGoodIdc(mData, extra);
        }else {
            selectIdcNoFilter(mData, extra);
        }

    }

    /**
     * Every node of every non-empty group is kept, and an empty delay counts as 100. Delay strings
     * must be numeric, since parseInt throws otherwise. The type is 1 up to the excellent bound, 2
     * up to the medium bound, and 3 above; with bounds 30 and 40, delays 25, 35 and 80 give 1, 2
     * and 3.
     */
    private void selectIdcNoFilter(TestServerDelayData mData, TestServerDelayData.Extra extra) {
        List<TestServerInfoNew> lists = mData.getData();
        if (lists == null || mData.getData().size() == 0) {
            return;
        }
        List<UseableIdc> oldUseableIdcList = new ArrayList<>();
        for (TestServerInfoNew list : lists) {
            int delay;
            List<UseableIdc.IdcListBean> idcList = new ArrayList<>();
            if (list.getIdc_list() == null || list.getIdc_list().size() == 0) {
                continue;
            }
            for (TestServerInfoNew.IdcListBean d : list.getIdc_list()) {
                if (!TextUtils.isEmpty(d.getDelay())) {
                    delay = Integer.parseInt(d.getDelay());
                } else {
                    delay = 100;
                }
                int netType;
                if (delay <= extra.getDelay_param().getExcellent() ) {
                    netType = 1;
                } else if (delay <= extra.getDelay_param().getMedium() ) {
                    netType = 2;
                } else {
                    netType = 3;
                }
                UseableIdc.IdcListBean idcListBean = new UseableIdc.IdcListBean(d.getId(), delay, (int) d.getNetFluctuate(), netType, d.getQueue_num());
                idcList.add(idcListBean);
            }
            if (idcList.size() > 1) {
                Collections.sort(idcList);
            }
            UseableIdc listBean = new UseableIdc();
            listBean.setResid(list.getResid());
            listBean.setIdc_list(idcList);
            oldUseableIdcList.add(listBean);
        }
        // The list is cached even if it is empty; COMPLETE then sends this cached list to the
        // callback.
        Cache.putUseableIdc(oldUseableIdcList);
        setTestStatus(STATUS_COMPLETE, null);
    }

    private void selectAutoGoodIdc(TestServerDelayData mData, TestServerDelayData.Extra extra) {
        List<TestServerInfoNew> lists = mData.getData();
        if (lists == null || mData.getData().size() == 0) {
            return;
        }
        List<UseableIdc> useableIdcList = new ArrayList<>();
        //初始化值为100，用于过滤时候延时为空的节点
        int delay = 100;

        //延时与网络波动的过滤阈值
        int delayD = extra.getDelay_param().getInferior();
        int netFluctuateD = extra.getNetWork_param().getInferior();

        // A zero inferior threshold for either delay or fluctuation ends the run as ERROR without
        // caching anything.
        if (delayD == 0 || netFluctuateD == 0) {
            setTestStatus(STATUS_ERROR, null);
            return;
        }
        for (TestServerInfoNew list : lists) {
            List<UseableIdc.IdcListBean> idcList = new ArrayList<>();
            if (list.getIdc_list() == null || list.getIdc_list().size() == 0) {
                continue;
            }
            int size = list.getIdc_list().size();
            for (TestServerInfoNew.IdcListBean d : list.getIdc_list()) {
                // Groups with 5 or more nodes keep only nodes that have a delay within delayD and
                // a fluctuation within netFluctuateD; with thresholds 67 and 65, a node at 70 ms
                // is dropped. Smaller groups keep every node, with an empty delay counted as 100.
                if (size >= 5) {
                    //仅选中有延时的节点
                    if (TextUtils.isEmpty(d.getDelay())) {
                        continue;
                    } else {
                        delay = Integer.parseInt(d.getDelay());
                    }
                    //过滤
                    if (delay <= delayD && d.getNetFluctuate() <= netFluctuateD) {
                        //处理最优
                        int netType;
                        if (delay <= extra.getDelay_param().getExcellent()) {
                            netType = 1;
                        } else if (delay <= extra.getDelay_param().getMedium() ) {
                            netType = 2;
                        } else {
                            netType = 3;
                        }
                        UseableIdc.IdcListBean idcListBean = new UseableIdc.IdcListBean(d.getId(), delay, (int) d.getNetFluctuate(), netType, d.getQueue_num());
                        idcList.add(idcListBean);
                    }
                } else {
                    if (!TextUtils.isEmpty(d.getDelay())) {
                        delay = Integer.parseInt(d.getDelay());
                    } else {
                        delay = 100;
                    }
                    //处理最优
                    int netType;
                    if (delay <= extra.getDelay_param().getExcellent()) {
                        netType = 1;
                    } else if (delay <= extra.getDelay_param().getMedium() ) {
                        netType = 2;
                    } else {
                        netType = 3;
                    }
                    UseableIdc.IdcListBean idcListBean = new UseableIdc.IdcListBean(d.getId(), delay, (int) d.getNetFluctuate(), netType, d.getQueue_num());
                    idcList.add(idcListBean);
                }

            }
            // If filtering removed every node, the whole group is kept unfiltered, so a group with
            // nodes never ends up empty.
            if (idcList.size() == 0) {
                for (TestServerInfoNew.IdcListBean d : list.getIdc_list()) {
                    if (!TextUtils.isEmpty(d.getDelay())) {
                        delay = Integer.parseInt(d.getDelay());
                    } else {
                        delay = 100;
                    }
                    int netType;
                    if (delay <= extra.getDelay_param().getExcellent()) {
                        netType = 1;
                    } else if (delay <= extra.getDelay_param().getMedium() ) {
                        netType = 2;
                    } else {
                        netType = 3;
                    }
                    UseableIdc.IdcListBean idcListBean = new UseableIdc.IdcListBean(d.getId(), delay, (int) d.getNetFluctuate(), netType, d.getQueue_num());
                    idcList.add(idcListBean);
                }
            }

            if (idcList.size() > 1) {
                Collections.sort(idcList);
            }

            UseableIdc listBean = new UseableIdc();
            listBean.setResid(list.getResid());
            // extra is non-null here, since its params were already read. After sorting, the first
            // max_idc entries are kept; for example, 8 nodes with max_idc 5 keep the first 5, as a
            // subList view.
            int maxIdc = 5;
            if (extra != null) {
                maxIdc = extra.getMax_idc();
            }
            if (idcList.size() <= maxIdc) {
                listBean.setIdc_list(idcList);
            } else {
                listBean.setIdc_list(idcList.subList(0, maxIdc));
            }
            useableIdcList.add(listBean);
        }
        Cache.putUseableIdc(useableIdcList);
        setTestStatus(STATUS_COMPLETE, null);
    }

    public int getTestStatus() {
        return mTestStatus;
    }

    /**
     * COMPLETE passes the cached usable list and clears the callback so it gets no later events;
     * other statuses pass a null list.
     */
    protected void setTestStatus(int status, TestServerInfoNew.IdcListBean idcListBean) {
        mTestStatus = status;
        if (mCallBack != null) {
            if (status == STATUS_COMPLETE) {
                mCallBack.onTestServerResult(status, mTestingProgress, idcListBean, Cache.getUseableIdc());
                mCallBack = null; //结束测网回调
            } else {
                mCallBack.onTestServerResult(status, mTestingProgress, idcListBean, null);
            }
        }
    }

    public int getProgress() {
        return mTestingProgress;
    }

    /**
     * Stops measurement and resets the status to NONE without notifying the callback.
     */
    public void cancel() {
        if (mTestNetDelay != null) {
            mTestNetDelay.cancel();
            mTestStatus = STATUS_NONE;
        }
    }

    public void setCallback(TestServerCallBack callback) {
        mCallBack = callback;
    }


    /**
     * Invoked from setTestStatus and getUsableIdcList; progress runs from 0 to 100.
     */
    public interface TestServerCallBack {
        /**
         * 测网回调，可能多次回调
         * 测网过程传入被测试的IdcListBean但为赋值最终结果
         * 只有测网成功传入useableIdcList 最佳列表
         *
         * @param status          状态码
         * @param progress        测网进度
         * @param idcListBean     被测试的IdcListBean，赋值ip，resid
         * @param useableIdcList  最佳列表
         */
        void onTestServerResult(int status, int progress, TestServerInfoNew.IdcListBean idcListBean, List<UseableIdc> useableIdcList);
    }
}
