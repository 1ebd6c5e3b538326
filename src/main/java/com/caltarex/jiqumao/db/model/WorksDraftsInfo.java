/*
 * Room entity for one row of works_drafts; each private field is a column that Room reads and
 * writes through the getters and setters.
 */
package com.caltarex.jiqumao.db.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 *    desc   : 作品草稿：本地视频路径、标题、内容和选择的作品类型
 */
@Entity(tableName = "works_drafts")
public class WorksDraftsInfo {

    /**
     * Left at 0 on a new draft so Room generates the id on insert; the id must be set before
     * update or delete can match the row.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /** 本地视频路径 */
    private String path;
    private String title;
    private String content;
    /** 选择的作品类型 id，多个用逗号分隔 */
    private String typeId;
    /** 选择的作品类型名称（显示用） */
    private String participate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getParticipate() {
        return participate;
    }

    public void setParticipate(String participate) {
        this.participate = participate;
    }
}
