/*
 * Drives a RecyclerView settings panel with several kinds of row, each bound by its own method
 * that convert picks from the item's itemType string. Each binder fills the row's title and tip,
 * and shows the tip only in help mode. It shows the row's sub-panel only while the item's
 * menuItemDetail.isShowMenu flag is true, and wires controls that read and write values through
 * SPController and report changes to two optional listeners. Row clicks go through
 * setSelectedItem, which collapses the previously selected row, toggles the clicked one and calls
 * notifyDataSetChanged so every row rebinds from the shared state. That state is the selection
 * index, the help-mode flag, the held-switch flag and the per-item isShowMenu flags;
 * clickedHelpMode and resetData collapse every row at once.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.RulerSeekBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items must carry a non-null menuItemDetail, since every binder and setSelectedItem dereference
 * it without a check.
 */
public class SettingMenuAdapter extends BaseMultiItemDragQuickAdapter<SettingMenuItem, BaseViewHolder> {
    private static final int INVALID_INDEX = -1;
    /**
     * Changed only by setSelectedItem and clickedHelpMode; resetData collapses rows but keeps this
     * index, so a later click on the same row counts as a reselect and simply toggles it open
     * again.
     */
    private int mSelectedIndex = INVALID_INDEX;//当前选中，-1为没有选中
    private boolean mIsHelpMode = false;//是否为帮助模式
    /**
     * Becomes true after a normal row with clickType 1 is clicked while mOnSettingMenuListener is
     * set, and returns to false only in cancelProgressSwitchSelected, so a later title click on
     * another row can close what that click opened.
     */
    private boolean mIsProgressSwitchHolded = false;
    private OnSettingMenuListener mOnSettingMenuListener;
    /**
     * Inside this class the name resolves to this field rather than to the nested interface of the
     * same name, so calls such as OnSettingAdapterListener.removeTouchLr() go to the instance set
     * by setOnClickedSettingItemListener; it stays null until then and each use checks for null.
     */
    private OnSettingAdapterListener OnSettingAdapterListener;

    /**
     * Starts with no data; rows arrive later through setNewData. Each addItemType call pairs a
     * numeric type code with a row layout, two codes share the normal row layout, and the binders
     * below rely on the view ids those layouts contain.
     */
    public SettingMenuAdapter() {
        super(null);
        addItemType(65281, R.layout.dl_item_setting_normal);
        addItemType(65282, R.layout.dl_item_setting_switch);
        addItemType(65283, R.layout.dl_item_setting_menu_mous_speed);
        addItemType(65284, R.layout.dl_item_setting_menu_picture_quality);
        addItemType(65285, R.layout.dl_item_setting_menu_operate_mode);
        addItemType(65286, R.layout.dl_item_setting_normal);
        addItemType(65287, R.layout.dl_item_setting_menu_sensor_assistant);
        addItemType(65288, R.layout.dl_item_setting_menu_sensitivity);
    }

