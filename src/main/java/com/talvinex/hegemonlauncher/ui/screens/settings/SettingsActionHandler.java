/*
 * Collects six settings actions behind one no-argument callback. Three constructors store the same
 * fields: the first two take id explicitly and differ only in parameter order, and the third
 * always sets id 4. invoke switches on id and casts the Object fields to the types that branch
 * expects. Ids 0 to 2 start a block through Q9.C_2.D with the scope, while ids 3, 4 and the
 * default write values straight into MutableState holders. A wrong pairing of id and field types
 * shows up as a ClassCastException at call time.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.fileshare.scan.MovieServiceSearcher;
import com.talvinex.hegemonlauncher.model.ContentSource;
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime;
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType;
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType;
import com.talvinex.hegemonlauncher.ui.screens.discover.DynamicDiscoveryList;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;

// Settings actions selected by id; the Object fields hold different values per id.
public final class SettingsActionHandler implements Function0 {
   public final int id;
   /**
    * Holds a DynamicDiscoveryList for id 3, a CardType for id 4 and a String for the default
    * branch. Only ids 0 to 2 use it as a CoroutineScope.
    */
   public final Object scope;
   public final MutableState stateW;
   public final MutableState stateX;
   public final Object target;
   public final Object dependency;

   public SettingsActionHandler(int id, MutableState stateW, MutableState stateX, Object scope, Object target, Object dependency) {
      this.id = id;
      this.scope = scope;
      this.stateW = stateW;
      this.stateX = stateX;
      this.target = target;
      this.dependency = dependency;
   }

   public SettingsActionHandler(CoroutineScope scope, Object target, Object dependency, MutableState stateW, MutableState stateX, int id) {
      this.id = id;
      this.scope = scope;
      this.target = target;
      this.dependency = dependency;
      this.stateW = stateW;
      this.stateX = stateX;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
      case 0: {
         MutableState stateX = this.stateX;
         DevicesSettingsKt$DevicesSettings$6$15$1$1 block = new DevicesSettingsKt$DevicesSettings$6$15$1$1((P2pRuntime) this.target, (DevicesScreen.ConfirmRevoke) this.dependency,
               this.stateW, stateX, null);
         Q9.C_2.D((CoroutineScope) this.scope, null, null, block, 3);
         return Unit.INSTANCE;
      }
      case 1: {
         // The block starts only if the text made from stateW's current string is not empty;
         // otherwise the call does nothing.
         String text = K9.q_2.n0((String) this.stateW.getValue()).toString();
         if (text.length() > 0) {
            NetworkSharesSettingsKt$NetworkSharesSettings$6$27$1$1 block = new NetworkSharesSettingsKt$NetworkSharesSettings$6$27$1$1(this.stateX,
                  (ShScreen.Fix) this.target, (MovieServiceSearcher) this.dependency, text, null);
            Q9.C_2.D((CoroutineScope) this.scope, null, null, block, 3);
         }
         return Unit.INSTANCE;
      }
      case 2: {
         RoomsSettingsKt$RoomsSettings$5$22$1$1 block = new RoomsSettingsKt$RoomsSettings$5$22$1$1((RoomsScreen.ConfirmLeave) this.target, (n9.g_2) this.dependency,
               this.stateW, this.stateX, null);
         Q9.C_2.D((CoroutineScope) this.scope, null, null, block, 3);
         return Unit.INSTANCE;
      }
      case 3: {
         MutableState sourceState = this.stateW;
         // Written only when the source is not already HEGEMON, so an equal value is never set
         // again.
         ContentSource current = (ContentSource) sourceState.getValue();
         ContentSource source = ContentSource.HEGEMON;
         if (current != source) {
            sourceState.setValue(source);
         }
         DynamicDiscoveryList list = (DynamicDiscoveryList) this.scope;
         String listId = list.getId();
         this.stateX.setValue(listId);
         String name = list.getName();
         ((MutableState) this.target).setValue(name);
         // For this id, dependency is a MutableState passed with false to writeFlagState.
         HomeScreenSettingsKt.writeFlagState((MutableState) this.dependency, false);
         return Unit.INSTANCE;
      }
      case 4: {
         this.stateW.setValue((CardType) this.scope);
         this.stateX.setValue((PresentationType) this.target);
         ((MutableState) this.dependency).setValue(Boolean.FALSE);
         return Unit.INSTANCE;
      }
      default: {
         ContentSource source = ContentSource.HEGEMON;
         this.stateW.setValue(source);
         // Every id above 4 or below 0 comes here. The source becomes HEGEMON, stateX gets the
         // fixed prefix "mediaserver:", and the state in target gets scope as a String.
         this.stateX.setValue("mediaserver:");
         ((MutableState) this.target).setValue((String) this.scope);
         ((MutableState) this.dependency).setValue(Boolean.FALSE);
         return Unit.INSTANCE;
      }
      }
   }

   /**
    * Fixes id 4, taking the card and presentation types that branch 4 writes into stateW and
    * stateX.
    */
   public SettingsActionHandler(CardType cardType, PresentationType presentationType, MutableState stateW, MutableState stateX, MutableState dependency) {
      this.id = 4;
      this.scope = cardType;
      this.target = presentationType;
      this.stateW = stateW;
      this.stateX = stateX;
      this.dependency = dependency;
   }
}
