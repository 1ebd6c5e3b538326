/*
 * Adds a work to a collection folder through work/updateCollectWithType. It sends the typeId and
 * collectId strings set by the chained setters.
 */
package com.caltarex.jiqumao.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * 将作品添加到收藏夹
 */

public class WorkAddCollectionCategoriesApi implements IRequestApi {
    private String typeId;

    private String collectId;

    public WorkAddCollectionCategoriesApi setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    public WorkAddCollectionCategoriesApi setCollectId(String collectId) {
        this.collectId = collectId;
        return this;
    }

    @Override
    public String getApi() {
        return "work/updateCollectWithType";
    }
}
