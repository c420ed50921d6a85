/*
 * Lets the user edit a locally stored profile (user name and avatar) and return to the caller with
 * RESULT_OK after saving. onCreate sets up the status bar, binds the views, fills them from
 * SPUtils and wires the click handlers, in that order. Picking an avatar opens the system image
 * picker; the chosen picture is copied into app-private storage and previewed, but it is only
 * written to SPUtils when Save is tapped. currentAvatarPath is the shared state between the picker
 * result, the preview and saveProfile, and it decides which old avatar files are deleted.
 */
package com.fenreren.cloud.app.mine.profile;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.SPUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProfileEditActivity extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult in selectImage; onActivityResult only handles
     * results carrying this same value.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;
    /**
     * Suffix for every avatar copy made here, and also the test that limits which old files
     * saveProfile may delete.
     */
    private static final String AVATAR_FILE_NAME = "user_avatar.jpg";

    private CircleImageView ivAvatar;
    private EditText etUserName;
    private TextView tvUserAccount;
    /**
     * Absolute path of the avatar to persist on save: the stored path when its file exists, a
     * newly copied file after a pick, or null when only the default image is shown.
     */
    private String currentAvatarPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_profile_edit);

        // 设置沉浸式状态栏
        setupImmersiveStatusBar();

        initView();
        initData();
        setListeners();
    }

    /**
     * The light-status-bar flag (dark icons) needs API 23, so older versions get only the layout
     * flags that draw content under the status bar.
     */
    private void setupImmersiveStatusBar() {
        // 1. 设置状态栏浅色模式（深色图标）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0+ 原生支持状态栏图标变色
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        } else {
            // Android 6.0 以下：内容延伸到状态栏下方
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }

        // 2. 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 23 and up always passes this check too, so every version that got the light-icon
            // flag also gets a transparent bar.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initView() {
        ivAvatar = findViewById(R.id.iv_avatar);
        etUserName = findViewById(R.id.et_user_name);
        tvUserAccount = findViewById(R.id.tv_user_account);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> saveProfile());
        findViewById(R.id.tv_change_avatar).setOnClickListener(v -> selectImage());
    }

    private void initData() {
        // 使用 SPUtils 获取用户信息
        String userName = SPUtils.get(this, "user_name", "Username");
        String userAccount = SPUtils.get(this, "user_account", "user@example.com");
        // A null default means "no custom avatar", which loadAvatar treats the same as an empty
        // string.
        String avatarPath = (String) SPUtils.get(this, "user_avatar", null);

        etUserName.setText(userName);
        tvUserAccount.setText(userAccount);

        // 加载头像
        loadAvatar(avatarPath);
    }

    /**
     * Shows the stored avatar only when a non-empty path points to an existing file; a missing
     * path or missing file falls back to the bundled default image.
     */
    private void loadAvatar(String avatarPath) {
        int defaultAvatarResId = R.drawable.ic_icon_mine; // 默认头像图片

        if (avatarPath != null && !avatarPath.isEmpty()) {
            File avatarFile = new File(avatarPath);
            if (avatarFile.exists()) {
                // 加载自定义头像
                Glide.with(this)
                        .load(avatarFile)
                        .placeholder(R.drawable.ic_icon_mine)  // 加载中显示的图片
                        .into(ivAvatar);
                currentAvatarPath = avatarPath;
            } else {
                // 文件不存在，使用默认头像
                Glide.with(this)
                        .load(defaultAvatarResId)
                        .into(ivAvatar);
                // Null here means saveProfile writes nothing to the avatar key, so the stored path
                // is left as it was even though its file is gone.
                currentAvatarPath = null;
            }
        } else {
            // 没有自定义头像，使用默认头像
            Glide.with(this)
                    .load(defaultAvatarResId)
                    .into(ivAvatar);
            currentAvatarPath = null;
        }
    }

    private void setListeners() {
        // 点击头像更换
        ivAvatar.setOnClickListener(v -> selectImage());
    }

    private void selectImage() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void saveProfile() {
        // Trimmed before the check, so a name of only spaces, such as "   ", becomes "" and is
        // rejected.
        String userName = etUserName.getText().toString().trim();

        if (userName.isEmpty()) {
            Toast.makeText(this, "Username cannot be empty.", Toast.LENGTH_SHORT).show();
            return;
        }

        // 保存到本地
        SPUtils.put(this, "user_name", userName);

        // The old value is read before it is overwritten so that its file can be deleted once the
        // new path is stored.
        if (currentAvatarPath != null) {
            String oldAvatarPath = (String) SPUtils.get(this, "user_avatar", null);
            SPUtils.put(this, "user_avatar", currentAvatarPath);
            // Deletes the previous file only when the path really changed and its name ends with
            // the avatar suffix, so only copies made by saveImageToInternalStorage are removed.
            if (oldAvatarPath != null && !oldAvatarPath.equals(currentAvatarPath)
                    && new File(oldAvatarPath).getName().endsWith(AVATAR_FILE_NAME)) {
                new File(oldAvatarPath).delete();
            }
            Log.d("ProfileEdit", "保存头像路径到SP: " + currentAvatarPath);

            // 立即验证是否保存成功
            String savedPath = SPUtils.get(this, "user_avatar", "未找到");
            Log.d("ProfileEdit", "立即验证SP中的头像路径: " + savedPath);
        } else {
            Log.d("ProfileEdit", "currentAvatarPath 为 null，没有保存头像");
        }

        Toast.makeText(this, "Saved successfully", Toast.LENGTH_SHORT).show();

        // RESULT_OK is set only on a successful save; leaving through the back button finishes
        // without setting it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks, other request codes and empty results are ignored, so the current
        // preview and path stay as they are.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri imageUri = data.getData();
            if (imageUri != null) {
                Log.d("ProfileEdit", "选择了图片，URI: " + imageUri.toString());

                // The picked image is copied into the app's own storage so the stored path does
                // not depend on the picker URI staying readable.
                String savedPath = saveImageToInternalStorage(imageUri);
                Log.d("ProfileEdit", "图片保存路径: " + savedPath);

                if (savedPath != null) {
                    // 删除上一次未保存的临时头像文件
                    String persistedPath = (String) SPUtils.get(this, "user_avatar", null);
                    // currentAvatarPath differs from the stored path only after an earlier pick in
                    // this screen, so this removes just that unsaved copy and never the saved
                    // avatar.
                    if (currentAvatarPath != null && !currentAvatarPath.equals(persistedPath)) {
                        new File(currentAvatarPath).delete();
                    }
                    currentAvatarPath = savedPath;

                    // 使用 Glide 加载预览
                    Glide.with(this)
                            .load(new File(savedPath))
                            .placeholder(R.drawable.ic_icon_mine)  // 添加占位图
                            .into(ivAvatar);

                    Log.d("ProfileEdit", "头像预览设置完成");
                } else {
                    Log.e("ProfileEdit", "保存图片失败");
                    Toast.makeText(this, "Failed to save profile picture", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 将选中的图片保存到应用内部存储
     */
    private String saveImageToInternalStorage(Uri imageUri) {
        try {
            File dir = getFilesDir(); // 使用应用的内部存储空间
            // The millisecond prefix gives each pick a new name of the form
            // "<millis>_user_avatar.jpg", so a new copy never overwrites the saved avatar file.
            File imageFile = new File(dir, System.currentTimeMillis() + "_" + AVATAR_FILE_NAME);

            Log.d("ProfileEdit", "准备保存图片到: " + imageFile.getAbsolutePath());

            try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
                if (inputStream == null) {
                    Log.e("ProfileEdit", "无法打开输入流");
                    return null;
                }

                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in 1 KB chunks until read returns -1 at end of stream; both streams
                    // are closed by the try-with-resources blocks.
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                }
            }

            Log.d("ProfileEdit", "图片保存成功，文件大小: " + imageFile.length() + " bytes");
            // The absolute path returned here is what becomes currentAvatarPath and is later
            // stored by saveProfile.
            return imageFile.getAbsolutePath();
        } catch (IOException e) {
            Log.e("ProfileEdit", "保存图片异常: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the DATA column from the first row that the content resolver returns for the URI, and
     * falls back to the URI's own path when the query gives no cursor.
     */
    private String getRealPathFromURI(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        }
        return uri.getPath();
    }
}
