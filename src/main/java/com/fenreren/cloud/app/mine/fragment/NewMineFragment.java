/*
 * Drives the profile tab: once the view exists it binds each row to its screen, then fetches the
 * signed-in user's profile and mirrors the email and name into SPUtils storage. The display
 * refresh, showUserInfo, reads only from that storage and from GltSubscriptionManager's cached
 * flag. That lets it run from onResume, from the fetch callback or from the subscription sheet's
 * state callback, in any order. Logout posts to the server and, on success or failure, clears
 * local login data on the main thread. It then starts the login screen as a fresh task.
 */
package com.fenreren.cloud.app.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.login.GoogleLoginActivity;
import com.fenreren.cloud.app.mine.about.AboutActivity;
import com.fenreren.cloud.app.mine.faq.FAQActivity;
import com.fenreren.cloud.app.mine.feedback.FeedbackActivity;
import com.fenreren.cloud.app.mine.profile.ProfileEditActivity;
import com.fenreren.cloud.app.mine.security.GltAccountSecurityActivity;
import com.fenreren.cloud.app.mine.subscription.GltSubscriptionManager;
import com.fenreren.cloud.app.mine.subscription.GltSubscriptionSheet;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.OkHttpHelper;
import com.fenreren.cloud.util.LogoutDataUtil;
import com.fenreren.cloud.util.SPUtils;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 首页 Profile tab：用户信息、订阅、账户与安全、FAQ、反馈、关于、退出登录
 */
public class NewMineFragment extends Fragment implements GltSubscriptionSheet.SubscriptionStateListener {

