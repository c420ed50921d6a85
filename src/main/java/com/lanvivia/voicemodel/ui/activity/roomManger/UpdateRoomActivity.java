/*
 * Edits the current room's name, game tag and cover, reusing the build-room layout with the create
 * controls hidden and a confirm text in the title bar. getRoomInfo's reply stores the loaded name
 * and tag. The text watcher, tag dialog and photo picker compare against those values and set
 * three change flags that also colour the confirm text. Confirming checks name and tag and sends
 * an update only if some flag is set. On code 100 it returns the new name and game label and
 * closes.
 */
package com.lanvivia.voicemodel.ui.activity.roomManger;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.RoomThemeModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.ChoosePhotoActivity;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.GameTagsDialog;

public class UpdateRoomActivity extends BaseActivity<UpdateRoomPresenter> implements UpdateRoomContact.View {
  @BindView(R.id.iv_back)
  ImageView iv_back;

  @BindView(R.id.tv_title)
  TextView tv_title;

  @BindView(R.id.btn_sieves)
  ImageView btnSieves;
  @BindView(R.id.tv_room)
  EditText tvRoom;
  @BindView(R.id.tv_game_tags)
  TextView tvGameTags;
  @BindView(R.id.tv_cover)
  TextView tvCover;
  @BindView(R.id.rl_game_service)
  RelativeLayout rlGameService;
  @BindView(R.id.iv_cover)
  ImageView iv_cover;
  @BindView(R.id.btn_build_room)
  Button btn_build_room;
  @BindView(R.id.tv_right_click)
  TextView tv_right_click;

  private GameTagsDialog gt_dialog;

  /**
   * Values sent in the update; mImgPath starts as the room logo and is replaced by a picked photo
   * path.
   */
  private String mGameId, mBackground, mNotice, mImgPath;
  private String roomName;
  private int mRoomId;
  private String defaultTag;

  /**
   * isGameTag must be true before an update is sent; the three update flags mark which field
   * differs from what was loaded, and the confirm text is grey only while all three are false.
   */
  private boolean isGameTag = false;
  private boolean updateName = false;
  private boolean updateTag = false;
  private boolean updateImg = false;

  private String loadFilePath;
  private String filePath;
  /**
   * Preference key under which the last picked cover path is saved.
   */
  private static String DEFAULT_COVER = "DEFAULT_COVER";

  @Override
  protected int getLayoutById() {
    return R.layout.activity_build_room;
  }

