package com.norvivel.android.mdm.logout;

public final class R {
    private R() {}
    public static final class color {
        public static int ic_launcher_background = 2131034208;

        private color() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;

        public static int ic_launcher_foreground = 2131492865;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131623964;
        public static int are_you_sure_you_want_to_close_the_session = 2131623966;
        public static int confirm_logout = 2131623983;
        public static int no = 2131624112;
        public static int yes = 2131624132;
        private string() {}
    }

    public static final class xml {
        public static int backup_rules = 2131820544;
        public static int data_extraction_rules = 2131820545;
        public static int fileprovider = 2131820546;

        private xml() {}
    }
}
