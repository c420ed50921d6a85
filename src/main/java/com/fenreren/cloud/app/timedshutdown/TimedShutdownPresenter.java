/*
 * Presenter that reads and writes the shutdown setting through two requests. getTimeOff parses
 * off_type and timeout from the reply, and setHangUpTime sends both values and, on code 200,
 * echoes them back. Both paths end in getHangUp, so the screen updates the same way in either
 * case.
 */
package com.fenreren.cloud.app.timedshutdown;

import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.net.response.RespResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TimedShutdownPresenter extends RxPresenter<TimedShutDownContract.View> {

    public void getTimeOff() {
         addHttpSubscribe(getBusinessCenterApi().getHangUpTime(),new CommonSubscriber<RespResult<Object>>(){
             @Override
             public void onNext(RespResult<Object> value) {
                 try {
                     JSONObject object = new JSONObject(value.getIncludeNull().toString());
                     // optInt returns 0 and optString returns "" when a key is missing, so an
                     // empty reply checks row 0.
                     int status = object.optInt("off_type");
                     String parent = object.optString("timeout");
                     if(mView != null){
                         mView.getHangUp(status,parent);
                     }
                 } catch (Exception e) {
                     // Parse failures are only printed, and the view is not updated.
                     e.printStackTrace();
                 }
             }
         });
    }

    public void setHangUpTime(final int type, final String timeout) {
            Map<String, String> params = new HashMap<>(2);
        params.put("timeout", timeout);
        // off_type is sent as a string.
        params.put("off_type", "" + type);
             addHttpSubscribe(getBusinessCenterApi().setHangUpTime(params),new CommonSubscriber<RespResult<Object>>(){
                 @Override
                 public void onNext(RespResult<Object> value) {
                     // Any code other than 200 leaves the view unchanged, because no error path is
                     // handled here.
                     if (value.getCode() == 200) {
                         if(mView != null){
                             // The view receives the values that were sent, not values read from
                             // the reply.
                             mView.getHangUp(type,timeout);
                         }
                      }
                 }
             });

         }
}
