/*
 * Holds integer resource identifiers for application code, grouped into one nested holder class
 * per resource kind: animations, arrays, colours, dimensions, drawables, fonts, view and
 * navigation ids, layouts, launcher icons, navigation graphs, plurals, raw files, strings, styles,
 * transitions and XML files. Callers read a value through its kind, as in
 * AppResources.string.app_name, so the same short name can exist in several kinds with different
 * numbers. The classes hold no behaviour and share no state beyond these static fields, so no call
 * order is needed. Each field is public static but not final, so every read is a runtime field
 * load, the values are not compile-time constants, and they cannot be used as switch case labels
 * or annotation arguments. Nothing in this code assigns them, so they keep their declared values
 * unless other code writes to them.
 */
package com.talvinex.hegemonlauncher;

/**
 * Resource identifiers used by application code.
 */
public final class AppResources {
    /**
     * The constructor is private because the class exists only as a namespace for the nested
     * holders, so no code outside it can create an instance.
     */
    private AppResources() {}

    /**
     * Animation identifiers. Their band runs from 2130771996 to 2130772038 and sits below every
     * other kind's band, so an anim value never equals a value from another holder here. The
     * fade_in and fade_out pair is separate from the modern_slide_fade_in and
     * modern_slide_fade_out families; each edge variant is its own field with its own number.
     */
    public static final class anim {
        public static int fade_in = 2130771996;
        public static int fade_out = 2130771997;
        public static int modern_slide_fade_in = 2130772013;
        public static int modern_slide_fade_in_bottom = 2130772014;
        public static int modern_slide_fade_in_left = 2130772015;
        public static int modern_slide_fade_in_right = 2130772016;
        public static int modern_slide_fade_in_top = 2130772017;
        public static int modern_slide_fade_out = 2130772018;
        public static int modern_slide_fade_out_bottom = 2130772019;
        public static int modern_slide_fade_out_left = 2130772020;
        public static int modern_slide_fade_out_right = 2130772021;
        public static int modern_slide_fade_out_top = 2130772022;
        public static int no_fade = 2130772026;
        public static int scale_in = 2130772027;
        public static int scale_out = 2130772028;
        public static int slide_in_bottom = 2130772029;
        public static int slide_in_left = 2130772030;
        public static int slide_in_right = 2130772031;
        public static int slide_in_top = 2130772032;
        public static int slide_out_bottom = 2130772033;
        public static int slide_out_left = 2130772034;
        public static int slide_out_right = 2130772035;
        public static int slide_out_top = 2130772036;
        public static int zoom_in = 2130772037;
        public static int zoom_out = 2130772038;

        /**
         * Private, like every holder constructor in this file, so the holder can never be
         * instantiated.
         */
        private anim() {}
    }

    /**
     * Array identifiers, from 2130903040 to 2130903048. Entries such as genre_keys and genre_list,
     * or language_codes and language_names, are separate resources with separate numbers, and
     * nothing here links one to the other.
     */
    public static final class array {
        public static int ai_suggestions_afternoon = 2130903040;
        public static int ai_suggestions_evening = 2130903041;
        public static int ai_suggestions_late_night = 2130903042;
        public static int ai_suggestions_morning = 2130903043;
        public static int genre_keys = 2130903045;
        public static int genre_list = 2130903046;
        public static int language_codes = 2130903047;
        public static int language_names = 2130903048;

        private array() {}
    }

    /**
     * Colour identifiers, from 2131099762 to 2131100501. Each name maps to exactly one number in
     * this holder.
     */
    public static final class color {
        public static int ic_banner_background = 2131099762;
        public static int purple_200 = 2131100480;
        public static int purple_500 = 2131100481;
        public static int purple_700 = 2131100482;
        public static int teal_200 = 2131100495;
        public static int teal_700 = 2131100496;
        public static int white_text = 2131100501;

        private color() {}
    }

    /**
     * Dimension identifiers, from 2131165266 to 2131166290. Width, height and offset entries that
     * share a prefix, such as overlay_viewport_x and overlay_viewport_y, are separate fields.
     * Changing one of them does not affect its siblings.
     */
    public static final class dimen {
        public static int backdrop_card_height = 2131165266;
        public static int backdrop_card_width = 2131165267;
        public static int card_spacing = 2131165268;
        public static int header_padding_horizontal = 2131165369;
        public static int header_padding_vertical = 2131165370;
        public static int movie_card_height = 2131166044;
        public static int movie_card_width = 2131166045;
        public static int overlay_viewport_height = 2131166259;
        public static int overlay_viewport_width = 2131166260;
        public static int overlay_viewport_x = 2131166261;
        public static int overlay_viewport_y = 2131166262;
        public static int recycling_extra_space = 2131166268;
        public static int row_padding_end = 2131166269;
        public static int row_padding_start = 2131166270;
        public static int square_card_size = 2131166272;
        public static int text_card_height = 2131166273;
        public static int text_card_width = 2131166274;
        /**
         * viewport_fine_tune_offset and the viewport_vertical_alignment_offset family that follows
         * are separate entries. The home, search and vibecheck variants each have their own
         * number, so code must name the exact variant it wants.
         */
        public static int viewport_fine_tune_offset = 2131166283;
        public static int viewport_height = 2131166284;
        public static int viewport_margin_from_left = 2131166285;
        public static int viewport_vertical_alignment_offset = 2131166286;
        public static int viewport_vertical_alignment_offset_home = 2131166287;
        public static int viewport_vertical_alignment_offset_search = 2131166288;
        public static int viewport_vertical_alignment_offset_vibecheck = 2131166289;
        public static int viewport_width = 2131166290;

        private dimen() {}
    }

    /**
     * Drawable identifiers, from 2131230972 to 2131231260. Several names here also appear in other
     * holders with different numbers, so the enclosing holder, not the short name, decides which
     * resource a reference means.
     */
    public static final class drawable {
        public static int focus_border = 2131230972;
        public static int follow_badge_black = 2131230973;
        public static int follow_badge_green = 2131230974;
        public static int follow_badge_red = 2131230975;
        public static int follow_badge_yellow = 2131230976;
        public static int gradient_overlay = 2131230979;
        public static int ic_banner = 2131230981;
        public static int ic_bell = 2131230982;
        public static int ic_eye = 2131230991;
        public static int ic_fanart = 2131230992;
        public static int ic_image = 2131230993;
        public static int ic_imdb_logo = 2131230994;
        /**
         * drawable.ic_launcher_background (2131230996) and mipmap.ic_launcher_background
         * (2131755009) share a short name but not a number. Swapping the holder in a reference
         * silently points at the other resource.
         */
        public static int ic_launcher_background = 2131230996;
        public static int ic_metacritic_logo = 2131231000;
        public static int ic_movie = 2131231001;
        public static int ic_play_arrow_24 = 2131231006;
        public static int ic_rotten_tomatoes_fresh = 2131231007;
        public static int ic_rotten_tomatoes_logo = 2131231008;
        public static int ic_rotten_tomatoes_negative_audience = 2131231009;
        public static int ic_rotten_tomatoes_positive_audience = 2131231010;
        public static int ic_rotten_tomatoes_rotten = 2131231011;
        public static int ic_star = 2131231013;
        public static int ic_tmdb = 2131231014;
        public static int ic_tmdb_logo = 2131231015;
        public static int ic_trakt = 2131231016;
        public static int ic_weather_cloud_dark = 2131231017;
        public static int ic_weather_cloud_sun = 2131231018;
        public static int ic_weather_cloud_white = 2131231019;
        public static int ic_weather_lunar_eclipse = 2131231020;
        public static int ic_weather_moon = 2131231021;
        public static int ic_weather_rain = 2131231022;
        public static int ic_weather_rain_light = 2131231023;
        public static int ic_weather_sleet = 2131231024;
        public static int ic_weather_snow = 2131231025;
        public static int ic_weather_solar_eclipse = 2131231026;
        public static int ic_weather_sun = 2131231027;
        public static int ic_weather_thunder = 2131231028;
        /**
         * The logo_ entries form a run of drawable ids that is distinct from string.logo
         * (2132017977). Despite the shared word, no field here relates them.
         */
        public static int logo_android = 2131231080;
        public static int logo_apple = 2131231081;
        public static int logo_arvio = 2131231082;
        public static int logo_crunchyroll = 2131231083;
        public static int logo_disney = 2131231084;
        public static int logo_emby = 2131231085;
        public static int logo_hbo = 2131231086;
        public static int logo_hegemon = 2131231087;
        public static int logo_hulu = 2131231088;
        public static int logo_jellyfin = 2131231089;
        public static int logo_kodi = 2131231090;
        public static int logo_netflix = 2131231091;
        public static int logo_nuvio = 2131231092;
        public static int logo_paramount = 2131231093;
        public static int logo_peacock = 2131231094;
        public static int logo_plex = 2131231095;
        public static int logo_plex_x = 2131231096;
        public static int logo_prime = 2131231097;
        public static int logo_simkl = 2131231098;
        public static int logo_skyshowtime = 2131231099;
        public static int logo_stremio = 2131231100;
        public static int logo_syncler = 2131231101;
        public static int logo_wetrakr = 2131231102;
        public static int logo_youtube = 2131231103;
        public static int placeholder_poster = 2131231253;
        public static int rating_background = 2131231254;
        public static int server_badge_background = 2131231255;
        public static int shimmer_background = 2131231256;
        /**
         * drawable.watched_badge_background is a different name and number from id.watched_badge
         * and string.watched_badge, which are themselves different from each other.
         */
        public static int watched_badge_background = 2131231260;

        private drawable() {}
    }

    /**
     * Font identifiers, two entries with consecutive numbers, 2131296256 and 2131296257.
     */
    public static final class font {
        public static int inter_regular = 2131296256;
        public static int inter_semibold = 2131296257;

        private font() {}
    }

    /**
     * Identifiers in the id kind, from 2131427396 to 2131428120. The group mixes action_ entries,
     * entries named like fragments (homeFragment, movieDetailFragment and others), container and
     * item entries, and tag_ entries. All share one band, so they are distinguished only by field
     * name.
     */
    public static final class id {
        /**
         * The action_ entries name a source and a target, such as homeFragment to
         * movieDetailFragment. Each is its own number, separate from the ids of the fragments
         * named in it, such as homeFragment at 2131427696.
         */
        public static int action_homeFragment_to_movieDetailFragment = 2131427396;
        public static int action_homeFragment_to_personDetailFragment = 2131427397;
        public static int action_homeFragment_to_settingsFragment = 2131427398;
        public static int action_homeFragment_to_vibeCheckFragment = 2131427399;
        public static int action_movieDetailFragment_to_personDetailFragment = 2131427406;
        public static int action_movieDetailFragment_to_trailerWebViewFragment = 2131427407;
        public static int action_settingsFragment_to_homeFragment = 2131427408;
        public static int action_splashFragment_to_homeFragment = 2131427409;
        public static int action_splashFragment_to_movieDetailFragment = 2131427410;
        public static int action_vibeCheckFragment_to_homeFragment = 2131427412;
        public static int action_vibeCheckFragment_to_movieDetailFragment = 2131427413;
        public static int content_rows_container = 2131427499;
        public static int content_rows_host_container = 2131427500;
        public static int focus_border_compose = 2131427646;
        public static int focus_overlay_compose = 2131427647;
        public static int follow_badge_container = 2131427648;
        public static int follow_badge_icon = 2131427649;
        /**
         * id.homeFragment (2131427696) is a different value from layout.fragment_home
         * (2131623997); neither can stand in for the other.
         */
        public static int homeFragment = 2131427696;
        public static int home_tab_main_container = 2131427697;
        public static int info_field = 2131427712;
        public static int item_border = 2131427719;
        public static int item_gradient_overlay = 2131427720;
        public static int item_image = 2131427721;
        public static int item_rating = 2131427722;
        public static int item_ratings_container = 2131427723;
        public static int item_title = 2131427724;
        public static int leanback_rows_container = 2131427764;
        public static int loading_image = 2131427774;
        public static int loading_progress = 2131427775;
        public static int loading_screen_compose = 2131427776;
        public static int logo_overlay = 2131427779;
        public static int main_fragment_container = 2131427785;
        public static int mood_carousel_container = 2131427833;
        public static int movieDetailFragment = 2131427836;
        public static int movie_image = 2131427837;
        public static int movie_rating = 2131427838;
        public static int movie_row_container = 2131427839;
        public static int movie_title = 2131427840;
        /**
         * id.nav_graph (2131427866) and navigation.nav_graph (2131820544) share a short name but
         * are different numbers in different kinds. A reference must use the holder the consuming
         * call expects.
         */
        public static int nav_graph = 2131427866;
        public static int nav_host_fragment = 2131427867;
        public static int personDetailFragment = 2131427918;
        public static int player_view = 2131427925;
        public static int screensaver_compose = 2131427956;
        public static int search_rows_host = 2131427971;
        public static int server_badge = 2131427980;
        public static int settingsFragment = 2131427981;
        public static int splashFragment = 2131427999;
        public static int spotlight_container = 2131428002;
        public static int system_validation_overlay = 2131428023;
        /**
         * The tag_ entries are ordinary ids within the same band as the view ids above. Only their
         * names set them apart, so any new tag entry needs a name not already used in this holder.
         */
        public static int tag_adapter_observer = 2131428029;
        public static int tag_attach_listener = 2131428030;
        public static int tag_card_height = 2131428031;
        public static int tag_card_width = 2131428032;
        public static int tag_follow_badge_cache = 2131428034;
        public static int tag_follow_job = 2131428035;
        public static int tag_item_index = 2131428036;
        public static int tag_job = 2131428037;
        public static int tag_last_movie_id = 2131428038;
        public static int tag_movie = 2131428039;
        public static int tag_on_activate = 2131428040;
        public static int tag_parent_row = 2131428044;
        public static int tag_position_tracker = 2131428045;
        public static int tag_ratings_hash = 2131428046;
        public static int tag_row_index = 2131428047;
        public static int title_overlay = 2131428078;
        public static int trailerWebViewFragment = 2131428087;
        public static int vibeCheckFragment = 2131428106;
        public static int vibecheck_rows_host = 2131428107;
        public static int walkthrough_banner_compose = 2131428119;
        /**
         * id.watched_badge (2131428120) and string.watched_badge (2132019417) differ, and
         * drawable.watched_badge_background is a third value. A field must be taken from the
         * holder for the kind of resource being looked up.
         */
        public static int watched_badge = 2131428120;

        private id() {}
    }

    /**
     * Layout identifiers, from 2131623964 to 2131624147. Layout names such as
     * fragment_movie_detail differ from the id names such as movieDetailFragment, and the numbers
     * are in separate bands.
     */
    public static final class layout {
        public static int activity_main = 2131623964;
        public static int content_item_card = 2131623965;
        public static int custom_player_control_view = 2131623967;
        public static int fragment_home = 2131623997;
        public static int fragment_movie_detail = 2131623998;
        public static int fragment_person_detail = 2131623999;
        public static int fragment_splash = 2131624000;
        public static int fragment_vibe_check = 2131624001;
        public static int fragment_vibecheck_container = 2131624002;
        public static int leanback_loading_card = 2131624065;
        public static int leanback_movie_card = 2131624066;
        public static int live_wallpaper_view = 2131624067;
        public static int view_player_surface = 2131624147;

