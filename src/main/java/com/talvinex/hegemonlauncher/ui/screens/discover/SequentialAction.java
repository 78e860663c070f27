package com.talvinex.hegemonlauncher.ui.screens.discover;

/**
 * Runs first and then second, in that order, for every variant.
 */
public final class SequentialAction implements B9.a_2 {
    public final int variant;
    public final B9.a_2 $first;
    public final B9.a_2 $second;

    public SequentialAction(B9.a_2 $first_, B9.a_2 $second_, int variant) {
        this.variant = variant;
        this.$first = $first_;
        this.$second = $second_;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // If first throws, second does not run.
                this.$first.invoke();
                this.$second.invoke();
                return n9.z_2.a;
            default:
                this.$first.invoke();
                this.$second.invoke();
                return n9.z_2.a;
        }
    }
}
