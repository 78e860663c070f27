package com.talvinex.hegemonlauncher.ui.screens.settings;

import java.util.List;

/**
 * Renders the friend list. The first constructor argument is dropped, and every id makes the same
 * call with flags from the constant 1.
 */
public final class FriendsContent implements kotlin.jvm.functions.Function2 {
   public final int $$id;
   public final List $friends;

   public FriendsContent(int unused, int id, List friends) {
      this.$$id = id;
      this.$friends = friends;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Number)flagsArg).intValue();
      switch (this.$$id) {
         case 0:
            FriendsSettingsKt.renderFriendsList(this.$friends, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
            return kotlin.Unit.INSTANCE;
         default:
            FriendsSettingsKt.renderFriendsList(this.$friends, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
            return kotlin.Unit.INSTANCE;
      }
   }
}
