/*
 * An action whose Object fields are reused with a different type in each case. Each constructor
 * must therefore fill the slots in the exact layout that the matching invoke branch casts back.
 * The ContentRow constructor fixes case 0 and the MediaAccountEntity constructor fixes case 1,
 * while the all-Object constructor takes caseIndex explicitly for the DLNA and rooms branches.
 * Each branch builds a block from the unpacked slots and passes it to Q9.C_2.D on scope. Cases 1,
 * 2 and the default first put a connecting or waiting screen into connectionState, then keep the
 * returned handle in jobState.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;

import com.talvinex.hegemonlauncher.fileshare.ShareRegistry;
import com.talvinex.hegemonlauncher.fileshare.dlna.DlnaDevice;
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry;
import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity;
import com.talvinex.hegemonlauncher.model.ContentRow;

import java.util.List;

/**
 * Launches one of several settings coroutines, chosen by {@link #caseIndex}:
 * 0 edits a home row, 1 adds media servers, 2 connects a DLNA share, others start room hosting.
 */
public final class SettingsCoroutineAction implements B9.a_2 {
    public final int caseIndex;
    public final Q9.A_2 scope;
    /**
     * Holds a ContentRow in case 0, a MediaAccountEntity in case 1, a DlnaDevice in case 2 and a
     * RoomsScreen.Detail otherwise.
     */
    public final Object subject;
    /**
     * Holds the B9.c_2 passed on as onChange in case 0, a MediaServerRegistry in case 1, a
     * ShareRegistry in case 2 and the host name String otherwise.
     */
    public final Object payload;
    public final e0.c0_2 connectionState;
    /**
     * Case 1 calls c(null) on the held handle before replacing it, while case 0 only passes this
     * state into its block.
     */
    public final e0.c0_2 jobState;
    /**
     * The remaining slots change type by case: all are e0.c0_2 in case 0; states, a Context, a
     * List and a String in case 1; a Context and Strings in case 2; Strings and an n9.g_2 in the
     * default case.
     */
    public final Object secondState;
    public final Object thirdState;
    public final Object fourthState;
    public final Object fifthState;
    public final Object sixthState;
    public final Object seventhState;
    public final Object eighthState;

