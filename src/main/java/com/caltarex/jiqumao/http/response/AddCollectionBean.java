/*
 * Holds a single int collect id, which stays 0 until setCollectId assigns it.
 */
package com.caltarex.jiqumao.http.response;

public class AddCollectionBean {

    private int collectId;

    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }
}
