/*
 * Models the three outcomes of a download. Ok is a value type that carries a byte count and
 * compares by that count. Temporary and Permanent carry no data and have one shared INSTANCE each.
 * They use Object's identity equality, so callers can tell them apart with instanceof or by
 * comparing against INSTANCE.
 */
package com.talvinex.hegemonlauncher.screensaver.job;

public interface DownloadResult {

    public static final class Ok implements DownloadResult {
        public static final int $stable = 0;
        private final long bytes;

        public Ok(long bytes) {
            this.bytes = bytes;
        }

        public final long getBytes() {
            return this.bytes;
        }

        public String toString() {
            return "Ok(bytes=" + this.bytes + ')';
        }

        /**
         * Two Ok results are equal when their byte counts match, and hashCode agrees with this
         * because it hashes the same long.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Ok)) {
                return false;
            }
            Ok ok = (Ok) other;
            return this.bytes == ok.bytes;
        }

        public int hashCode() {
            return Long.hashCode(this.bytes);
        }
    }

    public static final class Temporary implements DownloadResult {
        public static final int $stable = 0;

        public static final Temporary INSTANCE = new Temporary();

        private Temporary() {
        }
    }

    public static final class Permanent implements DownloadResult {
        public static final int $stable = 0;

        public static final Permanent INSTANCE = new Permanent();

        private Permanent() {
        }
    }
}
