/*
 * Content-type provider for a lazy row that gives every program index the same null type.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository

private class ChannelRowItemType(
    private val items: List<AndroidChannelRepository.ProgramInfo>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].let { null }
}
