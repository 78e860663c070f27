/*
 * Two-argument function that takes the composer and a flags value and calls
 * FriendsSettingsKt.renderFriendsList on the friend list stored at construction.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import java.util.List;

public final class FriendsContent implements B9.e_2 {
   public final int $$id;
   public final List $friends;

   public FriendsContent(int unused, int id, List friends) {
      this.$$id = id;
      this.$friends = friends;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      e0.q_2 composer = (e0.q_2)composerArg;
      ((Number)flagsArg).intValue();
      // Both branches make the identical call with e0.r_2.Q(1), so every id gives the same result.
      // The flags argument is cast to Number, which throws if something else is passed.
      switch (this.$$id) {
         case 0:
            FriendsSettingsKt.renderFriendsList(this.$friends, composer, e0.r_2.Q(1));
            return n9.z_2.a;
         default:
            FriendsSettingsKt.renderFriendsList(this.$friends, composer, e0.r_2.Q(1));
            return n9.z_2.a;
      }
   }
}
