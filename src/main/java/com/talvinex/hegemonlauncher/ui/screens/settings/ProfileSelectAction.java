/*
 * Zero-argument action that binds one profile to a selection callback. When invoked, it passes
 * that profile to onSelect.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.profile.ProfileInfo;

public final class ProfileSelectAction implements kotlin.jvm.functions.Function0 {
   public final int $$id;
   public final kotlin.jvm.functions.Function1 $onSelect;
   public final ProfileInfo $profile;

   public ProfileSelectAction(kotlin.jvm.functions.Function1 onSelect, ProfileInfo profile, int id) {
      this.$$id = id;
      this.$onSelect = onSelect;
      this.$profile = profile;
   }

   @Override
   public final Object invoke() {
      // Both branches make the same call, so the id does not change the behaviour. invoke always
      // returns Unit.
      switch (this.$$id) {
         case 0:
            ($onSelect).invoke(this.$profile);
            break;
         default:
            ($onSelect).invoke(this.$profile);
      }

      return kotlin.Unit.INSTANCE;
   }
}
