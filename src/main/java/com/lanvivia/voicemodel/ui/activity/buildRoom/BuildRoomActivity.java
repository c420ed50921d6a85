/*
 * Screen for creating a new voice or game-live room, or for editing an existing one, collecting a
 * room name, a cover image, game and service tags, and for voice rooms a category tag and a seat
 * layout. initViewAndData reads the launch extras into type, roomType and mRoomId, starts
 * presenter requests (user info, OBS status, room theme, and game or room info), and fills the
 * form from intent extras or shared preferences; onResume adds a real-name check, and the
 * presenter answers through the View callbacks below. Pressing commit does not build at once: it
 * sets onBuildClick and asks for OBS status again, and obsStatus then either shows the audit
 * dialog or calls onBuild. onBuild either updates the room or writes the fields into the DataUtils
 * singleton and asks the presenter to build. setDefaultGame stores each chosen game in
 * preferences, and loadDefaultGame reads it back on a later create.
 */
package com.lanvivia.voicemodel.ui.activity.buildRoom;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.RealNameModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.RoomThemeModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.VoiceTagInfo;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.DataUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.utils.VoiceTagUtils;
import com.lanvivia.voicemodel.widget.PasswordSettingView;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.GameTagsDialog;
import com.lanvivia.voicemodel.widget.dialog.IdCardBindDialog;
import com.lanvivia.voicemodel.widget.dialog.LevitateFrameDialog;
import com.lanvivia.voicemodel.widget.dialog.OBSDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;

import java.util.List;

public class BuildRoomActivity extends BaseActivity<BuildRoomPresenter> implements BuildRoomContact.View {

