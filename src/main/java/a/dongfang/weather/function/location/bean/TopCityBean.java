/*
 * Maps one city record from JSON onto plain Java objects, with the nested static classes mirroring
 * the nested JSON objects and arrays. Gson fills the public m-prefixed fields straight from the
 * keys named in the SerializedName annotations, so the getters and setters are only for callers. A
 * key that is missing leaves its field at the Java default: null for objects, strings and lists, 0
 * for numbers and false for booleans. Nothing here validates, copies or derives values, and no
 * state is shared between instances.
 */
package a.dongfang.weather.function.location.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson builds instances through the implicit no-argument constructor and sets fields by
 * reflection, so adding a constructor with parameters and no no-argument one changes how instances
 * are created.
 */
public class TopCityBean {

    /**
     * The quoted strings in the SerializedName annotations differ from the field names, so renaming a
     * field leaves its string unchanged.
     */
    @SerializedName("Version")
    public int mVersion;
    /**
     * Key matching is case-sensitive, so JSON sending "key" instead of "Key" leaves this field
     * null without an error.
     */
    @SerializedName("Key")
    public String mKey;
    @SerializedName("Type")
    public String mType;
    /**
     * With primitive fields such as this one, an absent key and a real 0 (or false for mIsAlias)
     * look the same to callers.
     */
    @SerializedName("Rank")
    public int mRank;
    /**
     * The localized and English names are read as separate keys, and neither falls back to the
     * other when it is missing.
     */
    @SerializedName("LocalizedName")
    public String mLocalizedName;
    @SerializedName("EnglishName")
    public String mEnglishName;
    @SerializedName("PrimaryPostalCode")
    public String mPrimaryPostalCode;
    /**
     * The nested objects from here on are null when their key is absent or JSON null, so a chain
     * such as getRegion().getID() needs a null check first.
     */
    @SerializedName("Region")
    public RegionBean mRegion;
    @SerializedName("Country")
    public CountryBean mCountry;
    @SerializedName("AdministrativeArea")
    public AdministrativeAreaBean mAdministrativeArea;
    @SerializedName("TimeZone")
    public TimeZoneBean mTimeZone;
    @SerializedName("GeoPosition")
    public GeoPositionBean mGeoPosition;
    @SerializedName("IsAlias")
    public boolean mIsAlias;
    /**
     * Gson reads the element type from the generic field declaration to build each
     * SupplementalAdminAreasBean, giving an empty list for [] and null for a missing key.
     */
    @SerializedName("SupplementalAdminAreas")
    public List<SupplementalAdminAreasBean> mSupplementalAdminAreas;
    @SerializedName("DataSets")
    public List<String> mDataSets;

    /**
     * The getters return the stored fields as they are, with no default put in place of null.
     */
    public int getVersion() {
        return mVersion;
    }

    public String getKey() {
        return mKey;
    }

    public String getType() {
        return mType;
    }

    public int getRank() {
        return mRank;
    }

    public String getLocalizedName() {
        return mLocalizedName;
    }

    public String getEnglishName() {
        return mEnglishName;
    }

    public String getPrimaryPostalCode() {
        return mPrimaryPostalCode;
    }

    public RegionBean getRegion() {
        return mRegion;
    }

    public CountryBean getCountry() {
        return mCountry;
    }

    public AdministrativeAreaBean getAdministrativeArea() {
        return mAdministrativeArea;
    }

    public TimeZoneBean getTimeZone() {
        return mTimeZone;
    }

    public GeoPositionBean getGeoPosition() {
        return mGeoPosition;
    }

    public boolean isIsAlias() {
        return mIsAlias;
    }

    /**
     * This is the bean's own list reference, so a caller that changes it also changes what this
     * bean holds.
     */
    public List<SupplementalAdminAreasBean> getSupplementalAdminAreas() {
        return mSupplementalAdminAreas;
    }

    public List<String> getDataSets() {
        return mDataSets;
    }

