/*
 * Contract for the replacement application form: the presenter uploads image files, submits form
 * fields as a string map and asks about recharge history, and the view has one result callback for
 * each request.
 */
package com.fenreren.cloud.app.bindphone.contract;

import com.fenreren.cloud.core.viewmodule.ILoadingView;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface ReplacementFillContract {

    interface View extends ILoadingView {
        /**
         * ReplacementFillFragment joins these strings with commas into the order_img field of the
         * submission.
         */
        void uploadResult(List<String> list);

        void submitResult();

        void rechargeResult(boolean hasRecharge);

    }

    interface Presenter {
        void uploadImages(List<File> images);

        void submitReplacement(Map<String, String> params);

        void requestRecharge();

    }
}
