/*
 * Holds named int identifiers as static final fields of one final class that declares no methods
 * and keeps no state beyond these values. Most fields are initialized with literals, so they are
 * compile-time constants that the Java compiler copies into any class reading them. The second
 * group is declared blank and assigned in the static initializer, so its values are read at run
 * time when the class initializes. The numbers rise with the names in character-code order:
 * capitals before underscore, and underscore before lowercase. Because of that order, the trailing
 * literals and the block assignments fill gaps in the first run rather than extend it.
 */
package app.resource;

/**
 * id导入类
 */
public final class ViewIds {

    /**
     * The first literal value is 2131165185, not the smallest in the class: ALT, declared much
     * further down, holds 2131165184 because "ALT" sorts before "BaseQuickAdapter…" ('L' is 76,
     * 'a' is 97). Declaration position therefore says nothing about a field's number.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131165185;

    public static final int BaseQuickAdapter_dragging_support = 2131165186;

    public static final int BaseQuickAdapter_swiping_support = 2131165187;

    public static final int BaseQuickAdapter_viewholder_support = 2131165188;

    /**
     * The value 2131165189, one below this field and one above BaseQuickAdapter_viewholder_support
     * (2131165188), belongs to CTRL, declared later: "CTRL" sorts before "ChasingDots" because 'T'
     * (84) comes before 'h' (104).
     */
    public static final int ChasingDots = 2131165190;

    public static final int Circle = 2131165191;

    public static final int CubeGrid = 2131165192;

    public static final int DoubleBounce = 2131165193;

    /**
     * The gap at 2131165194, between DoubleBounce (2131165193) and this field, is taken by
     * FUNCTION further down, since "FUNCTION" sorts ahead of "FadingCircle" ('U' 85 before 'a'
     * 97).
     */
    public static final int FadingCircle = 2131165195;

    public static final int FoldingCube = 2131165196;
    /**
     * META holds 2131165197, between FoldingCube (2131165196) and this field, because 'E' (69)
     * sorts before 'u' (117). A new name in this region has to slot into the same order, or
     * numbers will no longer match name order.
     */
    public static final int MultiplePulse = 2131165198;

    public static final int MultiplePulseRing = 2131165199;

    public static final int Pulse = 2131165200;

    public static final int PulseRing = 2131165201;

    public static final int RotatingCircle = 2131165202;

    public static final int RotatingPlane = 2131165203;

    /**
     * Three numbers separate this field from RotatingPlane (2131165203): SHIFT and SYM, declared
     * in the trailing literal group, take 2131165204 and 2131165205, since both sort after
     * "RotatingPlane" and before "ThreeBounce".
     */
    public static final int ThreeBounce = 2131165206;

    public static final int WanderingCubes = 2131165207;
    /**
     * Wave (2131165208) is the last capitalized name in this run. The next value, 2131165209, goes
     * to a lowercase name, because capital letters (65–90) all have lower codes than lowercase
     * ones (97–122).
     */
    public static final int Wave = 2131165208;

    public static final int accessibility_action_clickable_span = 2131165209;

    public static final int accessibility_custom_action_0 = 2131165210;

    public static final int accessibility_custom_action_1 = 2131165211;

    /**
     * The suffix sorts as text, not as a number, so "_10" follows "_1" directly: _1 is 2131165211
     * and _10 is 2131165212. The same order puts _2 at 2131165222, after _19. A value for action n
     * therefore cannot be computed as a base plus n.
     */
    public static final int accessibility_custom_action_10 = 2131165212;

    public static final int accessibility_custom_action_11 = 2131165213;

    public static final int accessibility_custom_action_12 = 2131165214;

    public static final int accessibility_custom_action_13 = 2131165215;

    public static final int accessibility_custom_action_14 = 2131165216;

    public static final int accessibility_custom_action_15 = 2131165217;

    public static final int accessibility_custom_action_16 = 2131165218;

    public static final int accessibility_custom_action_17 = 2131165219;

    public static final int accessibility_custom_action_18 = 2131165220;

    public static final int accessibility_custom_action_19 = 2131165221;

    /**
     * _2 comes right after _19 (2131165221) and right before _20 (2131165223). This shows again
     * that the numeric suffix is compared character by character.
     */
    public static final int accessibility_custom_action_2 = 2131165222;

    public static final int accessibility_custom_action_20 = 2131165223;

    public static final int accessibility_custom_action_21 = 2131165224;

    public static final int accessibility_custom_action_22 = 2131165225;

    public static final int accessibility_custom_action_23 = 2131165226;

    public static final int accessibility_custom_action_24 = 2131165227;

    public static final int accessibility_custom_action_25 = 2131165228;

    public static final int accessibility_custom_action_26 = 2131165229;

    public static final int accessibility_custom_action_27 = 2131165230;

    public static final int accessibility_custom_action_28 = 2131165231;

    public static final int accessibility_custom_action_29 = 2131165232;

    public static final int accessibility_custom_action_3 = 2131165233;

    public static final int accessibility_custom_action_30 = 2131165234;

    public static final int accessibility_custom_action_31 = 2131165235;

    public static final int accessibility_custom_action_4 = 2131165236;

    public static final int accessibility_custom_action_5 = 2131165237;

    public static final int accessibility_custom_action_6 = 2131165238;

    public static final int accessibility_custom_action_7 = 2131165239;

    public static final int accessibility_custom_action_8 = 2131165240;

    public static final int accessibility_custom_action_9 = 2131165241;

    public static final int action_bar = 2131165242;

    public static final int action_bar_activity_content = 2131165243;

