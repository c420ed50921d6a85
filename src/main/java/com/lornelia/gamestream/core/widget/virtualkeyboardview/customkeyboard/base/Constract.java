/*
 * Groups the callback interfaces that presenters such as SaveConfigDlgP use to drive their views.
 * A presenter holds one of these, issues network calls, and reports each result back through
 * methods such as setData, showToast or the paired loading show and hide calls. The interfaces
 * hold no state, and each implementing view decides how to render. ISaveConfigDlgView is also read
 * back by its presenter, which asks it for the pending delete target and its position once a
 * delete succeeds.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.base;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.EditShowTitleEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyTransEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.MyKeyboardChangedEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.RecentKeyboardChangedEvent;

import java.util.List;

public class Constract {
    /**
     * Declares no methods, so implementing it adds no obligations.
     */
    public interface IBaseOfficalKeyboard{
    }
    public interface IBaseCustomGameboard{
        void showToast(String msg);
        void setEditShowTitle(EditShowTitleEvent editTitleEvent);
        void setKeyTransparency(KeyTransEvent skEvent);
    }

    public interface IVirtualKeyboardMainFtView{
        void dismisLoading();
        void showToast(String msg);
        void refreshKeyboardInfo(KeyboardInfo keyboardInfo);
        void refreshLikeOrStepStatus(LikeOrStepStatus stepInfo);
        void useOrEditKeyboard(KeyboardInfo keyboardInfo,KeysInfo keyinfo,int type,String uploadState);

        /**
         * 删除自定义键盘
         */
        void delMyKeyboardSucess();

        /**
         * 收藏键盘成功回调
         */
        void collectSuccess();

        /**
         * 显示加载框
         */
        void showLoading();

        /**
         * 做点赞、踩、完成任务后的操作
         * @param type
         * @param status
         */
        void likeOrStepSuccess(int keyType,int type,boolean status);


        void doSelectedTask(int dataStatus, IVKeyboardListBean bean);

        void skipToMyKeyboards(boolean isSaveDialog);

        /**
         * 展示删除弹框
         * @param model
         * @param isDelByCache
         */
        void showDelTipDlg(String model,boolean isDelByCache);
    }

    /**
     * View side of a paged keyboard list: data, load-more failure, selection and refresh events
     * all arrive here from its presenter.
     */
    public interface IConfigListFtView{
        /**
         * 展示数据
         * @param list
         */
        void setData(List<? extends  IVKeyboardListBean> list);
        /**
         * 加载更多失败
         */
        void loadMoreFail();
        /**
         * 隐藏加载更多loading
         */
        void hideLoading();

        /**
         * 设置选中效果
         *
         * @param key
         */
        void refreshSelected(KeyboardInfo key);

        void showToast(String msg);
        /**
         * Receive the same event types that SaveConfigDlgP posts on the event bus after a save or
         * a delete.
         */
        void refreshMy(MyKeyboardChangedEvent mEvent);
        void refreshRecent(RecentKeyboardChangedEvent recentEvent);

        void setTotalKeyboardNum(String num);

        void showLoading();
    }
    public interface IOfficalKeyboardListFtView {
        void setTotalKeyboardNum(String num);
    }

    /**
     * SaveConfigDlgP calls hideLoading and then setMyConfigData or loadMoreFail for list results,
     * setClassifyData for tag results, and hideLoadingDialog before handling any upload outcome.
     */
    public interface ISaveConfigDlgView {
        /**
         * 设置我的云键盘选项数据
         * @param keyboards
         */
        void setMyConfigData(List<KeyboardInfo> keyboards);
        /**
         * 显示加载中
         */
        void showLoadingDialog();
        /**
         * 隐藏加载中
         */
        void hideLoadingDialog();
        /**
         * 显示加载中
         */
        void showLoading();
        /**
         * 加载更多失败
         */
        void loadMoreFail();
        /**
         * 隐藏加载更多loading
         */
        void hideLoading();

        /**
         * 设置标签筛选数据
         * @param data
         */
        void setClassifyData(List<ClassifyData> data);

        void showToast(String msg);
        /**
         * SaveConfigDlgP calls this after a successful save or delete, passing the response
         * message, the model and the edit title in that order.
         */
        void dismissSaveDlg(String model,String edittitle,String classify);

        /**
         * 展示重复保存二次提示框
         * @param msg
         * @param key_id
         */
        void showSaveTipDlg(String msg, int key_id);

        /**
         * 获取待删除数据
         * @return
         */
        KeyboardInfo getDelKeyboardConfig();

        /**
         * 获取待删除数据的位置信息
         * @return
         */
        int getDelPositon();
    }

}
