/*
 * Each method takes a Context. There are event, resume and pause hooks for one analytics back end,
 * and track, profile-set and flush calls for another; the map overloads carry event or profile
 * properties.
 */
package com.lornelia.games.analysis;

import android.content.Context;

import java.util.Map;

/** Analytics the host app implements and hands to DLAnalysisAgent.init. */
public interface IDlAnalysisAgent {

    void UMMobclickAgentOnEvent(Context context, String eventId);

    void UMMobclickAgentOnResume(Context context);

    void UMMobclickAgentOnPause(Context context);

    void AnalysysTrack(Context context, String action);

    void AnalysysTrack(Context context, String action, Map<String, Object> map);

    void AnalysysProfileSet(Context context, Map<String, Object> map);

    void AnalysysFlush(Context context);
}
