/*
 * Defines an abstract command base with two stateless singleton commands, ProcessQueue and
 * UpdateStats. Both have private constructors, so callers use each INSTANCE field.
 */
package com.talvinex.hegemonlauncher.jobs;

public abstract class JobCommand {
    public static final int $stable = 0;

    public static final class ProcessQueue extends JobCommand {
        public static final int $stable = 0;
        public static final ProcessQueue INSTANCE = new ProcessQueue();

        private ProcessQueue() {
            super(0);
        }
    }

    public static final class UpdateStats extends JobCommand {
        public static final int $stable = 0;
        public static final UpdateStats INSTANCE = new UpdateStats();

        private UpdateStats() {
            super(0);
        }
    }

    private JobCommand() {
    }

    /**
     * Ignores its argument and delegates to the private constructor; the nested singletons call it
     * with 0.
     */
    public JobCommand(int i) {
        this();
    }
}
