/*
 * Holds one constant, the argument key "personId", used for person detail navigation.
 */
package com.talvinex.hegemonlauncher.ui.navigation;

public final class PersonDetailNavigationKt {

    public static final String PERSON_ID_ARG = "personId";
}
