/*
 * Maps a chosen media-server entry to the next settings screen. Every branch clears resetState
 * first and then writes one screen value into destinationState. Id 0 and every id other than 1 and
 * 2 open the Detail screen of entity.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.mediaserver.ServerType;
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MediaServerTypeSelector implements Function0 {
   // 0 and 3: open server detail, 1: Jellyfin, 2: Emby
   public final int id;
   /**
    * Must be non-null for id 0 and the default branch, where getId would otherwise throw; for ids
    * 1 and 2 it may be null.
    */
   public final MediaServerEntity entity;
   public final MutableState resetState;
   public final MutableState destinationState;

   public MediaServerTypeSelector(MediaServerEntity entity, MutableState resetState, MutableState destinationState, int id) {
      this.id = id;
      this.entity = entity;
      this.resetState = resetState;
      this.destinationState = destinationState;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
      case 0: {
         this.resetState.setValue(null);
         MsScreen.Detail detail = new MsScreen.Detail(this.entity.getId());
         this.destinationState.setValue(detail);
         return Unit.INSTANCE;
      }
      case 1: {
         this.resetState.setValue(null);
         // A captured entity leads to the type's list screen, and null leads straight to the Add
         // form for that type.
         Object screen = this.entity != null ? new MsScreen.TypeList(ServerType.JELLYFIN)
               : new MsScreen.Add(ServerType.JELLYFIN);
         this.destinationState.setValue(screen);
         return Unit.INSTANCE;
      }
      case 2: {
         this.resetState.setValue(null);
         // Same rule as above, for EMBY.
         Object screen = this.entity != null ? new MsScreen.TypeList(ServerType.EMBY) : new MsScreen.Add(ServerType.EMBY);
         this.destinationState.setValue(screen);
         return Unit.INSTANCE;
      }
      default: {
         this.resetState.setValue(null);
         MsScreen.Detail detail = new MsScreen.Detail(this.entity.getId());
         this.destinationState.setValue(detail);
         return Unit.INSTANCE;
      }
      }
   }
}
