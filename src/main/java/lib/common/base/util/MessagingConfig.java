package lib.common.base.util;

/**
 * Which messaging app the lock screen's SMS shortcut falls back to when no app takes the generic
 * SMS/MMS intent. Both off keeps the type-based intent.
 */
public class MessagingConfig {

    public static boolean useGoogleMessages = false;
    public static boolean useGoogleTalk = false;
}
