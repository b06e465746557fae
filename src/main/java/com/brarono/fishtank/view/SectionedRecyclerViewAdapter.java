/*
 * Maps sections onto RecyclerView's flat positions and sends creation and binding to header, item
 * or footer callbacks. refresh rebuilds four parallel arrays (section index, item index, header
 * flag, footer flag) from getSectionCount, getItemCountForSection and hasFooterInSection. It runs
 * on attach, from the observer's onChanged, and lazily when getItemViewType, isHeader or isFooter
 * find the arrays null. getItemViewType picks a type for each slot, onCreateViewHolder turns the
 * type back into a holder kind, and onBindViewHolder reads the arrays to pass section and item
 * indices.
 */
package com.brarono.fishtank.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Flattens sections into one position list: each section takes a header slot, then its items, then
 * one extra slot flagged as footer when hasFooterInSection is true. Lookups read precomputed arrays, so
 * they cost O(1) per position.
 */
public abstract class SectionedRecyclerViewAdapter
        <H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder,
        F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The four arrays share one index space, the adapter position, and are reallocated together
     * with length mItemCount; they are null until the first refresh.
     */
    private int[] mSectionIndices = null;
    private int[] mItemIndices = null;
    private boolean[] mHeaderFlags = null;
    private boolean[] mFooterFlags = null;

    private int mItemCount = 0;

    public SectionedRecyclerViewAdapter() {
        // Only onChanged is overridden, so notifyDataSetChanged rebuilds the arrays and the
        // range-based notify calls leave them as they were.
        registerAdapterDataObserver(new SectionDataObserver());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Rebuilding on attach picks up data the subclass supplied after construction.
        refresh();
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    private void refresh() { // recompute item counts and position info
        // Order matters: the count sizes the arrays and mapPositions then writes that many slots,
        // so the subclass callbacks must return the same values in both passes.
        mItemCount = computeItemCount();
        allocateArrays(mItemCount);
        mapPositions();
    }

    /**
     * Each section adds its items plus one slot that is always present, plus one more when
     * hasFooterInSection is true. Example: 2 sections with 3 and 0 items, only the first with hasFooterInSection,
     * give 3+1+1 + 0+1 = 6.
     */
    private int computeItemCount() {
        int itemCount = 0;
        int nSection = getSectionCount();
        for (int iSec = 0; iSec < nSection; iSec++) {
            itemCount += getItemCountForSection(iSec) + 1;
            if (hasFooterInSection(iSec)) {
                itemCount++;
            }
        }
        return itemCount;
    }

    /**
     * Example: section 0 with 2 items and a footer fills position 0 header (0,0), 1 item (0,0), 2
     * item (0,1) and 3 footer (0,0), and section 1 starts at 4. Header and footer slots store item
     * index 0, which binding ignores.
     */
    private void mapPositions() {
        int posIncluesHeaderFooter = 0;
        int nSection = getSectionCount();
        for (int iSec = 0; iSec < nSection; iSec++) {
            // header
            setPositionInfo(posIncluesHeaderFooter, true, false, iSec, 0);
            posIncluesHeaderFooter++;
            // items
            for (int iItem = 0; iItem < getItemCountForSection(iSec); iItem++) {
                setPositionInfo(posIncluesHeaderFooter, false, false, iSec, iItem);
                posIncluesHeaderFooter++;
            }
            // footer
            if (hasFooterInSection(iSec)) {
                setPositionInfo(posIncluesHeaderFooter, false, true, iSec, 0);
                posIncluesHeaderFooter++;
            }
        }
    }

    private void allocateArrays(int itemCount) {
        mSectionIndices = new int[itemCount];
        mItemIndices = new int[itemCount];
        mHeaderFlags = new boolean[itemCount];
        mFooterFlags = new boolean[itemCount];
    }

    private void setPositionInfo(int posIncludesHeaderFooter, boolean header, boolean footer, int sectionIndex, int itemIndex) {
        mHeaderFlags[posIncludesHeaderFooter] = header;
        mFooterFlags[posIncludesHeaderFooter] = footer;
        mSectionIndices[posIncludesHeaderFooter] = sectionIndex;
        mItemIndices[posIncludesHeaderFooter] = itemIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type alone decides the holder kind, so a subclass that overrides getHeaderViewType
        // or getFooterViewType must override the matching isHeaderViewType or isFooterViewType, or
        // those slots get item holders.
        RecyclerView.ViewHolder viewHolder = null;
        if (isHeaderViewType(viewType)) {
            viewHolder = createHeaderViewHolder(parent, viewType);
        } else if (isFooterViewType(viewType)) {
            viewHolder = createFooterViewHolder(parent, viewType);
        } else {
            viewHolder = createItemViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts are unchecked and hold only if onCreateViewHolder made an H for header types
        // and an F for footer types.
        int sectionIndex = mSectionIndices[position];
        int itemIndex = mItemIndices[position];
        if (isHeader(position)) {
            onBindHeaderViewHolder((H) holder, sectionIndex);
        } else if (isFooter(position)) {
            onBindFooterViewHolder((F) holder, sectionIndex);
        } else {
            onBindItemViewHolder((VH) holder, sectionIndex, itemIndex);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Can be called before attach, so a missing map is built here.
        if (mSectionIndices == null) {
            refresh();
        }
        int sectionIndex = mSectionIndices[position];
        int itemIndex = mItemIndices[position];
        int viewType;
        if (isHeader(position)) {
            viewType = getHeaderViewType(sectionIndex);
        } else if (isFooter(position)) {
            viewType = getFooterViewType(sectionIndex);
        } else {
            viewType = getSectionItemViewType(sectionIndex, itemIndex);
        }
        return viewType;
    }

    /**
     * Defaults are -1 for headers, -2 for footers and -3 for items; item types must avoid the
     * header and footer values, because onCreateViewHolder checks those first.
     */
    protected int getHeaderViewType(int sectionIndex) {
        return -1;
    }

    protected int getFooterViewType(int sectionIndex) {
        return -2;
    }

    protected int getSectionItemViewType(int sectionIndex, int itemIndex) {
        return -3;
    }

    public boolean isHeader(int position) {
        if (mHeaderFlags == null) {
            refresh();
        }
        return mHeaderFlags[position];
    }

    public boolean isFooter(int position) {
        if (mFooterFlags == null) {
            refresh();
        }
        return mFooterFlags[position];
    }

    protected boolean isHeaderViewType(int viewType) {
        return viewType == -1;
    }

    protected boolean isFooterViewType(int viewType) {
        return viewType == -2;
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract void onBindFooterViewHolder(F viewHolder, int section);

    protected abstract void onBindItemViewHolder(VH viewHolder, int sectionIndex, int itemIndex);

    protected abstract F createFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderViewHolder(H viewHolder, int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract H createHeaderViewHolder(ViewGroup parent, int viewType);


    class SectionDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            refresh();
        }
    }


}
