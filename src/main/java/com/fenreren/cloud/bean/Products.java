/*
 * Describes one product with identifiers, display text, image strings, a list of meal entries and
 * an extra configure object holding a title color. Identity is by product code alone: equals and
 * hashCode look only at productcode. Collections therefore treat two instances with the same code
 * as the same product, whatever their other fields hold.
 */
package com.fenreren.cloud.bean;

import com.fenreren.cloud.util.StringUtil;

import java.util.List;

public class Products {

    private int LCid;
    private int LCType;
    private String pic_service_main;
    private boolean LIsChecked;
    private int LUse;
    private String productid;
    private String name;
    private String productcode;
    private String service_code;
    private String list_tag;
    private String intro;
    private String pic_service_list;
    /**
     * Null until set. getInfo returns the same list reference, not a copy.
     */
    private List<ServiceInfo.ServiceMealInfo> info;
    private boolean showOvernight;
    /**
     * inQueue and showOvernight default to false and change only through their setters.
     */
    private boolean inQueue;
    private ExtraConfigureBean extra_configure;

    public int getLCid() {
        return LCid;
    }

    public void setLCid(int LCid) {
        this.LCid = LCid;
    }

    public int getLCType() {
        return LCType;
    }

    public void setLCType(int LCType) {
        this.LCType = LCType;
    }

    public String getPic_service_main() {
        return pic_service_main;
    }

    public void setPic_service_main(String pic_service_main) {
        this.pic_service_main = pic_service_main;
    }

    public List<ServiceInfo.ServiceMealInfo> getInfo() {
        return info;
    }

    public void setInfo(List<ServiceInfo.ServiceMealInfo> info) {
        this.info = info;
    }

    public boolean isLIsChecked() {
        return LIsChecked;
    }

    public void setLIsChecked(boolean LIsChecked) {
        this.LIsChecked = LIsChecked;
    }

    public int getLUse() {
        return LUse;
    }

    public void setLUse(int LUse) {
        this.LUse = LUse;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public String getService_code() {
        return service_code;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public String getList_tag() {
        return list_tag;
    }

    public void setList_tag(String list_tag) {
        this.list_tag = list_tag;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPic_service_list() {
        return pic_service_list;
    }

    public void setInQueue(boolean inQueue) {
        this.inQueue = inQueue;
    }

    public boolean isInQueue() {
        return inQueue;
    }

    public void setPic_service_list(String pic_service_list) {
        this.pic_service_list = pic_service_list;
    }

    public boolean isShowOvernight() {
        return showOvernight;
    }

    public void setShowOvernight(boolean showOvernight) {
        this.showOvernight = showOvernight;
    }

    public ExtraConfigureBean getExtra_configure() {
        return extra_configure;
    }

    public void setExtra_configure(ExtraConfigureBean extra_configure) {
        this.extra_configure = extra_configure;
    }

    /**
     * Any Products, including a subclass, with a matching productcode is equal. For example, two
     * items with code "A" but names "x" and "y" are equal, so a HashSet keeps only the first one
     * added and List.remove drops the first match.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Products)) return false;
        return StringUtil.equals(productcode, ((Products) obj).getProductcode());
    }

    /**
     * Hashes productcode alone so that it stays in line with equals, and a null code gives 0.
     * Changing productcode while the object sits in a HashSet or serves as a HashMap key leaves it
     * under its old hash, so later lookups miss it.
     */
    @Override
    public int hashCode() {
        return productcode == null ? 0 : productcode.hashCode();
    }

    /**
     * Its only constructor takes the title color, so there is no no-argument constructor. The
     * value can later be replaced through setTitle_color.
     */
    public static class ExtraConfigureBean {
        /**
         * 标题颜色
         */
        private String title_color;

        public ExtraConfigureBean(String title_color) {
            this.title_color = title_color;
        }

        public String getTitle_color() {
            return title_color;
        }

        public void setTitle_color(String title_color) {
            this.title_color = title_color;
        }
    }
}
