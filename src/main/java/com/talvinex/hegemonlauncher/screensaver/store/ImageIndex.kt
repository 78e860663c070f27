package com.talvinex.hegemonlauncher.screensaver.store

/** What the syncer needs from the image index (kept apart from Room so it can be faked). */
interface ImageIndex {
    suspend fun getAll(): List<ScreensaverImageEntity>
    suspend fun insert(image: ScreensaverImageEntity)
    suspend fun deleteByIds(ids: List<String>)
}

class RoomImageIndex(private val dao: ScreensaverImageDao) : ImageIndex {
    override suspend fun getAll(): List<ScreensaverImageEntity> = dao.getAll()
    override suspend fun insert(image: ScreensaverImageEntity) = dao.insert(image)
    override suspend fun deleteByIds(ids: List<String>) {
        // Chunked to stay under SQLite's bound-variable limit.
        ids.chunked(500).forEach { dao.deleteByIds(it) }
    }
}