    public SettingsCoroutineAction(Q9.A_2 v, ContentRow row, B9.c_2 c_, e0.c0_2 w, e0.c0_2 x, e0.c0_2 y, e0.c0_2 z1, e0.c0_2 c0_, e0.c0_2 c0_1, e0.c0_2 c0_3, e0.c0_2 c0_4, e0.c0_2 c0_5) {
        this.caseIndex = 0;
        this.scope = v;
        this.subject = row;
        this.payload = c_;
        this.connectionState = w;
        this.jobState = x;
        this.secondState = y;
        this.thirdState = z1;
        this.fourthState = c0_;
        this.fifthState = c0_1;
        this.sixthState = c0_3;
        this.seventhState = c0_4;
        this.eighthState = c0_5;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: {
                e0.c0_2 seventh = (e0.c0_2) this.seventhState;
                e0.c0_2 eighth = (e0.c0_2) this.eighthState;
                ContentRow row = (ContentRow) this.subject;
                B9.c_2 onChange = (B9.c_2) this.payload;
                e0.c0_2 w = this.connectionState;
                e0.c0_2 x = this.jobState;
                e0.c0_2 y = (e0.c0_2) this.secondState;
                e0.c0_2 z1 = (e0.c0_2) this.thirdState;
                e0.c0_2 fourth = (e0.c0_2) this.fourthState;
                e0.c0_2 fifth = (e0.c0_2) this.fifthState;
                e0.c0_2 sixth = (e0.c0_2) this.sixthState;
                // The block receives the row, onChange and all nine states. Case 0 neither changes
                // connectionState nor keeps the returned handle.
                HomeScreenSettingsKt$EditRowBox$17$1$1$32$4$1$1$1 o = new HomeScreenSettingsKt$EditRowBox$17$1$1$32$4$1$1$1(row, onChange, w, x, y, z1, fourth, fifth, sixth, seventh, eighth, null);
                Q9.C_2.D(this.scope, null, null, o, 3);
                return n9.z_2.a;
            }
            case 1: {
                String accountId = ((MediaAccountEntity) this.subject).getId();
                // The same entity id is used both for the PlexAccount shown while connecting and
                // for the block.
                MsScreen.PlexAccount account = new MsScreen.PlexAccount(accountId);
                MsScreen.Connecting connecting = new MsScreen.Connecting(account);
                e0.c0_2 w = this.connectionState;
                w.setValue(connecting);
                e0.c0_2 x = this.jobState;
                // Cancel the previous job before starting a new one
                Q9.h0_2 value = (Q9.h0_2) x.getValue();
                // A null handle, as before any launch, skips the c(null) call.
                if (value != null) value.c(null);
                MediaServerRegistry registry = (MediaServerRegistry) this.payload;
                e0.c0_2 y = (e0.c0_2) this.secondState;
                e0.c0_2 fourth = (e0.c0_2) this.fourthState;
                e0.c0_2 fifth = (e0.c0_2) this.fifthState;
                Context context = (Context) this.sixthState;
                List list = (List) this.seventhState;
                String s1 = (String) this.eighthState;
                Q9.A_2 v = this.scope;
                e0.c0_2 z1 = (e0.c0_2) this.thirdState;
                // The old handle is given c(null) before this line replaces it, so jobState holds
                // only the most recent launch.
                x.setValue(Q9.C_2.D(v, null, null, new MediaServersSettingsKt$MediaServersSettings$addMoreServers$1(registry, accountId, context, y, w, list, s1, v, x, z1, fourth, fifth, null), 3));
                return n9.z_2.a;
            }
            case 2: {
                ShScreen.Discover discover = ShScreen.Discover.INSTANCE;
                ShScreen.Connecting connecting = new ShScreen.Connecting(discover);
                e0.c0_2 w = this.connectionState;
                w.setValue(connecting);
                ShareRegistry registry = (ShareRegistry) this.payload;
                DlnaDevice device = (DlnaDevice) this.subject;
                String host = (String) this.seventhState;
                String name = (String) this.eighthState;
                Context context = (Context) this.secondState;
                String path = (String) this.thirdState;
                String fourth = (String) this.fourthState;
                String fifth = (String) this.fifthState;
                String sixth = (String) this.sixthState;
                com.talvinex.hegemonlauncher.ui.screens.settings.NetworkSharesSettingsKt$NetworkSharesSettings$connectDlna$1 o = new com.talvinex.hegemonlauncher.ui.screens.settings.NetworkSharesSettingsKt$NetworkSharesSettings$connectDlna$1(registry, device, context, w, path, fourth, fifth, sixth, host, name, null);
                Q9.x0_2 job = Q9.C_2.D(this.scope, null, null, o, 3);
                this.jobState.setValue(job);
                return n9.z_2.a;
            }
            default: {
                // Here subject must be a RoomsScreen.Detail. Its room id feeds both the
                // HostWaiting screen and the hosting block.
                String id = ((RoomsScreen.Detail) this.subject).getRoomId();
                RoomsScreen.HostWaiting waiting = new RoomsScreen.HostWaiting(id, null);
                e0.c0_2 w = this.connectionState;
                w.setValue(waiting);
                String name = (String) this.seventhState;
                // In this case eighthState must be an n9.g_2, which is passed unchanged to the
                // hosting block.
                n9.g_2 lazy = (n9.g_2) this.eighthState;
                String hostName = (String) this.payload;
                String secondName = (String) this.secondState;
                String path = (String) this.thirdState;
                String fourth = (String) this.fourthState;
                String fifth = (String) this.fifthState;
                String sixth = (String) this.sixthState;
                com.talvinex.hegemonlauncher.ui.screens.settings.RoomsSettingsKt$RoomsSettings$startHosting$1 o = new com.talvinex.hegemonlauncher.ui.screens.settings.RoomsSettingsKt$RoomsSettings$startHosting$1(id, hostName, secondName, path, fourth, fifth, sixth, name, lazy, w, null);
                Q9.x0_2 job = Q9.C_2.D(this.scope, null, null, o, 3);
                this.jobState.setValue(job);
                return n9.z_2.a;
            }
        }
    }

    /**
     * Slots do not follow argument order: context goes to sixthState, the list to seventhState and
     * s to eighthState, matching the casts in case 1.
     */
    public SettingsCoroutineAction(MediaAccountEntity entity, Q9.A_2 v, e0.c0_2 w, e0.c0_2 x, MediaServerRegistry registry, Context context, e0.c0_2 y, List list, String s, e0.c0_2 z1, e0.c0_2 c0_, e0.c0_2 c0_1) {
        this.caseIndex = 1;
        this.subject = entity;
        this.scope = v;
        this.connectionState = w;
        this.jobState = x;
        this.payload = registry;
        this.sixthState = context;
        this.secondState = y;
        this.seventhState = list;
        this.eighthState = s;
        this.thirdState = z1;
        this.fourthState = c0_;
        this.fifthState = c0_1;
    }

    /**
     * caseIndex comes from i1 and jobState from the last state argument, so o, o1, o2 and o3 must
     * have the types that the chosen branch casts.
     */
    public SettingsCoroutineAction(Object o, Q9.A_2 a_, e0.c0_2 c0_, Object o1, Object o2, String s, String s1, String s2, String s3, String s4, Object o3, e0.c0_2 c0_1, int i1) {
        this.caseIndex = i1;
        this.subject = o;
        this.scope = a_;
        this.connectionState = c0_;
        this.payload = o1;
        this.secondState = o2;
        this.thirdState = s;
        this.fourthState = s1;
        this.fifthState = s2;
        this.sixthState = s3;
        this.seventhState = s4;
        this.eighthState = o3;
        this.jobState = c0_1;
    }

}
