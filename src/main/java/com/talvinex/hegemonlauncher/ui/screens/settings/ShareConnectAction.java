package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;

import com.talvinex.hegemonlauncher.fileshare.ShareRegistry;
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry;

import java.util.List;

/**
 * Click action for two share flows: id 0 connects a WebDAV share, id 1 starts a Plex PIN sign-in.
 * Fields hold different types per constructor, so the casts in invoke depend on $id.
 */
public final class ShareConnectAction implements kotlin.jvm.functions.Function0 {
   public final int $id;
   public final Q9.A_2 $androidContext;
   public final androidx.compose.runtime.MutableState $baseUrl;
   public final Object $context;
   public final Context $extra;
   public final androidx.compose.runtime.MutableState $password;
   public final androidx.compose.runtime.MutableState $path;
   public final androidx.compose.runtime.MutableState $userName;
   public final String $user;
   public final String $userName$delegate;
   public final String $port;
   public final Object $token;
   public final Object $user$delegate;
   public final Object $detail;
   public final androidx.compose.runtime.MutableState $id$delegate;

   /**
    * WebDAV form: $context holds the ShareRegistry. $token, $user$delegate and $detail hold
    * strings.
    */
   public ShareConnectAction(Q9.A_2 androidContext, androidx.compose.runtime.MutableState baseUrl, ShareRegistry registry, Context extra, androidx.compose.runtime.MutableState password, androidx.compose.runtime.MutableState path, androidx.compose.runtime.MutableState userName, String user, String userNameText, String port, String token, String userText, String detail, androidx.compose.runtime.MutableState idState) {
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
    * Plex form: $context holds the MediaServerRegistry and $token the item list. $user$delegate
    * and $detail hold state holders.
    */
   public ShareConnectAction(Q9.A_2 androidContext, androidx.compose.runtime.MutableState baseUrl, androidx.compose.runtime.MutableState password, androidx.compose.runtime.MutableState path, MediaServerRegistry registry, Context extra, String user, String userNameText, List items, String port, androidx.compose.runtime.MutableState userName, androidx.compose.runtime.MutableState idState, androidx.compose.runtime.MutableState userState, androidx.compose.runtime.MutableState detailState) {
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
            // Screen state becomes Connecting, wrapping AddWebDav, before the connect block is
            // built and started.
            ShScreen.Connecting connecting = new ShScreen.Connecting(addWebDav);
            androidx.compose.runtime.MutableState screenState = this.$baseUrl;
            screenState.setValue(connecting);
            NetworkSharesSettingsKt$NetworkSharesSettings$connectWebDav$1 block = new NetworkSharesSettingsKt$NetworkSharesSettings$connectWebDav$1((ShareRegistry)this.$context, this.$extra, this.$password, this.$path, this.$userName, screenState, this.$user, this.$userName$delegate, this.$port, (String)this.$token, (String)this.$user$delegate, (String)this.$detail, null);
            Q9.x0_2 job = Q9.C_2.D(this.$androidContext, null, null, block, 3);
            // Each click overwrites the previously stored job.
            this.$id$delegate.setValue(job);
            return kotlin.Unit.INSTANCE;
         default:
            // These casts match only the id 1 constructor's field types.
            MediaServersSettingsKt.startPlexPin(this.$androidContext, this.$baseUrl, this.$password, this.$path, (MediaServerRegistry)this.$context, this.$extra, this.$user, this.$userName$delegate, (List)this.$token, this.$port, this.$userName, this.$id$delegate, (androidx.compose.runtime.MutableState)this.$user$delegate, (androidx.compose.runtime.MutableState)this.$detail);
            return kotlin.Unit.INSTANCE;
      }
   }
}
