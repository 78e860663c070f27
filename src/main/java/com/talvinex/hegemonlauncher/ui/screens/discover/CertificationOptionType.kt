package com.talvinex.hegemonlauncher.ui.screens.discover

/** All certification items share the default (null) content type. */
internal class CertificationOptionType(
    private val certifications: List<String>,
) : (Int) -> Any? { override fun invoke(index: Int): Any? { certifications[index]; return null } }
