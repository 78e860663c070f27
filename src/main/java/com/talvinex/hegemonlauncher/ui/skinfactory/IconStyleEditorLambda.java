/*
 * Captures every argument that IconStyleEditorKt.IconStyleEditorContent needs, so the call can be
 * made later from invoke with a composer. The constructor stores seventeen values in fields of
 * matching names. invoke passes them back in the same order, followed by the composer and a flags
 * value. The fields are final, so repeated invoke calls forward the same captured values.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import com.talvinex.hegemonlauncher.iconstyle.IconStep;
import com.talvinex.hegemonlauncher.iconstyle.StepType;

import java.util.List;

public final class IconStyleEditorLambda implements B9.e_2 {
    public final s0.r_2 modifier;
    public final String name;
    public final boolean enabled;
    /**
     * options and steps are raw Lists, so their element types are not checked here.
     */
    public final List options;
    public final int width;
    public final int height;
    public final List steps;
    public final IconStep step;
    public final IconStyleLabels labels;
    public final StepType type;
    public final String title;
    public final Integer index;
    public final B9.c_2 onChange;
    public final B9.a_2 onAction;
    public final B9.c_2 onSelect;
    public final B9.e_2 content;
    public final B9.c_2 onDismiss;

    /**
     * The order of these arguments must match IconStyleEditorContent's parameters, because invoke
     * forwards the fields by position. Swapping two values of the same type, such as width and
     * height or onChange and onSelect, would still compile but would reach the wrong parameter.
     */
    public IconStyleEditorLambda(
            s0.r_2 modifier,
            String name,
            boolean enabled,
            List options,
            int width,
            int height,
            List steps,
            IconStep step,
            IconStyleLabels labels,
            StepType type,
            String title,
            Integer index,
            B9.c_2 onChange,
            B9.a_2 onAction,
            B9.c_2 onSelect,
            B9.e_2 content,
            B9.c_2 onDismiss,
            int changedFlags
    ) {
        this.modifier = modifier;
        this.name = name;
        this.enabled = enabled;
        this.options = options;
        this.width = width;
        this.height = height;
        this.steps = steps;
        this.step = step;
        this.labels = labels;
        this.type = type;
        this.title = title;
        this.index = index;
        this.onChange = onChange;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.content = content;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        // The flags value is computed on each call from e0.r_2.Q(1).
        int changed = e0.r_2.Q(1);
        IconStyleEditorKt.IconStyleEditorContent(
                this.modifier,
                this.name,
                this.enabled,
                this.options,
                this.width,
                this.height,
                this.steps,
                this.step,
                this.labels,
                this.type,
                this.title,
                this.index,
                this.onChange,
                this.onAction,
                this.onSelect,
                this.content,
                this.onDismiss,
                composer,
                changed
        );
        return n9.z_2.a;
    }
}
