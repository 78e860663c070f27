/*
 * Turns a list of numeric genre ids into at most three short mood codes. matchCombos first
 * normalizes the ids into a set: some ids outside the named constants are replaced by one or two
 * constants, some are dropped, and the rest pass through unchanged. It then walks the COMBOS table
 * in order and keeps the code of each combo whose genres are all in that set. createCombo builds
 * the table's entries, and Combo pairs a code with its genre set. All state is static and is not
 * modified after class initialization by the code shown.
 */
package com.talvinex.hegemonlauncher.screensaver.source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Vibes {
    /**
     * Genre ids that COMBOS refers to and that matchCombos maps other ids onto; the input ids must
     * use the same numbering for combos to match.
     */
    private static final int ACTION = 28;
    private static final int ADVENTURE = 12;
    private static final int ANIMATION = 16;
    private static final int COMEDY = 35;
    private static final int CRIME = 80;
    private static final int DOCUMENTARY = 99;
    private static final int DRAMA = 18;
    private static final int FAMILY = 10751;
    private static final int FANTASY = 14;
    private static final int HISTORY = 36;
    private static final int HORROR = 27;
    /**
     * Upper bound on how many distinct codes matchCombos returns.
     */
    public static final int MAX_VIBES = 3;
    private static final int MUSIC = 10402;
    private static final int MYSTERY = 9648;
    private static final int ROMANCE = 10749;
    private static final int SCIFI = 878;
    private static final int THRILLER = 53;
    private static final int WAR = 10752;
    private static final int WESTERN = 37;

    public static final Vibes INSTANCE = new Vibes();
    /**
     * Order sets priority: matchCombos keeps the first matches, so three-genre combos win over
     * pairs.
     */
    private static final List<Combo> COMBOS = Arrays.asList(new Combo[]{Vibes.createCombo("mind_bending", SCIFI, MYSTERY, THRILLER), Vibes.createCombo("chilling", HORROR, MYSTERY, THRILLER), Vibes.createCombo("gripping", CRIME, DRAMA, THRILLER), Vibes.createCombo("feelgood", COMEDY, DRAMA, ROMANCE), Vibes.createCombo("family_fun", ANIMATION, FAMILY, COMEDY), Vibes.createCombo("epic", ACTION, ADVENTURE, FANTASY), Vibes.createCombo("adrenaline", ACTION, SCIFI, ADVENTURE), Vibes.createCombo("powerful", WAR, DRAMA, HISTORY), Vibes.createCombo("magical", ANIMATION, FANTASY, ADVENTURE), Vibes.createCombo("wild_ride", COMEDY, CRIME, ACTION), Vibes.createCombo("mind_bending", SCIFI, MYSTERY), Vibes.createCombo("gripping", SCIFI, THRILLER), Vibes.createCombo("chilling", SCIFI, HORROR), Vibes.createCombo("thought_provoking", SCIFI, DRAMA), Vibes.createCombo("quirky", SCIFI, COMEDY), Vibes.createCombo("adrenaline", SCIFI, ACTION), Vibes.createCombo("epic", SCIFI, ADVENTURE), Vibes.createCombo("magical", SCIFI, FANTASY), Vibes.createCombo("heartfelt", SCIFI, ROMANCE), Vibes.createCombo("whimsical", SCIFI, FAMILY), Vibes.createCombo("whimsical", SCIFI, ANIMATION), Vibes.createCombo("spooky_fun", COMEDY, HORROR), Vibes.createCombo("feelgood", COMEDY, ROMANCE), Vibes.createCombo("witty", COMEDY, CRIME), Vibes.createCombo("heartfelt", COMEDY, DRAMA), Vibes.createCombo("wild_ride", COMEDY, ACTION), Vibes.createCombo("family_fun", COMEDY, FAMILY), Vibes.createCombo("family_fun", COMEDY, ANIMATION), Vibes.createCombo("upbeat", COMEDY, ADVENTURE), Vibes.createCombo("upbeat", COMEDY, MUSIC), Vibes.createCombo("whimsical", COMEDY, FANTASY), Vibes.createCombo("quirky", COMEDY, MYSTERY), Vibes.createCombo("dark_humor", COMEDY, WAR), Vibes.createCombo("witty", COMEDY, HISTORY), Vibes.createCombo("wild_ride", COMEDY, WESTERN), Vibes.createCombo("edge", HORROR, THRILLER), Vibes.createCombo("eerie", HORROR, MYSTERY), Vibes.createCombo("eerie", HORROR, DRAMA), Vibes.createCombo("chilling", HORROR, FANTASY), Vibes.createCombo("intense", HORROR, ACTION), Vibes.createCombo("guessing", THRILLER, MYSTERY), Vibes.createCombo("gritty", THRILLER, CRIME), Vibes.createCombo("intense", THRILLER, DRAMA), Vibes.createCombo("edge", THRILLER, ACTION), Vibes.createCombo("intense", THRILLER, ROMANCE), Vibes.createCombo("intense", THRILLER, WAR), Vibes.createCombo("gritty", CRIME, DRAMA), Vibes.createCombo("guessing", CRIME, MYSTERY), Vibes.createCombo("adrenaline", CRIME, ACTION), Vibes.createCombo("emotional", DRAMA, ROMANCE), Vibes.createCombo("powerful", DRAMA, HISTORY), Vibes.createCombo("powerful", DRAMA, WAR), Vibes.createCombo("emotional", DRAMA, MUSIC), Vibes.createCombo("heartfelt", DRAMA, FAMILY), Vibes.createCombo("guessing", DRAMA, MYSTERY), Vibes.createCombo("gritty", DRAMA, WESTERN), Vibes.createCombo("adrenaline", ACTION, ADVENTURE), Vibes.createCombo("epic", ACTION, FANTASY), Vibes.createCombo("intense", ACTION, WAR), Vibes.createCombo("wild_ride", ACTION, WESTERN), Vibes.createCombo("magical", ADVENTURE, FANTASY), Vibes.createCombo("family_fun", ADVENTURE, FAMILY), Vibes.createCombo("family_fun", ANIMATION, FAMILY), Vibes.createCombo("magical", ANIMATION, FANTASY), Vibes.createCombo("whimsical", ANIMATION, ADVENTURE), Vibes.createCombo("swoon", FANTASY, ROMANCE), Vibes.createCombo("magical", FANTASY, DRAMA), Vibes.createCombo("magical", FANTASY, FAMILY), Vibes.createCombo("swoon", ROMANCE, HISTORY), Vibes.createCombo("swoon", ROMANCE, MUSIC), Vibes.createCombo("epic", HISTORY, WAR), Vibes.createCombo("eye_opening", DOCUMENTARY, HISTORY), Vibes.createCombo("eye_opening", DOCUMENTARY, MUSIC), Vibes.createCombo("eye_opening", DOCUMENTARY, CRIME)});
    public static final int $stable = 8;

    private Vibes() {
    }

    /**
     * Duplicate ids collapse and insertion order is kept. An empty argument list gives an empty
     * set, which containsAll accepts for any input, so such a combo would always match.
     */
    public static Combo createCombo(String code, int... genres) {
        Set genreSet;
        int length = genres.length;
        if (length != 0) {
            if (length == 1) {
                genreSet = Collections.singleton(Integer.valueOf(genres[0]));
            } else {
                genreSet = new LinkedHashSet();
                for (int i : genres) {
                    genreSet.add(Integer.valueOf(i));
                }
            }
        } else {
            genreSet = Collections.emptySet();
        }
        return new Combo(code, genreSet);
    }

    // Maps TV genre ids onto their movie counterparts and returns up to MAX_VIBES combo codes
    // whose genres are all present.
    public static List<String> matchCombos(Vibes vibes, ArrayList<Number> genres) {
        // Holds the normalized genre ids; because it is a set, repeated or overlapping input ids
        // count once.
        HashSet hashSet = new HashSet();
        Iterator<Number> iterator = genres.iterator();
        while (iterator.hasNext()) {
            int genre = iterator.next().intValue();
            // Id 10759 is not kept as is; it is replaced by both ACTION and ADVENTURE, so it can
            // satisfy the ACTION-plus-ADVENTURE combos by itself.
            if (genre != 10759) {
                switch (genre) {
                    case 10762:
                        hashSet.add(FAMILY);
                        break;
                    // These four ids are dropped entirely and can never contribute to a match.
                    case 10763:
                    case 10764:
                    case 10766:
                    case 10767:
                        break;
                    // Adding both ids lets 10765 alone satisfy SCIFI-plus-FANTASY: the input
                    // [10765] becomes {878, 14}, no three-genre combo matches, and the pair combo
                    // gives ["magical"].
                    case 10765:
                        hashSet.add(SCIFI);
                        hashSet.add(FANTASY);
                        break;
                    case 10768:
                        hashSet.add(WAR);
                        break;
                    default:
                        // Any other id, including every named constant, passes through unchanged.
                        hashSet.add(Integer.valueOf(genre));
                        break;
                }
            } else {
                hashSet.add(ACTION);
                hashSet.add(ADVENTURE);
            }
        }
        // A LinkedHashSet keeps COMBOS order and drops repeated codes, so a code listed several
        // times in the table, such as "mind_bending", counts once toward the cap.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (Combo combo : COMBOS) {
            // The size is checked before each combo, so at most MAX_VIBES codes are collected. For
            // the input [878, 9648, 53], the walk collects mind_bending from its three-genre
            // combo. Its pair combo adds nothing new, then gripping and guessing are added, and
            // the walk stops at three.
            if (linkedHashSet.size() >= MAX_VIBES) {
                break;
            }
            if (hashSet.containsAll(combo.getGenres())) {
                linkedHashSet.add(combo.getCode());
            }
        }
        // Returns a fresh list, which is empty when no combo's genres are all present.
        return new ArrayList<String>(linkedHashSet);
    }

    /**
     * A mood code paired with the genre ids that must all be present in the input; getGenres
     * returns the stored set without copying it.
     */
    public static final class Combo {
        public static final int $stable = 8;
        private final String code;
        private final Set<Integer> genres;

        public Combo(String code, Set<Integer> genres) {
            this.code = code;
            this.genres = genres;
        }

        public final String getCode() {
            return this.code;
        }

        public final Set<Integer> getGenres() {
            return this.genres;
        }
    }
}
