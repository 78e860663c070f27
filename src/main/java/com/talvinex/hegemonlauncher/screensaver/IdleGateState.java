package com.talvinex.hegemonlauncher.screensaver;

/**
 * Instantaneu al precondițiilor pornirii screensaver-ului.
 *
 * @param appInForeground aplicația este în prim-plan
 * @param playerActive playerul video este activ
 * @param overlayOpen un overlay este deschis
 * @param textInputFocused un câmp de text are focus
 * @param watchPartyActive există o sesiune de watch-party activă
 */
public record IdleGateState(
        boolean appInForeground,
        boolean playerActive,
        boolean overlayOpen,
        boolean textInputFocused,
        boolean watchPartyActive
) {

    /**
     * Folds the five flags in component order with multiplier 31. Equal states hash equally, since
     * equals is the record default over all five.
     */
    @Override
    public int hashCode() {
        int result = Boolean.hashCode(appInForeground);
        result = result * 31 + Boolean.hashCode(playerActive);
        result = result * 31 + Boolean.hashCode(overlayOpen);
        result = result * 31 + Boolean.hashCode(textInputFocused);
        result = result * 31 + Boolean.hashCode(watchPartyActive);
        return result;
    }

    @Override
    public String toString() {
        // Names every flag, so a logged state shows the whole gate at once.
        return "IdleGateState(appInForeground=" + appInForeground
                + ", playerActive=" + playerActive
                + ", overlayOpen=" + overlayOpen
                + ", textInputFocused=" + textInputFocused
                + ", watchPartyActive=" + watchPartyActive + ")";
    }
}
