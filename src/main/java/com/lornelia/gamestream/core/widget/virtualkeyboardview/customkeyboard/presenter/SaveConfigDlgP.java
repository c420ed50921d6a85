/*
 * Presents the save-keyboard dialog. It loads the user's keyboard list page by page and the
 * classify tags, uploads a keyboard layout, and deletes a keyboard through the same upload
 * request. onCreate builds the three response listeners that every request passes along, so it has
 * to run before any request method, and onDestroy cancels outstanding requests by each listener's
 * tag. Upload results become view calls and EventBus events. A delete also prunes the cached
 * recent list and posts the deleted position, while a save posts the upload event plus a refresh
 * event.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter;

import android.content.Context;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardPart;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.base.BasePresenter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.base.Constract;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.MyKeyboardChangedEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.UpLoadKeyboardEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.KeyboardApiHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnKeyboardClassifyListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnUploadListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SaveConfigDlgP implements BasePresenter  {

    private  final Constract.ISaveConfigDlgView IView;
    /**
     * These three listeners stay null until onCreate; a request issued earlier hands null to
     * KeyboardApiHelper.
     */
    private OnMyKeyboardListListener mMyListListener;
    private OnKeyboardClassifyListener mClassifyListener;
    private OnUploadListener mUploadListener;

    public SaveConfigDlgP( Context ctx,Constract.ISaveConfigDlgView mView) {
        IView = mView;
    }

    /**
     * 获取我的云键盘列表
     * @param pageCount
     */
    public void getMyKeyboardList(int pageCount){
        // The page number goes to the API as a string; results arrive on mMyListListener.
        KeyboardApiHelper.getInstance().getMyKeyboardList(Constant.dlUserName,pageCount+"",mMyListListener);
    }

    /**
     * 获取自定义键盘分类
     */
    public void getClassifyList() {
        KeyboardApiHelper.getInstance().getClassifyList(Constant.dlUserName,mClassifyListener);
    }

    /**
     * Deletion goes through uplaodKeyboard too. Key info, line info and the classify field are
     * sent empty, the keyboard's key_id takes the slot uploadKeyboard uses for logicType,
     * uodateState goes where uploadType does, and isSaveDialog is false. A missing author name is
     * sent as an empty string.
     */
    public void delKeyboard(KeyboardInfo keyboardInfo,String uodateState,int width,int height){
        IView.showLoadingDialog();
        KeyboardApiHelper.getInstance().uplaodKeyboard(keyboardInfo==null?0:keyboardInfo.getKeyboard_type(),Constant.dlUserName,
                keyboardInfo.getAuthorname()==null?"":keyboardInfo.getAuthorname(),""+keyboardInfo.getCate_id(),width,height,keyboardInfo.getKey_name(),"","","",keyboardInfo.getKey_id()+"",uodateState,false,mUploadListener);
    }

    public void uploadKeyboard(KeyboardInfo keyboardInfo,KeysInfo keysInfo,int logicType,int classtify,String uploadType,int width,int height,boolean isSaveDialog) {
        // With no keyboard, nothing is sent and no loading dialog appears; a null keysInfo sends
        // empty key and line info.
        if(keyboardInfo == null){
            return ;
        }
        IView.showLoadingDialog();
        KeyboardApiHelper.getInstance().uplaodKeyboard(keyboardInfo.getKeyboard_type(),Constant.dlUserName,
                keyboardInfo.getAuthorname(),""+keyboardInfo.getCate_id(),width,height,keyboardInfo.getKey_name(),(keysInfo==null?"":keysInfo.getKey_info()),(keysInfo==null?"":keysInfo.getLine_info()),classtify+"",logicType+"",uploadType,isSaveDialog,mUploadListener);


    }

    @Override
    public void onCreate() {
        // Both outcomes first hide the load-more loading, then either hand over the page or report
        // the failure.
        mMyListListener = new OnMyKeyboardListListener() {
            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> keyboards) {
                IView.hideLoading();
                IView.setMyConfigData(keyboards);
            }

            @Override
            public void onKeyboardListFaile(String msg) {
                IView.hideLoading();
                IView.loadMoreFail();
            }
        };

        mClassifyListener = new OnKeyboardClassifyListener() {
            @Override
            public void onKeyboardClassifySuccess(List<ClassifyData> data) {
                // Null tag data is ignored and a failure is silent, so the view keeps whatever
                // tags it had.
                if (data != null){
                    IView.setClassifyData(data);
                }
            }

            @Override
            public void onKeyboardClassifyFailed(String msg) {

            }
        };



        mUploadListener = new OnUploadListener() {
            @Override
            public void onUploadSuccess(ApiResponse apiResponse, String model,String edittitle,UpLoadKeyboardEvent upLoadKeyboardEvent) {
                // The loading dialog is hidden for every response, before any branching.
                IView.hideLoadingDialog();
                if (apiResponse.isSuccess()){
                    IView.dismissSaveDlg(apiResponse.getMsg(),model,edittitle);

                    // "del" in edittitle selects the delete branch; any other value is handled as
                    // a save.
                    if("del".equals(edittitle)) {

                        //从我的云键盘，【近期使用】，游戏页面悬浮条云键盘中移除
                        delRecentKeyboard(IView.getDelKeyboardConfig());
                        if (GameStreamActivity.IS_LOCAL) {
                            // The deleted entry's position is read from the view when the response
                            // arrives, so the view must still hold it at that point.
                            EventBus.getDefault().post(new MyKeyboardChangedEvent<>(IView.getDelPositon(), 1));

                        } else {
                            EventBus.getDefault().post(new MyKeyboardChangedEvent<>(IView.getDelPositon(), 1));

                        }
                        Map<String, String> stringStringMap = new HashMap<>();
                        //我的云键盘删除云键盘
                        stringStringMap.put("keyboard_del_position","3");
                    }else{
                        // A save posts the listener-supplied upload event when there is one, then
                        // always a MyKeyboardChangedEvent built with 2.
                        if(upLoadKeyboardEvent != null) {
                            if (GameStreamActivity.IS_LOCAL) {
                                EventBus.getDefault().post(upLoadKeyboardEvent);
                            } else {
                                EventBus.getDefault().post(upLoadKeyboardEvent);
                            }
                        }
                        //通知界面状态更新
                        if (GameStreamActivity.IS_LOCAL) {
                            EventBus.getDefault().post(new MyKeyboardChangedEvent<>(2));
                        } else {
                            EventBus.getDefault().post(new MyKeyboardChangedEvent<>(2));
                        }
                    }
                }else{
                    // Status 10005 with a KeyboardPart payload opens the repeat-save prompt; for
                    // example, a payload with key_id 42 gives showSaveTipDlg(msg, 42). Without a
                    // payload, and for any other status, the message is only toasted.
                    if (apiResponse.getStatus() == 10005){
                        KeyboardPart data = (KeyboardPart) apiResponse.getData();
                        if (data != null){
                            IView.showSaveTipDlg(apiResponse.getMsg(),data.getKey_id());
                        }else{
                            IView.showToast(apiResponse.getMsg());
                        }
                    }else{
                        IView.showToast(apiResponse.getMsg());
                    }

                }
            }

            @Override
            public void onUploadFaile(String msg) {
                // Request failures close the loading dialog and toast the message.
                IView.hideLoadingDialog();
                IView.showToast(msg);
            }
        };


    }

    /**
     * 从最近使用列表都删除关联数据
     */
    private void delRecentKeyboard(KeyboardInfo mDelKeyboardConfig) {
        if(mDelKeyboardConfig == null)
            return;

        // Removes only the first cached recent entry whose key_id equals the deleted one, then
        // writes the list back; when nothing matches, the cache isn't rewritten.
        List<KeyboardInfo> recentKeyboardList = GSCache.getRecentKeyboardList();
        if(recentKeyboardList == null|| recentKeyboardList.size() == 0)
            return;
        Iterator<KeyboardInfo> iter = recentKeyboardList.iterator();
        while (iter.hasNext()){
            KeyboardInfo m = iter.next();
            if (m.getKey_id()== (mDelKeyboardConfig.getKey_id())) {
                // The element is removed through the list, not the iterator, so the loop must
                // break at once: a further iter.next() would throw
                // ConcurrentModificationException.
                recentKeyboardList.remove(m);
                GSCache.putRecentKeyboardList(recentKeyboardList);
                break;
            }
        }

    }

    @Override
    public void onDestroy() {

        if (IView != null) {
            IView.hideLoading();
        }
        // The null checks cover a presenter whose onCreate never ran; each cancellation uses the
        // listener's toString() as the request tag.
        if(mClassifyListener != null)
            KeyboardApiHelper.getInstance().cancelRequestByTag(mClassifyListener.toString());
        if(mMyListListener != null)
            KeyboardApiHelper.getInstance().cancelRequestByTag(mMyListListener.toString());
        if(mUploadListener != null)
            KeyboardApiHelper.getInstance().cancelRequestByTag(mUploadListener.toString());
    }
}
