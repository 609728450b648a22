package jp.milazo.android.alice;

public final class R {

    public static final class drawable {

	public static final int effect_16_4=0x7f0200c5;

	public static final int effect_16_5=0x7f0200c6;

	public static final int effect_17_0=0x7f0200c7;

	public static final int effect_17_1=0x7f0200c8;

	public static final int effect_17_2=0x7f0200c9;

	public static final int effect_17_3=0x7f0200ca;

	public static final int effect_17_4=0x7f0200cb;

	public static final int effect_17_5=0x7f0200cc;

	public static final int effect_17_6=0x7f0200cd;

	public static final int effect_18_0=0x7f0200ce;

	public static final int effect_18_1=0x7f0200cf;

	public static final int effect_18_2=0x7f0200d0;

	public static final int effect_18_3=0x7f0200d1;

	public static final int effect_1_0=0x7f0200d2;

	public static final int effect_1_1=0x7f0200d3;

	public static final int effect_1_2=0x7f0200d4;

	public static final int effect_1_3=0x7f0200d5;

	public static final int effect_1_4=0x7f0200d6;

	public static final int effect_1_5=0x7f0200d7;

	public static final int effect_1_6=0x7f0200d8;

	public static final int effect_2_0=0x7f0200d9;

	public static final int effect_3_0=0x7f0200da;

	public static final int effect_4_0=0x7f0200db;

	public static final int effect_4_1=0x7f0200dc;

	public static final int effect_4_2=0x7f0200dd;

	public static final int effect_4_3=0x7f0200de;

	public static final int effect_4_4=0x7f0200df;

	public static final int effect_4_5=0x7f0200e0;

	public static final int effect_4_6=0x7f0200e1;

	public static final int effect_5_0=0x7f0200e2;

	public static final int effect_5_1=0x7f0200e3;

	public static final int effect_5_2=0x7f0200e4;

	public static final int effect_5_3=0x7f0200e5;

	public static final int effect_5_4=0x7f0200e6;

	public static final int effect_5_5=0x7f0200e7;

	public static final int effect_5_6=0x7f0200e8;

	public static final int effect_6_0=0x7f0200e9;

	public static final int effect_6_1=0x7f0200ea;

	public static final int effect_6_2=0x7f0200eb;

	public static final int effect_7_0=0x7f0200ec;

	public static final int effect_7_1=0x7f0200ed;

	public static final int effect_7_2=0x7f0200ee;

	public static final int effect_7_3=0x7f0200ef;

	public static final int effect_7_4=0x7f0200f0;

	public static final int effect_8_0=0x7f0200f1;

	public static final int effect_8_1=0x7f0200f2;

	public static final int effect_8_2=0x7f0200f3;

	public static final int effect_9_0=0x7f0200f4;

	public static final int effect_9_1=0x7f0200f5;

	public static final int effect_9_2=0x7f0200f6;

	public static final int effect_9_3=0x7f0200f7;

	public static final int effect_9_4=0x7f0200f8;

	public static final int effect_9_5=0x7f0200f9;

	public static final int effect_9_6=0x7f0200fa;

	public static final int game_background_1=0x7f0200fb;

	public static final int game_background_2_0=0x7f0200fc;

	public static final int game_background_2_1=0x7f0200fd;

	public static final int game_background_3_0=0x7f0200fe;

	public static final int game_background_3_1=0x7f0200ff;

	public static final int game_background_4=0x7f020100;

	public static final int game_background_anim_0_0=0x7f020101;

	public static final int game_background_anim_0_1=0x7f020102;

	public static final int game_background_anim_0_10=0x7f020103;

	public static final int game_background_anim_0_2=0x7f020104;

	public static final int game_background_anim_0_3=0x7f020105;

	public static final int game_background_anim_0_4=0x7f020106;

	public static final int game_background_anim_0_5=0x7f020107;

	public static final int game_background_anim_0_6=0x7f020108;

	public static final int game_background_anim_0_7=0x7f020109;

	public static final int game_background_anim_0_8=0x7f02010a;

	public static final int game_background_anim_0_9=0x7f02010b;

	public static final int game_background_anim_1_0=0x7f02010c;

	public static final int game_background_anim_1_1=0x7f02010d;

	public static final int game_background_anim_1_10=0x7f02010e;

	public static final int game_background_anim_1_11=0x7f02010f;

	public static final int game_background_anim_1_2=0x7f020110;

	public static final int game_background_anim_1_3=0x7f020111;

	public static final int game_background_anim_1_4=0x7f020112;

	public static final int game_background_anim_1_5=0x7f020113;

