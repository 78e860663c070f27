/*
 * Defines the fixed set of avatar names in five groups. Those groups are flattened once, at class
 * load, into an ordered read-only list and a hash set. getAll serves pickers in group order, and
 * isKnownAvatar checks a stored name against the set.
 */
package com.talvinex.hegemonlauncher.profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class Avatars {
    public static final Avatars INSTANCE = new Avatars();
    private static final List<List<String>> groups;
    private static final List<String> all;
    private static final HashSet<String> allSet;
    public static final int $stable = 8;

    public static final class Group {
        public static final Group INSTANCE = new Group();
        /**
         * The five lists are fixed-size lists built with Arrays.asList and returned directly by
         * the getters.
         */
        private static final List<String> PEOPLE = Arrays.asList(new String[]{"man_light", "man_medium_light", "man_medium", "man_medium_dark", "man_dark", "man_beard_light", "man_beard_dark", "man_curly_medium_dark", "man_red_light", "man_white_medium_light", "man_bald_medium", "man_turban_medium", "man_blonde_light", "woman_light", "woman_medium_light", "woman_medium", "woman_medium_dark", "woman_dark", "woman_curly_medium_dark", "woman_red_light", "woman_white_medium_light", "woman_headscarf_medium", "woman_blonde_medium_light", "woman_turban_medium_dark", "woman_bald_dark", "older_person_light", "older_person_medium_dark", "person_beard_medium", "person_curly_light"});
        private static final List<String> KIDS = Arrays.asList(new String[]{"boy_light", "boy_medium_dark", "girl_medium_light", "girl_dark", "baby", "baby_angel", "teddy_bear", "unicorn", "t_rex", "sauropod"});
        private static final List<String> ANIMALS = Arrays.asList(new String[]{"dog", "cat", "fox", "lion", "tiger", "panda", "koala", "owl", "wolf", "bear", "rabbit", "monkey", "penguin", "frog", "hamster", "pig", "elephant", "giraffe", "octopus", "dolphin", "eagle", "turtle", "butterfly", "dragon", "horse", "flamingo"});
        private static final List<String> VEHICLES = Arrays.asList(new String[]{"car", "racing_car", "taxi", "suv", "pickup", "motorcycle", "bicycle", "scooter", "bus", "fire_engine", "tractor", "rocket", "airplane", "helicopter", "sailboat", "speedboat", "train", "flying_saucer"});
        private static final List<String> FUN = Arrays.asList(new String[]{"astronaut_man", "astronaut_woman", "superhero", "ninja", "robot", "alien", "ghost", "crown", "star_struck", "sunglasses_face", "soccer", "basketball", "guitar", "video_game", "palette", "camera", "headphone", "pizza", "ice_cream", "rainbow", "sunflower", "cactus"});
        public static final int $stable = 8;

        private Group() {
        }

        public static List<String> getAnimals() {
            return ANIMALS;
        }

        public static List<String> getFun() {
            return FUN;
        }

        public static List<String> getKids() {
            return KIDS;
        }

        public static List<String> getPeople() {
            return PEOPLE;
        }

        public static List<String> getVehicles() {
            return VEHICLES;
        }
    }

    static {
        // Reading Group.INSTANCE makes sure Group and its lists are initialized before they are
        // gathered below.
        Group.INSTANCE.getClass();
        // The order here fixes the order of all. People has 29 names and Kids has 10, so index 39
        // of all is "dog", the first animal.
        groups = Arrays.asList(Group.getPeople(), Group.getKids(), Group.getAnimals(), Group.getVehicles(), Group.getFun());
        List<String> flat = new ArrayList<>();
        // Concatenates the groups in order; the five sizes 29, 10, 26, 18 and 22 give 105 entries.
        for (List<String> g : groups) flat.addAll(g);
        all = Collections.unmodifiableList(flat);
        // A separate set gives constant-time membership checks instead of scanning the list.
        allSet = new HashSet<>(all);
    }

    private Avatars() {
    }

    public static List<String> getAll() {
        return all;
    }

    public static boolean isKnownAvatar(String name) {
        // Null is rejected before the set lookup, so it returns false. Names must match exactly,
        // including case.
        return name != null && allSet.contains(name);
    }
}