    /**
     * Intent key for the screen mode; the code uses the values 2 (launched with a game), 4
     * (generic launch), 6 and 7. With a positive room_id, any mode other than 2 opens in edit
     * mode.
     */
    public static final String BUILD_TYPE = "build_type";
    /**
     * In this mode the game is fetched by its id from the intent, the service choice is locked,
     * and the game's own cover becomes the room cover.
     */
    public static final int BUILD_GAME_LIVE = 6;
    /**
     * In this mode the game is fetched by id, and the room is entered with the relay flag set in
     * buildSuccess.
     */
    public static final int BUILD_FRIEND_RELAY = 7;
    public static final String GAME_NAME = "GAME_NAME";
    public static final String GAME_ICON = "GAME_ICON";
    public static final String GAME_ID = "GAME_ID";
    public static final String GAME_PRODUCT_CODE = "GAME_PRODUCT_CODE";
    public static String GAME_SERVICE_NAME = "GAME_SERVICE_NAME";
    public static final String ENABLE_CHANGE_SERVICE = "ENABLE_CHANGE_SERVICE";
    private static final String TAG = "BuildRoomActivity";
    /**
     * Preference key that holds the last uploaded cover URL, used as the fallback cover when the
     * user has no room.
     */
    private static String DEFAULT_COVER = "DEFAULT_COVER";
    public static final int REQUEST_UPDATE = 10086;
    /**
     * These three hold the same strings as the literal keys put on the edit result intent in
     * onBuild.
     */
    public static final String ROOM_NAME = "roomName";
    public static final String ROOM_COVER = "roomCover";
    public static final String ROOM_GAME_ID = "roomGameId";
    @BindView(R.id.et_room)
    EditText et_room;
    @BindView(R.id.iv_update)
    ImageView ivUpdate;
    @BindView(R.id.tv_game_tags)
    TextView tvGameTags;
    @BindView(R.id.tv_ame_service)
    TextView tv_ameService;
    @BindView(R.id.rl_room_type)
    RelativeLayout rlRoomType;
    @BindView(R.id.btn_sieves)
    ImageView btn_sieves;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_view)
    LinearLayout ll_view;
    @BindView(R.id.rl_view_bg)
    LinearLayout rl_view_bg;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.tv_cover)
    TextView tv_cover;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right_click)
    TextView tv_right_click;
    @BindView(R.id.password_set_view)
    PasswordSettingView mPasswordSettingView;
    @BindView(R.id.rl_view_tag)
    RelativeLayout rlViewTag;
    @BindView(R.id.rl_game_service)
    RelativeLayout mGameService;
    //麦位
    @BindView(R.id.ll_seat_8)
    LinearLayout llSeat8;
    @BindView(R.id.iv_seat_8)
    ImageView ivSeat8;
    @BindView(R.id.tv_seat_8)
    TextView tvSeat8;
    @BindView(R.id.ll_seat_4)
    LinearLayout llSeat4;
    @BindView(R.id.iv_seat_4)
    ImageView ivSeat4;
    @BindView(R.id.tv_seat_4)
    TextView tvSeat4;
    @BindView(R.id.ll_type_tag)
    LinearLayout mLlTypeTag;
    @BindView(R.id.tag_recycler_view)
    RecyclerView tagRecycler;


    /**
     * 1 is a voice room (tag grid and seat picker shown, built through build); 2 is game live,
     * which needs real-name verification; 3 also gets the game-live title. For any value other
     * than 1, roomType is sent as the type string through buildLive.
     */
    private int roomType;
    /**
     * The BUILD_TYPE extra, or -1 when it is absent.
     */
    private int type;
    /**
     * Cover URL sent on build or update. It is set from the user's room logo, the stored default,
     * room info, the game cover or a fresh upload.
     */
    private String mImgPath;
    private int mRoomId;
    private GameBean mGame;
    private String mNotice;
    private String mBackground;
    private String roomName;
    /**
     * Product id of the chosen service, kept as a string and sent only on the buildLive path.
     */
    private String startGameId = "";
    private String gameTag = null;
    private String gameSerAll = null;
    /**
     * String form of the current game's product id, sent on the edit path and returned in its
     * result.
     */
    private String mGameId;
    private String serviceName;
    private String gameName;
    private String gameIcon;
    /**
     * Game id taken from the intent or preferences; it seeds startGameId when the service cannot
     * be changed.
     */
    private int gameId;
    private String mRoomCover;
    private boolean mEnableChangeService = false;
    private IdCardBindDialog mCardBindDialog;
    /**
     * 1 when real-name verified, 0 when not, -1 when the reply was null or failed.
     */
    private int isBind;
    private GameTagsDialog gtDialog;
    /**
     * True when editing an existing room rather than creating one.
     */
    private boolean updateRoom;
    private OBSDialog obs_dialog = null;
    /**
     * Set only by the commit button, so that the next obsStatus reply goes on to onBuild; OBS
     * replies from startup leave it false and do not build.
     */
    private boolean onBuildClick = false;
    private String mRoomName;
    private String mProductCode;
    private LevitateFrameDialog lfDialog;
    private List<VoiceTagInfo> dataTag;
    private BuildTagAdapter adapter;
    /**
     * Adapter position of the selected voice tag, or -1 while none is picked.
     */
    private int tagIndex = -1;
    private String audioTag = "";
    private int seatType = 1;//1-8麦  2-4麦

    /**
     * Opens the screen in mode 2 with the game's name, icon, product id and code; the service-name
     * extra is also filled with the game's name.
     */
    public static void launch(Context context, GameBean data, int roomType, boolean enableChangeService) {
        Intent intent = new Intent(context, BuildRoomActivity.class);
        intent.putExtra(GAME_NAME, data.getName());
        intent.putExtra(GAME_ICON, data.getPic_service_main());
        intent.putExtra(GAME_ID, data.getProductid());
        intent.putExtra(GAME_PRODUCT_CODE, data.getProductcode());
        intent.putExtra(GAME_SERVICE_NAME, data.getName());
        intent.putExtra(BuildRoomActivity.ENABLE_CHANGE_SERVICE, enableChangeService);
        intent.putExtra("room_type", roomType);
        intent.putExtra(BUILD_TYPE, 2);
        context.startActivity(intent);
    }

    /**
     * Same as the GameBean variant, but the game id is sent as 0 because only the name, icon and
     * product code are known.
     */
    public static void launch(Context context, String gameName, String icon, String productcode, boolean enableChangeService, int roomType) {
        Intent intent = new Intent(context, BuildRoomActivity.class);
        intent.putExtra(GAME_NAME, gameName);
        intent.putExtra(GAME_ICON, icon);
        intent.putExtra(GAME_ID, 0);
        intent.putExtra(GAME_PRODUCT_CODE, productcode);
        intent.putExtra(GAME_SERVICE_NAME, gameName);
        intent.putExtra(BuildRoomActivity.ENABLE_CHANGE_SERVICE, enableChangeService);
        intent.putExtra("room_type", roomType);
        intent.putExtra(BUILD_TYPE, 2);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.activity_build_room;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        // User info and OBS status are requested first; onBuildClick is still false, so the OBS
        // reply can only show the audit dialog here.
        initUserInfo();
        initRoomTheme();
        Intent intent = getIntent();
        //房间状态
        type = intent.getIntExtra(BUILD_TYPE, -1);
        mRoomId = intent.getIntExtra("room_id", 0);
        roomType = intent.getIntExtra("room_type", 1);
        // Defaults to true, so the generic launch (which omits this extra) lets the user change
        // the service.
        mEnableChangeService = intent.getBooleanExtra(ENABLE_CHANGE_SERVICE, true);
        // For modes 6 and 7 the game comes from the server: gameResult passes it to
        // setDefaultGame, which fills the labels and the cover.
        if (type == BUILD_GAME_LIVE || type == BUILD_FRIEND_RELAY) {
            int gameId = intent.getIntExtra(GAME_ID, 0);
            mPresenter.getGameInfoById(gameId);
            if (type == BUILD_GAME_LIVE)
                mEnableChangeService = false;
        }
        closeSoftKeyboard();
        // Edit mode needs a positive room id and any mode but 2. For example, room_id 35 with mode
        // 4 edits that room, while mode 2 always creates.
        updateRoom = mRoomId > 0 && type != 2;
        iv_back.setOnClickListener(v -> finish());
        tv_right_click.setVisibility(View.GONE);
        // Asks for a room theme with argument 0; setRoomTheme then puts the returned name into the
        // name field.
        btn_sieves.setOnClickListener(v -> {
            showProgress();
            mPresenter.getRoomTheme(0);
            OnLayUtils.onLayTabRoomDetail("", 0, 204, 0);
        });
        // Edit mode hides the password setting, swaps the button and title texts, and loads the
        // room; getRoomInfo fills the form.
        if (updateRoom) {
            ViewUtil.setGone(true, mPasswordSettingView);
            initUpdateInfo(null);
            mPresenter.getRoomInfo(mRoomId);
        } else {
            tv_title.setText(Utils.getString(R.string.voice_text_create_room));
            UserBean bean = App.getUserBean();
            // The password setting is also hidden when SocialBridge reports the user's own room as
            // a persons room.
            boolean inPersonMode = bean != null && bean.getRoom() != null && SocialBridge.getInstance().isPersonsRoom(bean.getRoom().getId());
            if (inPersonMode)
                ViewUtil.setGone(true, mPasswordSettingView);
            loadDefaultGame(intent);
        }
        // initView runs after the titles above, so for roomType 1 to 3 its title replaces the
        // create or update title.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from verification refreshes isBind through bindUser
        // and can show the bind dialog again.
        mPresenter.isRealName();
    }

    private void isHasEdit() {
        et_room.requestFocus();
        et_room.setFocusable(true);
        et_room.setFocusableInTouchMode(true);
    }


    /**
     * 房间名有值或获得焦点时显示X按钮，点击房间名区域弹出软键盘。
     */
    private void initView() {
        // Voice rooms hide the service row and show the tag grid and the seat picker instead.
        if (roomType == 1) {
            tv_title.setText(R.string.voice_text_voice_room);
            mGameService.setVisibility(View.GONE);
            initTag();
            initSeat();
        } else if (roomType == 2 || roomType == 3) {
            tv_title.setText(R.string.voice_text_game_live);
        } else {
            tv_title.setText(R.string.voice_text_create_room);
        }
        et_room.addTextChangedListener(new TextWatcher() {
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

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ll_view.setOnClickListener(v -> {
            et_room.setCursorVisible(true);
            isHasEdit();
            showSoftKeyboard();
        });
        et_room.setOnFocusChangeListener((v, hasFocus) -> {
            setDrawable(hasFocus);
        });

        // Touching the background hides the cursor, the clear icon and the keyboard; returning
        // false lets the touch still reach the views inside.
        rl_view_bg.setOnTouchListener((v, event) -> {
            et_room.setCursorVisible(false);
            setDrawable(false);
            closeSoftKeyboard();
            return false;
        });

        // A locked service shows serviceName on both labels and uses gameId for startGameId. For
        // modes 6 and 7, setDefaultGame later replaces these with the fetched game once it
        // arrives.
        if (!mEnableChangeService) {
            tv_ameService.setText(serviceName);
            gameTag = gameSerAll = serviceName;
            startGameId = gameId + "";
            tvGameTags.setText(serviceName);
        }
    }


    private void closeSoftKeyboard() {
        InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor has not been created yet, and then
        // there is nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null)
            localInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showSoftKeyboard() {
        et_room.requestFocus();
        InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        localInputMethodManager.showSoftInput(et_room, InputMethodManager.SHOW_IMPLICIT);
    }

    private void initRoomTheme() {
        // Asked with argument 1 at startup; when the reply is non-null, setRoomTheme fills the
        // name field from it.
        mPresenter.getRoomTheme(1);
    }

    private void initUpdateInfo(Intent intent) {
        mBtnCommit.setText(R.string.confirm);
        tv_title.setText(R.string.voice_text_update_room);
    }

    private void isHasOverlay() {
        if (!PermissionKit.hasOverlayPermission(BuildRoomActivity.this)) {
            showOverlay();
        }
    }

    private void initUserInfo() {
        showProgress();
        mPresenter.reqUserInfo();
        mPresenter.getObsStatus();
    }

    private void loadDefaultGame(Intent intent) {
        //直播间
        if (type == 2) {
            // Mode 2 builds the game from the launch extras; setDefaultGame then also stores it as
            // the preference default.
            gameName = intent.getStringExtra(GAME_NAME);
            gameIcon = intent.getStringExtra(GAME_ICON);
            serviceName = intent.getStringExtra(GAME_SERVICE_NAME);
            gameId = intent.getIntExtra(GAME_ID, 0);
            mProductCode = intent.getStringExtra(GAME_PRODUCT_CODE);
            GameBean bean = new GameBean();
            bean.setName(gameName);
            bean.setPic_service_main(gameIcon);
            bean.setService_name(serviceName);
            bean.setProductid(gameId);
            bean.setProductcode(mProductCode);
            LogUtil.e("---->loadDefaultGame()" + JsonUtil.toJson(bean));
            setDefaultGame(bean);

        } else if (type != BUILD_GAME_LIVE && type != BUILD_FRIEND_RELAY) {
            //房间
            try {
                if (App.getUserBean().getRoom() != null) {
                    mImgPath = App.getUserBean().getRoom().getLogo();
                } else {
                    mImgPath = (String) SPUtils.get(DEFAULT_COVER, "");
                }
            } catch (Exception e) {
                mImgPath = (String) SPUtils.get(DEFAULT_COVER, "");
            }
            gameName = (String) SPUtils.get("build_default_game_name", "");
            gameIcon = (String) SPUtils.get("build_default_game_icon", "");
            serviceName = (String) SPUtils.get("build_default_game_service_name", "");
            gameId = (int) SPUtils.get("build_default_game_id", 0);
            mProductCode = (String) SPUtils.get("build_default_product_code", "");
            LogUtil.e("---->loadDefaultGame()-->build_default_game_id()" + gameId);
            GameBean bean = new GameBean();
            bean.setName(gameName);
            bean.setPic_service_main(gameIcon);
            bean.setService_name(serviceName);
            bean.setProductid(gameId);
            bean.setProductcode(mProductCode);
            setDefaultGame(bean);
        }
        // The cover is resolved again for every mode: the user's room logo if there is one,
        // otherwise the last uploaded cover. For modes 6 and 7, setDefaultGame later replaces it
        // with the game's cover.
        try {
            if (App.getUserBean().getRoom() != null) {
                mImgPath = App.getUserBean().getRoom().getLogo();
            } else {
                mImgPath = (String) SPUtils.get(DEFAULT_COVER, "");
            }
        } catch (Exception e) {
            mImgPath = (String) SPUtils.get(DEFAULT_COVER, "");
        }
        // The image is loaded only when a cover URL was found.
        if (!TextUtils.isEmpty(mImgPath)) {
            setCoverImage();
        }
    }

    private void onBuild() {

        if (updateRoom) {
            // Edit mode sends the current game id, name and cover, plus the background and notice
            // loaded unchanged in getRoomInfo.
            JoinModel model = new JoinModel(mGameId, roomName, mImgPath, mBackground, mNotice);
            mPresenter.updateRoomInfo(model, new CommonSubscriber<RespResult<Object>>() {
                @Override
                public void onNext(RespResult<Object> respResult) {
                    stopProgress();
                    // Code 100 means success. Any other code shows the server message and keeps
                    // the screen open so the user can retry.
                    if (respResult.getCode() != 100) {
                        ToastUtil.show(respResult.getMessage());
                    } else {
                        ToastUtil.show(R.string.voice_update_success);
                        // The result lets the caller refresh the room without reloading; a null
                        // mGame yields empty game name and product code.
                        Intent intent = new Intent();
                        intent.putExtra("roomGameId", mGameId);
                        intent.putExtra("roomName", roomName);
                        intent.putExtra("GAME_NAME", mGame == null ? "" : mGame.getName());
                        intent.putExtra("roomCover", mImgPath);
                        String productCode = mGame == null ? "" : mGame.getProductcode();
                        intent.putExtra(BuildRoomActivity.GAME_PRODUCT_CODE, productCode);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        } else {
            // The create path fills the DataUtils singleton, whose data() object goes to the
            // presenter. mGame is dereferenced, so setDefaultGame, repUserInfo or the tag dialog
            // must have set it beforehand.
            DataUtils.INSTANCE().setRoomCover(mImgPath);
            DataUtils.INSTANCE().setGameId(mGame.getProductid());
            DataUtils.INSTANCE().setRoomName(roomName);
            OnLayUtils.onLayTabRoomDetail("", 0, 211, 0);
            // Voice rooms send the tag and seat type through build; other room types send the
            // service id and roomType through buildLive.
            if (roomType == 1) {
                DataUtils.INSTANCE().setAudioTag(audioTag);
                DataUtils.INSTANCE().setSeatType(seatType);
                mPresenter.build(DataUtils.INSTANCE().data());
            } else {
                DataUtils.INSTANCE().setStartGameId(startGameId);
                DataUtils.INSTANCE().data().setType(String.valueOf(roomType));
                mPresenter.buildLive(DataUtils.INSTANCE().data());
            }
        }
    }

    private void setDefaultGame(GameBean bean) {
        // Sets the current game and its id string for both the create and edit paths.
        mGame = bean;
        gameName = bean.getName();
        mGameId = String.valueOf(bean.getProductid());
        // Saved so that the next create in a mode other than 2, 6 or 7 starts with this game.
        SPUtils.put("build_default_game_name", bean.getName());
        SPUtils.put("build_default_game_icon", bean.getPic_service_main());
        SPUtils.put("build_default_game_service_name", bean.getService_name());
        SPUtils.put("build_default_game_id", bean.getProductid());
        SPUtils.put("build_default_product_code", bean.getProductcode());
        LogUtil.e("---->build_default_game_id()" + bean.getProductid());

        // Modes 6 and 7 fix the tag and service labels to the game's name, startGameId to its
        // product id, and the cover to the game's cover.
        if (type == BUILD_GAME_LIVE || type == BUILD_FRIEND_RELAY) {
            tv_ameService.setText(gameName);
            gameTag = gameSerAll = gameName;
            startGameId = mGameId + "";
            tvGameTags.setText(gameName);
            mImgPath = bean.getCover();
            setCoverImage();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first permission in the request is checked; a storage grant reopens the photo
        // picker.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0) {
            return;
        }
        switch (permissions[0]) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                DlPermissionUtil.onRequestResult(requestCode, grantResults, hasPermission -> {
                    if (hasPermission) {
                        getPhoto();
                    }
                });
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.iv_group)
    public void selectPhoto() {
        // Logs the click event, then opens the picker; the picked file goes to intoImg.
        OnLayUtils.onLayTabRoomDetail("", 0, 205, 0);
        getPhoto();
    }

    @OnClick(R.id.rl_view_tag)
    public void gameTags() {
        // In friend-relay mode with a locked service, the tag row does nothing.
        if (!mEnableChangeService && type == BUILD_FRIEND_RELAY)
            return;
        OnLayUtils.onLayTabRoomDetail("", 0, 207, 0);
        // Loads the option set for category 1; a null pair means no dialog is shown.
        SocialBridge.getInstance().initGameTagOption(1, pair -> {
            stopProgress();
            if (pair != null) {
                gtDialog = new GameTagsDialog(mContext, (summary, data) -> {
                    tvGameTags.setText(summary);
                    gameTag = summary;
                    // When the service can change, the chosen game becomes the stored default.
                    // Otherwise only mGame is replaced, and mGameId and the preferences keep their
                    // old values.
                    if (mEnableChangeService)
                        setDefaultGame(data);
                    else
                        mGame = data;
                });
                gtDialog.setRoomSubType(roomType);
                gtDialog.initWithData(pair.first, pair.second, 1);
            }
        });
    }

    @OnClick(R.id.rl_game_service)
    public void gameService() {
        // With a locked service the service row does nothing.
        if (!mEnableChangeService)
            return;
        OnLayUtils.onLayTabRoomDetail("", 0, 209, 0);
        SocialBridge.getInstance().initGameTagOption(2, pair -> {
            stopProgress();
            if (pair != null) {
                // Picking a service changes only the service label and startGameId; mGame is left
                // alone.
                gtDialog = new GameTagsDialog(mContext, (summary, data) -> {
                    tv_ameService.setText(summary);
                    gameSerAll = summary;
                    startGameId = data.getProductid() + "";
                });
                gtDialog.setRoomSubType(roomType);
                gtDialog.initWithData(pair.first, pair.second, 2);
            }
        });
    }

    private void setDrawable(boolean visible) {
        ViewUtil.setGone(visible, ivUpdate);
    }

    @OnClick(R.id.btn_commit)
    public void build() {
        // Leading and trailing spaces are trimmed; a blank name stops here with a toast and no
        // request.
        roomName = et_room.getText().toString().trim();
        if (TextUtils.isEmpty(roomName)) {
            ToastUtil.show(R.string.voice_create_room_miss_room_name);
            return;
        }
        // The build itself waits for the OBS reply; see obsStatus.
        onBuildClick = true;
        showProgress();
        mPresenter.getObsStatus();
    }


    private void showOverlay() {
        // The dialog's confirm action opens the system overlay permission screen for this app.
        lfDialog = new LevitateFrameDialog(this, () -> {
            PermissionKit.startOverLayoutActivity(BuildRoomActivity.this);
        });
        lfDialog.show();
    }

    private void intoImg(String path) {
        // The callback parameter shadows the field, hence the explicit this qualifier on each
        // assignment.
        Utils.uploadPhoto(path, mImgPath -> {
            // On success the uploaded URL becomes the cover and the stored default for later
            // screens. On failure the cover is cleared, so no stale URL is sent with the build.
            if (mImgPath != null) {
                this.mImgPath = mImgPath;
                GlideUtil.loadImage(mContext, this.mImgPath, iv_cover, R.mipmap.voice_default_3, null);
                tv_cover.setVisibility(View.VISIBLE);
                SPUtils.put(DEFAULT_COVER, this.mImgPath);
            } else {
                iv_cover.setImageDrawable(null);
                this.mImgPath = null;
                ToastUtil.show(R.string.voice_upload_image_error_please_retry);
            }
        });
    }

    @Override
    public void buildSuccess(int roomId, boolean loadCover) {
        stopProgress();
        // The cover flag is inverted for enterRoomWithId: uploadRoomSuccess passes true, so entry
        // gets false. The relay flag is true only in mode 7.
        RoomUtil.enterRoomWithId(roomId, !loadCover, type == BUILD_FRIEND_RELAY);
        // Dereferences mGame, which the build path already needed to be set.
        OnLayUtils.onLayRoomList(mGame.getProductcode(), mGame.getProductid(), roomId, roomName, type, roomType);
    }

    @Override
    public void repUserInfo(UserBean data) {
        stopProgress();
        // The fresh user is cached in DataUtils, in preferences (with its token) and in App, so
        // later reads such as loadDefaultGame see it.
        DataUtils.INSTANCE().setUserBean(data);
        SPUtils.put("userInfo", JsonUtil.toJson(data));
        SPUtils.put("rongToken", data.getRongyunToken());
        App.setCurrentUser(data);
        // Only a plain create (mode not 2, 6 or 7) for a user who already owns a room copies that
        // room's game into the form.
        if (type != 2 && type != BUILD_GAME_LIVE && type != BUILD_FRIEND_RELAY && data.getRoom() != null) {
            String gameNameRoom = data.getRoom().getGameName();
            if (!"".equals(gameNameRoom)) {
                tvGameTags.setText(gameNameRoom);
                gameTag = gameNameRoom;
            }
            if (mGame == null) {
                mGame = new GameBean();
            }
            int gameIdRoom = data.getRoom().getGameId();
            mGame.setProductid(gameIdRoom);
            // The product code is built from the room's game id; for example, id 12 gives
            // "PRODUCT12".
            mGame.setProductcode("PRODUCT" + gameIdRoom);
            // Game live restores the room's start service. A voice room resets the game to id 0
            // and code "0" with the no-service label. For roomType 3 the room's game id is kept.
            if (roomType == 2) {
                String startGameName = data.getRoom().getStartGameName();
                if (!"".equals(startGameName)) {
                    tv_ameService.setText(startGameName);
                    gameSerAll = startGameName;
                    startGameId = data.getRoom().getStartGameId() + "";
                }
            } else {
                if (roomType == 1) {
                    mGame.setProductid(0);
                    mGame.setProductcode("0");
                    mGame.setName(getString(R.string.voice_text_no_need_service));
                    gameTag = mGame.getName();
                    tvGameTags.setText(mGame.getName());
                }
            }
        }
    }

    @Override
    public void getRoomInfo(RoomModel data) {
        stopProgress();
        // A null reply falls back to the same defaults used for creating.
        if (data == null) {
            loadDefaultGame(getIntent());
        } else {
            // The background and notice are kept only so that onBuild can send them back
            // unchanged.
            mGame = data.getGame();
            mGameId = String.valueOf(mGame.getProductid());
            mBackground = data.getRoom().getBackground();
            mRoomCover = data.getRoom().getLogo();
            mNotice = data.getRoom().getProclamation();
            roomName = data.getRoom().getRoomName();
            mImgPath = data.getRoom().getLogo();
            setCoverImage();
            // setDefaultGame also stores this room's game as the default for future creates.
            setDefaultGame(data.getGame());
            et_room.setText(roomName);
            // Puts the caret after the loaded name.
            et_room.setSelection(et_room.getText().length());
            // The tag label and gameTag use the game's getGame_name value, not getName.
            tvGameTags.setText(mGame.getGame_name());
            gameTag = tvGameTags.getText().toString();
        }
    }

    private void setCoverImage() {
        // The image is loaded with a size of 156dp converted to pixels.
        GlideUtil.loadImage(this, mImgPath, iv_cover, null, ScreenUtil.dp2px(156));
        tv_cover.setVisibility(View.VISIBLE);
    }

    @Override
    public void obsStatus(boolean audit) {
        if (audit) {
            stopProgress();
            obsDialogShow();
        } else {
            if (onBuildClick) {
                onBuild();
            }
        }
        onBuildClick = false;
    }

    private void obsDialogShow() {
        // One dialog is created and reused; it is shown only while the activity is alive and the
        // dialog is not already up.
        if (obs_dialog == null)
            obs_dialog = new OBSDialog(mContext);
        if (!isFinishing() && !obs_dialog.isShowing())
            obs_dialog.show();
    }

    @Override
    public void setRoomTheme(RoomThemeModel data) {
        stopProgress();
        // A null theme leaves the name field as it is.
        if (data != null) {
            et_room.setText(data.getName());
            et_room.setSelection(et_room.getText().length());
            // The clear icon and keyboard are hidden after the name is filled in from code.
            setDrawable(false);
            closeSoftKeyboard();
        }
    }

    @Override
    public void bindUser(RealNameModel data) {
        try {
            // A null reply marks the status unknown and shows no dialog.
            if (data == null) {
                isBind = -1;
                return;
            }
            if (data.getIs_real_name() == 1) {
                isBind = 1;
            } else {
                isBind = 0;
            }
            if (roomType == 2 && isBind != 1) {//游戏直播需要实名认证
                // The check prevents a second bind dialog from stacking on the one already
                // showing.
                if (mCardBindDialog != null && mCardBindDialog.isShowing())
                    return;
                mCardBindDialog = new IdCardBindDialog(this);
                mCardBindDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isBind = -1;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void getPhoto() {
        Utils.selectPhoto(this, this::intoImg);
    }

    /* *****************************************************************************************
        MVP
    ***************************************************************************************** */


    @Override
    public void gameResult(GameBean data) {
        // Reply to getGameInfoById for modes 6 and 7; a null game leaves the form unchanged.
        if (data == null)
            return;
        setDefaultGame(data);
    }

    @Override
    public void uploadRoomSuccess(int roomId) {
        // Passing true makes buildSuccess enter the room with its cover flag false.
        buildSuccess(roomId, true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In modes 6 and 7, if the IM layer reports a current room, the user must choose: the left
        // button enters that room and closes this screen, the right one leaves it and stays.
        int roomId = ImKit.getInstance().getRoomId();
        if (roomId != 0 && (type == BUILD_GAME_LIVE || type == BUILD_FRIEND_RELAY)) {
            ChatroomInfos.ChatRoomInfo roomInfo = ImKit.getInstance().getRoomInfo();
            AlertDialog dialog = Utils.showIsRoomOwnerDialog(ActivityMgr.INST.getLastActivity(), null);
            dialog.setOnClickListener(new OnClickCallback() {
                @Override
                public void onLeftClickListener(View v) {
                    RoomUtil.enterRoomWithId(roomInfo.getRoomId(), false);
                    finish();
                }

                @Override
                public void onRightClickListener(View v) {
                    dialog.dismiss();
                    ImKit.getInstance().quitRoom();
                }
            });
        }
    }

    private void initTag() {
        mLlTypeTag.setVisibility(View.VISIBLE);
        // The voice tags are shown four per row.
        tagRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        adapter = new BuildTagAdapter();
        tagRecycler.setAdapter(adapter);
        dataTag = VoiceTagUtils.initTagList();
        adapter.setNewData(dataTag);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the selected tag again does nothing, so a chosen tag cannot be cleared and
            // audioTag keeps its value.
            if (tagIndex == position)
                return;
            // Single selection: the old item is unmarked and redrawn before the new one is marked.
            if (tagIndex >= 0) {
                dataTag.get(tagIndex).setSelect(false);
                adapter.notifyItemChanged(tagIndex);
            }
            dataTag.get(position).setSelect(true);
            adapter.notifyItemChanged(position);
            // The tag's name, not its position, is what the build sends.
            audioTag = dataTag.get(position).getName();
            tagIndex = position;
        });
    }

    private void initSeat() {
        rlRoomType.setVisibility(View.VISIBLE);
        // Each seat option sets seatType and swaps backgrounds, icons and text colours so that
        // only the chosen option looks active.
        llSeat8.setOnClickListener(v -> {
            seatType = 1;
            llSeat8.setBackgroundResource(R.drawable.shape_79c7ff_3781ff_r16);
            llSeat4.setBackgroundResource(R.drawable.bg_f4f6f8_r16);
            ivSeat8.setImageResource(R.mipmap.roomback_icon_choice);
            ivSeat4.setImageResource(R.mipmap.guan_icon_xuan_disable);
            tvSeat8.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvSeat4.setTextColor(ContextCompat.getColor(mContext, R.color.cl_99));
        });
        llSeat4.setOnClickListener(v -> {
            seatType = 2;
            llSeat8.setBackgroundResource(R.drawable.bg_f4f6f8_r16);
            llSeat4.setBackgroundResource(R.drawable.shape_79c7ff_3781ff_r16);
            ivSeat8.setImageResource(R.mipmap.guan_icon_xuan_disable);
            ivSeat4.setImageResource(R.mipmap.roomback_icon_choice);
            tvSeat8.setTextColor(ContextCompat.getColor(mContext, R.color.cl_99));
            tvSeat4.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        });
    }

    @Override
    public void finish() {
        super.finish();
        LogUtil.d1(TAG, "finish");
    }

    /**
     * Generic launch in mode 4; it logs a home-page event whose code depends on whether roomType
     * is 1.
     */
    public static void launch(Context context, int roomType) {
        if (roomType == 1) {
            OnLayUtils.onLayRoomHomePage(11);
        } else {
            OnLayUtils.onLayRoomHomePage(12);
        }
        Intent intent = new Intent(context, BuildRoomActivity.class);
        intent.putExtra(BUILD_TYPE, 4);
        intent.putExtra("room_type", roomType);
        context.startActivity(intent);
    }
}