    public static final int action_bar_container = 2131165244;

    public static final int action_bar_root = 2131165245;

    public static final int action_bar_spinner = 2131165246;

    public static final int action_bar_subtitle = 2131165247;

    public static final int action_bar_title = 2131165248;

    public static final int action_container = 2131165249;

    public static final int action_context_bar = 2131165250;

    public static final int action_divider = 2131165251;

    public static final int action_image = 2131165252;

    public static final int action_menu_divider = 2131165253;

    public static final int action_menu_presenter = 2131165254;

    public static final int action_mode_bar = 2131165255;

    public static final int action_mode_bar_stub = 2131165256;

    public static final int action_mode_close_button = 2131165257;

    /**
     * The next number, 2131165259, is not skipped: action_title holds it in the static block.
     * "action_text" sorts before "action_title" ('e' before 'i'), and both sort before "actions"
     * because '_' (95) precedes 's' (115).
     */
    public static final int action_text = 2131165258;

    public static final int actions = 2131165260;

    public static final int activity_chooser_view_content = 2131165261;

    /**
     * "ad_frame_layout" (2131165262) sorts before "add" (2131165263) because '_' (95) has a lower
     * code than 'd' (100). An underscore ends a word ahead of any lowercase continuation.
     */
    public static final int ad_frame_layout = 2131165262;

    public static final int add = 2131165263;

    public static final int add_img_layout = 2131165264;

    /**
     * The declared order is swapped here: all (2131165269) appears above alertTitle (2131165267).
     * The value, not the line, decides the order: alertTitle, then ali_pay (2131165268, set in the
     * static block), then all.
     */
    public static final int all = 2131165269;
    public static final int alertTitle = 2131165267;

    public static final int always = 2131165270;

    public static final int appdownloader_action = 2131165271;

    public static final int appdownloader_desc = 2131165272;

    public static final int appdownloader_download_progress = 2131165273;

    public static final int appdownloader_download_size = 2131165274;

    public static final int appdownloader_download_status = 2131165275;

    public static final int appdownloader_download_success = 2131165276;

    public static final int appdownloader_download_success_size = 2131165277;

    public static final int appdownloader_download_success_status = 2131165278;

    public static final int appdownloader_download_text = 2131165279;

    public static final int appdownloader_icon = 2131165280;

    public static final int appdownloader_root = 2131165281;

    /**
     * artificaial, one below at 2131165282, is assigned in the static block, so the literal run
     * jumps from appdownloader_root (2131165281) straight to this field.
     */
    public static final int async = 2131165283;

    public static final int auto = 2131165284;

    /**
     * The three background_style_ fields take 2131165286 to 2131165288. background_view continues
     * the sequence at 2131165289 from the static block, since "background_s" sorts before
     * "background_v".
     */
    public static final int background_style_default = 2131165286;
    public static final int background_style_ripple = 2131165287;

    public static final int background_style_static = 2131165288;

    public static final int barrier = 2131165291;

    public static final int beginning = 2131165295;

    public static final int bevel = 2131165296;

    public static final int blocking = 2131165297;

    /**
     * bottom, the shorter prefix, holds 2131165298 in the static block. "bottomLine" (2131165299)
     * then sorts before "bottom_layout" (2131165300) because 'L' (76) comes before '_' (95).
     */
    public static final int bottomLine = 2131165299;

    public static final int bottom_layout = 2131165300;

    public static final int bottom_line = 2131165301;

    public static final int bottom_navigation_bar_container = 2131165302;

    public static final int bottom_navigation_bar_item_container = 2131165303;

    public static final int bottom_navigation_bar_overLay = 2131165304;

    public static final int btnCheck = 2131165305;
    public static final int btnOk = 2131165307;

    public static final int btn_cancel = 2131165308;

    public static final int btn_commit = 2131165309;

    /**
     * "butt" (2131165310) is a prefix of "button", so it takes the lower number. button
     * (2131165311) is assigned in the static block, and buttonPanel follows at 2131165312.
     */
    public static final int butt = 2131165310;

    public static final int buttonPanel = 2131165312;

    public static final int cameraView = 2131165316;

    public static final int capture_layout = 2131165318;

    public static final int cardView = 2131165319;

    public static final int cardView9 = 2131165320;

    public static final int cb_original = 2131165321;

    public static final int center = 2131165322;

    public static final int centerCrop = 2131165323;

    public static final int centerInside = 2131165324;

    public static final int center_vertical = 2131165325;

    public static final int chains = 2131165326;

    public static final int check = 2131165327;

    public static final int checkbox = 2131165328;

    public static final int checked = 2131165329;

    public static final int chronometer = 2131165330;

    /**
     * code (2131165332) and coin (2131165334) come from the static block and bracket this field. A
     * bare name always sorts before the same name followed by an underscore suffix.
     */
    public static final int code_hint = 2131165333;
    public static final int coin_layout = 2131165335;

    public static final int collapseActionView = 2131165336;

    public static final int container = 2131165337;

    public static final int content = 2131165338;

    public static final int contentPanel = 2131165339;

    public static final int controls_shadow = 2131165340;

    public static final int controls_wrapper = 2131165341;

    public static final int custom = 2131165343;

    public static final int customPanel = 2131165344;

    public static final int decor_content_parent = 2131165346;

    public static final int default_activity_button = 2131165347;

    public static final int delimiter = 2131165349;

    public static final int dialog_button = 2131165350;

    public static final int dimensions = 2131165351;

    public static final int direct = 2131165352;

