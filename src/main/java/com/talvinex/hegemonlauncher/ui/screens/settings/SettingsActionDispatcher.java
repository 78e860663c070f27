/*
 * Dispatches one of many settings actions on invoke, chosen by variant, using two untyped operands
 * stored in first and second. Each variant casts them to its own types, so a mismatch fails with
 * ClassCastException when invoked rather than when built. Many variants write a new screen object
 * into a mutable state. Others call a callback, view model or service. Every branch returns Unit.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.fileshare.db.ShareConnectionEntity;
import com.talvinex.hegemonlauncher.fileshare.scan.ShareScanService;
import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity;
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity;
import com.talvinex.hegemonlauncher.model.ContentRow;
import com.talvinex.hegemonlauncher.p2p.db.KnownDeviceEntity;
import com.talvinex.hegemonlauncher.p2p.pairing.HostDecision;
import com.talvinex.hegemonlauncher.spotlight.SpotlightConfig;
import com.talvinex.hegemonlauncher.util.TvInputs;
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel;
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel;

public final class SettingsActionDispatcher implements B9.Function0 {
    /**
     * Operand whose type depends on variant. In most state-writing cases it is the e0.c0_2 state
     * that receives the new value.
     */
    public final Object second;
    /**
     * Operand whose type depends on variant, usually the entity, screen or callback the action
     * reads from.
     */
    public final Object first;
    // Selects the action performed by invoke().
    public final int variant;

    /**
     * Fixes variant to 1, with the callback as second and the scope as first. All other variants
     * come from the three-argument constructor.
     */
    public SettingsActionDispatcher(B9.Function0 function0, Q9.CoroutineScope coroutineScope) {
        this.variant = 1;
        this.second = function0;
        this.first = coroutineScope;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                AccountsSettingsKt$AccountsSettings$3$1$1$1 block = new AccountsSettingsKt$AccountsSettings$3$1$1$1((e0.c0_2) this.second, null);
                Q9.C_2.D((Q9.CoroutineScope) this.first, null, null, block, 3);
                return n9.Unit.INSTANCE;
            }
            // Runs the callback first. After it returns, a new block built with 2 and null is
            // handed to D on the scope.
            case 1: {
                ((B9.Function0) this.second).invoke();
                AppSettingsScreenKt$AppSettingsScreen$7$1$1$1$1$4$1$1$1 block = new AppSettingsScreenKt$AppSettingsScreen$7$1$1$1$1$4$1$1$1(2, null);
                Q9.C_2.D((Q9.CoroutineScope) this.first, null, null, block, 3);
                return n9.Unit.INSTANCE;
            }
            case 2: {
                e0.c0_2 mutableState = (e0.c0_2) this.second;
                // Copies the current config with prioritizeUpcoming negated, so true becomes
                // false. The copy is written to the state, and then the same object is passed to
                // the view model.
                SpotlightConfig config = SpotlightConfig.copy$default((SpotlightConfig) mutableState.getValue(), 0, null, !((SpotlightConfig) mutableState.getValue()).getPrioritizeUpcoming(), 3);
                mutableState.setValue(config);
                ((SpotlightViewModel) this.first).updateSpotlightConfig(config);
                return n9.Unit.INSTANCE;
            }
            case 3:
                // Only a device whose revokedAtMillis is null opens the revoke confirmation. An
                // already revoked device leaves the state unchanged.
                if (((KnownDeviceEntity) this.first).getRevokedAtMillis() == null) {
                    ((e0.c0_2) this.second).setValue(new DevicesScreen.ConfirmRevoke((KnownDeviceEntity) this.first));
                }
                return n9.Unit.INSTANCE;
            // Sends the HostApproval's decide callback a HostDecision built from true and the
            // state's Boolean as read at invoke time.
            case 4:
                ((DevicesScreen.HostApproval) this.first).getDecide().invoke(new HostDecision(true, (Boolean) ((e0.c0_2) this.second).getValue()));
                return n9.Unit.INSTANCE;
            case 5: {
                ContentRow contentRow = (ContentRow) this.second;
                String id = contentRow.getId();
                // The row itself is not changed. The callback gets its id and the negated flag, so
                // an enabled row sends false.
                Boolean enabled = !contentRow.isEnabled();
                ((B9.Function2) this.first).invoke(id, enabled);
                return n9.Unit.INSTANCE;
            }
            case 6: {
                e0.c0_2 mutableState = (e0.c0_2) this.second;
                // The callback runs only when K9.q_2.L returns false for the state's string. The
                // value is read again for the call.
                if (!K9.q_2.L((String) mutableState.getValue())) {
                    ((B9.Function1) this.first).invoke((String) mutableState.getValue());
                }
                return n9.Unit.INSTANCE;
            }
            // Cases 7 to 11 build the next MsScreen from the current one. An account id leads to
            // the disconnect confirmation, which leads back to PlexAccount with the same id. A
            // server id leads to the remove confirmation, which leads to Detail with the same id.
            // A TypeList leads to Add with its type.
            case 7: {
                MsScreen.ConfirmDisconnect confirmDisconnect = new MsScreen.ConfirmDisconnect(((MediaAccountEntity) this.first).getId());
                ((e0.c0_2) this.second).setValue(confirmDisconnect);
                return n9.Unit.INSTANCE;
            }
            case 8: {
                MsScreen.PlexAccount plexAccount = new MsScreen.PlexAccount(((MsScreen.ConfirmDisconnect) this.first).getId());
                ((e0.c0_2) this.second).setValue(plexAccount);
                return n9.Unit.INSTANCE;
            }
            case 9: {
                MsScreen.ConfirmRemove confirmRemove = new MsScreen.ConfirmRemove(((MediaServerEntity) this.first).getId());
                ((e0.c0_2) this.second).setValue(confirmRemove);
                return n9.Unit.INSTANCE;
            }
            case 10: {
                MsScreen.Detail detail = new MsScreen.Detail(((MsScreen.ConfirmRemove) this.first).getId());
                ((e0.c0_2) this.second).setValue(detail);
                return n9.Unit.INSTANCE;
            }
            case 11: {
                MsScreen.Add add = new MsScreen.Add(((MsScreen.TypeList) this.first).getType());
                ((e0.c0_2) this.second).setValue(add);
                return n9.Unit.INSTANCE;
            }
            case 12: {
                ShScreen next = ((ShScreen.Message) this.first).getNext();
                ((e0.c0_2) this.second).setValue(next);
                return n9.Unit.INSTANCE;
            }
            // A removal confirmation goes to Browse at the same id, with an empty second argument.
            case 13: {
                ShScreen.Browse browse = new ShScreen.Browse(((ShScreen.ConfirmRemove) this.first).getId(), "");
                ((e0.c0_2) this.second).setValue(browse);
                return n9.Unit.INSTANCE;
            }
            case 14: {
                ShScreen.File file = (ShScreen.File) this.first;
                // The second Browse argument is derived by K9.q_2.k0 from '/', the entry's c()
                // value and an empty string.
                ShScreen.Browse browse = new ShScreen.Browse(file.getId(), K9.q_2.k0('/', file.getEntry().c(), ""));
                ((e0.c0_2) this.second).setValue(browse);
                return n9.Unit.INSTANCE;
            }
            case 15: {
                ShScreen.Fix fix = (ShScreen.Fix) this.first;
                ShScreen.File file = new ShScreen.File(fix.getId(), fix.getEntry());
                ((e0.c0_2) this.second).setValue(file);
                return n9.Unit.INSTANCE;
            }
            // Here the roles are swapped. First is the scan service, and second is the Browse
            // screen whose id is passed to start.
            case 16:
                ((ShareScanService) this.first).start(((ShScreen.Browse) this.second).getId());
                return n9.Unit.INSTANCE;
            case 17: {
                ShScreen.ConfirmRemove confirmRemove = new ShScreen.ConfirmRemove(((ShScreen.Browse) this.first).getId());
                ((e0.c0_2) this.second).setValue(confirmRemove);
                return n9.Unit.INSTANCE;
            }
            case 18: {
                ShScreen.Browse browse = new ShScreen.Browse(((ShareConnectionEntity) this.first).getId(), "");
                ((e0.c0_2) this.second).setValue(browse);
                return n9.Unit.INSTANCE;
            }
            case 19:
                ((B9.Function1) this.first).invoke((String) this.second);
                return n9.Unit.INSTANCE;
            case 20: {
                String rowId = (String) this.first;
                e0.c0_2 mutableState = (e0.c0_2) this.second;
                // A null row id returns to KidsRows. Any non-null id, even an empty one, opens
                // KidsRowActions for that id.
                Step kidsRowActions = rowId == null ? Step.KidsRows.INSTANCE : new Step.KidsRowActions(rowId);
                mutableState.setValue(kidsRowActions);
                return n9.Unit.INSTANCE;
            }
            case 21:
                // Cases 21, 22 and the default resync only when the e0.k1_2 flag reads false. A
                // null flag throws at unboxing.
                if (!((Boolean) ((e0.k1_2) this.second).getValue()).booleanValue()) {
                    ((SimklViewModel) this.first).forceResync();
                }
                return n9.Unit.INSTANCE;
            case 22:
                if (!((Boolean) ((e0.k1_2) this.second).getValue()).booleanValue()) {
                    ((TraktViewModel) this.first).forceResync();
                }
                return n9.Unit.INSTANCE;
            case 23: {
                // Nothing is passed to a when the state's string is null.
                String value = (String) ((e0.k1_2) this.first).getValue();
                if (value != null) {
                    ((T0.Y) ((T0.P0_2) this.second)).a(value);
                }
                return n9.Unit.INSTANCE;
            }
            case 24:
                ((B9.Function1) this.first).invoke((TvInputs.Entry) this.second);
                return n9.Unit.INSTANCE;
            // Any variant above 24 or below 0 lands here and casts first to WeTrakrViewModel.
            default:
                if (!((Boolean) ((e0.k1_2) this.second).getValue()).booleanValue()) {
                    ((WeTrakrViewModel) this.first).forceResync();
                }
                return n9.Unit.INSTANCE;
        }
    }

    /**
     * General constructor. Callers must pair variant with operands of the types that branch casts
     * to.
     */
    public SettingsActionDispatcher(Object first, Object second, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }
}
