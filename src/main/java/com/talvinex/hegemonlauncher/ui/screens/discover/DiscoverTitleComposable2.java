/*
 * Puts four unrelated screen-building calls behind one two-argument function that takes a composer
 * and a change value. Each constructor fixes the mode and stores its arguments in six generic
 * Object fields, and invoke casts those fields back to what that mode's call expects. Mode 0 draws
 * a criterion option list, 1 the simple launcher screen, 2 calls k on an m0.e_2, and 3 calls
 * v8.j.a. Because a field's meaning depends on the mode, a new constructor must put each argument
 * in the field its branch reads.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleDockConfig;
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleLauncherScreenKt;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DiscoverTitleComposable2 implements Function2 {
    public final int mode;
    public final Object title;
    public final Object onChange;
    public final Object dependency;
    public final Object config;
    public final Object state;
    public final Object controller;
    /**
     * Caller's change mask. Every branch except mode 2 sets bit 0 before passing it to e0.r_2.Q.
     */
    public final int flags;

    /**
     * Mode 3 constructor: title may be any object and onChange a Function1, and the remaining
     * values reach v8.j.a in the same order.
     */
    public DiscoverTitleComposable2(Object title, Function1 onChange, s0.r_2 dependency, v8.p_2 config, y8.c_2 state, m0.e_2 controller, int flags) {
        mode = 3;
        this.title = title;
        this.onChange = onChange;
        this.dependency = dependency;
        this.config = config;
        this.state = state;
        this.controller = controller;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.mode) {
            case 0:
                {
                    e0.q_2 composer = (e0.q_2) composerObj;
                    ((Integer) changedObj).getClass();
                    int changed = e0.r_2.Q(flags | 1);
                    // For mode 0, state carries the Map, controller the current criterion and
                    // config the selection callback, matching the mode 0 constructor's
                    // assignments.
                    Map map = (Map) state;
                    DiscoveryCriterion criterion = (DiscoveryCriterion) controller;
                    Function1 onSelect = (Function1) config;
                    DiscoverScreenKt.CriterionOptionList((String) title, (Function1) onChange, (String) dependency, map, criterion, onSelect, composer, changed);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    e0.q_2 composer = (e0.q_2) composerObj;
                    ((Integer) changedObj).getClass();
                    int changed = e0.r_2.Q(flags | 1);
                    // Mode 1 keeps a p9.e_2 in dependency, a Function0 in onChange, the
                    // SimpleDockConfig in config and an s0.r_2 in state.
                    p9.e_2 dependencyState = (p9.e_2) dependency;
                    m0.e_2 content = (m0.e_2) controller;
                    SimpleLauncherScreenKt.SimpleLauncherScreen((String) title, dependencyState, (Function0) onChange, (SimpleDockConfig) config, (s0.r_2) state, content, composer, changed);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    e0.q_2 composer = (e0.q_2) composerObj;
                    ((Integer) changedObj).getClass();
                    // Unlike the other branches, the low bit is set on the result of e0.r_2.Q
                    // rather than on flags before the call.
                    int changed = e0.r_2.Q(flags) | 1;
                    Boolean isFlag = (Boolean) onChange;
                    // dependency is the receiver of k here, while state and controller pass
                    // through as plain objects.
                    Object content = controller;
                    ((m0.e_2) dependency).k((String) title, isFlag, (x.c_2) config, state, content, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    e0.q_2 composer = (e0.q_2) composerObj;
                    ((Integer) changedObj).getClass();
                    int changed = e0.r_2.Q(flags | 1);
                    v8.p_2 palette = (v8.p_2) config;
                    m0.e_2 content = (m0.e_2) controller;
                    v8.j.a(title, (Function1) onChange, (s0.r_2) dependency, palette, (y8.c_2) state, content, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Mode 0 constructor: config holds the selection callback and controller the
     * DiscoveryCriterion.
     */
    public DiscoverTitleComposable2(String title, Function1 onChange, String dependency, Map state, DiscoveryCriterion controller, Function1 config, int flags) {
        mode = 0;
        this.title = title;
        this.onChange = onChange;
        this.dependency = dependency;
        this.state = state;
        this.controller = controller;
        this.config = config;
        this.flags = flags;
    }

    public DiscoverTitleComposable2(String title, p9.e_2 dependency, Function0 onChange, SimpleDockConfig config, s0.r_2 state, m0.e_2 controller, int flags) {
        mode = 1;
        this.title = title;
        this.dependency = dependency;
        this.onChange = onChange;
        this.config = config;
        this.state = state;
        this.controller = controller;
        this.flags = flags;
    }

    /**
     * Mode 2 constructor: the receiver comes first and the Boolean is kept in onChange.
     */
    public DiscoverTitleComposable2(m0.e_2 dependency, String title, Boolean onChange, x.c_2 config, Object state, Object controller, int flags) {
        mode = 2;
        this.dependency = dependency;
        this.title = title;
        this.onChange = onChange;
        this.config = config;
        this.state = state;
        this.controller = controller;
        this.flags = flags;
    }
}
