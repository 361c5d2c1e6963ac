package com.dradaren.utils.indicadorpagina;

/**
 * Adds a per-page icon lookup to a pager adapter's page count.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
