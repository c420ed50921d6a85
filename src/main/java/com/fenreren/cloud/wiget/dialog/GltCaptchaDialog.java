/*
 * Click-based captcha dialog. It fetches a challenge over HTTP on a background thread and shows
 * its background and thumbnail images decoded from Base64. Each tap on the image is stored in the
 * server's 300 by 220 coordinate space and marked with a numbered dot. Confirm passes the captcha
 * id, key and point list to the listener. Every load, including Refresh, first clears the earlier
 * points and dots. The cancel button and a back press both report cancellation. Background work
 * hands its results to the main thread through view posts.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.dlbaselib.util.GltTabletHelper;
import com.fenreren.cloud.R;
import com.fenreren.cloud.net.response.GltCaptchaResponse;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义验证码对话框
 */
public class GltCaptchaDialog extends Dialog {

    private static final String TAG = "GltCaptchaDialog";
    private static final String CAPTCHA_URL = "https://captcha.vendor.example/api/v1/public/get-data?id=click-default-en";

    private ImageView ivCaptcha, ivThumb;
    private FrameLayout flContainer;
    private Button btnRefresh, btnConfirm, btnCancel;
    private ProgressBar progressBar;

    /**
     * Each entry is {x, y} in server coordinates, in tap order. dotViews holds the matching marker
     * views, and clearClickPoints() empties both lists together.
     */
    private final List<int[]> clickPoints = new ArrayList<>();
    private final List<View> dotViews = new ArrayList<>();

    /**
     * Replaced by each successful load on the background thread and read by confirmCaptcha() on
     * the main thread.
     */
    private GltCaptchaResponse.CaptchaData captchaData;
    private OnCaptchaVerifyListener listener;

    public interface OnCaptchaVerifyListener {
        void onCaptchaVerified(String captchaId, String captchaKey, String clickPointsStr);
        void onCaptchaCancelled();
    }

    public GltCaptchaDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    public void setOnCaptchaVerifyListener(OnCaptchaVerifyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView(), or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.glt_dialog_captcha);
        
        if (getWindow() != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            // 平板适配：动态计算对话框宽度
            android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            // The helper receives the screen width and a fraction of 0.85 to compute the dialog
            // width.
            lp.width = GltTabletHelper.getDialogWidthByFraction(getContext(), screenWidth, 0.85f);
            getWindow().setAttributes(lp);
        }
        
        setCancelable(true);
        // Back presses cancel the dialog, but outside taps do not.
        setCanceledOnTouchOutside(false);

