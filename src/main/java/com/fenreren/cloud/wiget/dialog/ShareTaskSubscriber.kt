/*
 * Handles the share-task reply by showing the share_tip_e toast only when the result body is
 * present and its success flag is true. Any other reply shows nothing.
 */
package com.fenreren.cloud.wiget.dialog

import com.lanvivia.voicemodel.utils.ToastUtil
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.ShareTaskBean
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.ResUtil

class ShareTaskSubscriber : CommonSubscriber<RespResult<ShareTaskBean>>() {


    override fun onNext(t: RespResult<ShareTaskBean>) {
        if (t.includeNull?.isIs_success == true) {
            ToastUtil.show(ResUtil.getS(R.string.share_tip_e))
        }
    }
}
