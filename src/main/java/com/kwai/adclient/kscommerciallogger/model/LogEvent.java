/*
 * Log event record holding a tag, code, object type, action type, message and an extra JSON
 * object, each set once in the constructor and read through getters. Code and ObjectType each wrap
 * a single string value. toString prints every field and writes null for an absent code or object
 * type instead of failing.
 */
package com.kwai.adclient.kscommerciallogger.model;

import org.json.JSONObject;

public class LogEvent {
    public static class Code {
        public final String value;

        public Code(String value) {
            this.value = value;
        }
    }

    public static class ObjectType {
        private final String value;

        public ObjectType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final String tag;
    private final Code code;
    private final ObjectType objectType;
    private final String actionType;
    private final String message;
    private final JSONObject extra;

    public LogEvent(String tag, Code code, ObjectType objectType, String actionType, String message, JSONObject extra) {
        this.tag = tag;
        this.code = code;
        this.objectType = objectType;
        this.actionType = actionType;
        this.message = message;
        this.extra = extra;
    }

    public String getTag() {
        return tag;
    }

    public Code getCode() {
        return code;
    }

    public ObjectType getObjectType() {
        return objectType;
    }

    public String getActionType() {
        return actionType;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // Reads ObjectType's private value directly, which the enclosing class may do; a null
        // message or extra prints as "null" through string concatenation.
        return "LogEvent{tag=" + tag + ", code=" + (code == null ? null : code.value)
                + ", objectType=" + (objectType == null ? null : objectType.value)
                + ", actionType=" + actionType + ", message=" + message + ", extra=" + extra + "}";
    }
}
