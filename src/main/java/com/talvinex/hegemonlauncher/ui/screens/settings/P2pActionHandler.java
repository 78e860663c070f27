/*
 * Runs one small peer-to-peer or focus action chosen by id. target is cast to whatever that id
 * needs: a P2pRuntime, a HostApproval, or a String key.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime;
import com.talvinex.hegemonlauncher.p2p.pairing.HostDecision;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class P2pActionHandler implements Function0 {
   // 0: group sync, 1: reject a host request, other: focus the key held in target
   public final int id;
   public final Object target;

   public P2pActionHandler(int id, Object target) {
      this.id = id;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
      case 0:
         ((P2pRuntime) this.target).triggerGroupSync();
         return Unit.INSTANCE;
      case 1:
         ((DevicesScreen.HostApproval) this.target).getOnDecision().invoke(new HostDecision(false, false));
         return Unit.INSTANCE;
      default:
         // Any id other than 0 and 1 lands here, so target must then be a String.
         TVFocusManager.requestFocusNow(TVFocusManager.Companion.getInstance(), (String) this.target);
         return Unit.INSTANCE;
      }
   }
}
