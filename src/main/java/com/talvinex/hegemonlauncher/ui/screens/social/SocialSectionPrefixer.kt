/*
 * Turns a section into prefix plus its key, ignoring the index argument.
 */
package com.talvinex.hegemonlauncher.ui.screens.social

internal class SocialSectionPrefixer(val prefix: String) : Function2<Int, SocialSection, String> {
    override operator fun invoke(index: Int, section: SocialSection): String = prefix + section.key
}
