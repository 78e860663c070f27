/*
 * Holds the arguments for one of two composable calls and replays them when invoked with a
 * composer and an Integer. The constructor decides the target: the String-based constructor sets
 * mode 0, which calls AccountsSettingsKt.SimpleApiKeyInput, and the other sets mode 1, which calls
 * k3_2.a. The same Object fields hold different types in each mode, and invoke casts each field
 * back according to mode. So the field each constructor writes must match the field its branch
 * reads, or the cast fails at call time.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import G6.k3_2;

public final class AccountsSettingsContent implements B9.e_2 {
    public final int mode;  // 0: AccountsSettingsKt.SimpleApiKeyInput, 1: k3_2.a
    public final Object username;     // mode 0: String; mode 1: v8.q_2
    public final Object password;     // mode 0: String; mode 1: s0.r_2
    public final Object onConnect;    // mode 0: B9.a_2; mode 1: v8.q_2
    public final n9.e_2 serverUrl;    // mode 0: B9.c_2; mode 1: m0.e_2
    public final Object apiKey;       // mode 0: String; mode 1: v8.p_2
    public final Object token;        // mode 0: String; mode 1: y8.s_2
    public final Object label;        // mode 0: String; mode 1: v8.q_2
    /**
     * On each invoke this value is ORed with 1 and passed through e0.r_2.Q, while changedFlags is
     * passed on as stored.
     */
    public final int flags;
    public final int changedFlags;

    public AccountsSettingsContent(
            String username, String password, B9.a_2 onConnect,
            B9.c_2 serverUrl, String apiKey, String token,
            String label, int flags, int changedFlags) {
        this.mode = 0;
        this.username = username;
        this.password = password;
        this.onConnect = onConnect;
        this.serverUrl = serverUrl;
        this.apiKey = apiKey;
        this.token = token;
        this.label = label;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        e0.q_2 composer;
        switch (mode) {
        case 0: {
            composer = (e0.q_2) o;
            ((Integer) o1).getClass();
            int changed = e0.r_2.Q(flags | 1);
            String label = (String) this.label;
            int changedFlags = this.changedFlags;
            AccountsSettingsKt.SimpleApiKeyInput((String) this.username, (String) this.password,
                    (B9.a_2) this.onConnect, (B9.c_2) serverUrl, (String) this.apiKey,
                    (String) this.token, label, composer, changed, changedFlags);
            return n9.z_2.a;
        }
        // Every mode other than 0 comes here, though only the second constructor sets a non-zero
        // mode (1).
        default: {
            composer = (e0.q_2) o;
            ((Integer) o1).getClass();
            int changed = e0.r_2.Q(flags | 1);
            v8.q_2 contentState = (v8.q_2) this.username;
            v8.p_2 colors = (v8.p_2) this.apiKey;
            v8.q_2 typography = (v8.q_2) this.label;
            v8.q_2 textStyle = (v8.q_2) this.onConnect;
            m0.e_2 content = (m0.e_2) serverUrl;
            int changedFlags = this.changedFlags;
            k3_2.a(contentState, (s0.r_2) this.password, colors, (y8.s_2) this.token, typography, textStyle, content, composer, changed, changedFlags);
            return n9.z_2.a;
        }
        }
    }

    /**
     * Parameters are stored out of name order: colors goes into apiKey, shapes into token,
     * typography into label and textStyle into onConnect. The default branch of invoke reads them
     * back from those same fields, so both places must change together.
     */
    public AccountsSettingsContent(
            v8.q_2 contentState, s0.r_2 modifier, v8.p_2 colors,
            y8.s_2 shapes, v8.q_2 typography, v8.q_2 textStyle,
            m0.e_2 content, int flags, int changedFlags) {
        this.mode = 1;
        this.username = contentState;
        this.password = modifier;
        this.apiKey = colors;
        this.token = shapes;
        this.label = typography;
        this.onConnect = textStyle;
        this.serverUrl = content;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }
}
