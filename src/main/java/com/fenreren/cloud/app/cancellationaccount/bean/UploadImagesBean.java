/*
 * Holds a list of entries, each carrying one image URL string. The list is null when it was never
 * set.
 */
package com.fenreren.cloud.app.cancellationaccount.bean;

import java.util.List;

public class UploadImagesBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}
