/*
 * Holds the user info found under the JSON key info.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

data class WeTrakrUserInfoWrapper(@SerializedName("info") var info: WeTrakrUserInfo? = null)