	public static final int game_background_anim_1_6=0x7f020114;

	public static final int game_background_anim_1_7=0x7f020115;

	public static final int game_background_anim_1_8=0x7f020116;

	public static final int game_background_anim_1_9=0x7f020117;

	public static final int game_background_cane=0x7f020118;

	public static final int game_background_car_part1=0x7f020119;

	public static final int game_background_car_part2=0x7f02011a;

	public static final int game_background_car_part3=0x7f02011b;

	public static final int game_background_cloud=0x7f02011c;

	public static final int game_background_light=0x7f02011d;

	public static final int game_background_sun=0x7f02011e;

	public static final int game_button_back_0=0x7f02011f;

	public static final int game_button_back_1=0x7f020120;

	public static final int game_button_camera_off_0=0x7f020121;

	public static final int game_button_camera_off_1=0x7f020122;

	public static final int game_button_camera_on_0=0x7f020123;

	public static final int game_button_camera_on_1=0x7f020124;

	public static final int game_button_effect_off_0=0x7f020125;

	public static final int game_button_effect_off_1=0x7f020126;

	public static final int game_button_effect_on_0=0x7f020127;

	public static final int game_button_effect_on_1=0x7f020128;

	public static final int game_button_please_tap=0x7f020129;

	public static final int game_button_sound_off_0=0x7f02012a;

	public static final int game_button_sound_off_1=0x7f02012b;

	public static final int game_button_sound_on_0=0x7f02012c;

	public static final int game_button_sound_on_1=0x7f02012d;

	public static final int game_counter=0x7f02012e;

	public static final int game_counter_1=0x7f02012f;

	public static final int game_counter_2=0x7f020130;

	public static final int game_counter_frame=0x7f020131;

	public static final int game_defeat_1=0x7f020132;

	public static final int game_defeat_2=0x7f020133;

	public static final int game_defeat_bg=0x7f020134;

	public static final int game_get_1=0x7f020135;

	public static final int game_get_2=0x7f020136;

	public static final int game_get_3=0x7f020137;

	public static final int game_get_4=0x7f020138;

	public static final int game_get_5=0x7f020139;

	public static final int game_lifebar_blue=0x7f02013a;

	public static final int game_lifebar_frame=0x7f02013b;

	public static final int game_lifebar_red=0x7f02013c;

	public static final int game_lifebar_shadow=0x7f02013d;

	public static final int game_lifebar_yellow=0x7f02013e;

	public static final int game_meter=0x7f02013f;

	public static final int game_plus_yellow=0x7f020140;

	public static final int game_shadow=0x7f020141;

	public static final int game_slash_blue=0x7f020142;

	public static final int game_start_1=0x7f020143;

	public static final int game_start_2=0x7f020144;

	public static final int game_start_3=0x7f020145;

	public static final int game_start_4=0x7f020146;

	public static final int game_victory=0x7f020147;

	public static final int game_victory_bg=0x7f020148;

	public static final int game_victory_bg_1=0x7f020149;

	public static final int game_victory_bg_2=0x7f02014a;

	public static final int game_victory_bg_3=0x7f02014b;

	public static final int game_window_font=0x7f02014c;

	public static final int global_background_circle_0=0x7f02014d;

	public static final int global_background_circle_1=0x7f02014e;

	public static final int global_background_circle_2=0x7f02014f;

	public static final int global_background_circle_3=0x7f020150;

	public static final int global_background_circle_4=0x7f020151;

	public static final int global_bg=0x7f020152;

	public static final int global_button_help_0=0x7f020153;

	public static final int global_button_help_1=0x7f020154;

	public static final int global_button_help_battle_0=0x7f020155;

	public static final int global_button_help_battle_1=0x7f020156;

	public static final int global_button_help_createarmy_0=0x7f020157;

	public static final int global_button_help_createarmy_1=0x7f020158;

	public static final int global_button_help_game_0=0x7f020159;

	public static final int global_button_help_game_1=0x7f02015a;

	public static final int global_button_help_left_0=0x7f02015b;

	public static final int global_button_help_left_1=0x7f02015c;

	public static final int global_button_help_left_2=0x7f02015d;

	public static final int global_button_help_right_0=0x7f02015e;

	public static final int global_button_help_right_1=0x7f02015f;

	public static final int global_button_help_right_2=0x7f020160;

	public static final int global_button_help_stage_0=0x7f020161;

	public static final int global_button_help_stage_1=0x7f020162;

	public static final int global_button_no_0=0x7f020163;

	public static final int global_button_no_1=0x7f020164;

