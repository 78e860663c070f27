/*
 * Adapts a key function that takes index and program to the index-only key lambda a lazy list
 * expects.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository

private class ChannelRowItemKey(
    private val items: List<AndroidChannelRepository.ProgramInfo>,
    private val key: (index: Int, program: AndroidChannelRepository.ProgramInfo) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val program = items[index]
        return key(index, program)
    }
}
