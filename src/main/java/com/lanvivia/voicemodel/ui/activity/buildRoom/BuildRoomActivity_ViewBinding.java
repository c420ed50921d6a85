/*
 * Wires BuildRoomActivity's view fields to the views in a layout and sends four clicks to its
 * methods. The constructor looks up each view by id under the given root, casts it to the field's
 * type and stores it on the activity. It gives a debouncing click listener to the build button,
 * the game-tag row, the game-service row and the cover row, and keeps those four views so unbind
 * can detach them later. unbind may run at most once after construction: it nulls every bound
 * field and removes the listeners, so the activity no longer holds the views.
 */
package com.lanvivia.voicemodel.ui.activity.buildRoom;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.PasswordSettingView;

public class BuildRoomActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private BuildRoomActivity target;

    /**
     * Kept only so unbind can remove their click listeners: the build button, the tag row, the
     * game-service row and the cover row, in that order.
     */
    private View view2131297762;
    private View view2131297191;
    private View view2131297188;
    private View view2131297115;

    /**
     * Uses the window's decor view as the root, so every id is searched in the whole activity
     * window. The activity's content must already be set, or the required lookups throw.
     */
    public BuildRoomActivity_ViewBinding(BuildRoomActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BuildRoomActivity_ViewBinding(final BuildRoomActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException, with the quoted field text in its
        // message, if the id is absent under source. A view of the wrong type fails in the cast.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_right_click = Utils.findRequiredViewAsType(source, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // Found and cast in two steps because the same view is both stored in a field and given a
        // listener that calls build on the activity.
        view = Utils.findRequiredView(source, R.id.btn_build_room, "field 'mBtnCommit' and method 'build'");
        target.mBtnCommit = Utils.castView(view, R.id.btn_build_room, "field 'mBtnCommit'", Button.class);
        view2131297762 = view;
        // The debouncing listener ignores taps that arrive in quick succession, so a double tap
        // calls build once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.build();
            }
        });
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
        target.btn_sieves = Utils.findRequiredViewAsType(source, R.id.btn_sieves, "field 'btn_sieves'", ImageView.class);
        // The EditText field is bound to the tv_room id, not to an id named after the field.
        target.et_room = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'et_room'", EditText.class);
        target.tvGameTags = Utils.findRequiredViewAsType(source, R.id.tv_game_tags, "field 'tvGameTags'", TextView.class);
        target.tv_ameService = Utils.findRequiredViewAsType(source, R.id.tv_game_service, "field 'tv_ameService'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_view_tag, "field 'rlViewTag' and method 'gameTags'");
        target.rlViewTag = Utils.castView(view, R.id.rl_view_tag, "field 'rlViewTag'", RelativeLayout.class);
        view2131297191 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gameTags();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_game_service, "field 'mGameService' and method 'gameService'");
        target.mGameService = Utils.castView(view, R.id.rl_game_service, "field 'mGameService'", RelativeLayout.class);
        view2131297188 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gameService();
            }
        });
        target.tv_cover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tv_cover'", TextView.class);
        target.ivUpdate = Utils.findRequiredViewAsType(source, R.id.iv_update, "field 'ivUpdate'", ImageView.class);
        target.rl_view_bg = Utils.findRequiredViewAsType(source, R.id.rl_view_bg, "field 'rl_view_bg'", LinearLayout.class);
        target.ll_view = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'll_view'", LinearLayout.class);
        target.mLlTypeTag = Utils.findRequiredViewAsType(source, R.id.ll_type_tag, "field 'mLlTypeTag'", LinearLayout.class);
        target.tagRecycler = Utils.findRequiredViewAsType(source, R.id.tag_recycler, "field 'tagRecycler'", RecyclerView.class);
        target.mPasswordSettingView = Utils.findRequiredViewAsType(source, R.id.pwd_view, "field 'mPasswordSettingView'", PasswordSettingView.class);
        target.rlRoomType = Utils.findRequiredViewAsType(source, R.id.rl_room_type, "field 'rlRoomType'", RelativeLayout.class);
        target.llSeat8 = Utils.findRequiredViewAsType(source, R.id.ll_seat8, "field 'llSeat8'", LinearLayout.class);
        target.llSeat4 = Utils.findRequiredViewAsType(source, R.id.ll_seat4, "field 'llSeat4'", LinearLayout.class);
        target.ivSeat8 = Utils.findRequiredViewAsType(source, R.id.iv_seat8, "field 'ivSeat8'", ImageView.class);
        target.ivSeat4 = Utils.findRequiredViewAsType(source, R.id.iv_seat4, "field 'ivSeat4'", ImageView.class);
        target.tvSeat8 = Utils.findRequiredViewAsType(source, R.id.tv_seat8, "field 'tvSeat8'", TextView.class);
        target.tvSeat4 = Utils.findRequiredViewAsType(source, R.id.tv_seat4, "field 'tvSeat4'", TextView.class);
        // The cover row has no field. It is looked up only so it can receive the listener that
        // calls selectPhoto.
        view = Utils.findRequiredView(source, R.id.rl_cover, "method 'selectPhoto'");
        view2131297115 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectPhoto();
            }
        });
    }

    @Override
    public void unbind() {
        BuildRoomActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_right_click = null;
        target.tv_title = null;
        target.mBtnCommit = null;
        target.iv_cover = null;
        target.btn_sieves = null;
        target.et_room = null;
        target.tvGameTags = null;
        target.tv_ameService = null;
        target.rlViewTag = null;
        target.mGameService = null;
        target.tv_cover = null;
        target.ivUpdate = null;
        target.rl_view_bg = null;
        target.ll_view = null;
        target.mLlTypeTag = null;
        target.tagRecycler = null;
        target.mPasswordSettingView = null;
        target.rlRoomType = null;
        target.llSeat8 = null;
        target.llSeat4 = null;
        target.ivSeat8 = null;
        target.ivSeat4 = null;
        target.tvSeat8 = null;
        target.tvSeat4 = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the activity reachable.
        view2131297762.setOnClickListener(null);
        view2131297762 = null;
        view2131297191.setOnClickListener(null);
        view2131297191 = null;
        view2131297188.setOnClickListener(null);
        view2131297188 = null;
        view2131297115.setOnClickListener(null);
        view2131297115 = null;
    }
}
