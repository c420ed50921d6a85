/*
 * Nested lists: each ListBean names a province and holds its CitiesBean entries, and each entry is
 * a city name with an integer cityid. Any list that was never set is null, so callers must check
 * before iterating.
 */
package com.fenreren.cloud.app.cancellationaccount.bean;

import java.util.List;

public class CityBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String province;
        private List<CitiesBean> cities;

        public String getProvince() {
            return province;
        }

        public List<CitiesBean> getCities() {
            return cities;
        }
    }

    public static class CitiesBean {
        private String city;
        private int cityid;

        public String getCity() {
            return city;
        }

        public int getCityid() {
            return cityid;
        }
    }
}
