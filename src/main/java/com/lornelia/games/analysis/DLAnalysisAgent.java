package com.lornelia.games.analysis;

import android.content.Context;

import java.util.Map;

/**
 * Process-wide entry point that forwards every call to the IDlAnalysisAgent given to init. Until
 * init runs, every method does nothing.
 */
public class DLAnalysisAgent {

    private DLAnalysisAgent() {
    }

    public static DLAnalysisAgent getInstance() {
        return DLAnalysisAgentHolder.INSTANCE;
    }

    /**
     * The holder class creates INSTANCE lazily on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static final class DLAnalysisAgentHolder {
        private static final DLAnalysisAgent INSTANCE = new DLAnalysisAgent();
    }

    private IDlAnalysisAgent mIDlAnalysisAgent;

    /**
     * 需要项目实现IDlAnalysisAgent进行初始化
     */
    public void init(IDlAnalysisAgent iDlAnalysisAgent) {
        // A later call replaces the previous agent. Passing null turns forwarding off again.
        this.mIDlAnalysisAgent = iDlAnalysisAgent;
    }

    /**
     * 友盟统计事件
     */
    public void UMMobclickAgentOnEvent(Context context, String eventId) {
        if(mIDlAnalysisAgent != null) {
            mIDlAnalysisAgent.UMMobclickAgentOnEvent(context, eventId);
        }
    }

    /**
     * 友盟统计页面-onResume
     */
    public void UMMobclickAgentOnResume(Context context) {
        if(mIDlAnalysisAgent != null) {
            mIDlAnalysisAgent.UMMobclickAgentOnResume(context);
        }
    }

    /**
     * 友盟统计页面-onPause
     */
    public void UMMobclickAgentOnPause(Context context) {
        if(mIDlAnalysisAgent != null) {
            mIDlAnalysisAgent.UMMobclickAgentOnPause(context);
        }
    }

    /**
     * Analysys数据统计
     */
    public void AnalysysTrack(Context context, String action) {
        if(mIDlAnalysisAgent != null) {
            mIDlAnalysisAgent.AnalysysTrack(context, action);
        }
    }

    /**
     * Analysys数据统计
     */
    public void AnalysysTrack(Context context, String action, Map<String, Object> map) {
        if(mIDlAnalysisAgent != null) {
            mIDlAnalysisAgent.AnalysysTrack(context, action, map);
        }
    }

    /**
     * Analysys数据统计
     */
    public void AnalysysProfileSet(Context context, Map<String, Object> map) {
        if(mIDlAnalysisAgent != null) {
            mIDlAnalysisAgent.AnalysysProfileSet(context, map);
        }
    }

    /**
     * Analysys flush
     */
    public void AnalysysFlush(Context context) {
        if(mIDlAnalysisAgent != null) {
            mIDlAnalysisAgent.AnalysysFlush(context);
        }
    }

}
