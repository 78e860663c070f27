/*
 * Holds an Android Context, a lazily created delegate and the key string "save_data", with no
 * methods that use them.
 */
package com.talvinex.hegemonlauncher.imageloading;

import android.content.Context;

public final class SaveDataController {

    private static final String KEY_SAVE_DATA = "save_data";

    public static final Companion Companion = new Companion(0);
    public static final int $stable = 8;
    private Context context;
    private kotlin.Lazy<?> prefs$delegate;

    public static final class Companion {
        /**
         * The int argument is ignored and only routes to the private constructor.
         */
        public Companion(int mask) {
            this();
        }

        private Companion() {
        }
    }
}
