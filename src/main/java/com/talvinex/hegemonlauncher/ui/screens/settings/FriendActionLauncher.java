/*
 * Zero-argument action for one friend entry. On invoke it builds one of two FriendsSettings block
 * objects from the P2P runtime, the friend, and the baseUrl and password fields, then passes that
 * block to Q9.C_2.D along with the stored Q9.A_2. The id chooses the block: 0 selects the $19
 * block, and any other value selects the $21 block.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.p2p.db.FriendEntity;
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime;

public final class FriendActionLauncher implements B9.a_2 {
   public final int $id;
   public final Q9.A_2 $androidContext;
   public final P2pRuntime $p2pRuntime;
   public final FriendEntity $extra;
   public final e0.c0_2 $baseUrl;
   public final e0.c0_2 $password;

   public FriendActionLauncher(Q9.A_2 androidContext, P2pRuntime p2pRuntime, FriendEntity extra, e0.c0_2 baseUrl, e0.c0_2 password, int id) {
      this.$id = id;
      this.$androidContext = androidContext;
      this.$p2pRuntime = p2pRuntime;
      this.$extra = extra;
      this.$baseUrl = baseUrl;
      this.$password = password;
   }

   @Override
   public final Object invoke() {
      switch (this.$id) {
         case 0: {
            FriendsSettingsKt$FriendsSettings$6$19$1$1 block = new FriendsSettingsKt$FriendsSettings$6$19$1$1(this.$p2pRuntime, this.$extra, this.$baseUrl, this.$password, null);
            // Both branches pass null, null and 3 unchanged; only the block type differs. Each
            // branch then returns n9.z_2.a.
            Q9.C_2.D(this.$androidContext, null, null, block, 3);
            return n9.z_2.a;
         }
         default: {
            FriendsSettingsKt$FriendsSettings$6$21$1$1 block = new FriendsSettingsKt$FriendsSettings$6$21$1$1(this.$p2pRuntime, this.$extra, this.$baseUrl, this.$password, null);
            Q9.C_2.D(this.$androidContext, null, null, block, 3);
            return n9.z_2.a;
         }
      }
   }
}
