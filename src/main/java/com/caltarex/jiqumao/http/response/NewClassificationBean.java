/*
 * Holds only the id of the newly created favourite category, as an int.
 */
package com.caltarex.jiqumao.http.response;

/**
 * 新建收藏分类的返回：新分类的 id。
 */
public class NewClassificationBean {

    private int typeId;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
