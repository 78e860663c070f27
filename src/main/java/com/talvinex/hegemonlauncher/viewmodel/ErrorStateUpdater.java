/*
 * Reducer function that records an exception's message as the error text of a SpotlightState.
 * invoke reads the held exception's message and substitutes a fixed fallback when the message is
 * null. It then returns a copy of the StateResult's state with that text in the last value slot.
 * The seven branches differ only in the fallback text and in the mask passed last, so caseId
 * chooses which other state fields the copy keeps alongside the error text.
 */
package com.talvinex.hegemonlauncher.viewmodel;

import reducer.StateResult;

import kotlin.jvm.functions.Function1;

public final class ErrorStateUpdater implements Function1 {
    public final int caseId;
    public final Exception error;

    public ErrorStateUpdater(Exception exc, int caseId) {
        this.caseId = caseId;
        this.error = exc;
    }

    @Override
    public final Object invoke(Object obj) {
        // Read once before the switch; each branch calls getMessage on it, so a null error throws
        // NullPointerException whatever the caseId.
        Exception exc = this.error;
        switch (this.caseId) {
            case 0:
                StateResult stateResult = (StateResult) obj;
                SpotlightState spotlightState = (SpotlightState) stateResult.state;
                String message = exc.getMessage();
                // Throwable.getMessage returns null for, say, an exception built without a
                // message, so this branch never hands a null error text to the state.
                if (message == null) {
                    message = "Eroare necunoscut\u0103";
                }
                // The message goes in the last value slot before the mask. The mask differs per
                // case, for example 262143 here and 507903 in cases 3 and 4, which is why the
                // branches cannot be merged on the message alone.
                return SpotlightState.copy$default(spotlightState, null, null, null, 0L, false, false, false, false, false, false, false, null, null, 0, false, false, false, false, false, message, 262143);
            case 1:
                StateResult stateResult2 = (StateResult) obj;
                SpotlightState spotlightState2 = (SpotlightState) stateResult2.state;
                String message2 = exc.getMessage();
                if (message2 == null) {
                    message2 = "Eroare necunoscut\u0103";
                }
                return SpotlightState.copy$default(spotlightState2, null, null, null, 0L, false, false, false, false, false, false, false, null, null, 0, false, false, false, false, false, message2, 393215);
            case 2:
                StateResult stateResult3 = (StateResult) obj;
                SpotlightState spotlightState3 = (SpotlightState) stateResult3.state;
                String message3 = exc.getMessage();
                if (message3 == null) {
                    message3 = "Eroare necunoscut\u0103";
                }
                return SpotlightState.copy$default(spotlightState3, null, null, null, 0L, false, false, false, false, false, false, false, null, null, 0, false, false, false, false, false, message3, 524287);
            case 3:
                StateResult stateResult4 = (StateResult) obj;
                SpotlightState spotlightState4 = (SpotlightState) stateResult4.state;
                String message4 = exc.getMessage();
                if (message4 == null) {
                    message4 = "Eroare necunoscut\u0103";
                }
                return SpotlightState.copy$default(spotlightState4, null, null, null, 0L, false, false, false, false, false, false, false, null, null, 0, false, false, false, false, false, message4, 507903);
            case 4:
                StateResult stateResult5 = (StateResult) obj;
                SpotlightState spotlightState5 = (SpotlightState) stateResult5.state;
                String message5 = exc.getMessage();
                if (message5 == null) {
                    // Only this branch uses an English fallback; the others use Romanian-language
                    // text, so a null message shows in a different language depending on caseId.
                    message5 = "Unknown error";
                }
                return SpotlightState.copy$default(spotlightState5, null, null, null, 0L, false, false, false, false, false, false, false, null, null, 0, false, false, false, false, false, message5, 507903);
            case 5:
                StateResult stateResult6 = (StateResult) obj;
                SpotlightState spotlightState6 = (SpotlightState) stateResult6.state;
                String message6 = exc.getMessage();
                if (message6 == null) {
                    message6 = "Eroare necunoscut\u0103";
                }
                return SpotlightState.copy$default(spotlightState6, null, null, null, 0L, false, false, false, false, false, false, false, null, null, 0, false, false, false, false, false, message6, 458751);
            default:
                StateResult stateResult7 = (StateResult) obj;
                SpotlightState spotlightState7 = (SpotlightState) stateResult7.state;
                String message7 = exc.getMessage();
                if (message7 == null) {
                    message7 = "Eroare necunoscut\u0103";
                }
                // Any caseId outside 0 to 5 lands here, including negative values.
                return SpotlightState.copy$default(spotlightState7, null, null, null, 0L, false, false, false, false, false, false, false, null, null, 0, false, false, false, false, false, message7, 491519);
        }
    }
}
