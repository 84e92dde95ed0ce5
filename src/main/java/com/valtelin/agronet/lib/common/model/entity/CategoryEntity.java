/*
 * Product category record stored with greenDAO and also used in memory as a tree node. Categories
 * link to their parent through pid. The top level uses TOP_PID (-1), which is also the default of
 * both categoryId and pid. childrenList is marked @Transient, so it is never read from the
 * database and must be rebuilt from the pid links after loading. The images list is stored as a
 * single JSON text column through the nested Gson converter. showType decides whether a category
 * opens a product list or a sub-category list, and itemType marks hot versus normal entries.
 */
package com.valtelin.agronet.lib.common.model.entity;

import androidx.annotation.IntDef;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * @describe：商品分类模型
 */
@Entity
public class CategoryEntity {

    /**
     * DB里面存储的顶级pid
     */
    public final static long TOP_PID = -1L;
    /**
     * 显示的Type：商品页面
     */
    public final static int SHOW_TYPE_PRODUCTION_LIST = 0;//商品页面
    /**
     * 显示的Type：分类页面
     */
    public final static int SHOW_TYPE_CATEGORY_LIST = 1;//分类页面
    /**
     * 商品的分类Type：Hot
     */
    public final static int ITEM_TYPE_HOT = 0;
    /**
     * 商品的分类Type：Normal
     */
    public final static int ITEM_TYPE_NORMAL = 1;
    /**
     * Starts as -1, the same value as TOP_PID, until an id is assigned.
     */
    @Id
    private Long categoryId = TOP_PID;
    @Property
    private String categoryName = "";
    /**
     * Not persisted. A category loaded from the database gets an empty list from this initializer
     * until children are attached.
     */
    @Transient
    private List<CategoryEntity> childrenList = new ArrayList<>();
    /**
     * Kept in one String column. ImageEntityConvert turns the list into JSON on write and parses
     * it back on read.
     */
    @Convert(columnType = String.class, converter = ImageEntityConvert.class)
    private List<ImageEntity> images = new ArrayList<>();
    @Property
    private Long pid = TOP_PID;//默认顶级pid为-1
    @Property
    private Integer sort = -1;
    /**
     * There is no setter for this field here. For a new instance it stays 0, so
     * isShowProductionList() is true and isShowCategoryList() is false.
     */
    private int showType = 0;//默认展示商品页面
    @Property
    private int itemType = ITEM_TYPE_NORMAL;

    public CategoryEntity() {
    }

    /**
     * Sets only the persisted fields shown. showType and itemType keep their defaults, and
     * childrenList stays empty.
     */
    public CategoryEntity(Long categoryId, String categoryName, List<ImageEntity> images, Long pid, Integer sort) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.images = images;
        this.pid = pid;
        this.sort = sort;
    }

    /**
     * Only two values are checked. A showType other than 0 or 1 makes both this and
     * isShowCategoryList return false.
     */
    public boolean isShowProductionList() {
        return showType == SHOW_TYPE_PRODUCTION_LIST;
    }

    public boolean isShowCategoryList() {
        return showType == SHOW_TYPE_CATEGORY_LIST;
    }

    public Long getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<CategoryEntity> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<CategoryEntity> childrenList) {
        this.childrenList = childrenList;
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    public void setImages(List<ImageEntity> images) {
        this.images = images;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {SHOW_TYPE_PRODUCTION_LIST, SHOW_TYPE_CATEGORY_LIST})
    public @interface ShowType {

    }

    /**
     * 用来规范 items Type，如果item类型一旦变化，可以快速的找到地方
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {ITEM_TYPE_HOT, ITEM_TYPE_NORMAL})
    public @interface ItemType {

    }

    /**
     * Gson converter that maps the images list to and from its JSON column.
     */
    public static class ImageEntityConvert implements PropertyConverter<List<ImageEntity>, String> {

        private Gson gson = new Gson();

        @Override
        public List<ImageEntity> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken keeps the List<ImageEntity> element type, so Gson builds
            // ImageEntity objects and not generic maps. A null or empty column value makes Gson
            // return null, not an empty list.
            List<ImageEntity> keyList = gson.fromJson(databaseValue, new TypeToken<List<ImageEntity>>() {
            }.getType());
            return keyList;
        }

        @Override
        public String convertToDatabaseValue(List<ImageEntity> entityProperty) {
            // A null list is written as the JSON text "null", and reading that back gives null.
            return gson.toJson(entityProperty);
        }
    }

}
