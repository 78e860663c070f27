package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.p2p.db.FriendEntity;

/**
 * Moves the friends screen state. Id 0 goes to name editing, seeded with the friend's current
 * alias. Any other id goes to that friend's actions screen.
 */
public final class FriendEntryAction implements B9.a_2 {
   public final int $id;
   public final FriendEntity $extra;
   public final e0.c0_2 $this_fontItem$delegate;

   public FriendEntryAction(FriendEntity extra, e0.c0_2 screenState, int id) {
      this.$id = id;
      this.$extra = extra;
      this.$this_fontItem$delegate = screenState;
   }

   @Override
   public final Object invoke() {
      switch (this.$id) {
         case 0:
            FriendEntity friend = this.$extra;
            ($this_fontItem$delegate).setValue(new FriendsScreen.EditName(friend, friend.getAlias()));
            break;
         default:
            ($this_fontItem$delegate).setValue(new FriendsScreen.Actions(this.$extra));
      }

      return n9.z_2.a;
   }
}
