package com.talvinex.hegemonlauncher.ui.player;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses SRT and WebVTT subtitle text into [SubtitleCue] lists.
 */
public final class SubtitleParser {
    public static final int $stable = 0;
    public static final SubtitleParser INSTANCE = new SubtitleParser();

    private SubtitleParser() {}

    /**
     * Reads an SRT or WebVTT subtitle stream and returns parsed cues.
     * Handles both format families (comma vs dot timestamp separator,
     * block-numbering differences).
     */
    public static ArrayList<SubtitleCue> parseSubtitles(FileInputStream stream) throws IOException {
        // Read the whole stream, closing the reader either way.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8));
        String text;
        try {
            text = TextStreamsKt.readText(reader);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(reader, e);
            }
        }
        CloseableKt.closeFinally(reader, null);
        ArrayList<SubtitleCue> cues;
        // The header check decides the whole file: a WebVTT file is never parsed with the SRT
        // rules, so its comma timestamps are not rewritten.
        if (StringsKt.startsWith(StringsKt.trim((CharSequence) text).toString(), "WEBVTT", false)) {
            cues = new ArrayList<>();
            List lines = StringsKt.lines(text);
            int i;
            // Skip the WebVTT header up to the first timing line.
            for (i = 0; i < lines.size() && !StringsKt.contains((CharSequence) lines.get(i), "-->", false); i++) {}
            // The inner loop stops on the blank line after a cue, and this loop's increment then
            // steps past it.
            for (; i < lines.size(); i++) {
                String line = StringsKt.trim((CharSequence) (String) lines.get(i)).toString();
                if (StringsKt.contains(line, "-->", false)) {
                    List parts = StringsKt.split(line, new String[]{"-->"}, false, 0);
                    // A timing line that does not split into exactly two parts is ignored, along
                    // with its text lines.
                    if (parts.size() == 2) {
                        long startMs = parseTimestamp(StringsKt.trim((CharSequence) (String) parts.get(0)).toString());
                        long endMs = parseTimestamp(StringsKt.trim((CharSequence) (String) parts.get(1)).toString());
                        // Step past the timing line so it is not collected as cue text.
                        i++;
                        ArrayList<String> textLines = new ArrayList<>();
                        // Cue text runs until the next blank line.
                        for (; i < lines.size() && StringsKt.trim((CharSequence) (String) lines.get(i)).toString().length() > 0; i++) {
                            textLines.add(StringsKt.trim((CharSequence) (String) lines.get(i)).toString());
                        }
                        // A timing line with no text after it adds no cue.
                        if (!textLines.isEmpty()) {
                            cues.add(new SubtitleCue(startMs, endMs, String.join("\n", textLines)));
                        }
                    }
                }
            }
        } else {
            cues = new ArrayList<>();
            List lines = StringsKt.lines(text);
            for (int i = 0; i < lines.size(); i++) {
                String line = StringsKt.trim((CharSequence) (String) lines.get(i)).toString();
                if (StringsKt.contains(line, "-->", false)) {
                    List parts = StringsKt.split(line, new String[]{"-->"}, false, 0);
                    if (parts.size() == 2) {
                        // SRT uses a comma before the milliseconds.
                        long startMs = parseTimestamp(StringsKt.replace(StringsKt.trim((CharSequence) (String) parts.get(0)).toString(), ',', '.', false));
                        long endMs = parseTimestamp(StringsKt.replace(StringsKt.trim((CharSequence) (String) parts.get(1)).toString(), ',', '.', false));
                        i++;
                        ArrayList<String> textLines = new ArrayList<>();
                        // Cue text runs until a blank line or the next numeric block index (a
                        // numeric line directly followed by a timing line).
                        for (; i < lines.size() && StringsKt.trim((CharSequence) (String) lines.get(i)).toString().length() > 0
                                && !(StringsKt.toIntOrNull(StringsKt.trim((CharSequence) (String) lines.get(i)).toString()) != null
                                && i + 1 < lines.size() && StringsKt.contains((CharSequence) lines.get(i + 1), "-->", false)); i++) {
                            textLines.add(StringsKt.trim((CharSequence) (String) lines.get(i)).toString());
                        }
                        if (!textLines.isEmpty()) {
                            cues.add(new SubtitleCue(startMs, endMs, String.join("\n", textLines)));
                        }
                    }
                }
            }
        }
        return cues;
    }

    /**
     * Parses a timestamp in HH:MM:SS.mmm format (anything after the first
     * space is ignored) into milliseconds; returns 0 when it can't be parsed.
     */
    public static long parseTimestamp(String ts) {
        long millis = 0L;
        long hours;
        long minutes;
        long seconds;
        try {
            // Anything after the first space is dropped first, so WebVTT cue settings after the
            // end time do not reach the field split.
            List parts = StringsKt.split(StringsKt.split(ts, new String[]{" "}, false, 0).get(0), new String[]{":"}, false, 0);
            // A two-field time such as "00:05.000" has no hours field and is read with hours 0;
            // any other field count returns 0.
            if (parts.size() == 2) {
                parts = new ArrayList<Object>(parts);
                parts.add(0, "0");
            }
            if (parts.size() != 3) {
                return 0L;
            }
            Long hoursValue = StringsKt.toLongOrNull((String) parts.get(0));
            // A field that does not parse counts as 0 rather than failing the whole timestamp.
            hours = hoursValue != null ? hoursValue.longValue() : 0L;
            Long minutesValue = StringsKt.toLongOrNull((String) parts.get(1));
            minutes = minutesValue != null ? minutesValue.longValue() : 0L;
            List secondParts = StringsKt.split((CharSequence) parts.get(2), new String[]{"."}, false, 0);
            Long secondsValue = StringsKt.toLongOrNull((String) secondParts.get(0));
            seconds = secondsValue != null ? secondsValue.longValue() : 0L;
            if (secondParts.size() > 1) {
                Long millisValue = StringsKt.toLongOrNull(StringsKt.take(StringsKt.padEnd((String) secondParts.get(1), 3, '0'), 3));
                if (millisValue != null) {
                    millis = millisValue;
                }
            }
        } catch (Exception e) {
            return 0L;
        }
        // Example: "01:02:03" gives (2*60 + 1*3600 + 3) * 1000 = 3,723,000, plus any millisecond
        // part.
        return (minutes * 60 + hours * 3600 + seconds) * 1000 + millis;
    }
}
