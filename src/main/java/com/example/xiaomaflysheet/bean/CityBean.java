/*
 * Maps a two-level region list, with provinces containing cities. Fields are filled from matching
 * JSON keys and are only read through getters.
 */
package com.example.xiaomaflysheet.bean;

import java.util.List;

/**
 * The all_city reply: provinces, each with its cities.
 */
public class CityBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A province.
     */
    public static class DataBean {

        private String id;
        private String name;
        /**
         * Stays null if a province has no childs key; no empty list is put in its place.
         */
        private List<ChildsBean> childs;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ChildsBean> getChilds() {
            return childs;
        }

        /**
         * A city; firstchar is the initial it is listed under.
         */
        public static class ChildsBean {

            private String id;
            private String name;
            /**
             * Stored exactly as received; no sorting or grouping by initial happens in this class.
             */
            private String firstchar;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getFirstchar() {
                return firstchar;
            }
        }
    }
}
