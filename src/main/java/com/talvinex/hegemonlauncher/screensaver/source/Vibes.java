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
     * matchCombos caps results with the literal 3, not this constant, so change both together.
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
     * pairs. The genre ids are raw numbers and must stay in step with the constants above.
     */
    private static final List<Combo> COMBOS = Arrays.asList(new Combo[]{Vibes.createCombo("mind_bending", 878, 9648, 53), Vibes.createCombo("chilling", 27, 9648, 53), Vibes.createCombo("gripping", 80, 18, 53), Vibes.createCombo("feelgood", 35, 18, 10749), Vibes.createCombo("family_fun", 16, 10751, 35), Vibes.createCombo("epic", 28, 12, 14), Vibes.createCombo("adrenaline", 28, 878, 12), Vibes.createCombo("powerful", 10752, 18, 36), Vibes.createCombo("magical", 16, 14, 12), Vibes.createCombo("wild_ride", 35, 80, 28), Vibes.createCombo("mind_bending", 878, 9648), Vibes.createCombo("gripping", 878, 53), Vibes.createCombo("chilling", 878, 27), Vibes.createCombo("thought_provoking", 878, 18), Vibes.createCombo("quirky", 878, 35), Vibes.createCombo("adrenaline", 878, 28), Vibes.createCombo("epic", 878, 12), Vibes.createCombo("magical", 878, 14), Vibes.createCombo("heartfelt", 878, 10749), Vibes.createCombo("whimsical", 878, 10751), Vibes.createCombo("whimsical", 878, 16), Vibes.createCombo("spooky_fun", 35, 27), Vibes.createCombo("feelgood", 35, 10749), Vibes.createCombo("witty", 35, 80), Vibes.createCombo("heartfelt", 35, 18), Vibes.createCombo("wild_ride", 35, 28), Vibes.createCombo("family_fun", 35, 10751), Vibes.createCombo("family_fun", 35, 16), Vibes.createCombo("upbeat", 35, 12), Vibes.createCombo("upbeat", 35, 10402), Vibes.createCombo("whimsical", 35, 14), Vibes.createCombo("quirky", 35, 9648), Vibes.createCombo("dark_humor", 35, 10752), Vibes.createCombo("witty", 35, 36), Vibes.createCombo("wild_ride", 35, 37), Vibes.createCombo("edge", 27, 53), Vibes.createCombo("eerie", 27, 9648), Vibes.createCombo("eerie", 27, 18), Vibes.createCombo("chilling", 27, 14), Vibes.createCombo("intense", 27, 28), Vibes.createCombo("guessing", 53, 9648), Vibes.createCombo("gritty", 53, 80), Vibes.createCombo("intense", 53, 18), Vibes.createCombo("edge", 53, 28), Vibes.createCombo("intense", 53, 10749), Vibes.createCombo("intense", 53, 10752), Vibes.createCombo("gritty", 80, 18), Vibes.createCombo("guessing", 80, 9648), Vibes.createCombo("adrenaline", 80, 28), Vibes.createCombo("emotional", 18, 10749), Vibes.createCombo("powerful", 18, 36), Vibes.createCombo("powerful", 18, 10752), Vibes.createCombo("emotional", 18, 10402), Vibes.createCombo("heartfelt", 18, 10751), Vibes.createCombo("guessing", 18, 9648), Vibes.createCombo("gritty", 18, 37), Vibes.createCombo("adrenaline", 28, 12), Vibes.createCombo("epic", 28, 14), Vibes.createCombo("intense", 28, 10752), Vibes.createCombo("wild_ride", 28, 37), Vibes.createCombo("magical", 12, 14), Vibes.createCombo("family_fun", 12, 10751), Vibes.createCombo("family_fun", 16, 10751), Vibes.createCombo("magical", 16, 14), Vibes.createCombo("whimsical", 16, 12), Vibes.createCombo("swoon", 14, 10749), Vibes.createCombo("magical", 14, 18), Vibes.createCombo("magical", 14, 10751), Vibes.createCombo("swoon", 10749, 36), Vibes.createCombo("swoon", 10749, 10402), Vibes.createCombo("epic", 36, 10752), Vibes.createCombo("eye_opening", 99, 36), Vibes.createCombo("eye_opening", 99, 10402), Vibes.createCombo("eye_opening", 99, 80)});
    public static final int $stable = 8;

    private Vibes() {
    }

    /**
     * Zero genres produce a combo with an empty set, which matches every input, even an empty one.
     * Repeated ids collapse, and order is kept.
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
        // An empty input matches nothing, because no entry in COMBOS has an empty genre set. A
        // null element throws NullPointerException at intValue.
        HashSet hashSet = new HashSet();
        Iterator<Number> iterator = genres.iterator();
        while (iterator.hasNext()) {
            int genre = iterator.next().intValue();
            // TV ids are translated: 10759 becomes 28 and 12, 10762 becomes 10751, 10765 becomes
            // 878 and 14, and 10768 becomes 10752. The ids 10763, 10764, 10766 and 10767 are
            // dropped. For example, [10765, 9648] gives {878, 14, 9648}, which yields
            // ["mind_bending", "magical"].
            if (genre != 10759) {
                switch (genre) {
                    case 10762:
                        hashSet.add(10751);
                        break;
                    case 10763:
                    case 10764:
                    case 10766:
                    case 10767:
                        break;
                    case 10765:
                        hashSet.add(878);
                        hashSet.add(14);
                        break;
                    case 10768:
                        hashSet.add(10752);
                        break;
                    default:
                        hashSet.add(Integer.valueOf(genre));
                        break;
                }
            } else {
                hashSet.add(28);
                hashSet.add(12);
            }
        }
        // This keeps first-match order and collapses repeated codes, so a code listed twice in
        // COMBOS takes only one slot.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (Combo combo : COMBOS) {
            // The size is checked before each combo, so scanning stops once three distinct codes
            // are held.
            if (linkedHashSet.size() >= 3) {
                break;
            }
            // Every genre of the combo must be present. Extra input genres do not prevent a match.
            if (hashSet.containsAll(combo.getGenres())) {
                linkedHashSet.add(combo.getCode());
            }
        }
        return new ArrayList<String>(linkedHashSet);
    }

    public static final class Combo {
        public static final int $stable = 8;
        private final String code;
        private final Set<Integer> genres;

        /**
         * The set is stored as passed, so changing it later changes what this combo matches.
         */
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
