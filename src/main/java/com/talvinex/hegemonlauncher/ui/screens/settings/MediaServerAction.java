package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;

import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry;
import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity;
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The constructor overload fixes the variant: the list-and-confirm overload gives 3, the account
 * entity 1, the Plex pick 0, and the two-input overload 2.
 */
public final class MediaServerAction implements B9.a_2 {
    // Selects which media-server action runs; the Object fields hold per-action captures.
    public final int variant;
    public final e0.c0_2 $connectJob;
    public final e0.c0_2 $connecting$delegate;
    public final Object $ctx;
    public final Object $error;
    public final Q9.A_2 $scope;
    public final Object $target;
    public final MediaServerRegistry $registry;

    /**
     * In this variant $target is the list, $ctx the removal confirmation and $error a state
     * holder.
     */
    public MediaServerAction(Q9.A_2 scope, List list, MediaServerRegistry registry, MsScreen.ConfirmRemove confirmRemove, e0.c0_2 connecting, e0.c0_2 connectJob, e0.c0_2 state) {
        this.variant = 3;
        this.$scope = scope;
        this.$target = list;
        this.$registry = registry;
        this.$ctx = confirmRemove;
        this.$connecting$delegate = connecting;
        this.$connectJob = connectJob;
        this.$error = state;
    }

    public MediaServerAction(MediaAccountEntity entity, Q9.A_2 scope, e0.c0_2 connecting, e0.c0_2 connectJob, MediaServerRegistry registry, Context context, String text) {
        this.variant = 1;
        this.$target = entity;
        this.$scope = scope;
        this.$connecting$delegate = connecting;
        this.$connectJob = connectJob;
        this.$registry = registry;
        this.$ctx = context;
        this.$error = text;
    }

    /**
     * In variant 0, $connecting$delegate holds the set of selected server UIDs, $connectJob the
     * screen state and $error the job holder, unlike the other variants.
     */
    public MediaServerAction(MsScreen.PlexPick plexPick, Q9.A_2 scope, e0.c0_2 connecting, e0.c0_2 connectJob, e0.c0_2 jobState, MediaServerRegistry registry, Context context) {
        this.variant = 0;
        this.$target = plexPick;
        this.$scope = scope;
        this.$connecting$delegate = connecting;
        this.$connectJob = connectJob;
        this.$error = jobState;
        this.$registry = registry;
        this.$ctx = context;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                MsScreen.PlexPick plexPick = (MsScreen.PlexPick) this.$target;
                Iterable servers = (Iterable) plexPick.getServers();
                ArrayList selected = new ArrayList();
                for (Object server : servers) {
                    if (((Set) this.$connecting$delegate.getValue()).contains(((PlexServerResource) server).getUid())) {
                        selected.add(server);
                    }
                }
                // Servers whose UID is not in the selected set are skipped. If none remain, no
                // state changes and no job starts.
                if (!selected.isEmpty()) {
                    MsScreen.PlexAccount plexAccount = new MsScreen.PlexAccount(plexPick.getAccount().getId());
                    // The screen state moves to Connecting first. Then the previous job gets
                    // c(null), and the new job replaces it in the holder.
                    this.$connectJob.setValue(new MsScreen.Connecting(plexAccount));
                    e0.c0_2 jobState = (e0.c0_2) this.$error;
                    Q9.h0_2 job = (Q9.h0_2) jobState.getValue();
                    if (job != null) {
                        job.c(null);
                    }
                    MediaServersSettingsKt$MediaServersSettings$connectPlexSelected$1 connectPlexSelected = new MediaServersSettingsKt$MediaServersSettings$connectPlexSelected$1(this.$registry, plexPick, selected, (Context) this.$ctx, plexAccount, this.$connectJob, null);
                    jobState.setValue(Q9.C_2.D(this.$scope, null, null, connectPlexSelected, 3));
                }
                return n9.z_2.a;
            }
            case 1: {
                String accountId = ((MediaAccountEntity) this.$target).getId();
                MsScreen.PlexAccount plexAccount = new MsScreen.PlexAccount(accountId);
                // Same order as variant 0: screen state first, then c(null) on any previous job,
                // then the new job is stored.
                this.$connecting$delegate.setValue(new MsScreen.Connecting(plexAccount));
                Q9.h0_2 job = (Q9.h0_2) this.$connectJob.getValue();
                if (job != null) {
                    job.c(null);
                }
                MediaServersSettingsKt$MediaServersSettings$rescanAccount$1 rescanAccount = new MediaServersSettingsKt$MediaServersSettings$rescanAccount$1(this.$registry, accountId, (Context) this.$ctx, (String) this.$error, this.$connecting$delegate, null);
                this.$connectJob.setValue(Q9.C_2.D(this.$scope, null, null, rescanAccount, 3));
                return n9.z_2.a;
            }
            case 2: {
                MsScreen.PlexManual plexManual = MsScreen.PlexManual.INSTANCE;
                this.$connecting$delegate.setValue(new MsScreen.Connecting(plexManual));
                Q9.h0_2 job = (Q9.h0_2) this.$connectJob.getValue();
                if (job != null) {
                    job.c(null);
                }
                MediaServersSettingsKt$MediaServersSettings$connectPlexManual$1 connectPlexManual = new MediaServersSettingsKt$MediaServersSettings$connectPlexManual$1(this.$registry, (e0.c0_2) this.$error, (e0.c0_2) this.$target, (Context) this.$ctx, this.$connecting$delegate, null);
                this.$connectJob.setValue(Q9.C_2.D(this.$scope, null, null, connectPlexManual, 3));
                return n9.z_2.a;
            }
            default:
                // The job from this launch is not stored, so later actions cannot reach it through
                // $connectJob.
                Q9.C_2.D(this.$scope, null, null, new MediaServersSettingsKt$MediaServersSettings$4$47$1$1((List) this.$target, this.$registry, (MsScreen.ConfirmRemove) this.$ctx, this.$connecting$delegate, this.$connectJob, (e0.c0_2) this.$error, null), 3);
                return n9.z_2.a;
        }
    }

    /**
     * Here $error holds the first input state and $target the second.
     */
    public MediaServerAction(Q9.A_2 scope, e0.c0_2 connecting, e0.c0_2 connectJob, MediaServerRegistry registry, e0.c0_2 firstInput, e0.c0_2 secondInput, Context context) {
        this.variant = 2;
        this.$scope = scope;
        this.$connecting$delegate = connecting;
        this.$connectJob = connectJob;
        this.$registry = registry;
        this.$error = firstInput;
        this.$target = secondInput;
        this.$ctx = context;
    }
}
