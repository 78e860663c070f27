/*
 * Groups a reply string, an AiStatus and a list of AiPick values into one data class value.
 */
package com.talvinex.hegemonlauncher.service.ai

data class AiChatResponse(
    val reply: String,
    val status: AiStatus,
    val picks: List<AiPick>,
)
