package com.fenreren.cloud.app.mine.subscription;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.fenreren.cloud.R;

public class GltSubscriptionSheet extends DialogFragment {

    /**
     * Called by notifyStateChanged after a confirmed upgrade. The parent fragment is checked
     * before the hosting activity, and only the first that implements this is told.
     */
    public interface SubscriptionStateListener {
        void onSubscriptionStateChanged();
    }

    private Button mBtnFreePlan;
    private Button mBtnPlusPlan;
    /**
     * Its createSubscription result drives onUpgradeClicked. Its callbacks may arrive on any
     * thread, so each one hops back to the UI thread before touching views.
     */
    private final GltISubscriptionApi mApi = new GltPayPalSubscriptionApi();

    /**
     * Gets the web payment result. extra_success defaults to false, so a broadcast without that
     * extra is handled as a failure.
     */
    private final BroadcastReceiver mPayPalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success = intent.getBooleanExtra("extra_success", false);
            // requireActivity throws once the fragment is detached, so a late broadcast is dropped
            // here.
            if (!isAdded()) return;
            requireActivity().runOnUiThread(() -> {
                if (success) {
                    // Reloads from the server before redrawing, because refreshPlanState reads
                    // isSubscribed from the manager rather than trusting the broadcast.
                    GltSubscriptionManager.getInstance().refreshFromServer(() -> {
                        // Checked again because the refresh is asynchronous and the sheet may have
                        // closed meanwhile.
                        if (!isAdded()) return;
                        requireActivity().runOnUiThread(() -> {
                            refreshPlanState();
                            notifyStateChanged();
                            Toast.makeText(getContext(),
                                    "Upgrade successful!", Toast.LENGTH_SHORT).show();
                        });
                    });
                } else {
                    // Undoes the disabling done in onUpgradeClicked so the user can try again.
                    mBtnPlusPlan.setEnabled(true);
                    Toast.makeText(getContext(),
                            "Subscription cancelled or failed.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.glt_sheet_subscription, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnFreePlan = view.findViewById(R.id.glt_btn_free_plan);
        mBtnPlusPlan = view.findViewById(R.id.glt_btn_plus_plan);

        view.findViewById(R.id.glt_btn_close_sheet).setOnClickListener(v -> dismiss());

        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from inside the app. Only
        // this exact action string is matched.
        IntentFilter filter = new IntentFilter("com.fenreren.cloud.ACTION_PAYPAL_SUBSCRIPTION_RESULT");
        ContextCompat.registerReceiver(requireActivity(), mPayPalReceiver, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // Draws the first state. Later redraws happen only after a successful refresh.
        refreshPlanState();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // For example, a 1080 px wide screen gives a 1026 px dialog, while the height follows
            // the content.
            int widthPx = (int) (getResources().getDisplayMetrics().widthPixels * 0.95f);
            dialog.getWindow().setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
        // Every exception here is swallowed so teardown always finishes.
        try {
            requireActivity().unregisterReceiver(mPayPalReceiver);
        } catch (Exception ignored) {
        }
    }

    private void refreshPlanState() {
        // The buttons exist only after onViewCreated, so earlier calls do nothing.
        if (mBtnFreePlan == null || mBtnPlusPlan == null) return;

        boolean isPro = GltSubscriptionManager.getInstance().isSubscribed();

        // When subscribed, the free button is hidden and the plus button is shown greyed and
        // disabled as the current plan.
        if (isPro) {
            mBtnFreePlan.setVisibility(View.GONE);
            mBtnPlusPlan.setBackgroundResource(R.drawable.glt_bg_btn_current_plan);
            mBtnPlusPlan.setText(R.string.glt_sub_btn_current_plan);
            mBtnPlusPlan.setTextColor(0xFF999999);
            mBtnPlusPlan.setEnabled(false);
        } else {
            mBtnFreePlan.setVisibility(View.VISIBLE);
            mBtnFreePlan.setBackgroundResource(R.drawable.glt_bg_btn_current_plan);
            mBtnFreePlan.setText(R.string.glt_sub_btn_current_plan);
            mBtnFreePlan.setTextColor(0xFF999999);
            mBtnFreePlan.setEnabled(false);

            mBtnPlusPlan.setBackgroundResource(R.drawable.glt_bg_btn_subscribe);
            mBtnPlusPlan.setText(R.string.glt_sub_btn_upgrade);
            mBtnPlusPlan.setTextColor(0xFFFFFFFF);
            mBtnPlusPlan.setEnabled(true);
            // The click listener is attached only in this branch. The subscribed branch relies on
            // setEnabled(false) instead.
            mBtnPlusPlan.setOnClickListener(v -> onUpgradeClicked());
        }
    }

    private void onUpgradeClicked() {
        // Blocks repeat taps while a request is pending. The button is enabled again by onError,
        // by a failed broadcast, or by the next refreshPlanState.
        mBtnPlusPlan.setEnabled(false);
        mApi.createSubscription(new GltISubscriptionApi.Callback<String>() {
            @Override
            public void onSuccess(String approveUrl) {
                if (!isAdded()) return;
                requireActivity().runOnUiThread(() -> openPayPalPage(approveUrl));
            }

            @Override
            public void onError(String message) {
                if (!isAdded()) return;
                requireActivity().runOnUiThread(() -> {
                    mBtnPlusPlan.setEnabled(true);
                    Toast.makeText(getContext(), "Error: " + message, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * Must run on the UI thread, since it may start an activity or redraw views.
     */
    private void openPayPalPage(String approveUrl) {
        if (approveUrl.startsWith("mock://")) {
            GltSubscriptionManager.getInstance().refreshFromServer(() -> {
                if (!isAdded()) return;
                requireActivity().runOnUiThread(() -> {
                    refreshPlanState();
                    notifyStateChanged();
                    Toast.makeText(getContext(),
                            "Upgrade successful!", Toast.LENGTH_SHORT).show();
                });
            });
        } else {
            // The web activity gets the URL under extra_paypal_url. Its outcome returns only
            // through the broadcast handled by mPayPalReceiver.
            Intent intent = new Intent(requireContext(), GltPayPalWebViewActivity.class);
            intent.putExtra("extra_paypal_url", approveUrl);
            startActivity(intent);
        }
    }

    /**
     * If neither the parent fragment nor the activity implements the listener, no one is notified.
     */
    private void notifyStateChanged() {
        if (getParentFragment() instanceof SubscriptionStateListener) {
            ((SubscriptionStateListener) getParentFragment()).onSubscriptionStateChanged();
        } else if (getActivity() instanceof SubscriptionStateListener) {
            ((SubscriptionStateListener) getActivity()).onSubscriptionStateChanged();
        }
    }
}
