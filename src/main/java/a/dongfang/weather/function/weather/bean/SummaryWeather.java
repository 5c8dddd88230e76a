/*
 * Maps the summary weather reply onto nested classes whose field names bind to the JSON keys, so
 * renaming a field loses its value. Only getters are given, so nothing here fills or changes the
 * data. The realtime block gives current values, hourly and daily give lists indexed by hour or by
 * day, and alert gives warnings gated on its status. isDataValid is the only check, and it covers
 * just the parts that are read without checks.
 */
package a.dongfang.weather.function.weather.bean;

import java.util.List;

/**
 * Reply of the summary weather request. Field names are the JSON keys. Times: server_time and
 * tzshift in seconds; every date string starts with "yyyy-MM-dd'T'HH:mm" (GMT+8 wall time).
 */
public class SummaryWeather {

    /**
     * Value of alert.status when the alert block holds data.
     */
    public static final String SUCESSS = "ok";

    private String status;
    /**
     * Seconds, not milliseconds: multiply by 1000 before comparing with System.currentTimeMillis()
     * or building a java.util.Date.
     */
    private long server_time;
    /**
     * Also in seconds; a GMT+8 shift, matching the wall times in the date strings, would be 8 ×
     * 3600 = 28800.
     */
    private long tzshift;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public long getServer_time() {
        return server_time;
    }

