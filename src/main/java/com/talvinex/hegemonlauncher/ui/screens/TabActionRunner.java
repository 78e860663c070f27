package com.talvinex.hegemonlauncher.ui.screens;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieDetail;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusableKt;
import com.talvinex.hegemonlauncher.util.AppLogger;

/**
 * One action class shared by many call sites. switch_mode picks the behaviour and also fixes what
 * type the state must hold: a Boolean, an int, a MovieDetail or a String.
 */
public final class TabActionRunner implements B9.a_2 {
    public final e0.c0_2 state;
    public final int switch_mode;

    public TabActionRunner(int i, e0.c0_2 mutableState) {
        switch_mode = i;
        state = mutableState;
    }

    @Override // B9.a_2
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        e0.c0_2 mutableState = this.state;
        // Modes 0 to 3 set the flag, drop a tab's focus registration, then start a follow-up
        // block. The flag is set first, so it stays set even if a later step throws.
        switch (switch_mode) {
            case 0:
                try {
                    AppLogger.INSTANCE.getClass();
                    HomeScreenKt.setBooleanState(mutableState, true);
                    TVFocusableKt.unregisterFocus("tab_2");
                    X9.e_2 dispatcher = Q9.N_2.a;
                    Q9.C_2.D(Q9.C_2.c(V9.p_2.a), null, null, new HomeScreenKt$HomeScreen$23$1$8$2$5$1$1(mutableState, null), 3);
                } catch (Exception e) {
                    AppLogger logger = AppLogger.INSTANCE;
                    e.getMessage();
                    logger.getClass();
                }
                return unit;
            case 1:
                try {
                    AppLogger.INSTANCE.getClass();
                    HomeScreenKt.setBooleanState(mutableState, true);
                    TVFocusableKt.unregisterFocus("tab_5");
                    X9.e_2 dispatcher = Q9.N_2.a;
                    Q9.C_2.D(Q9.C_2.c(V9.p_2.a), null, null, new HomeScreenKt$HomeScreen$23$1$8$2$10$1$1(mutableState, null), 3);
                } catch (Exception e) {
                    AppLogger logger = AppLogger.INSTANCE;
                    e.getMessage();
                    logger.getClass();
                }
                return unit;
            case 2:
                try {
                    HomeScreenKt.setBooleanState(mutableState, true);
                    TVFocusableKt.unregisterFocus("tab_4");
                    X9.e_2 dispatcher = Q9.N_2.a;
                    Q9.C_2.D(Q9.C_2.c(V9.p_2.a), null, null, new HomeScreenKt$HomeScreen$23$1$8$2$14$1$1(mutableState, null), 3);
                } catch (Exception unused) {
                }
                // Mode 2 returns Boolean.TRUE rather than the unit value, so callers of this mode
                // receive a boolean result.
                return Boolean.TRUE;
            case 3:
                try {
                    HomeScreenKt.setBooleanState(mutableState, true);
                    TVFocusableKt.unregisterFocus("tab_2");
                    X9.e_2 dispatcher = Q9.N_2.a;
                    Q9.C_2.D(Q9.C_2.c(V9.p_2.a), null, null, new HomeScreenKt$HomeScreen$23$1$8$2$15$1$1(mutableState, null), 3);
                } catch (Exception unused2) {
                }
                return unit;
            // Modes 4, 6, 8 and 10 all do the same thing: clear the flag to false.
            case 4:
                mutableState.setValue(false);
                return unit;
            case 5:
                // Modes 5 and 11 flip the flag. The state must already hold a non-null Boolean, or
                // the unboxing throws.
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return unit;
            case 6:
                mutableState.setValue(false);
                return unit;
            case 7:
                // Mode 7 expects the state to hold an int, which is read through
                // HomeScreenKt.readIntState.
                return e0.r_2.C(o9.E_2.f(HomeScreenKt.readIntState(mutableState)));
            case 8: {
                int i = HomeScreenKt.DEFAULT_TAB_INDEX;
                mutableState.setValue(false);
                return unit;
            }
            case 9: {
                Movie movie;
                MovieDetail movieDetail = (MovieDetail) mutableState.getValue();
                // Mode 9 expects a MovieDetail state. A null detail, or a detail without a movie,
                // yields null instead of a label.
                if (movieDetail == null || (movie = movieDetail.getMovie()) == null) {
                    return null;
                }
                return movie.getLabel();
            }
            case 10:
                mutableState.setValue(false);
                return unit;
            case 11:
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return unit;
            default: {
                // The default mode expects the state to hold the focus key as a String, and passes
                // that key to the focus manager's retry request.
                String str = (String) mutableState.getValue();
                AppLogger.INSTANCE.getClass();
                TVFocusManager.Companion.getClass();
                ((TVFocusManager.Companion) null).getInstance().requestFocusWithRetry(60L, 20, str);
                return unit;
            }
        }
    }
}
