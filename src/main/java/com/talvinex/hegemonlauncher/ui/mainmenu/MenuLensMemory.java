package com.talvinex.hegemonlauncher.ui.mainmenu;

/**
 * Ultimo valore della lente del menu, tenuto in memoria per la durata del processo.
 */
final class MenuLensMemory {
    private MenuLensMemory() {}

    /**
     * Volatile, so a value set on one thread is seen by later reads on any other. It stays null
     * until setLast is first called.
     */
    private static volatile androidx.compose.ui.geometry.Offset last = null;
    public static final MenuLensMemory INSTANCE = new MenuLensMemory();

    public static androidx.compose.ui.geometry.Offset getLast() {
        return last;
    }

    public static void setLast(androidx.compose.ui.geometry.Offset value) {
        last = value;
    }
}
