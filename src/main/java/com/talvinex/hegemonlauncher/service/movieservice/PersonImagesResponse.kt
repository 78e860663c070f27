/*
 * Wraps the list of a person's profile images.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class PersonImagesResponse(val profiles: List<ProfileImageResponse>)