    /**
     * The setters store their argument without checks, and Gson never calls them during parsing.
     */
    public void setVersion(int version) {
        this.mVersion = version;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setRank(int rank) {
        this.mRank = rank;
    }

    public void setLocalizedName(String localizedName) {
        this.mLocalizedName = localizedName;
    }

    public void setEnglishName(String englishName) {
        this.mEnglishName = englishName;
    }

    public void setPrimaryPostalCode(String primaryPostalCode) {
        this.mPrimaryPostalCode = primaryPostalCode;
    }

    public void setRegion(RegionBean region) {
        this.mRegion = region;
    }

    public void setCountry(CountryBean country) {
        this.mCountry = country;
    }

    public void setAdministrativeArea(AdministrativeAreaBean administrativeArea) {
        this.mAdministrativeArea = administrativeArea;
    }

    public void setTimeZone(TimeZoneBean timeZone) {
        this.mTimeZone = timeZone;
    }

    public void setGeoPosition(GeoPositionBean geoPosition) {
        this.mGeoPosition = geoPosition;
    }

    public void setIsAlias(boolean isAlias) {
        this.mIsAlias = isAlias;
    }

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show up
     * here.
     */
    public void setSupplementalAdminAreas(List<SupplementalAdminAreasBean> supplementalAdminAreas) {
        this.mSupplementalAdminAreas = supplementalAdminAreas;
    }

    public void setDataSets(List<String> dataSets) {
        this.mDataSets = dataSets;
    }

    @Override
    public String toString() {
        // Nested beans and list elements are printed through their own toString, and no nested
        // class here overrides it, so they come out as class name and hash code, not their field
        // values.
        return "TopCityBean{" +
                "mVersion=" + mVersion +
                ", mKey='" + mKey + '\'' +
                ", mType='" + mType + '\'' +
                ", mRank=" + mRank +
                ", mLocalizedName='" + mLocalizedName + '\'' +
                ", mEnglishName='" + mEnglishName + '\'' +
                ", mPrimaryPostalCode='" + mPrimaryPostalCode + '\'' +
                ", mRegion=" + mRegion +
                ", mCountry=" + mCountry +
                ", mAdministrativeArea=" + mAdministrativeArea +
                ", mTimeZone=" + mTimeZone +
                ", mGeoPosition=" + mGeoPosition +
                ", mIsAlias=" + mIsAlias +
                ", mSupplementalAdminAreas=" + mSupplementalAdminAreas +
                ", mDataSets=" + mDataSets +
                '}';
    }

    /**
     * Holds the "Region" object as three strings, with no link to the other nested beans.
     */
    public static class RegionBean {
        @SerializedName("ID")
        public String mID;
        @SerializedName("LocalizedName")
        public String mLocalizedName;
        @SerializedName("EnglishName")
        public String mEnglishName;

        public String getID() {
            return mID;
        }

        public String getLocalizedName() {
            return mLocalizedName;
        }

        public String getEnglishName() {
            return mEnglishName;
        }

        public void setID(String ID) {
            this.mID = ID;
        }

        public void setLocalizedName(String localizedName) {
            this.mLocalizedName = localizedName;
        }

        public void setEnglishName(String englishName) {
            this.mEnglishName = englishName;
        }
    }

    /**
     * Same layout as RegionBean but a separate type, so Gson maps the "Country" object on its own
     * and changes to one class don't affect the other.
     */
    public static class CountryBean {
        @SerializedName("ID")
        public String mID;
        @SerializedName("LocalizedName")
        public String mLocalizedName;
        @SerializedName("EnglishName")
        public String mEnglishName;

        public String getID() {
            return mID;
        }

        public String getLocalizedName() {
            return mLocalizedName;
        }

        public String getEnglishName() {
            return mEnglishName;
        }

        public void setID(String ID) {
            this.mID = ID;
        }

        public void setLocalizedName(String localizedName) {
            this.mLocalizedName = localizedName;
        }

        public void setEnglishName(String englishName) {
            this.mEnglishName = englishName;
        }
    }

    /**
     * mCountryID is stored as a plain string, and no code here checks it against mCountry's ID.
     */
    public static class AdministrativeAreaBean {
        @SerializedName("ID")
        public String mID;
        @SerializedName("LocalizedName")
        public String mLocalizedName;
        @SerializedName("EnglishName")
        public String mEnglishName;
        /**
         * A missing "Level" reads as 0, the same as a real level of 0.
         */
        @SerializedName("Level")
        public int mLevel;
        @SerializedName("LocalizedType")
        public String mLocalizedType;
        @SerializedName("EnglishType")
        public String mEnglishType;
        @SerializedName("CountryID")
        public String mCountryID;

        public String getID() {
            return mID;
        }

        public String getLocalizedName() {
            return mLocalizedName;
        }

        public String getEnglishName() {
            return mEnglishName;
        }

        public int getLevel() {
            return mLevel;
        }

        public String getLocalizedType() {
            return mLocalizedType;
        }

        public String getEnglishType() {
            return mEnglishType;
        }

        public String getCountryID() {
            return mCountryID;
        }

        public void setID(String ID) {
            this.mID = ID;
        }

        public void setLocalizedName(String localizedName) {
            this.mLocalizedName = localizedName;
        }

        public void setEnglishName(String englishName) {
            this.mEnglishName = englishName;
        }

        public void setLevel(int level) {
            this.mLevel = level;
        }

        public void setLocalizedType(String localizedType) {
            this.mLocalizedType = localizedType;
        }

        public void setEnglishType(String englishType) {
            this.mEnglishType = englishType;
        }

        public void setCountryID(String countryID) {
            this.mCountryID = countryID;
        }
    }

    /**
     * Holds the "TimeZone" object: text fields, a numeric offset, a flag and one field of unfixed
     * type.
     */
    public static class TimeZoneBean {
        @SerializedName("Code")
        public String mCode;
        @SerializedName("Name")
        public String mName;
        /**
         * A double keeps fractional values such as 5.5, which Gson would refuse to read into an
         * int field.
         */
        @SerializedName("GmtOffset")
        public double mGmtOffset;
        @SerializedName("IsDaylightSaving")
        public boolean mIsDaylightSaving;
        /**
         * Declared as Object, so Gson picks the type from the JSON shape: String, Double, Boolean,
         * a List, a LinkedTreeMap for an object, or null.
         */
        @SerializedName("NextOffsetChange")
        public Object mNextOffsetChange;

        public String getCode() {
            return mCode;
        }

        public String getName() {
            return mName;
        }

        public double getGmtOffset() {
            return mGmtOffset;
        }

        public boolean isIsDaylightSaving() {
            return mIsDaylightSaving;
        }

        /**
         * Callers get the raw parsed value and must test its type with instanceof before using it.
         */
        public Object getNextOffsetChange() {
            return mNextOffsetChange;
        }

        public void setCode(String code) {
            this.mCode = code;
        }

        public void setName(String name) {
            this.mName = name;
        }

        public void setGmtOffset(double gmtOffset) {
            this.mGmtOffset = gmtOffset;
        }

        public void setIsDaylightSaving(boolean isDaylightSaving) {
            this.mIsDaylightSaving = isDaylightSaving;
        }

        public void setNextOffsetChange(Object nextOffsetChange) {
            this.mNextOffsetChange = nextOffsetChange;
        }
    }

    /**
     * Latitude and longitude are doubles, read as given with no range check, and a missing key
     * gives 0.0.
     */
    public static class GeoPositionBean {
        @SerializedName("Latitude")
        public double mLatitude;
        @SerializedName("Longitude")
        public double mLongitude;
        @SerializedName("Elevation")
        public ElevationBean mElevation;

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public ElevationBean getElevation() {
            return mElevation;
        }

        public void setLatitude(double latitude) {
            this.mLatitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.mLongitude = longitude;
        }

        public void setElevation(ElevationBean elevation) {
            this.mElevation = elevation;
        }

        /**
         * Metric and imperial figures are parsed as two independent blocks, and no code converts
         * one into the other.
         */
        public static class ElevationBean {
            @SerializedName("Metric")
            public MetricBean mMetric;
            @SerializedName("Imperial")
            public ImperialBean mImperial;

            public MetricBean getMetric() {
                return mMetric;
            }

            public ImperialBean getImperial() {
                return mImperial;
            }

            public void setMetric(MetricBean metric) {
                this.mMetric = metric;
            }

            public void setImperial(ImperialBean imperial) {
                this.mImperial = imperial;
            }

            public static class MetricBean {
                /**
                 * Gson reads this value as an int, so a JSON number with a fractional part here
                 * makes parsing fail instead of being rounded.
                 */
                @SerializedName("Value")
                public int mValue;
                @SerializedName("Unit")
                public String mUnit;
                @SerializedName("UnitType")
                public int mUnitType;

                public int getValue() {
                    return mValue;
                }

                public String getUnit() {
                    return mUnit;
                }

                public int getUnitType() {
                    return mUnitType;
                }

                public void setValue(int value) {
                    this.mValue = value;
                }

                public void setUnit(String unit) {
                    this.mUnit = unit;
                }

                public void setUnitType(int unitType) {
                    this.mUnitType = unitType;
                }
            }

            /**
             * Mirrors MetricBean field for field, so a change to one block's layout has to be made
             * in both classes.
             */
            public static class ImperialBean {
                @SerializedName("Value")
                public int mValue;
                @SerializedName("Unit")
                public String mUnit;
                @SerializedName("UnitType")
                public int mUnitType;

                public int getValue() {
                    return mValue;
                }

                public String getUnit() {
                    return mUnit;
                }

                public int getUnitType() {
                    return mUnitType;
                }

                public void setValue(int value) {
                    this.mValue = value;
                }

                public void setUnit(String unit) {
                    this.mUnit = unit;
                }

                public void setUnitType(int unitType) {
                    this.mUnitType = unitType;
                }
            }
        }
    }

    /**
     * One entry of the "SupplementalAdminAreas" array, with entries kept in JSON array order.
     */
    public static class SupplementalAdminAreasBean {
        @SerializedName("Level")
        public int mLevel;
        @SerializedName("LocalizedName")
        public String mLocalizedName;
        @SerializedName("EnglishName")
        public String mEnglishName;

        public int getLevel() {
            return mLevel;
        }

        public String getLocalizedName() {
            return mLocalizedName;
        }

        public String getEnglishName() {
            return mEnglishName;
        }

        public void setLevel(int level) {
            this.mLevel = level;
        }

        public void setLocalizedName(String localizedName) {
            this.mLocalizedName = localizedName;
        }

        public void setEnglishName(String englishName) {
            this.mEnglishName = englishName;
        }
    }
}
