package com.example.viewpager;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bg01=0x7f020001;
        public static final int bg02=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int icon_compass=0x7f020004;
        public static final int line=0x7f020005;
        public static final int mapan5=0x7f020006;
        public static final int red=0x7f020007;
        public static final int smallpanel=0x7f020008;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f080000;
        public static final int RelativeLayout1=0x7f080005;
        public static final int action_settings=0x7f080010;
        public static final int copmpassmainid=0x7f080004;
        public static final int coreiv=0x7f080008;
        public static final int degree=0x7f080009;
        public static final int degree_sign=0x7f08000a;
        public static final int direction=0x7f08000b;
        public static final int imageView1=0x7f08000c;
        public static final int iv=0x7f080007;
        public static final int pagertitle=0x7f080002;
        public static final int rela=0x7f080006;
        public static final int surfaceview1=0x7f08000d;
        public static final int switchoverImage=0x7f080003;
        public static final int textView1=0x7f08000e;
        public static final int textView2=0x7f08000f;
        public static final int viewpager=0x7f080001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int calibration_main=0x7f030001;
        public static final int view1=0x7f030002;
        public static final int view2=0x7f030003;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050003;
        public static final int altitude=0x7f050005;
        public static final int app_name=0x7f050000;
        public static final int calibrate_note_1=0x7f050012;
        public static final int calibrate_note_2=0x7f050013;
        public static final int calibration=0x7f050011;
        public static final int compass=0x7f050002;
        public static final int east=0x7f05000b;
        public static final int hello_world=0x7f050004;
        public static final int level=0x7f050001;
        public static final int meter=0x7f050006;
        public static final int north=0x7f050009;
        public static final int northeast=0x7f05000d;
        public static final int northwest=0x7f05000f;
        public static final int paska=0x7f050008;
        public static final int pressure=0x7f050007;
        public static final int south=0x7f05000a;
        public static final int southeast=0x7f05000e;
        public static final int southwest=0x7f050010;
        public static final int west=0x7f05000c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int MyTheme=0x7f060002;
    }
}
