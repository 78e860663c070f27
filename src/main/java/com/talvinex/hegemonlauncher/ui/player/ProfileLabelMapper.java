/*
 * Acts as a one-argument function with two behaviours picked by kind. Kind 0 turns an embedded
 * subtitle into a 0 or 1 sort key by comparing its language with text. Any other kind treats text
 * as a MIME type and turns an Integer profile value into a short label. Each known MIME type has
 * its own nested if-chain that matches exact values. An unlisted value of a known type falls back
 * to TvCapabilities.hex. A MIME type outside the five handled ones falls back to the decimal
 * string.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.util.EmbeddedSubtitle;

/** Maps an embedded subtitle to a sort key (0 when its language matches), or a codec profile constant to a label for the given MIME type. */
public final class ProfileLabelMapper implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    /**
     * Holds the language to match for kind 0 and the MIME type for every other kind.
     */
    public final String text;

    public ProfileLabelMapper(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj) {
        Object valueOf;
        switch (this.kind) {
            case 0:
                EmbeddedSubtitle sub = (EmbeddedSubtitle) obj;
                // The comparison ignores case, so "EN" against "en" gives 0 and any other language
                // gives 1. An ascending sort on this key puts matching subtitles first.
                valueOf = kotlin.text.StringsKt.equals(sub.getLang(), this.text, true) ? Integer.valueOf(0) : Integer.valueOf(1);
                break;
            default:
                // Unboxing throws NullPointerException when obj is null, and the cast throws
                // ClassCastException when obj is not an Integer.
                int profile = (Integer) obj;
                TvCapabilities.INSTANCE.getClass();
                String mimeType = this.text;
                // A switch on a String throws NullPointerException when text is null, so a profile
                // lookup needs a MIME type.
                switch (mimeType) {
                    // Each MIME case compares profile with exact values, so a combined value such
                    // as 3 (1 | 2) matches none of them and goes to hex. For hevc, 1 gives "Main",
                    // 2 "Main10" and 4 "MainStill".
                    case "video/hevc":
                        if (profile != 1) {
                            if (profile != 2) {
                                if (profile != 4) {
                                    if (profile != 4096) {
                                        // Example: 4096 gives "Main10 HDR10" and 8192 "Main10
                                        // HDR10+", while 16 has no entry and becomes
                                        // TvCapabilities.hex(16).
                                        if (profile != 8192) valueOf = TvCapabilities.hex(profile);
                                        else valueOf = "Main10 HDR10+";
                                    } else {
                                        valueOf = "Main10 HDR10";
                                    }
                                } else {
                                    valueOf = "MainStill";
                                }
                            } else {
                                valueOf = "Main10";
                            }
                        } else {
                            valueOf = "Main";
                        }
                        break;
                    // Labels follow the bit position. 1 = 2^0 is "P0" and 2 = 2^1 is "P1", and
                    // each doubling adds one, so 64 = 2^6 is "P6" and 1024 = 2^10 is "P10".
                    case "video/dolby-vision":
                        if (profile != 1) {
                            if (profile != 2) {
                                if (profile != 4) {
                                    if (profile != 8) {
                                        if (profile != 16) {
                                            if (profile != 32) {
                                                if (profile != 64) {
                                                    if (profile != 128) {
                                                        if (profile != 256) {
                                                            if (profile != 512) {
                                                                // Anything past 1024, for example 2048, has no label
                                                                // and goes to hex.
                                                                if (profile != 1024) valueOf = TvCapabilities.hex(profile);
                                                                else valueOf = "P10";
                                                            } else {
                                                                valueOf = "P9";
                                                            }
                                                        } else {
                                                            valueOf = "P8";
                                                        }
                                                    } else {
                                                        valueOf = "P7";
                                                    }
                                                } else {
                                                    valueOf = "P6";
                                                }
                                            } else {
                                                valueOf = "P5";
                                            }
                                        } else {
                                            valueOf = "P4";
                                        }
                                    } else {
                                        valueOf = "P3";
                                    }
                                } else {
                                    valueOf = "P2";
                                }
                            } else {
                                valueOf = "P1";
                            }
                        } else {
                            valueOf = "P0";
                        }
                        break;
                    // The av01 table maps 1 to "Main8" and 2 to "Main10". It uses the same 4096
                    // and 8192 HDR values as hevc but has no 4 entry.
                    case "video/av01":
                        if (profile != 1) {
                            if (profile != 2) {
                                if (profile != 4096) {
                                    if (profile != 8192) valueOf = TvCapabilities.hex(profile);
                                    else valueOf = "Main10 HDR10+";
                                } else {
                                    valueOf = "Main10 HDR10";
                                }
                            } else {
                                valueOf = "Main10";
                            }
                        } else {
                            valueOf = "Main8";
                        }
                        break;
                    // The avc table covers each power of two from 1 to 64 and then jumps to 65536
                    // for "CBaseline" and 524288 for "CHigh". A value in the gap, such as 128,
                    // goes to hex.
                    case "video/avc":
                        if (profile != 1) {
                            if (profile != 2) {
                                if (profile != 4) {
                                    if (profile != 8) {
                                        if (profile != 16) {
                                            if (profile != 32) {
                                                if (profile != 64) {
                                                    if (profile != 65536) {
                                                        if (profile != 524288) valueOf = TvCapabilities.hex(profile);
                                                        else valueOf = "CHigh";
                                                    } else {
                                                        valueOf = "CBaseline";
                                                    }
                                                } else {
                                                    valueOf = "High444";
                                                }
                                            } else {
                                                valueOf = "High422";
                                            }
                                        } else {
                                            valueOf = "High10";
                                        }
                                    } else {
                                        valueOf = "High";
                                    }
                                } else {
                                    valueOf = "Extended";
                                }
                            } else {
                                valueOf = "Main";
                            }
                        } else {
                            valueOf = "Baseline";
                        }
                        break;
                    // vp9 maps 1, 2, 4 and 8 to "P0" through "P3". The HDR values 4096, 8192,
                    // 16384 and 32768 give "P2 HDR", "P3 HDR", "P2 HDR10+" and "P3 HDR10+".
                    case "video/x-vnd.on2.vp9":
                        if (profile != 1) {
                            if (profile != 2) {
                                if (profile != 4) {
                                    if (profile != 8) {
                                        if (profile != 4096) {
                                            if (profile != 8192) {
                                                if (profile != 16384) {
                                                    if (profile != 32768) valueOf = TvCapabilities.hex(profile);
                                                    else valueOf = "P3 HDR10+";
                                                } else {
                                                    valueOf = "P2 HDR10+";
                                                }
                                            } else {
                                                valueOf = "P3 HDR";
                                            }
                                        } else {
                                            valueOf = "P2 HDR";
                                        }
                                    } else {
                                        valueOf = "P3";
                                    }
                                } else {
                                    valueOf = "P2";
                                }
                            } else {
                                valueOf = "P1";
                            }
                        } else {
                            valueOf = "P0";
                        }
                        break;
                    // An unhandled MIME type such as "video/mp4v-es" yields the plain decimal, so
                    // profile 2 becomes "2". Known types send their unlisted values to hex
                    // instead.
                    default:
                        valueOf = String.valueOf(profile);
                        break;
                }
                break;
        }
        // The result is an Integer for kind 0 and a String otherwise, so callers must know the
        // kind before casting it.
        return valueOf;
    }
}
