package com.mobile.daveshotchicken;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class drawable {
    /**
     * @drawable:assets_icons_giftcard_icon
     */
    public static int assets_icons_giftcard_icon=0x7f070088;
    /**
     * @drawable:assets_icons_mastercard
     */
    public static int assets_icons_mastercard=0x7f070089;
    /**
     * @drawable:assets_icons_visa
     */
    public static int assets_icons_visa=0x7f07008a;
    /**
     * @drawable:assets_images_background
     */
    public static int assets_images_background=0x7f07008b;
    /**
     * @drawable:assets_images_bronzecoin
     */
    public static int assets_images_bronzecoin=0x7f07008c;
    /**
     * @drawable:assets_images_framehero
     */
    public static int assets_images_framehero=0x7f07008d;
    /**
     * @drawable:assets_images_goldcoin
     */
    public static int assets_images_goldcoin=0x7f07008e;
    /**
     * @drawable:assets_images_headerbackground
     */
    public static int assets_images_headerbackground=0x7f07008f;
    /**
     * @drawable:assets_images_headersnake
     */
    public static int assets_images_headersnake=0x7f070090;
    /**
     * @drawable:assets_images_launch_screen
     */
    public static int assets_images_launch_screen=0x7f070091;
    /**
     * @drawable:assets_images_loadinglogo
     */
    public static int assets_images_loadinglogo=0x7f070092;
    /**
     * @drawable:assets_images_locationpinconfirmation
     */
    public static int assets_images_locationpinconfirmation=0x7f070093;
    /**
     * @drawable:assets_images_maplogo
     */
    public static int assets_images_maplogo=0x7f070094;
    /**
     * @drawable:assets_images_noimage
     */
    public static int assets_images_noimage=0x7f070095;
    /**
     * @drawable:assets_images_permissions_chicken
     */
    public static int assets_images_permissions_chicken=0x7f070096;
    /**
     * @drawable:assets_images_permissions_graffiti
     */
    public static int assets_images_permissions_graffiti=0x7f070097;
    /**
     * @drawable:assets_images_permissions_sandwich
     */
    public static int assets_images_permissions_sandwich=0x7f070098;
    /**
     * @drawable:assets_images_silvercoin
     */
    public static int assets_images_silvercoin=0x7f070099;
    /**
     * @drawable:assets_images_slider8bit
     */
    public static int assets_images_slider8bit=0x7f07009a;
    /**
     * @drawable:assets_images_slidersnake
     */
    public static int assets_images_slidersnake=0x7f07009b;
    /**
     * @drawable:bg_logo_circle
     */
    public static int bg_logo_circle=0x7f07009f;
    /**
     * @drawable:ic_connector_active
     */
    public static int ic_connector_active=0x7f0700d0;
    /**
     * @drawable:ic_connector_inactive
     */
    public static int ic_connector_inactive=0x7f0700d1;
    /**
     * @drawable:ic_dhc_logo
     */
    public static int ic_dhc_logo=0x7f0700d2;
    /**
     * @drawable:ic_flybuy_check
     */
    public static int ic_flybuy_check=0x7f0700d3;
    /**
     * @drawable:ic_flybuy_mix
     */
    public static int ic_flybuy_mix=0x7f0700d7;
    /**
     * @drawable:ic_flybuy_receipt
     */
    public static int ic_flybuy_receipt=0x7f0700d8;
    /**
     * @drawable:ic_launcher_background
     */
    public static int ic_launcher_background=0x7f0700da;
    /**
     * @drawable:ic_launcher_bg
     */
    public static int ic_launcher_bg=0x7f0700db;
    /**
     * @drawable:ic_step_check_active
     */
    public static int ic_step_check_active=0x7f0700e8;
    /**
     * @drawable:ic_step_check_inactive
     */
    public static int ic_step_check_inactive=0x7f0700e9;
    /**
     * @drawable:ic_step_mix_active
     */
    public static int ic_step_mix_active=0x7f0700ea;
    /**
     * @drawable:ic_step_mix_inactive
     */
    public static int ic_step_mix_inactive=0x7f0700eb;
    /**
     * @drawable:ic_step_receipt_active
     */
    public static int ic_step_receipt_active=0x7f0700ec;
    /**
     * @drawable:ic_step_receipt_inactive
     */
    public static int ic_step_receipt_inactive=0x7f0700ed;
    /**
     * @drawable:launch_screen
     */
    public static int launch_screen=0x7f0700ef;
    /**
     * @drawable:node_modules_maplibre_maplibrereactnative_lib_commonjs_assets_heading
     */
    public static int node_modules_maplibre_maplibrereactnative_lib_commonjs_assets_heading=0x7f070142;
    /**
     * @drawable:node_modules_pleinair_ipacomponentsrnv2_src_assets_images_header
     */
    public static int node_modules_pleinair_ipacomponentsrnv2_src_assets_images_header=0x7f070143;
    /**
     * @drawable:node_modules_pleinair_ipacomponentsrnv2_src_assets_images_heroimage
     */
    public static int node_modules_pleinair_ipacomponentsrnv2_src_assets_images_heroimage=0x7f070144;
    /**
     * @drawable:node_modules_pleinair_ipacomponentsrnv2_src_assets_images_pizza
     */
    public static int node_modules_pleinair_ipacomponentsrnv2_src_assets_images_pizza=0x7f070145;
    /**
     * @drawable:node_modules_pleinair_ipacomponentsrnv2_src_assets_images_rewardsclock
     */
    public static int node_modules_pleinair_ipacomponentsrnv2_src_assets_images_rewardsclock=0x7f070146;
    /**
     * @drawable:node_modules_pleinair_ipacomponentsrnv2_src_assets_images_rewardsgift
     */
    public static int node_modules_pleinair_ipacomponentsrnv2_src_assets_images_rewardsgift=0x7f070147;
    /**
     * @drawable:node_modules_pleinair_ipacomponentsrnv2_src_assets_images_rewardslock
     */
    public static int node_modules_pleinair_ipacomponentsrnv2_src_assets_images_rewardslock=0x7f070148;
    /**
     * @drawable:node_modules_pleinair_ipacomponentsrnv2_src_assets_images_rewardsstar
     */
    public static int node_modules_pleinair_ipacomponentsrnv2_src_assets_images_rewardsstar=0x7f070149;
    /**
     * @drawable:node_modules_reactnativedropdownalert_assets_cancel
     */
    public static int node_modules_reactnativedropdownalert_assets_cancel=0x7f07014a;
    /**
     * @drawable:node_modules_reactnativedropdownalert_assets_error
     */
    public static int node_modules_reactnativedropdownalert_assets_error=0x7f07014b;
    /**
     * @drawable:node_modules_reactnativedropdownalert_assets_info
     */
    public static int node_modules_reactnativedropdownalert_assets_info=0x7f07014c;
    /**
     * @drawable:node_modules_reactnativedropdownalert_assets_success
     */
    public static int node_modules_reactnativedropdownalert_assets_success=0x7f07014d;
    /**
     * @drawable:node_modules_reactnativedropdownalert_assets_warn
     */
    public static int node_modules_reactnativedropdownalert_assets_warn=0x7f07014e;
    /**
     * @drawable:node_modules_reactnativeelementdropdown_src_assets_close
     */
    public static int node_modules_reactnativeelementdropdown_src_assets_close=0x7f07014f;
    /**
     * @drawable:node_modules_reactnativeelementdropdown_src_assets_down
     */
    public static int node_modules_reactnativeelementdropdown_src_assets_down=0x7f070150;
    /**
     * @drawable:node_modules_reactnativepaper_src_assets_backchevron
     */
    public static int node_modules_reactnativepaper_src_assets_backchevron=0x7f070151;
    /**
     * @drawable:node_modules_reactnativeradar_dist_ui_back
     */
    public static int node_modules_reactnativeradar_dist_ui_back=0x7f070152;
    /**
     * @drawable:node_modules_reactnativeradar_dist_ui_close
     */
    public static int node_modules_reactnativeradar_dist_ui_close=0x7f070153;
    /**
     * @drawable:node_modules_reactnativeradar_dist_ui_maplogo
     */
    public static int node_modules_reactnativeradar_dist_ui_maplogo=0x7f070154;
    /**
     * @drawable:node_modules_reactnativeradar_dist_ui_marker
     */
    public static int node_modules_reactnativeradar_dist_ui_marker=0x7f070155;
    /**
     * @drawable:node_modules_reactnativeradar_dist_ui_radarlogo
     */
    public static int node_modules_reactnativeradar_dist_ui_radarlogo=0x7f070156;
    /**
     * @drawable:node_modules_reactnativeradar_dist_ui_search
     */
    public static int node_modules_reactnativeradar_dist_ui_search=0x7f070157;
    /**
     * @drawable:node_modules_reactnavigation_elements_lib_module_assets_backicon
     */
    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon=0x7f070158;
    /**
     * @drawable:node_modules_reactnavigation_elements_lib_module_assets_backiconmask
     */
    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask=0x7f070159;
    /**
     * @drawable:node_modules_reactnavigation_elements_lib_module_assets_clearicon
     */
    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon=0x7f07015a;
    /**
     * @drawable:node_modules_reactnavigation_elements_lib_module_assets_closeicon
     */
    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon=0x7f07015b;
    /**
     * @drawable:node_modules_reactnavigation_elements_lib_module_assets_searchicon
     */
    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon=0x7f07015c;
    /**
     * @drawable:rn_edit_text_material
     */
    public static int rn_edit_text_material=0x7f070174;

    private drawable() {}
  }
  public static final class id {
    /**
     * @id:connector_1
     */
    public static int connector_1=0x7f0900cc;
    /**
     * @id:connector_1_collapsed
     */
    public static int connector_1_collapsed=0x7f0900cd;
    /**
     * @id:connector_2
     */
    public static int connector_2=0x7f0900ce;
    /**
     * @id:connector_2_collapsed
     */
    public static int connector_2_collapsed=0x7f0900cf;
    /**
     * @id:step_check
     */
    public static int step_check=0x7f0902ac;
    /**
     * @id:step_check_collapsed
     */
    public static int step_check_collapsed=0x7f0902ad;
    /**
     * @id:step_mix
     */
    public static int step_mix=0x7f0902ae;
    /**
     * @id:step_mix_collapsed
     */
    public static int step_mix_collapsed=0x7f0902af;
    /**
     * @id:step_receipt
     */
    public static int step_receipt=0x7f0902b0;
    /**
     * @id:step_receipt_collapsed
     */
    public static int step_receipt_collapsed=0x7f0902b1;
    /**
     * @id:tv_eta
     */
    public static int tv_eta=0x7f09030d;
    /**
     * @id:tv_eta_collapsed
     */
    public static int tv_eta_collapsed=0x7f09030e;
    /**
     * @id:tv_mode_collapsed
     */
    public static int tv_mode_collapsed=0x7f09030f;
    /**
     * @id:tv_ordering_mode
     */
    public static int tv_ordering_mode=0x7f090310;
    /**
     * @id:tv_status_collapsed
     */
    public static int tv_status_collapsed=0x7f090311;
    /**
     * @id:tv_status_subtitle
     */
    public static int tv_status_subtitle=0x7f090312;
    /**
     * @id:tv_status_title
     */
    public static int tv_status_title=0x7f090313;

    private id() {}
  }
  public static final class layout {
    /**
     * @layout:launch_screen
     */
    public static int launch_screen=0x7f0c0036;
    /**
     * @layout:notification_flybuy_live_status_collapsed
     */
    public static int notification_flybuy_live_status_collapsed=0x7f0c0071;
    /**
     * @layout:notification_flybuy_live_status_expanded
     */
    public static int notification_flybuy_live_status_expanded=0x7f0c0072;

    private layout() {}
  }
  public static final class style {
    /**
     * @style:AppTheme
     */
    public static int AppTheme=0x7f13000d;
    /**
     * @style:ResetEditText
     */
    public static int ResetEditText=0x7f130165;

    private style() {}
  }
  public static final class string {
    /**
     * @string:app_name
     */
    public static int app_name=0x7f12001e;
    /**
     * @string:com_google_firebase_crashlytics_mapping_file_id
     */
    public static int com_google_firebase_crashlytics_mapping_file_id=0x7f12004e;
    /**
     * @string:gcm_defaultSenderId
     */
    public static int gcm_defaultSenderId=0x7f12007d;
    /**
     * @string:google_api_key
     */
    public static int google_api_key=0x7f12007e;
    /**
     * @string:google_app_id
     */
    public static int google_app_id=0x7f12007f;
    /**
     * @string:google_crash_reporting_api_key
     */
    public static int google_crash_reporting_api_key=0x7f120080;
    /**
     * @string:google_maps_key
     */
    public static int google_maps_key=0x7f120081;
    /**
     * @string:google_storage_bucket
     */
    public static int google_storage_bucket=0x7f120082;
    /**
     * @string:project_id
     */
    public static int project_id=0x7f120123;

    private string() {}
  }
  public static final class color {
    /**
     * @color:colorPrimary
     */
    public static int colorPrimary=0x7f050045;
    /**
     * @color:colorPrimaryDark
     */
    public static int colorPrimaryDark=0x7f050046;
    /**
     * @color:primary_dark
     */
    public static int primary_dark=0x7f050397;
    /**
     * @color:status_bar_color
     */
    public static int status_bar_color=0x7f0503b6;

    private color() {}
  }
  public static final class integer {
    /**
     * @integer:react_native_dev_server_port
     */
    public static int react_native_dev_server_port=0x7f0a0044;

    private integer() {}
  }
  public static final class mipmap {
    /**
     * @mipmap:ic_launcher
     */
    public static int ic_launcher=0x7f0f0000;
    /**
     * @mipmap:ic_launcher_foreground
     */
    public static int ic_launcher_foreground=0x7f0f0001;
    /**
     * @mipmap:ic_launcher_round
     */
    public static int ic_launcher_round=0x7f0f0002;

    private mipmap() {}
  }
}
