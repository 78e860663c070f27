package com.talvinex.hegemonlauncher.screensaver;

import T9.d0_2;
import T9.f0_2;
import T9.t_2;
import T9.u0_2;
import T9.w0_2;

/**
 * Controller pentru screensaver - singleton.
 * Gestionează starea activă/inactivă a screensaver-ului.
 */
public final class ScreensaverController {

    public static final ScreensaverController INSTANCE = new ScreensaverController();

    private ScreensaverController() {
    }

    /**
     * The backing state starts false. Only activate and deactivate change it.
     */
    private static final d0_2 _active = t_2.c(Boolean.FALSE);

    /**
     * getActive hands out this wrapper, not _active itself.
     */
    private static final u0_2 active = new f0_2(_active);

    /**
     * Starea activă a screensaver-ului.
     */
    public static u0_2 getActive() {
        return active;
    }

    /**
     * Indică dacă screensaver-ul este activ.
     */
    public static boolean isActive() {
        return (Boolean) ((w0_2) _active).getValue();
    }

    /**
     * ID-ul de returnare a focusului.
     */
    private static volatile String returnFocusId = null;

    /**
     * Activează screensaver-ul.
     *
     * @param returnFocusId ID-ul elementului ce va primi focusul la dezactivare.
     * @return {@code true} dacă a fost activat; {@code false} dacă era deja activ.
     */
    public static boolean activate(String returnFocusId) {
        // A repeated activate returns false and leaves the stored returnFocusId unchanged.
        if ((Boolean) ((w0_2) _active).getValue()) { // already active
            return false;
        }
        // The id is stored before the state turns true, so an observer of true finds it already
        // set.
        ScreensaverController.returnFocusId = returnFocusId;
        ((w0_2) _active).j(null, Boolean.TRUE);
        return true;
    }

    /**
     * Dezactivează screensaver-ul.
     *
     * @return ID-ul de returnare a focusului sau {@code null} dacă nu era activ.
     */
    public static String deactivate() {
        if (!(Boolean) ((w0_2) _active).getValue()) { // not active
            return null;
        }
        ((w0_2) _active).j(null, Boolean.FALSE);
        // The id is handed out once. It is cleared, so a second deactivate returns null.
        String id = ScreensaverController.returnFocusId;
        ScreensaverController.returnFocusId = null;
        return id;
    }

}
