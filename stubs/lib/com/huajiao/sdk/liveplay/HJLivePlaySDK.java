// Stand-in for the Huajiao live SDK (com.huajiao.sdk): the live room's own settings, kept for reading back.
package com.huajiao.sdk.liveplay;

public class HJLivePlaySDK {

    public static class Record {
        private static boolean shown = true;

        /** Whether the live room shows its record button. */
        public static void showRecord(boolean show) {
            shown = show;
        }

        public static boolean isShown() {
            return shown;
        }
    }
}
