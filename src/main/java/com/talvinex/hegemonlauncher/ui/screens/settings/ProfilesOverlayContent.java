package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.profile.ProfileInfo;

import java.util.List;

/**
 * Composable body for the profile list. The last constructor argument is dropped.
 */
public final class ProfilesOverlayContent implements kotlin.jvm.functions.Function2 {
   public final List $profiles;
   public final ProfileInfo $activeProfile;
   public final kotlin.jvm.functions.Function1 $onSelect;
   public final kotlin.jvm.functions.Function0 $onAdd;
   public final kotlin.jvm.functions.Function1 $onRename;
   public final kotlin.jvm.functions.Function0 $onDelete;
   public final boolean $enabled;
   public final kotlin.jvm.functions.Function0 $onClose;

   /**
    * Arguments are stored in the order ProfileList takes them below, so keep the two in step.
    */
   public ProfilesOverlayContent(List profiles, ProfileInfo activeProfile, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function0 onAdd, kotlin.jvm.functions.Function1 onRename, kotlin.jvm.functions.Function0 onDelete, boolean enabled, kotlin.jvm.functions.Function0 onClose, int unused) {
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
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Number)flagsArg).intValue();
      // Flags always come from this fixed constant, whatever the caller passed.
      int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(12610561);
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
      return kotlin.Unit.INSTANCE;
   }
}
