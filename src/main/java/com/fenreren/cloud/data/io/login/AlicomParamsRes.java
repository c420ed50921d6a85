/*
 * Binds ResponseBean's type parameter to the nested AlicomParamsResponse holder. The holder
 * carries four strings: an access id, an access secret, a key and a key parameter.
 */
package com.fenreren.cloud.data.io.login;

import com.fenreren.cloud.data.io.ResponseBean;

public class AlicomParamsRes extends ResponseBean<AlicomParamsRes.AlicomParamsResponse> {


    /**
     * Plain mutable holder with one getter and setter per field and no validation, so every field
     * stays null until something sets it.
     */
    public static class AlicomParamsResponse {

        private String VendorAccessId;
        private String VendorAccessSecret;
        private String VendorKey;
        private String KeyParam;

        public String getVendorAccessSecret() {
            return VendorAccessSecret;
        }

        public void setVendorAccessSecret(String vendorAccessSecret) {
            VendorAccessSecret = vendorAccessSecret;
        }

        public String getVendorKey() {
            return VendorKey;
        }

        public void setVendorKey(String vendorKey) {
            VendorKey = vendorKey;
        }

        public String getKeyParam() {
            return KeyParam;
        }

        public void setKeyParam(String keyParam) {
            KeyParam = keyParam;
        }

        public String getVendorAccessId() {
            return VendorAccessId;
        }

        public void setVendorAccessId(String vendorAccessId) {
            VendorAccessId = vendorAccessId;
        }
    }
}
