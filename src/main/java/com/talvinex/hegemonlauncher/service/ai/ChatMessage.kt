/*
 * One conversation turn that does not depend on the provider: a role and its text.
 */
package com.talvinex.hegemonlauncher.service.ai

data class ChatMessage(
    val role: ChatRole,
    val content: String
)
