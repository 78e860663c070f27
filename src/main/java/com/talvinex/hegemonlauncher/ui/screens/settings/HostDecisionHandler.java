package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.p2p.pairing.HostDecision;

/**
 * Forwards a callback value to target.W. Id 0 expects a HostDecision and other ids a Boolean. A
 * wrong type throws ClassCastException.
 */
public final class HostDecisionHandler implements kotlin.jvm.functions.Function1 {
   public final int $id;
   public final Q9.q_2 target;

   public HostDecisionHandler(Q9.q_2 target, int id) {
      this.$id = id;
      this.target = target;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.$id) {
         case 0:
            this.target.W((HostDecision)value);
            break;
         case 1:
            this.target.W(((Boolean)value).booleanValue());
            break;
         default:
            this.target.W(((Boolean)value).booleanValue());
      }

      return kotlin.Unit.INSTANCE;
   }
}
