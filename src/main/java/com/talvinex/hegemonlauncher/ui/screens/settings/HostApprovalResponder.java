/*
 * Answers a pending host approval by invoking its decide callback. Id 0 sends true, every other id
 * sends false, and invoke then returns n9.z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

public final class HostApprovalResponder implements B9.a_2 {
   public final int $id;
   public final FriendsScreen.HostApproval approval;

   public HostApprovalResponder(FriendsScreen.HostApproval approval, int id) {
      this.$id = id;
      this.approval = approval;
   }

   @Override
   public final Object invoke() {
      switch (this.$id) {
         case 0:
            this.approval.getDecide().invoke(Boolean.TRUE);
            break;
         default:
            this.approval.getDecide().invoke(Boolean.FALSE);
      }

      return n9.z_2.a;
   }
}