    public long getTzshift() {
        return tzshift;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * The conversion reads realtime and daily.temperature without checks, so both must be there.
     */
    public boolean isDataValid() {
        // The && chain short-circuits, testing each level before the next one is dereferenced, so
        // a reply with a null result returns false instead of throwing. An empty temperature list
        // also fails, since it gives zero days. The other daily lists are not checked, and their
        // lengths are not compared with the length of temperature.
        return result != null && result.realtime != null && result.daily != null
                && result.daily.temperature != null && !result.daily.temperature.isEmpty();
    }

    public static class ResultBean {
        private String forecast_keypoint;
        /**
         * Besides daily, this is the only block isDataValid requires; minutely, hourly and alert
         * get no check and must be tested by the reader.
         */
        private RealtimeBean realtime;
        private MinutelyBean minutely;
        private HourlyBean hourly;
        private DailyBean daily;
        private AlertBean alert;

        public String getForecast_keypoint() {
            return forecast_keypoint;
        }

        /**
         * Non-null once isDataValid has returned true.
         */
        public RealtimeBean getRealtime() {
            return realtime;
        }

        public MinutelyBean getMinutely() {
            return minutely;
        }

        public HourlyBean getHourly() {
            return hourly;
        }

        /**
         * Non-null, with a non-empty temperature list, once isDataValid has returned true.
         */
        public DailyBean getDaily() {
            return daily;
        }

        public AlertBean getAlert() {
            return alert;
        }

        /**
         * temperature °C, humidity 0..1, pres Pa, visibility km.
         */
        public static class RealtimeBean {
            /**
             * Example: humidity 0.65 means 65 %, and pres 101325 Pa is 1013.25 hPa after dividing
             * by 100.
             */
            private double temperature;
            private double humidity;
            private double pres;
            private double visibility;
            private String skycon;
            private WindBean wind;
            private LifeIndexBean life_index;
            /**
             * Uses the AirQualityBean declared beside RealtimeBean in ResultBean; its AqiBean is
             * the same type the daily averages use.
             */
            private AirQualityBean air_quality;

            public double getTemperature() {
                return temperature;
            }

            public double getHumidity() {
                return humidity;
            }

            public double getPres() {
                return pres;
            }

            public double getVisibility() {
                return visibility;
            }

            public String getSkycon() {
                return skycon;
            }

            public WindBean getWind() {
                return wind;
            }

            public LifeIndexBean getLife_index() {
                return life_index;
            }

            public AirQualityBean getAir_quality() {
                return air_quality;
            }

            /**
             * speed km/h, direction in degrees.
             */
            public static class WindBean {
                private double speed;
                /**
                 * Degrees as a double, such as 270.0, not text like the wind direction of
                 * Past24hBean.
                 */
                private double direction;

                public double getSpeed() {
                    return speed;
                }

                public double getDirection() {
                    return direction;
                }
            }

            /**
             * Realtime holds one ultraviolet reading, while the daily LifeIndexBeanX holds one
             * list per index.
             */
            public static class LifeIndexBean {
                private UltravioletBean ultraviolet;

                public UltravioletBean getUltraviolet() {
                    return ultraviolet;
                }

                public static class UltravioletBean {
                    /**
                     * A double here, while the daily life-index entries hold index as a String.
                     */
                    private double index;
                    private String desc;

                    public double getIndex() {
                        return index;
                    }

                    public String getDesc() {
                        return desc;
                    }
                }
            }
        }

        public static class AirQualityBean {
            private AqiBean aqi;

            public AqiBean getAqi() {
                return aqi;
            }
        }

        /**
         * Shared by the realtime air quality and by each daily AqiBeanX, so both are read through
         * getChn.
         */
        public static class AqiBean {
            private double chn;
            private double usa;

            public double getChn() {
                return chn;
            }
        }

        /**
         * probability: precipitation chances 0..1 of the next hours.
         */
        public static class MinutelyBean {
            /**
             * Boxed Doubles, so unboxing a null element throws a NullPointerException. A value of
             * 0.3 means a 30 % chance.
             */
            private List<Double> probability;

            /**
             * Returns the held list itself, not a copy, so changes made by a caller are seen by
             * every later reader of this reply.
             */
            public List<Double> getProbability() {
                return probability;
            }
        }

        /**
         * The three lists share one index.
         */
        public static class HourlyBean {
            /**
             * Index i in this list, in skycon and in wind is the same hour. Only this list's
             * entries expose datetime, so the hour of any index is read from here.
             */
            private List<TemperatureBean> temperature;
            private List<SkyconBean> skycon;
            private List<WindBeanX> wind;

            public List<TemperatureBean> getTemperature() {
                return temperature;
            }

            public List<SkyconBean> getSkycon() {
                return skycon;
            }

            public List<WindBeanX> getWind() {
                return wind;
            }

            public static class TemperatureBean {
                /**
                 * Begins with yyyy-MM-dd'T'HH:mm, so substring(11, 13) is the hour and
                 * substring(14, 16) the minute; for a time ending "T09:30" that gives "09" and
                 * "30".
                 */
                private String datetime;
                private double value;

                public String getDatetime() {
                    return datetime;
                }

                public double getValue() {
                    return value;
                }
            }

            public static class SkyconBean {
                private String datetime;
                private String value;

                /**
                 * Only value is exposed; its hour comes from the same index in the temperature
                 * list.
                 */
                public String getValue() {
                    return value;
                }
            }

            public static class WindBeanX {
                private String datetime;
                private double speed;
                private double direction;

                public double getSpeed() {
                    return speed;
                }

                public double getDirection() {
                    return direction;
                }
            }
        }

        /**
         * One entry per day in each list; temperature decides the number of days.
         */
        public static class DailyBean {
            /**
             * Because isDataValid requires this list to be non-empty, index 0, the first day, can
             * be read here once that check has passed.
             */
            private List<TemperatureBeanX> temperature;
            private List<SkyconBeanX> skycon;
            private List<SkyconBeanX> skycon_08h_20h;
            private List<SkyconBeanX> skycon_20h_32h;
            private List<WindBeanXX> wind;
            private List<PrecipitationBean> precipitation;
            private List<AstroBean> astro;
            private AirQualityBeanX air_quality;
            private LifeIndexBeanX life_index;

            public List<TemperatureBeanX> getTemperature() {
                return temperature;
            }

            public List<SkyconBeanX> getSkycon() {
                return skycon;
            }

            public List<SkyconBeanX> getSkycon_08h_20h() {
                return skycon_08h_20h;
            }

            public List<SkyconBeanX> getSkycon_20h_32h() {
                return skycon_20h_32h;
            }

            public List<WindBeanXX> getWind() {
                return wind;
            }

            public List<PrecipitationBean> getPrecipitation() {
                return precipitation;
            }

            public List<AstroBean> getAstro() {
                return astro;
            }

            public AirQualityBeanX getAir_quality() {
                return air_quality;
            }

            public LifeIndexBeanX getLife_index() {
                return life_index;
            }

            public static class TemperatureBeanX {
                /**
                 * Has the same date prefix as the hourly times, so substring(0, 10) gives the day
                 * as yyyy-MM-dd.
                 */
                private String date;
                private double max;
                private double min;
                private double avg;

                public String getDate() {
                    return date;
                }

                public double getMax() {
                    return max;
                }

                public double getMin() {
                    return min;
                }
            }

            public static class SkyconBeanX {
                private String date;
                private String value;

                /**
                 * Only value is exposed; its day comes from the same index in the temperature
                 * list.
                 */
                public String getValue() {
                    return value;
                }
            }

            public static class WindBeanXX {
                private String date;
                private WindValueBean avg;
                private WindValueBean max;
                private WindValueBean min;

                /**
                 * A day's wind is read through avg, a WindValueBean of speed and direction.
                 */
                public WindValueBean getAvg() {
                    return avg;
                }

                /**
                 * speed km/h, direction in degrees.
                 */
                public static class WindValueBean {
                    private double speed;
                    private double direction;

                    public double getSpeed() {
                        return speed;
                    }

                    public double getDirection() {
                        return direction;
                    }
                }
            }

            /**
             * Chance of precipitation, 0..1.
             */
            public static class PrecipitationBean {
                private String date;
                private double avg;
                private double max;
                private double min;

                /**
                 * Example: avg 0.4 means a 40 % chance over the day.
                 */
                public double getAvg() {
                    return avg;
                }
            }

            /**
             * sunrise and sunset times are "HH:mm".
             */
            public static class AstroBean {
                private String date;
                private TimeBean sunrise;
                private TimeBean sunset;

                public String getDate() {
                    // Lets a caller match an astro entry to its day directly, instead of relying
                    // only on its position in the list.
                    return date;
                }

                public TimeBean getSunrise() {
                    return sunrise;
                }

                public TimeBean getSunset() {
                    return sunset;
                }

                public static class TimeBean {
                    /**
                     * Text in "HH:mm" form; "06:12" parses to 6 × 60 + 12 = 372 minutes after
                     * midnight.
                     */
                    private String time;

                    public String getTime() {
                        return time;
                    }
                }
            }

            public static class AirQualityBeanX {
                /**
                 * A list with one AqiBeanX per day, unlike the realtime AirQualityBean, which
                 * holds a single AqiBean.
                 */
                private List<AqiBeanX> aqi;

                public List<AqiBeanX> getAqi() {
                    return aqi;
                }

                public static class AqiBeanX {
                    private String date;
                    /**
                     * Reuses the realtime AqiBean, so getAvg().getChn() reads a day's average
                     * index the same way as the current one.
                     */
                    private AqiBean avg;
                    private AqiBean max;
                    private AqiBean min;

                    public AqiBean getAvg() {
                        return avg;
                    }
                }
            }

            public static class LifeIndexBeanX {
                private List<UltravioletBeanX> ultraviolet;
                private List<CarWashingBean> carWashing;
                private List<ComfortBeanX> comfort;
                private List<ColdRiskBean> coldRisk;
                /**
                 * Unlike the four named lists, tips carries an int id per entry through TipBean.
                 */
                private List<TipBean> tips;

                public List<UltravioletBeanX> getUltraviolet() {
                    return ultraviolet;
                }

                public List<CarWashingBean> getCarWashing() {
                    return carWashing;
                }

                public List<ComfortBeanX> getComfort() {
                    return comfort;
                }

                public List<ColdRiskBean> getColdRisk() {
                    return coldRisk;
                }

                public List<TipBean> getTips() {
                    return tips;
                }

                /**
                 * One day's entry of a life index.
                 */
                public static class IndexBean {
                    private String date;
                    private String index;
                    private String desc;

                    public String getDate() {
                        return date;
                    }

                    public String getDesc() {
                        return desc;
                    }
                }

                public static class UltravioletBeanX extends IndexBean {
                }

                public static class CarWashingBean extends IndexBean {
                }

                public static class ComfortBeanX extends IndexBean {
                }

                public static class ColdRiskBean extends IndexBean {
                }

                /**
                 * One day's entry of a life index of the life-index page, under its tip id.
                 */
                public static class TipBean extends IndexBean {
                    /**
                     * The tip id; the rest of the entry is the inherited date, index and desc.
                     */
                    private int id;

                    public int getId() {
                        return id;
                    }
                }
            }
        }

        public static class AlertBean {
            /**
             * Compare with SUCESSS before reading content; the constant is declared on the outer
             * SummaryWeather.
             */
            private String status;
            private List<ContentBean> content;

            public String getStatus() {
                return status;
            }

            /**
             * isDataValid skips the alert block, so nothing here guarantees that content is
             * present when the status matches.
             */
            public List<ContentBean> getContent() {
                return content;
            }

            /**
             * alertId "NNNN_…", code "TTCC" (type, colour), pubtimestamp in seconds.
             */
            public static class ContentBean {
                /**
                 * To get the leading NNNN part, split at the first "_": take indexOf('_'), then
                 * substring from 0 to that index.
                 */
                private String alertId;
                private String source;
                /**
                 * Four characters: substring(0, 2) gives the type and substring(2, 4) the colour.
                 */
                private String code;
                private String title;
                /**
                 * Each alert's own status, separate from the block status that is compared with
                 * SUCESSS.
                 */
                private String status;
                /**
                 * Seconds, so multiply by 1000 for a java.util.Date or for comparisons with
                 * System.currentTimeMillis().
                 */
                private long pubtimestamp;
                private String description;
                private String city;

                public String getAlertId() {
                    return alertId;
                }

                public String getSource() {
                    return source;
                }

                public String getCode() {
                    return code;
                }

                public String getTitle() {
                    return title;
                }

                public String getStatus() {
                    return status;
                }

                public long getPubtimestamp() {
                    return pubtimestamp;
                }

                public String getDescription() {
                    return description;
                }

                public String getCity() {
                    return city;
                }
            }
        }
    }
}
