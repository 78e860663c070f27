/*
 * Decides where the media-server settings screen goes when an entry is chosen. invoke first clears
 * resetState, then writes a PlexAccount or Detail screen into destinationState. When neither
 * entity was captured, it instead hands every remaining captured value to startPlexPin, which gets
 * the same destinationState. All values are fixed at construction, so the strings stay as they
 * were when the handler was made.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;

import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry;
import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity;
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity;

import java.util.List;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;

public final class MediaServerNavigation implements Function0 {
   /**
    * May be null. When set it wins over server, even if both are present.
    */
   public final MediaAccountEntity account;
   /**
    * May be null, and is read only when account is null.
    */
   public final MediaServerEntity server;
   public final MutableState resetState;
   public final MutableState destinationState;
   public final CoroutineScope scope;
   public final MutableState stateZ;
   public final MutableState stateA;
   public final MediaServerRegistry registry;
   public final Context context;
   public final String serverName;
   public final String serverHost;
   public final List serverList;
   /**
    * Passed through to startPlexPin only and not read here.
    */
   public final String token;
   public final MutableState stateH;
   public final MutableState stateI;
   public final MutableState stateJ;
   public final MutableState stateK;

   public MediaServerNavigation(MediaAccountEntity account, MediaServerEntity server, MutableState resetState, MutableState destinationState, CoroutineScope scope, MutableState stateZ, MutableState stateA, MediaServerRegistry registry, Context context, String serverName, String serverHost, List serverList, String token, MutableState stateH, MutableState stateI, MutableState stateJ, MutableState stateK) {
      this.account = account;
      this.server = server;
      this.resetState = resetState;
      this.destinationState = destinationState;
      this.scope = scope;
      this.stateZ = stateZ;
      this.stateA = stateA;
      this.registry = registry;
      this.context = context;
      this.serverName = serverName;
      this.serverHost = serverHost;
      this.serverList = serverList;
      this.token = token;
      this.stateH = stateH;
      this.stateI = stateI;
      this.stateJ = stateJ;
      this.stateK = stateK;
   }

   // Opens the account or the server detail; without either, starts the PIN flow.
   @Override
   public final Object invoke() {
      // Cleared on every path, including the PIN path, and always before the destination changes.
      this.resetState.setValue(null);
      MutableState destinationState = this.destinationState;
      MediaAccountEntity account = this.account;
      if (account != null) {
         destinationState.setValue(new MsScreen.PlexAccount(account.getId()));
      } else {
         MediaServerEntity server = this.server;
         if (server != null) {
            destinationState.setValue(new MsScreen.Detail(server.getId()));
         } else {
            // Reached only when both account and server are null. startPlexPin receives the scope,
            // the states and the captured name, host, list and token.
            MediaServersSettingsKt.startPlexPin(this.scope, this.stateZ, destinationState, this.stateA, this.registry, this.context, this.serverName, this.serverHost, this.serverList, this.token, this.stateH, this.stateI, this.stateJ, this.stateK);
         }
      }
      return Unit.INSTANCE;
   }
}