    public static final int disableHome = 2131165353;

    public static final int edit_query = 2131165354;

    public static final int end = 2131165356;

    public static final int expand_activities_button = 2131165360;

    public static final int expanded_menu = 2131165361;

    public static final int fill = 2131165363;

    public static final int first_image = 2131165364;

    public static final int fixed_bottom_navigation_badge = 2131165365;

    public static final int fixed_bottom_navigation_container = 2131165366;

    public static final int fixed_bottom_navigation_icon = 2131165367;

    public static final int fixed_bottom_navigation_icon_container = 2131165368;
    public static final int fixed_bottom_navigation_title = 2131165369;

    public static final int folder_list = 2131165370;

    public static final int forever = 2131165372;

    public static final int front = 2131165373;

    public static final int ghost_view = 2131165375;

    public static final int ghost_view_holder = 2131165376;

    public static final int give_away_gold_coins = 2131165377;

    public static final int glide_custom_view_target_tag = 2131165378;

    public static final int gold_coin = 2131165379;

    public static final int gone = 2131165380;

    public static final int group_divider = 2131165381;

    public static final int groups = 2131165382;

    public static final int head_img = 2131165384;

    public static final int home = 2131165389;

    public static final int homeAsUp = 2131165390;

    public static final int horizontal = 2131165391;

    public static final int ib_delete = 2131165392;

    public static final int icon = 2131165393;

    public static final int icon_group = 2131165394;

    public static final int id_recycler = 2131165395;

    public static final int ifRoom = 2131165396;

    public static final int image_flash = 2131165398;
    public static final int image_layout = 2131165400;

    public static final int image_left = 2131165401;

    public static final int image_preview = 2131165402;

    public static final int image_right = 2131165403;

    public static final int image_switch = 2131165404;

    public static final int image_view_crop = 2131165405;

    public static final int image_view_logo = 2131165406;

    public static final int image_view_state_aspect_ratio = 2131165407;

    public static final int image_view_state_rotate = 2131165408;

    public static final int image_view_state_scale = 2131165409;

    public static final int immersion_navigation_bar_view = 2131165411;

    public static final int immersion_status_bar_view = 2131165412;

    public static final int info = 2131165413;

    public static final int invisible = 2131165415;

    public static final int italic = 2131165416;

    public static final int item_touch_helper_previous_elevation = 2131165417;

    public static final int ivArrow = 2131165418;

    public static final int ivImage = 2131165420;

    public static final int ivPicture = 2131165421;

    public static final int ivPlay = 2131165422;

    public static final int iv_delete = 2131165423;

    public static final int iv_dot = 2131165424;

    public static final int iv_photo = 2131165425;

    public static final int iv_play = 2131165426;

    public static final int iv_video = 2131165427;

    public static final int layout_aspect_ratio = 2131165428;

    public static final int layout_rotate_wheel = 2131165429;

    public static final int layout_scale_wheel = 2131165430;

    public static final int left = 2131165431;

    public static final int left_back = 2131165432;

    public static final int left_hint = 2131165433;

    public static final int line1 = 2131165434;

    public static final int line3 = 2131165435;

    public static final int listMode = 2131165436;

    public static final int list_item = 2131165437;

    public static final int load_more_load_end_view = 2131165438;

    public static final int load_more_load_fail_view = 2131165439;

    public static final int load_more_loading_view = 2131165440;

    public static final int loading = 2131165441;

    public static final int loading_progress = 2131165442;

    public static final int loading_text = 2131165443;

    /**
     * Three static-block values flank this field: login (2131165444) and login_out (2131165445)
     * below it, because "log" sorts before "lon", and long_press_hint (2131165447) above it.
     */
    public static final int longImg = 2131165446;

    /**
     * long_press_hint (2131165447) and long_press_layout (2131165449) are set in the static block
     * and alternate with the literal fields long_press_iv and long_press_tv (2131165450). This
     * fits 'h' < 'i' < 'l' < 't'.
     */
    public static final int long_press_iv = 2131165448;

    public static final int long_press_tv = 2131165450;

    public static final int menu_crop = 2131165452;

    public static final int menu_loader = 2131165453;

    public static final int message = 2131165454;

    public static final int middle = 2131165455;

    public static final int miter = 2131165456;

    public static final int mixed = 2131165457;

    public static final int mode_default = 2131165458;

    public static final int mode_fixed = 2131165459;

    public static final int mode_fixed_no_title = 2131165460;

    public static final int mode_shifting = 2131165461;

    public static final int mode_shifting_no_title = 2131165462;
    /**
     * This field and money (2131165464) are ordered by their third character, 'e' (101) before 'n'
     * (110). The name is used here exactly as spelled.
     */
    public static final int moeny_hint = 2131165463;

    public static final int money = 2131165464;

    public static final int money_iv = 2131165465;
    public static final int money_title = 2131165466;

    /**
     * "multi_view" (2131165467) sorts before "multiply" (2131165468) because '_' (95) precedes 'p'
     * (112) at the sixth character.
     */
    public static final int multi_view = 2131165467;

    public static final int multiply = 2131165468;

    public static final int musicSeekBar = 2131165469;
    public static final int never = 2131165472;

    public static final int none = 2131165477;

    public static final int normal = 2131165478;

    public static final int not_login = 2131165479;

    public static final int notification_background = 2131165482;

    public static final int notification_main_column = 2131165483;

    public static final int notification_main_column_container = 2131165484;

    public static final int off = 2131165487;

