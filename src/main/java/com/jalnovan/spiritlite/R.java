package com.jalnovan.spiritlite;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int glow=0x7f020001;
        public static final int glowup=0x7f020002;
        public static final int goku=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int sb1=0x7f020005;
        public static final int sb2=0x7f020006;
        public static final int sb3=0x7f020007;
        public static final int sky=0x7f020008;
        public static final int sparks=0x7f020009;
    }
    public static final class layout {
        public static final int config=0x7f030000;
    }
    public static final class id {
        public static final int adView=0x7f070000;
    }
    public static final class array {
        public static final int listentries1=0x7f050000;
        public static final int listvalues1=0x7f050001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int service_name=0x7f060001;
        public static final int author=0x7f060002;
        public static final int description=0x7f060003;
        public static final int cube2_settings=0x7f060004;
        public static final int open=0x7f060005;
        public static final int cube2_settings_title=0x7f060006;
        public static final int cube2_settings_summary=0x7f060007;
    }
    public static final class xml {
        public static final int cube2_settings=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
}
