/*
 * Lists sixteen walkthrough targets: seven top-level screens, then nine SETTINGS_ pages, in
 * declaration order.
 */
package com.talvinex.hegemonlauncher.ui.walkthrough;

public enum WalkthroughScreen {
  HOME,
  MOVIE_DETAIL,
  SEARCH,
  PLAYER,
  DISCOVER,
  APPS,
  VIBE_CHECK,
  SETTINGS_APPEARANCE,
  SETTINGS_SPOTLIGHT,
  SETTINGS_HOME_SCREEN,
  SETTINGS_LIST_MANAGER,
  SETTINGS_ACCOUNTS,
  SETTINGS_STREAMING,
  SETTINGS_PLAYER,
  SETTINGS_SYSTEM,
  SETTINGS_ABOUT,
}
