/*
 * Connect action for the share settings with two forms, chosen by which constructor ran. Id 0
 * starts a WebDAV connection, and id 1 hands off to MediaServersSettingsKt.startPlexPin. The two
 * forms share fields but store different things in them, so several field names do not describe
 * their contents: $context holds a ShareRegistry or a MediaServerRegistry, $token holds a String
 * or a List, and $user$delegate and $detail hold Strings in the WebDAV form but e0.c0_2 values in
 * the Plex form. invoke casts each field back according to the id.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;

import com.talvinex.hegemonlauncher.fileshare.ShareRegistry;
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry;

import java.util.List;

public final class ShareConnectAction implements B9.a_2 {
   public final int $id;
   public final Q9.A_2 $androidContext;
   public final e0.c0_2 $baseUrl;
   public final Object $context;
   public final Context $extra;
   public final e0.c0_2 $password;
   public final e0.c0_2 $path;
   public final e0.c0_2 $userName;
   public final String $user;
   public final String $userName$delegate;
   public final String $port;
   public final Object $token;
   public final Object $user$delegate;
   public final Object $detail;
   public final e0.c0_2 $id$delegate;

   /**
    * WebDAV form: the registry goes into $context, while userText and detail are stored as plain
    * Strings, matching the String casts in case 0.
    */
   public ShareConnectAction(Q9.A_2 androidContext, e0.c0_2 baseUrl, ShareRegistry registry, Context extra, e0.c0_2 password, e0.c0_2 path, e0.c0_2 userName, String user, String userNameText, String port, String token, String userText, String detail, e0.c0_2 idState) {
      this.$id = 0;
      this.$androidContext = androidContext;
      this.$baseUrl = baseUrl;
      this.$context = registry;
      this.$extra = extra;
      this.$password = password;
      this.$path = path;
      this.$userName = userName;
      this.$user = user;
      this.$userName$delegate = userNameText;
      this.$port = port;
      this.$token = token;
      this.$user$delegate = userText;
      this.$detail = detail;
      this.$id$delegate = idState;
   }

   /**
    * Plex form: the items list goes into $token, and userState and detailState are stored so that
    * the default branch can cast them back to e0.c0_2.
    */
   public ShareConnectAction(Q9.A_2 androidContext, e0.c0_2 baseUrl, e0.c0_2 password, e0.c0_2 path, MediaServerRegistry registry, Context extra, String user, String userNameText, List items, String port, e0.c0_2 userName, e0.c0_2 idState, e0.c0_2 userState, e0.c0_2 detailState) {
      this.$id = 1;
      this.$androidContext = androidContext;
      this.$baseUrl = baseUrl;
      this.$password = password;
      this.$path = path;
      this.$context = registry;
      this.$extra = extra;
      this.$user = user;
      this.$userName$delegate = userNameText;
      this.$token = items;
      this.$port = port;
      this.$userName = userName;
      this.$id$delegate = idState;
      this.$user$delegate = userState;
      this.$detail = detailState;
   }

   @Override
   public final Object invoke() {
      switch (this.$id) {
         case 0:
            ShScreen.AddWebDav addWebDav = ShScreen.AddWebDav.INSTANCE;
            ShScreen.Connecting connecting = new ShScreen.Connecting(addWebDav);
            // In this form the baseUrl field serves as the screen state. It is set to Connecting,
            // which wraps AddWebDav, before the connection block is built and passed on.
            e0.c0_2 screenState = this.$baseUrl;
            screenState.setValue(connecting);
            NetworkSharesSettingsKt$NetworkSharesSettings$connectWebDav$1 block = new NetworkSharesSettingsKt$NetworkSharesSettings$connectWebDav$1((ShareRegistry)this.$context, this.$extra, this.$password, this.$path, this.$userName, screenState, this.$user, this.$userName$delegate, this.$port, (String)this.$token, (String)this.$user$delegate, (String)this.$detail, null);
            // The Q9.x0_2 returned by Q9.C_2.D is written into the idState field, so that value
            // can be read through that field afterwards.
            Q9.x0_2 job = Q9.C_2.D(this.$androidContext, null, null, block, 3);
            this.$id$delegate.setValue(job);
            return n9.z_2.a;
         default:
            // The Plex form does all its work inside startPlexPin. It passes every field, with
            // $context, $token, $user$delegate and $detail cast back to their Plex types.
            MediaServersSettingsKt.startPlexPin(this.$androidContext, this.$baseUrl, this.$password, this.$path, (MediaServerRegistry)this.$context, this.$extra, this.$user, this.$userName$delegate, (List)this.$token, this.$port, this.$userName, this.$id$delegate, (e0.c0_2)this.$user$delegate, (e0.c0_2)this.$detail);
            return n9.z_2.a;
      }
   }
}
