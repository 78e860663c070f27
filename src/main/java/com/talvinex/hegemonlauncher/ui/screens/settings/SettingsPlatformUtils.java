/*
 * Static wrappers that each forward to one Android platform call. They cover home-role queries and
 * request intents on RoleManager, text-run cursor movement on TextPaint, RenderNode creation and
 * sizing, a trace counter, the capture policy on AudioAttributes.Builder, and TLS session tickets
 * on an SSLSocket. Any argument the platform call needs beyond those given is fixed as a constant.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.app.role.RoleManager;
import android.content.Intent;
import android.graphics.RenderNode;
import android.media.AudioAttributes;
import android.net.ssl.SSLSockets;
import android.os.Trace;
import android.text.TextPaint;

import javax.net.ssl.SSLSocket;

public abstract class SettingsPlatformUtils {
    // cursorOpt 0 is Paint.CURSOR_AFTER
    public static int textRunCursorForward(TextPaint paint, CharSequence text, int contextEnd, int offset) {
        // The context and the run both start at 0 and the run is treated as left-to-right, so
        // offset must lie between 0 and contextEnd.
        return paint.getTextRunCursor(text, 0, contextEnd, false, offset, 0);
    }

    public static boolean isHomeRoleHeld(RoleManager roleManager) {
        return roleManager.isRoleHeld(RoleManager.ROLE_HOME);
    }

    // cursorOpt 2 is Paint.CURSOR_BEFORE
    public static int textRunCursorReverse(TextPaint paint, CharSequence text, int contextEnd, int offset) {
        return paint.getTextRunCursor(text, 0, contextEnd, false, offset, 2);
    }

    public static Intent createHomeRoleRequestIntent(RoleManager roleManager) {
        return roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME);
    }

    public static RenderNode createEdgeEffectNode() {
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }

    public static void setTraceCounter(long tag, String name) {
        // The counter is named by name and set to tag; the order is swapped relative to
        // Trace.setCounter.
        Trace.setCounter(name, tag);
    }

    public static void setNodePosition(RenderNode renderNode, int right, int bottom) {
        // Left and top are fixed at 0, so right and bottom act as the node's width and height.
        renderNode.setPosition(0, 0, right, bottom);
    }

    public static void setAllowedCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static boolean isHomeRoleAvailable(RoleManager roleManager) {
        return roleManager.isRoleAvailable(RoleManager.ROLE_HOME);
    }
}
