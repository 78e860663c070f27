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
    private static volatile y0.b_2 last = null;
    public static final MenuLensMemory INSTANCE = new MenuLensMemory();

    public static y0.b_2 getLast() {
        return last;
    }

    public static void setLast(y0.b_2 value) {
        last = value;
    }
}