	public static final int global_button_yes_0=0x7f020165;

	public static final int global_button_yes_1=0x7f020166;

	public static final int global_collision_ciecle_check=0x7f020167;

	public static final int global_collision_quadrangle_check=0x7f020168;

	public static final int global_font_0=0x7f020169;

	public static final int global_font_1=0x7f02016a;

	public static final int global_font_10=0x7f02016b;

	public static final int global_font_100=0x7f02016c;

	public static final int global_font_101=0x7f02016d;

	public static final int global_font_102=0x7f02016e;

	public static final int global_font_103=0x7f02016f;

	public static final int global_font_104=0x7f020170;

	public static final int global_font_105=0x7f020171;

	public static final int global_font_106=0x7f020172;

	public static final int global_font_107=0x7f020173;

	public static final int global_font_108=0x7f020174;

	public static final int global_font_109=0x7f020175;

	public static final int global_font_11=0x7f020176;

	public static final int global_font_110=0x7f020177;

	public static final int global_font_111=0x7f020178;

	public static final int global_font_112=0x7f020179;

	public static final int global_font_113=0x7f02017a;

	public static final int global_font_114=0x7f02017b;

	public static final int global_font_115=0x7f02017c;

	public static final int global_font_116=0x7f02017d;

	public static final int global_font_117=0x7f02017e;

	public static final int global_font_118=0x7f02017f;

	public static final int global_font_119=0x7f020180;

	public static final int global_font_12=0x7f020181;

	public static final int global_font_120=0x7f020182;

	public static final int global_font_121=0x7f020183;

	public static final int global_font_122=0x7f020184;

	public static final int global_font_123=0x7f020185;

	public static final int global_font_124=0x7f020186;

	public static final int global_font_125=0x7f020187;

	public static final int global_font_126=0x7f020188;

	public static final int global_font_127=0x7f020189;

	public static final int global_font_128=0x7f02018a;

	public static final int global_font_129=0x7f02018b;

	public static final int global_font_13=0x7f02018c;

	public static final int global_font_130=0x7f02018d;

	public static final int global_font_131=0x7f02018e;

	public static final int global_font_132=0x7f02018f;

	public static final int global_font_133=0x7f020190;

	public static final int global_font_134=0x7f020191;

	public static final int global_font_135=0x7f020192;

	public static final int global_font_136=0x7f020193;

	public static final int global_font_137=0x7f020194;

	public static final int global_font_138=0x7f020195;

	public static final int global_font_139=0x7f020196;

	public static final int global_font_14=0x7f020197;

	public static final int global_font_140=0x7f020198;

	public static final int global_font_141=0x7f020199;

	public static final int global_font_142=0x7f02019a;

	public static final int global_font_143=0x7f02019b;

	public static final int global_font_144=0x7f02019c;

	public static final int global_font_145=0x7f02019d;

	public static final int global_font_146=0x7f02019e;

	public static final int global_font_147=0x7f02019f;

	public static final int global_font_148=0x7f0201a0;

	public static final int global_font_149=0x7f0201a1;

	public static final int global_font_15=0x7f0201a2;

	public static final int global_font_150=0x7f0201a3;

	public static final int global_font_151=0x7f0201a4;

	public static final int global_font_152=0x7f0201a5;

	public static final int global_font_153=0x7f0201a6;

	public static final int global_font_154=0x7f0201a7;

	public static final int global_font_155=0x7f0201a8;

	public static final int global_font_156=0x7f0201a9;

	public static final int global_font_157=0x7f0201aa;

	public static final int global_font_158=0x7f0201ab;

	public static final int global_font_159=0x7f0201ac;

	public static final int global_font_16=0x7f0201ad;

	public static final int global_font_160=0x7f0201ae;

	public static final int global_font_161=0x7f0201af;

	public static final int global_font_162=0x7f0201b0;

	public static final int global_font_163=0x7f0201b1;

	public static final int global_font_164=0x7f0201b2;

	public static final int global_font_165=0x7f0201b3;

	public static final int global_font_166=0x7f0201b4;

	public static final int global_font_167=0x7f0201b5;

	public static final int global_font_168=0x7f0201b6;

	public static final int global_font_169=0x7f0201b7;

	public static final int global_font_17=0x7f0201b8;

	public static final int global_font_170=0x7f0201b9;

	public static final int global_font_171=0x7f0201ba;

	public static final int global_font_172=0x7f0201bb;

	public static final int global_font_173=0x7f0201bc;

	public static final int global_font_174=0x7f0201bd;

