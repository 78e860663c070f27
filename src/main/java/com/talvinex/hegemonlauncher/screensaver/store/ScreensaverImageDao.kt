/*
 * Declares the queries on screensaver_images: read all rows or the rows of given themes, insert,
 * delete by ids or delete all, and record when an image was shown.
 */
package com.talvinex.hegemonlauncher.screensaver.store

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ScreensaverImageDao {
    @Query("SELECT * FROM screensaver_images")
    suspend fun getAll(): List<ScreensaverImageEntity>

    @Query("SELECT * FROM screensaver_images WHERE theme IN (:themes)")
    suspend fun getByThemes(themes: List<String>): List<ScreensaverImageEntity>

    /**
     * REPLACE overwrites an existing row with the same id entirely, including lastShownAt, which
     * takes the entity's value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(image: ScreensaverImageEntity)

    @Query("DELETE FROM screensaver_images WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<String>)

    @Query("DELETE FROM screensaver_images")
    suspend fun deleteAll()

    @Query("UPDATE screensaver_images SET lastShownAt = :at WHERE id = :id")
    suspend fun markLastShown(id: String, at: Long)

    /** Same as [markLastShown]. */
    suspend fun markShown(id: String, at: Long) = markLastShown(id, at)
}