    /**
     * old_image (2131165490) and onTextChangeObserver (2131165492) are static-block values on
     * either side. The capital 'T' (84) also puts onTextChangeObserver ahead of once_coin
     * (2131165493).
     */
    public static final int on = 2131165491;

    public static final int packed = 2131165496;

    public static final int parent = 2131165497;

    public static final int parentPanel = 2131165498;

    public static final int parent_matrix = 2131165499;

    public static final int people = 2131165500;

    public static final int percent = 2131165501;
    /**
     * 'L' (76) sorting before '_' (95) places this field at 2131165503, just ahead of
     * picture_id_preview (2131165504). phone (2131165502) is the static-block entry just below.
     */
    public static final int pictureLeftBack = 2131165503;

    public static final int picture_id_preview = 2131165504;

    public static final int picture_recycler = 2131165505;

    public static final int picture_right = 2131165506;

    public static final int picture_send = 2131165507;

    public static final int picture_title = 2131165508;

    public static final int picture_tvMediaNum = 2131165509;

    public static final int picture_tv_cancel = 2131165510;

    public static final int picture_tv_ok = 2131165511;

    public static final int picture_tv_photo = 2131165512;

    public static final int picture_tv_video = 2131165513;

    public static final int preview_image = 2131165514;

    public static final int preview_pager = 2131165515;

    public static final int progress_circular = 2131165518;

    public static final int progress_horizontal = 2131165519;
    /**
     * qq (2131165524) and qq_login (2131165526) are set in the static block and bracket this
     * literal at 2131165525, because "qq_la" sorts before "qq_lo".
     */
    public static final int qq_layout = 2131165525;

    public static final int repot_tips = 2131165532;

    public static final int repot_tips1 = 2131165533;

    public static final int repot_tips2 = 2131165534;

    public static final int right = 2131165535;

    public static final int right_hint = 2131165536;

    public static final int right_icon = 2131165537;

    public static final int right_side = 2131165538;

    public static final int rlAlbum = 2131165539;
    public static final int rlSeekBar = 2131165540;

    public static final int rl_bottom = 2131165541;

    public static final int rootView = 2131165542;

    public static final int rootViewBg = 2131165543;

    public static final int rotate_scroll_wheel = 2131165544;

    public static final int round = 2131165545;

    public static final int rv_gallery = 2131165546;

    public static final int save_non_transition_alpha = 2131165548;

    public static final int save_overlay_view = 2131165549;

    public static final int scale_scroll_wheel = 2131165550;

    public static final int screen = 2131165551;

    public static final int scrollIndicatorDown = 2131165552;

    public static final int scrollIndicatorUp = 2131165553;

    public static final int scrollView = 2131165554;

    public static final int search_badge = 2131165555;

    public static final int search_bar = 2131165556;

    public static final int search_button = 2131165557;

    public static final int search_close_btn = 2131165558;

    public static final int search_edit_frame = 2131165559;

    public static final int search_go_btn = 2131165560;

    public static final int search_mag_icon = 2131165561;

    public static final int search_plate = 2131165562;

    public static final int search_src_text = 2131165563;

    public static final int search_voice_btn = 2131165564;

    public static final int select_bar_layout = 2131165565;

    public static final int select_dialog_listview = 2131165566;

    public static final int shifting_bottom_navigation_badge = 2131165571;

    public static final int shifting_bottom_navigation_container = 2131165572;

    public static final int shifting_bottom_navigation_icon = 2131165573;

    public static final int shifting_bottom_navigation_icon_container = 2131165574;

    public static final int shifting_bottom_navigation_title = 2131165575;

    public static final int shortcut = 2131165576;

    public static final int showCustom = 2131165577;

    public static final int showHome = 2131165578;

    public static final int showTitle = 2131165579;

    public static final int spacer = 2131165580;

    public static final int split_action_bar = 2131165582;

    public static final int spread = 2131165583;

    public static final int spread_inside = 2131165584;

    public static final int square = 2131165585;

    public static final int src_atop = 2131165586;

    public static final int src_in = 2131165587;

    public static final int src_over = 2131165588;

    public static final int standard = 2131165589;

    public static final int start = 2131165590;
    public static final int state_aspect_ratio = 2131165591;

    public static final int state_rotate = 2131165592;

    public static final int state_scale = 2131165593;

    public static final int stroke = 2131165595;

    public static final int submenuarrow = 2131165596;

    public static final int submit_area = 2131165597;

    public static final int surfaceView = 2131165600;

    public static final int tabMode = 2131165602;

    public static final int tag_accessibility_actions = 2131165603;

    public static final int tag_accessibility_clickable_spans = 2131165604;

    public static final int tag_accessibility_heading = 2131165605;

    public static final int tag_accessibility_pane_title = 2131165606;

    public static final int tag_ignore = 2131165607;

    public static final int tag_screen_reader_focusable = 2131165608;

    public static final int tag_transition_group = 2131165609;

    public static final int tag_unhandled_key_event_manager = 2131165610;

    public static final int tag_unhandled_key_listeners = 2131165611;

    public static final int tag_view_name = 2131165612;

    public static final int text = 2131165613;

    public static final int text2 = 2131165614;

    public static final int textSpacerNoButtons = 2131165615;

    public static final int textSpacerNoTitle = 2131165616;

    public static final int textView = 2131165617;

    public static final int text_view_crop = 2131165618;

    public static final int text_view_rotate = 2131165619;

    public static final int text_view_scale = 2131165620;

    public static final int textureView = 2131165621;

    public static final int time = 2131165622;