	public static final int global_font_175=0x7f0201be;

	public static final int global_font_176=0x7f0201bf;

	public static final int global_font_177=0x7f0201c0;

	public static final int global_font_178=0x7f0201c1;

	public static final int global_font_179=0x7f0201c2;

	public static final int global_font_18=0x7f0201c3;

	public static final int global_font_180=0x7f0201c4;

	public static final int global_font_181=0x7f0201c5;

	public static final int global_font_182=0x7f0201c6;

	public static final int global_font_183=0x7f0201c7;

	public static final int global_font_184=0x7f0201c8;

	public static final int global_font_185=0x7f0201c9;

	public static final int global_font_186=0x7f0201ca;

	public static final int global_font_187=0x7f0201cb;

	public static final int global_font_188=0x7f0201cc;

	public static final int global_font_189=0x7f0201cd;

	public static final int global_font_19=0x7f0201ce;

	public static final int global_font_190=0x7f0201cf;

	public static final int global_font_191=0x7f0201d0;

	public static final int global_font_192=0x7f0201d1;

	public static final int global_font_193=0x7f0201d2;

	public static final int global_font_194=0x7f0201d3;

	public static final int global_font_195=0x7f0201d4;

	public static final int global_font_196=0x7f0201d5;

	public static final int global_font_197=0x7f0201d6;

	public static final int global_font_198=0x7f0201d7;

	public static final int global_font_199=0x7f0201d8;

	public static final int global_font_2=0x7f0201d9;

	public static final int global_font_20=0x7f0201da;

	public static final int global_font_200=0x7f0201db;

	public static final int global_font_201=0x7f0201dc;

	public static final int global_font_202=0x7f0201dd;

	public static final int global_font_203=0x7f0201de;

	public static final int global_font_204=0x7f0201df;

	public static final int global_font_205=0x7f0201e0;

	public static final int global_font_206=0x7f0201e1;

	public static final int global_font_207=0x7f0201e2;

	public static final int global_font_208=0x7f0201e3;

	public static final int global_font_209=0x7f0201e4;

	public static final int global_font_21=0x7f0201e5;

	public static final int global_font_210=0x7f0201e6;

	public static final int global_font_211=0x7f0201e7;

	public static final int global_font_212=0x7f0201e8;

	public static final int global_font_213=0x7f0201e9;

	public static final int global_font_214=0x7f0201ea;

	public static final int global_font_22=0x7f0201eb;

	public static final int global_font_23=0x7f0201ec;

	public static final int global_font_24=0x7f0201ed;

	public static final int global_font_25=0x7f0201ee;

	public static final int global_font_26=0x7f0201ef;

	public static final int global_font_27=0x7f0201f0;

	public static final int global_font_28=0x7f0201f1;

	public static final int global_font_29=0x7f0201f2;

	public static final int global_font_3=0x7f0201f3;

	public static final int global_font_30=0x7f0201f4;

	public static final int global_font_31=0x7f0201f5;

	public static final int global_font_32=0x7f0201f6;

	public static final int global_font_33=0x7f0201f7;

	public static final int global_font_34=0x7f0201f8;

	public static final int global_font_35=0x7f0201f9;

	public static final int global_font_36=0x7f0201fa;

	public static final int global_font_37=0x7f0201fb;

	public static final int global_font_38=0x7f0201fc;

	public static final int global_font_39=0x7f0201fd;

	public static final int global_font_4=0x7f0201fe;

	public static final int global_font_40=0x7f0201ff;

	public static final int global_font_41=0x7f020200;

	public static final int global_font_42=0x7f020201;

	public static final int global_font_43=0x7f020202;

	public static final int global_font_44=0x7f020203;

	public static final int global_font_45=0x7f020204;

	public static final int global_font_46=0x7f020205;

	public static final int global_font_47=0x7f020206;

	public static final int global_font_48=0x7f020207;

	public static final int global_font_49=0x7f020208;

	public static final int global_font_5=0x7f020209;

	public static final int global_font_50=0x7f02020a;

	public static final int global_font_51=0x7f02020b;

	public static final int global_font_52=0x7f02020c;

	public static final int global_font_53=0x7f02020d;

	public static final int global_font_54=0x7f02020e;

	public static final int global_font_55=0x7f02020f;

	public static final int global_font_56=0x7f020210;

	public static final int global_font_57=0x7f020211;

	public static final int global_font_58=0x7f020212;

	public static final int global_font_59=0x7f020213;

	public static final int global_font_6=0x7f020214;

	public static final int global_font_60=0x7f020215;

	public static final int global_font_61=0x7f020216;