  @Override
  protected void initViewAndData(Bundle savedInstanceState) {
    tv_title.setText(R.string.voice_update_live_room);
    mRoomId = ImKit.getInstance().getRoomId();

    rlGameService.setVisibility(View.GONE);
    btn_build_room.setVisibility(View.GONE);

    tv_right_click.setVisibility(View.VISIBLE);
    tv_right_click.setText(R.string.confirm);
    tv_right_click.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
    //获取房间信息
    mPresenter.getRoomInfo(mRoomId);

    // The dice button asks for a room theme; setRoomTheme puts its name into the name field, and
    // the text watcher treats that like typed input.
    btnSieves.setOnClickListener(v -> {
      showProgress();
      mPresenter.getRoomTheme(0);
    });

    iv_back.setOnClickListener(v -> {
      finish();
    });

    tvRoom.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().length() > 0) {
          setDrawable(true);
        } else {
          setDrawable(false);
        }
        // No comparison is made until getRoomInfo sets roomName, so text entered earlier sets no
        // flag. The setText in getRoomInfo fires this with equal text, leaving updateName false.
        // Typing "abc" over a loaded "ab" sets it true. After a confirm, roomName holds the
        // submitted text, so later edits compare against that.
        if (!StringUtil.isEmpty(roomName)) {
          if (!s.toString().equals(roomName)) {
            updateName = true;
            setUpdateTrue();
          } else {
            updateName = false;
            setUpdateFalse();
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @OnClick(R.id.tv_game_tags)
  public void gameTags() {
    SocialBridge.getInstance()
        .initGameTagOption(1, data -> {
          stopProgress();
          if (data != null) {
            gt_dialog = new GameTagsDialog(UpdateRoomActivity.this, (str, bean) -> {
              tvGameTags.setText(str);
              mGameId = String.valueOf(bean.getProductid());
              isGameTag = true;
              // Picking the tag the room was loaded with clears updateTag; any other tag sets it,
              // and mGameId is taken from the chosen bean either way.
              if (str.equals(defaultTag)) {
                updateTag = false;
                setUpdateFalse();
              } else {
                updateTag = true;
                setUpdateTrue();
              }
            });
            // When SocialBridge returns no data, no dialog is created and the tap only stops
            // progress.
            gt_dialog.initWithData(data.first, data.second, 1);
          }
        });
  }

  @OnClick(R.id.tv_right_click)
  public void onUpdateRoom() {
    roomName = tvRoom.getText().toString();

    if (TextUtils.isEmpty(roomName)) {
      ToastUtil.show(R.string.voice_create_room_miss_room_name);
      return;
    }
    if (!isGameTag) {
      ToastUtil.show(R.string.select_game_tag);
      return;
    }
    if (updateName || updateTag || updateImg) {
      updateRoom();
    }
  }

  /**
   * 当修改信息后，提交按钮设为可是
   */
  private void setUpdateTrue() {
    tv_right_click.setTextColor(getResources().getColor(R.color.cl_3781FF));
  }

  /**
   * 当信息没有修改，提交按钮设为不可是
   */
  private void setUpdateFalse() {
    // Greys the confirm text only when no field still differs, so reverting one field keeps it
    // blue while another stays changed.
    if (!updateTag && !updateName && !updateImg) {
      tv_right_click.setTextColor(getResources().getColor(R.color.cl_c4c4c4));
    }
  }

  /**
   * 修改房间
   */
  private void updateRoom() {
    // Background and notice are only set in getRoomInfo, so they are sent back exactly as loaded.
    JoinModel model = new JoinModel(mGameId, roomName, mImgPath, mBackground, mNotice);
    mPresenter.updateRoomInfo(model, new CommonSubscriber<RespResult<Object>>() {
      @Override
      public void onNext(RespResult<Object> respResult) {
        stopProgress();
        if (respResult.getCode() == 100) {
          ToastUtil.show(R.string.voice_update_success);
          Intent intent = new Intent();
          intent.putExtra("name", roomName);
          intent.putExtra("game", tvGameTags.getText().toString());
          // The result carries the submitted name and the tag label text under the keys "name" and
          // "game", with result code 266.
          setResult(266, intent);
          finish();
        } else {
          ToastUtil.show(respResult.getMessage());
        }
      }
    });
  }

  @Override
  public void getRoomInfo(RoomModel roomModel) {
    stopProgress();
    mImgPath = roomModel.getRoom().getLogo();
    roomName = roomModel.getRoom().getRoomName();
    mNotice = roomModel.getRoom().getProclamation();
    mBackground = roomModel.getRoom().getBackground();
    defaultTag = roomModel.getRoom().getGameName();
    setCoverImage();

    // A room with an empty game name keeps isGameTag false, so confirming requires choosing a tag
    // first.
    if (!"".equals(defaultTag)) {
      tvGameTags.setText(defaultTag);
      mGameId = roomModel.getRoom().getGameId() + "";
      isGameTag = true;
    }
    tvRoom.setText(roomName);
    tvRoom.setSelection(tvRoom.getText().length());

    // Room type 1 or 2 picks the title; other values keep the update title set in initViewAndData.
    int room_type = roomModel.getRoom().getRoom_type();
    if (room_type == 1) {
      tv_title.setText(R.string.voice_text_voice_live);
    } else if (room_type == 2){
      tv_title.setText(R.string.voice_text_game_live);
    }
  }

  /**
   * 设置封面
   */
  private void setCoverImage() {
    GlideUtil.loadImage(this, mImgPath, iv_cover, null, 0);
    Log.d("ase", "ase====" + ScreenUtil.px2dpDimen(R.dimen.px8));
    tvCover.setVisibility(View.VISIBLE);
  }


  /**
   * 设置输入框的提示图标
   */
  private void setDrawable(boolean isHasText) {
    Drawable drawable = getResources().getDrawable(R.mipmap.voice_update_name);
    // Bounds must be set here because setCompoundDrawables, unlike the WithIntrinsicBounds
    // variant, draws the drawable with the bounds it already has.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

    //已经输入的那一部分得隐藏图标
    if (isHasText) {
      tvRoom.setCompoundDrawables(null, null, null, null);
    } else {
      tvRoom.setCompoundDrawables(null, null, drawable, null);
    }
  }

  @Override
  public void setRoomTheme(RoomThemeModel bean) {
    stopProgress();
    if (bean != null) {
      tvRoom.setText(bean.getName());
      tvRoom.setSelection(tvRoom.getText().length());
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    try {
      super.onActivityResult(requestCode, resultCode, data);
      LogUtil.e( "---->onActivityResult()" + requestCode + "___" + resultCode);
      // Only request 100, the code selectPhoto uses, together with result 101 is read; the path
      // comes in the "filePath" extra.
      if (requestCode == 100 && resultCode == 101) {
        String filePath = data.getStringExtra("filePath");
        LogUtil.e( "---->filePath():" + filePath);
        intoImg(filePath);
      }
    } catch (Exception e) {
    }

  }

  /**
   * 更换图片
   */
  private void intoImg(String path) {
    // A null path clears the cover and mImgPath but leaves updateImg as it was; a non-null path
    // marks the image changed and stores it under DEFAULT_COVER.
    if (path != null) {
      mImgPath = path;
      GlideUtil.loadImage(this, mImgPath, iv_cover, R.mipmap.voice_default_3, null);
      tvCover.setVisibility(View.VISIBLE);
      updateImg = true;
      setUpdateTrue();
      SPUtils.put(DEFAULT_COVER, mImgPath);
    } else {
      iv_cover.setImageDrawable(null);
      mImgPath = null;
      ToastUtil.show(R.string.voice_upload_image_error_please_retry);
    }
  }

  /**
   * 选择图片/头像
   */
  @OnClick(R.id.rl_cover)
  public void selectPhoto() {
    // The callback's path is kept in loadFilePath and passed to ChoosePhotoActivity, whose result
    // returns through onActivityResult.
    Utils.selectPhoto(UpdateRoomActivity.this, (SimpleCallback1<String>) loadFilePath -> {
      this.loadFilePath = loadFilePath;
      Intent intent = new Intent(UpdateRoomActivity.this, ChoosePhotoActivity.class);
      intent.putExtra("loadFilePath", UpdateRoomActivity.this.loadFilePath);
      startActivityForResult(intent, 100);
    });
  }

}
