/*
 * Wraps an (index, certification) mapper as the per-index key function for the option list.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

internal class CertificationOptionKey(
    private val certifications: List<String>,
    private val keyMapper: (Int, String) -> Any,
) : (Int) -> Any { override fun invoke(index: Int): Any = keyMapper(index, certifications[index]) }
