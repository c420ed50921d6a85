/*
 * Shows the device's matching images in a four-column grid, lets the user build a selection, and
 * passes it to the callback stored in the shared SelectionSpec singleton. onCreate queries the
 * media store once through loadImages. Each tap goes through onItemClicked, which checks
 * isAcceptable before adding and then redraws the grid and the apply button. The apply button
 * leads either to the crop screen, whose result returns in onActivityResult, or straight to
 * deliver, which clears the shared callback and closes the picker.
 */
package com.beltetra.matisse.internal.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetra.matisse.MimeType;
import com.beltetra.matisse.R;
import com.beltetra.matisse.filter.Filter;
import com.beltetra.matisse.internal.entity.IncapableCause;
import com.beltetra.matisse.internal.entity.Item;
import com.beltetra.matisse.internal.entity.SelectionSpec;
import com.beltetra.matisse.internal.model.SelectedItemCollection;
import com.beltetra.matisse.internal.utils.CommonUtil;
import com.beltetra.matisse.listener.ResultCallback;
import com.bumptech.glide.Glide;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The picker: the device's images (newest first) in a grid; tapping selects up to the limit;
 * "Done" crops the image when asked, then hands the images to the pick's ResultCallback.
 */
public class MatisseActivity extends AppCompatActivity {
    /**
     * Request code for the crop screen; onActivityResult acts only on results that carry it.
     */
    public static final int REQUEST_CODE_CROP = 26;

    /**
     * Read from the SelectionSpec singleton, so its settings and callback are whatever was set
     * there before this activity started.
     */
    private SelectionSpec mSpec;
    private ResultCallback mCallback;
    /**
     * The current selection, capped at the spec's maxSelectable; it drives both the cell marks and
     * the apply button.
     */
    private SelectedItemCollection mSelected;
    private BaseQuickAdapter<Item, BaseViewHolder> mAdapter;
    private TextView mApply;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpec = SelectionSpec.getInstance();
        mCallback = mSpec.resultCallback;
        // deliver clears the spec's callback, so a picker started without one, or again after a
        // delivery, closes here before any view or later field is set up.
        if (mCallback == null) {
            finish();
            return;
        }
        setContentView(R.layout.matisse_activity_picker);
        mSelected = new SelectedItemCollection(mSpec.maxSelectable);
        findViewById(R.id.button_back).setOnClickListener(v -> finish());
        mApply = findViewById(R.id.button_apply);
        mApply.setOnClickListener(v -> onApply());

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new BaseQuickAdapter<Item, BaseViewHolder>(R.layout.matisse_item_media, loadImages()) {
            @Override
            protected void convert(BaseViewHolder helper, Item item) {
                ImageView thumbnail = helper.getView(R.id.media_thumbnail);
                Glide.with(thumbnail).load(item.getContentUri()).centerCrop().into(thumbnail);
                // A num of 0 means unselected, giving a blank, unchecked mark; otherwise the mark
                // shows num in countable mode, else a fixed mark.
                int num = mSelected.checkedNumOf(item);
                helper.setText(R.id.check_view, num == 0 ? "" : (mSpec.countable ? String.valueOf(num) : "\u2713"))
                        .setChecked(R.id.check_view, num > 0);
                helper.getView(R.id.check_view).setSelected(num > 0);
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(mAdapter.getItem(position)));
        mAdapter.setEmptyView(R.layout.matisse_view_empty, recyclerView);
        recyclerView.setAdapter(mAdapter);
        // Sets the button's starting state, disabled with the plain label, since nothing is
        // selected yet.
        updateApply();
    }

    private List<Item> loadImages() {
        List<Item> items = new ArrayList<>();
        // The spec's MIME types become the query arguments with one placeholder each; two types
        // give mime_type IN (?,?) AND _size > 0, which also leaves out zero-byte files.
        List<String> types = new ArrayList<>();
        for (MimeType type : mSpec.mimeTypeSet) {
            types.add(type.toString());
        }
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        for (int i = 0; i < types.size(); i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(") AND ").append(MediaStore.MediaColumns.SIZE).append(" > 0");
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};
        // Sorted newest-modified first, and run on the calling thread, here inside onCreate. A
        // null cursor yields an empty list, and a RuntimeException is logged, keeping whatever
        // items were read before it.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection.toString(), types.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                items.add(Item.valueOf(cursor));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return items;
    }

    private void onItemClicked(Item item) {
        if (item == null) {
            return;
        }
        // Tapping a selected item always deselects it; only adding is checked, and a refusal is
        // shown as a toast with the selection unchanged.
        if (mSelected.isSelected(item)) {
            mSelected.remove(item);
        } else {
            IncapableCause cause = isAcceptable(item);
            if (cause != null) {
                Toast.makeText(this, cause.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            mSelected.add(item);
        }
        // Redraws every cell so each mark is recomputed from mSelected, then refreshes the button.
        mAdapter.notifyDataSetChanged();
        updateApply();
    }

    private IncapableCause isAcceptable(Item item) {
        // The count limit is tested before the spec's filters, which run in order with the first
        // non-null cause returned; null means the item may be added.
        if (mSelected.maxSelectableReached()) {
            return new IncapableCause(getString(R.string.matisse_error_over_count, mSelected.getMaxSelectable()));
        }
        for (Filter filter : mSpec.filters) {
            IncapableCause cause = filter.filter(this, item);
            if (cause != null) {
                return cause;
            }
        }
        return null;
    }

    private void updateApply() {
        int count = mSelected.count();
        mApply.setEnabled(count > 0);
        // With 2 picked of 9, matisse_apply_count is formatted with 2 and 9; with none picked, the
        // button shows the plain label and is disabled.
        mApply.setText(count == 0 ? getString(R.string.matisse_apply)
                : getString(R.string.matisse_apply_count, count, mSelected.getMaxSelectable()));
    }

    private void onApply() {
        if (mSelected.isEmpty()) {
            return;
        }
        // Cropping takes only the first uri of the selection; the other selected items are not
        // delivered on this path.
        if (mSpec.needCrop) {
            MatisseCropImgActivity.launch(this, mSelected.asListOfUri().get(0), REQUEST_CODE_CROP);
        } else {
            deliver(mSelected.asListOfUri(), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop, or one with no data, is ignored, and the picker stays open with its
        // selection. Otherwise only the crop screen's uri is delivered, with the cropped file's
        // path attached.
        if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra(MatisseCropImgActivity.KEY_FILE_PATH);
            deliver(Collections.singletonList(uri), data.getStringExtra(MatisseCropImgActivity.KEY_CROPED_RESULT_PATH));
        }
    }

    /** Turns the uris into images off the main thread, then calls back on it. */
    private void deliver(List<Uri> uris, final String cropPath) {
        // The callback is kept in a local before the shared field is cleared, because the
        // conversion finishes later. Once the field is cleared, a picker opened without a fresh
        // callback closes in onCreate.
        final ResultCallback callback = mCallback;
        mSpec.resultCallback = null;
        // The application context is passed because finish() below runs at once, before the images
        // are ready.
        CommonUtil.asImageOfUri(getApplicationContext(), uris, images -> {
            // Only the first image gets the crop path; a null cropPath, as on the no-crop path, or
            // an empty result leaves the images as they are.
            if (cropPath != null && !images.isEmpty()) {
                images.get(0).setCropPath(cropPath);
            }
            callback.onResult(images);
        });
        finish();
    }
}
