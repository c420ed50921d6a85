/*
 * Holds a type title, a description and a service type, all as Strings. service_type is text here,
 * whereas ServiceInfo stores its service_type as an int, so matching them needs a conversion.
 */
package com.fenreren.cloud.bean;

public class ServiceTypeInfo {


    /**
     * type_title : 资源描述
     * desc : 4C8G 3Mbps 300G硬盘
     * service_type : 4
     */

    private String type_title;
    private String desc;
    private String service_type;

    public String getType_title() {
        return type_title;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }
}