    /**
     * title (2131165623) and titleTv (2131165625) come from the static block. This field lies
     * between them since 'D' (68) sorts before 'T' (84).
     */
    public static final int titleDividerNoCustom = 2131165624;
    public static final int titleViewBg = 2131165626;

    public static final int title_template = 2131165629;

    public static final int toolbar = 2131165631;

    public static final int toolbar_title = 2131165632;

    public static final int top = 2131165633;

    public static final int topPanel = 2131165634;

    public static final int top_line = 2131165635;

    public static final int transition_current_scene = 2131165637;

    public static final int transition_layout_save = 2131165638;

    public static final int transition_position = 2131165639;

    public static final int transition_scene_layoutid_cache = 2131165640;

    public static final int transition_transform = 2131165641;

    /**
     * The literal run resumes here after transition_transform (2131165641). tourist_login
     * (2131165636) is the static-block entry that sorts just before the transition_ names.
     */
    public static final int tt_ad_logo = 2131165642;

    public static final int tt_backup_draw_bg = 2131165643;

    public static final int tt_battery_time_layout = 2131165644;

    public static final int tt_browser_download_btn = 2131165645;

    public static final int tt_browser_download_btn_stub = 2131165646;

    public static final int tt_browser_progress = 2131165647;

    public static final int tt_browser_titlebar_dark_view_stub = 2131165648;

    public static final int tt_browser_titlebar_view_stub = 2131165649;

    public static final int tt_browser_webview = 2131165650;

    public static final int tt_browser_webview_loading = 2131165651;

    public static final int tt_bu_close = 2131165652;

    public static final int tt_bu_desc = 2131165653;

    public static final int tt_bu_dislike = 2131165654;

    public static final int tt_bu_download = 2131165655;

    public static final int tt_bu_icon = 2131165656;

    public static final int tt_bu_img = 2131165657;

    public static final int tt_bu_img_1 = 2131165658;

    public static final int tt_bu_img_2 = 2131165659;

    public static final int tt_bu_img_3 = 2131165660;

    public static final int tt_bu_img_container = 2131165661;
    public static final int tt_bu_img_content = 2131165662;

    public static final int tt_bu_name = 2131165663;

    public static final int tt_bu_score = 2131165664;

    public static final int tt_bu_score_bar = 2131165665;

    public static final int tt_bu_title = 2131165666;

    public static final int tt_bu_video_container = 2131165667;

    public static final int tt_bu_video_container_inner = 2131165668;

    public static final int tt_bu_video_icon = 2131165669;

    public static final int tt_bu_video_name1 = 2131165670;

    public static final int tt_bu_video_name2 = 2131165671;

    public static final int tt_bu_video_score = 2131165672;

    public static final int tt_bu_video_score_bar = 2131165673;

    public static final int tt_click_lower_non_content_layout = 2131165674;

    public static final int tt_click_upper_non_content_layout = 2131165675;

    public static final int tt_column_line = 2131165676;

    public static final int tt_comment_backup = 2131165677;

    public static final int tt_comment_close = 2131165678;

    public static final int tt_comment_commit = 2131165679;

    public static final int tt_comment_content = 2131165680;

    public static final int tt_comment_number = 2131165681;

    public static final int tt_comment_vertical = 2131165682;
    public static final int tt_dislike_header_back = 2131165683;

    public static final int tt_dislike_header_tv = 2131165684;

    public static final int tt_dislike_line1 = 2131165685;

    public static final int tt_dislike_title_content = 2131165686;

    public static final int tt_edit_suggestion = 2131165687;

    public static final int tt_filer_words_lv = 2131165688;

    public static final int tt_filer_words_lv_second = 2131165689;

    public static final int tt_image = 2131165690;

    public static final int tt_insert_ad_img = 2131165691;

    public static final int tt_insert_ad_logo = 2131165692;

    public static final int tt_insert_ad_text = 2131165693;

    public static final int tt_insert_dislike_icon_img = 2131165694;

    public static final int tt_insert_express_ad_fl = 2131165695;

    public static final int tt_install_btn_no = 2131165696;

    public static final int tt_install_btn_yes = 2131165697;

    public static final int tt_install_content = 2131165698;

    public static final int tt_install_title = 2131165699;

    public static final int tt_item_tv = 2131165700;

    public static final int tt_item_tv_son = 2131165701;

    public static final int tt_message = 2131165702;

    public static final int tt_native_video_container = 2131165703;

    public static final int tt_native_video_frame = 2131165704;

    public static final int tt_native_video_img_cover = 2131165705;

    public static final int tt_native_video_img_cover_viewStub = 2131165706;

    public static final int tt_native_video_img_id = 2131165707;

    public static final int tt_native_video_layout = 2131165708;

    public static final int tt_native_video_play = 2131165709;

    public static final int tt_native_video_titlebar = 2131165710;

    public static final int tt_negtive = 2131165711;

    public static final int tt_playable_ad_close = 2131165712;

    public static final int tt_playable_ad_close_layout = 2131165713;

    public static final int tt_playable_loading = 2131165714;

    public static final int tt_playable_pb_view = 2131165715;

    public static final int tt_playable_play = 2131165716;

    public static final int tt_playable_progress_tip = 2131165717;

    public static final int tt_positive = 2131165718;

    public static final int tt_rb_score = 2131165719;

    public static final int tt_rb_score_backup = 2131165720;

    public static final int tt_reward_ad_appname = 2131165721;

    public static final int tt_reward_ad_appname_backup = 2131165722;

    public static final int tt_reward_ad_download = 2131165723;

    public static final int tt_reward_ad_download_backup = 2131165724;

