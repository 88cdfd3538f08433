package com.quaromex.xieshi.bean;

/**
 * One detection item found by a search, with the sample kind it belongs to, the item's limit and
 * its default quantity.
 */
public class SearchViewItem {
    private final String itemName;
    private final String itemId;
    private final String kindName;
    private final String kindId;
    private final int limit;
    private final int defaultValue;

    public SearchViewItem(String itemName, String itemId, String kindName, String kindId, int limit, int defaultValue) {
        this.itemName = itemName;
        this.itemId = itemId;
        this.kindName = kindName;
        this.kindId = kindId;
        this.limit = limit;
        this.defaultValue = defaultValue;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemId() {
        return itemId;
    }

    public String getKindName() {
        return kindName;
    }

    public String getKindId() {
        return kindId;
    }

    public int getDefaultValue() {
        return defaultValue;
    }
}