    /**
     * May be null; every call through this field is guarded, so leaving it unset just silences
     * these callbacks.
     */
    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.mOnSettingMenuListener = onSettingMenuListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, SettingMenuItem item) {
        if ("setting_menu_type_normal".equals(item.itemType)) {
            bindNormalData(holder, item);

        } else if ("setting_menu_type_timed_shutdown".equals(item.itemType)) {
            bindTimedShutdown(holder, item);

        } else if ("setting_menu_type_mouse_speed".equals(item.itemType)) {//鼠标移动速度
            bindMouseSpeedData(holder, item);

        } else if ("setting_menu_type_switch".equals(item.itemType)) {//触控模式/实时盯屏/无损视频画面/
            bindSwitchData(holder, item);

        } else if ("setting_menu_type_picture_quality".equals(item.itemType)) {//画面质量
            bindPictureQualityData(holder, item);

        } else if ("setting_menu_type_operate_type".equals(item.itemType)) {//操作模式
            bindOperateModeData(holder, item);

        } else if ("setting_menu_type_sensor_assistant".equals(item.itemType)) {//陀螺仪瞄准
            bindSensorData(holder, item);

        } else if ("setting_menu_type_sensitivity".equals(item.itemType)) {//陀螺仪灵敏度
            bindSensitivityData(holder, item);

        }


    }


    private void bindNormalData(BaseViewHolder holder, SettingMenuItem item) {
        TextView tvContent = holder.itemView.findViewById(R.id.tv_setting_item_normal);
        tvContent.setText(item.menuItemDetail.getItemName());
        tvContent.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The position is read at click time rather than captured at bind time, so it
                // follows moves; for a detached holder RecyclerView reports -1, which equals
                // INVALID_INDEX, so setSelectedItem then only collapses the previous row and
                // clears the selection.
                setSelectedItem(holder.getAdapterPosition());
                int clickType = item.menuItemDetail.getClickType();
                if (clickType == 1) {//首页按钮
                    if (mOnSettingMenuListener != null) {
                        // The flag is passed before it is set, so the first click sends false and
                        // every later click sends true until cancelProgressSwitchSelected resets
                        // it; with no listener the flag is never set.
                        mOnSettingMenuListener.onClickedProcessSwitchNew(mIsProgressSwitchHolded, false);
                        //只增加不减少
                        mIsProgressSwitchHolded = true;
                    }


                } else if (clickType == 2) {//后台任务
                    if (mOnSettingMenuListener != null) {
                        mOnSettingMenuListener.onClickedTaskManager();
                    }

                } else if (clickType == 3) {//G-Account助手
                    if (mOnSettingMenuListener != null) {
                        mOnSettingMenuListener.onClickedGaccountAssistant();
                    }

                } else if (clickType == 21) {//离开桌面
                    if (mOnSettingMenuListener != null) {
                        mOnSettingMenuListener.onClickedLeaveDesktop();
                    }

                } else if (clickType == 22) {//游戏修复
                    if (mOnSettingMenuListener != null) {
                        mOnSettingMenuListener.onClickedGameRepair();
                    }

                }

            }
        });

        TextView tvTip = holder.getView(R.id.tv_setting_item_tip);
        tvTip.setText(item.menuItemDetail.getItemTip());
        // Tip visibility follows mIsHelpMode on each bind, so toggling help mode depends on the
        // full notifyDataSetChanged that clickedHelpMode and setSelectedItem issue.
        tvTip.setVisibility(mIsHelpMode ? View.VISIBLE : View.GONE);


    }

    /**
     * Timed-shutdown row: its popup is not part of this row; the row's window position and
     * expansion flag are handed to OnSettingAdapterListener, which places and shows it.
     */
    private void bindTimedShutdown(BaseViewHolder holder, SettingMenuItem item) {
        TextView tvContent = holder.itemView.findViewById(R.id.tv_setting_item_normal);
        tvContent.setText(item.menuItemDetail.getItemName());
        tvContent.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // setSelectedItem runs first and already toggles isShowMenu, so the flag reported
                // below is the new state: a collapsed row sends true on the first click and false
                // on the second. If this row's clickType is not 4, setSelectedItem also sends a
                // (0, false) hide call before this one.
                setSelectedItem(holder.getAdapterPosition());
                if (OnSettingAdapterListener != null) {
                    int[] location = new int[2];
                    // Index 1 of the array filled by getLocationInWindow is the row's top Y in
                    // window pixels; the int widens to the float parameter.
                    holder.itemView.getLocationInWindow(location);
                    OnSettingAdapterListener.onClickedTimedShutdown(location[1], item.menuItemDetail.isShowMenu);
                }
            }
        });
        // The title's selected look mirrors the expansion flag, so it switches together with the
        // popup on each rebind.
        tvContent.setSelected(item.menuItemDetail.isShowMenu);

        TextView tvTip = holder.getView(R.id.tv_setting_item_tip);
        tvTip.setText(item.menuItemDetail.getItemTip());
        tvTip.setVisibility(mIsHelpMode ? View.VISIBLE : View.GONE);
    }


    /**
     * 绑定速度移速度的 seek bar
     *
     * @param helper
     * @param item
     */
    private void bindMouseSpeedData(BaseViewHolder helper, SettingMenuItem item) {

        // Mouse-speed row: a title that expands a panel holding a seek bar bound to the stored
        // speed index.
        TextView tvTitle = helper.itemView.findViewById(R.id.tv_setting_item_normal);
        tvTitle.setText(item.menuItemDetail.getItemName());
        tvTitle.setSelected(helper.getAdapterPosition() == mSelectedIndex);
        SeekBar seekBar = helper.getView(R.id.seek_bar_mouse_speed);
        tvTitle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Any held progress switch is closed before the selection changes, as in the other
                // expandable rows; only the tracking code string differs between them.
                cancelProgressSwitchSelected();
                setSelectedItem(helper.getAdapterPosition());
                TrackUtil.trackControlPannel("10");
            }
        });

        TextView tv_setting_item_tip = helper.getView(R.id.tv_setting_item_tip);
        tv_setting_item_tip.setText(item.menuItemDetail.getItemTip());
        tv_setting_item_tip.setVisibility(mIsHelpMode ? View.VISIBLE : View.GONE);

        LinearLayout ll_setting_item_mouse_speed = helper.getView(R.id.ll_setting_item_mouse_speed);
        // Help mode forces the panel closed by writing false into the item itself, so the row
        // stays collapsed after help mode ends until it is clicked again.
        if (mIsHelpMode) {
            item.menuItemDetail.isShowMenu = false;
        }
        ll_setting_item_mouse_speed.setVisibility(mData.get(helper.getAdapterPosition()).menuItemDetail.isShowMenu ? View.VISIBLE : View.GONE);
        // The final selected look follows the expansion flag, replacing the highlight set from
        // mSelectedIndex above.
        tvTitle.setSelected(mData.get(helper.getAdapterPosition()).menuItemDetail.isShowMenu);


        seekBar.setThumb(helper.itemView.getContext().getResources().getDrawable(R.drawable.dl_setting_menu_progress_thumb));
        seekBar.setThumbOffset(0);
        // The old listener is removed before setProgress, so restoring the stored value on a
        // reused holder does not fire onProgressChanged, write the speed back or notify the
        // listener.
        seekBar.setOnSeekBarChangeListener(null);
        // Falls back to 5 when the speed key is missing.
        seekBar.setProgress(SPController.getInstance().getIntValue("key_mouse_speed_index", 5));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so any progress change after this listener is attached,
                // programmatic ones included, saves the speed and notifies.
                SPController.getInstance().setMouseSpeed(progress);
                if (mOnSettingMenuListener != null) {
                    mOnSettingMenuListener.onClickedMouseSpeed();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    /**
     * These three overrides only delegate to the base adapter and change no behaviour.
     */
    @Override
    public void setNotDoAnimationCount(int count) {
        super.setNotDoAnimationCount(count);

    }

    @Override
    public void setNewData(List<SettingMenuItem> data) {
        super.setNewData(data);
    }

    @Override
    public boolean isItemSwipeEnable() {
        return super.isItemSwipeEnable();
    }

    private void bindSwitchData(BaseViewHolder helper, SettingMenuItem item) {

        // The whole row is the click target here, and its highlight follows mSelectedIndex rather
        // than isShowMenu because switch rows have no sub-panel.
        LinearLayout llSettingItemSwitch = helper.getView(R.id.ll_setting_item_switch);
        llSettingItemSwitch.setSelected(mSelectedIndex == helper.getAdapterPosition());


        TextView tvTitle = helper.getView(R.id.tv_setting_item_normal);

        tvTitle.setText(item.menuItemDetail.getItemName());
        tvTitle.setSelected(helper.getAdapterPosition() == mSelectedIndex);
        ImageView ivSwitch = helper.getView(R.id.iv_setting_item_switch);

        llSettingItemSwitch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // setSelectedItem queues a full rebind, but RecyclerView binds on the next layout
                // pass after this handler returns, so the bind step sees the values written below.
                setSelectedItem(helper.getAdapterPosition());
                // Click types 8 and 9 flip the stored boolean here, update the icon and report the
                // new value.
                if (item.menuItemDetail.getClickType() == 8) {//实时盯屏
                    boolean isOpen = SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false);
                    SPController.getInstance().setBooleanValue("key_enabel_reel_time_monitoring", !isOpen);
                    ivSwitch.setSelected(!isOpen);
                    if (mOnSettingMenuListener != null) {
                        mOnSettingMenuListener.onClickedRealTimeMonitor(!isOpen);
                    }
                } else if (item.menuItemDetail.getClickType() == 9) {//拉伸视觉
                    boolean isOpen = SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false);
                    SPController.getInstance().setBooleanValue("key_enabel_stretch_video", !isOpen);
                    ivSwitch.setSelected(!isOpen);
                    if (mOnSettingMenuListener != null) {
                        mOnSettingMenuListener.onClickedStretchVideo(!isOpen);
                    }
                } else if (item.menuItemDetail.getClickType() == 18) {//震动
                    boolean isOpen = SPController.getInstance().getBooleanValue("key_enable_vibrate", false);
                    ivSwitch.setSelected(!isOpen);
                    if (mOnSettingMenuListener != null) {
                        mOnSettingMenuListener.onClickedViberate(!isOpen);
                    }
                } else if (item.menuItemDetail.getClickType() == 19) {//声音设置
                    boolean isOpen = SPController.getInstance().getBooleanValue("key_enable_audio_record", false);
                    if (mOnSettingMenuListener != null) {
                        mOnSettingMenuListener.onClickedAudioSwitch(!isOpen, ivSwitch);
                    }
                } else if (item.menuItemDetail.getClickType() == 20) {//输入法
                    boolean isOpen = SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true);
                    ivSwitch.setSelected(!isOpen);
                    if (mOnSettingMenuListener != null) {
                        mOnSettingMenuListener.onClickedWordkeyboardSwitch(!isOpen);
                    }
                } else if (item.menuItemDetail.getClickType() == 23) {//左右手操作
                    boolean isOpen = SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true);
                    ivSwitch.setSelected(!isOpen);
                    if (mOnSettingMenuListener != null) {
                        mOnSettingMenuListener.onClickedTouchLr(!isOpen);
                    }
                }
            }
        });


        TextView tvTip = helper.getView(R.id.tv_setting_item_tip);
        tvTip.setText(item.menuItemDetail.getItemTip());
        tvTip.setVisibility(mIsHelpMode ? View.VISIBLE : View.GONE);

        // Restores the icon from storage on every bind because holders are reused; other click
        // types leave the icon's selected state untouched. The defaults here (true for the keys of
        // types 20 and 23, false for the rest) match the click branches above and must stay
        // paired, or a missing key would show one state and toggle from the other.
        if (item.menuItemDetail.getClickType() == 8) {//实时盯屏
            ivSwitch.setSelected(SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false));
        } else if (item.menuItemDetail.getClickType() == 9) {//拉伸视觉
            ivSwitch.setSelected(SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false));
        } else if (item.menuItemDetail.getClickType() == 18) {//震动
            ivSwitch.setSelected(SPController.getInstance().getBooleanValue("key_enable_vibrate", false));
        } else if (item.menuItemDetail.getClickType() == 19) {//声音
            ivSwitch.setSelected(SPController.getInstance().getBooleanValue("key_enable_audio_record", false));
        } else if (item.menuItemDetail.getClickType() == 20) {//输入法
            ivSwitch.setSelected(SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true));
        } else if (item.menuItemDetail.getClickType() == 23) {//左右手操作
            ivSwitch.setSelected(SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true));
        }


    }

    /**
     * 操作模式
     *
     * @param helper
     * @param item
     */
    private void bindOperateModeData(BaseViewHolder helper, SettingMenuItem item) {
        // Operate-mode row: a title that expands a radio group for mouse, touch or
        // gesture-instruction mode.
        TextView tvTitle = helper.getView(R.id.tv_setting_item_normal);
        tvTitle.setText(item.menuItemDetail.getItemName());

        tvTitle.setSelected(helper.getAdapterPosition() == mSelectedIndex);
        tvTitle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                cancelProgressSwitchSelected();
                setSelectedItem(helper.getAdapterPosition());
                TrackUtil.trackControlPannel("13");
            }
        });

        TextView tv_setting_item_tip = helper.getView(R.id.tv_setting_item_tip);
        tv_setting_item_tip.setText(item.menuItemDetail.getItemTip());
        tv_setting_item_tip.setVisibility(mIsHelpMode ? View.VISIBLE : View.GONE);

        RadioGroup rgOperateMode = helper.getView(R.id.rg_setting_menu_operate_mode);
        // Same help-mode override as the mouse-speed row.
        if (mIsHelpMode) {
            item.menuItemDetail.isShowMenu = false;
        }
        rgOperateMode.setVisibility(item.menuItemDetail.isShowMenu ? View.VISIBLE : View.GONE);
        tvTitle.setSelected(item.menuItemDetail.isShowMenu);

        helper.itemView.getContext();
        int margin = CommonUtils.dip2px(mContext, 8.0F);
        RadioButton rbtnTouchMode = helper.getView(R.id.rbtn_touch_mode);
        RadioButton rbtnMouseMode = helper.getView(R.id.rbtn_mouse_mode);
        RadioButton rbtnGestureInstruction = helper.getView(R.id.rbtn_gesture_instruction);

        // The params object belongs to the touch-mode button and is edited in place, so all three
        // buttons end up sharing one object whose left margin is minus 8 dp in pixels.
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) rbtnTouchMode.getLayoutParams();
        layoutParams.leftMargin = -margin;
        rbtnMouseMode.setLayoutParams(layoutParams);
        rbtnGestureInstruction.setLayoutParams(layoutParams);


        // Listeners are dropped before the checked states are restored, so the restore neither
        // reports a mode change nor adds or removes rows.
        rbtnMouseMode.setOnCheckedChangeListener(null);
        rbtnTouchMode.setOnCheckedChangeListener(null);
        rbtnGestureInstruction.setOnCheckedChangeListener(null);

        // Mouse mode is assumed when the key is missing; the gesture button is never restored as
        // checked.
        boolean isMouse = SPController.getInstance().getBooleanValue("key_mouse_mode", true);
        rbtnMouseMode.setChecked(isMouse);
        rbtnTouchMode.setChecked(!isMouse);
        rbtnGestureInstruction.setChecked(false);

        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked button acts; the uncheck event from the other button is
                // ignored.
                if (isChecked) {
                    if (buttonView.equals(rbtnMouseMode)) {
                        if (mOnSettingMenuListener != null) {
                            mOnSettingMenuListener.onClickedMouseMode(true);
                        }
                        if (OnSettingAdapterListener != null) {
                            OnSettingAdapterListener.removeTouchLr();
                        }
                    } else if (buttonView.equals(rbtnTouchMode)) {
                        if (mOnSettingMenuListener != null) {
                            mOnSettingMenuListener.onClickedMouseMode(false);
                        }
                        if (OnSettingAdapterListener != null) {
                            // Position plus one asks for the TouchLr row directly below this row,
                            // while choosing mouse mode asks for it to be removed.
                            OnSettingAdapterListener.addTouchLr(helper.getAdapterPosition() + 1);
                        }
                    } else if (buttonView.equals(rbtnGestureInstruction)) {
                        if (mOnSettingMenuListener != null) {
                            mOnSettingMenuListener.onClickedGestureInstruction();
                        }
                    }
                }
            }
        };
        rbtnMouseMode.setOnCheckedChangeListener(listener);
        rbtnTouchMode.setOnCheckedChangeListener(listener);
        rbtnGestureInstruction.setOnCheckedChangeListener(listener);


    }


    /**
     * 画面质量
     *
     * @param helper
     * @param item
     */
    private void bindPictureQualityData(BaseViewHolder helper, SettingMenuItem item) {
        // Picture-quality row: a title that expands a radio group of five bitrate grades.
        TextView tvTitle = helper.itemView.findViewById(R.id.tv_setting_item_normal);
        tvTitle.setText(item.menuItemDetail.getItemName());

        tvTitle.setSelected(helper.getAdapterPosition() == mSelectedIndex);
        tvTitle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                cancelProgressSwitchSelected();
                setSelectedItem(helper.getAdapterPosition());
                TrackUtil.trackControlPannel("11");
            }
        });

        TextView tv_setting_item_tip = helper.getView(R.id.tv_setting_item_tip);
        tv_setting_item_tip.setText(item.menuItemDetail.getItemTip());
        tv_setting_item_tip.setVisibility(mIsHelpMode ? View.VISIBLE : View.GONE);

        RadioGroup rg_setting_menu_picture_quality = helper.getView(R.id.rg_setting_menu_picture_quality);
        rg_setting_menu_picture_quality.setVisibility(item.menuItemDetail.isShowMenu ? View.VISIBLE : View.GONE);

        tvTitle.setSelected(item.menuItemDetail.isShowMenu);

        helper.itemView.getContext();
        int margin = CommonUtils.dip2px(mContext, 8.0F);
        RadioButton rbtnLowQuality = helper.getView(R.id.rbtn_low_quality);
        RadioButton rbtnNormalQuality = helper.getView(R.id.rbtn_normal_quality);
        RadioButton rbtnHighQuality = helper.getView(R.id.rbtn_high_quality);
        RadioButton rbtnUltraClearQuality = helper.getView(R.id.rbtn_ultra_clear_quality);
        RadioButton rbtnAutoQuality = helper.getView(R.id.rbtn_auto_quality);

        // Same shared, edited-in-place params as in the operate-mode row, here applied to the low,
        // normal, high and ultra-clear buttons.
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) rbtnLowQuality.getLayoutParams();
        layoutParams.leftMargin = -margin;
        rbtnNormalQuality.setLayoutParams(layoutParams);
        rbtnHighQuality.setLayoutParams(layoutParams);
        rbtnUltraClearQuality.setLayoutParams(layoutParams);

        // Grades 0 to 4 map to low, normal, high, ultra clear and auto; a stored value outside
        // that range restores no button.
        int quality = SPController.getInstance().getBitrateGrade();
        // Listeners are dropped first so that restoring the grade neither saves it again nor
        // notifies.
        rbtnLowQuality.setOnCheckedChangeListener(null);
        rbtnNormalQuality.setOnCheckedChangeListener(null);
        rbtnHighQuality.setOnCheckedChangeListener(null);
        rbtnUltraClearQuality.setOnCheckedChangeListener(null);
        rbtnAutoQuality.setOnCheckedChangeListener(null);
        if (quality == 0) {
            rbtnLowQuality.setChecked(true);
        } else if (quality == 1) {
            rbtnNormalQuality.setChecked(true);
        } else if (quality == 2) {
            rbtnHighQuality.setChecked(true);
        } else if (quality == 3) {
            rbtnUltraClearQuality.setChecked(true);
        } else if (quality == 4) {
            rbtnAutoQuality.setChecked(true);
        }

        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    int quality;
                    // Maps the checked id back to a grade, falling back to 1 for an unknown id;
                    // for example, checking ultra clear stores grade 3 and writes false to the
                    // auto-quality key, while checking auto writes true.
                    if (buttonView.getId() == R.id.rbtn_low_quality) {
                        quality = 0;
                    } else if (buttonView.getId() == R.id.rbtn_normal_quality) {
                        quality = 1;
                    } else if (buttonView.getId() == R.id.rbtn_high_quality) {
                        quality = 2;
                    } else if (buttonView.getId() == R.id.rbtn_ultra_clear_quality) {
                        quality = 3;
                    } else if (buttonView.getId() == R.id.rbtn_auto_quality) {
                        quality = 4;
                    } else {
                        quality = 1;
                    }
                    SPController.getInstance().setBooleanValue("key_is_auto_quality", quality == 4);
                    SPController.getInstance().setQuality(quality);

                    if (mOnSettingMenuListener != null) {
                        // The bitrate is read after setQuality, so the listener gets the value the
                        // store reports once the new grade is saved.
                        mOnSettingMenuListener.onClickedPictureQuality(SPController.getInstance().getBitrate());
                    }
                }
            }
        };
        rbtnLowQuality.setOnCheckedChangeListener(listener);
        rbtnNormalQuality.setOnCheckedChangeListener(listener);
        rbtnHighQuality.setOnCheckedChangeListener(listener);
        rbtnUltraClearQuality.setOnCheckedChangeListener(listener);
        rbtnAutoQuality.setOnCheckedChangeListener(listener);


    }

    /**
     * 陀螺仪感应
     *
     * @param helper
     * @param item
     */
    private void bindSensorData(BaseViewHolder helper, SettingMenuItem item) {
        // Gyroscope row: a title that expands a three-way radio group whose choice also adds or
        // removes the sensitivity row below it.
        TextView tvTitle = helper.getView(R.id.tv_setting_item_normal);
        TextView tv_setting_item_tip = helper.getView(R.id.tv_setting_item_tip);
        RadioButton rbtnCloseSensor = helper.getView(R.id.rbtn_close);
        RadioButton rbtnMode1 = helper.getView(R.id.rbtn_mode1);
        RadioButton rbtnMode2 = helper.getView(R.id.rbtn_mode2);
        RadioGroup rg_setting_menu_sensor_assistant = helper.getView(R.id.rg_setting_menu_sensor_assistant);


        tvTitle.setText(item.menuItemDetail.getItemName());

        tvTitle.setSelected(helper.getAdapterPosition() == mSelectedIndex);
        tvTitle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                cancelProgressSwitchSelected();
                setSelectedItem(helper.getAdapterPosition());
                TrackUtil.trackControlPannel("22");
            }
        });

        tv_setting_item_tip.setText(item.menuItemDetail.getItemTip());
        tv_setting_item_tip.setVisibility(mIsHelpMode ? View.VISIBLE : View.GONE);

        if (mIsHelpMode) {
            item.menuItemDetail.isShowMenu = false;
        }
        rg_setting_menu_sensor_assistant.setVisibility(item.menuItemDetail.isShowMenu ? View.VISIBLE : View.GONE);

        tvTitle.setSelected(item.menuItemDetail.isShowMenu);

        helper.itemView.getContext();
        int margin = CommonUtils.dip2px(mContext, 8.0F);

        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) rbtnCloseSensor.getLayoutParams();
        layoutParams.leftMargin = -margin;
        rbtnMode1.setLayoutParams(layoutParams);
        rbtnMode2.setLayoutParams(layoutParams);

        // Stored value 1 selects the off button, 2 and 3 the two modes, and 1 is assumed when the
        // key is missing; any other value restores no button.
        int quality = SPController.getInstance().getIntValue("key_gyroscope_mode", 1);
        if (quality == 1) {
            rbtnCloseSensor.setChecked(true);
        } else if (quality == 2) {
            rbtnMode1.setChecked(true);
        } else if (quality == 3) {
            rbtnMode2.setChecked(true);
        }

        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    int quality;
                    // Turning the sensor off removes the sensitivity row, and either mode asks for
                    // it at the next position; an unknown id is treated as off but neither adds
                    // nor removes a row.
                    if (buttonView.getId() == R.id.rbtn_close) {
                        quality = 1;
                        if (OnSettingAdapterListener != null) {
                            OnSettingAdapterListener.removeSensitivity();
                        }

                    } else if (buttonView.getId() == R.id.rbtn_mode1) {
                        quality = 2;
                        if (OnSettingAdapterListener != null) {
                            OnSettingAdapterListener.addSensitivity(helper.getAdapterPosition() + 1);
                        }

                    } else if (buttonView.getId() == R.id.rbtn_mode2) {
                        quality = 3;
                        if (OnSettingAdapterListener != null) {
                            OnSettingAdapterListener.addSensitivity(helper.getAdapterPosition() + 1);
                        }

                    } else {
                        quality = 1;
                    }

                    Map<String, String> trackMap = new HashMap<>(1);
                    String track_type;
                    // Tracking values are zero-based: mode 2 becomes "1", mode 3 becomes "2", and
                    // mode 1 or anything else becomes "0".
                    switch (quality) {
                        case 2:
                            track_type = "1";
                            break;
                        case 3:
                            track_type = "2";
                            break;
                        case 1:
                        default:
                            track_type = "0";
                            break;
                    }
                    trackMap.put("control_panel_gyro", track_type);

                    if (mOnSettingMenuListener != null) {
                        // The listener receives the mode in the same 1 to 3 numbering used for
                        // key_gyroscope_mode.
                        mOnSettingMenuListener.onClickedSensor(quality);
                    }

                }
            }
        };
        rbtnCloseSensor.setOnCheckedChangeListener(listener);
        rbtnMode1.setOnCheckedChangeListener(listener);
        rbtnMode2.setOnCheckedChangeListener(listener);
    }

    /**
     * 陀螺仪灵敏度
     *
     * @param helper
     * @param item
     */
    private void bindSensitivityData(BaseViewHolder helper, SettingMenuItem item) {
        // Sensitivity row: a title that expands a ruler seek bar for the gyroscope sensitivity.
        TextView tvTitle = helper.itemView.findViewById(R.id.tv_setting_item_normal);
        ViewGroup ll_setting_item_sentivity = helper.getView(R.id.ll_setting_item_sentivity);
        RulerSeekBar seekBarSensontivity = helper.getView(R.id.seek_bar_sensitivity);
        TextView tv_setting_item_sentivity_tip = helper.getView(R.id.tv_setting_item_sentivity_tip);
        tvTitle.setText(item.menuItemDetail.getItemName());
        tvTitle.setSelected(helper.getAdapterPosition() == mSelectedIndex);
        tvTitle.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                cancelProgressSwitchSelected();
                setSelectedItem(helper.getAdapterPosition());
                TrackUtil.trackControlPannel("23");
            }
        });

        tv_setting_item_sentivity_tip.setText(item.menuItemDetail.getItemTip());
        tv_setting_item_sentivity_tip.setVisibility(mIsHelpMode ? View.VISIBLE : View.GONE);
        // Same help-mode override as the other expandable rows.
        if (mIsHelpMode) {
            item.menuItemDetail.isShowMenu = false;
        }
        ll_setting_item_sentivity.setVisibility(mData.get(helper.getAdapterPosition()).menuItemDetail.isShowMenu ? View.VISIBLE : View.GONE);
        tvTitle.setSelected(mData.get(helper.getAdapterPosition()).menuItemDetail.isShowMenu);

        seekBarSensontivity.setThumb(helper.itemView.getContext().getResources().getDrawable(R.drawable.dl_setting_menu_progress_thumb));
        seekBarSensontivity.setThumbOffset(0);
        // Stored sensitivity is one-based and the bar zero-based, so a stored 1 shows as progress
        // 0 and a stored 5 as progress 4.
        seekBarSensontivity.setProgress(SPController.getInstance().getGyroscopeSensitivity() - 1);
        seekBarSensontivity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move is reported live as progress plus one, for example progress 4 as
                // sensitivity 5, while the value is saved only when the touch ends.
                if (mOnSettingMenuListener != null) {
                    mOnSettingMenuListener.onClickedSensorSensitivity(progress + 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SPController.getInstance().setGyroscopeSensitivity(seekBar.getProgress() + 1);
            }
        });

    }


    /**
     * index must be INVALID_INDEX or a valid position, since mData.get is called on it. A click
     * during help mode first leaves help mode, so the same click also acts as a normal selection.
     */
    private void setSelectedItem(int index) {
        if (mIsHelpMode) {//关闭模式
            mIsHelpMode = false;
            notifyDataSetChanged();
        }
        if (index != INVALID_INDEX && mData.get(index).menuItemDetail.getClickType() != 4) {
            //点击时如果当前选中不是定时关闭，则隐藏于定时相关的Dialog
            if (OnSettingAdapterListener != null) {
                OnSettingAdapterListener.onClickedTimedShutdown(0, false);
            }

        }

        // Only a different, previously selected row is collapsed; reselecting the same row keeps
        // its flag for the toggle below.
        if (mSelectedIndex != INVALID_INDEX && mSelectedIndex != index) {//关闭选中
            getData().get(mSelectedIndex).menuItemDetail.isShowMenu = false;
        }
        mSelectedIndex = index;


        if (mSelectedIndex != INVALID_INDEX) {
            //通过监听来控制直播
            boolean isOpenCamera = getData().get(mSelectedIndex).menuItemDetail.isShowMenu;
            getData().get(mSelectedIndex).menuItemDetail.isShowMenu = !isOpenCamera;


            if (OnSettingAdapterListener != null) {
                OnSettingAdapterListener.showLiveChatView(isOpenCamera);
            }
        }

        // One full rebind redraws every row from the new flags; the help-mode branch above may
        // already have requested one.
        notifyDataSetChanged();
    }

    /**
     * Collapses every row and leaves help mode, then hides the timed-shutdown popup and, since
     * help mode is now off, always sends true to showLiveChatView.
     */
    public void resetData() {

        mIsHelpMode = false;

        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).menuItemDetail.isShowMenu = false;
        }
        if (OnSettingAdapterListener != null) {
            OnSettingAdapterListener.onClickedTimedShutdown(0, false);
            OnSettingAdapterListener.showLiveChatView(!mIsHelpMode);
        }
        GSLog.info("menu menu resetData : " + mIsHelpMode);
        notifyDataSetChanged();
    }

    /**
     * Toggles help mode with every row collapsed and no selection; showLiveChatView gets false
     * when entering help mode and true when leaving it.
     */
    public void clickedHelpMode() {

        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).menuItemDetail.isShowMenu = false;
        }
        mIsHelpMode = !mIsHelpMode;
        mSelectedIndex = INVALID_INDEX;

        if (OnSettingAdapterListener != null) {
            OnSettingAdapterListener.onClickedTimedShutdown(0, false);
            OnSettingAdapterListener.showLiveChatView(!mIsHelpMode);
        }
        GSLog.info("menu menu clickedHelpMode : " + mIsHelpMode);
        notifyDataSetChanged();

    }


    /**
     * 取消长按显示快捷设置
     */
    public void cancelProgressSwitchSelected() {
        // Acts only while the switch is held; the flag is cleared before the call, and the second
        // argument true marks this as the cancel path, whereas the normal-row click passes false.
        if (mOnSettingMenuListener != null && mIsProgressSwitchHolded) {
            mIsProgressSwitchHolded = false;
            mOnSettingMenuListener.onClickedProcessSwitchNew(false, true);
        }
    }

    /**
     * 设置菜单项点击监听
     *
     * @param onClickedSettingItemListener
     */
    public void setOnClickedSettingItemListener(SettingMenuAdapter.OnSettingAdapterListener onClickedSettingItemListener) {
        this.OnSettingAdapterListener = onClickedSettingItemListener;
    }

    /**
     * Callbacks for effects outside this adapter: the timed-shutdown popup, the live chat view,
     * and the insertion or removal of the TouchLr and sensitivity rows at a given position.
     */
    public interface OnSettingAdapterListener {

        /**
         * y is the row's window Y from getLocationInWindow; the call (0, false) is used throughout
         * the adapter as the hide signal.
         */
        void onClickedTimedShutdown(float y, boolean isShowMenu);

        /**
         * Receives the pre-toggle expansion flag from setSelectedItem, or the negated help-mode
         * flag from resetData and clickedHelpMode.
         */
        void showLiveChatView(boolean isOpenCamera);

        /**
         * select is the adapter position just below the row that requested the insert;
         * addSensitivity receives its position the same way.
         */
        void addTouchLr(int select);

        void removeTouchLr();

        void addSensitivity(int select);

        void removeSensitivity();


    }


}