    public static final int tt_reward_ad_download_layout = 2131165725;

    public static final int tt_reward_ad_icon = 2131165726;

    public static final int tt_reward_ad_icon_backup = 2131165727;

    public static final int tt_reward_browser_webview = 2131165728;

    public static final int tt_reward_full_endcard_backup = 2131165729;

    public static final int tt_reward_playable_loading = 2131165730;

    public static final int tt_reward_root = 2131165731;

    public static final int tt_rl_download = 2131165732;

    public static final int tt_root_view = 2131165733;

    public static final int tt_splash_ad_gif = 2131165734;

    public static final int tt_splash_express_container = 2131165735;

    public static final int tt_splash_skip_btn = 2131165736;

    public static final int tt_splash_video_ad_mute = 2131165737;

    public static final int tt_splash_video_container = 2131165738;

    public static final int tt_title = 2131165739;

    public static final int tt_titlebar_back = 2131165740;

    public static final int tt_titlebar_close = 2131165741;

    public static final int tt_titlebar_dislike = 2131165742;
    public static final int tt_titlebar_title = 2131165743;

    public static final int tt_top_countdown = 2131165744;

    public static final int tt_top_dislike = 2131165745;

    public static final int tt_top_layout_proxy = 2131165746;

    public static final int tt_top_mute = 2131165747;

    public static final int tt_top_skip = 2131165748;

    public static final int tt_video_ad_bottom_layout = 2131165749;

    public static final int tt_video_ad_button = 2131165750;

    public static final int tt_video_ad_button_draw = 2131165751;

    public static final int tt_video_ad_close = 2131165752;

    public static final int tt_video_ad_close_layout = 2131165753;

    public static final int tt_video_ad_cover = 2131165754;

    public static final int tt_video_ad_cover_center_layout = 2131165755;
    public static final int tt_video_ad_cover_center_layout_draw = 2131165756;

    public static final int tt_video_ad_covers = 2131165757;

    public static final int tt_video_ad_finish_cover_image = 2131165758;

    public static final int tt_video_ad_full_screen = 2131165759;

    public static final int tt_video_ad_logo_image = 2131165760;

    public static final int tt_video_ad_name = 2131165761;

    public static final int tt_video_ad_replay = 2131165762;
    public static final int tt_video_back = 2131165763;

    public static final int tt_video_btn_ad_image_tv = 2131165764;

    public static final int tt_video_close = 2131165765;

    public static final int tt_video_current_time = 2131165766;

    public static final int tt_video_draw_layout_viewStub = 2131165767;

    public static final int tt_video_fullscreen_back = 2131165768;

    public static final int tt_video_loading_cover_image = 2131165769;

    public static final int tt_video_loading_progress = 2131165770;

    public static final int tt_video_loading_retry = 2131165771;

    public static final int tt_video_loading_retry_layout = 2131165772;

    public static final int tt_video_play = 2131165773;

    public static final int tt_video_progress = 2131165774;

    public static final int tt_video_retry = 2131165775;

    public static final int tt_video_retry_des = 2131165776;

    public static final int tt_video_reward_bar = 2131165777;

    public static final int tt_video_reward_container = 2131165778;

    public static final int tt_video_seekbar = 2131165779;

    public static final int tt_video_time_left_time = 2131165780;

    public static final int tt_video_time_play = 2131165781;

    public static final int tt_video_title = 2131165782;
    public static final int tt_video_top_layout = 2131165783;

    public static final int tt_video_top_title = 2131165784;

    public static final int tt_video_traffic_continue_play_btn = 2131165785;

    public static final int tt_video_traffic_continue_play_tv = 2131165786;

    public static final int tt_video_traffic_tip_layout = 2131165787;

    public static final int tt_video_traffic_tip_layout_viewStub = 2131165788;

    public static final int tt_video_traffic_tip_tv = 2131165789;

    /**
     * tvContent (2131165792) and tvLoad (2131165793) are assigned in the static block between
     * tvCheck (2131165791) and tvMediaNum (2131165794). The tv_ names come after tvTitle because
     * 'T' (84) precedes '_' (95).
     */
    public static final int tvCamera = 2131165790;

    public static final int tvCheck = 2131165791;

    public static final int tvMediaNum = 2131165794;

    public static final int tvTitle = 2131165795;

    public static final int tv_PlayPause = 2131165796;

    public static final int tv_Quit = 2131165797;

    public static final int tv_Stop = 2131165798;

    public static final int tv_confirm = 2131165799;

    public static final int tv_content = 2131165800;

    public static final int tv_duration = 2131165801;

    public static final int tv_empty = 2131165802;

    public static final int tv_folder_name = 2131165803;

    public static final int tv_gif = 2131165804;
    public static final int tv_isGif = 2131165805;

    public static final int tv_long_chart = 2131165806;

    public static final int tv_musicStatus = 2131165807;

    public static final int tv_musicTime = 2131165808;

    public static final int tv_musicTotal = 2131165809;

    public static final int tv_ok = 2131165810;

    public static final int tv_prompt = 2131165811;

    public static final int tv_selected = 2131165812;

    public static final int tv_sign = 2131165813;

    public static final int ucrop = 2131165814;

    public static final int ucrop_frame = 2131165815;

    public static final int ucrop_photobox = 2131165816;

    public static final int unchecked = 2131165817;

    public static final int uniform = 2131165818;

    public static final int up = 2131165819;

    /**
     * "useLogo" (2131165820) sorts before "user_id" (2131165821, static block) because 'L' (76)
     * precedes 'r' (114). The version_ entries then follow at 2131165822 and 2131165823.
     */
    public static final int useLogo = 2131165820;

