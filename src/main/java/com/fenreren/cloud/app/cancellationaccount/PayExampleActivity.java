/*
 * Shows the activity_pay_example layout as a fixed screen; initViews does no setup, so all content
 * comes from the layout.
 */
package com.fenreren.cloud.app.cancellationaccount;

import android.os.Bundle;

import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.BaseAcitivity;

public class PayExampleActivity extends BaseAcitivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_example;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
}
