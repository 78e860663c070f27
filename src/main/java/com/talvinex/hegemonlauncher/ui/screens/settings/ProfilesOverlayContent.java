/*
 * Two-argument function that takes the composer and a flags value and forwards everything to
 * ProfilesOverlayKt.ProfileList: the profile list, the active profile, the select, add, rename,
 * delete and close callbacks, and the enabled flag. It has no id and only one branch, and the last
 * constructor argument is not stored.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.profile.ProfileInfo;

import java.util.List;

public final class ProfilesOverlayContent implements B9.e_2 {
   public final List $profiles;
   public final ProfileInfo $activeProfile;
   public final B9.c_2 $onSelect;
   public final B9.a_2 $onAdd;
   public final B9.c_2 $onRename;
   public final B9.a_2 $onDelete;
   public final boolean $enabled;
   public final B9.a_2 $onClose;

   public ProfilesOverlayContent(List profiles, ProfileInfo activeProfile, B9.c_2 onSelect, B9.a_2 onAdd, B9.c_2 onRename, B9.a_2 onDelete, boolean enabled, B9.a_2 onClose, int unused) {
      this.$profiles = profiles;
      this.$activeProfile = activeProfile;
      this.$onSelect = onSelect;
      this.$onAdd = onAdd;
      this.$onRename = onRename;
      this.$onDelete = onDelete;
      this.$enabled = enabled;
      this.$onClose = onClose;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      e0.q_2 composer = (e0.q_2)composerArg;
      ((Number)flagsArg).intValue();
      // The changed value comes from a fixed constant, not from any field, so every invoke passes
      // the same value to ProfileList.
      int changed = e0.r_2.Q(12610561);
      ProfilesOverlayKt.ProfileList(
         this.$profiles,
         this.$activeProfile,
         this.$onSelect,
         this.$onAdd,
         this.$onRename,
         this.$onDelete,
         this.$enabled,
         this.$onClose,
         composer,
         changed
      );
      return n9.z_2.a;
   }
}
