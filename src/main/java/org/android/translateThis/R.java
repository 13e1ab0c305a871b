package org.android.translateThis;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static final int cycle_7=0x7f040000;
        public static final int fade=0x7f040001;
        public static final int hold=0x7f040002;
        public static final int hyperspace_in=0x7f040003;
        public static final int hyperspace_out=0x7f040004;
        public static final int layout_animation_row_left_slide=0x7f040005;
        public static final int layout_animation_row_right_slide=0x7f040006;
        public static final int layout_animation_table=0x7f040007;
        public static final int layout_bottom_to_top_slide=0x7f040008;
        public static final int layout_grid_fade=0x7f040009;
        public static final int layout_grid_inverse_fade=0x7f04000a;
        public static final int layout_random_fade=0x7f04000b;
        public static final int layout_wave_scale=0x7f04000c;
        public static final int push_left_in=0x7f04000d;
        public static final int push_left_out=0x7f04000e;
        public static final int push_up_in=0x7f04000f;
        public static final int push_up_out=0x7f040010;
        public static final int shake=0x7f040011;
        public static final int slide_left=0x7f040012;
        public static final int slide_right=0x7f040013;
        public static final int slide_top_to_bottom=0x7f040014;
        public static final int wave_scale=0x7f040015;
        public static final int zoom_enter=0x7f040016;
        public static final int zoom_exit=0x7f040017;
    }
    public static final class array {
        public static final int languages=0x7f050000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int background=0x7f060000;
        public static final int puzzle_background=0x7f060001;
        public static final int puzzle_dark=0x7f060004;
        public static final int puzzle_foreground=0x7f060005;
        public static final int puzzle_hilite=0x7f060002;
        public static final int puzzle_hint_0=0x7f060006;
        public static final int puzzle_hint_1=0x7f060007;
        public static final int puzzle_hint_2=0x7f060008;
        public static final int puzzle_light=0x7f060003;
        public static final int puzzle_selected=0x7f060009;
    }
    public static final class drawable {
        public static final int aboutpanel=0x7f020000;
        public static final int appbackground=0x7f020001;
        public static final int appbackground2=0x7f020002;
        public static final int black_button=0x7f020003;
        public static final int blue_button=0x7f020004;
        public static final int btn_default_normal_blue=0x7f020005;
        public static final int button_background=0x7f020006;
        public static final int edittext_background1=0x7f020007;
        public static final int edittext_background2=0x7f020008;
        public static final int green_button=0x7f020009;
        public static final int ic_tab_about=0x7f02000a;
        public static final int ic_tab_about_grey=0x7f02000b;
        public static final int ic_tab_about_white=0x7f02000c;
        public static final int ic_tab_quit=0x7f02000d;
        public static final int ic_tab_quit_grey=0x7f02000e;
        public static final int ic_tab_quit_white=0x7f02000f;
        public static final int ic_tab_speak=0x7f020010;
        public static final int ic_tab_speak_grey=0x7f020011;
        public static final int ic_tab_speak_white=0x7f020012;
        public static final int ic_tab_translate=0x7f020013;
        public static final int ic_tab_translate_grey=0x7f020014;
        public static final int ic_tab_translate_white=0x7f020015;
        public static final int icon=0x7f020016;
        public static final int icon_small=0x7f020017;
        public static final int logo=0x7f020018;
        public static final int purple_button=0x7f020019;
        public static final int red_button=0x7f02001a;
        public static final int solid_blue=0x7f02001d;
        public static final int solid_green=0x7f02001e;
        public static final int solid_red=0x7f02001c;
        public static final int yellow_button=0x7f02001b;
    }
    public static final class id {
        public static final int AnalogClock01=0x7f09000d;
        public static final int Button01=0x7f09000c;
        public static final int LinearLayout01=0x7f090004;
        public static final int LinearLayout03=0x7f090005;
        public static final int TextView01=0x7f09000b;
        public static final int about_content=0x7f090002;
        public static final int about_title=0x7f090000;
        public static final int contactus_button=0x7f090010;
        public static final int emailsendbutton=0x7f090009;
        public static final int emailsubject=0x7f090007;
        public static final int emailsubject_content=0x7f090006;
        public static final int emailtext_content=0x7f090008;
        public static final int flipper=0x7f09000a;
        public static final int from_language=0x7f09001b;
        public static final int indicator_ratingbar=0x7f090013;
        public static final int invite_button=0x7f090011;
        public static final int layout_root=0x7f090001;
        public static final int original_text=0x7f09001d;
        public static final int quit_button=0x7f09000e;
        public static final int rating=0x7f090012;
        public static final int ratingbar=0x7f09000f;
        public static final int retranslated_text=0x7f09001f;
        public static final int sayItButton=0x7f09001a;
        public static final int sendtofriendButton=0x7f090003;
        public static final int speechTextToBeTranslated_editText=0x7f090017;
        public static final int speechTextTranslated_editText=0x7f090019;
        public static final int speechToTextButton=0x7f090014;
        public static final int speech_from_language=0x7f090015;
        public static final int speech_to_language=0x7f090016;
        public static final int suggestions=0x7f090018;
        public static final int to_language=0x7f09001c;
        public static final int translated_text=0x7f09001e;
        public static final int webview1=0x7f090020;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int contactus=0x7f030001;
        public static final int contactus_activity=0x7f030002;
        public static final int main=0x7f030003;
        public static final int quit=0x7f030004;
        public static final int speaknow=0x7f030005;
        public static final int translate=0x7f030006;
        public static final int translatetabwidget=0x7f030007;
    }
    public static final class string {
        public static final int about_text=0x7f070005;
        public static final int about_title=0x7f070002;
        public static final int app_name=0x7f070001;
        public static final int back_text=0x7f07000c;
        public static final int contactus_title=0x7f070004;
        public static final int download_url=0x7f070007;
        public static final int empty=0x7f07000e;
        public static final int from_text=0x7f07000a;
        public static final int hello=0x7f070000;
        public static final int invitefriend_text=0x7f070009;
        public static final int myemail=0x7f070006;
        public static final int original_hint=0x7f07000d;
        public static final int quit_title=0x7f070003;
        public static final int to_text=0x7f07000b;
        public static final int translating=0x7f07000f;
        public static final int translation_error=0x7f070010;
        public static final int translation_interrupted=0x7f070011;
        public static final int update_notice_text=0x7f070008;
    }
    public static final class style {
        public static final int ButtonStyle_1=0x7f080000;
        public static final int ButtonText2=0x7f080001;
        public static final int ButtonText3=0x7f080002;
        public static final int CustomTabWidget=0x7f080004;
        public static final int CustomTabWidgetText=0x7f080005;
        public static final int CustomTheme=0x7f080003;
    }
}
