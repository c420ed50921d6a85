/*
 * Typed reply of the partner confirmation. On top of the inherited code and message, its data is
 * the nested class holding one read-only string, partner_data, which has no setter.
 */
package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.io.ResponseBean;

/** Reply of the partner's consumption confirmation. */
public class PartnerConsumeConfirmRes extends ResponseBean<PartnerConsumeConfirmRes.PartnerConsumeConfirmResponse> {

    public static class PartnerConsumeConfirmResponse implements INoProguard {
        private String partner_data;

        public String getPartner_data() {
            return partner_data;
        }
    }
}
