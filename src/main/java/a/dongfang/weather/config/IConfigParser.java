/*
 * Contract for parsers that receive one JSON section per config type; saveDefault writes fallback
 * values without input.
 */
package a.dongfang.weather.config;

public interface IConfigParser {
    String ACTIVE = "switch";
    String SHOW_TIMES = "show_times";
    String SPLIT = "show_split_time";
    String START_SHOW_TIMES = "newuser_delay";
    String VIDEO_LINK = "video_link";

    void parse(String content);

    void saveDefault();
}
