/*
 * Click action that moves the friends screen to a new state by writing to the shared MutableState.
 * Id 0 opens name editing for the friend, and any other id opens the friend's action list.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.p2p.db.FriendEntity;

public final class FriendEntryAction implements kotlin.jvm.functions.Function0 {
   public final int $id;
   public final FriendEntity friend;
   public final androidx.compose.runtime.MutableState screenState;

   public FriendEntryAction(FriendEntity friend, androidx.compose.runtime.MutableState screenState, int id) {
      this.$id = id;
      this.friend = friend;
      this.screenState = screenState;
   }

   @Override
   public final Object invoke() {
      switch (this.$id) {
         case 0:
            // The alias is read when the action runs, so the editor starts from whatever alias the
            // friend holds at that moment.
            screenState.setValue(new FriendsScreen.EditName(friend, friend.getAlias()));
            break;
         default:
            screenState.setValue(new FriendsScreen.Actions(this.friend));
      }

      return kotlin.Unit.INSTANCE;
   }
}
