/*
 * Contract pairing a presenter that exposes only initRequest with a loading-capable view that is
 * handed a ReplacePhoneRecord through replacementResult.
 */
package com.fenreren.cloud.app.bindphone.contract;

import com.fenreren.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

public interface ReplacePhoneContract {

    interface View extends ILoadingView {
        void replacementResult(ReplacePhoneRecord replacePhoneRecord);
    }

    interface Presenter {
        void initRequest();
    }
}
