/*
 * Starts one of three share operations on a browsed path, picked by id: 0 and 1 each select their
 * own block type, and every other id selects the third. Each block gets the same ShareRegistry,
 * Browse screen and path, and is handed with scope to Q9.C_2.D. The returned Job is not kept.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.fileshare.ShareRegistry;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;

public final class NetworkShareActionHandler implements Function0 {
   public final int id;
   public final CoroutineScope scope;
   public final ShareRegistry shareRegistry;
   public final ShScreen.Browse browse;
   /**
    * Captured at construction, so each handler always acts on the path it was made for.
    */
   public final String path;

   public NetworkShareActionHandler(CoroutineScope scope, ShareRegistry shareRegistry, ShScreen.Browse browse, String path, int id) {
      this.id = id;
      this.scope = scope;
      this.shareRegistry = shareRegistry;
      this.browse = browse;
      this.path = path;
   }

   @Override
   public final Object invoke() {
      // Negative ids also fall through to the default block.
      switch (this.id) {
      case 0: {
         NetworkSharesSettingsKt$NetworkSharesSettings$6$32$1$1 block = new NetworkSharesSettingsKt$NetworkSharesSettings$6$32$1$1(this.shareRegistry, this.browse, this.path, null);
         Q9.C_2.D(this.scope, null, null, block, 3);
         return Unit.INSTANCE;
      }
      case 1: {
         NetworkSharesSettingsKt$NetworkSharesSettings$6$33$1$1 block = new NetworkSharesSettingsKt$NetworkSharesSettings$6$33$1$1(this.shareRegistry, this.browse, this.path, null);
         Q9.C_2.D(this.scope, null, null, block, 3);
         return Unit.INSTANCE;
      }
      default: {
         NetworkSharesSettingsKt$NetworkSharesSettings$6$34$1$1 block = new NetworkSharesSettingsKt$NetworkSharesSettings$6$34$1$1(this.shareRegistry, this.browse, this.path, null);
         Q9.C_2.D(this.scope, null, null, block, 3);
         return Unit.INSTANCE;
      }
      }
   }
}
