/*
 * Full-screen advertising dialog showing one image and a close icon, each of which notifies the
 * listener and then dismisses. The views are looked up in onCreate, which runs when the dialog is
 * first shown, so imgPic stays null until then. show() stretches the window to match its parent
 * after super.show(), and show(width, height) then resizes the image.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.fenreren.cloud.R;

public class ImageAdDialog extends Dialog {


    /**
     * Null until onCreate has run.
     */
    private ImageView imgPic;

    private WindowManager.LayoutParams windowParams;
    /**
     * Layout params of imgPic, fetched once and reused by show(width, height) and setPicSize.
     */
    private ViewGroup.LayoutParams viewGroupParams;
    private OnImageDialogClickListener listener;

    public ImageAdDialog(Context context) {
        super(context, R.style.Medal_dailog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_ad);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.style_queue_page_dialog);
        }
        init();

    }

    private void init() {
        imgPic = findViewById(R.id.dialog_ad_id_pic);
        ImageView imgClose = findViewById(R.id.dialog_ad_id_close);

        imgClose.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The listener is told before dismiss, both here and in the image handler below.
                if (listener != null) {
                    listener.onCancelClicked();
                }
                dismiss();
            }
        });

        imgPic.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onImageClicked();
                }
                dismiss();
            }
        });
    }


    @Override
    public void show() {
        // super.show() comes first because it creates the dialog, running onCreate, before the
        // window attributes are changed.
        super.show();
        if (getWindow() != null) {
            if (windowParams == null) {
                windowParams = getWindow().getAttributes();
            }
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Clearing the decor padding lets the content reach the window edges.
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(windowParams);
        }
    }

    public void show(int width, int height) {
        // Calling show() first makes sure onCreate has set imgPic before its layout params are
        // read.
        show();
        if (viewGroupParams == null) {
            viewGroupParams = imgPic.getLayoutParams();
        }

        viewGroupParams.width = width;
        viewGroupParams.height = height;
        imgPic.setLayoutParams(viewGroupParams);
    }


    public ImageView getImgPic() {
        return imgPic;
    }


    /**
     * Needs the dialog to have been created already, as in show(width, height), since imgPic is
     * null before that.
     */
    public void setPicSize(int width, int height) {
        if (viewGroupParams == null) {
            viewGroupParams = imgPic.getLayoutParams();
        }
        viewGroupParams.width = width;
        viewGroupParams.height = height;
        imgPic.setLayoutParams(viewGroupParams);
    }


    public void setListener(OnImageDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageDialogClickListener {
        /**
         * 图片点击监听
         */
        void onImageClicked();

        /**
         * 关闭按钮点击监听
         */
        void onCancelClicked();
    }
}
