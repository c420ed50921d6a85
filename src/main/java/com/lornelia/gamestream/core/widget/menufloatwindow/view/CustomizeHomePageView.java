/*
 * Lets the user build the floating menu's home page by filling a row of slots, shown in a
 * horizontal RecyclerView through CHPRecycleViewAdapter, with entries picked from a grid of
 * shortcut, keyboard, frame and function buttons. The slot list mItems, the chosen slot
 * selectedPosition and the static slot count CUSTOMIZE_MAX_SIZE are shared by every handler:
 * tapping a slot selects it, tapping a button writes that entry into the selected or first blank
 * slot, and deleting a slot shifts later slots left. A button whose entry sits in a slot is dimmed
 * to 0.3 alpha and returned to 1 when the entry leaves. The row is loaded as JSON from
 * SPController, or from SPControllerLocal when GameStreamActivity.IS_LOCAL is set. It is written
 * back with blank slots dropped once setCustomizeHomePageClick has wired the save and return
 * buttons.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.evvovia.gamestream.core.utils.GsonUtil;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.CHPRecycleViewAdapter;
import com.lornelia.gamestream.core.widget.menufloatwindow.HorizontalItemDecoration;
import com.lornelia.gamestream.core.widget.menufloatwindow.ICustomizeHomePageClick;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.DefaultCHPItems;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.HomePageItem;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Each entry is known by a numeric id: 11 to 16 for shortcut keys, 21 to 26 for the virtual
 * keyboard, 31 to 34 for frame entries and 41 to 48 for functions. onClick writes these ids and
 * checks for them, and setItemAlpha reads them back to find the button. A blank slot carries id 0
 * and an empty label.
 */
public class CustomizeHomePageView extends LinearLayout implements View.OnClickListener {
    /**
     * Value of selectedPosition when no slot is chosen; defaultView also passes it to the adapter
     * in place of a slot index.
     */
    private static final int CUSTOMIZE_UNSELECTED = -1;
    /**
     * Static, so one value is shared by all instances and each constructor call resets it. It
     * starts at 6 for the local build or 8 otherwise, then initItems and defaultView overwrite it
     * with the list size, and it bounds every slot loop in this class.
     */
    private static int CUSTOMIZE_MAX_SIZE = 8;

    private RelativeLayout defaultCustomize;
    private RelativeLayout clearCustomize;
    private RelativeLayout saveCustomize;
    private RelativeLayout returnCustomize;

    /**
     * Slot list given to the adapter. initItems, setItemsChange and defaultView replace the object
     * rather than refilling it; setItemsChange and defaultView then pass the new list to setDatas.
     */
    private List<HomePageItem> mItems;
    /**
     * Supplies the preset row used by the default button.
     */
    private final DefaultCHPItems defaultCHPItems;
    private final CHPRecycleViewAdapter mAdapter;
    /**
     * Slot index chosen by tapping it in the row, or CUSTOMIZE_UNSELECTED; onClick writes the next
     * entry there and resets it after each placement.
     */
    private int selectedPosition = CUSTOMIZE_UNSELECTED;
    /**
     * Number of consecutive filled slots counted from index 0, recomputed on each slot tap.
     * Neither the delete handler nor onClick refreshes it, so it reflects the row as it was at the
     * last tap.
     */
    private int count = 0;

    //快捷键
    private View windowSwitch;
    private View taskManager;
    private View copying;
    private View paste;
    private View selectAll;
    private View closeView;
    //虚拟键盘
    private View gamKeyboard;
    private View textKeyboard;
    private View pointMode;
    private View touchLeftright;
    private View mouseSpeed;
    private View pressVibration;
    //Frame相关
    private View picturequalitySelection;
    private View fullscreenDisplay;
    private View frameScale;
    private View watchMode;
    //功能
    private View gameRecovery;
    private View bodyfeelAssist;
    private View bodyfeelSensitive;
    private View realtimeMonitor;
    private View smartKeyboard;
    private View voiceBlack;
    private View share;
    private View feedbackQuestion;

