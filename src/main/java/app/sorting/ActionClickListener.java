/*
 * Routes clicks for several unrelated widgets through one listener class. The integer kind is
 * fixed at construction and picks the onClick branch; target is then cast to the type that branch
 * expects, so a kind paired with the wrong target fails with ClassCastException. Kind 0 edits the
 * per-group override map of a TrackSelectionView using the TrackTag stored on the clicked row.
 * Kind 1 switches a date picker between two values, kind 2 collapses a Toolbar's expanded action
 * view, and any other kind takes a ToolbarWrapper.
 */
package app.sorting;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.Toolbar;
import androidx.media3.ui.TrackSelectionView;

import collect.ImmutableLists;

import java.util.ArrayList;
import java.util.HashMap;

import menu.ExpandableMenuItem;

import tracks.MediaTrackGroup;
import tracks.TrackGroupInfo;
import tracks.TrackOverride;

import widget.ExpandedMenuPresenter;
import widget.ToolbarWrapper;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind at 3, so onClick sends this instance to the default branch.
     */
    public ActionClickListener(ToolbarWrapper wrapper) {
        this.kind = 3;
        this.target = wrapper;
        wrapper.rootView.getContext();
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                TrackSelectionView trackSelectionView = (TrackSelectionView) this.target;
                HashMap overrides = trackSelectionView.overrides;
                // The disable and default buttons both drop every override and differ only in the
                // isDisabled flag they leave behind.
                if (view == trackSelectionView.disableView) {
                    trackSelectionView.isDisabled = true;
                    overrides.clear();
                } else if (view == trackSelectionView.defaultView) {
                    trackSelectionView.isDisabled = false;
                    overrides.clear();
                } else {
                    trackSelectionView.isDisabled = false;
                    Object tag = view.getTag();
                    // Throws NullPointerException before the cast if the clicked row carries no
                    // tag.
                    tag.getClass();
                    TrackTag trackTag = (TrackTag) tag;
                    TrackGroupInfo trackGroup = trackTag.trackGroup;
                    MediaTrackGroup mediaTrackGroup = trackGroup.mediaTrackGroup;
                    TrackOverride override = (TrackOverride) overrides.get(mediaTrackGroup);
                    int trackIndex = trackTag.trackIndex;
                    if (override == null) {
                        // In single-override mode, choosing a track in a group that has no
                        // override first discards the overrides of all other groups.
                        if (!trackSelectionView.allowMultipleOverrides && overrides.size() > 0) {
                            overrides.clear();
                        }
                        overrides.put(mediaTrackGroup, new TrackOverride(mediaTrackGroup, ImmutableLists.of(trackIndex)));
                    } else {
                        // The indices are copied into a new list, which is edited and wrapped in a
                        // fresh TrackOverride rather than changing the stored one.
                        ArrayList trackIndices = new ArrayList(override.trackIndices);
                        boolean isChecked = ((CheckedTextView) view).isChecked();
                        boolean allowAdaptive = trackSelectionView.allowAdaptiveSelections;
                        boolean adaptiveAllowed = allowAdaptive && trackGroup.adaptiveSupported;
                        // Check boxes allow deselecting a track; radio buttons do not
                        boolean usingCheckBox = adaptiveAllowed || (trackSelectionView.allowMultipleOverrides && trackSelectionView.trackGroups.size() > 1);
                        // Only check boxes can deselect. For example, with an override of [0, 2],
                        // clicking checked track 2 leaves [0]; clicking checked track 0 then
                        // empties the list, so the group's override is removed. A checked radio
                        // button falls through and changes nothing.
                        if (isChecked && usingCheckBox) {
                            trackIndices.remove(Integer.valueOf(trackIndex));
                            if (trackIndices.isEmpty()) {
                                overrides.remove(mediaTrackGroup);
                            } else {
                                overrides.put(mediaTrackGroup, new TrackOverride(mediaTrackGroup, trackIndices));
                            }
                        } else if (!isChecked) {
                            // Clicking unchecked track 1 against [0] gives [0, 1] when adaptive
                            // selection is allowed, otherwise it replaces the list with [1].
                            if (adaptiveAllowed) {
                                trackIndices.add(Integer.valueOf(trackIndex));
                                overrides.put(mediaTrackGroup, new TrackOverride(mediaTrackGroup, trackIndices));
                            } else {
                                overrides.put(mediaTrackGroup, new TrackOverride(mediaTrackGroup, ImmutableLists.of(trackIndex)));
                            }
                        }
                    }
                }
                // All three branches of this case, disable, default and track row, reach this call
                // after updating the map.
                trackSelectionView.a();
                return;
            case 1:
                com.google.android.material.datepicker.j picker = (com.google.android.material.datepicker.j) this.target;
                int selector = picker.y;
                // Reads y and calls n0 with the other of the two values 1 and 2; any other value
                // of y leaves the picker untouched.
                if (selector == 2) {
                    picker.n0(1);
                    return;
                } else if (selector == 1) {
                    picker.n0(2);
                    return;
                } else {
                    return;
                }
            case 2:
                ExpandedMenuPresenter presenter = ((Toolbar) this.target).mExpandedMenuPresenter;
                // A missing presenter is treated like having no expanded item, so the click is
                // then ignored.
                ExpandableMenuItem expandedItem = presenter == null ? null : presenter.expandedItem;
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
            default:
                ToolbarWrapper wrapper = (ToolbarWrapper) this.target;
                if (wrapper.callback != null) {
                    wrapper.getClass();
                }
                return;
        }
    }
}
