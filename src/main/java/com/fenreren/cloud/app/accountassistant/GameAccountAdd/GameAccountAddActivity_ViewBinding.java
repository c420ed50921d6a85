/*
 * Wires the add-game-account screen's layout to its activity. The constructor looks up each
 * required view by id and stores it in the activity's fields. It also attaches click handlers that
 * call the activity's gameClicked, regionFirstClicked, regionSecondClicked, regionThirdClicked and
 * saveClicked. The five clickable views are also kept in this object's own fields so unbind can
 * later detach their listeners. unbind clears the activity's view fields and those listeners, and
 * works only once per binding: it nulls target and throws if called again.
 */
package com.fenreren.cloud.app.accountassistant.GameAccountAdd;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class GameAccountAddActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields receive the views; unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    private GameAccountAddActivity target;

    /**
     * Each of these fields holds one view that got a click handler in the two-argument
     * constructor, kept so unbind can remove that listener.
     */
    private View view7f0a02c5;

    private View view7f0a02c0;

    private View view7f0a02c2;

    private View view7f0a02c3;

    private View view7f0a02bf;

    /**
     * Binds against the activity's whole window decor view, so every id below must exist somewhere
     * in the activity's content.
     */
    public GameAccountAddActivity_ViewBinding(GameAccountAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call throws IllegalStateException naming the field when the id is missing
     * from source, and castView or findRequiredViewAsType throw when the view has the wrong type.
     * A layout change that drops or retypes a view therefore fails here at bind time rather than
     * later.
     */
    public GameAccountAddActivity_ViewBinding(final GameAccountAddActivity target, View source) {
        this.target = target;

        View view;
        target.mEdtAccount = Utils.findRequiredViewAsType(source, R.id.account_add_id_account, "field 'mEdtAccount'", EditText.class);
        target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.account_add_id_pwd, "field 'mEdtPwd'", EditText.class);
        // The game text view is both a field and a click target, so it is looked up once as a
        // plain View, cast for the field, and kept in view7f0a02c0 for unbind.
        view = Utils.findRequiredView(source, R.id.account_add_id_game, "field 'mTvGame' and method 'gameClicked'");
        target.mTvGame = Utils.castView(view, R.id.account_add_id_game, "field 'mTvGame'", TextView.class);
        view7f0a02c0 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one is released
        // on the next main-thread frame, so a fast double tap does not call gameClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gameClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_add_id_region_first, "field 'mTvRegionFirst' and method 'regionFirstClicked'");
        target.mTvRegionFirst = Utils.castView(view, R.id.account_add_id_region_first, "field 'mTvRegionFirst'", TextView.class);
        view7f0a02c3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.regionFirstClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_add_id_region_second, "field 'mTvRegionSecond' and method 'regionSecondClicked'");
        target.mTvRegionSecond = Utils.castView(view, R.id.account_add_id_region_second, "field 'mTvRegionSecond'", TextView.class);
        view7f0a02c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.regionSecondClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_add_id_region_third, "field 'mTvRegionThird' and method 'regionThirdClicked'");
        target.mTvRegionThird = Utils.castView(view, R.id.account_add_id_region_third, "field 'mTvRegionThird'", TextView.class);
        view7f0a02c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.regionThirdClicked();
            }
        });
        target.mTvKeyboard = Utils.findRequiredViewAsType(source, R.id.account_add_id_vkeyboard, "field 'mTvKeyboard'", TextView.class);
        target.mPwdToggle = Utils.findRequiredViewAsType(source, R.id.account_add_id_pwd_toggle, "field 'mPwdToggle'", ToggleButton.class);
        // Bound as a plain View with no cast, so any view type with this id is accepted.
        target.mRegionLayout = Utils.findRequiredView(source, R.id.account_add_id_region_layout, "field 'mRegionLayout'");
        // The save button gets only a click handler and no activity field, so view7f0a02bf is the
        // only reference to it here.
        view = Utils.findRequiredView(source, R.id.account_add_id_save, "method 'saveClicked'");
        view7f0a02bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveClicked();
            }
        });
    }

    @Override
    public void unbind() {
        GameAccountAddActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtAccount = null;
        target.mEdtPwd = null;
        target.mTvGame = null;
        target.mTvRegionFirst = null;
        target.mTvRegionSecond = null;
        target.mTvRegionThird = null;
        target.mTvKeyboard = null;
        target.mPwdToggle = null;
        target.mRegionLayout = null;

        // Removing the listeners stops the views, which can outlive this binding, from holding
        // handlers that reference the activity.
        view7f0a02c0.setOnClickListener(null);
        view7f0a02c0 = null;
        view7f0a02c3.setOnClickListener(null);
        view7f0a02c3 = null;
        view7f0a02c5.setOnClickListener(null);
        view7f0a02c5 = null;
        view7f0a02c2.setOnClickListener(null);
        view7f0a02c2 = null;
        view7f0a02bf.setOnClickListener(null);
        view7f0a02bf = null;
    }
}
