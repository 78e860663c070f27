/*
 * Parameterless action whose behaviour is chosen by kind, with index, target and items holding
 * differently typed values for each kind. Kinds 0 and 1, and any kind beyond the listed cases,
 * come through the generic constructor, while the four typed constructors fix kinds 2 to 5. The
 * branches pass a mood id by position, set values on two holders, toggle a row selection, pick a
 * start point, store a saved entry, collect the ids of rows near the visible window, or build a
 * descriptor array. Each branch casts the fields back, so a kind must be paired with matching
 * field types.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck;

import B9.Function0;
import B9.Function1;
import B9.Function2;

import E.I_2;
import E.w_2;

import I6.g5_2;

import com.talvinex.hegemonlauncher.model.ContentRow;
import com.talvinex.hegemonlauncher.ui.skinfactory.StartPoint;

import e0.c0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import n9.Unit;
import n9.j;

import o9.m_2;
import o9.n_2;
import o9.v_2;
import o9.y_2;

public final class VibeCheckAction implements Function0 {
  public final int kind;
  public final int index;
    public final Object target;
    public final Object items;

    /**
     * Generic constructor: the caller supplies kind, so index, items and target must suit that
     * kind's branch.
     */
    public VibeCheckAction(int index, Object items, Object target, int kind) {
        this.kind = kind;
        this.index = index;
        this.items = items;
        this.target = target;
    }

    /**
     * Kind 4: index is a list position offset by three, matching kind 3's numbering.
     */
    public VibeCheckAction(int index, c0_2 writer, List categoryMap) {
    this.kind = 4;
        this.items = categoryMap;
        this.index = index;
        this.target = writer;
  }

  public VibeCheckAction(int index, Function2 onSelectCampaign, List campaigns) {
    this.kind = 3;
        this.index = index;
        this.target = onSelectCampaign;
        this.items = campaigns;
    }

    /**
     * Kind 2: items holds the currently selected row, which may be null.
     */
    public VibeCheckAction(Function1 onSelect, Integer failedRowIndex, int index) {
    this.kind = 2;
        this.target = onSelect;
        this.items = failedRowIndex;
        this.index = index;
    }

    /**
     * Kind 5: start is stored in index and serves as the highest row position collected.
     */
    public VibeCheckAction(I_2 listState, int start, List categoryMap) {
    this.kind = 5;
    this.target = listState;
    this.index = start;
    this.items = categoryMap;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    int moodIndex = index;
                    // Out-of-range positions, whether negative or past the end, do nothing.
                    if (moodIndex >= 0) {
                        List moods = (List) items;
                        if (moodIndex < moods.size()) {
                            String moodId = ((MoodData) moods.get(moodIndex)).getId();
                            ((Function1) target).invoke(moodId);
                        }
                    }
                    return Unit.INSTANCE;
                }
            // items receives index first, and then target is reset to -1.
            case 1:
                {
                    ((c0_2) items).setValue(Integer.valueOf(index));
                    ((c0_2) target).setValue(Integer.valueOf(-1));
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    // Toggles the selection: selecting the current index again clears it
                    Integer current = (Integer) items;
                    int rowIndex = index;
                    // e.g. current 3 with index 3 gives null; current null or 2 with index 3 gives
                    // 3.
                    Integer next = current == null || current.intValue() != rowIndex ? Integer.valueOf(rowIndex) : null;
                    ((Function1) target).invoke(next);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    // e.g. position 5 passes StartPoint.SAVED with field i of items entry 2; a
                    // negative position also reaches the saved branch and fails on the list
                    // lookup.
                    int position = index;
                    Function2 onSelect = (Function2) target;
                    // Positions 0 to 2 map to the three built-in start points with no saved value.
                    if (position == 0) {
                        onSelect.invoke(StartPoint.CLASSIC, null);
                    } else if (position == 1) {
                        onSelect.invoke(StartPoint.GLASS, null);
                    } else if (position == 2) {
                        onSelect.invoke(StartPoint.CYBERPUNK, null);
                    } else {
                        // Positions after the three built-in start points are saved entries
                        onSelect.invoke(StartPoint.SAVED, ((j) ((List) items).get(position - 3)).i);
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    // An index below 3 gives a negative list index and throws
                    // IndexOutOfBoundsException.
                    j saved = (j) ((List) items).get(index - 3);
                    ((c0_2) target).setValue(saved);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    // Collects field a of each entry in listState.i().k; an empty result skips
                    // straight to returning v_2.i.
                    Iterable visibleItems = (Iterable) ((I_2) target).i().k;
                    ArrayList visibleIndices = new ArrayList<>(n_2.o(visibleItems, 10));
                    for (w_2 item : (Iterable<w_2>) visibleItems) {
                        visibleIndices.add(Integer.valueOf(item.a));
                    }
                    if (!visibleIndices.isEmpty()) {
                        int limit = index;
                        // A negative limit also returns v_2.i.
                        if (limit >= 0) {
                            Iterator minIterator = visibleIndices.iterator();
                            if (!minIterator.hasNext()) {
                                throw new NoSuchElementException();
                            }
                            // Linear scans find the smallest and largest collected positions.
                            Comparable min = (Comparable) minIterator.next();
                            while (minIterator.hasNext()) {
                                Comparable candidate = (Comparable) minIterator.next();
                                if (min.compareTo(candidate) > 0) {
                                    min = candidate;
                                }
                            }
                            int first = ((Number) min).intValue();
                            Iterator maxIterator = visibleIndices.iterator();
                            if (!maxIterator.hasNext()) {
                                throw new NoSuchElementException();
                            }
                            Comparable max = (Comparable) maxIterator.next();
                            while (maxIterator.hasNext()) {
                                Comparable candidate = (Comparable) maxIterator.next();
                                if (max.compareTo(candidate) < 0) {
                                    max = candidate;
                                }
                            }
                            // Visible rows plus four rows ahead, capped at the limit
                            int ahead = ((Number) max).intValue() + 4;
                            // e.g. visible positions 4..7 with limit 20 give last 11, while limit
                            // 9 gives last 9.
                            int last = ahead <= limit ? ahead : limit;
                            H9.e_2 range = new H9.g_2(first, last, 1);
                            ArrayList rowIds = new ArrayList<>();
                            Iterator rangeIterator = range.iterator();
                            while (((H9.f_2) rangeIterator).w) {
                                // Positions whose lookup yields no row, or rows whose id is null,
                                // are skipped rather than added.
                                ContentRow row = (ContentRow) m_2.N(((y_2) rangeIterator).a(), (List) items);
                                String rowId;
                                if (row != null) {
                                    rowId = row.getId();
                                } else {
                                    rowId = null;
                                }
                                if (rowId != null) {
                                    rowIds.add(rowId);
                                }
                            }
                            return m_2.w0(rowIds);
                        }
                    }
                    return v_2.i;
                }
            default:
                {
                    // Default branch: index is the element count, items is a name prefix and
                    // target is a source whose array e supplies one suffix per element.
                    int count = index;
                    // A negative count throws NegativeArraySizeException.
                    da.g_2[] descriptors = new da.g_2[count];
                    for (int n = 0; n < count; n++) {
                        // e.g. items "Item" and e = {"a","b"} with count 2 give the names Item.a
                        // and Item.b; an e shorter than count throws
                        // ArrayIndexOutOfBoundsException.
                        descriptors[n] = g5_2.c((String) items + "." + ((fa.w_2) target).e[n], da.j.e, new da.g_2[0]);
                    }
                    return descriptors;
                }
        }
    }
}
