package com.radiusnetworks.flybuy.sdk.notify;

public final class R {
    public static final class color {
        public static int ic_stat_flybuy_notify = 2131034284;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_stat_flybuy_notify = 2131165414;

        private drawable() {
        }
    }

    public static final class string {
        public static int error_flybuy_geofence_not_available = 2131886189;
        public static int error_flybuy_geofence_too_many_geofences = 2131886190;
        public static int error_flybuy_geofence_too_many_pending_intents = 2131886191;
        public static int error_flybuy_unknown_geofence_error = 2131886192;
        public static int notif_flybuy_notify_channel_name = 2131886340;
        public static int notif_flybuy_notify_group_body = 2131886341;
        public static int notif_flybuy_notify_group_title = 2131886342;

        private string() {
        }
    }

    private R() {
    }
}
