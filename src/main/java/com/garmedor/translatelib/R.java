package com.garmedor.translatelib;

public final class R {

    public static final class anim {
        public static final int loading_anim = 2130771986;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int loading = 2131231090;
        public static final int loading_bg = 2131231091;

        private drawable() {
        }
    }

    public static final class id {
        public static final int loading_view = 2131296636;
        public static final int play_btn = 2131296695;
        public static final int translate_btn = 2131296864;
        public static final int translate_et = 2131296865;
        public static final int translate_result_tv = 2131296866;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main2 = 2131492899;
        public static final int layout_loading = 2131492972;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689519;

        public static final int bing_content_failed = 2131689522;
        public static final int bing_get_cookie_error = 2131689523;

        public static final int google_Trans_Url_failed = 2131689615;
        public static final int google_content_failed = 2131689618;
        public static final int google_page_failed = 2131689620;
        public static final int google_tkcode_failed = 2131689622;
        public static final int google_tkkcode_failed = 2131689623;
        public static final int google_tkkjs_failed = 2131689624;

        public static final int lang_am = 2131689632;
        public static final int lang_ar = 2131689633;
        public static final int lang_ar_MA = 2131689634;
        public static final int lang_az = 2131689635;
        public static final int lang_be = 2131689636;
        public static final int lang_bg = 2131689637;
        public static final int lang_bn = 2131689638;
        public static final int lang_bs = 2131689639;
        public static final int lang_ca = 2131689640;
        public static final int lang_cs = 2131689641;
        public static final int lang_da = 2131689642;
        public static final int lang_de = 2131689643;
        public static final int lang_de_CH = 2131689644;
        public static final int lang_el = 2131689645;
        public static final int lang_en = 2131689646;
        public static final int lang_es = 2131689647;
        public static final int lang_et = 2131689648;
        public static final int lang_eu = 2131689649;
        public static final int lang_fa = 2131689650;
        public static final int lang_fi = 2131689651;
        public static final int lang_fr = 2131689652;
        public static final int lang_fy = 2131689653;
        public static final int lang_ga = 2131689654;
        public static final int lang_gu = 2131689655;
        public static final int lang_ha = 2131689656;
        public static final int lang_haw = 2131689657;
        public static final int lang_hi = 2131689658;
        public static final int lang_hr = 2131689659;
        public static final int lang_hu = 2131689660;
        public static final int lang_id = 2131689661;
        public static final int lang_ig = 2131689662;
        public static final int lang_is = 2131689663;
        public static final int lang_it = 2131689664;
        public static final int lang_ja = 2131689665;
        public static final int lang_jw = 2131689666;
        public static final int lang_km = 2131689667;
        public static final int lang_kn = 2131689668;
        public static final int lang_ko = 2131689669;
        public static final int lang_ku = 2131689670;
        public static final int lang_la = 2131689671;
        public static final int lang_lb = 2131689672;
        public static final int lang_ml = 2131689673;
        public static final int lang_mn = 2131689674;
        public static final int lang_mr = 2131689675;
        public static final int lang_ms = 2131689676;
        public static final int lang_mt = 2131689677;
        public static final int lang_ne = 2131689678;
        public static final int lang_nl = 2131689679;
        public static final int lang_no = 2131689680;
        public static final int lang_or = 2131689681;
        public static final int lang_pa = 2131689682;
        public static final int lang_pl = 2131689683;
        public static final int lang_po = 2131689684;
        public static final int lang_pt = 2131689685;
        public static final int lang_ro = 2131689686;
        public static final int lang_ru = 2131689687;
        public static final int lang_si = 2131689688;
        public static final int lang_sk = 2131689689;
        public static final int lang_sl = 2131689690;
        public static final int lang_so = 2131689691;
        public static final int lang_sq = 2131689692;
        public static final int lang_sr = 2131689693;
        public static final int lang_st = 2131689694;
        public static final int lang_sv = 2131689695;
        public static final int lang_sw = 2131689696;
        public static final int lang_ta = 2131689697;
        public static final int lang_te = 2131689698;
        public static final int lang_th = 2131689699;
        public static final int lang_tl = 2131689700;
        public static final int lang_tr = 2131689701;
        public static final int lang_ur = 2131689702;
        public static final int lang_vi = 2131689703;
        public static final int lang_xh = 2131689704;
        public static final int lang_yo = 2131689705;
        public static final int lang_zh_CN = 2131689706;
        public static final int lang_zu = 2131689707;

        public static final int no_play_content = 2131689740;

        public static final int no_translate = 2131689741;
        public static final int no_translate_content = 2131689742;
        public static final int no_translate_result = 2131689743;
        public static final int play = 2131689752;
        public static final int replace = 2131689765;
        public static final int translate = 2131689901;
        public static final int translate_in_progress = 2131689907;


        private string() {
        }
    }

}
