/*
 * Boolean callbacks for the welcome flow's account steps, with behaviour chosen by a stored mode.
 * The five-argument constructor takes the mode explicitly. Modes 0, 1 and 2 pass the received
 * boolean to toggleAccount with the context, a T9.w0_2 value, both view models and the key
 * "simkl", "wetrakr" or "trakt". The four-argument constructor fixes mode 3.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import android.content.Context;

import com.talvinex.hegemonlauncher.util.AppLogger;
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel;
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class AccountLoginAction implements Function1 {
    public final int _mode;
    /**
     * These three fields change type by mode. They hold a T9.w0_2 or a CoroutineScope, a
     * SimklViewModel or a Function0, and a WeTrakrViewModel or an e0.c0_2. Each branch casts them
     * back, so the mode must match the constructor that filled them.
     */
    public final Object scopeOrFlow;
    public final Object actionOrSimkl;
    public final Object stateOrWeTrakr;
    public final Context context;

    public AccountLoginAction(CoroutineScope coroutineScope, Function0 function0, e0.c0_2 state, Context context) {
        this._mode = 3;
        this.scopeOrFlow = coroutineScope;
        this.actionOrSimkl = function0;
        this.stateOrWeTrakr = state;
        this.context = context;
    }

    @Override
    public final Object invoke(Object p0) {
        Boolean b = (Boolean) p0;
        switch (_mode) {
            case 0: {
                boolean value = b;
                ((AccountProvider.Companion) null)
                        .toggleAccount(context, (T9.w0_2) scopeOrFlow, (SimklViewModel) actionOrSimkl,
                                (WeTrakrViewModel) stateOrWeTrakr, "simkl", value);
                return Unit.INSTANCE;
            }
            case 1: {
                boolean value = b;
                ((AccountProvider.Companion) null)
                        .toggleAccount(context, (T9.w0_2) scopeOrFlow, (SimklViewModel) actionOrSimkl,
                                (WeTrakrViewModel) stateOrWeTrakr, "wetrakr", value);
                return Unit.INSTANCE;
            }
            case 2: {
                boolean value = b;
                ((AccountProvider.Companion) null)
                        .toggleAccount(context, (T9.w0_2) scopeOrFlow, (SimklViewModel) actionOrSimkl,
                                (WeTrakrViewModel) stateOrWeTrakr, "trakt", value);
                return Unit.INSTANCE;
            }
            default: {
                boolean value = b;
                AppLogger logger = AppLogger.INSTANCE;
                ((e0.c0_2) stateOrWeTrakr).setValue(b);
                if (value) {
                    WelcomeCinematicStepsKt$FinalStep$launcher$1$1$2 block =
                            new WelcomeCinematicStepsKt$FinalStep$launcher$1$1$2(context, null);
                    Q9.C_2.D((CoroutineScope) scopeOrFlow, null, null, block, 3);
                    ((Function0) actionOrSimkl).invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }

    public AccountLoginAction(Context c, T9.w0_2 m, SimklViewModel s, WeTrakrViewModel w, int mode) {
        _mode = mode;
        context = c;
        scopeOrFlow = m;
        actionOrSimkl = s;
        stateOrWeTrakr = w;
    }
}
