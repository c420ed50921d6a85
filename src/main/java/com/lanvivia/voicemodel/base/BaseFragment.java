/*
 * Base fragment that creates and attaches an optional presenter once its view exists and detaches
 * it when the view is destroyed. It also supplies no-op defaults for the BaseView callbacks, and a
 * loading dialog that is shown without any lifecycle check.
 */
package com.lanvivia.voicemodel.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.ProgressHelper;
import com.lanvivia.voicemodel.utils.InstanceUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.orhanobut.logger.Logger;

/**
 * fragment父类
 */
public abstract class BaseFragment<T extends BasePresenter> extends SimpleFragment implements BaseView {
   /**
    * Null until onViewCreated runs, or when InstanceUtil returns nothing.
    */
   protected T mPresenter;

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Logger.d("---->initPresenter");
      // The cast is unchecked; a null result skips attachView.
      mPresenter = (T) InstanceUtil.getInstance(this, 0);
      if (mPresenter != null) {
         mPresenter.attachView(this);
      }
   }

   @Override
   public void onDestroyView() {
      if (mPresenter != null) {
         // The presenter is tied to the view's lifetime, not the fragment's, and is detached
         // before the superclass tears the view down.
         mPresenter.detachView();
      }
      super.onDestroyView();
   }

   @Override
   public void showProgress() {
      // Unlike BaseActivity, this starts the loader without checking whether the host is paused.
      ProgressHelper.instance().startLoad(Utils.getString(R.string.voice_text_loading));
   }

   @Override
   public void stopProgress() {
      ProgressHelper.instance().stopLoad();
   }

   @Override
   public void finishAct() {

   }

   @Override
   public void close() {

   }

   @Override
   public void finishLoading() {

   }

   @Override
   public void stateEmpty() {

   }

   @Override
   public void stateError() {

   }

   @Override
   public void stateLoading() {

   }

   @Override
   public void stateShowContent() {

   }

   @Override
   public void initRequest() {

   }

   @Override
   public int getPage() {
      // Page 0 makes addOrRefreshList append instead of replace.
      return 0;
   }


   @Override
   public void handleError(String type, String message) {

   }

   /**
    * 绑定框架相关网络状态的回调接口
    */
   @Override
   public boolean isEmptyState() {//判断是否是无内容状态
      return false;
   }

   @Override
   public boolean isNoNetState() {//判断是否是断网状态
      return false;
   }

   @Override
   public void showNoNetView() {//显示无网络的UI回调

   }

}
