package a.dongfang.weather.event;

/**
 * Empty marker that does not extend BaseEvent, so it has no event id.
 */
public class SpeechFinishEvent {//speech finish
}
