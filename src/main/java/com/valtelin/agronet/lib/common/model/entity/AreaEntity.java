package com.valtelin.agronet.lib.common.model.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * @describe：地区（省/市/区县/街道）模型
 * <p>
 * Read from assets/area.json by Gson, which uses the no-arg constructor and fills the fields
 * directly. longitude and latitude are not in the JSON; saveArea derives them from center.
 */
@Entity(nameInDb = "table_area")
public class AreaEntity {

    public static final String LEVEL_PROVINCE = "province";
    public static final String LEVEL_CITY = "city";
    public static final String LEVEL_DISTRICT = "district";
    public static final String LEVEL_STREET = "street";

    @Id
    private Long id;
    /**
     * Id of the parent area. Provinces use 0, which matches no row, so walking up the pids stops
     * at the province.
     */
    @Property(nameInDb = "pid")
    private Long pid;
    @Property(nameInDb = "name")
    private String name;
    /**
     * One of "province", "city", "district" or "street".
     */
    @Property(nameInDb = "level")
    private String level;
    /**
     * Sort key: every list query orders by code ascending.
     */
    @Property(nameInDb = "code")
    private Long code;
    /**
     * "lng,lat", e.g. "116.4,39.9".
     */
    @Property(nameInDb = "center")
    private String center;
    @Property(nameInDb = "longitude")
    private Float longitude;
    @Property(nameInDb = "latitude")
    private Float latitude;

    public AreaEntity() {
    }

    /**
     * Used for DB loading; the argument order is the column order of AreaEntityDao.
     */
    public AreaEntity(Long id, Long pid, String name, String level, Long code, String center,
            Float longitude, Float latitude) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.level = level;
        this.code = code;
        this.center = center;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public boolean isProvince() {
        return LEVEL_PROVINCE.equals(level);
    }

    public boolean isCity() {
        return LEVEL_CITY.equals(level);
    }

    public boolean isDistrict() {
        return LEVEL_DISTRICT.equals(level);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPid() {
        return this.pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return this.level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Long getCode() {
        return this.code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getCenter() {
        return this.center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public Float getLongitude() {
        return this.longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Float getLatitude() {
        return this.latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    /**
     * Equality is by id only, so a bare entity carrying just an id finds its match with indexOf.
     * Two entities without an id are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AreaEntity that = (AreaEntity) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