        private layout() {}
    }

    /**
     * Launcher icon identifiers in the mipmap kind, four consecutive values from 2131755008 to
     * 2131755011. ic_launcher_background here is not the drawable of the same name.
     */
    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_background = 2131755009;
        public static int ic_launcher_foreground = 2131755010;
        public static int ic_launcher_round = 2131755011;

        private mipmap() {}
    }

    /**
     * Navigation graph identifiers, one entry at 2131820544.
     */
    public static final class navigation {
        public static int nav_graph = 2131820544;

        private navigation() {}
    }

    /**
     * Plural identifiers, from 2131886080 to 2131886088. These differ from the string holder's
     * similarly named entries. For example, plurals.player_auto_switching_seconds (2131886085) is
     * not string.player_auto_switching (2132018284), and plurals.up_next_playing_in_seconds
     * (2131886087) is not string.up_next_playing_in (2132019339).
     */
    public static final class plurals {
        public static int calendar_today_episodes_message = 2131886080;
        public static int calendar_today_movies_message = 2131886081;
        public static int player_auto_switching_seconds = 2131886085;
        /**
         * plurals.spotlight_seasons (2131886086) is a separate resource from
         * string.spotlight_season_plural (2132019118) and string.spotlight_season_singular
         * (2132019119). Code switching between them must change both the holder and the name.
         */
        public static int spotlight_seasons = 2131886086;
        public static int up_next_playing_in_seconds = 2131886087;
        public static int watch_party_joined_count = 2131886088;

        private plurals() {}
    }

    /**
     * Raw file identifiers, two entries at 2131951616 and 2131951621.
     */
    public static final class raw {
        public static int changelog = 2131951616;
        public static int splash_video = 2131951621;

        private raw() {}
    }

    /**
     * String identifiers, the largest holder, running from 2132017179 to 2132019587. Names follow
     * feature prefixes such as bento_, citadel_, skin_d_, skin_p_ and welcome_, but the prefix
     * carries no meaning in the code. Each field is only a number, so grouping and lookup depend
     * entirely on the exact field name.
     */
    public static final class string {
        public static int about = 2132017179;
        public static int accessibility_overlay_message = 2132017180;
        public static int accessibility_settings = 2132017181;
        public static int accessibility_settings_description = 2132017182;
        public static int accessibility_settings_warning = 2132017183;
        public static int accessibility_status_active = 2132017184;
        public static int accessibility_status_error = 2132017185;
        public static int accessibility_status_inactive = 2132017186;
        public static int accounts = 2132017187;
        public static int accounts_and_apis = 2132017188;
        public static int activate = 2132017189;
        public static int add_addon = 2132017190;
        public static int add_addon_desc = 2132017191;
        public static int add_list = 2132017192;
        public static int add_new_row = 2132017193;
        public static int add_to_list = 2132017194;
        public static int added_to_list_notification = 2132017195;
        public static int additional_filters = 2132017196;
        public static int addon_install_failed = 2132017197;
        public static int ai_close_description = 2132017198;
        public static int ai_empty_state_title = 2132017199;
        public static int ai_error_generic = 2132017200;
        public static int ai_error_unavailable = 2132017201;
        public static int ai_listening = 2132017202;
        public static int ai_mic_description = 2132017203;
        public static int ai_mic_hint = 2132017204;
        public static int ai_reset_description = 2132017205;
        public static int alphabetic = 2132017206;
        public static int android_channel = 2132017207;
        public static int android_channels = 2132017208;
        public static int animate_image = 2132017212;
        public static int api_key_configured = 2132017213;
        public static int api_key_general_description = 2132017214;
        public static int api_key_general_help = 2132017215;
        public static int api_key_input_hint = 2132017216;
        public static int api_key_not_configured = 2132017217;
        public static int app_description = 2132017218;
        public static int app_name = 2132017219;
        public static int app_settings = 2132017220;
        public static int app_theme = 2132017221;
        public static int app_title = 2132017222;
        public static int app_title_prefix = 2132017223;
        public static int appearance = 2132017225;
        public static int apply = 2132017226;
        public static int apps = 2132017227;
        public static int apps_tab = 2132017228;
        public static int apps_visibility_description = 2132017229;
        public static int apps_visibility_title = 2132017230;
        public static int audio_track_default = 2132017231;
        public static int auto_sync_description = 2132017232;
        public static int auto_sync_progress = 2132017233;
        public static int auto_sync_progress_detailed = 2132017234;
        public static int back = 2132017235;
        public static int badge_series_ended = 2132017236;
        public static int badge_series_in_production = 2132017237;
        public static int because_you_watched = 2132017238;
        public static int bento_card_landscape = 2132017239;
        public static int bento_card_poster = 2132017240;
        public static int bento_clock_system = 2132017241;
        public static int bento_echo_none = 2132017242;
        public static int bento_echo_off = 2132017243;
        public static int bento_empty_continue = 2132017244;
        public static int bento_empty_next = 2132017245;
        public static int bento_grow_high = 2132017246;
        public static int bento_grow_low = 2132017247;
        public static int bento_grow_mid = 2132017248;
        public static int bento_grow_none = 2132017249;
        public static int bento_move = 2132017250;
        public static int bento_move_active = 2132017251;
        public static int bento_opt_card = 2132017252;
        public static int bento_opt_clock = 2132017253;
        public static int bento_opt_days = 2132017254;
        public static int bento_opt_grow = 2132017255;
        public static int bento_opt_reveal = 2132017256;
        public static int bento_opt_slides = 2132017257;
        public static int bento_opt_source = 2132017258;
        public static int bento_position_auto = 2132017259;
        public static int bento_size_large = 2132017260;
        public static int bento_size_off = 2132017261;
        public static int bento_size_small = 2132017262;
        public static int bento_size_tall = 2132017263;
        public static int bento_size_wide = 2132017264;
        public static int bento_tile_clock = 2132017265;
        public static int bento_tile_continue = 2132017266;
        public static int bento_tile_echo = 2132017267;
        public static int bento_tile_next = 2132017268;
        public static int bento_tile_row1 = 2132017269;
        public static int bento_tile_row2 = 2132017270;
        public static int billing_expired_message = 2132017271;
        public static int billing_expired_title = 2132017272;
        public static int billing_grace_period_explanation = 2132017273;
        public static int billing_grace_period_help = 2132017274;
        public static int billing_grace_period_subtitle = 2132017275;
        public static int billing_grace_period_title = 2132017276;
        public static int billing_monthly_price = 2132017277;
        public static int billing_no_trial_price = 2132017278;
        public static int billing_no_trial_subtitle = 2132017279;
        public static int billing_no_trial_title = 2132017280;
        public static int billing_point_1 = 2132017281;
        public static int billing_point_2 = 2132017282;
        public static int billing_point_3 = 2132017283;
        public static int billing_point_4 = 2132017284;
        public static int billing_renew = 2132017285;
        public static int billing_start_trial = 2132017286;
        public static int billing_subscribe_now = 2132017287;
        public static int billing_subtitle = 2132017288;
        public static int billing_support_text = 2132017289;
        public static int billing_thank_you = 2132017290;
        public static int billing_title = 2132017291;
        public static int billing_trial_period = 2132017292;
        public static int billing_update_payment = 2132017293;
        public static int billing_verifying = 2132017294;
        public static int billing_what_to_know = 2132017295;
        public static int biography = 2132017296;
        public static int cache_management = 2132017303;
        public static int calendar_premieres_message = 2132017304;
        public static int calendar_premieres_title = 2132017305;
        public static int calendar_today_episodes_title = 2132017306;
        public static int calendar_today_movies_title = 2132017307;
        public static int cancel = 2132017315;
        public static int card_size = 2132017316;
        public static int card_size_large = 2132017317;
        public static int card_size_medium = 2132017318;
        public static int card_size_small = 2132017319;
        public static int card_size_tiny = 2132017320;
        public static int card_type_banner = 2132017321;
        public static int card_type_circle = 2132017322;
        public static int card_type_landscape = 2132017323;
        public static int card_type_poster = 2132017324;
        public static int cast = 2132017325;
        public static int cast_label = 2132017326;
        public static int change = 2132017327;
        public static int citadel_content_empty = 2132017331;
        public static int citadel_empty = 2132017332;
        public static int citadel_filter_all = 2132017333;
        public static int citadel_filter_genre = 2132017334;
        public static int citadel_filter_sort = 2132017335;
        public static int citadel_filter_status = 2132017336;
        public static int citadel_layout_title = 2132017337;
        public static int citadel_overview = 2132017338;
        public static int citadel_pin_home = 2132017339;
        public static int citadel_row_collections = 2132017340;
        public static int citadel_row_continue = 2132017341;
        public static int citadel_row_next_up = 2132017342;
        public static int citadel_row_random = 2132017343;
        public static int citadel_row_recent_movies = 2132017344;
        public static int citadel_row_recent_shows = 2132017345;
        public static int citadel_row_recently_watched = 2132017346;
        public static int citadel_row_top_rated = 2132017347;
        public static int citadel_row_uhd = 2132017348;
        public static int citadel_row_unwatched = 2132017349;
        public static int citadel_row_watchlist = 2132017350;
        public static int citadel_sort_rating = 2132017351;
        public static int citadel_sort_recent = 2132017352;
        public static int citadel_sort_title = 2132017353;
        public static int citadel_sort_title_desc = 2132017354;
        public static int citadel_sort_year = 2132017355;
        public static int citadel_sort_year_asc = 2132017356;
        public static int citadel_tab = 2132017357;
        public static int citadel_unpin_home = 2132017358;
        public static int citadel_watched_unwatched = 2132017359;
        public static int citadel_watched_watched = 2132017360;
        public static int clear = 2132017361;
        public static int clear_cache = 2132017362;
        public static int clock_show_date = 2132017364;
        public static int clock_show_time = 2132017365;
        public static int clock_show_weather = 2132017366;
        public static int clock_title = 2132017367;
        public static int clock_with_settings = 2132017368;
        public static int close = 2132017369;
        public static int code_expires = 2132017372;
        public static int companion_app = 2132017391;
        public static int companion_app_description = 2132017392;
        public static int companion_app_title = 2132017393;
        public static int companion_app_warning = 2132017394;
        public static int companion_pair = 2132017395;
        public static int companion_pair_connected = 2132017396;
        public static int companion_pair_instructions = 2132017397;
        public static int companion_pair_title = 2132017398;
        public static int companion_pair_waiting = 2132017399;
        public static int connect_android_tv = 2132017400;
        public static int connect_with_browser = 2132017401;
        public static int connected_account = 2132017402;
        public static int connected_as = 2132017403;
        public static int content_rows = 2132017404;
        public static int copyright = 2132017405;
        public static int crash_test_button = 2132017406;
        public static int crash_test_description = 2132017407;
        public static int crash_test_title = 2132017408;
        public static int create = 2132017409;
        public static int create_list = 2132017410;
        public static int criterion_anticipated = 2132017411;
        public static int criterion_genre = 2132017412;
        public static int criterion_language = 2132017413;
        public static int criterion_popular = 2132017414;
        public static int criterion_trending = 2132017415;
        public static int criterion_year = 2132017416;
        public static int cross_sync_description = 2132017417;
        public static int cross_sync_requires_both_accounts = 2132017418;
        public static int cross_sync_syncing = 2132017419;
        public static int cross_sync_with_simkl = 2132017420;
        public static int cross_sync_with_trakt = 2132017421;
        public static int current_time = 2132017422;
        public static int custom_list = 2132017423;
        public static int cycle_time = 2132017424;
        public static int cycle_time_changed = 2132017425;
        public static int dark_theme = 2132017426;
        public static int delete_addon = 2132017430;
        public static int delete_button = 2132017431;
        public static int density = 2132017432;
        public static int description = 2132017433;
        public static int details = 2132017434;
        public static int devices_add = 2132017435;
        public static int devices_approval_code = 2132017436;
        public static int devices_approval_title = 2132017437;
        public static int devices_approve = 2132017438;
        public static int devices_cancel = 2132017439;
        public static int devices_deny = 2132017440;
        public static int devices_done = 2132017441;
        public static int devices_host_starting = 2132017442;
        public static int devices_host_waiting = 2132017443;
        public static int devices_join = 2132017444;
        public static int devices_join_prompt = 2132017445;
        public static int devices_join_wait = 2132017446;
        public static int devices_join_wait_code = 2132017447;
        public static int devices_join_warning = 2132017448;
        public static int devices_none = 2132017449;
        public static int devices_p2p_warning = 2132017450;
        public static int devices_removed = 2132017451;
        public static int devices_result_denied = 2132017452;
        public static int devices_result_expired = 2132017453;
        public static int devices_result_failed = 2132017454;
        public static int devices_result_joined = 2132017455;
        public static int devices_result_paired = 2132017456;
        public static int devices_result_too_many = 2132017457;
        public static int devices_result_wrong_pin = 2132017458;
        public static int devices_revoke_confirm = 2132017459;
        public static int devices_revoke_hint = 2132017460;
        public static int devices_revoke_title = 2132017461;
        public static int devices_share_accounts = 2132017462;
        public static int devices_sync_enabled = 2132017463;
        public static int devices_sync_now = 2132017464;
        public static int devices_this_device = 2132017465;
        public static int devices_this_device_unpaired = 2132017466;
        public static int devices_title = 2132017467;
        public static int devices_unnamed = 2132017468;
        public static int directing = 2132017469;
        public static int director_label = 2132017470;
        public static int disabled = 2132017471;
        public static int disconnect = 2132017472;
        public static int discover_layout_title = 2132017473;
        public static int discover_tab = 2132017474;
        public static int discover_title_prefix = 2132017475;
        public static int discovery_results_movies = 2132017476;
        public static int discovery_results_tv = 2132017477;
        public static int display_info = 2132017478;
        public static int display_type = 2132017479;
        public static int display_type_banner = 2132017480;
        public static int display_type_circle = 2132017481;
        public static int display_type_hybrid = 2132017482;
        public static int display_type_landscape = 2132017483;
        public static int display_type_poster = 2132017484;
        public static int displayed_elements = 2132017485;
        public static int dock_add_app = 2132017486;
        public static int dock_add_button = 2132017487;
        public static int dock_auto = 2132017488;
        public static int dock_background = 2132017489;
        public static int dock_background_color = 2132017490;
        public static int dock_border = 2132017491;
        public static int dock_border_color = 2132017492;
        public static int dock_corners = 2132017493;
        public static int dock_empty_hint = 2132017494;
        public static int dock_focus_backlight = 2132017495;
        public static int dock_glass = 2132017496;
        public static int dock_height = 2132017497;
        public static int dock_height_auto = 2132017498;
        public static int dock_position = 2132017499;
        public static int dock_remove_app = 2132017500;
        public static int dock_size = 2132017501;
        public static int dock_solid = 2132017502;
        public static int dock_title = 2132017503;
        public static int dock_translucent = 2132017504;
        public static int dpi = 2132017505;
        public static int dropdown_button = 2132017506;
        public static int edit_button = 2132017508;
        public static int edit_row = 2132017509;
        public static int enabled = 2132017510;
        public static int enter_placeholder = 2132017511;
        public static int episode_current_badge = 2132017512;
        public static int episode_label = 2132017513;
        public static int episodes_count_format = 2132017514;
        public static int episodes_for_season = 2132017515;
        public static int error_back_button = 2132017517;
        public static int error_movie_details_failed = 2132017536;
        public static int error_unknown = 2132017537;
        public static int factory_name_hint = 2132017595;
        public static int factory_rename_title = 2132017596;
        public static int fanart_api_description = 2132017597;
        public static int fanart_api_help = 2132017598;
        public static int fanart_api_key_help_url = 2132017599;
        public static int fanart_api_key_label = 2132017600;
        public static int fanart_configured_title = 2132017601;
        public static int fanart_key_invalid_message = 2132017602;
        public static int fanart_key_invalid_title = 2132017603;
        public static int fanart_key_valid_message = 2132017604;
        public static int fanart_settings_description = 2132017605;
        public static int fanart_settings_title = 2132017606;
        public static int fanart_tv = 2132017607;
        public static int favorite = 2132017608;
        public static int filter_adult_content = 2132017609;
        public static int filter_any = 2132017610;
        public static int filter_average = 2132017611;
        public static int filter_category = 2132017612;
        public static int filter_content_type = 2132017613;
        public static int filter_decade = 2132017614;
        public static int filter_drama_soap_crime = 2132017615;
        public static int filter_excellent = 2132017616;
        public static int filter_feature = 2132017617;
        public static int filter_from = 2132017618;
        public static int filter_genres = 2132017619;
        public static int filter_good = 2132017620;
        public static int filter_include_adult = 2132017621;
        public static int filter_long = 2132017622;
        public static int filter_max = 2132017623;
        public static int filter_min = 2132017624;
        public static int filter_poor = 2132017625;
        public static int filter_premium_series = 2132017626;
        public static int filter_quality = 2132017627;
        public static int filter_range = 2132017628;
        public static int filter_rating = 2132017629;
        public static int filter_runtime = 2132017630;
        public static int filter_select_category = 2132017631;
        public static int filter_select_decade = 2132017632;
        public static int filter_select_quality = 2132017633;
        public static int filter_select_year = 2132017634;
        public static int filter_short = 2132017635;
        public static int filter_short_films_docs = 2132017636;
        public static int filter_sitcoms_comedy = 2132017637;
        public static int filter_sort_by = 2132017638;
        public static int filter_standard = 2132017639;
        public static int filter_standard_films = 2132017640;
        public static int filter_themes = 2132017641;
        public static int filter_to = 2132017642;
        public static int filter_year = 2132017643;
        public static int filters = 2132017644;
        public static int flying_border = 2132017645;
        public static int flying_border_description = 2132017646;
        public static int follow_series = 2132017647;
        public static int friends_add = 2132017648;
        public static int friends_block = 2132017649;
        public static int friends_blocked = 2132017650;
        public static int friends_calls_themselves = 2132017651;
        public static int friends_confirm_add = 2132017652;
        public static int friends_confirm_title = 2132017653;
        public static int friends_edit_alias = 2132017654;
        public static int friends_edit_my_name = 2132017655;
        public static int friends_host_waiting = 2132017656;
        public static int friends_join = 2132017657;
        public static int friends_join_prompt = 2132017658;
        public static int friends_my_name = 2132017659;
        public static int friends_name_collision = 2132017660;
        public static int friends_needs_sync = 2132017661;
        public static int friends_none = 2132017662;
        public static int friends_now_watching = 2132017663;
        public static int friends_now_watching_episode = 2132017664;
        public static int friends_remove = 2132017665;
        public static int friends_rename = 2132017666;
        public static int friends_request_title = 2132017667;
        public static int friends_result_added = 2132017668;
        public static int friends_result_cancelled = 2132017669;
        public static int friends_result_denied = 2132017670;
        public static int friends_result_expired = 2132017671;
        public static int friends_result_failed = 2132017672;
        public static int friends_result_too_many = 2132017673;
        public static int friends_result_wrong_pin = 2132017674;
        public static int friends_sas_hint = 2132017675;
        public static int friends_save = 2132017676;
        public static int friends_share_presence = 2132017677;
        public static int friends_share_seen = 2132017678;
        public static int friends_title = 2132017679;
        public static int friends_unblock = 2132017680;
        public static int from_year = 2132017681;
        public static int genre_action_adventure = 2132017682;
        public static int genre_kids = 2132017683;
        public static int genre_news = 2132017684;
        public static int genre_reality = 2132017685;
        public static int genre_scifi_fantasy = 2132017686;
        public static int genre_soap = 2132017687;
        public static int genre_talk = 2132017688;
        public static int genre_war_politics = 2132017689;
        public static int genres = 2132017690;
        public static int genres_label = 2132017691;
        public static int glass_blur = 2132017692;
        public static int glass_blur_high = 2132017693;
        public static int glass_blur_low = 2132017694;
        public static int glass_blur_medium = 2132017695;
        public static int glass_highlights = 2132017696;
        public static int glass_lens = 2132017697;
        public static int glass_style = 2132017698;
        public static int glass_style_description = 2132017699;
        public static int grant_notification_access = 2132017700;
        public static int hidden_gems = 2132017701;
        public static int hide_app = 2132017702;
        public static int home = 2132017704;
        public static int home_layout_backdrop = 2132017705;
        public static int home_layout_buttons = 2132017706;
        public static int home_layout_inline = 2132017707;
        public static int home_layout_prev_next = 2132017708;
        public static int home_layout_rows = 2132017709;
        public static int home_layout_side = 2132017710;
        public static int home_layout_stacked = 2132017711;
        public static int home_layout_tabbed = 2132017712;
        public static int home_layout_title = 2132017713;
        public static int home_screen_description = 2132017714;
        public static int home_screen_settings = 2132017715;
        public static int home_tab = 2132017716;
        public static int icon_style_auto = 2132017718;
        public static int icon_style_bw = 2132017719;
        public static int icon_style_c_auto = 2132017720;
        public static int icon_style_c_blur = 2132017721;
        public static int icon_style_c_content = 2132017722;
        public static int icon_style_c_duotone = 2132017723;
        public static int icon_style_c_frost = 2132017724;
        public static int icon_style_c_gradient = 2132017725;
        public static int icon_style_c_grayscale = 2132017726;
        public static int icon_style_c_keep = 2132017727;
        public static int icon_style_c_logo = 2132017728;
        public static int icon_style_c_mono = 2132017729;
        public static int icon_style_c_remove = 2132017730;
        public static int icon_style_c_rounded = 2132017731;
        public static int icon_style_c_solid = 2132017732;
        public static int icon_style_c_squircle = 2132017733;
        public static int icon_style_c_tint = 2132017734;
        public static int icon_style_c_tone = 2132017735;
        public static int icon_style_contrast = 2132017736;
        public static int icon_style_cyberpunk = 2132017737;
        public static int icon_style_dark = 2132017738;
        public static int icon_style_display = 2132017739;
        public static int icon_style_editor_add_step = 2132017740;
        public static int icon_style_editor_combine = 2132017741;
        public static int icon_style_editor_copy_of = 2132017742;
        public static int icon_style_editor_empty = 2132017743;
        public static int icon_style_editor_new = 2132017744;
        public static int icon_style_editor_show_title = 2132017745;
        public static int icon_style_editor_step_delete = 2132017746;
        public static int icon_style_editor_step_down = 2132017747;
        public static int icon_style_editor_step_up = 2132017748;
        public static int icon_style_editor_steps = 2132017749;
        public static int icon_style_editor_styles = 2132017750;
        public static int icon_style_editor_title = 2132017751;
        public static int icon_style_for_theme = 2132017752;
        public static int icon_style_glass = 2132017753;
        public static int icon_style_global = 2132017754;
        public static int icon_style_neon = 2132017755;
        public static int icon_style_none = 2132017756;
        public static int icon_style_original = 2132017757;
        public static int icon_style_p_amount = 2132017758;
        public static int icon_style_p_blur = 2132017759;
        public static int icon_style_p_color = 2132017760;
        public static int icon_style_p_color2 = 2132017761;
        public static int icon_style_p_fill = 2132017762;
        public static int icon_style_p_gap = 2132017763;
        public static int icon_style_p_glow = 2132017764;
        public static int icon_style_p_kind = 2132017765;
        public static int icon_style_p_mode = 2132017766;
        public static int icon_style_p_padding = 2132017767;
        public static int icon_style_p_radius = 2132017768;
        public static int icon_style_p_scale = 2132017769;
        public static int icon_style_p_shine = 2132017770;
        public static int icon_style_p_softness = 2132017771;
        public static int icon_style_p_spread = 2132017772;
        public static int icon_style_p_strength = 2132017773;
        public static int icon_style_p_target = 2132017774;
        public static int icon_style_p_width = 2132017775;
        public static int icon_style_p_x = 2132017776;
        public static int icon_style_p_y = 2132017777;
        public static int icon_style_rust = 2132017778;
        public static int icon_style_s_background = 2132017779;
        public static int icon_style_s_border = 2132017780;
        public static int icon_style_s_corrode = 2132017781;
        public static int icon_style_s_crop = 2132017782;
        public static int icon_style_s_filter = 2132017783;
        public static int icon_style_s_grain = 2132017784;
        public static int icon_style_s_halo = 2132017785;
        public static int icon_style_s_logo = 2132017786;
        public static int icon_style_s_neon_edge = 2132017787;
        public static int icon_style_s_outline = 2132017788;
        public static int icon_style_s_rearrange = 2132017789;
        public static int icon_style_s_satin = 2132017790;
        public static int icon_style_s_shadow = 2132017791;
        public static int icon_style_s_shape = 2132017792;
        public static int icon_style_s_stain = 2132017793;
        public static int icon_style_s_vignette = 2132017794;
        public static int icon_style_target = 2132017795;
        public static int icon_style_target_banners = 2132017796;
        public static int icon_style_target_both = 2132017797;
        public static int icon_style_target_icons = 2132017798;
        public static int icon_style_title = 2132017799;
        public static int icon_style_vintage = 2132017800;
        public static int idle_dim_after = 2132017801;
        public static int idle_dim_level = 2132017802;
        public static int idle_hide_after = 2132017803;
        public static int idle_minutes = 2132017804;
        public static int idle_title = 2132017805;
        public static int imdb_rating = 2132017806;
        public static int in_progress = 2132017807;
        public static int info_title = 2132017809;
        public static int install = 2132017810;
        public static int installed_addons = 2132017811;
        public static int internal_player_name = 2132017812;
        public static int internal_player_settings_desc = 2132017813;
        public static int internal_player_settings_title = 2132017814;
        public static int item_count = 2132017815;
        public static int items_10 = 2132017817;
        public static int items_15 = 2132017818;
        public static int items_20 = 2132017819;
        public static int items_5 = 2132017820;
        public static int kids_add_row = 2132017822;
        public static int kids_allowed_apps = 2132017823;
        public static int kids_delete_row = 2132017824;
        public static int kids_just_for_kids = 2132017825;
        public static int kids_manage = 2132017826;
        public static int kids_move_down = 2132017827;
        public static int kids_move_up = 2132017828;
        public static int kids_no_rows = 2132017829;
        public static int kids_rename_row = 2132017830;
        public static int kids_row_cartoons = 2132017831;
        public static int kids_row_documentaries = 2132017832;
        public static int kids_row_movies = 2132017833;
        public static int kids_row_name = 2132017834;
        public static int kids_rows = 2132017835;
        public static int known_for = 2132017836;
        public static int label_cast = 2132017837;
        public static int label_director = 2132017838;
        public static int label_duration = 2132017839;
        public static int label_genres = 2132017840;
        public static int label_genres_short = 2132017841;
        public static int label_list = 2132017842;
        public static int label_rating_short = 2132017843;
        public static int label_release_date = 2132017844;
        public static int label_source = 2132017845;
        public static int label_type = 2132017846;
        public static int latest = 2132017847;
        public static int launcher_mode_title = 2132017848;
        public static int launcher_status_active = 2132017849;
        public static int launcher_status_error = 2132017850;
        public static int launcher_status_other = 2132017851;
        public static int launcher_status_unknown = 2132017852;
        public static int launcher_wallpaper_all = 2132017853;
        public static int launcher_wallpaper_cat_3d = 2132017854;
        public static int launcher_wallpaper_cat_abstract = 2132017855;
        public static int launcher_wallpaper_cat_digitalart = 2132017856;
        public static int launcher_wallpaper_cat_fantasy = 2132017857;
        public static int launcher_wallpaper_cat_forest = 2132017858;
        public static int launcher_wallpaper_cat_scifi = 2132017859;
        public static int launcher_wallpaper_deviantart = 2132017860;
        public static int launcher_wallpaper_empty = 2132017861;
        public static int launcher_wallpaper_error = 2132017862;
        public static int launcher_wallpaper_error_pixabay = 2132017863;
        public static int launcher_wallpaper_free_only = 2132017864;
        public static int launcher_wallpaper_loading = 2132017865;
        public static int launcher_wallpaper_loading_pixabay = 2132017866;
        public static int launcher_wallpaper_mix = 2132017867;
        public static int launcher_wallpaper_more = 2132017868;
        public static int launcher_wallpaper_off = 2132017869;
        public static int launcher_wallpaper_pixabay = 2132017870;
        public static int launcher_wallpaper_pixabay_credit = 2132017871;
        public static int launcher_wallpaper_pixabay_live = 2132017872;
        public static int launcher_wallpaper_rotate = 2132017873;
        public static int launcher_wallpaper_set = 2132017874;
        public static int launcher_wallpaper_set_failed = 2132017875;
        public static int launcher_wallpaper_title = 2132017876;
        public static int launcher_wallpaper_type_images = 2132017877;
        public static int launcher_wallpaper_type_live = 2132017878;
        public static int launcher_wallpaper_working = 2132017879;
        public static int layout_factory = 2132017880;
        public static int layout_factory_bento_tile_col = 2132017881;
        public static int layout_factory_bento_tile_order = 2132017882;
        public static int layout_factory_bento_tile_row = 2132017883;
        public static int layout_factory_bento_tile_size = 2132017884;
        public static int layout_factory_buttons_position = 2132017885;
        public static int layout_factory_card_size = 2132017886;
        public static int layout_factory_card_spacing = 2132017887;
        public static int layout_factory_cards_large = 2132017888;
        public static int layout_factory_cards_medium = 2132017889;
        public static int layout_factory_cards_small = 2132017890;
        public static int layout_factory_cards_tiny = 2132017891;
        public static int layout_factory_citadel_cinema = 2132017892;
        public static int layout_factory_citadel_mode = 2132017893;
        public static int layout_factory_citadel_simple = 2132017894;
        public static int layout_factory_default_name = 2132017895;
        public static int layout_factory_hero = 2132017896;
        public static int layout_factory_hero_none = 2132017897;
        public static int layout_factory_hint = 2132017898;
        public static int layout_factory_home_mode = 2132017899;
        public static int layout_factory_look = 2132017900;
        public static int layout_factory_look_cinematic = 2132017901;
        public static int layout_factory_look_classic = 2132017902;
        public static int layout_factory_mode_bento = 2132017903;
        public static int layout_factory_mode_classic = 2132017904;
        public static int layout_factory_pos_bottom_center = 2132017905;
        public static int layout_factory_pos_bottom_end = 2132017906;
        public static int layout_factory_pos_bottom_start = 2132017907;
        public static int layout_factory_presentation = 2132017908;
        public static int layout_factory_presentation_info_card = 2132017909;
        public static int layout_factory_presentation_normal = 2132017910;
        public static int layout_factory_row_spacing = 2132017911;
        public static int layout_factory_screen = 2132017912;
        public static int layout_factory_screen_discover = 2132017913;
        public static int layout_factory_scrim = 2132017914;
        public static int layout_factory_scrim_start = 2132017915;
        public static int layout_factory_side_framing = 2132017916;
        public static int layout_factory_side_left = 2132017917;
        public static int layout_factory_side_position = 2132017918;
        public static int layout_factory_side_right = 2132017919;
        public static int layout_factory_side_width = 2132017920;
        public static int layout_factory_single_row = 2132017921;
        public static int layout_factory_tabbed_preload = 2132017922;
        public static int layout_factory_title_above = 2132017923;
        public static int layout_factory_title_placement = 2132017924;
        public static int layout_factory_title_spotlight = 2132017925;
        public static int light_theme = 2132017964;
        public static int list = 2132017965;
        public static int list_manager = 2132017966;
        public static int list_manager_description = 2132017967;
        public static int list_manager_discovery_lists = 2132017968;
        public static int list_manager_no_lists = 2132017969;
        public static int list_name = 2132017970;
        public static int list_name_hint = 2132017971;
        public static int list_name_label = 2132017972;
        public static int loading_channels = 2132017973;
        public static int loading_description = 2132017974;
        public static int loading_movies_progress = 2132017975;
        public static int local_content = 2132017976;
        public static int logo = 2132017977;
        public static int main_menu_auto_hide = 2132018051;
        public static int main_menu_corners = 2132018052;
        public static int main_menu_desc = 2132018053;
        public static int main_menu_dock = 2132018054;
        public static int main_menu_frosted = 2132018055;
        public static int main_menu_opacity = 2132018056;
        public static int main_menu_pos_bottom = 2132018057;
        public static int main_menu_pos_left = 2132018058;
        public static int main_menu_pos_right = 2132018059;
        public static int main_menu_pos_top = 2132018060;
        public static int main_menu_position = 2132018061;
        public static int main_menu_shadow = 2132018062;
        public static int main_menu_shadow_medium = 2132018063;
        public static int main_menu_shadow_off = 2132018064;
        public static int main_menu_shadow_soft = 2132018065;
        public static int main_menu_shadow_strong = 2132018066;
        public static int main_menu_title = 2132018067;
        public static int manage_visibility_button = 2132018068;
        public static int manage_watch_next_permissions_button = 2132018069;
        public static int mark_as_unwatched = 2132018070;
        public static int mark_as_watched = 2132018071;
        public static int max_rating = 2132018094;
        public static int max_runtime = 2132018095;
        public static int mediaservers_access_revoked = 2132018103;
        public static int mediaservers_add_prompt = 2132018104;
        public static int mediaservers_add_selected = 2132018105;
        public static int mediaservers_add_servers = 2132018106;
        public static int mediaservers_added = 2132018107;
        public static int mediaservers_connect = 2132018108;
        public static int mediaservers_connecting = 2132018109;
        public static int mediaservers_disconnect_account = 2132018110;
        public static int mediaservers_disconnect_confirm = 2132018111;
        public static int mediaservers_discovered = 2132018112;
        public static int mediaservers_err_bad_response = 2132018113;
        public static int mediaservers_err_changed = 2132018114;
        public static int mediaservers_err_cleartext = 2132018115;
        public static int mediaservers_err_credentials = 2132018116;
        public static int mediaservers_err_http = 2132018117;
        public static int mediaservers_err_invalid_url = 2132018118;
        public static int mediaservers_err_storage = 2132018119;
        public static int mediaservers_err_timeout = 2132018120;
        public static int mediaservers_err_tls = 2132018121;
        public static int mediaservers_err_unreachable = 2132018122;
        public static int mediaservers_err_wrong_type = 2132018123;
        public static int mediaservers_field_password = 2132018124;
        public static int mediaservers_field_token = 2132018125;
        public static int mediaservers_field_url = 2132018126;
        public static int mediaservers_field_user = 2132018127;
        public static int mediaservers_library_label = 2132018128;
        public static int mediaservers_new_server_many = 2132018129;
        public static int mediaservers_new_server_one = 2132018130;
        public static int mediaservers_new_server_title = 2132018131;
        public static int mediaservers_no_new_servers = 2132018132;
        public static int mediaservers_plex_field_url = 2132018133;
        public static int mediaservers_plex_manual = 2132018134;
        public static int mediaservers_plex_manual_prompt = 2132018135;
        public static int mediaservers_plex_no_servers = 2132018136;
        public static int mediaservers_plex_pick_multi = 2132018137;
        public static int mediaservers_plex_pin_expired = 2132018138;
        public static int mediaservers_plex_pin_instructions = 2132018139;
        public static int mediaservers_plex_waiting = 2132018140;
        public static int mediaservers_reauth_needed = 2132018141;
        public static int mediaservers_remove_confirm = 2132018142;
        public static int mediaservers_rescan = 2132018143;
        public static int mediaservers_rescan_found = 2132018144;
        public static int mediaservers_shared_by = 2132018145;
        public static int mediaservers_sync_description = 2132018146;
        public static int mediaservers_sync_off = 2132018147;
        public static int mediaservers_sync_on = 2132018148;
        public static int mediaservers_test = 2132018149;
        public static int mediaservers_test_ok = 2132018150;
        public static int mediaservers_testing = 2132018151;
        public static int mediaservers_title = 2132018152;
        public static int mediaservers_type_label = 2132018153;
        public static int min_rating = 2132018154;
        public static int min_runtime = 2132018155;
        public static int minute_1 = 2132018156;
        public static int minutes_short = 2132018157;
        public static int mixed = 2132018158;
        public static int mood = 2132018159;
        public static int mood_feeling_brave = 2132018160;
        public static int mood_feeling_lonely = 2132018161;
        public static int mood_feeling_nostalgic = 2132018162;
        public static int mood_feeling_romantic = 2132018163;
        public static int mood_need_a_laugh = 2132018164;
        public static int mood_need_comfort = 2132018165;
        public static int mood_need_energy = 2132018166;
        public static int mood_want_adventure = 2132018167;
        public static int mood_want_to_escape = 2132018168;
        public static int mood_want_to_think = 2132018169;
        public static int move_app = 2132018170;
        public static int movie_logo = 2132018171;
        public static int movie_poster_description = 2132018172;
        public static int movies = 2132018173;
        public static int movies_for_your_mood = 2132018174;
        public static int new_row = 2132018238;
        public static int no_addons_installed = 2132018239;
        public static int no_info_available = 2132018240;
        public static int no_notifications = 2132018241;
        public static int no_results_found = 2132018242;
        public static int not_connected = 2132018243;
        public static int notification_access_description = 2132018245;
        public static int notifications = 2132018246;
        public static int now_playing = 2132018247;
        public static int omdb_api = 2132018248;
        public static int omdb_api_description = 2132018249;
        public static int omdb_api_help = 2132018250;
        public static int omdb_api_key_help_url = 2132018251;
        public static int omdb_api_key_label = 2132018252;
        public static int omdb_configured_title = 2132018253;
        public static int omdb_key_invalid_message = 2132018254;
        public static int omdb_key_invalid_title = 2132018255;
        public static int omdb_key_valid_message = 2132018256;
        public static int omdb_settings_description = 2132018257;
        public static int omdb_settings_title = 2132018258;
        public static int on_the_air_tv_series = 2132018259;
        public static int open = 2132018260;
        public static int open_auth_link = 2132018261;
        public static int or = 2132018262;
        public static int overlay_audio_settings = 2132018264;
        public static int overlay_auto_enable_subs = 2132018265;
        public static int overlay_available_audio_tracks = 2132018266;
        public static int overlay_available_subtitles = 2132018267;
        public static int overlay_episodes = 2132018268;
        public static int overlay_preferred_language = 2132018269;
        public static int overlay_settings = 2132018270;
        public static int overlay_smart_match = 2132018271;
        public static int overlay_subtitle_settings = 2132018272;
        public static int overlay_up_next = 2132018273;
        public static int overlay_use_system_language = 2132018274;
        public static int people = 2132018280;
        public static int personal_lists = 2132018281;
        public static int plans_one_payment_note = 2132018282;
        public static int play = 2132018283;
        public static int player_auto_switching = 2132018284;
        public static int player_buffering = 2132018285;
        public static int player_control_audio = 2132018286;
        public static int player_control_next_stream = 2132018287;
        public static int player_control_pause = 2132018288;
        public static int player_control_play = 2132018289;
        public static int player_control_restart = 2132018290;
        public static int player_control_seekbar = 2132018291;
        public static int player_control_subtitles = 2132018292;
        public static int player_keep_watching = 2132018293;
        public static int player_more_like_this = 2132018294;
        public static int player_pause_cast_crew = 2132018295;
        public static int player_pause_synopsis = 2132018296;
        public static int player_stream_error = 2132018297;
        public static int popular_movies = 2132018298;
        public static int popular_tv_series = 2132018299;
        public static int premium_badge_best_value = 2132018300;
        public static int premium_badge_one_time = 2132018301;
        public static int premium_badge_recommended = 2132018302;
        public static int premium_choose_lifetime = 2132018303;
        public static int premium_choose_plan = 2132018304;
        public static int premium_default_description = 2132018305;
        public static int premium_dismiss_hint = 2132018306;
        public static int premium_lifetime_note = 2132018307;
        public static int premium_loading = 2132018308;
        public static int premium_plan_12_months = 2132018309;
        public static int premium_plan_1_month = 2132018310;
        public static int premium_plan_1_year = 2132018311;
        public static int premium_plan_6_months = 2132018312;
        public static int premium_plan_lifetime = 2132018313;
        public static int premium_plan_monthly = 2132018314;
        public static int premium_unlock_feature = 2132018315;
        public static int privacy_and_information = 2132018316;
        public static int privacy_disclaimer = 2132018317;
        public static int profiles_add = 2132018318;
        public static int profiles_avatar = 2132018319;
        public static int profiles_current = 2132018320;
        public static int profiles_default_name = 2132018321;
        public static int profiles_delete = 2132018322;
        public static int profiles_delete_confirm = 2132018323;
        public static int profiles_edit = 2132018324;
        public static int profiles_name_title = 2132018325;
        public static int profiles_pin_confirm = 2132018326;
        public static int profiles_pin_create = 2132018327;
        public static int profiles_pin_forgot = 2132018328;
        public static int profiles_pin_leave = 2132018329;
        public static int profiles_pin_locked = 2132018330;
        public static int profiles_pin_mismatch = 2132018331;
        public static int profiles_pin_wrong = 2132018332;
        public static int profiles_reset_body = 2132018333;
        public static int profiles_title = 2132018334;
        public static int profiles_type_kids = 2132018335;
        public static int profiles_type_kids_desc = 2132018336;
        public static int profiles_type_standard = 2132018337;
        public static int progress_sync_dialog_footer = 2132018338;
        public static int progress_sync_dialog_subtitle = 2132018339;
        public static int progress_sync_dialog_title = 2132018340;
        public static int progress_sync_local_description = 2132018341;
        public static int progress_sync_local_option = 2132018342;
        public static int progress_sync_trakt_description = 2132018343;
        public static int progress_sync_trakt_option = 2132018344;
        public static int public_lists = 2132018345;
        public static int public_lists_browse_popular = 2132018346;
        public static int public_lists_by = 2132018347;
        public static int public_lists_discovery_method = 2132018348;
        public static int public_lists_enter_search_term = 2132018349;
        public static int public_lists_items = 2132018350;
        public static int public_lists_loading = 2132018351;
        public static int public_lists_no_results = 2132018352;
        public static int public_lists_results_count = 2132018353;
        public static int public_lists_search_by_name = 2132018354;
        public static int public_lists_search_hint = 2132018355;
        public static int public_lists_search_results = 2132018356;
        public static int public_lists_select_list = 2132018357;
        public static int public_lists_select_method = 2132018358;
        public static int public_lists_unknown_user = 2132018359;
        public static int public_lists_unnamed = 2132018360;
        public static int qr_auth_description = 2132018361;
        public static int qr_overlay_title = 2132018362;
        public static int random = 2132018363;
        public static int rating_button = 2132018366;
        public static int rating_failed = 2132018367;
        public static int rating_label = 2132018368;
        public static int rating_no_service = 2132018369;
        public static int rating_sent = 2132018370;
        public static int rating_setting_auto = 2132018371;
        public static int rating_setting_auto_description = 2132018372;
        public static int rating_setting_manual = 2132018373;
        public static int rating_setting_manual_description = 2132018374;
        public static int rating_title = 2132018375;
        public static int recent_searches = 2132018376;
        public static int recommendations = 2132018377;
        public static int refresh_content = 2132018378;
        public static int refresh_movies = 2132018379;
        public static int remove = 2132018380;
        public static int remove_progress = 2132018381;
        public static int reset = 2132018382;
        public static int reset_database = 2132018383;
        public static int reset_database_confirm_button = 2132018384;
        public static int reset_database_confirm_details = 2132018385;
        public static int reset_database_confirm_message = 2132018386;
        public static int reset_database_confirm_title = 2132018387;
        public static int reset_database_description = 2132018388;
        public static int reset_database_error_message = 2132018389;
        public static int reset_database_error_title = 2132018390;
        public static int reset_database_success_message = 2132018391;
        public static int reset_database_success_title = 2132018392;
        public static int reset_slm = 2132018393;
        public static int reset_slm_confirm_button = 2132018394;
        public static int reset_slm_confirm_details = 2132018395;
        public static int reset_slm_confirm_message = 2132018396;
        public static int reset_slm_confirm_title = 2132018397;
        public static int reset_slm_description = 2132018398;
        public static int reset_slm_error_message = 2132018399;
        public static int reset_slm_error_title = 2132018400;
        public static int reset_slm_success_message = 2132018401;
        public static int reset_slm_success_title = 2132018402;
        public static int resolution = 2132018403;
        public static int retry = 2132018404;
        public static int review_app_title = 2132018405;
        public static int review_btn_back = 2132018406;
        public static int review_btn_later = 2132018407;
        public static int review_btn_never = 2132018408;
        public static int review_btn_now = 2132018409;
        public static int review_qr_scan_desc = 2132018410;
        public static int review_qr_scan_label = 2132018411;
        public static int review_qr_title = 2132018412;
        public static int review_subtitle = 2132018413;
        public static int rooms_close = 2132018414;
        public static int rooms_close_confirm = 2132018415;
        public static int rooms_confirm_join = 2132018416;
        public static int rooms_confirm_title = 2132018417;
        public static int rooms_create = 2132018418;
        public static int rooms_create_confirm = 2132018419;
        public static int rooms_create_prompt = 2132018420;
        public static int rooms_demote = 2132018421;
        public static int rooms_gone = 2132018422;
        public static int rooms_host_waiting = 2132018423;
        public static int rooms_invite = 2132018424;
        public static int rooms_invited_by = 2132018425;
        public static int rooms_join = 2132018426;
        public static int rooms_join_prompt = 2132018427;
        public static int rooms_leave = 2132018428;
        public static int rooms_leave_confirm = 2132018429;
        public static int rooms_limit = 2132018430;
        public static int rooms_members_count = 2132018431;
        public static int rooms_none = 2132018432;
        public static int rooms_promote = 2132018433;
        public static int rooms_remove_member = 2132018434;
        public static int rooms_rename = 2132018435;
        public static int rooms_request_title = 2132018436;
        public static int rooms_result_added = 2132018437;
        public static int rooms_result_declined = 2132018438;
        public static int rooms_result_joined = 2132018439;
        public static int rooms_result_not_allowed = 2132018440;
        public static int rooms_role_admin = 2132018441;
        public static int rooms_role_creator = 2132018442;
        public static int rooms_role_member = 2132018443;
        public static int rooms_title = 2132018444;
        public static int rooms_you = 2132018445;
        public static int row_friends_recs = 2132018446;
        public static int row_info_template = 2132018447;
        public static int row_mediaserver_recent = 2132018448;
        public static int row_source_android_channel = 2132018449;
        public static int row_source_custom = 2132018450;
        public static int row_source_discover = 2132018451;
        public static int row_source_hegemon = 2132018452;
        public static int row_source_simkl = 2132018453;
        public static int row_source_tmdb = 2132018454;
        public static int row_source_trakt = 2132018455;
        public static int row_source_wetrakr = 2132018456;
        public static int row_source_youtube = 2132018457;
        public static int save = 2132018458;
        public static int save_discovery_list_desc = 2132018459;
        public static int save_discovery_list_name_hint = 2132018460;
        public static int save_discovery_list_name_label = 2132018461;
        public static int save_discovery_list_title = 2132018462;
        public static int save_list_movies_desc = 2132018463;
        public static int save_list_title = 2132018464;
        public static int save_list_tv_desc = 2132018465;
        public static int scaling_large = 2132018466;
        public static int scaling_large_desc = 2132018467;
        public static int scaling_medium = 2132018468;
        public static int scaling_medium_desc = 2132018469;
        public static int scaling_small = 2132018470;
        public static int scaling_small_desc = 2132018471;
        public static int scaling_very_large = 2132018472;
        public static int scaling_very_large_desc = 2132018473;
        public static int scaling_very_small = 2132018474;
        public static int scaling_very_small_desc = 2132018475;
        public static int scan_qr_code = 2132018476;
        public static int scan_qr_or_link = 2132018477;
        public static int screensaver_auto_stop = 2132018478;
        public static int screensaver_auto_stop_title = 2132018479;
        public static int screensaver_brightness = 2132018480;
        public static int screensaver_brightness_title = 2132018481;
        public static int screensaver_clock = 2132018482;
        public static int screensaver_delete_images = 2132018483;
        public static int screensaver_display = 2132018484;
        public static int screensaver_enabled = 2132018485;
        public static int screensaver_folder = 2132018486;
        public static int screensaver_folder_remove = 2132018487;
        public static int screensaver_folder_unsupported = 2132018488;
        public static int screensaver_hours_short = 2132018489;
        public static int screensaver_images = 2132018490;
        public static int screensaver_live_change_hint = 2132018491;
        public static int screensaver_live_choose = 2132018492;
        public static int screensaver_live_none = 2132018493;
        public static int screensaver_live_pick_title = 2132018494;
        public static int screensaver_minutes_short = 2132018495;
        public static int screensaver_motion = 2132018496;
        public static int screensaver_motion_inception = 2132018497;
        public static int screensaver_motion_pan = 2132018498;
        public static int screensaver_motion_title = 2132018499;
        public static int screensaver_motion_zoom_in = 2132018500;
        public static int screensaver_motion_zoom_out = 2132018501;
        public static int screensaver_night = 2132018502;
        public static int screensaver_night_title = 2132018503;
        public static int screensaver_off = 2132018504;
        public static int screensaver_pick_cinemas = 2132018505;
        public static int screensaver_pick_episodes = 2132018506;
        public static int screensaver_pick_trending = 2132018507;
        public static int screensaver_pick_upcoming = 2132018508;
        public static int screensaver_protection = 2132018509;
        public static int screensaver_random = 2132018510;
        public static int screensaver_refresh_now = 2132018511;
        public static int screensaver_seconds_short = 2132018512;
        public static int screensaver_slide_interval = 2132018513;
        public static int screensaver_slide_interval_title = 2132018514;
        public static int screensaver_source = 2132018515;
        public static int screensaver_source_live = 2132018516;
        public static int screensaver_source_live_info = 2132018517;
        public static int screensaver_source_movies = 2132018518;
        public static int screensaver_source_movies_info = 2132018519;
        public static int screensaver_source_online = 2132018520;
        public static int screensaver_source_online_info = 2132018521;
        public static int screensaver_source_personal = 2132018522;
        public static int screensaver_source_personal_info = 2132018523;
        public static int screensaver_source_title = 2132018524;
        public static int screensaver_start_after = 2132018525;
        public static int screensaver_start_after_title = 2132018526;
        public static int screensaver_start_now = 2132018527;
        public static int screensaver_style = 2132018528;
        public static int screensaver_style_auto = 2132018529;
        public static int screensaver_style_fill = 2132018530;
        public static int screensaver_style_fit = 2132018531;
        public static int screensaver_style_title = 2132018532;
        public static int screensaver_system_info = 2132018533;
        public static int screensaver_system_open = 2132018534;
        public static int screensaver_system_warning = 2132018535;
        public static int screensaver_theme_aerial = 2132018536;
        public static int screensaver_theme_app = 2132018537;
        public static int screensaver_theme_architecture = 2132018538;
        public static int screensaver_theme_art = 2132018539;
        public static int screensaver_theme_nature = 2132018540;
        public static int screensaver_theme_space = 2132018541;
        public static int screensaver_themes = 2132018542;
        public static int screensaver_title = 2132018543;
        public static int screensaver_tr_fade = 2132018544;
        public static int screensaver_tr_fade_black = 2132018545;
        public static int screensaver_tr_flip = 2132018546;
        public static int screensaver_tr_slide = 2132018547;
        public static int screensaver_tr_zoom = 2132018548;
        public static int screensaver_transition = 2132018549;
        public static int screensaver_transition_title = 2132018550;
        public static int screensaver_vibe_adrenaline = 2132018551;
        public static int screensaver_vibe_chilling = 2132018552;
        public static int screensaver_vibe_dark_humor = 2132018553;
        public static int screensaver_vibe_edge = 2132018554;
        public static int screensaver_vibe_eerie = 2132018555;
        public static int screensaver_vibe_emotional = 2132018556;
        public static int screensaver_vibe_epic = 2132018557;
        public static int screensaver_vibe_eye_opening = 2132018558;
        public static int screensaver_vibe_family_fun = 2132018559;
        public static int screensaver_vibe_feelgood = 2132018560;
        public static int screensaver_vibe_gripping = 2132018561;
        public static int screensaver_vibe_gritty = 2132018562;
        public static int screensaver_vibe_guessing = 2132018563;
        public static int screensaver_vibe_heartfelt = 2132018564;
        public static int screensaver_vibe_intense = 2132018565;
        public static int screensaver_vibe_magical = 2132018566;
        public static int screensaver_vibe_mind_bending = 2132018567;
        public static int screensaver_vibe_powerful = 2132018568;
        public static int screensaver_vibe_quirky = 2132018569;
        public static int screensaver_vibe_spooky_fun = 2132018570;
        public static int screensaver_vibe_swoon = 2132018571;
        public static int screensaver_vibe_thought_provoking = 2132018572;
        public static int screensaver_vibe_upbeat = 2132018573;
        public static int screensaver_vibe_whimsical = 2132018574;
        public static int screensaver_vibe_wild_ride = 2132018575;
        public static int screensaver_vibe_witty = 2132018576;
        public static int screensaver_weather = 2132018577;
        public static int scrobble_failed = 2132018578;
        public static int scrobble_monitoring_episode = 2132018579;
        public static int scrobble_monitoring_movie = 2132018580;
        public static int scrobble_status_disabled = 2132018581;
        public static int scrobble_success_episode = 2132018582;
        public static int scrobble_success_movie = 2132018583;
        public static int scrobble_title_failure = 2132018584;
        public static int scrobble_title_status = 2132018585;
        public static int scrobble_title_success = 2132018586;
        public static int search = 2132018587;
        public static int search_hint = 2132018588;
        public static int search_on_your_servers = 2132018590;
        public static int search_tab = 2132018591;
        public static int season_episode_format = 2132018595;
        public static int seasons_and_episodes_title = 2132018596;
        public static int secondary_age_rating = 2132018597;
        public static int secondary_genre = 2132018598;
        public static int secondary_rating_range = 2132018599;
        public static int secondary_runtime = 2132018600;
        public static int secondary_year_range = 2132018601;
        public static int seconds_10 = 2132018602;
        public static int seconds_15 = 2132018603;
        public static int seconds_30 = 2132018604;
        public static int select = 2132018605;
        public static int select_language = 2132018606;
        public static int select_list = 2132018607;
        public static int select_rating = 2132018608;
        public static int select_runtime = 2132018609;
        public static int select_year = 2132018610;
        /**
         * The send_err_ entries are distinct from the send_status_ entries that follow. A change
         * to one group leaves the other unchanged, because each field is an independent static.
         */
        public static int send_err_dup = 2132018612;
        public static int send_err_gave_up = 2132018613;
        public static int send_err_invalid = 2132018614;
        public static int send_err_quota = 2132018615;
        public static int send_fail_notif_body = 2132018616;
        public static int send_fail_notif_title = 2132018617;
        public static int send_kind_friend = 2132018618;
        public static int send_kind_room = 2132018619;
        public static int send_needs_sync = 2132018620;
        public static int send_none = 2132018621;
        public static int send_status_by_other = 2132018622;
        public static int send_status_delivered = 2132018623;
        public static int send_status_pending = 2132018624;
        public static int send_status_seen = 2132018625;
        public static int send_to = 2132018626;
        public static int send_to_title = 2132018627;
        public static int server_cmd_button = 2132018628;
        public static int server_cmd_failed = 2132018629;
        public static int server_cmd_kind_collection = 2132018630;
        public static int server_cmd_kind_playlist = 2132018631;
        public static int server_cmd_no_lists = 2132018632;
        public static int server_cmd_refresh = 2132018633;
        public static int server_cmd_refresh_sent = 2132018634;
        public static int server_cmd_switch = 2132018635;
        public static int service = 2132018636;
        public static int service_mixed = 2132018637;
        public static int service_omdb_unavailable_title = 2132018638;
        public static int service_streaming_availability_unavailable_title = 2132018639;
        public static int service_tmdb = 2132018640;
        public static int service_tmdb_unavailable_title = 2132018641;
        public static int service_trakt = 2132018642;
        public static int service_trakt_unavailable_title = 2132018643;
        public static int service_unavailable_body_base = 2132018644;
        public static int service_unavailable_http_format = 2132018645;
        public static int service_unavailable_tail = 2132018646;
        public static int service_unavailable_title_generic = 2132018647;
        public static int set_cycle_time = 2132018648;
        public static int set_default_launcher = 2132018649;
        public static int set_default_launcher_description = 2132018650;
        public static int set_service_type = 2132018651;
        public static int set_sort_order = 2132018652;
        public static int settings = 2132018653;
        public static int settings_cat_accounts = 2132018654;
        public static int settings_cat_app = 2132018655;
        public static int settings_cat_content = 2132018656;
        public static int settings_cat_display = 2132018657;
        public static int settings_player_audio_codec = 2132018658;
        public static int settings_player_audio_codecs = 2132018659;
        public static int settings_player_codecs = 2132018660;
        public static int settings_player_countdown_duration = 2132018661;
        public static int settings_player_diagnostic_error = 2132018662;
        public static int settings_player_diagnostic_failed = 2132018663;
        public static int settings_player_diagnostic_result = 2132018664;
        public static int settings_player_diagnostic_running = 2132018665;
        public static int settings_player_enable_smart_autoplay = 2132018666;
        public static int settings_player_enable_up_next = 2132018667;
        public static int settings_player_fallback_timing = 2132018668;
        public static int settings_player_fallback_timing_desc = 2132018669;
        public static int settings_player_fallback_timing_movies = 2132018670;
        public static int settings_player_fallback_timing_tv = 2132018671;
        public static int settings_player_fallback_timing_value = 2132018672;
        public static int settings_player_hdr = 2132018673;
        public static int settings_player_internet_speed = 2132018674;
        public static int settings_player_internet_speed_with_avg = 2132018675;
        public static int settings_player_na = 2132018676;
        public static int settings_player_not_tested = 2132018677;
        public static int settings_player_overlay_position = 2132018678;
        public static int settings_player_position_bottom_left = 2132018679;
        public static int settings_player_position_bottom_right = 2132018680;
        public static int settings_player_position_top_left = 2132018681;
        public static int settings_player_position_top_right = 2132018682;
        public static int settings_player_prefer_media_server = 2132018683;
        public static int settings_player_prefer_media_server_desc = 2132018684;
        public static int settings_player_prefer_resolution = 2132018685;
        public static int settings_player_prefer_resolution_desc = 2132018686;
        public static int settings_player_qr_code = 2132018687;
        public static int settings_player_quality = 2132018688;
        public static int settings_player_quality_details = 2132018689;
        public static int settings_player_quality_excellent = 2132018690;
        public static int settings_player_quality_fair = 2132018691;
        public static int settings_player_quality_good = 2132018692;
        public static int settings_player_quality_poor = 2132018693;
        public static int settings_player_run_diagnostic = 2132018694;
        public static int settings_player_seconds_value = 2132018695;
        public static int settings_player_select = 2132018696;
        public static int settings_player_server_instructions = 2132018697;
        public static int settings_player_server_open_web = 2132018698;
        public static int settings_player_server_running = 2132018699;
        public static int settings_player_server_scan_qr = 2132018700;
        public static int settings_player_smart_autoplay = 2132018701;
        public static int settings_player_smart_autoplay_desc = 2132018702;
        public static int settings_player_smart_detection = 2132018703;
        public static int settings_player_smart_detection_desc = 2132018704;
        public static int settings_player_start_server = 2132018705;
        public static int settings_player_stop_server = 2132018706;
        public static int settings_player_tested_at = 2132018707;
        public static int settings_player_up_next = 2132018708;
        public static int settings_player_up_next_desc = 2132018709;
        public static int settings_player_video_codec = 2132018710;
        public static int settings_player_web_config = 2132018711;
        public static int settings_player_web_config_desc = 2132018712;
        public static int shares_add = 2132018713;
        public static int shares_add_dlna = 2132018714;
        public static int shares_add_local = 2132018715;
        public static int shares_add_webdav = 2132018716;
        public static int shares_dlna_none = 2132018717;
        public static int shares_empty_folder = 2132018718;
        public static int shares_err_share = 2132018719;
        public static int shares_field_host = 2132018720;
        public static int shares_field_query = 2132018721;
        public static int shares_field_share = 2132018722;
        public static int shares_field_user = 2132018723;
        public static int shares_field_webdav_url = 2132018724;
        public static int shares_fix = 2132018725;
        public static int shares_fix_needs_episode = 2132018726;
        public static int shares_matched_as = 2132018727;
        public static int shares_no_picker = 2132018728;
        public static int shares_no_results = 2132018729;
        public static int shares_none = 2132018730;
        public static int shares_play = 2132018731;
        public static int shares_remove = 2132018732;
        public static int shares_scan = 2132018733;
        public static int shares_scan_done = 2132018734;
        public static int shares_scan_incomplete = 2132018735;
        public static int shares_scanning = 2132018736;
        public static int shares_search = 2132018737;
        public static int shares_searching = 2132018738;
        public static int shares_title = 2132018739;
        public static int shares_unindex = 2132018740;
        public static int shares_unmatched = 2132018741;
        public static int shares_up = 2132018742;
        public static int shares_use_movies = 2132018743;
        public static int shares_use_shows = 2132018744;
        public static int similar_content = 2132018747;
        public static int simkl_auth_description = 2132018748;
        public static int simkl_calendar_description = 2132018749;
        public static int simkl_calendar_sync = 2132018750;
        public static int simkl_integration = 2132018751;
        public static int simkl_loading_placeholder = 2132018752;
        public static int simkl_progress_sync = 2132018753;
        public static int simkl_progress_sync_description = 2132018754;
        public static int simkl_resync = 2132018755;
        public static int simkl_resync_button = 2132018756;
        public static int simkl_resync_description = 2132018757;
        public static int simkl_resync_in_progress = 2132018758;
        public static int simkl_resync_success = 2132018759;
        public static int simkl_sync_completed = 2132018760;
        public static int simkl_sync_error_unknown = 2132018761;
        public static int simkl_sync_error_with_detail = 2132018762;
        public static int simkl_sync_no_internet = 2132018763;
        public static int simkl_sync_timeout = 2132018764;
        public static int simkl_sync_watch_status = 2132018765;
        public static int simkl_sync_watch_status_description = 2132018766;
        public static int simple_launcher_pick_title = 2132018767;
        public static int skin_classic = 2132018768;
        public static int skin_color_custom = 2132018769;
        public static int skin_color_done = 2132018770;
        public static int skin_color_hue = 2132018771;
        public static int skin_color_opacity = 2132018772;
        public static int skin_color_presets = 2132018773;
        public static int skin_cyberpunk = 2132018774;
        /**
         * skin_d_ and skin_p_ entries often share a suffix, such as skin_d_colors_accent
         * (2132018780) and skin_p_colors_accent (2132018905), yet they are separate values.
         * Picking the wrong prefix yields a different string resource without any compile error.
         */
        public static int skin_d_base = 2132018775;
        public static int skin_d_border_scale = 2132018776;
        public static int skin_d_border_w1 = 2132018777;
        public static int skin_d_border_w2 = 2132018778;
        public static int skin_d_border_w3 = 2132018779;
        public static int skin_d_colors_accent = 2132018780;
        public static int skin_d_colors_background = 2132018781;
        public static int skin_d_colors_element = 2132018782;
        public static int skin_d_colors_error = 2132018783;
        public static int skin_d_colors_highlight = 2132018784;
        public static int skin_d_colors_line = 2132018785;
        public static int skin_d_colors_panel = 2132018786;
        public static int skin_d_colors_special = 2132018787;
        public static int skin_d_colors_success = 2132018788;
        public static int skin_d_colors_text_hint = 2132018789;
        public static int skin_d_colors_text_primary = 2132018790;
        public static int skin_d_colors_text_secondary = 2132018791;
        public static int skin_d_colors_warning = 2132018792;
        public static int skin_d_element_border_color = 2132018793;
        public static int skin_d_element_border_width = 2132018794;
        public static int skin_d_element_fill = 2132018795;
        public static int skin_d_element_radius_scale = 2132018796;
        public static int skin_d_element_text_color = 2132018797;
        public static int skin_d_elevation_e12 = 2132018798;
        public static int skin_d_elevation_e4 = 2132018799;
        public static int skin_d_focus_scale = 2132018800;
        public static int skin_d_focus_shadow_scale = 2132018801;
        public static int skin_d_focus_style = 2132018802;
        public static int skin_d_fx_border_color2 = 2132018803;
        public static int skin_d_fx_border_length = 2132018804;
        public static int skin_d_fx_border_period = 2132018805;
        public static int skin_d_fx_border_pulse = 2132018806;
        public static int skin_d_fx_border_style = 2132018807;
        public static int skin_d_fx_glow_intensity = 2132018808;
        public static int skin_d_fx_glow_pulse = 2132018809;
        public static int skin_d_fx_glow_pulse_period = 2132018810;
        public static int skin_d_fx_glow_radius = 2132018811;
        public static int skin_d_fx_target = 2132018812;
        public static int skin_d_glass_blur_level = 2132018813;
        public static int skin_d_glass_highlights = 2132018814;
        public static int skin_d_glass_lens = 2132018815;
        public static int skin_d_glass_lens_scale = 2132018816;
        public static int skin_d_item_divider_alpha = 2132018817;
        public static int skin_d_item_field_alpha = 2132018818;
        public static int skin_d_item_gray_alpha = 2132018819;
        public static int skin_d_item_idle_alpha = 2132018820;
        public static int skin_d_item_selected_alpha = 2132018821;
        public static int skin_d_layout_button_pill = 2132018822;
        public static int skin_d_layout_surface_translucent = 2132018823;
        public static int skin_d_palette_hue_blue = 2132018824;
        public static int skin_d_palette_hue_green = 2132018825;
        public static int skin_d_palette_hue_orange = 2132018826;
        public static int skin_d_palette_hue_red = 2132018827;
        public static int skin_d_palette_hue_violet = 2132018828;
        public static int skin_d_palette_lightness = 2132018829;
        public static int skin_d_palette_saturation = 2132018830;
        public static int skin_d_palette_tint_amount = 2132018831;
        public static int skin_d_panel_shadow_scale = 2132018832;
        public static int skin_d_panel_tint_alpha = 2132018833;
        public static int skin_d_shadow_intensity = 2132018834;
        public static int skin_d_shadow_size = 2132018835;
        public static int skin_d_shape_large_scale = 2132018836;
        public static int skin_d_shape_medium_scale = 2132018837;
        public static int skin_d_shape_scale = 2132018838;
        public static int skin_d_shape_small_scale = 2132018839;
        public static int skin_d_surface_blur = 2132018840;
        public static int skin_d_surface_opacity = 2132018841;
        public static int skin_factory = 2132018842;
        public static int skin_factory_close = 2132018843;
        public static int skin_factory_delete_confirm = 2132018844;
        public static int skin_factory_discard = 2132018845;
        public static int skin_factory_hint = 2132018846;
        public static int skin_factory_reset = 2132018847;
        public static int skin_factory_save = 2132018848;
        public static int skin_factory_saved = 2132018849;
        public static int skin_factory_start_current = 2132018850;
        public static int skin_factory_start_title = 2132018851;
        public static int skin_factory_stay = 2132018852;
        public static int skin_factory_unsaved = 2132018853;
        public static int skin_fmt_border = 2132018854;
        public static int skin_fmt_elevation = 2132018855;
        public static int skin_fmt_layout = 2132018856;
        public static int skin_fmt_pill = 2132018857;
        public static int skin_fmt_radius = 2132018858;
        public static int skin_g_border = 2132018859;
        public static int skin_g_elevation = 2132018860;
        public static int skin_g_focus = 2132018861;
        public static int skin_g_glass = 2132018862;
        public static int skin_g_item = 2132018863;
        public static int skin_g_layout_area = 2132018864;
        public static int skin_g_meta = 2132018865;
        public static int skin_g_palette = 2132018866;
        public static int skin_g_panel = 2132018867;
        public static int skin_g_shape = 2132018868;
        public static int skin_gd_border = 2132018869;
        public static int skin_gd_elevation = 2132018870;
        public static int skin_gd_focus = 2132018871;
        public static int skin_gd_glass = 2132018872;
        public static int skin_gd_item = 2132018873;
        public static int skin_gd_layout = 2132018874;
        public static int skin_gd_meta = 2132018875;
        public static int skin_gd_palette = 2132018876;
        public static int skin_gd_panel = 2132018877;
        public static int skin_gd_shape = 2132018878;
        public static int skin_glass = 2132018879;
        /**
         * The skin_o_ entries sit between the skin_gd_ and skin_p_ runs and have their own
         * numbers. Like every field here, they are only int handles and carry no link to the
         * skin_p_ fields whose names they resemble.
         */
        public static int skin_o_element_card_badge_icon_shape_circle = 2132018880;
        public static int skin_o_element_card_badge_icon_shape_square = 2132018881;
        public static int skin_o_element_card_badge_style_icon = 2132018882;
        public static int skin_o_element_card_badge_style_text = 2132018883;
        public static int skin_o_element_card_badge_text_shape_pill = 2132018884;
        public static int skin_o_element_card_badge_text_shape_square = 2132018885;
        public static int skin_o_element_card_badge_watched_icon_check = 2132018886;
        public static int skin_o_element_card_badge_watched_icon_eye = 2132018887;
        public static int skin_o_element_card_badge_watched_icon_star = 2132018888;
        public static int skin_o_element_card_badge_watching_icon_clock = 2132018889;
        public static int skin_o_element_card_badge_watching_icon_hourglass = 2132018890;
        public static int skin_o_element_card_badge_watching_icon_play = 2132018891;
        public static int skin_o_fx_border_style_none = 2132018892;
        public static int skin_o_fx_border_style_pulse = 2132018893;
        public static int skin_o_fx_border_style_rotate = 2132018894;
        public static int skin_o_fx_border_style_snake = 2132018895;
        public static int skin_o_fx_border_style_solid = 2132018896;
        public static int skin_o_fx_target_focus = 2132018897;
        public static int skin_o_fx_target_item = 2132018898;
        public static int skin_o_fx_target_panel = 2132018899;
        public static int skin_p_base = 2132018900;
        public static int skin_p_border_scale = 2132018901;
        public static int skin_p_border_w1 = 2132018902;
        public static int skin_p_border_w2 = 2132018903;
        public static int skin_p_border_w3 = 2132018904;
        public static int skin_p_colors_accent = 2132018905;
        public static int skin_p_colors_background = 2132018906;
        public static int skin_p_colors_element = 2132018907;
        public static int skin_p_colors_error = 2132018908;
        public static int skin_p_colors_highlight = 2132018909;
        public static int skin_p_colors_line = 2132018910;
        public static int skin_p_colors_panel = 2132018911;
        public static int skin_p_colors_special = 2132018912;
        public static int skin_p_colors_success = 2132018913;
        public static int skin_p_colors_text_hint = 2132018914;
        public static int skin_p_colors_text_primary = 2132018915;
        public static int skin_p_colors_text_secondary = 2132018916;
        public static int skin_p_colors_warning = 2132018917;
        public static int skin_p_element_border_color = 2132018918;
        public static int skin_p_element_border_width = 2132018919;
        public static int skin_p_element_card_badge_icon_shape = 2132018920;
        public static int skin_p_element_card_badge_style = 2132018921;
        public static int skin_p_element_card_badge_text_shape = 2132018922;
        public static int skin_p_element_card_badge_watched_color = 2132018923;
        public static int skin_p_element_card_badge_watched_icon = 2132018924;
        public static int skin_p_element_card_badge_watching_color = 2132018925;
        public static int skin_p_element_card_badge_watching_icon = 2132018926;
        public static int skin_p_element_fill = 2132018927;
        public static int skin_p_element_radius_scale = 2132018928;
        public static int skin_p_element_spotlight_button_focus_fill = 2132018929;
        public static int skin_p_element_spotlight_button_focus_text = 2132018930;
        public static int skin_p_element_spotlight_button_primary_fill = 2132018931;
        public static int skin_p_element_spotlight_button_primary_text = 2132018932;
        public static int skin_p_element_spotlight_button_show_icons = 2132018933;
        public static int skin_p_element_spotlight_button_size = 2132018934;
        public static int skin_p_element_text_color = 2132018935;
        public static int skin_p_elevation_e12 = 2132018936;
        public static int skin_p_elevation_e4 = 2132018937;
        public static int skin_p_focus_scale = 2132018938;
        public static int skin_p_focus_shadow_scale = 2132018939;
        public static int skin_p_focus_style = 2132018940;
        public static int skin_p_fx_border_color = 2132018941;
        public static int skin_p_fx_border_color2 = 2132018942;
        public static int skin_p_fx_border_length = 2132018943;
        public static int skin_p_fx_border_period = 2132018944;
        public static int skin_p_fx_border_pulse = 2132018945;
        public static int skin_p_fx_border_style = 2132018946;
        public static int skin_p_fx_border_width = 2132018947;
        public static int skin_p_fx_glow_color = 2132018948;
        public static int skin_p_fx_glow_intensity = 2132018949;
        public static int skin_p_fx_glow_pulse = 2132018950;
        public static int skin_p_fx_glow_pulse_period = 2132018951;
        public static int skin_p_fx_glow_radius = 2132018952;
        public static int skin_p_fx_target = 2132018953;
        public static int skin_p_glass_blur_level = 2132018954;
        public static int skin_p_glass_highlights = 2132018955;
        public static int skin_p_glass_lens = 2132018956;
        public static int skin_p_glass_lens_scale = 2132018957;
        public static int skin_p_item_divider_alpha = 2132018958;
        public static int skin_p_item_field_alpha = 2132018959;
        public static int skin_p_item_gray_alpha = 2132018960;
        public static int skin_p_item_idle_alpha = 2132018961;
        public static int skin_p_item_selected_alpha = 2132018962;
        public static int skin_p_layout_button_pill = 2132018963;
        public static int skin_p_layout_surface_translucent = 2132018964;
        public static int skin_p_palette_hue_blue = 2132018965;
        public static int skin_p_palette_hue_green = 2132018966;
        public static int skin_p_palette_hue_orange = 2132018967;
        public static int skin_p_palette_hue_red = 2132018968;
        public static int skin_p_palette_hue_violet = 2132018969;
        public static int skin_p_palette_lightness = 2132018970;
        public static int skin_p_palette_saturation = 2132018971;
        public static int skin_p_palette_tint_amount = 2132018972;
        public static int skin_p_panel_shadow_scale = 2132018973;
        public static int skin_p_panel_tint_alpha = 2132018974;
        public static int skin_p_progress_card_color = 2132018975;
        public static int skin_p_progress_cards = 2132018976;
        public static int skin_p_progress_spotlight = 2132018977;
        public static int skin_p_progress_spotlight_color = 2132018978;
        public static int skin_p_shadow_intensity = 2132018979;
        public static int skin_p_shadow_size = 2132018980;
        public static int skin_p_shape_large_scale = 2132018981;
        public static int skin_p_shape_medium_scale = 2132018982;
        public static int skin_p_shape_scale = 2132018983;
        public static int skin_p_shape_small_scale = 2132018984;
        public static int skin_p_surface_blur = 2132018985;
        public static int skin_p_surface_opacity = 2132018986;
        public static int skin_reduced_effects = 2132018987;
        public static int skin_s_advanced = 2132018988;
        public static int skin_s_colors = 2132018989;
        public static int skin_s_effects = 2132018990;
        public static int skin_s_el_button = 2132018991;
        public static int skin_s_el_card = 2132018992;
        public static int skin_s_el_chip = 2132018993;
        public static int skin_s_el_dialog = 2132018994;
        public static int skin_s_el_field = 2132018995;
        public static int skin_s_el_notification = 2132018996;
        public static int skin_s_el_panel = 2132018997;
        public static int skin_s_el_spotlightButton = 2132018998;
        public static int skin_s_exact_colors = 2132018999;
        public static int skin_s_exact_corners = 2132019000;
        public static int skin_s_general_shapes = 2132019001;
        public static int skin_s_other = 2132019002;
        public static int skin_s_progress = 2132019003;
        public static int skin_s_shadow = 2132019004;
        public static int skin_s_shapes = 2132019005;
        public static int skin_s_surface = 2132019006;
        public static int skin_sd_colors = 2132019007;
        public static int skin_sd_effects = 2132019008;
        public static int skin_sd_element = 2132019009;
        public static int skin_sd_exact_colors = 2132019010;
        public static int skin_sd_exact_corners = 2132019011;
        public static int skin_sd_general_shapes = 2132019012;
        public static int skin_sd_progress = 2132019013;
        public static int skin_sd_shadow = 2132019014;
        public static int skin_sd_shapes = 2132019015;
        public static int skin_sd_surface = 2132019016;
        public static int skin_share_accept = 2132019017;
        public static int skin_share_already_sent = 2132019018;
        public static int skin_share_browse = 2132019019;
        public static int skin_share_err_download = 2132019020;
        public static int skin_share_err_empty = 2132019021;
        public static int skin_share_err_https = 2132019022;
        public static int skin_share_err_newer = 2132019023;
        public static int skin_share_err_not_json = 2132019024;
        public static int skin_share_err_not_skin = 2132019025;
        public static int skin_share_err_read = 2132019026;
        public static int skin_share_err_too_large = 2132019027;
        public static int skin_share_err_write = 2132019028;
        public static int skin_share_export = 2132019029;
        public static int skin_share_exported = 2132019030;
        public static int skin_share_exported_to_picker = 2132019031;
        public static int skin_share_failed = 2132019032;
        public static int skin_share_files_empty = 2132019033;
        public static int skin_share_files_title = 2132019034;
        public static int skin_share_from = 2132019035;
        public static int skin_share_import_file = 2132019036;
        public static int skin_share_import_url = 2132019037;
        public static int skin_share_imported = 2132019038;
        public static int skin_share_no_picker = 2132019039;
        public static int skin_share_notif = 2132019040;
        public static int skin_share_notif_title = 2132019041;
        public static int skin_share_pick_friend = 2132019042;
        public static int skin_share_pick_skin = 2132019043;
        public static int skin_share_quota = 2132019044;
        public static int skin_share_received = 2132019045;
        public static int skin_share_received_title = 2132019046;
        public static int skin_share_refuse = 2132019047;
        public static int skin_share_send = 2132019048;
        public static int skin_share_sent = 2132019049;
        public static int skin_share_someone = 2132019050;
        public static int skin_share_title = 2132019051;
        public static int skin_share_too_large = 2132019052;
        public static int skin_share_url_go = 2132019053;
        public static int skin_share_url_hint = 2132019054;
        public static int skin_share_working = 2132019055;
        public static int skin_title = 2132019056;
        public static int social_empty_friends = 2132019058;
        public static int social_empty_rooms = 2132019059;
        public static int social_friends = 2132019060;
        public static int social_from_named = 2132019061;
        public static int social_needs_sync = 2132019062;
        public static int social_new_from_friends = 2132019063;
        public static int social_rooms = 2132019064;
        public static int social_seen_count = 2132019065;
        public static int social_sent_by_me = 2132019066;
        public static int social_tab = 2132019067;
        public static int social_to_named = 2132019068;
        public static int social_watching_now = 2132019069;
        public static int sort_alphabetic = 2132019070;
        public static int sort_custom = 2132019071;
        public static int sort_latest = 2132019072;
        public static int sort_options_title = 2132019073;
        public static int sort_order = 2132019074;
        public static int sort_popularity = 2132019075;
        public static int sort_random = 2132019076;
        public static int sort_rating = 2132019077;
        public static int sort_release_date = 2132019078;
        public static int sort_title = 2132019079;
        public static int sort_upcoming = 2132019080;
        public static int sort_usage = 2132019081;
        public static int source = 2132019082;
        public static int source_label = 2132019083;
        public static int spotlight = 2132019084;
        public static int spotlight_animation_chromatic_aberration = 2132019085;
        public static int spotlight_animation_chromatic_aberration_desc = 2132019086;
        public static int spotlight_animation_cloverfield = 2132019087;
        public static int spotlight_animation_cloverfield_desc = 2132019088;
        public static int spotlight_animation_home_alone = 2132019089;
        public static int spotlight_animation_home_alone_desc = 2132019090;
        public static int spotlight_animation_inception = 2132019091;
        public static int spotlight_animation_inception_desc = 2132019092;
        public static int spotlight_animation_liquid_morphing = 2132019093;
        public static int spotlight_animation_liquid_morphing_desc = 2132019094;
        public static int spotlight_animation_none = 2132019095;
        public static int spotlight_animation_none_desc = 2132019096;
        public static int spotlight_animation_stranger_things = 2132019097;
        public static int spotlight_animation_stranger_things_desc = 2132019098;
        public static int spotlight_animation_the_godfather = 2132019099;
        public static int spotlight_animation_the_godfather_desc = 2132019100;
        public static int spotlight_animation_the_hobbit = 2132019101;
        public static int spotlight_animation_the_hobbit_desc = 2132019102;
        public static int spotlight_animation_type_label = 2132019103;
        public static int spotlight_cache_cleared = 2132019104;
        public static int spotlight_cast_label = 2132019105;
        public static int spotlight_content_refreshed = 2132019106;
        public static int spotlight_episode_duration_desc = 2132019107;
        public static int spotlight_friends_recs_label = 2132019108;
        public static int spotlight_group_device = 2132019109;
        public static int spotlight_group_discovery = 2132019110;
        public static int spotlight_group_personal = 2132019111;
        public static int spotlight_group_recommendations = 2132019112;
        public static int spotlight_max_items = 2132019113;
        public static int spotlight_prioritize_upcoming = 2132019114;
        public static int spotlight_runtime_format = 2132019115;
        public static int spotlight_runtime_hours = 2132019116;
        public static int spotlight_runtime_minutes = 2132019117;
        public static int spotlight_season_plural = 2132019118;
        public static int spotlight_season_singular = 2132019119;
        public static int spotlight_settings = 2132019120;
        public static int spotlight_source_followed_upcoming = 2132019121;
        public static int spotlight_source_friends_recs = 2132019122;
        public static int spotlight_source_hidden_gems = 2132019123;
        public static int spotlight_source_in_progress = 2132019124;
        public static int spotlight_source_just_for_you = 2132019125;
        public static int spotlight_source_label = 2132019126;
        public static int spotlight_source_new_series = 2132019127;
        public static int spotlight_source_now_playing = 2132019128;
        public static int spotlight_source_server_random = 2132019129;
        public static int spotlight_source_server_recent = 2132019130;
        public static int spotlight_source_server_top_rated = 2132019131;
        public static int spotlight_source_trending = 2132019132;
        public static int spotlight_source_watch_next_hegemon = 2132019133;
        public static int spotlight_source_watch_next_stremio = 2132019134;
        public static int spotlight_source_watch_next_syncler = 2132019135;
        public static int spotlight_source_watchlist = 2132019136;
        public static int spotlight_sources_title = 2132019137;
        public static int spotlight_theme = 2132019138;
        public static int spotlight_type_movie = 2132019139;
        public static int spotlight_type_tv = 2132019140;
        public static int starting_discovery = 2132019141;
        public static int stream_auto_selecting = 2132019146;
        public static int stream_no_streams_available = 2132019147;
        public static int stream_season = 2132019148;
        public static int stream_season_episode = 2132019149;
        public static int streaming_lifetime_required_hint = 2132019150;
        public static int streaming_lifetime_required_message = 2132019151;
        public static int streaming_lifetime_required_title = 2132019152;
        public static int streaming_overlay_back_hint = 2132019153;
        public static int streaming_overlay_error = 2132019154;
        public static int streaming_overlay_loading = 2132019155;
        public static int streaming_overlay_no_provider = 2132019156;
        public static int streaming_overlay_title = 2132019157;
        public static int streaming_provider_default_desc = 2132019158;
        public static int streaming_provider_menu_button = 2132019159;
        public static int streaming_provider_none = 2132019160;
        public static int streaming_provider_settings_desc = 2132019161;
        public static int streaming_provider_settings_title = 2132019162;
        public static int streaming_provider_toggle_desc = 2132019163;
        public static int streaming_subscription_required_hint = 2132019164;
        public static int streaming_subscription_required_message = 2132019165;
        public static int streaming_subscription_required_title = 2132019166;
        public static int subscription_benefit_4k_hdr = 2132019167;
        public static int subscription_benefit_cancel_anytime = 2132019168;
        public static int subscription_benefit_daily_updates = 2132019169;
        public static int subscription_benefit_full_access = 2132019170;
        public static int subscription_benefit_no_ads = 2132019171;
        public static int subscription_benefits_title = 2132019172;
        public static int subscription_expired_message = 2132019173;
        public static int subscription_expired_title = 2132019174;
        public static int subscription_expired_today_title = 2132019175;
        public static int subscription_footer_info = 2132019176;
        public static int subscription_price_monthly = 2132019177;
        public static int subscription_subscribe_now = 2132019178;
        public static int subscription_trial_expired_message = 2132019179;
        public static int subscription_trial_expired_title = 2132019180;
        public static int subtitle_sync_format = 2132019181;
        public static int subtitle_sync_label = 2132019182;
        public static int subtitle_sync_unavailable = 2132019183;
        public static int subtitle_track_embedded = 2132019184;
        public static int subtitle_track_off = 2132019185;
        public static int sync_btn_back = 2132019187;
        public static int sync_btn_reset = 2132019188;
        public static int sync_btn_too_early = 2132019189;
        public static int sync_btn_too_late = 2132019190;
        public static int sync_calibration_complete = 2132019191;
        public static int sync_completed_desc = 2132019192;
        public static int sync_direction_label = 2132019193;
        public static int sync_direction_question = 2132019194;
        public static int sync_direction_too_early = 2132019195;
        public static int sync_direction_too_late = 2132019196;
        public static int sync_listen_dialogue = 2132019197;
        public static int sync_no_subtitle_captured = 2132019198;
        public static int sync_offset_result = 2132019199;
        public static int sync_overlay_title = 2132019200;
        public static int sync_press_ok_retry = 2132019201;
        public static int sync_step1_complete = 2132019202;
        public static int sync_step1_hear_dialogue = 2132019203;
        public static int sync_step1_subtitle_appears = 2132019204;
        public static int sync_step2_hear_dialogue = 2132019205;
        public static int sync_step2_subtitle_appears = 2132019206;
        public static int sync_waiting_subtitle = 2132019207;
        public static int synchronization = 2132019208;
        public static int system_configuration_description = 2132019209;
        public static int system_configuration_info = 2132019210;
        public static int system_configuration_title = 2132019211;
        public static int system_integration = 2132019212;
        public static int system_settings = 2132019213;
        public static int system_settings_description = 2132019214;
        public static int text_scaling = 2132019217;
        public static int theme_alien = 2132019218;
        public static int theme_biopic = 2132019219;
        public static int theme_christmas = 2132019220;
        public static int theme_coming_of_age = 2132019221;
        public static int theme_disaster = 2132019222;
        public static int theme_halloween = 2132019223;
        public static int theme_heist = 2132019224;
        public static int theme_lgbt = 2132019225;
        public static int theme_martial_arts = 2132019226;
        public static int theme_post_apocalyptic = 2132019227;
        public static int theme_revenge = 2132019228;
        public static int theme_serial_killer = 2132019229;
        public static int theme_space = 2132019230;
        public static int theme_sports = 2132019231;
        public static int theme_superhero = 2132019232;
        public static int theme_survival = 2132019233;
        public static int theme_time_travel = 2132019234;
        public static int theme_true_story = 2132019235;
        public static int theme_vampire = 2132019236;
        public static int theme_zombie = 2132019237;
        public static int time_settings_font_default = 2132019238;
        public static int time_settings_font_monospace = 2132019239;
        public static int time_settings_font_sans = 2132019240;
        public static int time_settings_font_section = 2132019241;
        public static int time_settings_font_serif = 2132019242;
        public static int time_settings_format_12h = 2132019243;
        public static int time_settings_format_24h = 2132019244;
        public static int time_settings_format_section = 2132019245;
        public static int time_settings_show_on_homescreen = 2132019246;
        public static int time_settings_title = 2132019247;
        public static int title = 2132019248;
        public static int tmdb = 2132019249;
        public static int tmdb_list = 2132019250;
        public static int tmdb_now_playing = 2132019251;
        public static int tmdb_popular = 2132019252;
        public static int tmdb_top_rated = 2132019253;
        public static int tmdb_trending_day = 2132019254;
        public static int tmdb_trending_week = 2132019255;
        public static int tmdb_tv_airing_today = 2132019256;
        public static int tmdb_tv_on_the_air = 2132019257;
        public static int tmdb_tv_popular = 2132019258;
        public static int tmdb_tv_top_rated = 2132019259;
        public static int tmdb_tv_trending_day = 2132019260;
        public static int tmdb_tv_trending_week = 2132019261;
        public static int tmdb_upcoming = 2132019262;
        public static int to_year = 2132019263;
        public static int top_rated_movies = 2132019266;
        public static int top_rated_tv_series = 2132019267;
        public static int trailer = 2132019268;
        public static int trailer_error = 2132019269;
        public static int trailer_not_found = 2132019270;
        public static int trailer_player_error = 2132019271;
        public static int trailer_press_back = 2132019272;
        public static int trailer_searching = 2132019273;
        public static int trakt = 2132019274;
        public static int trakt_auth_description = 2132019275;
        public static int trakt_auth_required_message = 2132019276;
        public static int trakt_auth_success_for_user = 2132019277;
        public static int trakt_calendar_description = 2132019278;
        public static int trakt_calendar_sync = 2132019279;
        public static int trakt_error_connection = 2132019280;
        public static int trakt_error_service_unavailable = 2132019281;
        public static int trakt_integration = 2132019282;
        public static int trakt_list = 2132019283;
        public static int trakt_loading_placeholder = 2132019284;
        public static int trakt_progress_sync = 2132019285;
        public static int trakt_progress_sync_description = 2132019286;
        public static int trakt_resync = 2132019287;
        public static int trakt_resync_button = 2132019288;
        public static int trakt_resync_description = 2132019289;
        public static int trakt_resync_in_progress = 2132019290;
        public static int trakt_resync_success = 2132019291;
        public static int trakt_sync_api_error_code = 2132019292;
        public static int trakt_sync_auth_failed = 2132019293;
        public static int trakt_sync_completed = 2132019294;
        public static int trakt_sync_completed_with_minor_errors = 2132019295;
        public static int trakt_sync_error_with_detail = 2132019296;
        public static int trakt_sync_no_internet = 2132019297;
        public static int trakt_sync_server_error_code = 2132019298;
        public static int trakt_sync_timeout = 2132019299;
        public static int trakt_sync_too_many_requests = 2132019300;
        public static int trakt_sync_unknown_error = 2132019301;
        public static int trakt_sync_watch_status = 2132019302;
        public static int trakt_sync_watch_status_description = 2132019303;
        public static int trakt_tv = 2132019304;
        public static int trending = 2132019305;
        public static int trending_movies = 2132019306;
        public static int trending_movies_day = 2132019307;
        public static int trending_series = 2132019308;
        public static int trial_activation_cancel_anytime = 2132019309;
        public static int trial_activation_feature_daily_updates = 2132019310;
        public static int trial_activation_feature_movies = 2132019311;
        public static int trial_activation_feature_no_ads = 2132019312;
        public static int trial_activation_feature_personalized = 2132019313;
        public static int trial_activation_feature_quality = 2132019314;
        public static int trial_activation_legal = 2132019315;
        public static int trial_activation_start_button = 2132019316;
        public static int trial_activation_then_price = 2132019317;
        public static int trial_activation_title = 2132019318;
        public static int trial_activation_trial_offer = 2132019319;
        public static int trial_activation_welcome = 2132019320;
        public static int trial_days_left = 2132019321;
        public static int trial_get_access = 2132019322;
        public static int trial_get_lifetime = 2132019323;
        public static int trial_more_days = 2132019324;
        public static int tv_input_connected = 2132019325;
        public static int tv_input_switch_failed = 2132019326;
        public static int tv_inputs_title = 2132019327;
        public static int tv_shows = 2132019328;
        public static int type_movie = 2132019329;
        public static int type_tv = 2132019330;
        public static int ui_scaling = 2132019331;
        public static int ui_scaling_description = 2132019332;
        public static int unfollow_series = 2132019333;
        public static int unknown = 2132019334;
        public static int unknown_title = 2132019335;
        public static int unknown_year = 2132019336;
        public static int up_next_next_episode = 2132019337;
        public static int up_next_play_now = 2132019338;
        public static int up_next_playing_in = 2132019339;
        public static int up_next_post_credits = 2132019340;
        public static int upcoming_movies = 2132019341;
        public static int update_allow_installs = 2132019342;
        public static int update_available = 2132019343;
        public static int update_check = 2132019344;
        public static int update_checking = 2132019345;
        public static int update_current = 2132019346;
        public static int update_downloading = 2132019347;
        public static int update_failed_install = 2132019348;
        public static int update_failed_network = 2132019349;
        public static int update_installing = 2132019350;
        public static int user_label = 2132019351;
        public static int vibecheck = 2132019352;
        public static int visibility_hidden = 2132019353;
        public static int visibility_visible = 2132019354;
        public static int visit_and_enter_code = 2132019355;
        public static int voice_search = 2132019356;
        public static int voice_search_prompt = 2132019357;
        public static int walkthrough_apps_longpress = 2132019358;
        public static int walkthrough_apps_quickapps = 2132019359;
        public static int walkthrough_discover_filters = 2132019360;
        public static int walkthrough_discover_save_list = 2132019361;
        public static int walkthrough_home_longpress_movie = 2132019362;
        public static int walkthrough_home_quickapps = 2132019363;
        public static int walkthrough_home_row_actions = 2132019364;
        public static int watch_history = 2132019365;
        public static int watch_next_notification_text = 2132019366;
        public static int watch_next_notification_title = 2132019367;
        public static int watch_next_permissions_description = 2132019368;
        public static int watch_next_permissions_title = 2132019369;
        public static int watch_next_row = 2132019370;
        public static int watch_party = 2132019371;
        public static int watch_party_allow_pause = 2132019372;
        public static int watch_party_cancel = 2132019373;
        public static int watch_party_chat = 2132019374;
        public static int watch_party_chat_hint = 2132019375;
        public static int watch_party_chat_listening = 2132019376;
        public static int watch_party_chat_mic = 2132019377;
        public static int watch_party_chat_you = 2132019378;
        public static int watch_party_confirm_cancel = 2132019379;
        public static int watch_party_confirm_end = 2132019380;
        public static int watch_party_create = 2132019381;
        public static int watch_party_date = 2132019382;
        public static int watch_party_enable_chat = 2132019383;
        public static int watch_party_end = 2132019384;
        public static int watch_party_episode = 2132019385;
        public static int watch_party_err_exists = 2132019386;
        public static int watch_party_err_failed = 2132019387;
        public static int watch_party_err_invalid = 2132019388;
        public static int watch_party_err_not_recommended = 2132019389;
        public static int watch_party_err_past = 2132019390;
        public static int watch_party_gone = 2132019391;
        public static int watch_party_host = 2132019392;
        public static int watch_party_hud_connecting = 2132019393;
        public static int watch_party_hud_continue_alone = 2132019394;
        public static int watch_party_hud_ended = 2132019395;
        public static int watch_party_hud_master_offline = 2132019396;
        public static int watch_party_hud_paused_by = 2132019397;
        public static int watch_party_hud_rejected = 2132019398;
        public static int watch_party_hud_waiting_host = 2132019399;
        public static int watch_party_in_progress = 2132019400;
        public static int watch_party_join = 2132019401;
        public static int watch_party_join_live = 2132019402;
        public static int watch_party_leave = 2132019403;
        public static int watch_party_notif_joined = 2132019404;
        public static int watch_party_notif_title = 2132019405;
        public static int watch_party_pick_date = 2132019406;
        public static int watch_party_pick_time = 2132019407;
        public static int watch_party_resume = 2132019408;
        public static int watch_party_scheduled_for = 2132019409;
        public static int watch_party_season = 2132019410;
        public static int watch_party_someone = 2132019411;
        public static int watch_party_start = 2132019412;
        public static int watch_party_time = 2132019413;
        public static int watch_party_title = 2132019414;
        public static int watch_party_today = 2132019415;
        public static int watch_party_tomorrow = 2132019416;
        /**
         * string.watched_badge and string.watching_badge are adjacent (2132019417 and 2132019418)
         * but separate. Mixing them up compiles and silently shows the other string.
         */
        public static int watched_badge = 2132019417;
        public static int watching_badge = 2132019418;
        public static int weather = 2132019419;
        public static int weather_1hour = 2132019420;
        public static int weather_30min = 2132019421;
        public static int weather_auto_refresh = 2132019422;
        public static int weather_delete = 2132019423;
        public static int weather_desc_clear_sky = 2132019424;
        public static int weather_desc_dense_drizzle = 2132019425;
        public static int weather_desc_foggy = 2132019426;
        public static int weather_desc_freezing_drizzle = 2132019427;
        public static int weather_desc_freezing_rain = 2132019428;
        public static int weather_desc_heavy_rain = 2132019429;
        public static int weather_desc_heavy_snow = 2132019430;
        public static int weather_desc_heavy_snow_showers = 2132019431;
        public static int weather_desc_light_drizzle = 2132019432;
        public static int weather_desc_mainly_clear = 2132019433;
        public static int weather_desc_moderate_drizzle = 2132019434;
        public static int weather_desc_moderate_rain = 2132019435;
        public static int weather_desc_moderate_rain_showers = 2132019436;
        public static int weather_desc_moderate_snow = 2132019437;
        public static int weather_desc_overcast = 2132019438;
        public static int weather_desc_partly_cloudy = 2132019439;
        public static int weather_desc_slight_rain = 2132019440;
        public static int weather_desc_slight_rain_showers = 2132019441;
        public static int weather_desc_slight_snow = 2132019442;
        public static int weather_desc_slight_snow_showers = 2132019443;
        public static int weather_desc_snow_grains = 2132019444;
        public static int weather_desc_thunderstorm = 2132019445;
        public static int weather_desc_thunderstorm_hail = 2132019446;
        public static int weather_desc_unknown = 2132019447;
        public static int weather_desc_violent_rain_showers = 2132019448;
        public static int weather_dew_point = 2132019449;
        public static int weather_direction = 2132019450;
        public static int weather_error = 2132019451;
        public static int weather_feels_like = 2132019452;
        public static int weather_humidity = 2132019453;
        public static int weather_loading = 2132019454;
        public static int weather_locations = 2132019455;
        public static int weather_no_location = 2132019456;
        public static int weather_no_weekly_data = 2132019457;
        public static int weather_pressure = 2132019458;
        public static int weather_rain = 2132019459;
        public static int weather_saved_locations = 2132019460;
        public static int weather_search_hint = 2132019461;
        public static int weather_show_in_home_menu = 2132019462;
        public static int weather_show_in_home_menu_option = 2132019463;
        public static int weather_sunrise = 2132019464;
        public static int weather_sunset = 2132019465;
        public static int weather_tab_settings = 2132019466;
        public static int weather_tab_today = 2132019467;
        public static int weather_tab_weekly = 2132019468;
        public static int weather_temperature = 2132019469;
        public static int weather_unit_celsius = 2132019470;
        public static int weather_unit_fahrenheit = 2132019471;
        public static int weather_unit_kmh = 2132019472;
        public static int weather_unit_mph = 2132019473;
        public static int weather_unit_selected_prefix = 2132019474;
        public static int weather_units = 2132019475;
        public static int weather_uv_index = 2132019476;
        public static int weather_wind = 2132019477;
        public static int web_account_cancel = 2132019478;
        public static int web_account_close = 2132019479;
        public static int web_account_code_hint = 2132019480;
        public static int web_account_error_network = 2132019481;
        public static int web_account_error_server = 2132019482;
        public static int web_account_invite_body = 2132019483;
        public static int web_account_payment_body = 2132019484;
        public static int web_account_payment_scan = 2132019485;
        public static int web_account_payment_title = 2132019486;
        public static int web_account_retry = 2132019487;
        public static int web_account_starting = 2132019488;
        public static int web_account_title = 2132019489;
        public static int web_account_waiting = 2132019490;
        public static int welcome_accounts_body = 2132019491;
        public static int welcome_accounts_connect = 2132019492;
        public static int welcome_accounts_connected = 2132019493;
        public static int welcome_accounts_connected_as = 2132019494;
        public static int welcome_accounts_hint = 2132019495;
        public static int welcome_accounts_title = 2132019496;
        public static int welcome_accounts_waiting = 2132019497;
        public static int welcome_addons_body = 2132019498;
        public static int welcome_addons_installed = 2132019499;
        public static int welcome_addons_title = 2132019500;
        public static int welcome_back = 2132019501;
        public static int welcome_clock_date = 2132019502;
        public static int welcome_clock_time = 2132019503;
        public static int welcome_clock_weather = 2132019504;
        public static int welcome_devices_body = 2132019505;
        public static int welcome_devices_have = 2132019506;
        public static int welcome_devices_joined_body = 2132019507;
        public static int welcome_devices_joined_title = 2132019508;
        public static int welcome_devices_none = 2132019509;
        public static int welcome_devices_retry = 2132019510;
        public static int welcome_devices_title = 2132019511;
        public static int welcome_dock_hint = 2132019512;
        public static int welcome_dock_title = 2132019513;
        public static int welcome_final_allow = 2132019514;
        public static int welcome_final_body = 2132019515;
        public static int welcome_final_more = 2132019516;
        public static int welcome_final_skip = 2132019517;
        public static int welcome_final_title = 2132019518;
        public static int welcome_finish = 2132019519;
        public static int welcome_layout_bento_hint = 2132019520;
        public static int welcome_layout_hint = 2132019521;
        public static int welcome_layout_title = 2132019522;
        public static int welcome_look_clock = 2132019523;
        public static int welcome_look_more = 2132019524;
        public static int welcome_look_skin = 2132019525;
        public static int welcome_look_title = 2132019526;
        public static int welcome_look_wallpaper = 2132019527;
        public static int welcome_menu_hint = 2132019528;
        public static int welcome_menu_mode = 2132019529;
        public static int welcome_menu_normal = 2132019530;
        public static int welcome_menu_title = 2132019531;
        public static int welcome_mode_cinematic = 2132019532;
        public static int welcome_mode_cinematic_desc = 2132019533;
        public static int welcome_mode_simple = 2132019534;
        public static int welcome_mode_simple_desc = 2132019535;
        public static int welcome_mode_title = 2132019536;
        public static int welcome_next = 2132019537;
        public static int welcome_providers_body = 2132019538;
        public static int welcome_providers_recommend = 2132019539;
        public static int welcome_providers_title = 2132019540;
        public static int welcome_servers_body = 2132019541;
        public static int welcome_servers_title = 2132019542;
        public static int welcome_skin_title = 2132019543;
        public static int welcome_skip = 2132019544;
        public static int welcome_spotlight_title = 2132019545;
        public static int welcome_start = 2132019546;
        public static int welcome_subtitle = 2132019547;
        public static int welcome_title = 2132019548;
        public static int wetrakr_auth_description = 2132019549;
        public static int wetrakr_auth_rejected_or_expired = 2132019550;
        public static int wetrakr_auth_start_failed = 2132019551;
        public static int wetrakr_calendar_description = 2132019552;
        public static int wetrakr_calendar_sync = 2132019553;
        public static int wetrakr_integration = 2132019554;
        public static int wetrakr_issue_incomplete = 2132019555;
        public static int wetrakr_issue_network = 2132019556;
        public static int wetrakr_issue_network_account = 2132019557;
        public static int wetrakr_issue_quota = 2132019558;
        public static int wetrakr_issue_rejected = 2132019559;
        public static int wetrakr_issue_server = 2132019560;
        public static int wetrakr_list_sync_toggle = 2132019561;
        public static int wetrakr_not_configured = 2132019562;
        public static int wetrakr_progress_sync = 2132019563;
        public static int wetrakr_progress_sync_description = 2132019564;
        public static int wetrakr_resync = 2132019565;
        public static int wetrakr_resync_button = 2132019566;
        public static int wetrakr_resync_description = 2132019567;
        public static int wetrakr_resync_in_progress = 2132019568;
        public static int wetrakr_resync_success = 2132019569;
        public static int wetrakr_row_new_episodes = 2132019570;
        public static int wetrakr_row_watchlist_movies = 2132019571;
        public static int wetrakr_row_watchlist_shows = 2132019572;
        public static int wetrakr_scrobble_description = 2132019573;
        public static int wetrakr_sync_completed = 2132019574;
        public static int wetrakr_sync_error = 2132019575;
        public static int wetrakr_sync_watch_status = 2132019576;
        public static int wetrakr_sync_watch_status_description = 2132019577;
        public static int writing = 2132019578;
        public static int your_lists = 2132019579;
        public static int youtube_subscribers_label = 2132019580;
        public static int youtube_time_days = 2132019581;
        public static int youtube_time_hours = 2132019582;
        public static int youtube_time_minutes = 2132019583;
        public static int youtube_time_months = 2132019584;
        public static int youtube_time_now = 2132019585;
        public static int youtube_time_weeks = 2132019586;
        public static int youtube_time_years = 2132019587;

        private string() {}
    }

    /**
     * Style identifiers, one entry at 2132083315.
     */
    public static final class style {
        public static int Theme_HegemonLauncher = 2132083315;

        private style() {}
    }

    /**
     * Transition identifiers, one entry at 2132213778.
     */
    public static final class transition {
        public static int shared_element_transition = 2132213778;

        private transition() {}
    }

    /**
     * XML resource identifiers, three consecutive values from 2132279296 to 2132279298. This is
     * the highest band in the file; across all holders the bands rise in declaration order and
     * never overlap.
     */
    public static final class xml {
        public static int accessibility_service_config = 2132279296;
        public static int network_security_config = 2132279297;
        public static int update_file_paths = 2132279298;

        private xml() {}
    }
}