	public static final int global_font_62=0x7f020217;

	public static final int global_font_63=0x7f020218;

	public static final int global_font_64=0x7f020219;

	public static final int global_font_65=0x7f02021a;

	public static final int global_font_66=0x7f02021b;

	public static final int global_font_67=0x7f02021c;

	public static final int global_font_68=0x7f02021d;

	public static final int global_font_69=0x7f02021e;

	public static final int global_font_7=0x7f02021f;

	public static final int global_font_70=0x7f020220;

	public static final int global_font_71=0x7f020221;

	public static final int global_font_72=0x7f020222;

	public static final int global_font_73=0x7f020223;

	public static final int global_font_74=0x7f020224;

	public static final int global_font_75=0x7f020225;

	public static final int global_font_76=0x7f020226;

	public static final int global_font_77=0x7f020227;

	public static final int global_font_78=0x7f020228;

	public static final int global_font_79=0x7f020229;

	public static final int global_font_8=0x7f02022a;

	public static final int global_font_80=0x7f02022b;

	public static final int global_font_81=0x7f02022c;

	public static final int global_font_82=0x7f02022d;

	public static final int global_font_83=0x7f02022e;

	public static final int global_font_84=0x7f02022f;

	public static final int global_font_85=0x7f020230;

	public static final int global_font_86=0x7f020231;

	public static final int global_font_87=0x7f020232;

	public static final int global_font_88=0x7f020233;

	public static final int global_font_89=0x7f020234;

	public static final int global_font_9=0x7f020235;

	public static final int global_font_90=0x7f020236;

	public static final int global_font_91=0x7f020237;

	public static final int global_font_92=0x7f020238;

	public static final int global_font_93=0x7f020239;

	public static final int global_font_94=0x7f02023a;

	public static final int global_font_95=0x7f02023b;

	public static final int global_font_96=0x7f02023c;

	public static final int global_font_97=0x7f02023d;

	public static final int global_font_98=0x7f02023e;

	public static final int global_font_99=0x7f02023f;

	public static final int global_help_battle_1=0x7f020240;

	public static final int global_help_battle_2=0x7f020241;

	public static final int global_help_battle_3=0x7f020242;

	public static final int global_help_battle_4=0x7f020243;

	public static final int global_help_bg=0x7f020244;

	public static final int global_help_createarmy_1=0x7f020245;

	public static final int global_help_createarmy_2=0x7f020246;

	public static final int global_help_createarmy_3=0x7f020247;

	public static final int global_help_createarmy_4=0x7f020248;

	public static final int global_help_createarmy_5=0x7f020249;

	public static final int global_help_createarmy_6=0x7f02024a;

	public static final int global_help_createarmy_7=0x7f02024b;

	public static final int global_help_font=0x7f02024c;

	public static final int global_help_frame=0x7f02024d;

	public static final int global_help_game_1=0x7f02024e;

	public static final int global_help_game_2=0x7f02024f;

	public static final int global_help_game_3=0x7f020250;

	public static final int global_help_game_4=0x7f020251;

	public static final int global_help_game_5=0x7f020252;

	public static final int global_help_stage_1=0x7f020253;

	public static final int global_help_stage_2=0x7f020254;

	public static final int global_message_window=0x7f020255;

	public static final int global_number_blue_0=0x7f020256;

	public static final int global_number_blue_1=0x7f020257;

	public static final int global_number_blue_2=0x7f020258;

	public static final int global_number_blue_3=0x7f020259;

	public static final int global_number_blue_4=0x7f02025a;

	public static final int global_number_blue_5=0x7f02025b;

	public static final int global_number_blue_6=0x7f02025c;

	public static final int global_number_blue_7=0x7f02025d;

	public static final int global_number_blue_8=0x7f02025e;

	public static final int global_number_blue_9=0x7f02025f;

	public static final int global_number_red_0=0x7f020260;

	public static final int global_number_red_1=0x7f020261;

	public static final int global_number_red_2=0x7f020262;

	public static final int global_number_red_3=0x7f020263;

	public static final int global_number_red_4=0x7f020264;

	public static final int global_number_red_5=0x7f020265;

	public static final int global_number_red_6=0x7f020266;

	public static final int global_number_red_7=0x7f020267;

	public static final int global_number_red_8=0x7f020268;

	public static final int global_number_red_9=0x7f020269;

	public static final int global_number_yellow_0=0x7f02026a;

	public static final int global_number_yellow_1=0x7f02026b;

	public static final int global_number_yellow_2=0x7f02026c;
    }
}
