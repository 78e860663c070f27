/*
 * Starts one of two asynchronous flows from a no-argument callback, chosen by id: hosting a device
 * pairing through a P2pRuntime, or connecting to a media server through a MediaServerRegistry.
 * Each branch first puts a waiting or connecting value into the screen state held in hostingState.
 * It then builds a block object from the captured values and hands it with scope to Q9.C_2.D. The
 * Job that call returns is kept in a MutableState so the screen can reach it later. The
 * constructor used fixes id, and so fixes which casts in invoke succeed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;

import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry;
import com.talvinex.hegemonlauncher.mediaserver.ServerType;
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlin.jvm.functions.Function0;

// id 0: start hosting a device pairing; id 1: connect to a media server. The Object fields hold different values per id.
public final class DeviceHostingAction implements Function0 {
   /**
    * Set only by the constructors: the first gives 0 and the second gives 1. Any value other than
    * 0 takes the media-server branch.
    */
   public final int id;
   public final CoroutineScope scope;
   public final MutableState hostingState;
   public final Object target;
   public final Object dependency;
   public final Object contextArg;
   public final Object stateB;
   public final Object stateC;
   public final Object stateD;
   public final MutableState jobState;

   public DeviceHostingAction(CoroutineScope scope, MutableState hostingState, P2pRuntime target, String dependency, String trimmed, String ip, String displayName, String issuedAt, MutableState jobState) {
      this.id = 0;
      this.scope = scope;
      this.hostingState = hostingState;
      this.target = target;
      this.dependency = dependency;
      this.contextArg = trimmed;
      this.stateB = ip;
      this.stateC = displayName;
      this.stateD = issuedAt;
      this.jobState = jobState;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
      case 0: {
         // The waiting value is written before the block is built, so the screen state already
         // holds it when Q9.C_2.D is called.
         DevicesScreen.HostWaiting waiting = new DevicesScreen.HostWaiting((String) null);
         MutableState hostingState = this.hostingState;
         hostingState.setValue(waiting);
         DevicesSettingsKt$DevicesSettings$startHosting$1 block = new DevicesSettingsKt$DevicesSettings$startHosting$1((P2pRuntime) this.target, (String) this.dependency, (String) this.contextArg, (String) this.stateB, (String) this.stateC, (String) this.stateD, hostingState, null);
         Job job = Q9.C_2.D(this.scope, null, null, block, 3);
         this.jobState.setValue(job);
         return Unit.INSTANCE;
      }
      default: {
         // A new Add is built from the old one's type and wrapped in Connecting, so the screen it
         // goes back to carries only the type.
         ServerType type = ((MsScreen.Add) this.target).getType();
         MsScreen.Add add = new MsScreen.Add(type);
         MsScreen.Connecting connecting = new MsScreen.Connecting(add);
         MutableState screenState = this.hostingState;
         screenState.setValue(connecting);
         MediaServerRegistry registry = (MediaServerRegistry) this.dependency;
         Context context = (Context) this.contextArg;
         // For id 1 the jobState field holds the state passed as connectState and is handed to the
         // block, while the returned Job goes to stateD; the two MutableState roles are swapped
         // compared with id 0.
         MediaServersSettingsKt$MediaServersSettings$connect$1 block = new MediaServersSettingsKt$MediaServersSettings$connect$1(registry,
               type, context, this.jobState, (MutableState) this.stateB, (MutableState) this.stateC, screenState, null);
         Job job = Q9.C_2.D(this.scope, null, null, block, 3);
         ((MutableState) this.stateD).setValue(job);
         return Unit.INSTANCE;
      }
      }
   }

   public DeviceHostingAction(MsScreen.Add add, CoroutineScope scope, MutableState screenState, MediaServerRegistry registry, Context context, MutableState connectState,
         MutableState stateB, MutableState stateC, MutableState jobState) {
      this.id = 1;
      this.target = add;
      this.scope = scope;
      this.hostingState = screenState;
      this.dependency = registry;
      this.contextArg = context;
      this.jobState = connectState;
      this.stateB = stateB;
      this.stateC = stateC;
      this.stateD = jobState;
   }
}
