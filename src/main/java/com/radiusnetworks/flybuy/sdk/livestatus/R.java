package com.radiusnetworks.flybuy.sdk.livestatus;

public final class R {
    public static final class bool {
        public static int flybuy_live_status_night_mode_enabled = 2130968581;

        private bool() {
        }
    }

    public static final class color {
        public static int flybuy_live_status_tint_active = 2131034266;
        public static int flybuy_live_status_tint_inactive = 2131034267;

        private color() {
        }
    }

    public static final class dimen {
        public static int live_status_icon_default_corner_radius = 2131099808;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_flybuy_live_status_placed = 2131165396;
        public static int ic_flybuy_live_status_preparing = 2131165397;
        public static int ic_flybuy_live_status_ready = 2131165398;
        public static int level_list_flybuy_live_status_circle = 2131165424;
        public static int level_list_flybuy_live_status_placed = 2131165425;
        public static int level_list_flybuy_live_status_preparing = 2131165426;
        public static int level_list_flybuy_live_status_ready = 2131165427;
        public static int shape_flybuy_live_status_circle_active = 2131165558;
        public static int shape_flybuy_live_status_circle_complete = 2131165559;
        public static int shape_flybuy_live_status_circle_inactive = 2131165560;
        public static int shape_flybuy_live_status_line = 2131165561;

        private drawable() {
        }
    }

    public static final class id {
        public static int imageViewCirclePlaced = 2131296642;
        public static int imageViewCirclePreparing = 2131296643;
        public static int imageViewCircleReady = 2131296644;
        public static int imageViewIconPlaced = 2131296645;
        public static int imageViewIconPreparing = 2131296646;
        public static int imageViewIconReady = 2131296647;
        public static int imageViewLinePlacedToPreparing = 2131296648;
        public static int imageViewLinePreparingToReady = 2131296649;
        public static int labelEstimatedReadyTime = 2131296667;
        public static int labelOrderId = 2131296668;
        public static int labelOrderStatus = 2131296669;
        public static int textDisplayName = 2131296981;
        public static int textEstimatedReadyTime = 2131296983;
        public static int textOrderId = 2131296984;
        public static int textOrderStatus = 2131296985;

        private id() {
        }
    }

    public static final class layout {
        public static int notification_flybuy_live_status = 2131492976;
        public static int notification_flybuy_live_status_expanded = 2131492978;

        private layout() {
        }
    }

    public static final class string {
        public static int flybuy_live_status_label_estimated_ready_time = 2131886202;
        public static int flybuy_live_status_label_order_id = 2131886203;
        public static int flybuy_live_status_label_order_status = 2131886204;

        private string() {
        }
    }

    public static final class style {
        public static int LiveStatus_TextAppearance_Info = 2131951923;
        public static int LiveStatus_TextAppearance_Line2 = 2131951924;
        public static int LiveStatus_TextAppearance_Title = 2131951925;
        public static int flybuyLiveStatusIconImageView = 2131952859;

        private style() {
        }
    }

    private R() {
    }
}
