package com.yl.obbdownloader;

public final class R {

    public static final class drawable {
        public static final int notify_panel_notification_icon_bg = 2131165468;

        private drawable() {
        }
    }

    public static final class id {
        public static final int appIcon = 2131230884;
        public static final int approveCellular = 2131230885;
        public static final int buttonRow = 2131230900;
        public static final int cancelButton = 2131230901;
        public static final int description = 2131230942;
        public static final int downloaderDashboard = 2131230951;
        public static final int notificationLayout = 2131231063;
        public static final int pauseButton = 2131231077;
        public static final int progressAsFraction = 2131231080;
        public static final int progressAsPercentage = 2131231081;
        public static final int progressAverageSpeed = 2131231082;
        public static final int progressBar = 2131231083;
        public static final int progressTimeRemaining = 2131231084;
        public static final int progress_bar = 2131231085;
        public static final int progress_bar_frame = 2131231086;
        public static final int progress_text = 2131231089;
        public static final int resumeOverCellular = 2131231091;
        public static final int statusText = 2131231138;
        public static final int textPausedParagraph1 = 2131231160;
        public static final int textPausedParagraph2 = 2131231161;
        public static final int time_remaining = 2131231175;
        public static final int title = 2131231176;
        public static final int wifiSettingsButton = 2131231199;

        private id() {
        }
    }

    public static final class layout {
        public static final int main = 2131427427;
        public static final int status_bar_ongoing_event_progress_bar = 2131427474;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131624013;
        public static final int notification_download_complete = 2131624173;
        public static final int notification_download_failed = 2131624174;
        public static final int state_completed = 2131624192;
        public static final int state_connecting = 2131624193;
        public static final int state_downloading = 2131624194;
        public static final int state_failed = 2131624195;
        public static final int state_failed_cancelled = 2131624196;
        public static final int state_failed_fetching_url = 2131624197;
        public static final int state_failed_sdcard_full = 2131624198;
        public static final int state_failed_unlicensed = 2131624199;
        public static final int state_fetching_url = 2131624200;
        public static final int state_idle = 2131624201;
        public static final int state_paused_by_request = 2131624202;
        public static final int state_paused_network_setup_failure = 2131624203;
        public static final int state_paused_network_unavailable = 2131624204;
        public static final int state_paused_roaming = 2131624205;
        public static final int state_paused_sdcard_unavailable = 2131624206;
        public static final int state_paused_wifi_disabled = 2131624207;
        public static final int state_paused_wifi_unavailable = 2131624208;
        public static final int state_unknown = 2131624209;
        public static final int text_button_cancel = 2131624212;
        public static final int text_button_cancel_verify = 2131624213;
        public static final int text_button_resume_cellular = 2131624216;
        public static final int text_button_wifi_settings = 2131624217;
        public static final int text_paused_cellular = 2131624218;
        public static final int text_paused_cellular_2 = 2131624219;
        public static final int text_validation_complete = 2131624220;
        public static final int text_verifying_download = 2131624222;
        public static final int time_remaining_notification = 2131624224;
        public static final int kilobytes_per_second = 2131624134;
        public static final int text_button_pause = 2131624214;
        public static final int text_button_resume = 2131624215;
        public static final int text_validation_failed = 2131624221;
        public static final int time_remaining = 2131624223;

        private string() {
        }
    }

    public static final class style {
        public static final int ButtonBackground = 2131689697;
        public static final int NotificationText = 2131689721;
        public static final int NotificationTextSecondary = 2131689722;
        public static final int NotificationTextShadow = 2131689723;
        public static final int NotificationTitle = 2131689724;

        private style() {
        }
    }

    private R() {
    }
}
