package a.dongfang.weather.function.location.bean;

import O00000oO.O0000OoO.O00000o0.O000000o.O00000o0_2;

import java.util.List;

/**
 * Plain data holder for one city entry. Every field is public and also has a getter and setter, so
 * the accessors guard nothing and any code may write the fields directly. Fields that are never
 * set keep the Java defaults: 0 for int, 0.0 for double, false for boolean and null for objects.
 */
public class TopCityBean {

    /**
     * The quoted strings in the O00000o0_2 annotations differ from the field names, so renaming a
     * field leaves its string unchanged.
     */
    @O00000o0_2("Version")
    public int mVersion;
    @O00000o0_2("Key")
    public String mKey;
    @O00000o0_2("Type")
    public String mType;
    @O00000o0_2("Rank")
    public int mRank;
    @O00000o0_2("LocalizedName")
    public String mLocalizedName;
    @O00000o0_2("EnglishName")
    public String mEnglishName;
    @O00000o0_2("PrimaryPostalCode")
    public String mPrimaryPostalCode;
    @O00000o0_2("Region")
    public RegionBean mRegion;
    @O00000o0_2("Country")
    public CountryBean mCountry;
    @O00000o0_2("AdministrativeArea")
    public AdministrativeAreaBean mAdministrativeArea;
    @O00000o0_2("TimeZone")
    public TimeZoneBean mTimeZone;
    @O00000o0_2("GeoPosition")
    public GeoPositionBean mGeoPosition;
    @O00000o0_2("IsAlias")
    public boolean mIsAlias;
    @O00000o0_2("SupplementalAdminAreas")
    public List<SupplementalAdminAreasBean> mSupplementalAdminAreas;
    @O00000o0_2("DataSets")
    public List<String> mDataSets;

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

    /**
     * The double "Is" comes from combining the "is" prefix with the field name IsAlias. Renaming
     * this method changes the public API.
     */
    public boolean isIsAlias() {
        return mIsAlias;
    }

    /**
     * Returns the stored list itself, so changes a caller makes through it also change this bean.
     */
    public List<SupplementalAdminAreasBean> getSupplementalAdminAreas() {
        return mSupplementalAdminAreas;
    }

    public List<String> getDataSets() {
        return mDataSets;
    }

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
     * Stores the caller's list reference as given, so later changes to that list show up here.
     */
    public void setSupplementalAdminAreas(List<SupplementalAdminAreasBean> supplementalAdminAreas) {
        this.mSupplementalAdminAreas = supplementalAdminAreas;
    }

    public void setDataSets(List<String> dataSets) {
        this.mDataSets = dataSets;
    }

    /**
     * The nested beans do not override toString, so they print as class name plus hash code. Lists
     * print through their own toString. Null fields print as "null".
     */
    @Override
    public String toString() {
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
     * RegionBean, CountryBean and AdministrativeAreaBean share the ID and name fields but are
     * separate types, so one cannot be passed where another is expected.
     */
    public static class RegionBean {
        @O00000o0_2("ID")
        public String mID;
        @O00000o0_2("LocalizedName")
        public String mLocalizedName;
        @O00000o0_2("EnglishName")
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

    public static class CountryBean {
        @O00000o0_2("ID")
        public String mID;
        @O00000o0_2("LocalizedName")
        public String mLocalizedName;
        @O00000o0_2("EnglishName")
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

    public static class AdministrativeAreaBean {
        @O00000o0_2("ID")
        public String mID;
        @O00000o0_2("LocalizedName")
        public String mLocalizedName;
        @O00000o0_2("EnglishName")
        public String mEnglishName;
        /**
         * Level is an int, so a missing value cannot be told apart from 0.
         */
        @O00000o0_2("Level")
        public int mLevel;
        @O00000o0_2("LocalizedType")
        public String mLocalizedType;
        @O00000o0_2("EnglishType")
        public String mEnglishType;
        /**
         * This is a plain string copy of an ID. Nothing checks it against mCountry.
         */
        @O00000o0_2("CountryID")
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

    public static class TimeZoneBean {
        @O00000o0_2("Code")
        public String mCode;
        @O00000o0_2("Name")
        public String mName;
        /**
         * The offset is a double, so fractional values such as 5.5 can be held. An unset offset
         * reads as 0.0.
         */
        @O00000o0_2("GmtOffset")
        public double mGmtOffset;
        @O00000o0_2("IsDaylightSaving")
        public boolean mIsDaylightSaving;
        /**
         * Declared as Object, so any type or null may be stored here. Callers must check the type
         * before casting.
         */
        @O00000o0_2("NextOffsetChange")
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
     * Latitude and longitude are not checked against any range, and an unset pair reads as 0.0,
     * 0.0.
     */
    public static class GeoPositionBean {
        @O00000o0_2("Latitude")
        public double mLatitude;
        @O00000o0_2("Longitude")
        public double mLongitude;
        @O00000o0_2("Elevation")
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
         * Either unit bean may be null independently. Nothing keeps mMetric and mImperial
         * consistent with each other.
         */
        public static class ElevationBean {
            @O00000o0_2("Metric")
            public MetricBean mMetric;
            @O00000o0_2("Imperial")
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

            /**
             * MetricBean and ImperialBean have the same fields but are distinct classes. Changing
             * one does not change the other.
             */
            public static class MetricBean {
                /**
                 * Value is an int, so fractional elevations cannot be stored.
                 */
                @O00000o0_2("Value")
                public int mValue;
                @O00000o0_2("Unit")
                public String mUnit;
                @O00000o0_2("UnitType")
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

            public static class ImperialBean {
                /**
                 * Like MetricBean, this value is an int, so fractional amounts cannot be stored.
                 */
                @O00000o0_2("Value")
                public int mValue;
                @O00000o0_2("Unit")
                public String mUnit;
                @O00000o0_2("UnitType")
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
     * This is a subset of the AdministrativeAreaBean fields, with no ID or type. Level defaults to
     * 0 when unset.
     */
    public static class SupplementalAdminAreasBean {
        @O00000o0_2("Level")
        public int mLevel;
        @O00000o0_2("LocalizedName")
        public String mLocalizedName;
        @O00000o0_2("EnglishName")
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
