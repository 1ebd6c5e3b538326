/*
 * Room DAO for draft rows. Update and delete match rows by the id primary key and return how many
 * rows changed, so 0 means no such draft. The listing is ordered by generated id, so updating a
 * draft does not move it.
 */
package com.caltarex.jiqumao.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.caltarex.jiqumao.db.model.WorksDraftsInfo;

import java.util.List;

/**
 *    desc   : 作品草稿的读写，都要在后台线程调用
 */
@Dao
public interface WorksDraftsDao {

    /**
     * Returns the new row id; an entity whose id is 0 gets a generated one.
     */
    @Insert
    long insertWorksDrafts(WorksDraftsInfo worksDraftsInfo);

    /**
     * 按 id 更新
     */
    @Update
    int updateWorksDrafts(WorksDraftsInfo worksDraftsInfo);

    /**
     * 按 id 删除
     */
    @Delete
    int deleteWorksDrafts(WorksDraftsInfo worksDraftsInfo);

    /**
     * 全部草稿，最新保存的在前
     */
    @Query("SELECT * FROM works_drafts ORDER BY id DESC")
    List<WorksDraftsInfo> loadAllWorksDrafts();
}
