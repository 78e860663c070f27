/*
 * One displayed chat message: the sender's role and its text.
 */
package com.talvinex.hegemonlauncher.ui.ai

import com.talvinex.hegemonlauncher.service.ai.ChatRole

data class ChatBubble(val role: ChatRole, val text: String)
