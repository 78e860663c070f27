package com.talvinex.hegemonlauncher.jobs.types

/** Size class an image was loaded at. */
enum class ImageSize { SMALL, MEDIUM, LARGE }
