package com.talvinex.hegemonlauncher.ui.skinfactory;

import G6.G2_2;

public enum PreviewScene {
    HOME,
    SETTINGS,
    NOTIFICATIONS;

    /**
     * Created once at enum initialisation. The Companion int constructor ignores its argument.
     */
    public static final Companion Companion = new Companion(0);
    private static final u9.a_2 ENTRIES = G2_2.a(values());

    PreviewScene() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int i) {
            this();
        }
    }
}
