/*
 * Shows a single-screen guide for a skill key. A sample CustomKeyViewNew is filled from a
 * hand-built KeyConfig and marked selected, and a tap on the root layout dismisses the guide.
 * Dismissing first notifies the optional exit listener and then clears key_skill_circle_guide in
 * the store chosen by GameStreamActivity.IS_LOCAL.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.IGuideExitListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;

public class KeyboardSkillGuideFragment extends Fragment{
    private IGuideExitListener mGuideExitListener;
    /**
     * Cached so that init runs once per fragment instance; later onCreateView calls detach this
     * view from its old parent and return it again.
     */
    private View mContentView;
    private CustomKeyViewNew mCustomKey;

    public static KeyboardSkillGuideFragment newInstance() {
        return new KeyboardSkillGuideFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.dl_gkeyboard_skill_guide, container, false);
            init();
        } else {
            if (mContentView.getParent() != null)
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }

        return mContentView;
    }

    private void init() {
        // The whole root layout acts as the close button, so a tap anywhere inside it ends the
        // guide. Each tap repeats both the listener call and the flag write.
        mContentView.findViewById(R.id.llt_rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGuideExitListener != null) {
                    mGuideExitListener.onGuideExit();
                }
                if (GameStreamActivity.IS_LOCAL) {
                    SPControllerLocal.getInstance().setBooleanValue("key_skill_circle_guide", false);
                } else {
                    SPController.getInstance().setBooleanValue("key_skill_circle_guide",false);
                }
            }
        });
        mCustomKey = mContentView.findViewById(R.id.customKey);
        // A fresh KeyConfig with fixed values, so the demo key looks the same every time the guide
        // is shown.
        KeyConfig keyConfig = new KeyConfig();
        keyConfig.setKeyName("K");
        keyConfig.setKeyShape(2);
        keyConfig.setKeyStyle(0);
        keyConfig.setComboIndex(0x01);
        keyConfig.setKeyMode(1);
        mCustomKey.setKeyConfig(keyConfig);
        mCustomKey.setSelected();
    }

    public void setGuideExitListener(IGuideExitListener guideExitListener) {
        this.mGuideExitListener = guideExitListener;
    }

}
