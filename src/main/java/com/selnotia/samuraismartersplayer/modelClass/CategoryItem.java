/*
 * Holds one category's id, name and sort key as read from a categories table; nothing changes
 * after construction.
 */
package com.selnotia.samuraismartersplayer.modelClass;

/**
 * A movie or series category; the sort key orders categories for sort orders "2" and "3".
 */
public class CategoryItem {
    private String categoryId;
    private String categoryName;
    /**
     * Boxed, so it can carry null.
     */
    private Integer sortKey;

    public CategoryItem(String categoryId, String categoryName, Integer sortKey) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.sortKey = sortKey;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Integer getSortKey() {
        return sortKey;
    }
}
