/*
 * Holds the chosen images for the feedback form and shows them as thumbnails, with a footer view
 * for adding photos. The footer is hidden once three images are held, and its visibility is worked
 * out again on every getItemCount call, so adds and removes toggle it without any extra hook.
 * getPhotos and the thumbnails both use the compressed path when an image has one.
 */
package com.fenreren.cloud.app.about.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.beltetra.matisse.internal.model.Image;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.BaseAdapter;
import com.fenreren.cloud.util.GlideUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 意见反馈-图片适配器
 */
public class FeedbackImageAdapter extends BaseAdapter<Image> {

    /**
     * Created with no parent and added once as the footer. The activity sets its click listener.
     */
    private final View mPhotoFootView;

    private static final int MAX_COUNT = 3;

    public FeedbackImageAdapter(Context context) {
        super(R.layout.item_feedback_image);
        mPhotoFootView = View.inflate(context, R.layout.foot_add_photo, null);
        addFooterView(mPhotoFootView);
        setAddPhoto(true);
    }

    @Override
    protected void convert(BaseViewHolder helper, Image image) {
        GlideUtil.loadImage(mContext, getPath(image),
                (ImageView) helper.getView(R.id.iv_picture));
        // Lets the activity's child click listener receive taps on the delete icon.
        helper.addOnClickListener(R.id.iv_delete);
    }


    @Override
    public int getItemCount() {
        // With three items the footer becomes GONE, and with fewer it is VISIBLE.
        setAddPhoto(isAddFootView());
        return super.getItemCount();
    }

    private void setAddPhoto(boolean isAdd) {
        mPhotoFootView.setVisibility(isAdd ? View.VISIBLE : View.GONE);
    }

    public List<File> getPhotos() {
        List<File> photos = new ArrayList<>();
        for (Image image : mData) {
            photos.add(new File(getPath(image)));
        }
        return photos;
    }

    private String getPath(Image image) {
        return image.isCompress() ? image.getCompressPath() : image.getOriginalPath();
    }

    /**
     * 是否添加 foot 样式
     */
    private boolean isAddFootView() {
        return mData.size() < MAX_COUNT;
    }

    public View getPhotoFootView() {
        return mPhotoFootView;
    }

    public int residueCount() {
        // Free slots left. For example, with two images it returns 1, which the album picker uses
        // as its limit.
        return MAX_COUNT - mData.size();
    }
}
