package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.p2p.db.FriendEntity;

/**
 * Moves the friends screen state. Id 0 goes to name editing, seeded with the friend's current
 * alias. Any other id goes to that friend's actions screen.
 */
public final class FriendEntryAction implements kotlin.jvm.functions.Function0 {
   public final int $id;
   public final FriendEntity $extra;
   public final androidx.compose.runtime.MutableState $this_fontItem$delegate;

   public FriendEntryAction(FriendEntity extra, androidx.compose.runtime.MutableState screenState, int id) {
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

      return kotlin.Unit.INSTANCE;
   }
}
