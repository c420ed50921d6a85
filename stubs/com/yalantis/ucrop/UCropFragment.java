// Stand-in for uCrop's fragment API (not served in the AndroidX version): shows the picture and, on
// cropAndSaveImage, cuts the centred area of the requested aspect ratio, scales it within the maximum
// size, writes it as JPEG to the destination and hands the result to the host.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropFragment extends Fragment {
    private UCropFragmentCallback callback;
    private ImageView imageView;

    public static UCropFragment newInstance(Bundle args) {
        UCropFragment f = new UCropFragment();
        f.setArguments(args);
        return f;
    }

    public static class UCropResult {
        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof UCropFragmentCallback)) {
            throw new IllegalArgumentException(context + " must implement UCropFragmentCallback");
        }
        callback = (UCropFragmentCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the whole picture is shown, with no crop frame, rotation or gestures, so the user
        // cannot pick the area and the crop is always centred; uCrop lets the user move and zoom
        // it.
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageURI(getArguments().getParcelable(UCrop.EXTRA_INPUT_URI));
        return imageView;
    }

    public void cropAndSaveImage() {
        Context context = requireContext().getApplicationContext();
        Bundle args = getArguments();
        Handler main = new Handler(Looper.getMainLooper());
        callback.loadingProgress(true);
        new Thread(() -> {
            UCropResult result;
            try {
                // The result intent holds only the output URI, without the crop aspect ratio, size
                // and offset extras that uCrop adds.
                result = new UCropResult(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, crop(context, args)));
            } catch (Exception e) {
                result = new UCropResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
            }
            UCropResult r = result;
            main.post(() -> {
                callback.loadingProgress(false);
                callback.onCropFinish(r);
            });
        }, "ucrop").start();
    }

    private static Uri crop(Context context, Bundle args) throws Exception {
        Uri in = args.getParcelable(UCrop.EXTRA_INPUT_URI), out = args.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        Bitmap src;
        try (InputStream is = context.getContentResolver().openInputStream(in)) {
            src = BitmapFactory.decodeStream(is);
        }
        if (src == null) throw new IllegalArgumentException("cannot decode " + in);
        int w = src.getWidth(), h = src.getHeight();
        float ax = args.getFloat(UCrop.EXTRA_ASPECT_RATIO_X), ay = args.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y);
        if (ax > 0 && ay > 0) {
            if (w * ay > h * ax) w = Math.round(h * ax / ay);
            else h = Math.round(w * ay / ax);
        }
        Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        int mx = args.getInt(UCrop.EXTRA_MAX_SIZE_X), my = args.getInt(UCrop.EXTRA_MAX_SIZE_Y);
        float scale = Math.min(mx > 0 ? mx / (float) w : 1f, my > 0 ? my / (float) h : 1f);
        if (scale < 1f) cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        try (OutputStream os = context.getContentResolver().openOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return out;
    }
}
