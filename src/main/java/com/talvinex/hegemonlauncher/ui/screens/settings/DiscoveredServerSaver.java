/*
 * Copies a discovered server's URL into urlState, raises counterState by one, then passes
 * TVFocusManager.Companion and a form field key to w_2.v. The two branches differ only in that
 * key: id 0 sends the token key and every other id sends the user key.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.mediaserver.discovery.DiscoveredServer;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DiscoveredServerSaver implements Function0 {
   // 0: then focus the Plex token field, 1: then focus the user field
   public final int id;
   public final DiscoveredServer server;
   public final MutableState urlState;
   /**
    * Must hold a Number. Each call reads it and writes back one more, so 4 becomes 5, and
    * Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
    */
   public final MutableState counterState;

   public DiscoveredServerSaver(DiscoveredServer server, MutableState urlState, MutableState counterState, int id) {
      this.id = id;
      this.server = server;
      this.urlState = urlState;
      this.counterState = counterState;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
      case 0: {
         // The URL is read from the captured server at call time, so each call uses getUrl's
         // current result.
         String url = this.server.getUrl();
         this.urlState.setValue(url);
         MutableState counterState = this.counterState;
         counterState.setValue(((Number) counterState.getValue()).intValue() + 1);
         com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.v(TVFocusManager.Companion,
               "mediaservers_plex_token", 0L);
         return Unit.INSTANCE;
      }
      default: {
         String url = this.server.getUrl();
         this.urlState.setValue(url);
         MutableState counterState = this.counterState;
         counterState.setValue(((Number) counterState.getValue()).intValue() + 1);
         com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.v(TVFocusManager.Companion,
               "mediaservers_user", 0L);
         return Unit.INSTANCE;
      }
      }
   }
}