        initViews();
        loadCaptcha();
    }

    private void initViews() {
        ivCaptcha = findViewById(R.id.iv_captcha);
        ivThumb = findViewById(R.id.iv_thumb);
        flContainer = findViewById(R.id.fl_captcha_container);
        btnRefresh = findViewById(R.id.btn_refresh);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
        progressBar = findViewById(R.id.progress_captcha);

        btnCancel.setOnClickListener(v -> {
            if (listener != null) listener.onCaptchaCancelled();
            dismiss();
        });

        btnRefresh.setOnClickListener(v -> loadCaptcha());

        btnConfirm.setOnClickListener(v -> {
            // Confirming with no taps only shows a toast and keeps the dialog open.
            if (clickPoints.isEmpty()) {
                Toast.makeText(getContext(), "Please click on the targets", Toast.LENGTH_SHORT).show();
                return;
            }
            confirmCaptcha();
        });

        // Only ACTION_DOWN records a point, so each press adds exactly one point however the
        // finger then moves.
        ivCaptcha.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                handleImageClick(event.getX(), event.getY());
                return true;
            }
            return false;
        });
        
        // Handles back-press cancellation. The cancel button reports through its own handler,
        // because dismiss() does not trigger this listener.
        setOnCancelListener(dialog -> {
            if (listener != null) listener.onCaptchaCancelled();
        });
    }

    private void handleImageClick(float touchX, float touchY) {
        // Before layout the size is zero. Returning here avoids dividing by zero in the scaling
        // below.
        if (ivCaptcha.getWidth() <= 0 || ivCaptcha.getHeight() <= 0) return;

        // 获取当前 View 的实际像素大小
        float viewW = ivCaptcha.getWidth();
        float viewH = ivCaptcha.getHeight();

        // 原始坐标系 (Server): 300 x 220
        float serverW = 300;
        float serverH = 220;

        // 将 Touch 坐标按比例映射回 Server 坐标（用于判定逻辑）
        int rawX = (int) (touchX * serverW / viewW);
        int rawY = (int) (touchY * serverH / viewH);
        
        // 边界保护
        rawX = Math.max(0, Math.min((int)serverW - 1, rawX));
        rawY = Math.max(0, Math.min((int)serverH - 1, rawY));

        Log.d(TAG, "Touch Pos: [" + touchX + "," + touchY + "] -> Mapped Server: [" + rawX + "," + rawY + "]");

        clickPoints.add(new int[]{rawX, rawY});
        
        // 在原始触摸位置添加序号点
        addClickDot(touchX, touchY, clickPoints.size());
    }

    private void addClickDot(float x, float y, int index) {
        Context context = getContext();
        TextView dot = new TextView(context);
        dot.setBackgroundResource(R.drawable.glt_captcha_dot);
        dot.setText(String.valueOf(index));
        dot.setTextColor(android.graphics.Color.WHITE);
        dot.setGravity(android.view.Gravity.CENTER);
        dot.setTextSize(12);
        
        // 使用 DP 确保大小一致
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        flContainer.addView(dot, lp);
        
        dot.setX(x - size / 2f);
        dot.setY(y - size / 2f);
        // Non-clickable, so taps pass through to the image below.
        dot.setClickable(false); // 确保序号点不拦截点击事件
        dotViews.add(dot);
    }

    private void clearClickPoints() {
        clickPoints.clear();
        for (View dot : dotViews) flContainer.removeView(dot);
        dotViews.clear();
    }

    private void loadCaptcha() {
        // The loading state shows the progress bar and hides the image. Old points are cleared
        // before the new challenge arrives, so dot numbers restart at 1.
        showLoading(true);
        clearClickPoints();

        // Network and decoding run off the main thread. Every view change is posted back to the
        // main thread.
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(CAPTCHA_URL);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Connect timeout of 8 seconds. Any exception in the request ends in the error
                // toast.
                conn.setConnectTimeout(8000);
                int code = conn.getResponseCode();
                // Only HTTP 200 is read. Any other status shows the error.
                if (code == 200) {
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // The reader is closed by try-with-resources. Lines are joined without
                    // separators, which is enough for parsing a JSON body.
                    try (BufferedReader r = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        while ((line = r.readLine()) != null) sb.append(line);
                    }

                    Gson gson = new Gson();
                    GltCaptchaResponse res = gson.fromJson(sb.toString(), GltCaptchaResponse.class);
                    // The body's own code must also be 200 and the data must be present. Otherwise
                    // the error is shown.
                    if (res != null && res.getCode() == 200 && res.getData() != null) {
                        captchaData = res.getData();
                        // Either decode can return null, and each null skips only that image's
                        // update.
                        Bitmap bgBitmap = decodeBase64Image(captchaData.getImageBase64());
                        Bitmap thumbBitmap = decodeBase64Image(captchaData.getThumbBase64());

                        ivCaptcha.post(() -> {
                            showLoading(false);
                            if (bgBitmap != null) {
                                ivCaptcha.setImageBitmap(bgBitmap);
                                // 强制修正 ImageView 高度
                                int targetWidth = ivCaptcha.getWidth();
                                if (targetWidth > 0) {
                                    android.view.ViewGroup.LayoutParams lp = ivCaptcha.getLayoutParams();
                                    int calculatedHeight = (int) (targetWidth * (220f / 300f));
                                    // 平板上高度不超过宽度的一半
                                    if (GltTabletHelper.isTablet(getContext())) {
                                        lp.height = Math.min(calculatedHeight, targetWidth / 2);
                                    } else {
                                        lp.height = calculatedHeight;
                                    }
                                    ivCaptcha.setLayoutParams(lp);
                                    ivCaptcha.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                            }
                            if (thumbBitmap != null) {
                                ivThumb.setImageBitmap(thumbBitmap);
                                // 保持缩略图宽高比例
                                float density = getContext().getResources().getDisplayMetrics().density;
                                float ratio = (float) thumbBitmap.getWidth() / thumbBitmap.getHeight();
                                android.view.ViewGroup.LayoutParams lp = ivThumb.getLayoutParams();
                                lp.height = (int) (40 * density); // 锁定高度 40dp
                                lp.width = (int) (lp.height * ratio); // 根据比例计算宽度
                                ivThumb.setLayoutParams(lp);
                            }
                        });
                    } else {
                        // showError() posts to the main thread, so it can be called here on the
                        // worker thread.
                        showError("Failed to load captcha");
                    }
                } else {
                    showError("Failed to load captcha");
                }
            } catch (Exception e) {
                Log.e(TAG, "Load Error", e);
                showError("Failed to load captcha");
            } finally {
                // Disconnects on success, failure and exception alike.
                if (conn != null) conn.disconnect();
            }
        }).start();
    }

    /**
     * Everything up to and including the first comma is dropped, which strips a data-URI style
     * header. A null input, invalid Base64 or undecodable bytes all give null.
     */
    private Bitmap decodeBase64Image(String base64) {
        if (base64 == null) return null;
        try {
            String data = base64;
            if (base64.contains(",")) data = base64.substring(base64.indexOf(",") + 1);
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) { return null; }
    }

    private void confirmCaptcha() {
        if (captchaData == null || clickPoints.isEmpty()) return;
        // Points are flattened as x,y pairs separated by commas. For example, (75, 55) then (120,
        // 90) gives "75,55,120,90".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < clickPoints.size(); i++) {
            int[] pt = clickPoints.get(i);
            if (i > 0) sb.append(",");
            sb.append(pt[0]).append(",").append(pt[1]);
        }
        if (listener != null) {
            // A null or empty id from the server falls back to the fixed id string.
            String captchaId = (captchaData.getCaptchaId() != null && !captchaData.getCaptchaId().isEmpty()) 
                ? captchaData.getCaptchaId() : "click-default-en";
            listener.onCaptchaVerified(captchaId, captchaData.getCaptchaKey(), sb.toString());
        }
        // Dismisses after building the result, whether or not a listener is set.
        dismiss();
    }

    private void showLoading(boolean show) {
        // Posted, so it can be called from any thread. It is skipped while the views are not yet
        // found. INVISIBLE keeps the image's space in the layout, unlike GONE.
        if (progressBar != null) progressBar.post(() -> {
            progressBar.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
            ivCaptcha.setVisibility(show ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
        });
    }

    private void showError(String msg) {
        // Posted, so it can be called from the worker thread. It also turns the loading state off.
        ivCaptcha.post(() -> {
            showLoading(false);
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        });
    }
}