    public CustomizeHomePageView(Context context) {
        super(context);
        // Sets the minimum slot count that initItems pads the list up to.
        CUSTOMIZE_MAX_SIZE = GameStreamActivity.IS_LOCAL ? 6 : 8;
        mItems = new ArrayList<>();
        defaultCHPItems = new DefaultCHPItems(getContext());
        // Runs before the adapter is built, since the adapter takes mItems, and before the layout
        // is inflated, so it touches no view.
        initItems();
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_customizehomepage, this, true);
        // Binds the button fields; listener and setItemAlpha use them and would fail on null if
        // this ran later.
        initViews();
        RecyclerView recycleView = (RecyclerView) findViewById(R.id.items);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getContext());
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.addItemDecoration(new HorizontalItemDecoration(11, context));
        recycleView.setLayoutManager(layoutmanager);
        // The adapter starts with the list as initItems left it; later replacements reach it only
        // through setDatas.
        mAdapter = new CHPRecycleViewAdapter(getContext(), mItems);
        recycleView.setAdapter(mAdapter);
        listener();
        // Needs mAdapter, so it runs after the adapter is set.
        itemClickListener();
    }

    /**
     * Routes all 24 entry buttons to onClick, where the view id picks the entry. Default and clear
     * get their own handlers and report the action through TrackUtil. Save and return are left
     * unwired here and only act once setCustomizeHomePageClick has been called.
     */
    private void listener() {
        windowSwitch.setOnClickListener(this);
        taskManager.setOnClickListener(this);
        copying.setOnClickListener(this);
        paste.setOnClickListener(this);
        selectAll.setOnClickListener(this);
        closeView.setOnClickListener(this);
        gamKeyboard.setOnClickListener(this);
        textKeyboard.setOnClickListener(this);
        pointMode.setOnClickListener(this);
        touchLeftright.setOnClickListener(this);
        mouseSpeed.setOnClickListener(this);
        pressVibration.setOnClickListener(this);
        picturequalitySelection.setOnClickListener(this);
        fullscreenDisplay.setOnClickListener(this);
        frameScale.setOnClickListener(this);
        watchMode.setOnClickListener(this);
        gameRecovery.setOnClickListener(this);
        bodyfeelAssist.setOnClickListener(this);
        bodyfeelSensitive.setOnClickListener(this);
        realtimeMonitor.setOnClickListener(this);
        smartKeyboard.setOnClickListener(this);
        voiceBlack.setOnClickListener(this);
        share.setOnClickListener(this);
        feedbackQuestion.setOnClickListener(this);
        defaultCustomize.setOnClickListener(v -> {
            defaultView();
            TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage),
                    getResources().getString(R.string.dl_menu_customize_default), "99");
        });
        clearCustomize.setOnClickListener(v -> {
            clearView();
            TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage),
                    getResources().getString(R.string.dl_menu_customize_clear), "99");
        });
    }

    private void itemClickListener() {
        // Connects slot taps and slot delete taps from the adapter to the shared selection state.
        mAdapter.setOnItemClickListener(new CHPRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0) return;
                // Any tapped slot becomes the target for the next button press, including a filled
                // one, which the next onClick then overwrites.
                selectedPosition = position;
                //排他+延续功能
                mAdapter.setDatas(mItems, position);
                // Only a null label cancels the selection. Blank slots created in this class hold
                // the empty string, so a tapped blank stays selected and the next button press
                // fills exactly that slot.
                if (mItems.get(position).getString() == null) {
                    selectedPosition = CUSTOMIZE_UNSELECTED;
                }
                // count the filled slots from the start
                count = 0;
                // Stops at the first blank slot: labels A, B, blank, D give a count of 2, not 3.
                for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                    if (!TextUtils.isEmpty(mItems.get(i).getString())) {
                        count++;
                    } else {
                        break;
                    }
                }
            }

            @Override
            public void onDeleteClick(View view, int position) {
                if (position < 0) return;
                // Returns the removed entry's button to full opacity while its id is still in the
                // slot, since setItemAlpha looks the button up by that id.
                setItemAlpha(position, 1f);
                mItems.get(position).setString("");
                mItems.get(position).setId(0);
                // Shifts each later slot one place left, copying icon, label and id. Deleting
                // index 1 of A, B, C, D, blank gives A, C, D, D, blank before the last step. When
                // the last slot is the one deleted, the loop does not run.
                for (; position < CUSTOMIZE_MAX_SIZE - 1; position++) {
                    mItems.get(position).setResId(mItems.get(position + 1).getResId());
                    mItems.get(position).setString(mItems.get(position + 1).getString());
                    mItems.get(position).setId(mItems.get(position + 1).getId());
                }
                // The last slot now repeats its neighbour, or still holds the deleted entry, so it
                // is blanked; only its label and id are reset here.
                mItems.get(CUSTOMIZE_MAX_SIZE - 1).setString("");
                mItems.get(CUSTOMIZE_MAX_SIZE - 1).setId(0);
                // Deleting always drops the selection, so the next button press goes back to
                // automatic fill.
                selectedPosition = CUSTOMIZE_UNSELECTED;
                // The last slot was just blanked, so this loop always finds a blank and calls
                // setDatas. For example, with four filled slots, deleting one leaves the first
                // blank at index 3, and that index goes to the adapter.
                for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                    if (TextUtils.isEmpty(mItems.get(i).getString())) {
                        mAdapter.setDatas(mItems, i);
                        break;
                    }
                }
            }
        });
    }

    private void fillTip() {
        // Shown when a button is pressed with no slot selected and no blank slot left. The message
        // text differs for the local build.
        XToastUtil.getInstance().show(getContext(), getResources()
                .getString(GameStreamActivity.IS_LOCAL ? R.string.dl_menu_customize_fill_local : R.string.dl_menu_customize_fill));
    }

    @Override
    public void onClick(View v) {
        // Places the tapped button's entry into a slot. Each branch repeats the same steps with
        // its own icon, label and id: look for the id in the row, check that there is a target
        // slot, restore the opacity of the entry the slot held, write the new entry, move the
        // adapter on, dim the new button and clear the selection.
        boolean isExist = false; //是否已存在
        boolean isEmpty = false; //是否有空格
        // With no slot tapped, the first blank slot becomes the target and isEmpty records that it
        // was picked automatically. For example, A, B, blank gives target 2; a full row leaves the
        // selection unset.
        if (selectedPosition == CUSTOMIZE_UNSELECTED) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                if (TextUtils.isEmpty(mItems.get(i).getString())) {
                    selectedPosition = i;
                    isEmpty = true;
                    break;
                }
            }
        }
        int vid = v.getId();
        // Window switch branch; the other branches follow the same steps.
        if (vid == R.id.window_switch) {
            //窗口是否已存在
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // The duplicate check only stops the automatic path. An entry already in the row
                // is not added to a blank slot a second time, but a slot the user tapped is
                // overwritten even when the same id sits in another slot.
                if (mItems.get(i).getId() == 11) {
                    isExist = true;
                    break;
                }
            }
            // Entry already present and no slot was tapped: the row is left as it is and the
            // automatically picked target is dropped.
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            // still unselected: no empty slot left
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            // Restores full opacity to the button of the entry being replaced; on a blank slot, id
            // 0 matches no button and nothing changes.
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_shortcutkey_windowswitch);
            item.setString(getContext().getString(R.string.dl_menu_window_switch));
            item.setId(11);
            // After an automatic fill, the adapter gets the next index, for example 3 after
            // filling slot 2. After overwriting a tapped slot, it gets count as computed at that
            // tap, before this entry was written.
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            // Dims the button now that its entry sits in a slot; setItemAlpha finds it through the
            // id just written.
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.task_manager) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Task manager uses id 12. The same number appears in the scan, in setId below and
                // in setItemAlpha, and all three must agree for dimming and the duplicate check to
                // work.
                if (mItems.get(i).getId() == 12) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_shortcutkey_taskmanager);
            item.setString(getContext().getString(R.string.dl_menu_task_manager));
            item.setId(12);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.copying) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Copy uses id 13, with the same steps as the window switch branch.
                if (mItems.get(i).getId() == 13) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_shortcutkey_copying);
            item.setString(getContext().getString(R.string.dl_menu_copying));
            item.setId(13);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.paste) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Paste uses id 14.
                if (mItems.get(i).getId() == 14) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_shortcutkey_paste);
            item.setString(getContext().getString(R.string.dl_menu_paste));
            item.setId(14);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.select_all) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Select all uses id 15.
                if (mItems.get(i).getId() == 15) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_shortcutkey_selectall);
            item.setString(getContext().getString(R.string.dl_menu_select_all));
            item.setId(15);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.close) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Close uses id 16. initViews hides this button in the local build, so a tap
                // reaches this branch only when IS_LOCAL is false.
                if (mItems.get(i).getId() == 16) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_shortcutkey_close);
            item.setString(getContext().getString(R.string.dl_menu_close));
            item.setId(16);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.game_keyboard) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Keyboard entries start at 21 with the game keyboard.
                if (mItems.get(i).getId() == 21) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_operation_gamekeyboard);
            item.setString(getContext().getString(R.string.dl_menu_game_keyboard));
            item.setId(21);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.text_keyboard) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Text keyboard uses id 22.
                if (mItems.get(i).getId() == 22) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_operation_textkeyboard);
            item.setString(getContext().getString(R.string.dl_menu_text_keyboard));
            item.setId(22);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.point_mode) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Point mode uses id 23.
                if (mItems.get(i).getId() == 23) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_operation_pointmode);
            item.setString(getContext().getString(R.string.dl_menu_point_mode));
            item.setId(23);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.mouse_speed) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Mouse speed uses id 25 and is tested before touch left/right at 24. Branch order
                // has no effect, since each view id matches exactly one branch.
                if (mItems.get(i).getId() == 25) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_operation_mousespeed);
            item.setString(getContext().getString(R.string.dl_menu_mouse_speed));
            item.setId(25);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.touch_leftright) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Touch left/right uses id 24.
                if (mItems.get(i).getId() == 24) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_operation_touchleftright);
            item.setString(getContext().getString(R.string.dl_menu_touch_leftright));
            item.setId(24);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.press_vibration) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Press vibration uses id 26, the last keyboard id.
                if (mItems.get(i).getId() == 26) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_operation_pressvibration);
            item.setString(getContext().getString(R.string.dl_menu_press_vibration));
            item.setId(26);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.picturequality_selection) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Frame entries start at 31. The picture quality button is hidden in the local
                // build.
                if (mItems.get(i).getId() == 31) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_frame_picturequality_selection);
            item.setString(getContext().getString(R.string.dl_menu_picturequality_selection));
            item.setId(31);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.fullscreen_display) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Fullscreen display uses id 32; it is also hidden in the local build.
                if (mItems.get(i).getId() == 32) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_frame_fullscreen_display);
            item.setString(getContext().getString(R.string.dl_menu_fullscreen_display));
            item.setId(32);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.frame_scale) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Frame scale uses id 33.
                if (mItems.get(i).getId() == 33) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            // Unlike the other entries, this icon comes from the drawable resources, not from
            // mipmap.
            item.setResId(R.drawable.ic_screen);
            item.setString(getContext().getString(R.string.dl_menu_frame_scale));
            item.setId(33);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.watch_mode) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Watch mode uses id 34, the last frame id.
                if (mItems.get(i).getId() == 34) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_watch_mode);
            item.setString(getContext().getString(R.string.dl_menu_watch_mode));
            item.setId(34);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.game_recovery) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Function entries start at 41 with game recovery, which is hidden in the local
                // build.
                if (mItems.get(i).getId() == 41) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_function_gamerecovery);
            item.setString(getContext().getString(R.string.dl_menu_game_recovery));
            item.setId(41);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.bodyfeel_assist) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // bodyfeel assist uses id 42.
                if (mItems.get(i).getId() == 42) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_function_bodyfeel_assist);
            item.setString(getContext().getString(R.string.dl_menu_bodyfeel_assist));
            item.setId(42);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.bodyfeel_sensitive) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // bodyfeel sensitive uses id 43.
                if (mItems.get(i).getId() == 43) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_function_bodyfeel_sensitive);
            item.setString(getContext().getString(R.string.dl_menu_bodyfeel_sensitive));
            item.setId(43);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.realtime_monitor) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Realtime monitor uses id 44.
                if (mItems.get(i).getId() == 44) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_function_realtime_monitor);
            item.setString(getContext().getString(R.string.dl_menu_realtime_monitor));
            item.setId(44);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.smart_keyboard) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Smart keyboard uses id 45.
                if (mItems.get(i).getId() == 45) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_function_smartkeykoard);
            item.setString(getContext().getString(R.string.dl_menu_smart_keyboard));
            item.setId(45);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.voice_black) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // voiceBlack uses id 46; it is hidden in the local build.
                if (mItems.get(i).getId() == 46) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_function_voiceblack);
            item.setString(getContext().getString(R.string.dl_menu_voice_black));
            item.setId(46);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.share) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Share uses id 47.
                if (mItems.get(i).getId() == 47) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_function_share);
            item.setString(getContext().getString(R.string.dl_menu_share));
            item.setId(47);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        } else if (vid == R.id.feedback_question) {
            for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
                // Feedback question uses id 48, the highest id setItemAlpha handles.
                if (mItems.get(i).getId() == 48) {
                    isExist = true;
                    break;
                }
            }
            if (isExist && isEmpty) {
                selectedPosition = CUSTOMIZE_UNSELECTED;
                return;
            }
            if (selectedPosition == CUSTOMIZE_UNSELECTED) {
                fillTip();
                return;
            }
            setItemAlpha(selectedPosition, 1);
            HomePageItem item = mItems.get(selectedPosition);
            item.setResId(R.mipmap.dl_menu_feedback_question);
            item.setString(getContext().getString(R.string.dl_menu_feedback_question));
            item.setId(48);
            if (isEmpty) {
                mAdapter.setDatas(mItems, selectedPosition + 1);
            } else {
                mAdapter.setDatas(mItems, count);
            }
            setItemAlpha(selectedPosition, 0.3f);
            selectedPosition = CUSTOMIZE_UNSELECTED;

        }
    }

    public void setCustomizeHomePageClick(ICustomizeHomePageClick click) {
        // Save and return run the same handler. Saving is refused with a toast when the first slot
        // is blank, even if later slots hold entries, and also when the list is empty.
        saveCustomize.setOnClickListener(v -> {
            if (!mItems.isEmpty() && !TextUtils.isEmpty(mItems.get(0).getString())) {
                // saveItems strips blank slots from mItems itself, so the list may be shorter than
                // CUSTOMIZE_MAX_SIZE until setItemsChange pads it, or clearView or defaultView
                // rebuilds it.
                saveItems();
                // The owner is notified only after saveItems has written the list.
                click.customizeReturnClick();
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage)
                        , getResources().getString(R.string.dl_menu_customize_save), "99");
            } else {
                Toast.makeText(getContext(), R.string.dl_menu_customize_null, Toast.LENGTH_SHORT).show();
            }
        });
        // Return matches save exactly, including the tracking label, so leaving the page also
        // stores the row.
        returnCustomize.setOnClickListener(v -> {
            if (!mItems.isEmpty() && !TextUtils.isEmpty(mItems.get(0).getString())) {
                saveItems();
                click.customizeReturnClick();
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage)
                        , getResources().getString(R.string.dl_menu_customize_save), "99");
            } else {
                Toast.makeText(getContext(), R.string.dl_menu_customize_null, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews() {

        // Looks up every button in the inflated layout, so it must run after inflation and before
        // listener wires the clicks.
        saveCustomize = (RelativeLayout) findViewById(R.id.customize_save);
        defaultCustomize = (RelativeLayout) findViewById(R.id.customize_default);
        clearCustomize = (RelativeLayout) findViewById(R.id.customize_clear);
        returnCustomize = (RelativeLayout) findViewById(R.id.customize_return);
        windowSwitch = findViewById(R.id.window_switch);
        taskManager = findViewById(R.id.task_manager);
        copying = findViewById(R.id.copying);
        paste = findViewById(R.id.paste);
        selectAll = findViewById(R.id.select_all);
        closeView = findViewById(R.id.close);
        gamKeyboard = findViewById(R.id.game_keyboard);
        textKeyboard = findViewById(R.id.text_keyboard);
        pointMode = findViewById(R.id.point_mode);
        touchLeftright = findViewById(R.id.touch_leftright);
        mouseSpeed = findViewById(R.id.mouse_speed);
        pressVibration = findViewById(R.id.press_vibration);
        picturequalitySelection = findViewById(R.id.picturequality_selection);
        fullscreenDisplay = findViewById(R.id.fullscreen_display);
        frameScale = findViewById(R.id.frame_scale);
        watchMode = findViewById(R.id.watch_mode);
        gameRecovery = findViewById(R.id.game_recovery);
        bodyfeelAssist = findViewById(R.id.bodyfeel_assist);
        bodyfeelSensitive = findViewById(R.id.bodyfeel_sensitive);
        realtimeMonitor = findViewById(R.id.realtime_monitor);
        smartKeyboard = findViewById(R.id.smart_keyboard);
        voiceBlack = findViewById(R.id.voice_black);
        share = findViewById(R.id.share);
        feedbackQuestion = findViewById(R.id.feedback_question);

        //本地版特殊处理
        if (GameStreamActivity.IS_LOCAL) {
            // The local build hides five picker buttons, with ids 41, 46, 31, 32 and 16. Slots
            // loaded from storage can still carry these ids, and setItemAlpha still sets the
            // hidden buttons' alpha.
            gameRecovery.setVisibility(GONE);
            voiceBlack.setVisibility(GONE);
            picturequalitySelection.setVisibility(GONE);
            fullscreenDisplay.setVisibility(GONE);
            closeView.setVisibility(GONE);
        } else {
            // Both branches set visibility explicitly, so the result does not depend on the
            // layout's defaults.
            fullscreenDisplay.setVisibility(VISIBLE);
            gameRecovery.setVisibility(VISIBLE);
            voiceBlack.setVisibility(VISIBLE);
            picturequalitySelection.setVisibility(VISIBLE);
            closeView.setVisibility(VISIBLE);
        }
    }

    private void initItems() {
        // Reads the stored row, if any, and pads it with blank slots up to the preset count.
        mItems.clear();
        String saveItemsJson;
        // Local and non-local builds keep separate stores under the same key.
        if (GameStreamActivity.IS_LOCAL) {
            saveItemsJson = SPControllerLocal.getInstance().getString("key_floatmenu_homepage_items", "");
        } else {
            saveItemsJson = SPController.getInstance().getString("key_floatmenu_homepage_items", "");
        }
        if (!TextUtils.isEmpty(saveItemsJson)) {
            // The parsed list replaces mItems outright; a stored empty array gives zero items, and
            // every slot is then padded below.
            mItems = new GsonBuilder().disableHtmlEscaping().create().fromJson(saveItemsJson, new TypeToken<List<HomePageItem>>() {
            }.getType());
        }
        int inflatedSize = mItems.size();
        // Blank slots get an empty label and id 0, the markers the handlers test with
        // TextUtils.isEmpty and the id scans. For example, 3 stored items with a preset of 8 add 5
        // blanks.
        for (int i = inflatedSize; i < CUSTOMIZE_MAX_SIZE; i++) {
            HomePageItem item = new HomePageItem();
            item.setString("");
            item.setId(0);
            mItems.add(item);
        }
        // The slot count follows the loaded list. With nothing stored, the list holds only blank
        // slots up to the preset size. A stored list longer than the preset keeps its full length, e.g. 9
        // stored items with a preset of 8 give 9 slots.
        CUSTOMIZE_MAX_SIZE = mItems.size();
    }

    private void saveItems() {
        // Walks backwards so removing an index never shifts a slot that is still to be checked; A,
        // blank, B, blank becomes A, B. The loop starts at CUSTOMIZE_MAX_SIZE - 1, so mItems must
        // hold at least that many slots when it runs.
        for (int i = CUSTOMIZE_MAX_SIZE - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(mItems.get(i).getString())) {
                mItems.remove(i);
            }
        }
        //保存数据
        if (GameStreamActivity.IS_LOCAL) {
            // Writes the trimmed list, which is why initItems and setItemsChange pad it again on
            // load.
            SPControllerLocal.getInstance().setStringValue("key_floatmenu_homepage_items", GsonUtil.ToJsonString(mItems));
        } else {
            SPController.getInstance().setStringValue("key_floatmenu_homepage_items", GsonUtil.ToJsonString(mItems));
        }
    }

    /**
     * Public reload of the stored row. Unlike initItems, it keeps the current slots when nothing,
     * or an empty list, is stored, and it leaves CUSTOMIZE_MAX_SIZE unchanged.
     */
    public void setItemsChange() {
        String saveItemsJson;
        if (GameStreamActivity.IS_LOCAL) {
            saveItemsJson = SPControllerLocal.getInstance().getString("key_floatmenu_homepage_items", "");
        } else {
            saveItemsJson = SPController.getInstance().getString("key_floatmenu_homepage_items", "");
        }
        if (!TextUtils.isEmpty(saveItemsJson)) {
            List<HomePageItem> inflate = new GsonBuilder().disableHtmlEscaping().create().fromJson(saveItemsJson, new TypeToken<List<HomePageItem>>() {
            }.getType());
            if (inflate == null || inflate.size() == 0) {
                return;
            }
            if (mItems != null) {
                // The old list object is emptied in place before mItems is pointed at the parsed
                // one.
                mItems.clear();
            }
            mItems = inflate;
            // HomePageUtil.saveBitmap receives the loaded entries before padding, so it sees only
            // stored entries.
            HomePageUtil.INSTANCE.saveBitmap(mItems);
            int inflatedSize = mItems.size();
            // Dims the button of every loaded entry. Buttons whose entries are not in the new list
            // keep whatever alpha they already had.
            for (int i = 0; i < mItems.size(); i++) {
                setItemAlpha(i, 0.3f);
            }
            // Pads only up to the current CUSTOMIZE_MAX_SIZE. For example, 5 stored entries with 8
            // slots add 3 blanks, while a stored list longer than the count gets none.
            for (int i = inflatedSize; i < CUSTOMIZE_MAX_SIZE; i++) {
                HomePageItem item = new HomePageItem();
                item.setString("");
                item.setId(0);
                mItems.add(item);
            }
            // The adapter gets the index of the first padded slot, which equals the number of
            // stored entries.
            mAdapter.setDatas(mItems, inflatedSize);
        }
    }

    private void defaultView() {
        // Returns each current entry's button to full opacity before the list is cleared, since
        // setItemAlpha needs the ids still in place.
        for (int i = 0; i < mItems.size(); i++) {
            setItemAlpha(i, 1);
        }
        mItems.clear();
        // The cleared list is passed in, and the returned list becomes mItems.
        mItems = defaultCHPItems.getInstance(mItems);
        if (mItems != null) {
            // The slot count now follows the preset; for example, a preset of 6 entries gives 6
            // slots, and a later clearView builds 6 blanks.
            CUSTOMIZE_MAX_SIZE = mItems.size();
            // Only CUSTOMIZE_UNSELECTED goes to the adapter here, not a slot index.
            mAdapter.setDatas(mItems, CUSTOMIZE_UNSELECTED);
        }
        selectedPosition = CUSTOMIZE_UNSELECTED;
        // The dimmed buttons are a fixed set of eight named here, not derived from the returned
        // list.
        gamKeyboard.setAlpha(0.3f);
        textKeyboard.setAlpha(0.3f);
        gameRecovery.setAlpha(0.3f);
        pointMode.setAlpha(0.3f);
        windowSwitch.setAlpha(0.3f);
        mouseSpeed.setAlpha(0.3f);
        picturequalitySelection.setAlpha(0.3f);
        realtimeMonitor.setAlpha(0.3f);
    }

    private void clearView() {
        // Empties every slot but keeps the current slot count, after returning all buttons of
        // current entries to full opacity.
        for (int i = 0; i < mItems.size(); i++) {
            setItemAlpha(i, 1);
        }
        mItems.clear();
        // Builds new blank items; for example, after defaultView set the count to 6, this builds 6
        // blanks.
        for (int i = 0; i < CUSTOMIZE_MAX_SIZE; i++) {
            HomePageItem item = new HomePageItem();
            item.setString("");
            item.setId(0);
            mItems.add(item);
        }
        if (mItems != null) {
            // Index 0 goes to the adapter as the first blank slot.
            mAdapter.setDatas(mItems, 0);
        }
        selectedPosition = CUSTOMIZE_UNSELECTED;
    }

    /**
     * Maps a slot's id to its picker button and sets that button's alpha: 0.3 when the entry is
     * placed, 1 when it leaves. Id 0, or any id not listed, changes nothing. position must be a
     * valid index in mItems.
     */
    private void setItemAlpha(int position, float alpha) {
        if (mItems.get(position).getId() == 11) {
            windowSwitch.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 12) {
            taskManager.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 13) {
            copying.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 14) {
            paste.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 15) {
            selectAll.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 16) {
            closeView.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 21) {
            gamKeyboard.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 22) {
            textKeyboard.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 23) {
            pointMode.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 24) {
            touchLeftright.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 25) {
            mouseSpeed.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 26) {
            pressVibration.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 31) {
            picturequalitySelection.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 32) {
            fullscreenDisplay.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 33) {
            frameScale.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 34) {
            watchMode.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 41) {
            gameRecovery.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 42) {
            bodyfeelAssist.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 43) {
            bodyfeelSensitive.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 44) {
            realtimeMonitor.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 45) {
            smartKeyboard.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 46) {
            voiceBlack.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 47) {
            share.setAlpha(alpha);
        } else if (mItems.get(position).getId() == 48) {
            feedbackQuestion.setAlpha(alpha);
        }
    }
}