    public static final int vertical = 2131165824;

    public static final int video = 2131165825;

    public static final int video_line = 2131165826;

    public static final int video_play_preview = 2131165827;

    public static final int video_view = 2131165828;
    /**
     * 'B' (66) sorting before '_' (95) puts this field at 2131165829, ahead of view_count_tag
     * (2131165830). view_layout (2131165832) and viewpager (2131165835) are static-block values
     * further on.
     */
    public static final int viewBorder = 2131165829;

    public static final int view_count_tag = 2131165830;

    public static final int view_index_tag = 2131165831;

    public static final int view_overlay = 2131165833;

    public static final int view_tag = 2131165834;

    /**
     * withText (2131165841) follows wechat_pay (2131165840), the last static-block value, because
     * 'i' sorts after 'e'.
     */
    public static final int withText = 2131165841;

    public static final int wrap = 2131165842;

    public static final int wrap_content = 2131165843;

    public static final int wrapper_controls = 2131165844;

    public static final int wrapper_reset_rotate = 2131165845;

    public static final int wrapper_rotate_by_angle = 2131165846;

    /**
     * 2131165847 is the largest value here. It stays below Integer.MAX_VALUE (2147483647) by
     * 16317800, so every field fits a positive int.
     */
    public static final int wrapper_states = 2131165847;


    /**
     * These six literals belong to the main run's numbering even though they are declared after
     * it. Being initialized with literals, they are constant variables and can be used as switch
     * case labels. Reading them from another class does not trigger initialization of this class.
     */
    public static final int ALT = 2131165184;
    public static final int CTRL = 2131165189;
    public static final int FUNCTION = 2131165194;
    public static final int META = 2131165197;
    public static final int SHIFT = 2131165204;
    public static final int SYM = 2131165205;
    /**
     * Blank finals like this one have no initializer, so they are not constant expressions. They
     * cannot be switch case labels or annotation values, and each one needs exactly one assignment
     * in the static block below, or compilation fails.
     */
    public static final int action_title;
    public static final int advertisement;
    public static final int agreement;//协议
    public static final int ali_pay;//支付宝
    public static final int artificaial;
    /**
     * A read of this field or any other blank final from outside the class starts class
     * initialization first, so the static block has finished before the value is returned.
     */
    public static final int back;//返回键
    public static final int background_view;//页面背景
    public static final int banner;
    public static final int base_error;//页面异常
    public static final int base_main;
    public static final int base_prepare;//预加载页面
    public static final int bottom;//底部
    public static final int btnIKnow;//我知道了
    public static final int button;
    public static final int bv;
    public static final int cache;
    public static final int cache_layout;
    public static final int cancel;//取消
    public static final int close;//关闭
    public static final int code;//验证码
    public static final int coin;//金币
    public static final int copy;//复制
    public static final int cut;//剪切
    public static final int del;//删除
    public static final int emtry_view;
    public static final int error_handle_img_action_view;//处理图
    public static final int error_hint_title;//标题
    public static final int excessive_next_iv;
    public static final int feedback;//反馈
    public static final int footView;//底部
    public static final int get_code_tv;//获取验证码
    public static final int handle_img_action_view;//处理图
    public static final int hint;//提示布局
    public static final int hint_recyclerView;
    public static final int hint_title;
    public static final int hint_tv;
    public static final int image;//图片
    public static final int image_handle_view;
    public static final int img;
    public static final int inputSuggestion;
    public static final int ivClose;
    public static final int login;//登录
    public static final int login_out;//退出登录
    public static final int long_press_hint;
    public static final int long_press_layout;
    public static final int main_function_view;//主要操作布局
    public static final int name;
    public static final int navigationBar;
    public static final int new_image;
    public static final int next;
    public static final int next_iv;
    public static final int next_layout;
    public static final int not_login_layout;
    public static final int notice_iv;
    public static final int now_coin;//拥有金币数量
    public static final int occlusions_next_iv;
    public static final int ok_handle_img_action_view;
    public static final int ok_hint_title;
    public static final int old_image;//原图
    public static final int onTextChangeObserver;
    public static final int once_coin;//一次金币
    public static final int open;//打开
    public static final int openQQ;//QQ启动
    public static final int phone;
    public static final int privacy;//隐私协议
    public static final int progress;//加载条
    public static final int progress_layout;//加载条布局
    public static final int progress_tv;//加载百分比
    public static final int publishBtn;//发送
    public static final int pull;
    public static final int qq;//腾讯
    public static final int qq_login;//QQ登录
    public static final int radio;
    public static final int recharge;//充值
    public static final int recharge_coin;//充值金币数量
    public static final int recyclerView;//列表
    public static final int reload;//重新加载
    public static final int save;//保存
    public static final int service;//在线客服
    public static final int setting;//设置
    public static final int share;//分享
    public static final int splash_container;//开屏广告
    public static final int stickerView;
    public static final int sucView;//加载成功
    public static final int sure;
    public static final int swipeLayout;//刷新布局
    public static final int title;//标题
    public static final int titleTv;
    public static final int title_bar;//头部工具条
    public static final int title_layout;//头部布局
    public static final int title_tv;//标题
    public static final int tourist_login;//游客登录
    public static final int tvContent;
    public static final int tvLoad;
    public static final int user_id;//用户名
    public static final int version_layout;//版本号
    public static final int version_name;//版本名称
    public static final int view_layout;
    public static final int viewpager;//分页
    public static final int web;//网页
    public static final int wechat;//微信
    public static final int wechat_content;//微信内容
    public static final int wechat_login;//微信登录
    public static final int wechat_pay;//微信支付


