/*
 * Shows the end-of-broadcast summary for a room: duration, viewer count, new follows and starlight
 * come from extras put by launch, while avatar, name and date come from App and TimeUtils.
 * initIntent must run before initData, because initData builds the room label from the roomId that
 * initIntent reads. A negative or missing roomId shows an error toast and closes the screen. The
 * screen button, once external storage permission is granted, crops the window from the title down
 * to the bottom layout into a bitmap, writes it as a JPEG on a background task, and asks the media
 * scanner to index the file.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.contract.GameLiquidationContract;
import com.lanvivia.voicemodel.presenter.GameLiquidationPresenter;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GameLiquidationActivity extends BaseActivity<GameLiquidationPresenter> implements
    GameLiquidationContract.View {

  private static final String TAG = "GameLiquidationActivity";
  @BindView(R2.id.broad_time) TextView broadTime; //直播时长
  @BindView(R2.id.broad_num) TextView broadNum; //观看人数
  @BindView(R2.id.broad_follow) TextView broadFollow; //新增关注
  @BindView(R2.id.broad_star) TextView broadStar; //收获星光值
  @BindView(R2.id.owner_icon) ImageView ownerIcon; //主播头像信息
  @BindView(R2.id.owner_name) TextView ownerName; //昵称
  @BindView(R2.id.owner_id) TextView ownerId; //房间号
  @BindView(R2.id.bottom_layout) LinearLayout bottomLayout; //底部布局
  @BindView(R2.id.liquidation_title) TextView liquidationTitle; //直播结束文字
  @BindView(R2.id.time) TextView time; //日期
  /**
   * roomId, roomType and productCode are filled by initIntent and reused by initData and by the
   * OnLayUtils calls from screen.
   */
  private int roomId;
  private int roomType;
  private String productCode;

  @Override protected int getLayoutById() {
    return R.layout.activity_game_liquidation;
  }

  @Override protected void initViewAndData(Bundle savedInstanceState) {
    initIntent();
    initData();
  }

  private void initData() {
    //主播信息
    GlideUtil.loadImage(GameLiquidationActivity.this,
        App.getUserBean() == null ? "" : App.getUserBean().getAvatar(),
        ownerIcon, null, ScreenUtil.dp2px(60));

    //昵称及房间号
    ownerName.setText(App.getRealName());
    ownerId.setText(Utils.getString(R.string.voice_liquidation_room_info, roomId));

    //日期
    time.setText(TimeUtils.getNowDay());
  }

  /**
   * 结算页面直播时间及相关数据
   */
  private void initIntent() {
    // The -1 default makes a missing roomId fail the roomId < 0 check below; roomType defaults to
    // 1.
    roomId = getIntent().getIntExtra("roomId", -1);
    roomType = getIntent().getIntExtra("roomType", 1);

    productCode = getIntent().getStringExtra("productCode");
    //广播时长
    broadTime.setText(TimeUtils.longToSimple(getIntent().getIntExtra("duration", 0)));
    //观看人数
    broadNum.setText(getIntent().getStringExtra("personNum"));
    //新增关注
    broadFollow.setText(getIntent().getStringExtra("attentionNum"));
    //收获星光值
    broadStar.setText(getIntent().getStringExtra("starlightNum"));
    // The labels are filled before this check, so they are set even when the screen then closes.
    if (roomId < 0) {
      ToastUtil.show(R.string.voice_err_para);
      finish();
    } else {
      // Reports the opened summary to OnLayUtils.onLayTabRoomDetail with code 44 and the room's
      // identifiers.
      OnLayUtils.onLayTabRoomDetail(productCode, roomId, 44, roomType);
    }
  }

  public static void launch(Context context, int roomId, String productCode, int roomType,
      int duration,
      String attentionNum, String personNum, String starlightNum) {
    Intent intent = new Intent(context, GameLiquidationActivity.class);
    intent.putExtra("roomId", roomId);
    intent.putExtra("productCode", productCode);
    intent.putExtra("roomType", roomType);
    intent.putExtra("duration", duration);
    // Empty or null counts become "0" so the summary labels are never blank.
    intent.putExtra("attentionNum", TextUtils.isEmpty(attentionNum) ? "0" : attentionNum);
    intent.putExtra("personNum", TextUtils.isEmpty(personNum) ? "0" : personNum);
    intent.putExtra("starlightNum", TextUtils.isEmpty(starlightNum) ? "0" : starlightNum);
    // The OnLayUtils call is made before the activity starts, using the same room and duration
    // values passed in the extras.
    OnLayUtils.onLayRoomDetailLive(productCode, roomId, duration, roomType);
    context.startActivity(intent);
  }

  @OnClick(R2.id.tv_screen)
  public void screen() {
    // The callback's first argument tells whether the permission was granted; without it only a
    // warning toast is shown.
    PermissionKit.checkFileExternalPermission(this, (b, s, k) -> {
      if (b) {
        try {
          OnLayUtils.onLayTabRoomDetail(productCode, roomId, 45, roomType);
          // The screenshot is taken here and only the file write is handed to
          // executeBackgroundTask, so exceptions from capture are caught below while write
          // failures are reported inside onSaveBitmap.
          Bitmap bitmap = getBitmap();
          App.getAppBridge().executeBackgroundTask(() -> onSaveBitmap(bitmap));
        } catch (Exception e) {
          e.printStackTrace();
          ToastUtil.show(R.string.voice_save_failure);
        }
      } else {
        ToastUtil.show(R.string.voice_miss_write_permission);
      }
    });
  }

  /**
   * close both satisfies the contract's view method and serves as the tv_close click handler.
   */
  @Override
  @OnClick(R2.id.tv_close)
  public void close() {
    finish();
  }

  /**
   * 获取系统截屏
   */
  private Bitmap getBitmap() throws Exception {
    // 获取windows中最顶层的view
    View view = getWindow().getDecorView();
    view.setDrawingCacheEnabled(true);
    view.buildDrawingCache();

    // 截取标题到底部布局之间的区域
    Bitmap bitmap = view.getDrawingCache();
    if (bitmap != null) {
      int[] titleLocation = new int[2];
      liquidationTitle.getLocationOnScreen(titleLocation);

      bottomLayout.measure(0, 0);
      int[] bottomLocation = new int[2];
      bottomLayout.getLocationOnScreen(bottomLocation);
      // Crops from 20dp above the title to 20dp below the bottom layout, full screen width.
      // Example at 3x density: title y=300, bottom layout y=1500 and height 200 give top
      // 300-60=240 and height 1500-300+120+200=1520, ending at y=1760.
      bitmap =
          Bitmap.createBitmap(bitmap, 0,
              titleLocation[1] - ScreenUtil.dp2px(20),
              ScreenUtil.getScreenW(), bottomLocation[1] - titleLocation[1] +
                  ScreenUtil.dp2px(40) + bottomLayout.getHeight());
      view.setDrawingCacheEnabled(false);
    }
    return bitmap;
  }

  /**
   * 保存截屏
   */
  private void onSaveBitmap(Bitmap bp) {
    // The folder sits directly under the external storage root; mkdir creates only that one level.
    File appDir = new File(Environment.getExternalStorageDirectory(),
        Utils.getString(R.string.voice_save_image_dir_name));
    if (!appDir.exists()) {
      appDir.mkdir();
    }
    // The file name comes from a string resource filled with the current time, so repeated saves
    // produce separate files.
    String fileName = Utils.getString(R.string.voice_save_image_file_name, TimeUtils.getNowTime());
    File file = new File(appDir, fileName);
    try (FileOutputStream fos = new FileOutputStream(file)) {
      // JPEG at quality 100, the highest the compressor accepts.
      bp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
    } catch (FileNotFoundException e) {
      // Any open or write failure shows the failure toast and returns before the success toast and
      // media scan.
      e.printStackTrace();
      ToastUtil.showLongSafe(R.string.voice_save_failure);
      return;
    } catch (IOException e) {
      e.printStackTrace();
      ToastUtil.showLongSafe(R.string.voice_save_failure);
      return;
    }
    // 最后通知图库更新
    ToastUtil.showLongSafe(R.string.voice_save_screen_image_success);
    sendBroadcast(
        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
  }
}
