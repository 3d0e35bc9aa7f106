/*
 * Declares an empty class with no fields or methods.
 */
package net.sydavik.zd.utils;

public class MqttUtil {
}