    static {
        // The block runs once, in textual order, when the class initializes. Unlike the literal
        // fields, other classes read these values at run time, so changing one here takes effect
        // without recompiling them. A literal change would be copied into callers only when they
        // are rebuilt.
        action_title = 2131165259;
        advertisement = 2131165265;
        // agreement (2131165266) fills the gap between advertisement (2131165265) and alertTitle
        // (2131165267). Removing this assignment or adding a second one fails compilation, because
        // the field is a blank final.
        agreement = 2131165266;//协议
        ali_pay = 2131165268;//支付宝
        artificaial = 2131165282;
        back = 2131165285;//返回键
        background_view = 2131165289;//页面背景
        banner = 2131165290;
        base_error = 2131165292;//页面异常
        base_main = 2131165293;
        base_prepare = 2131165294;//预加载页面
        bottom = 2131165298;//底部
        btnIKnow = 2131165306;//我知道了
        button = 2131165311;
        bv = 2131165313;
        cache = 2131165314;
        cache_layout = 2131165315;
        cancel = 2131165317;//取消
        // close (2131165331) lies between chronometer (2131165330) and code (2131165332), so two
        // neighbouring block entries here are consecutive numbers.
        close = 2131165331;//关闭
        code = 2131165332;//验证码
        coin = 2131165334;//金币
        copy = 2131165342;//复制
        cut = 2131165345;//剪切
        del = 2131165348;//删除
        emtry_view = 2131165355;
        error_handle_img_action_view = 2131165357;//处理图
        error_hint_title = 2131165358;//标题
        excessive_next_iv = 2131165359;
        feedback = 2131165362;//反馈
        footView = 2131165371;//底部
        get_code_tv = 2131165374;//获取验证码
        handle_img_action_view = 2131165383;//处理图
        hint = 2131165385;//提示布局
        hint_recyclerView = 2131165386;
        hint_title = 2131165387;
        hint_tv = 2131165388;
        image = 2131165397;//图片
        image_handle_view = 2131165399;
        img = 2131165410;
        inputSuggestion = 2131165414;
        ivClose = 2131165419;
        login = 2131165444;//登录
        login_out = 2131165445;//退出登录
        long_press_hint = 2131165447;
        long_press_layout = 2131165449;
        main_function_view = 2131165451;//主要操作布局
        name = 2131165470;
        navigationBar = 2131165471;
        new_image = 2131165473;
        next = 2131165474;
        next_iv = 2131165475;
        next_layout = 2131165476;
        not_login_layout = 2131165480;
        notice_iv = 2131165481;
        // now_coin (2131165485) and occlusions_next_iv (2131165486) continue from
        // notification_main_column_container (2131165484), because "not" sorts before "now" and
        // "now" before "occ".
        now_coin = 2131165485;//拥有金币数量
        occlusions_next_iv = 2131165486;
        ok_handle_img_action_view = 2131165488;
        ok_hint_title = 2131165489;
        old_image = 2131165490;//原图
        onTextChangeObserver = 2131165492;
        once_coin = 2131165493;//一次金币
        open = 2131165494;//打开
        openQQ = 2131165495;//QQ启动
        phone = 2131165502;
        privacy = 2131165516;//隐私协议
        progress = 2131165517;//加载条
        progress_layout = 2131165520;//加载条布局
        progress_tv = 2131165521;//加载百分比
        publishBtn = 2131165522;//发送
        pull = 2131165523;
        qq = 2131165524;//腾讯
        qq_login = 2131165526;//QQ登录
        radio = 2131165527;
        recharge = 2131165528;//充值
        recharge_coin = 2131165529;//充值金币数量
        recyclerView = 2131165530;//列表
        reload = 2131165531;//重新加载
        save = 2131165547;//保存
        // No field in the class holds 2131165568, which lies between service (2131165567) and
        // setting (2131165569). The numbering has holes, so subtracting two values does not give
        // the count of names between them.
        service = 2131165567;//在线客服
        setting = 2131165569;//设置
        share = 2131165570;//分享
        splash_container = 2131165581;//开屏广告
        stickerView = 2131165594;
        sucView = 2131165598;//加载成功
        sure = 2131165599;
        swipeLayout = 2131165601;//刷新布局
        // title (2131165623) comes right after time (2131165622): "tim" sorts before "tit" because
        // 'm' (109) precedes 't' (116).
        title = 2131165623;//标题
        titleTv = 2131165625;
        title_bar = 2131165627;//头部工具条
        title_layout = 2131165628;//头部布局
        title_tv = 2131165630;//标题
        tourist_login = 2131165636;//游客登录
        // After tourist_login (2131165636) the block jumps to 2131165792 because the many tt_ and
        // tv names in between are literals. These assignments stay in the same ascending order as
        // their values.
        tvContent = 2131165792;
        tvLoad = 2131165793;
        user_id = 2131165821;//用户名
        version_layout = 2131165822;//版本号
        version_name = 2131165823;//版本名称
        view_layout = 2131165832;
        viewpager = 2131165835;//分页
        web = 2131165836;//网页
        wechat = 2131165837;//微信
        wechat_content = 2131165838;//微信内容
        wechat_login = 2131165839;//微信登录
        // wechat_pay is the last assignment in the block. Any field added to the declarations
        // above needs its own line here, or compilation fails.
        wechat_pay = 2131165840;//微信支付
    }
}
