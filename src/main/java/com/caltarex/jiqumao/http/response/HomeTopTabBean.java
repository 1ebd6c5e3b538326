/*
 * Holds the list of work types; each entry has an id, a name and a local selection flag.
 */
package com.caltarex.jiqumao.http.response;

import java.util.List;

/**
 * 作品类型（首页顶部的标签，发布时选择的类型）。
 */
public class HomeTopTabBean {

    private List<TypesBean> types;

    public List<TypesBean> getTypes() {
        return types;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

    /**
     * 一个作品类型。choose 只在本地使用：发布时是否选中了它。
     */
    public static class TypesBean {

        private String id;
        private String name;
        /**
         * Defaults to false when not set, so a freshly built entry counts as unselected until
         * setChoose marks it.
         */
        private boolean choose;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
