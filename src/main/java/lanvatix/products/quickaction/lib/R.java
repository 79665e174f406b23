package lanvatix.products.quickaction.lib;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int disappear=0x7f040004;
        public static final int grow_from_bottom=0x7f040005;
        public static final int grow_from_bottomleft_to_topright=0x7f040006;
        public static final int grow_from_bottomright_to_topleft=0x7f040007;
        public static final int grow_from_top=0x7f040008;
        public static final int grow_from_topleft_to_bottomright=0x7f040009;
        public static final int grow_from_topright_to_bottomleft=0x7f04000a;
        public static final int pump_bottom=0x7f04000b;
        public static final int pump_top=0x7f04000c;
        public static final int rail=0x7f04000d;
        public static final int shrink_from_bottom=0x7f04000e;
        public static final int shrink_from_bottomleft_to_topright=0x7f04000f;
        public static final int shrink_from_bottomright_to_topleft=0x7f040010;
        public static final int shrink_from_top=0x7f040011;
        public static final int shrink_from_topleft_to_bottomright=0x7f040012;
        public static final int shrink_from_topright_to_bottomleft=0x7f040013;
    }
    public static final class drawable {
        public static final int action_item_btn=0x7f020070;
        public static final int action_item_selected=0x7f020071;
        public static final int arrow_down=0x7f020072;
        public static final int arrow_up=0x7f020073;
        public static final int popup=0x7f0202a0;
        public static final int quickcontact_arrow_down=0x7f0202a3;
        public static final int quickcontact_arrow_up=0x7f0202a4;
        public static final int quickcontact_bottom_frame=0x7f0202a5;
        public static final int quickcontact_disambig_bottom_bg=0x7f0202a6;
        public static final int quickcontact_disambig_divider=0x7f0202a7;
        public static final int quickcontact_drop_shadow=0x7f0202a8;
        public static final int quickcontact_photo_frame=0x7f0202a9;
        public static final int quickcontact_slider_background=0x7f0202aa;
        public static final int quickcontact_slider_btn=0x7f0202ab;
        public static final int quickcontact_slider_btn_normal=0x7f0202ac;
        public static final int quickcontact_slider_btn_on=0x7f0202ad;
        public static final int quickcontact_slider_btn_pressed=0x7f0202ae;
        public static final int quickcontact_slider_btn_selected=0x7f0202af;
        public static final int quickcontact_slider_grip_left=0x7f0202b0;
        public static final int quickcontact_slider_grip_right=0x7f0202b1;
        public static final int quickcontact_top_frame=0x7f0202b2;
        public static final int sym_action_add=0x7f0202b8;
        public static final int sym_action_map=0x7f0202b9;
    }
    public static final class id {
        public static final int arrow_down=0x7f0700f3;
        public static final int arrow_up=0x7f0700f2;
        public static final int footer=0x7f0700f6;
        public static final int header2=0x7f0700f4;
        public static final int icon=0x7f070034;
        public static final int scroll=0x7f0700f5;
        public static final int scroller=0x7f0700f0;
        public static final int title=0x7f070035;
        public static final int tracks=0x7f0700f1;
    }
    public static final class layout {
        public static final int action_item_btn=0x7f030015;
        public static final int action_item_list=0x7f030016;
        public static final int popup=0x7f030047;
        public static final int quickaction=0x7f030049;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class style {
        public static final int Animations=0x7f060000;
        public static final int Animations_PopDownMenu=0x7f060001;
        public static final int Animations_PopDownMenu_Center=0x7f060002;
        public static final int Animations_PopDownMenu_Left=0x7f060003;
        public static final int Animations_PopDownMenu_Reflect=0x7f060005;
        public static final int Animations_PopDownMenu_Right=0x7f060004;
        public static final int Animations_PopUpMenu=0x7f060006;
        public static final int Animations_PopUpMenu_Center=0x7f060007;
        public static final int Animations_PopUpMenu_Left=0x7f060008;
        public static final int Animations_PopUpMenu_Reflect=0x7f06000a;
        public static final int Animations_PopUpMenu_Right=0x7f060009;
    }
}