    /**
     * View references are bound in onViewCreated and are null before that; showUserInfo checks
     * mTvUserName so that an early call does nothing.
     */
    private ImageView mIvAvatar;
    private TextView mTvUserName;
    private TextView mTvUserAccount;
    private TextView mTvPlan;
    /**
     * Holds the profile fetch subscription; it is cleared in onDestroyView so a late response is
     * dropped instead of reaching views that no longer exist.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public static NewMineFragment newInstance() {
        return new NewMineFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvAvatar = view.findViewById(R.id.iv_mine_avatar);
        mTvUserName = view.findViewById(R.id.tv_mine_user_name);
        mTvUserAccount = view.findViewById(R.id.tv_mine_user_account);
        mTvPlan = view.findViewById(R.id.tv_mine_plan);
        view.findViewById(R.id.layout_mine_profile).setOnClickListener(v -> open(ProfileEditActivity.class));
        // The sheet is shown through the child fragment manager, so it belongs to this fragment
        // rather than to the activity.
        view.findViewById(R.id.layout_mine_subscription).setOnClickListener(v ->
                new GltSubscriptionSheet().show(getChildFragmentManager(), "subscription"));
        view.findViewById(R.id.layout_mine_account_security).setOnClickListener(v -> open(GltAccountSecurityActivity.class));
        view.findViewById(R.id.layout_mine_faq).setOnClickListener(v -> open(FAQActivity.class));
        view.findViewById(R.id.layout_mine_feedback).setOnClickListener(v -> open(FeedbackActivity.class));
        view.findViewById(R.id.layout_mine_about).setOnClickListener(v -> open(AboutActivity.class));
        view.findViewById(R.id.btn_mine_logout).setOnClickListener(v -> logout());
        // The fetch runs once per view creation, while onResume still redraws from cached values
        // in the meantime.
        loadUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from storage each time the tab comes back, so it picks up any values changed
        // while another screen was in front.
        showUserInfo();
    }

    private void open(Class<?> page) {
        startActivity(new Intent(requireContext(), page));
    }

    /** 登录账号的资料：邮箱作为账号，本地没改过昵称时用服务端的名字 */
    private void loadUserInfo() {
        // The profile request runs on the io scheduler and its result is handled on the main
        // thread; both the success and the error path end in showUserInfo, so cached values are
        // shown even when the request fails.
        mDisposables.add(RetrofitUtil.createBusinessCenterApi().gltGetMyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    // The fragment may have detached before the response arrives; without a
                    // context the result is dropped.
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }
                    // The server email always replaces the stored account value.
                    SPUtils.put(context, "user_account", user.getEmail());
                    // A local nickname wins: the server name is stored only when no name is saved,
                    // and an empty server name is never stored. For example, stored "" with server
                    // "Ann" stores "Ann", while stored "Bo" keeps "Bo".
                    if (TextUtils.isEmpty((String) SPUtils.get(context, "user_name", "")) && !TextUtils.isEmpty(user.getName())) {
                        SPUtils.put(context, "user_name", user.getName());
                    }
                    showUserInfo();
                }, error -> showUserInfo()));
    }

    /**
     * Fills every profile view from local storage and the cached subscription flag only, with no
     * network call, so it is cheap to call repeatedly.
     */
    private void showUserInfo() {
        Context context = getContext();
        if (context == null || mTvUserName == null) {
            return;
        }
        // Falls back to the default name string when no name has been stored.
        mTvUserName.setText((String) SPUtils.get(context, "user_name", getString(R.string.mine_default_user_name)));
        mTvUserAccount.setText((String) SPUtils.get(context, "user_account", ""));
        String avatar = (String) SPUtils.get(context, "user_avatar", "");
        // The avatar is a local file path; an empty path, or a path whose file has been deleted,
        // shows the default drawable.
        if (!TextUtils.isEmpty(avatar) && new File(avatar).exists()) {
            mIvAvatar.setImageURI(Uri.fromFile(new File(avatar)));
        } else {
            mIvAvatar.setImageResource(R.drawable.mine_default_avatar);
        }
        // The plan label follows the locally cached subscription flag.
        mTvPlan.setText(GltSubscriptionManager.getInstance().isSubscribed() ? R.string.mine_plan_plus : R.string.mine_plan_free);
    }

    /**
     * Called after the subscription state changes, so the plan label follows the new cached flag.
     */
    @Override
    public void onSubscriptionStateChanged() {
        showUserInfo();
    }

    /** 退出登录：通知服务端注销 token，清除本地登录数据，回到登录页 */
    private void logout() {
        // Posts an empty JSON object to the logout endpoint under the business center base URL,
        // using the shared OkHttp client below.
        Request request = new Request.Builder()
                .url(RetrofitUtil.getBusinessCenterApi() + "api/logout")
                .addHeader("Accept", "application/json")
                .post(RequestBody.create(MediaType.parse("application/json"), "{}"))
                .build();
        // The application context is captured now because the fragment may be detached when the
        // callback runs, and requireContext would then throw.
        Context context = requireContext().getApplicationContext();
        // OkHttp calls back on a background thread, so clearing data and starting an activity are
        // posted to the main looper.
        Handler main = new Handler(Looper.getMainLooper());
        OkHttpHelper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull java.io.IOException e) {
                // A network failure still logs the user out locally.
                main.post(() -> clearLoginAndGoLogin(context));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The body is never read; closing it releases the connection. The status code is
                // not checked, so any response logs out locally.
                response.close();
                main.post(() -> clearLoginAndGoLogin(context));
            }
        });
    }

    private static void clearLoginAndGoLogin(Context context) {
        LogoutDataUtil.removeAllData(context);
        SPUtils.remove(context, "user_account");
        SPUtils.remove(context, "user_name");
        SPUtils.remove(context, "user_avatar");
        // Resets the cached subscription flag so the next account starts as free, then records the
        // logged-out state and marks it as a manual logout.
        GltSubscriptionManager.getInstance().clear();
        SPUtils.setLoginState(false);
        SPUtils.setManualLogout(true);
        Intent intent = new Intent(context, GoogleLoginActivity.class);
        // NEW_TASK is required when starting from an application context, and CLEAR_TASK drops the
        // existing stack so that back cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the pending profile request together with the view.
        mDisposables.clear();
    }
}
