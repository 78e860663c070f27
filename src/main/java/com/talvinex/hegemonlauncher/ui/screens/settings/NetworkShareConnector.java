/*
 * Begins connecting to a network share from the add form. invoke shows a Connecting screen that
 * wraps ShScreen.Add.INSTANCE. It then builds a block from the registry, the Context, four state
 * holders, the connecting state and six strings, and hands it with scope to Q9.C_2.D. The returned
 * Job is stored in jobState.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;

import com.talvinex.hegemonlauncher.fileshare.ShareRegistry;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlin.jvm.functions.Function0;

public final class NetworkShareConnector implements Function0 {
   public final CoroutineScope scope;
   /**
    * Written here and also given to the block, so the block receives the same holder that the
    * Connecting value went into.
    */
   public final MutableState connectingState;
   public final ShareRegistry shareRegistry;
   public final Context context;
   public final MutableState stateY;
   public final MutableState stateZ;
   public final MutableState stateA;
   public final MutableState stateB;
   /**
    * The connection strings are final and fixed at construction, so form edits made after the
    * handler was built do not reach it.
    */
   public final String host;
   public final String user;
   public final String password;
   public final String path;
   public final String name;
   public final String shareName;
   public final MutableState jobState;

   public NetworkShareConnector(CoroutineScope scope, MutableState connectingState, ShareRegistry shareRegistry, Context context, MutableState stateY, MutableState stateZ, MutableState stateA, MutableState stateB, String host, String user, String password, String path, String name, String shareName, MutableState jobState) {
      this.scope = scope;
      this.connectingState = connectingState;
      this.shareRegistry = shareRegistry;
      this.context = context;
      this.stateY = stateY;
      this.stateZ = stateZ;
      this.stateA = stateA;
      this.stateB = stateB;
      this.host = host;
      this.user = user;
      this.password = password;
      this.path = path;
      this.name = name;
      this.shareName = shareName;
      this.jobState = jobState;
   }

   @Override
   public final Object invoke() {
      // Set before the block is built, so the Connecting screen is in place before Q9.C_2.D is
      // called.
      this.connectingState.setValue(new ShScreen.Connecting(ShScreen.Add.INSTANCE));
      NetworkSharesSettingsKt$NetworkSharesSettings$connect$1 block = new NetworkSharesSettingsKt$NetworkSharesSettings$connect$1(this.shareRegistry, this.context, this.stateY, this.stateZ, this.stateA, this.stateB, this.connectingState, this.host, this.user, this.password, this.path, this.name, this.shareName, null);
      Job job = Q9.C_2.D(this.scope, null, null, block, 3);
      this.jobState.setValue(job);
      return Unit.INSTANCE;
   }
}
