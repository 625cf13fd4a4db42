/* Stand-in for the RTC/whiteboard SDK (not served by any registry): its constants and result
 * codes. Only the members the app calls. */
package com.welvavia.rtc.api;

public class Constants {

    public enum QResult {
        OK(0), Failed(-1);

        private final int value;

        QResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** A code that no constant carries is Failed. */
        public static QResult valueOf(int value) {
            for (QResult r : values()) {
                if (r.value == value) return r;
            }
            return Failed;
        }
    }

    public enum AudioAecType { Default }

    public enum UserLeaveReason { Normal }

    public enum VideoProfileType { Lowest, Low, Standard, HD720P, HD1080P }

    public enum WBRoleType { Viewer }

    public enum AudioDeviceType {}

    public enum AudioDeviceState {}

    public enum VideoDeviceType {}

    public enum VideoDeviceState {}

    public enum FailoverState {}

    public enum MediaSubscribeResult {}

    public enum MessageServiceState {}

    public enum WBImageState {}
}
