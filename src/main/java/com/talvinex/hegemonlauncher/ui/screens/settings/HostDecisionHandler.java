/*
 * One-argument callback that completes the stored CompletableDeferred with the value it receives.
 * Id 0 expects a HostDecision; every other id expects a Boolean and completes with its primitive
 * value.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.p2p.pairing.HostDecision;

public final class HostDecisionHandler implements kotlin.jvm.functions.Function1 {
   public final int $id;
   public final kotlinx.coroutines.CompletableDeferred target;

   public HostDecisionHandler(kotlinx.coroutines.CompletableDeferred target, int id) {
      this.$id = id;
      this.target = target;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.$id) {
         case 0:
            // A CompletableDeferred accepts only its first completion, so a second invoke returns
            // false and leaves the first value in place.
            this.target.complete((HostDecision)value);
            break;
         case 1:
            this.target.complete(((Boolean)value).booleanValue());
            break;
         default:
            this.target.complete(((Boolean)value).booleanValue());
      }

      return kotlin.Unit.INSTANCE;
   }
}
