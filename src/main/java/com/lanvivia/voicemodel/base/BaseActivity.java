/*
 * Base activity that pairs each screen with an optional presenter and supplies default no-op
 * handlers for the BaseView callbacks. onCreate sets the status bar colour, onViewCreated creates
 * and attaches the presenter, and onDestroy detaches it. The isActivity flag, set on create and
 * resume and cleared on pause, gates the loading dialog. The class also holds shared helpers for
 * the storage permission check, touch hit-testing and window-token tracking. Every getIntent call
 * passes the launch URI's query keys to the appendIntentPara hook.
 */
package com.lanvivia.voicemodel.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.ProgressHelper;
import com.lanvivia.voicemodel.ui.activity.GameLiquidationActivity;
import com.lanvivia.voicemodel.ui.activity.ImageActivity;
import com.lanvivia.voicemodel.ui.activity.giftWall.GiftTypeActivity;
import com.lanvivia.voicemodel.ui.activity.giftWall.GiftWallActivity;
import com.lanvivia.voicemodel.ui.activity.giftWall.GiftWallDesActivity;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.DisplayUtils;
import com.lanvivia.voicemodel.utils.InstanceUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.Iterator;
import java.util.Set;

/**
 * activity基类
 */
public abstract class BaseActivity<T extends BasePresenter> extends SimpleActivity implements BaseView {
   private static final String TAG = "BaseActivity";
   /**
    * Stays null until onViewCreated runs, and stays null if InstanceUtil returns nothing, so
    * callers must null-check it.
    */
   public T mPresenter;
   /**
    * True from onCreate or onResume until onPause; showProgress reads it so no loading dialog is
    * started while the activity is paused.
    */
   protected boolean isActivity;

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      // Set before super.onCreate, so a showProgress call made during the superclass setup is not
      // suppressed.
      isActivity = true;
      super.onCreate(savedInstanceState);
      // Only these six activity types get a transparent status bar; every other subclass gets
      // white.
      if (this instanceof VoiceActivity
              || this instanceof ImageActivity
              || this instanceof GameLiquidationActivity
              || this instanceof GiftWallActivity
              || this instanceof GiftWallDesActivity
              || this instanceof GiftTypeActivity ){
         DisplayUtils.setStatusBar(this, R.color.transparent);
      } else {
         DisplayUtils.setStatusBar(this, R.color.white);
      }
   }

   @Override
   protected void onViewCreated() {
      // The cast is unchecked and the result may be null; attachView is only called when a
      // presenter exists.
      mPresenter = (T) InstanceUtil.getInstance(this, 0);
      if (mPresenter != null) {
         mPresenter.attachView(this);
      }
   }

   @Override
   protected void initResumeRequest() {

   }

   @Override
   protected void onResume() {
      super.onResume();
      isActivity = true;
      // Reports a page view using the activity title as the page name, on every resume.
      OnLayUtils.livePageview(getTitle().toString());
   }

   @Override
   protected void onDestroy() {
      // Removes the envelope push view tied to this context before the presenter is detached and
      // the activity is torn down.
      SocialBridge.getInstance().removeEnvelopePushView(mContext);
      if (mPresenter != null) {
         mPresenter.detachView();
      }
      super.onDestroy();
   }

   @Override
   protected void onPause() {
      super.onPause();
      isActivity = false;
   }

   @Override
   public void showProgress() {
      LogUtil.e("showProgress。。。。");
      // While paused this does nothing, but stopProgress below always stops the loader, whatever
      // the state.
      if (isActivity) {
         ProgressHelper.instance().startLoad(Utils.getString(R.string.voice_text_loading));
      }
   }

   @Override
   public void stopProgress() {
      ProgressHelper.instance().stopLoad();
   }

   private static final int PERMISSIONS_REQUEST_CODE = 1002;
   /**
    * Holds only the storage write permission; checkOrRequestPermission passes it to
    * requestPermissions.
    */
   private static String[] PERMISSIONS_REQUEST = {
           Manifest.permission.WRITE_EXTERNAL_STORAGE};

   /**
    * 检查权限并请求没有的权限
    *
    * @param requestCode 请求码
    * @return 是否全部获取了权限
    */
   protected boolean checkOrRequestPermission( int requestCode) {
      // Below API 23, permissions are granted at install time, so the method returns true without
      // checking.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                 != PackageManager.PERMISSION_GRANTED ) {

            // The answer comes later through onRequestPermissionsResult with the same requestCode,
            // so false means "requested, not yet granted".
            requestPermissions(PERMISSIONS_REQUEST, requestCode);
            return false;
         }
      }
      return true ;
   }

   /**
    * 绑定框架相关UI回调
    */
   @Override
   public void finishAct() {
      finish();
   }

   @Override
   public void close() {
   }

   @Override
   public void finishLoading() {
      //加载完成的UI回调
   }

   @Override
   public void stateEmpty() {
      //当前没有内容的UI回调
   }

   @Override
   public void stateError() {
      //错误的UI回调
   }

   @Override
   public void stateLoading() {
      //正在进行中的UI回调
   }

   @Override
   public void stateShowContent() {
   }

   @Override
   public void initRequest() {
      //初始化界面时操作
   }

   @Override
   public int getPage() {
      // The default page 0 makes BaseAdapter.addOrRefreshList append rather than replace, because
      // only page 1 counts as a refresh.
      return 0;
   }

   @Override
   public void handleError(String type, String message) {
      //handle错误的UI回调
   }



   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      // An exception thrown while dispatching is printed and swallowed, and the touch is reported
      // as not consumed.
      try {
         return super.dispatchTouchEvent(ev);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }

   //判断是否应隐藏键盘
   public boolean isShouldHideInput(View v, MotionEvent event) {
      // Returns true only when v is an EditText and the touch lies outside it. The bounds are
      // strict: for a 300x50 field at window (100,200), a touch at x=100 counts as outside. The
      // event's X and Y are compared against getLocationInWindow, so they must use window
      // coordinates.
      if (v instanceof EditText) {
         int[] leftTop = { 0, 0 };
         //获取输入框当前的location位置
         v.getLocationInWindow(leftTop);
         int left = leftTop[0];
         int top = leftTop[1];
         int bottom = top + v.getHeight();
         int right = left + v.getWidth();
         if (event.getX() > left && event.getX() < right
                 && event.getY() > top && event.getY() < bottom) {
            // 点击的是输入框区域，保留点击EditText的事件
            return false;
         } else {
            return true;
         }
      }
      return false;
   }

   /**
    * Runs the same strict bounds test for any view; a null view returns false.
    */
   public boolean containInputEvent(View v, MotionEvent event) {
      boolean contain = false;
      if (v != null) {
         int[] leftTop = { 0, 0 };
         //获取输入框当前的location位置
         v.getLocationInWindow(leftTop);
         int left = leftTop[0];
         int top = leftTop[1];
         int bottom = top + v.getHeight();
         int right = left + v.getWidth();
         if (event.getX() > left && event.getX() < right
                 && event.getY() > top && event.getY() < bottom) {
            // 点击的是输入框区域
            contain = true;
         }
      }
      return contain;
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


   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Hands the permission results to PermissionKit after the framework has handled them.
      PermissionKit.dispatchPermission(this, permissions, grantResults, requestCode);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Activity results are also routed to PermissionKit, after the superclass.
      PermissionKit.dispatchActivityResult(requestCode, resultCode, data);
   }




   /**
    * True only while the activity's window is attached; hasIBinder exposes it.
    */
   public boolean mHasWinToken = false;
   /**
    * 记录窗口是否拥有令牌
    */
   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      mHasWinToken = true;

   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      mHasWinToken = false;

   }


   public boolean hasIBinder() {
      return mHasWinToken;
   }


   @Override
   public Intent getIntent() {
      // Every call runs handleScheme, so appendIntentPara is invoked again each time and must
      // tolerate repeated calls on the same intent.
      Intent intent = super.getIntent();
      handleScheme(intent);
      return intent;
   }

   public void handleScheme(Intent old) {
      // A null intent is replaced by a fresh one, which has no data, so the method returns at once
      // and getIntent still returns null.
      if (old == null) {
         old = new Intent();
      }
      Uri data = old.getData();
      if (data == null) {
         return;
      }
      try {
         // Uri.getQueryParameterNames throws for non-hierarchical URIs; that exception is caught
         // and printed.
         Set<String> names = data.getQueryParameterNames();
         appendIntentPara(old, names.iterator());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Hook for subclasses; it receives the data URI's query parameter names together with the
    * intent. The base version does nothing.
    */
   protected void appendIntentPara(Intent intent, Iterator<String> keys) {

   }
}
