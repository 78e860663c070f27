package com.talvinex.hegemonlauncher.ui.screens.simple

import java.io.File

/** A candidate entry; [file] and [onShown] may be null. */
internal class Candidate(val id: String, val file: File?, val credit: String, val onShown: ((String) -> Unit)?)
